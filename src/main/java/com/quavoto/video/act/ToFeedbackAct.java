/*
 * Feedback form that sends a non-blank message, trimmed, by GET together with the saved token. A
 * reply with code 1 shows a success toast and closes the screen. Any other code shows a failure
 * toast and leaves the screen open with the text in place.
 */
package com.quavoto.video.act;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.R;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.utils.ApiUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ToFeedbackAct extends BaseAct {

    private EditText ed;
    private Button btnSub;

    private String TAG_FEED_BACK = "TAG_FEED_BACK";

    @Override
    protected void initView() {
        super.initView();
        initHead(this);


        ed = findViewById(R.id.ed);
        btnSub = findViewById(R.id.btn_sub);
        setTitle("问题反馈");


        btnSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only input counts as empty, and the tap then does nothing and shows
                // no message.
                if (!"".equals(ed.getText().toString().trim())) {
                    loadSubmit();
                }
            }
        });

    }

    public void loadSubmit() {
        LinkedHashMap<String, String> map = new LinkedHashMap();

        // With no saved login, the token is sent as an empty string.
        map.put("token", SpUtils.getStringConfig("userToken", ""));
        map.put("content", ed.getText().toString().trim());
        sendRequest(TAG_FEED_BACK, ApiUtil.URL_USER_DO_FEEDBACK, map, NetLinkerMethod.GET);
    }

    @Override
    public void getResult(boolean isSuccess, String tag, String result) {
        super.getResult(isSuccess, tag, result);

        try {
            // A failed request or a null reply gives the user no feedback.
            if (isSuccess && result != null) {
                if (TAG_FEED_BACK.equals(tag)) {
                    jsonFeedBack(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void jsonFeedBack(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        // getString throws when "msg" is missing, so such a reply ends in the catch of getResult
        // with neither toast shown.
        object.getString("msg");
        int code = object.getInt("code");
        if(code==1){
            ToastUtil.showToast(this,"请求成功");
            finish();
        }else{
            Toast.makeText(this,"请求失败",Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.act_feed_back;
    }
}
