/*
 * Shows the user's browsing history as a grid and opens a tapped entry on the video detail screen.
 * initData creates the list it shares with MyCollectAd, sizes the cells and requests the history
 * with the saved token. The reply arrives through getResult and is appended to that list. The
 * click listener reads the same list by position, so the extras sent to the detail screen come
 * from the entry shown at that spot.
 */
package com.quavoto.video.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.SpUtils;
import com.kwchina.applib.utils.UIUtil;
import com.quavoto.video.R;
import com.quavoto.video.adapter.MyCollectAd;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.bean.CollectBean;
import com.quavoto.video.utils.ApiUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ToMyBrowAct extends BaseAct {

    private GridView lv;

    private MyCollectAd mAdapter;
    private List<CollectBean.DataBean> mTemplatesBeanList;

    private String TAG_MY_BROWSE = "TAG_MY_BROWSE";
    private int screenWidth = 0;
    private int itemWidth = 0;
    @Override
    public void initView() {
        initHead(this);
        setTitle("我的浏览");
        lv = findViewById(R.id.lv);
        initListener();
    }

    public void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ToMyBrowAct.this,ToHomeItemAct.class);
                intent.putExtra("detailUrl",mTemplatesBeanList.get(position).getUrl());
                intent.putExtra("videoId",mTemplatesBeanList.get(position).getId());
                intent.putExtra("name",mTemplatesBeanList.get(position).getName());
                intent.putExtra("cover_img",mTemplatesBeanList.get(position).getCover_img());
                // Each item passes its own collect state, so the detail screen's heart and its tap
                // match it.
                intent.putExtra("isCollect",mTemplatesBeanList.get(position).getIsCollected());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mTemplatesBeanList = new ArrayList<>();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Half of the width left after 60 dp, e.g. a 1080 px screen with dp2px(60) at 180 px gives
        // (1080 - 180) / 2 = 450 px.
        itemWidth = (screenWidth - UIUtil.dp2px(60)) / 2;
        mAdapter = new MyCollectAd(this, mTemplatesBeanList,itemWidth);
        lv.setAdapter(mAdapter);

        loadDetailList();
    }

    public void loadDetailList() {//列表
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("token", SpUtils.getStringConfig("userToken",""));
        // An empty token is sent when no login has stored one.
        sendRequest(TAG_MY_BROWSE, ApiUtil.URL_USER_VIEWS, map, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean ok, String tag, String result) {
        try {
            if (ok && result != null) {
                if (TAG_MY_BROWSE.equals(tag)) {
                    jsonDetailList(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonDetailList(String result) {
        CollectBean collectBean = new Gson().fromJson(result, CollectBean.class);

        List<CollectBean.DataBean> mList = collectBean.getData();
        // Items are appended without clearing, which holds since the list loads once per opening;
        // a reply without data makes addAll throw, getResult catches it, and the grid stays empty.
        mTemplatesBeanList.addAll(mList);
        mAdapter.refreshView(mTemplatesBeanList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect;
    }
}
