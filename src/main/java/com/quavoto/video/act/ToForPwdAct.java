/*
 * Password reset screen. The send-code tap asks for a "resetpwd" SMS code by GET and locks its
 * text for 60 seconds. The reset tap POSTs the phone, the new password, its repeat and the code
 * once isRegister passes. getResult routes replies by tag. A reset reply with code 1 is handled
 * like a login: token and profile go into SpUtils, and the next screen depends on the "isEgis"
 * value read in initData and on the VIP expiry in the reply.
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
import com.quavoto.video.wxapi.WXPayEntryActivity;

import java.util.LinkedHashMap;

import org.json.JSONException;

public class ToForPwdAct extends BaseAct {

    private String TAG_FORGET_PWD_ACT = "TAG_FORGET_PWD_ACT";//重置密码
    private String TAG_FORGET_PWD_CODE_ACT = "TAG_FORGET_PWD_CODE_ACT";//发送验证码

    private EditText edPhone;
    private EditText edCode;
    private EditText edPwd;
    private TextView edTwoPwd;
    private TextView txtSendCod;
    private Button btnForget;

    /**
     * Read once in initData with "0" as the default; ToGuiAct writes it only when it sends a user
     * without a token to the login screen.
     */
    private String isEgis;

    private TimeCount timeCount; //        发送验证码倒计时

    @Override
    protected void initData() {
        super.initData();

        isEgis = SpUtils.getStringConfig("isEgis","0");

        // 60000 ms with 1000 ms ticks, the same lock as on the sign-in screen.
        timeCount = new TimeCount(60000, 1000);//60秒
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("重置密码");

        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        edPwd = findViewById(R.id.ed_pwd);
        edTwoPwd = findViewById(R.id.ed_two_pwd);





        txtSendCod = findViewById(R.id.txt_send_code);
        btnForget = findViewById(R.id.btn_forget);

        txtSendCod.setOnClickListener(this);
        btnForget.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_forget_pwd;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_forget) {
            if (isRegister()) {

                loadLogin();
            }

        } else if (i == R.id.txt_send_code) {
            if (isSend()) {
                // The timer starts before the request, so the text stays locked even when the
                // request fails.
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
            // Integer division, so 12,700 ms left shows "12秒后".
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
     * 发送重置密码验证码
     */

    public void loadCode() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        // The keys here are "mobile" and "event", unlike the sign-in screen's "mobileNumber" and
        // "businessScenarios", though both screens use ApiUtil.URL_LOGIN_SEND.
        map.put("mobile", edPhone.getText().toString());
        map.put("event", "resetpwd");
        sendRequest(TAG_FORGET_PWD_CODE_ACT, ApiUtil.URL_LOGIN_SEND, map, NetLinkerMethod.GET);

    }

    public void loadLogin() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        map.put("mobile", edPhone.getText().toString());
        map.put("newpassword", edPwd.getText().toString());
        map.put("repeat_newpassword", edTwoPwd.getText().toString());
        map.put("captcha", edCode.getText().toString());
        // The repeat is sent as typed, even though isRegister has already required it to equal the
        // new password.
        sendRequest(TAG_FORGET_PWD_ACT, ApiUtil.URL_FORGET_PWD, map, NetLinkerMethod.POST);

    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);

        try {
            // Failed or null replies are dropped silently, and parse exceptions are printed and
            // swallowed.
            if (isSuccess && result != null) {
                if (TAG_FORGET_PWD_ACT.equals(tag)) {
                    jsonRegister(result);
                } else if (TAG_FORGET_PWD_CODE_ACT.equals(tag)) {
                    jsonCode(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录 jump
    public void jsonRegister(String result) {



        // The base jsonData sees each reset reply first, before the code is checked.
        jsonData(ToForPwdAct.this, result);
        LoginBean bean = GsonUtil.toObj(result, LoginBean.class);

        // Session values are saved and the screen changes only when code is 1; a refusal may
        // carry no data.
        if(bean.getCode()==1){
            LoginBean.DataBean.UserinfoBean userinfoBean = bean.getData().getUserinfo();
            SpUtils.saveConfig("userToken", userinfoBean.getToken());
            SpUtils.saveConfig("userHead", userinfoBean.getAvatar());
            SpUtils.saveConfig("userName", userinfoBean.getUsername());
            // Unlike the sign-in screen, no "isVip" entry is written here.
            SpUtils.saveConfig("userId", userinfoBean.getUser_id());

            // If isEgis is "1" and the expiry is 0, MainAct opens. If isEgis is "1" and the expiry
            // is anything else, say 5, WXPayEntryActivity opens. Any other isEgis, including the
            // default "0", opens MainAct.
            if("1".equals(isEgis)){
                if(bean.getData().getVip_expired()==0){
                    startActivity(new Intent(ToForPwdAct.this,MainAct.class));
                    finish();
                }else{
                    startActivity(new Intent(ToForPwdAct.this,WXPayEntryActivity.class));
                    finish();
                }
            }else{
                startActivity(new Intent(ToForPwdAct.this,MainAct.class));
                finish();
            }
        }
    }

    public void jsonCode(String result) throws JSONException {
        // A code reply reaches only the base handling, and the countdown keeps running.
        jsonData(ToForPwdAct.this, result);
    }

    public boolean isRegister() {
        // A phone that is not 11 characters, an empty code, a password of 6 characters or fewer,
        // or a confirmation that differs from the password fails.
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        if (TextUtils.isEmpty(edCode.getText().toString())) {
            return false;
        }
        // 6 >= length rejects six characters, so "abcdef" fails and the shortest accepted password
        // has seven.
        if (TextUtils.isEmpty(edPwd.getText().toString()) || 6 >= edPwd.getText().toString().length()) {
            return false;
        }
        // The comparison is exact and case-sensitive, with no trimming.
        return edPwd.getText().toString().equals(edTwoPwd.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown holds this screen's views; it stops with the screen.
        timeCount.cancel();
    }

    public boolean isSend() {
        // Only the phone length matters for sending a code.
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        return true;
    }


}
