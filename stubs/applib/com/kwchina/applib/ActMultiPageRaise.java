// Stand-in for the com.kwchina.applib app framework library: activity with a title, a page area and three bottom tabs showing fragments.
package com.kwchina.applib;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwchina.applib.base.BaseFragment;
import com.kwchina.applib.base.MvcBaseActivity;
import com.kwchina.applib.view.TabButton;

public abstract class ActMultiPageRaise extends MvcBaseActivity {
    private final TabButton[] mTabs = new TabButton[3];
    private TextView mTitle;
    private int mPageId;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
        int match = LinearLayout.LayoutParams.MATCH_PARENT, wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(this);
        mTitle.setText(getApplicationInfo().loadLabel(getPackageManager()));
        mTitle.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        root.addView(mTitle, match, wrap);
        FrameLayout page = new FrameLayout(this);
        mPageId = View.generateViewId();
        page.setId(mPageId);
        root.addView(page, new LinearLayout.LayoutParams(match, 0, 1f));
        LinearLayout bar = new LinearLayout(this);
        for (TabEnum tab : TabEnum.values()) {
            TabButton b = new TabButton(this);
            b.setOnClickListener(v -> selectTab(tab));
            mTabs[tab.ordinal()] = b;
            bar.addView(b, new LinearLayout.LayoutParams(0, wrap, 1f));
        }
        root.addView(bar, match, wrap);
        setContentView(root);
        initBottomStyle(mTabs[0], mTabs[1], mTabs[2]);
        selectTab(TabEnum.TB1);
    }

    private void selectTab(TabEnum tab) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (TabEnum t : TabEnum.values()) {
            Fragment f = fm.findFragmentByTag(t.name());
            if (t != tab) {
                if (f != null) {
                    ft.hide(f);
                }
            } else if (f != null) {
                ft.show(f);
            } else {
                ft.add(mPageId, createPage(t), t.name());
            }
            mTabs[t.ordinal()].setChecked(t == tab);
        }
        ft.commit();
        fm.executePendingTransactions();
        bottomTabClick(tab, mTabs[tab.ordinal()]);
    }

    private Fragment createPage(TabEnum tab) {
        Class<? extends BaseFragment> cls = tab == TabEnum.TB1 ? createTb1Page() : tab == TabEnum.TB2 ? createTb2Page() : createTb3Page();
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create page " + cls, e);
        }
    }

    protected void backHome() {
        selectTab(TabEnum.TB1);
    }

    protected void setTitleSizeAndColor(float sizeSp, int color) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        mTitle.setTextColor(color);
    }

    protected abstract void initBottomStyle(TabButton tb1, TabButton tb2, TabButton tb3);

    protected abstract boolean needSideMenu();

    protected abstract void bottomTabClick(TabEnum tabType, TabButton button);

    protected abstract Class<? extends BaseFragment> createTb1Page();

    protected abstract Class<? extends BaseFragment> createTb2Page();

    protected abstract Class<? extends BaseFragment> createTb3Page();
}
