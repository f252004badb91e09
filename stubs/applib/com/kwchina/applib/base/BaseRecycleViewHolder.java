// Stand-in for the com.kwchina.applib app framework library: item holder type passed to MvcBaseFragment.itemClick.
package com.kwchina.applib.base;

public class BaseRecycleViewHolder {
}
