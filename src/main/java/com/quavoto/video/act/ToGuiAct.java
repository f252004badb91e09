/*
 * Splash screen that requests a verify status with the saved token. A handler then waits at least
 * 3 seconds, and until the request has answered, before routing. With no saved token it stores the
 * status as "isEgis" and opens ToLoginAct. Otherwise, status "1" opens MainAct when the saved
 * "isVip" is "0" and WXPayEntryActivity when it is not. Status "0" opens MainAct, and any other
 * status, including the empty default, opens WXPayEntryActivity.
 */
package com.quavoto.video.act;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.AppUtils;
import com.kwchina.applib.utils.GsonUtil;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.R;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.bean.GuideBean;
import com.quavoto.video.utils.ApiUtil;
import com.quavoto.video.wxapi.WXPayEntryActivity;

import java.util.LinkedHashMap;

public class ToGuiAct extends BaseAct {

    private ImageView ivGuide;
    private String TAG_GUIDE_APP_STATUS = "TAG_GUIDE_APP_STATUS";//引导页状态

    /**
     * Stays empty when the request fails or its reply throws while parsing, which sends a
     * logged-in user to WXPayEntryActivity.
     */
    private String status = "";
    /**
     * Set once the status request has answered or failed; the route waits for it.
     */
    private boolean answered;
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        super.initView();
        ivGuide = findViewById(R.id.iv);
    }
    public void loadStatus() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("token", SpUtils.getStringConfig("userToken",""));
        sendRequest(TAG_GUIDE_APP_STATUS, ApiUtil.URL_APP_STATUS, map, NetLinkerMethod.GET);
    }
    @Override
    protected void initData() {
        // The request and the 3000 ms timer run in parallel; a response later than the timer is
        // waited for before the route is chosen.
        loadStatus();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!answered) {
                    // After the first 3000 ms the runnable polls every 100 ms, so a reply at 3,450
                    // ms is acted on at about 3,500 ms.
                    handler.postDelayed(this, 100);
                    return;
                }

                if (TextUtils.isEmpty(SpUtils.getStringConfig("userToken",""))) {
                    Intent intent = new Intent(ToGuiAct.this, ToLoginAct.class);
                    // The status is kept so that ToForPwdAct can later pick its route from it.
                    SpUtils.saveConfig("isEgis",status);
                    startActivity(intent);
                    finish();
                }else if("1".equals(status)){
                    // The default " " is not "0", so a missing "isVip" entry leads to
                    // WXPayEntryActivity.
                    if("0".equals(SpUtils.getStringConfig("isVip"," "))){
                        startActivity(new Intent(ToGuiAct.this,MainAct.class));
                        finish();
                    }else{
                        startActivity(new Intent(ToGuiAct.this,WXPayEntryActivity.class));
                        finish();
                    }

                }else if("0".equals(status)){
                    startActivity(new Intent(ToGuiAct.this,MainAct.class));
                    finish();
                }else{
                    startActivity(new Intent(ToGuiAct.this,WXPayEntryActivity.class));
                    finish();
                }
            }
        }, 3000);
    }
    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        // Set before anything else, so failures and parse errors also release the waiting route.
        answered = true;
        try {
            if (isSuccess && result != null) {
                 if (TAG_GUIDE_APP_STATUS.equals(tag)) {
                    jsonStatus(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonStatus(String result) {
        GuideBean bean = GsonUtil.toObj(result, GuideBean.class);
        status = bean.getData().getVerify_status();
        // A value that AppUtils.isEmpty reports as empty is replaced by "", which routes like a
        // failed request.
        if(AppUtils.isEmpty(status)){
            status = "";
        }



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before routing starts no screen afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_guide;
    }
}
