/*
 * Settings screen that shows the app cache size, clears it after confirmation, opens the user and
 * privacy agreements, and logs out. The cache label is filled once in initView and refreshed only
 * after a confirmed clear. Logout sends a GET with the stored token; its reply comes back by tag
 * through getResult to jsonLogout, which clears the saved token and opens the login screen when
 * the code is 1.
 */
package com.quavoto.video.act;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.R;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.utils.ApiUtil;
import com.quavoto.video.utils.CacheUtils;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class ToSetAct extends BaseAct {
    private String TAG_SET_ACT = "TAG_SET_ACT";

    private TextView txtCache;
    private LinearLayout llCache;//清除缓存
    private Button btnLogout;//退出
    private TextView txtUserAgree;//用户协议
    private TextView txtHideAgree;//隐私协议

    private String isEgis;

    @Override
    protected int getLayoutId() {
        return R.layout.act_set;
    }

    @Override
    protected void initView() {
        super.initView();
        initHead(this);
        setTitle("设置");
        txtCache = findViewById(R.id.txt_app_cache);
        llCache = findViewById(R.id.ll_cache);
        txtUserAgree = findViewById(R.id.txt_user_agreement);
        txtHideAgree = findViewById(R.id.txt_hide_agreement);

        // The size comes back as a String and is shown as it is.
        String totalCacheSize = CacheUtils.getTotalCacheSize(this);
        txtCache.setText(totalCacheSize);

        //清除缓存
        llCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
            }
        });

        btnLogout = findViewById(R.id.btn_logout);
        // Logout and both agreement links share this screen's onClick; the cache row has its own
        // listener.
        btnLogout.setOnClickListener(this);
        txtUserAgree.setOnClickListener(this);
        txtHideAgree.setOnClickListener(this);
    }

    private void clearCache() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定清除缓存吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before clearing, then the size is read again so the
                // label shows what remains after the clear.
                dialog.dismiss();
                CacheUtils.clearAllCache(ToSetAct.this);
                String totalCacheSize = CacheUtils.getTotalCacheSize(ToSetAct.this);
                txtCache.setText(totalCacheSize);
            }
        });
        // A null listener lets the cancel button just close the dialog, with nothing cleared.
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    @Override
    protected void initData() {
        super.initData();
        isEgis = SpUtils.getStringConfig("isEgis", "0");
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first for every view, then the ids below are matched.
        super.onClick(v);

        switch (v.getId()) {
            //退出登录
            case R.id.btn_logout:
                loadLogout();
                break;
            //用户协议
            case R.id.txt_user_agreement:
                // Both agreement links open ToAgreAct and differ only in the title and the type
                // extra: user here, privacy below.
                Intent intentUser = new Intent(this, ToAgreAct.class);
                intentUser.putExtra("title", "用户协议");
                intentUser.putExtra("type", "user");
                startActivity(intentUser);
                break;
            //隐私协议
            case R.id.txt_hide_agreement:
                Intent intent = new Intent(this, ToAgreAct.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("type", "privacy");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void loadLogout() {
        LinkedHashMap<String, String> map = new LinkedHashMap();
        // An absent token is sent as an empty string.
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        sendRequest(TAG_SET_ACT, ApiUtil.URL_SET_LOGOUT, map, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String json) {
        super.getResult(isSuccess, tag, json);
        try {
            if (isSuccess && json != null) {
                if (TAG_SET_ACT.equals(tag)) {
                    jsonLogout(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonLogout(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // msg is read before the code check, so a reply without msg throws JSONException and
            // nothing is logged out.
            String msg = object.getString("msg");
            if (object.getInt("code") == 1) {
                // Clearing the token to an empty string means later requests read it back as
                // empty, the same as the default.
                SpUtils.saveConfig("userToken", "");
                Intent intentToLogin = new Intent();
                intentToLogin.setClass(this, ToLoginAct.class);
                startActivity(intentToLogin);
            }
            // The server's message is shown whether or not the logout succeeded.
            Toast.makeText(ToSetAct.this, msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
