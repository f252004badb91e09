/*
 * Plays one video handed over by the launching screen and lets the user collect or uncollect it
 * with the header's heart icon. initData reads the intent extras, sets an ExoPlayer on the shared
 * MediaPlayerManager, starts playback and sends a view record. The collect, cancel and record
 * requests each carry their own tag, and getResult routes each reply back through jsonCode by that
 * tag. isCollect is the state shared by the icon, the tap handler and the reply parser. The player
 * is paused with the screen and released when the screen is destroyed.
 */
package com.quavoto.video.act;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.kwchina.applib.net.NetLinkerMethod;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.R;
import com.quavoto.video.base.BaseAct;
import com.quavoto.video.utils.ApiUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.salient.artplayer.MediaPlayerManager;
import org.salient.artplayer.VideoView;
import org.salient.artplayer.exo.ExoPlayer;
import org.salient.artplayer.ui.ControlPanel;

public class ToHomeItemAct extends BaseAct {
    private WebView mWebView;
    private VideoView videoView;

    private String TAG_HOME_ITEM = "TAG_HOME_ITEM";
    private String TAG_HOME_ITEM_CANCEL = "TAG_HOME_ITEM_CANCEL";
    private String TAG_HOME_ITEM_RECORD = "TAG_HOME_ITEM_RECORD";
    private String url;
    private String videoId;
    private int isCollect;
    private String cover_img;
    private String name;
    @Override
    protected void initData() {
        super.initData();
        initHead(this);
        setTitle("视频");
        url = getIntent().getStringExtra("detailUrl");
        videoId = getIntent().getStringExtra("videoId");
        cover_img = getIntent().getStringExtra("cover_img");
        name = getIntent().getStringExtra("name");
        // A missing isCollect extra reads as 0, so the screen starts as not collected.
        isCollect = getIntent().getIntExtra("isCollect",0);

            //播放
        MediaPlayerManager.instance().setMediaPlayer(new ExoPlayer(this));
        videoView.setControlPanel(new ControlPanel(this));
        videoView.setUp(url);
        videoView.start();

        // 0 shows ic_heart_black and makes the next tap collect; any other value shows
        // ic_heart_fou and makes it cancel.
        if(isCollect==0){
            setRightIv(R.mipmap.ic_heart_black,View.VISIBLE);
        }else{
            setRightIv(R.mipmap.ic_heart_fou,View.VISIBLE);
        }
        // A view record is posted on each opening, so the same video is logged again on every
        // visit.
        loadRecord();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home_item;
    }

    @Override
    protected void initView() {
        super.initView();
        mWebView = findViewById(R.id.webView);
        videoView = findViewById(R.id.player);
    }

    @Override
    protected void rightImageClick() {
        super.rightImageClick();
        // isCollect comes from the intent and follows each code 1 collect or cancel reply.
        if(isCollect==0){
            loadCollect();
        }else{
            loadCancel();
        }

    }

    public void loadCollect() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("url", url);
        map.put("cover_img", cover_img);
        map.put("name", name);
        // The token is whatever the login screen saved under userToken, or an empty string when
        // none is stored.
        map.put("token", SpUtils.getStringConfig("userToken",""));
        sendRequest(TAG_HOME_ITEM, ApiUtil.URL_USER_DO_COLLECT, map, NetLinkerMethod.GET);
    }

    public void loadCancel() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("url", url);
        map.put("token", SpUtils.getStringConfig("userToken",""));
        sendRequest(TAG_HOME_ITEM_CANCEL, ApiUtil.URL_CANCEL_COLLECT, map, NetLinkerMethod.GET);
    }

    public void loadRecord() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("url", url);
        map.put("cover_img", cover_img);
        map.put("name", name);
        map.put("token", SpUtils.getStringConfig("userToken",""));
        sendRequest(TAG_HOME_ITEM_RECORD, ApiUtil.URL_USER_LOG_VIEW, map, NetLinkerMethod.POST);
    }

    @Override
    public void getResult(boolean ok, String tag, String result) {
        try {
            if (ok && result != null) {
                if(TAG_HOME_ITEM.equals(tag)){
                    jsonCode(result,tag);
                }else if(TAG_HOME_ITEM_RECORD.equals(tag)){
                    jsonCode(result,tag);
                }else if(TAG_HOME_ITEM_CANCEL.equals(tag)){
                    jsonCode(result,tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void jsonCode(String result,String tag) throws JSONException {
        JSONObject object = new JSONObject(result);
        String msg= object.getString("msg");
        int code= object.getInt("code");
        if(TAG_HOME_ITEM.equals(tag)){
            // A code 1 collect or cancel reply swaps the icon and the state. Record replies only
            // toast their msg.
            if(code==1){
                isCollect = 1;
                setRightIv(R.mipmap.ic_heart_fou,View.VISIBLE);
            }
        }else if(TAG_HOME_ITEM_CANCEL.equals(tag) && code==1){
            isCollect = 0;
            setRightIv(R.mipmap.ic_heart_black,View.VISIBLE);
        }

        // Every parsed reply toasts its msg whatever its code, so a refused collect still shows
        // the server's text.
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // When the player manager handles the back press itself, the screen stays open.
        if (MediaPlayerManager.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.instance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the shared manager frees the player and view it holds for this
        // screen.
        MediaPlayerManager.instance().releasePlayerAndView(this);
    }
}
