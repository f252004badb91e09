/*
 * Phone-and-SMS-code sign-in screen. Tapping the send-code text with an 11-character phone starts
 * a 60-second lock on that text and posts a code request. Tapping register with phone and code
 * filled sends them by GET. Both replies come back to getResult, which routes them by tag to
 * jsonLogin or jsonCode. A login reply with code 1 stores the token and profile values through
 * SpUtils and replaces this screen with MainAct.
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
import com.quavoto.video.bean.LoginBean;
import com.quavoto.video.utils.ApiUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * 注册登录
 */
public class LoginFormalAct extends BaseAct {


    /**
     * Tags label each request in sendRequest and are matched in getResult, so the two must stay
     * distinct.
     */
    private String TAG_LOGIN_FORMAL_ACT = "TAG_LOGIN_FORMAL_ACT";//注册登录
    private String TAG_LOGIN_FORMAL_CODE_ACT = "TAG_LOGIN_FORMAL_CODE_ACT";//发送验证码

    private EditText edPhone;
    private EditText edCode;
    private TextView txtSendCod;
    private Button btnRegister;

    private TimeCount timeCount; //        发送验证码倒计时

    @Override
    protected void initData() {
        super.initData();
        // The timer runs 60000 ms in total with a tick every 1000 ms, so the label counts down
        // about 60 seconds before unlocking.
        timeCount = new TimeCount(60000, 1000);//60秒
    }

    @Override
    protected void initView() {
        super.initView();

        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        txtSendCod = findViewById(R.id.txt_send_code);
        btnRegister = findViewById(R.id.btn_register);

        txtSendCod.setOnClickListener(this);
        btnRegister.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds this screen's views; it stops with the screen.
        timeCount.cancel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login_formal;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_register) {
            if (isRegister()) {
                loadLogin();
            }

        } else if (i == R.id.txt_send_code) {
            if (isSend()) {
                // The timer starts before the request is sent, so the text stays locked for the
                // full minute even if the request fails.
                timeCount.start();//开始计时
                loadCode();
            }
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45,500 ms left shows "45秒后". Clickability
            // is cleared on every tick, and only onFinish restores it.
            txtSendCod.setText(millisUntilFinished / 1000 + "秒后");
            txtSendCod.setClickable(false);
        }

        @Override
        public void onFinish() {
            txtSendCod.setText("获取验证码");
            txtSendCod.setClickable(true);
        }
    }

    /**
     * 发送验证码
     */

    public void loadCode() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("mobileNumber", edPhone.getText().toString());
        map.put("businessScenarios", "BS01");
        // The code request is a POST, while the login in loadLogin is a GET.
        sendRequest(TAG_LOGIN_FORMAL_CODE_ACT, ApiUtil.URL_LOGIN_SEND, map, NetLinkerMethod.POST);

    }

    public void loadLogin() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("mobileNumber", edPhone.getText().toString());
        map.put("verificationCode", edCode.getText().toString());
        map.put("registerSource", "MyLand");
        sendRequest(TAG_LOGIN_FORMAL_ACT, ApiUtil.URL_LOGIN_FORMAL, map, NetLinkerMethod.GET);

    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);
        try {
            // A failed or null reply is dropped with no message, and any exception thrown while
            // parsing is printed and swallowed here.
            if (isSuccess && result != null) {
                if (TAG_LOGIN_FORMAL_ACT.equals(tag)) {
                    jsonLogin(result);
                } else if (TAG_LOGIN_FORMAL_CODE_ACT.equals(tag)) {
                    jsonCode(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录
    public void jsonLogin(String result) {
        // jsonData from the base class sees every login reply first, whatever its code.
        jsonData(this, result);
        LoginBean bean = GsonUtil.toObj(result, LoginBean.class);
        // Only code 1 saves the session and leaves this screen for MainAct.
        if (bean.getCode() == 1) {
            LoginBean.DataBean.UserinfoBean userinfo = bean.getData().getUserinfo();
            SpUtils.saveConfig("userToken", userinfo.getToken());
            SpUtils.saveConfig("userHead", userinfo.getAvatar());
            SpUtils.saveConfig("userName", userinfo.getUsername());
            SpUtils.saveConfig("userId", userinfo.getUser_id());
            // The expiry value is stored as text; ToGuiAct later compares this "isVip" entry with
            // "0" to choose between MainAct and WXPayEntryActivity.
            SpUtils.saveConfig("isVip", bean.getData().getVip_expired() + "");
            startActivity(new Intent(this, MainAct.class));
            finish();
        }
    }

    public void jsonCode(String result) throws JSONException {
        // A code reply gets only the base handling; the screen stays and the countdown keeps
        // going.
        jsonData(LoginFormalAct.this, result);
    }

    public boolean isRegister() {
        // A phone that is not 11 characters, or an empty code, fails.
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        return !TextUtils.isEmpty(edCode.getText().toString());
    }

    public boolean isSend() {
        // Only the length is checked: ten or twelve characters fail, and any eleven pass, digits
        // or not.
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        return true;
    }

}
