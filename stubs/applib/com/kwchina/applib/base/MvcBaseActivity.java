// Stand-in for the com.kwchina.applib app framework library: activity base with layout/init hooks and HTTP requests.
package com.kwchina.applib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.kwchina.applib.net.NetLinker;
import com.kwchina.applib.net.NetLinkerMethod;

import java.util.LinkedHashMap;

public abstract class MvcBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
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
