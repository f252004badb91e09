/*
 * Reuses the pay screen ToPayAct and adds a WeChat handler that reads the intent the activity was
 * started with or later handed. onResp treats errCode 0 as success and calls paySuccess; any other
 * code shows a failure toast.
 */
package com.quavoto.video.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quavoto.video.act.ToPayAct;
import com.quavoto.video.utils.ConfigUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The pay screen under the name WeChat Pay requires; WeChat hands the payment's outcome back here.
 */
public class WXPayEntryActivity extends ToPayAct implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ConfigUtil.APP_ID_WECHAT);
        // api has to be created before handleIntent can run. onNewIntent also depends on api
        // having been set here.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest delivery rather than the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            paySuccess();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
