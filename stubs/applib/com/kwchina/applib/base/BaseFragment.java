// Stand-in for the com.kwchina.applib app framework library: common fragment type of the tab pages.
package com.kwchina.applib.base;

import android.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
