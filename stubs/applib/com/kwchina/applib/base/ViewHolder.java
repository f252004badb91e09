// Stand-in for the com.kwchina.applib app framework library: per-row cache of child views.
package com.kwchina.applib.base;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    private final View mRoot;
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View root) {
        mRoot = root;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = mViews.get(id);
        if (v == null) {
            v = mRoot.findViewById(id);
            mViews.put(id, v);
        }
        return (T) v;
    }
}
