/*
 * Shows the signed-in user's profile and links to the feedback, settings, collection,
 * browsing-history and works screens. initView binds the views and registers this fragment as the
 * click listener for the five link rows. initData fills the avatar, id and name from values saved
 * in shared preferences, and onClick maps each clicked view id to the activity it opens.
 */
package com.quavoto.video.fm;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwchina.applib.base.BaseRecycleViewHolder;
import com.kwchina.applib.utils.ImageLoaderUtil;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.R;
import com.quavoto.video.act.ToFeedbackAct;
import com.quavoto.video.act.ToMyBrowAct;
import com.quavoto.video.act.ToMyColAct;
import com.quavoto.video.act.ToMyWorkAct;
import com.quavoto.video.act.ToSetAct;
import com.quavoto.video.base.BaseFm;

public class PersonFm extends BaseFm {
    private TextView txtFeedBack;
    private TextView txtSet;
    private TextView txtCollect;
    private TextView txtBrowse;
    private TextView txtUsername;
    private TextView txtUserId;
    private ImageView imgHead;
    private TextView txtWorks;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_person;
    }

    @Override
    public void initView(View parent) {
        txtFeedBack = parent.findViewById(R.id.txt_feed_back);
        txtSet = parent.findViewById(R.id.txt_set);
        txtCollect = parent.findViewById(R.id.txt_collect);
        txtBrowse = parent.findViewById(R.id.txt_browse);
        txtUsername = parent.findViewById(R.id.txt_username);
        txtUserId = parent.findViewById(R.id.txt_userId);
        imgHead = parent.findViewById(R.id.img_head);
        txtWorks = parent.findViewById(R.id.txt_works);
        // Only these five views get a click listener; the avatar, name and id are for display
        // only.
        txtFeedBack.setOnClickListener(this);
        txtSet.setOnClickListener(this);
        txtCollect.setOnClickListener(this);
        txtBrowse.setOnClickListener(this);
        txtWorks.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each value falls back to an empty default, so with nothing saved the two labels show
        // only their prefixes.
        String userHead = SpUtils.getStringConfig("userHead", "");
        String userName = SpUtils.getStringConfig("userName", "");
        String userId = SpUtils.getStringConfig("userId", "");
        ImageLoaderUtil.loadCircleImage(getActivity(), imgHead, userHead, null);
        txtUserId.setText("用户ID："+userId);
        txtUsername.setText("用户名:"+userName);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int position) {

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, and ids not matched below open nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_feed_back://意见反馈
                startActivity(new Intent(getActivity(), ToFeedbackAct.class));
                break;
            case R.id.txt_set://设置
                startActivity(new Intent(getActivity(), ToSetAct.class));
                break;
            case R.id.txt_collect://收藏
                startActivity(new Intent(getActivity(), ToMyColAct.class));
                break;
            case R.id.txt_browse://浏览记录
                startActivity(new Intent(getActivity(), ToMyBrowAct.class));
                break;
            case R.id.txt_works://我的作品
                startActivity(new Intent(getActivity(), ToMyWorkAct.class));
                break;
        }
    }


    /**
     * This fragment sends no request in its own methods, so the callback body is empty.
     */
    @Override
    public void getResult(boolean connect, String tag, String result) {

    }
}
