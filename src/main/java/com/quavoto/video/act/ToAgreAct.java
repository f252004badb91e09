/*
 * Shows a web page in a WebView, with the title and the page type taken from the launching
 * intent's "title" and "type" extras.
 */
package com.quavoto.video.act;

import android.webkit.WebView;

import com.quavoto.video.R;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.utils.ApiUtil;

public class ToAgreAct extends BaseAct {

    private WebView webView;
    private String TAG_AGREEMENT = "TAG_AGREEMENT";
    private String type;



    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        String mineTitle = getIntent().getStringExtra("title");
        // type must be read before initWebView builds the URL from it.
        type = getIntent().getStringExtra("type");
        setTitle(mineTitle);

        webView = findViewById(R.id.webView);
        initWebView();

    }

    @Override
    protected void initData() {
        super.initData();

    }

    //    WEB跳转设置
    public void initWebView() {
        // The type is appended as given, so an intent without a "type" extra gives "type=null" in
        // the query.
        String url = ApiUtil.URL_USER_AGREEMENT+"app=fanqie"+"&type="+type+"&platform=android";
        webView.loadUrl(url);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_agreement;
    }
}
