/*
 * Lists photo templates in a two-column grid, with a search box that filters by name and a button
 * that opens the video editor's media import. loadDetailList sends a GET with the stored token,
 * plus the trimmed search text as name when the box is not blank. getResult passes the matching
 * reply to jsonDetailList, which appends to mTemplatesBeanList and repaints the PhotoAD adapter
 * built on that same list. Search and pull to refresh both clear the list before reloading,
 * because parsing only appends.
 */
package com.quavoto.video.fm;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.editor.EditorMediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;
import com.aliyun.svideo.editor.publish.UploadActivity;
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
import com.quavoto.video.adapter.PhotoAD;
import com.quavoto.video.base.BaseFm;
import com.quavoto.video.bean.PhotoBean;
import com.quavoto.video.utils.ApiUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PhotoFm extends BaseFm implements OnRefreshListener {
    private GridView lv;
    private PhotoAD mAdapter;
    private SmartRefreshLayout smartRefresh;
    private List<PhotoBean.DataBean> mTemplatesBeanList;
    private String TAG_PHOTO_LIST = "TAG_PHOTO_LIST";
    private int screenWidth = 0;
    private int itemWidth = 0;
    private EditText edSearch;
    private TextView txtSearch;
    private ImageView ivClip;

    @Override
    protected int getLayoutId() {
        return R.layout.fm_video;
    }

    @Override
    public void initView(View parent) {
        ivClip = parent.findViewById(R.id.txt_clip);
        txtSearch = parent.findViewById(R.id.txt_search);
        edSearch = parent.findViewById(R.id.ed_search);
        lv = parent.findViewById(R.id.lv_fm_home);
        smartRefresh = parent.findViewById(R.id.smartRefresh);
        ivClip.setOnClickListener(this);
        txtSearch.setOnClickListener(this);
        // Each item passes its url, cover and collect state. position indexes mTemplatesBeanList
        // directly.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ToHomeItemAct.class);
                intent.putExtra("detailUrl", mTemplatesBeanList.get(position).getUrl());
                intent.putExtra("videoId", mTemplatesBeanList.get(position).getId());
                intent.putExtra("name", mTemplatesBeanList.get(position).getName());
                intent.putExtra("cover_img", mTemplatesBeanList.get(position).getCover_img());
                intent.putExtra("isCollect", mTemplatesBeanList.get(position).getIsCollected());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        smartRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        smartRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();//屏幕宽度
        // Same two-column sizing as the home grid: if the screen is 1080px and dp2px(60) is 180,
        // each item is 450px wide. It is computed here, before the adapter is created with it.
        itemWidth = (screenWidth - UIUtil.dp2px(60)) / 2;
        mTemplatesBeanList = new ArrayList<>();
        mAdapter = new PhotoAD(getActivity(), mTemplatesBeanList, itemWidth);
        lv.setAdapter(mAdapter);
        loadDetailList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_clip://照片剪辑
                videoClip();
                break;
            case R.id.txt_search://搜索
                // Blank input shows a toast and keeps the current list. Otherwise the list is
                // cleared, so the filtered results replace the earlier ones rather than joining
                // them.
                if (isSearch()) {
                    mTemplatesBeanList.clear();
                    loadDetailList();
                }
                break;
        }
    }

    /**
     * 视频剪辑
     */
    public void videoClip() {
        // Without storage permission the editor is not opened and only a toast is shown.
        if (!PermissionUtils.checkPermissionsGroup(getActivity(), PermissionUtils.PERMISSION_STORAGE)) {
            ToastUtils.show(getActivity(), R.string.alivc_common_no_read_external_storage_permission);
            return;
        }

        AlivcEditInputParam param = new AlivcEditInputParam.Builder()
                .build();
        // The current token is placed in UploadActivity's static field before the import screen
        // starts, so it is already set when the editor flow begins.
        UploadActivity.appToke = SpUtils.getStringConfig("userToken", "");
        EditorMediaActivity.startImport(getActivity(), param);
    }

    @Override
    public void itemClick(BaseRecycleViewHolder holder, View v, int position) {

    }

    public Boolean isSearch() {
        // The text is trimmed first, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(edSearch.getText().toString().trim())) {
            ToastUtils.show(getActivity(), "请输入搜索内容");
            return false;
        } else
            return true;
    }

    public void loadDetailList() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("token", SpUtils.getStringConfig("userToken", ""));
        // The filter is read from the box on every call, so a pull to refresh also keeps the
        // current search text.
        if (!TextUtils.isEmpty(edSearch.getText().toString().trim())) {
            params.put("name", edSearch.getText().toString().trim());
        }
        sendRequest(TAG_PHOTO_LIST, ApiUtil.URL_HOME_TEMPLATES, params, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean connect, String tag, String result) {
        try {
            // Failed connections and null bodies are ignored. Parse errors, such as malformed JSON
            // or a null data list, are printed and otherwise dropped.
            if (connect && result != null) {
                if (TAG_PHOTO_LIST.equals(tag)) {
                    jsonDetailList(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析模板列表
     *
     * @param jsonData
     */
    public void jsonDetailList(String jsonData) {
        Gson gson = new Gson();
        PhotoBean photoBean = gson.fromJson(jsonData, PhotoBean.class);
        int code = photoBean.getCode();
        // Code 1 appends the data, 401 opens login and finishes the host activity, and other codes
        // add nothing. The adapter is refreshed in every case, so after a search or refresh has
        // cleared the list, a failed reply leaves the grid empty.
        if (code == 1) {
            List<PhotoBean.DataBean> photoBeans = photoBean.getData();
            mTemplatesBeanList.addAll(photoBeans);
        } else if (code == 401) {
            startActivity(new Intent(getActivity(), ToLoginAct.class));
            getActivity().finish();
        }
        mAdapter.refreshView(mTemplatesBeanList);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Clearing first keeps the reply from duplicating entries. finishRefresh runs as soon as
        // the request is sent.
        mTemplatesBeanList.clear();
        loadDetailList();
        refreshlayout.finishRefresh();
    }


}
