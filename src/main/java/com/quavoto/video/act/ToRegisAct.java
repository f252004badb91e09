/*
 * Registers a new account by phone, SMS code and password. Tapping the send-code text checks that
 * the phone has 11 characters, starts a 60-second countdown that blocks repeat taps, and requests
 * a code; tapping register checks all three fields and posts them. getResult routes each reply by
 * tag. On a register reply with code 1 the token is saved, and the next screen depends on the
 * isEgis flag read in initData.
 */
package com.quavoto.video.act;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.GsonUtil;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.R;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.bean.RegisterBean;
import com.quavoto.video.utils.ApiUtil;
import com.quavoto.video.wxapi.WXPayEntryActivity;

import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * 注册
 */
public class ToRegisAct extends BaseAct {

    /**
     * Defaults to "0" and is replaced in initData by the stored isEgis value; jsonRegister
     * compares it to "1".
     */
    String isEgis = "0";


    private String TAG_REGISTER_ACT = "TAG_REGISTER_ACT";
    private String TAG_REGISTER_CODE_ACT = "TAG_REGISTER_CODE_ACT";

    private EditText edPhone;
    private EditText edCode;
    private EditText edPwd;
    private TextView txtSendCod;
    private Button btnRegister;


    private TimeCount timeCount;


    @Override
    protected void initData() {
        super.initData();
        isEgis = SpUtils.getStringConfig("isEgis", "0");
        // 60,000 ms in total with a tick every 1,000 ms drives the send-code label.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("注册");
        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        edPwd = findViewById(R.id.ed_pwd);
        txtSendCod = findViewById(R.id.txt_send_code);
        btnRegister = findViewById(R.id.btn_register);

        txtSendCod.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //发送验证码
            case R.id.txt_send_code:
                if (isSend()) {
                    // The countdown starts before the request, so it runs even if sending the code
                    // fails.
                    timeCount.start();
                    loadCode();
                }
                break;
            //注册
            case R.id.btn_register:
                if (isRegister()) {
                    loadRegister();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取注册码
     */
    public void loadCode() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        // The phone is sent as typed; isSend checked only its length, not its characters.
        map.put("mobile", edPhone.getText().toString());
        map.put("event", "register");
        sendRequest(TAG_REGISTER_CODE_ACT, ApiUtil.URL_LOGIN_SEND, map, NetLinkerMethod.GET);
    }

    /**
     * 注册
     */
    public void loadRegister() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("password", edPwd.getText().toString());
        map.put("mobile", edPhone.getText().toString());
        map.put("code", edCode.getText().toString());
        sendRequest(TAG_REGISTER_ACT, ApiUtil.URL_REGISTER, map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String json) {
        super.getResult(isSuccess, tag, json);

        try {
            if (isSuccess && json != null) {
                // Only replies carrying this screen's two tags are parsed; other tags fall
                // through.
                if (TAG_REGISTER_ACT.equals(tag)) {
                    jsonRegister(json);
                } else if (TAG_REGISTER_CODE_ACT.equals(tag)) {
                    jsonCode(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     *
     * @param json
     */
    public void jsonRegister(String json) {
        jsonData(this, json);

        RegisterBean bean = GsonUtil.toObj(json, RegisterBean.class);
        if (bean.getCode() == 1) {
            RegisterBean.DataBean.UserinfoBean info = bean.getData().getUserinfo();
            // The token saved here is what other screens read back under userToken with an
            // empty-string default.
            SpUtils.saveConfig("userToken", info.getToken());
            // An isEgis of "1" sends the new user to WXPayEntryActivity and any other value to
            // MainAct; both paths finish this screen.
            if ("1".equals(isEgis)) {
                startActivity(new Intent(this, WXPayEntryActivity.class));
                this.finish();
            } else {
                startActivity(new Intent(this, MainAct.class));
                this.finish();
            }

        }
    }

    /**
     * 获取验证码
     *
     * @param json
     */
    public void jsonCode(String json) throws JSONException {
        // Declares JSONException, which getResult's catch absorbs.
        jsonData(this, json);
    }

    public boolean isRegister() {
        // A phone that is not 11 characters, an empty code, or a password of 6 characters or fewer
        // fails.
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        if (TextUtils.isEmpty(edCode.getText().toString())) {
            return false;
        }
        // e.g. "abcdef" (6 characters) fails and "abcdefg" (7) passes.
        return !TextUtils.isEmpty(edPwd.getText().toString()) && edPwd.getText().toString().length() > 6;
    }

    public boolean isSend() {
        // Only the length is checked, so any 11 characters pass.
        if (edPhone.getText().toString().length() == 11) {
            return true;
        }
        return false;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            txtSendCod.setText("获取验证码");
            txtSendCod.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Whole seconds, rounded down: 42,300 ms left shows 42秒后. The label is made
            // unclickable on every tick until onFinish restores it.
            txtSendCod.setText(millisUntilFinished / 1000 + "秒后");
            txtSendCod.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds this screen's views; it stops with the screen.
        timeCount.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_register;
    }
}
