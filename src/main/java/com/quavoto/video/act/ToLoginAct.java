/*
 * Logs a user in with a phone number and an SMS code, behind a privacy agreement that must be
 * accepted. initView finds the views and builds the agreement dialog; initData loads the agreement
 * into the dialog's WebView and shows the dialog unless an earlier agree was saved. The dialog's
 * buttons set the checkbox that the login button requires. The send-code link starts a 60-second
 * TimeCount and requests a code, and the login button posts phone and code; replies come back
 * through getResult by tag. A code 1 login reply stores the session in SpUtils, then opens the
 * next screen and finishes this one.
 */
package com.quavoto.video.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.svideo.common.utils.PermissionUtils;
import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.GsonUtil;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.R;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.bean.LoginBean;
import com.quavoto.video.utils.ApiUtil;
import com.quavoto.video.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;

import org.json.JSONException;

public class ToLoginAct extends BaseAct {
    private static final int PERMISSION_REQUEST_CODE = 1000;
    private EditText edPhone;
    private EditText edPwd;
    private TextView txtForget;
    private Button btnLogin;
    private TextView btnRegister;
    private TextView txtSendCod;
    private TimeCount timeCount;
    private ImageView ivSplash;
    private TextView txtPrivacy;
    private CheckBox cb;
    private WebView webView;
    /**
     * Read from SpUtils in initData; only the value "1" changes which screen follows a login.
     */
    private String isEgis = "0";

    private String TAG_LOGIN_ACT = "TAG_LOGIN_ACT";
    private String TAG_LOGIN_CODE_ACT = "TAG_LOGIN_CODE_ACT";
    private String TAG_LOGIN_FORMAL_ACT = "TAG_LOGIN_FORMAL_ACT";
    private TextView btn_cancel_high_opion,btn_agree_high_opion;
    private View diaView;
    private AlertDialog dialog;

    @Override
    protected void initView() {
        super.initView();
        // Asks for the camera permission group, with request code 1000, whenever the group check
        // fails on opening.
        initPer();
        edPhone = findViewById(R.id.ed_phone);
        edPwd = findViewById(R.id.ed_pwd);
        txtForget = findViewById(R.id.txt_forget);

        btnLogin = findViewById(R.id.btn_login);
        btnRegister = findViewById(R.id.btn_register);
        txtSendCod = findViewById(R.id.txt_send_code);
        txtPrivacy = findViewById(R.id.lin_privacy);
        cb = findViewById(R.id.cb);
        // The dialog is built once here and only shown later by showDialog, so its buttons and
        // WebView exist before initData loads the agreement.
        diaView = LayoutInflater.from(this).inflate(R.layout.dialog_agree,null,false);
        dialog = new AlertDialog.Builder(this).setView(diaView).create();
        btn_cancel_high_opion = diaView.findViewById(R.id.btn_cancel_high_opion);
        btn_agree_high_opion = diaView.findViewById(R.id.btn_agree_high_opion);
        webView = diaView.findViewById(R.id.webView);
        txtSendCod.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        txtForget.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();
        // 60 000 ms in total, ticking every 1 000 ms.
        timeCount = new TimeCount(60 * 1000, 1000);

        isEgis = SpUtils.getStringConfig("isEgis","0");

        // The query is appended straight onto the base address, so that constant has to end where
        // a parameter can follow.
        String url = ApiUtil.URL_USER_AGREEMENT+"type=privacy&app=fanqie&platform=android";
        webView.loadUrl(url);
        // The flag becomes true only through the agree button; cancelling saves false, so the
        // dialog comes back on the next opening.
        if(!SpUtils.getBooleanConfig("isDialogShow",false)){
            showDialog();
        }
    }

    public void initPer() {
        if (!PermissionUtils.checkPermissionsGroup(this, PermissionUtils.PERMISSION_CAMERA)) {
            PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_CAMERA, PERMISSION_REQUEST_CODE);
        }
    }

    private void showDialog() {
        btn_cancel_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the checkbox, so login stays blocked until the user agrees or
                // ticks it.
                SpUtils.saveConfig("isDialogShow",false);
                cb.setChecked(false);
                dialog.dismiss();
            }
        });
        btn_agree_high_opion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.saveConfig("isDialogShow",true);
                cb.setChecked(true);
                dialog.dismiss();
            }
        });
        dialog.show();
        // The window is resized after show() so the dialog wraps its content.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                    // A failed field check shows no message here; only the unticked agreement
                    // does.
                    if (isLogin()) {
                        if(cb.isChecked()){
                            loadLoginFormal();
                        }else{
                            ToastUtil.showToast(this,"请先同意隐私协议");
                        }
                }
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, ToRegisAct.class));
                break;
            case R.id.lin_privacy:
                Intent intent = new Intent(this, ToAgreAct.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("type", "privacy");
                startActivity(intent);
                break;
            case R.id.txt_forget:
                startActivity(new Intent(this, ToForPwdAct.class));
                break;
            case R.id.txt_send_code:
                if (isSend()) {
                    // The countdown starts before the request is sent and runs whatever the reply,
                    // keeping the link unclickable until it finishes.
                    timeCount.start();
                    loadCode();
                }
                break;
        }
    }

    /**
     * 登录
     */
    public boolean isLogin() {
        // A phone that is not 11 characters, or an empty code, fails.
        if (edPhone.getText().toString().length() != 11) {
            return false;
        }
        // Any non-empty code passes, e.g. a code of "1" returns true.
        return !TextUtils.isEmpty(edPwd.getText().toString()) || edPwd.getText().toString().length() > 6;
    }

    /**
     * 发送验证码
     */
    public boolean isSend() {
        if (edPhone.getText().toString().length() != 11) {
            ToastUtil.showToast(this, "请输入手机号");
            return false;
        }
        return true;
    }

    public void loadLogin() {//登录
        Log.i("TES"," -----------------------------  1 ");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("account", edPhone.getText().toString());
        map.put("password", edPwd.getText().toString());
        sendRequest(TAG_LOGIN_ACT, ApiUtil.URL_LOGIN, map, NetLinkerMethod.POST);
    }

    public void loadLoginFormal() {//登录
        Log.i("TES"," -----------------------------  2 ");

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mobile", edPhone.getText().toString());
        // The second field's text is sent as the captcha, the SMS code requested by loadCode.
        map.put("captcha", edPwd.getText().toString());
        sendRequest(TAG_LOGIN_FORMAL_ACT, ApiUtil.URL_LOGIN_FORMAL, map, NetLinkerMethod.POST);
    }

    public void loadCode() {//发送验证码
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mobile", edPhone.getText().toString());
        map.put("event", "notice");
        sendRequest(TAG_LOGIN_CODE_ACT, ApiUtil.URL_LOGIN_SEND, map, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean ok, String tag, String result) {
        // The base class gets every reply first, failed ones included; this screen then parses
        // only ok, non-null replies and swallows any exception they throw.
        super.getResult(ok, tag, result);
        try {
            if (ok && result != null) {
                Log.i("TES"," ----------------------------- "  +" getResult "+tag);

                if (TAG_LOGIN_ACT.equals(tag)) {
                    jsonLogin(result);
                }else if(TAG_LOGIN_CODE_ACT.equals(tag)){
                    jsonCode(result);
                }else if(TAG_LOGIN_FORMAL_ACT.equals(tag)){
                    jsonLogin(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            txtSendCod.setText("获取验证码");
            txtSendCod.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, e.g. 59 400 ms left shows 59秒后.
            txtSendCod.setText(millisUntilFinished / 1000 + "秒后");
            txtSendCod.setClickable(false);
        }
    }

    public void jsonCode(String result) throws JSONException {
        jsonData(this,result);
    }

    public void jsonLogin(String result)  {
        jsonData(this,result);
        // The same reply goes to jsonData and is then parsed here into a LoginBean.
        LoginBean bean = GsonUtil.toObj(result, LoginBean.class);
        // Only code 1 saves the session and leaves this screen; a refusal may carry no data.
        if(bean.getCode()==1){
            LoginBean.DataBean.UserinfoBean userinfo = bean.getData().getUserinfo();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MobclickAgent.onEvent(ToLoginAct.this,"event_login");
                }
            });
            // These keys form the session the other screens read; userToken is sent by the
            // collect, cancel, record and list requests.
            SpUtils.saveConfig("userToken",userinfo.getToken());
            SpUtils.saveConfig("userHead",userinfo.getAvatar());
            SpUtils.saveConfig("userName",userinfo.getUsername());
            SpUtils.saveConfig("userId",userinfo.getUser_id());
            // vip_expired is stored as text, e.g. 0 becomes "0"; wechatIsBind is reset to false on
            // every login.
            SpUtils.saveConfig("isVip",bean.getData().getVip_expired()+"");
            SpUtils.saveConfig("wechatIsBind",false);

            // With isEgis "1", vip_expired 0 goes to MainAct and any other value to
            // WXPayEntryActivity; with any other isEgis every login goes to MainAct.
            if("1".equals(isEgis)){
                if(bean.getData().getVip_expired()==0){
                    startActivity(new Intent(this,MainAct.class));
                    finish();
                }else{
                    startActivity(new Intent(this,WXPayEntryActivity.class));
                    finish();
                }
            }else{
                startActivity(new Intent(this,MainAct.class));
                finish();
            }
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
        return R.layout.act_login;
    }
}
