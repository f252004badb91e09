/*
 * Robolectric tests for the video player screen and the user's own list screens, checked against
 * the API server over HTTP. The first test opens ToHomeItemAct for one video and checks three
 * things: that MediaPlayerManager plays the video, that the server logs the view, and that the
 * title-bar heart toggles the collect in both the icon and the server's collects list. The second
 * test seeds a collect and a view through the API, then runs grid over the collect, browse and
 * works screens. lists reads server-side state and heart reads on-screen state, so each check
 * compares the two.
 */
package com.quavoto.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.act.*;
import com.quavoto.video.bean.CollectBean;
import com.quavoto.video.utils.ApiUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.salient.artplayer.MediaPlayerManager;

public class PlayerTest extends AppTest {
    /**
     * Absolute on ApiUtil.BASE because lists compares it with the url exactly as it is written in
     * the JSON answer.
     */
    static final String URL = ApiUtil.BASE + "static/v3.mp4";

    /**
     * A text search, not a JSON parse: it matches only when the answer writes "url":"…" with no
     * space around the colon and the url unescaped.
     */
    static boolean lists(String path, String token, String url) {
        try {
            return call("api/user/" + path + "?token=" + token).contains("\"url\":\"" + url + "\"");
        } catch (Exception e) {
            // Checked failures become unchecked, so a failing request ends the test instead of
            // reading as false.
            throw new RuntimeException(e);
        }
    }

    static int heart(Activity a) {
        // Robolectric's shadow keeps the resource id a drawable was loaded from, so the icon is
        // compared by R.mipmap id rather than by pixels.
        return shadowOf(((ImageView) a.findViewById(R.id.view_simple_title_img_right)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerPlaysLogsViewAndTogglesCollect() throws Exception {
        String t = login(newPhone());
        // isCollect 0 opens the video as not collected, which is why the heart must start black.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ToHomeItemAct.class).putExtra("detailUrl", URL)
                .putExtra("videoId", "3").putExtra("name", "浪漫告白").putExtra("cover_img", ApiUtil.BASE + "static/cover3.png")
                .putExtra("isCollect", 0);
        // setup() drives the activity through create, start and resume, so playback must already
        // be running when it returns.
        ActivityController<ToHomeItemAct> c = Robolectric.buildActivity(ToHomeItemAct.class, in).setup();
        ToHomeItemAct a = c.get();
        MediaPlayerManager p = MediaPlayerManager.instance();
        assertEquals("playing", p.getState());
        assertEquals(URL, p.getUrl());
        assertEquals(R.mipmap.ic_heart_black, heart(a));
        // Logging the view happens in the background, so this waits until the server's views list
        // contains the URL.
        waitFor(() -> lists("views", t, URL));
        a.findViewById(R.id.view_simple_title_img_right).performClick();
        // The icon changes only after the collect request is answered, so once it shows
        // ic_heart_fou the server list can be checked directly.
        waitFor(() -> heart(a) == R.mipmap.ic_heart_fou);
        assertTrue(lists("collects", t, URL));
        a.findViewById(R.id.view_simple_title_img_right).performClick();
        waitFor(() -> heart(a) == R.mipmap.ic_heart_black);
        assertFalse(lists("collects", t, URL));
        // Pausing the activity must pause the shared player too.
        c.pause();
        assertEquals("paused", p.getState());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Opens a list screen, checks it shows the given urls in order, and taps the first, whose collect state is collect. */
    static void grid(Class<? extends Activity> cls, int collect, String... urls) throws Exception {
        Activity a = Robolectric.setupActivity(cls);
        AdapterView<?> g = a.findViewById(R.id.lv);
        // Waits for at least the expected rows, then sleeps and lets waitFor run once more so late
        // extra rows arrive before the exact count check; without this a list longer than expected
        // could still pass.
        waitFor(() -> g.getAdapter().getCount() >= urls.length);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(urls.length, g.getAdapter().getCount());
        for (int i = 0; i < urls.length; i++)
            assertEquals(urls[i], ((CollectBean.DataBean) g.getAdapter().getItem(i)).getUrl());
        // Taps row 0 without a row view; nextStarted then gives the intent that the tap launched.
        g.performItemClick(null, 0, 0);
        Intent i = nextStarted();
        assertEquals(ToHomeItemAct.class.getName(), i.getComponent().getClassName());
        assertEquals(urls[0], i.getStringExtra("detailUrl"));
        // -1 as the default makes a missing extra fail instead of matching 0.
        assertEquals(collect, i.getIntExtra("isCollect", -1));
    }

    @Test
    public void myListsShowThisUsersItemsAndOpenPlayer() throws Exception {
        String t = login(newPhone()), v = ApiUtil.BASE + "static/v5.mp4";
        // Seeded through the API, not the UI: URL is collected (so it opens with isCollect 1) and
        // v is only viewed (so it opens with 0).
        call("api/user/docollect?token=" + t + "&url=" + URL + "&name=a");
        call("api/user/logview?token=" + t + "&url=" + v + "&name=b");
        grid(ToMyColAct.class, 1, URL);
        grid(ToMyBrowAct.class, 0, v);
        // Replaces the stored userToken with one for the fixed account 13800000000, read from
        // data.userinfo.token, so the works screen lists that account's two videos.
        SpUtils.saveConfig("userToken", JsonParser.parseString(call("api/user/login?account=13800000000&password=123456"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("userinfo").get("token").getAsString());
        grid(ToMyWorkAct.class, 0, ApiUtil.BASE + "static/w1.mp4", ApiUtil.BASE + "static/w2.mp4");
    }
}
