// Stand-in for the SmartRefreshLayout API: the layout a refresh listener is told about.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
