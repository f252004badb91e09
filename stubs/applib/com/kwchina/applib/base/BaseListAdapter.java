// Stand-in for the com.kwchina.applib app framework library: list adapter that inflates rows and binds them through a ViewHolder.
package com.kwchina.applib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;

    public BaseListAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public abstract int initLayoutId(int itemType);

    public abstract void initChildViews(ViewHolder h, int pos);

    public void refreshView(List<T> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(initLayoutId(getItemViewType(position)), parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        initChildViews((ViewHolder) convertView.getTag(), position);
        return convertView;
    }
}
