/*
 * Shows the signed-in user's own videos in a two-column grid and opens a video's detail screen on
 * tap. initData sizes the items, binds MyCollectAd to a list this screen owns, then sends one GET
 * with the stored user token. getResult routes that reply by its tag to jsonDetailList, which
 * appends the parsed items to the same list and refreshes the adapter. The click listener reads
 * that list by grid position, so grid positions and list indexes must stay in step.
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

/**
 * 我的作品
 */
public class ToMyWorkAct extends BaseAct {
    private GridView lv;

    private MyCollectAd mAdapter;
    private List<CollectBean.DataBean> mTemplatesBeanList;

    /**
     * Tag sent with the request and matched in getResult to pick out this screen's reply.
     */
    private String TAG_MY_WORKS = "TAG_MY_WORKS";//我的作品

    private int screenWidth = 0;
    private int itemWidth = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect;
    }

    @Override
    public void initView() {
        initHead(this);
        setTitle("我的作品");
        lv = findViewById(R.id.lv);
    }

    @Override
    public void initData() {
        super.initData();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
        // Two columns share the width left after 60 dp of spacing; e.g. a 1080 px screen where
        // dp2px(60) gives 180 yields (1080 - 180) / 2 = 450 px per item.
        itemWidth = (screenWidth - UIUtil.dp2px(60)) / 2;//Item 宽度
        mTemplatesBeanList = new ArrayList<>();

        mAdapter = new MyCollectAd(ToMyWorkAct.this, mTemplatesBeanList, itemWidth);
        lv.setAdapter(mAdapter);
        loadDetailList();
        initListener();
    }

    public void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each extra is read from the tapped item in mTemplatesBeanList, the list the
                // adapter was built and refreshed with.
                Intent intentToHomeItemAct = new Intent(ToMyWorkAct.this, ToHomeItemAct.class);
                intentToHomeItemAct.putExtra("detailUrl", mTemplatesBeanList.get(position).getUrl());
                intentToHomeItemAct.putExtra("videoId", mTemplatesBeanList.get(position).getId());
                intentToHomeItemAct.putExtra("name", mTemplatesBeanList.get(position).getName());
                intentToHomeItemAct.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_img());
                intentToHomeItemAct.putExtra("isCollect", mTemplatesBeanList.get(position).getIsCollected());
                startActivity(intentToHomeItemAct);
            }
        });
    }

    public void loadDetailList() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        // An absent token is sent as an empty string.
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_MY_WORKS, ApiUtil.URL_USER_VIDEO, map, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String json) {
        try {
            if (isSuccess && json != null) {
                if (TAG_MY_WORKS.equals(tag)) {
                    jsonDetailList(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取我的作品列表
     *
     * @param json
     */
    public void jsonDetailList(String json) {
        Gson gson = new Gson();
        CollectBean bean = gson.fromJson(json, CollectBean.class);
        // Any code other than 1 leaves the grid as it is.
        if (bean.getCode() == 1) {
            List<CollectBean.DataBean> data = bean.getData();
            // Items are appended to what the list already holds; a reply without data throws here,
            // getResult's catch swallows it, and the grid stays unchanged.
            mTemplatesBeanList.addAll(data);
            mAdapter.refreshView(mTemplatesBeanList);
        }
    }


}
