/*
 * Main screen with three bottom tabs, built on ActMultiPageRaise. The tabs show HomeFm, PhotoFm
 * and PersonFm, the first tab starts checked, and there is no side menu. Each resume checks the
 * shared ConfigUtil.BACKHOME flag and, when it is set, clears it and calls backHome.
 */
package com.quavoto.video.act;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.kwchina.applib.ActMultiPageRaise;
import com.kwchina.applib.TabEnum;
import com.kwchina.applib.base.BaseFragment;
import com.kwchina.applib.utils.UIUtil;
import com.kwchina.applib.view.TabButton;
import com.quavoto.video.R;
import com.quavoto.video.fm.HomeFm;
import com.quavoto.video.fm.PersonFm;
import com.quavoto.video.fm.PhotoFm;
import com.quavoto.video.utils.ConfigUtil;

public class MainAct extends ActMultiPageRaise {


    @Override
    protected void initBottomStyle(TabButton tb1Button, TabButton tb2Button, TabButton tb3Button) {
        tb1Button.setTxtContent("热门推荐");
        tb2Button.setTxtContent("视频");
        tb3Button.setTxtContent("我的");


       // Only the first tab starts in the checked state.
       tb1Button.setChecked(true);
       tb2Button.setChecked(false);
       tb3Button.setChecked(false);

    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    @Override
    protected void initView() {

        super.initView();



    }

    @Override
    protected void onResume() {
        super.onResume();

        if(ConfigUtil.BACKHOME){

            // The flag is cleared before backHome runs, so one setting causes one return home, not
            // one per later resume.
            ConfigUtil.BACKHOME=false;
            backHome();

        }

    }

    @Override
    protected boolean needSideMenu() {
        return false;
    }

    @Override
    protected void bottomTabClick(TabEnum tabType, TabButton button) {
        // Selecting the first tab does nothing extra here. Selecting the video tab sets the title
        // size to 18 and its colour to black.
        if(tabType==TabEnum.TB1){

        }else  if(tabType==TabEnum.TB2){//视频

               setTitleSizeAndColor(18f, UIUtil.getColor(R.color.black));


        }


    }

    /**
     * These three methods hand the base class a fragment class, not an instance, for tabs one to
     * three.
     */
    @Override
    protected Class<? extends BaseFragment> createTb1Page() {
        return HomeFm.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb2Page() {
        return PhotoFm.class;
    }

    @Override
    protected Class<? extends BaseFragment> createTb3Page() {
        return PersonFm.class;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
