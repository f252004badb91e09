/*
 * Base activity that wires a shared title bar and reports the lifecycle to Umeng. Subclasses call
 * initHead after their layout is set; this looks up the bar's views, hides the title, makes the
 * left area close the activity and routes taps on the right image or right area to the
 * rightImageClick and rightLinClick hooks. setTitle, setRightTxt and setRightIv then change the
 * bar, so they need initHead first. onResume and onPause keep isShow in step with visibility, and
 * onResume shows a toast when there is no network.
 */
package com.quavoto.video.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kwchina.applib.base.MvcBaseActivity;
import com.kwchina.applib.net.NetUtils;
import com.quavoto.video.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAct extends MvcBaseActivity {

    // 标题
    public ImageView mImgRight;
    public TextView mTxtTitle;
    public RelativeLayout simple_title_bg;
    private LinearLayout mLinLeft = null;
    private LinearLayout mLinRight = null;
    private ImageView mImgLeft = null;
    public TextView mTxtLeft, mTxtRight;

    /**
     * isShow is set true in onResume and false in onPause, so it tells whether the activity is in
     * the foreground.
     */
    public boolean isShow = true;
    private TextView mTxtTitBot;

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * The layout must contain every view_simple_title_* id and simple_title_bg. A missing left or
     * right container makes findViewById return null and the setOnClickListener calls below throw.
     */
    protected void initHead(Activity a) {
        mLinLeft = findViewById(R.id.view_simple_title_lin_left);
        mLinRight = findViewById(R.id.view_simple_title_lin_right);

        mImgLeft = findViewById(R.id.view_simple_title_img_left);
        mImgRight = findViewById(R.id.view_simple_title_img_right);

        mTxtLeft = findViewById(R.id.view_simple_title_txt_left);
        mTxtRight = findViewById(R.id.view_simple_title_txt_right);
        mTxtTitle = findViewById(R.id.view_simple_title_txt_title);
        mTxtTitBot = findViewById(R.id.view_simple_title_txt_title_bottom);

        simple_title_bg = findViewById(R.id.simple_title_bg);

        mLinLeft.setOnClickListener(this);
        mLinRight.setOnClickListener(this);

        mLinLeft.setVisibility(View.VISIBLE);
        // The title stays hidden until setTitle makes it visible.
        mTxtTitle.setVisibility(View.GONE);
        mImgRight.setOnClickListener(this);
        // This replaces the listener set on mLinLeft above, so tapping the left area finishes the
        // activity and never reaches onClick.
        mLinLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.view_simple_title_img_right:
                rightImageClick();
                break;
            case R.id.view_simple_title_lin_right:
                rightLinClick();
                break;
        }
    }

    protected void leftImageClick() {
    }

    protected void setTitle(String name) {
        mTxtTitle.setText(name);
        mTxtTitle.setVisibility(View.VISIBLE);
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE and is applied before the text.
     */
    protected void setRightTxt(String txt, int visibility) {
        mTxtRight.setVisibility(visibility);
        mTxtRight.setText(txt);
    }

    protected void setRightIv(int res, int visibility) {
        mImgRight.setVisibility(visibility);
        mImgRight.setImageResource(res);
    }

    protected void rightLinClick() {
    }

    protected void rightImageClick() {
    }


    @Override
    protected void onResume() {
        super.onResume();

        isShow = true;

        MobclickAgent.onResume(this);
        // The network check runs on every resume, so the toast shows again each time the user
        // returns while offline.
        if (!NetUtils.isAvailable(this)) {
            Toast.makeText(this, "网络状态不好哦", Toast.LENGTH_SHORT).show();
            return;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        isShow = false;

        MobclickAgent.onPause(this);
    }

    /**
     * Shows the "msg" field of a JSON reply as a toast. If s is not valid JSON or has no "msg"
     * key, the JSONException is only printed and no toast appears.
     */
    public void jsonData(Context context, String s) {
        try {
            JSONObject jo = new JSONObject(s);
            String msg = jo.getString("msg");
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
