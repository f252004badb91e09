// Stand-in for the com.kwchina.applib app framework library: fragment base with layout/init hooks and HTTP requests.
package com.kwchina.applib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwchina.applib.net.NetLinker;
import com.kwchina.applib.net.NetLinkerMethod;

import java.util.LinkedHashMap;

public abstract class MvcBaseFragment extends BaseFragment implements View.OnClickListener {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView(View parent) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    public void itemClick(BaseRecycleViewHolder holder, View v, int position) {
    }

    @Override
    public void onClick(View v) {
    }

    public void sendRequest(String tag, String url, LinkedHashMap<String, String> params, NetLinkerMethod method) {
        NetLinker.send(tag, url, params, method, this::getResult);
    }

    public void getResult(boolean isSuccess, String tag, String result) {
    }
}
