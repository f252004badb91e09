/*
 * Shows the home tab: a banner carousel above a two-column grid of templates, both filled from one
 * GET request sent with the stored user token. loadData sends the request, and getResult routes
 * the reply by tag to jsonBanner, which appends the parsed banners and templates to the fragment's
 * lists and repaints both views. mTemplatesBeanList is shared with the HomeAD adapter and the
 * click handler, so a grid position maps straight to an entry. Pull to refresh empties both lists
 * before reloading, because parsing only appends.
 */
package com.quavoto.video.fm;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kwchina.applib.base.BaseRecycleViewHolder;
import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.SpUtils;
import com.kwchina.applib.utils.UIUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.quavoto.video.R;
import com.quavoto.video.act.ToHomeItemAct;
import com.quavoto.video.act.ToLoginAct;
import com.quavoto.video.adapter.HomeAD;
import com.quavoto.video.base.BaseFm;
import com.quavoto.video.bean.HomeBanner;
import com.quavoto.video.bean.HomeDataBean;
import com.quavoto.video.utils.ApiUtil;
import com.quavoto.video.utils.GlideImageLoaderUtil;
import com.quavoto.video.view.MyGridView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeFm extends BaseFm implements OnRefreshListener {
    private MyGridView lv;
    private HomeAD mHomeAD;
    private boolean isHasMore;
    private int inPage = 0;
    private SmartRefreshLayout smartRefresh;
    private Banner banner;
    private List<HomeBanner.DataBean.TemplatesBean> mTemplatesBeanList;
    private List<String> liBanner = new ArrayList<>();
    private String TAG_HOME_BANNER = "TAG_HOME_BANNER";
    private int screenWidth = 0;
    private int itemWidth=0;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_home;
    }

    @Override
    public void initView(View parent) {
        lv = parent.findViewById(R.id.lv_fm_home);
        banner = parent.findViewById(R.id.banner_fm_home);
        smartRefresh = parent.findViewById(R.id.smartRefresh);
        lv.setFocusable(false);
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        // Two columns split the width left after subtracting 60dp. For example, on a 1080px screen
        // where dp2px(60) gives 180, each item is (1080 - 180) / 2 = 450px, and integer division
        // drops any odd pixel.
        itemWidth = (screenWidth-UIUtil.dp2px(60))/2;
        // The fragment base calls initListener and then initData after this, once itemWidth is
        // set, because the adapter is built with that width.
    }

    @Override
    public void initData() {
        // jsonBanner later fills this same list object, which the adapter is built on, so it must
        // exist before the first reply is parsed.
        mTemplatesBeanList = new ArrayList<>();
        mHomeAD = new HomeAD(getActivity(),mTemplatesBeanList,itemWidth);

        lv.setAdapter(mHomeAD);
        loadData();
    }

    @Override
    public void initListener() {
        smartRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        smartRefresh.setOnRefreshListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ToHomeItemAct.class);
                // position indexes mTemplatesBeanList directly, because the adapter shows that
                // same list.
                intent.putExtra("detailUrl", mTemplatesBeanList.get(position).getFile());
                intent.putExtra("videoId", mTemplatesBeanList.get(position).getId());
                intent.putExtra("name",mTemplatesBeanList.get(position).getName());
                intent.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_image());
                intent.putExtra("isCollect",mTemplatesBeanList.get(position).getIsCollected());
                startActivity(intent);
            }
        });

    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int position) {

    }

    public void loadData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // When no token is stored, the empty default is sent.
        params.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_HOME_BANNER, ApiUtil.URL_HOME_BANNER, params, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean connect, String tag, String result) {
        try {
            // A failed connection or a null body is dropped silently. Any exception from parsing,
            // such as malformed JSON or a missing data object, is only printed.
            if (connect && result != null) {
                if (TAG_HOME_BANNER.equals(tag)) {
                    jsonBanner(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 banner
     * @param jsonData
     */
    public void jsonBanner(String jsonData) {
        Gson gson = new Gson();
        HomeBanner homeBannerModel = gson.fromJson(jsonData, HomeBanner.class);
        // Code 1 appends rather than replaces, so loading again without clearing would duplicate
        // every template and banner image. Code 401 opens login and finishes the host activity,
        // and any other code shows the server's message.
        if (homeBannerModel.getCode() == 1) {
            //解析bannner
            List<String> banners = homeBannerModel.getData().getBanners();
            List<HomeBanner.DataBean.TemplatesBean> templates = homeBannerModel.getData().getTemplates();
            mTemplatesBeanList.addAll(templates);
            liBanner.addAll(banners);
            mHomeAD.refreshView(mTemplatesBeanList);
            // The carousel is restarted with the whole accumulated image list each time.
            banner.setImages(liBanner).setImageLoader(new GlideImageLoaderUtil()).start();
        }else if (homeBannerModel.getCode() == 401) {
                startActivity(new Intent(getActivity(), ToLoginAct.class));
                getActivity().finish();
        }else {
            Toast.makeText(mContext,homeBannerModel.getMsg() , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 解析模板列表
     *
     * @param jsonData
     */
    public void jsonDetailList(String jsonData) {
        Gson gson = new Gson();
        HomeDataBean homeDataBean = gson.fromJson(jsonData, HomeDataBean.class);
        HomeDataBean.DataBean dataBean = homeDataBean.getData().get(0);
        dataBean.getTemplates();

        mHomeAD.refreshView(mTemplatesBeanList);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Both lists are emptied first because jsonBanner only appends. finishRefresh runs right
        // after the request is sent, not when its reply arrives.
        inPage = 0;
        liBanner.clear();
        mTemplatesBeanList.clear();
        loadData();
        refreshlayout.finishRefresh();
    }

    /**
     * Autoplay runs only between onStart and onStop, so the carousel does not scroll while the
     * fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }


}
