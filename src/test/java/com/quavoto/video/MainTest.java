/*
 * Tests MainAct with a freshly logged-in user. It covers the three bottom tabs and their pages,
 * the home grid and banner, and the error path that sends an invalid session to the login screen.
 * It also covers the video tab's list, search, refresh, player and clip entry, and the profile
 * page's rows. The helpers find views by their position in the content layout and fragments by the
 * tags TB1 to TB3, so they depend on MainAct keeping that layout order and those tags. Grids are
 * read through their adapters after the tests wait for the API answers to land.
 */
package com.quavoto.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.act.MainAct;
import com.quavoto.video.bean.HomeBanner.DataBean.TemplatesBean;
import com.quavoto.video.bean.PhotoBean;
import com.quavoto.video.fm.*;
import com.quavoto.video.utils.ConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

public class MainTest extends AppTest {
    ActivityController<MainAct> ctl;
    MainAct main;
    String token;

    @Before
    public void open() throws Exception {
        // Each test logs in a new user before MainAct is built, so the activity starts with a
        // stored session.
        token = login(newPhone());
        ctl = Robolectric.buildActivity(MainAct.class).setup();
        main = ctl.get();
    }

    View root(int i) {
        // Reads inside the first child of the content frame, where child 0 is the title and child
        // 2 is the tab bar.
        return ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    TextView tab(int i) {
        // Tabs are numbered from 1, so tab i is child i-1.
        return (TextView) ((ViewGroup) root(2)).getChildAt(i - 1);
    }

    Fragment page(int i) {
        // Pages are found by the tags TB1, TB2 and TB3; a page that was never shown can be null.
        return main.getFragmentManager().findFragmentByTag("TB" + i);
    }

    Fragment show(int i, Class<?> cls) {
        tab(i).performClick();
        return shown(i, cls);
    }

    /** Checks that only page i shows and only tab i is checked. */
    Fragment shown(int i, Class<?> cls) {
        for (int j = 1; j <= 3; j++) {
            assertEquals(i == j, tab(j).isSelected());
            // A page that was never opened is null, and that counts as hidden.
            assertTrue(i == j ? !page(j).isHidden() : page(j) == null || page(j).isHidden());
        }
        assertTrue(cls.isInstance(page(i)));
        return page(i);
    }

    AdapterView<?> grid(Fragment f) {
        return f.getView().findViewById(R.id.lv_fm_home);
    }

    static void pull(Fragment f) {
        View v = f.getView().findViewById(R.id.smartRefresh);
        // All three events share one timestamp; together they form a 600-pixel downward drag at x
        // 10 that triggers pull-to-refresh.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}})
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
    }

    /** Waits for n grid items, lets any late answer land, and checks there are still n. */
    static void expect(AdapterView<?> g, int n) throws Exception {
        waitFor(() -> g.getAdapter().getCount() >= n);
        // The pause gives a late answer time to arrive before the count is checked again.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(n, g.getAdapter().getCount());
    }

    static Intent tap(AdapterView<?> g, int pos) {
        // Clicks with no view, and passes the position as the item id as well.
        g.performItemClick(null, pos, pos);
        Intent i = nextStarted();
        // Every grid item opens ToHomeItemAct.
        assertEquals("ToHomeItemAct", i.getComponent().getClassName().replaceAll(".*\\.", ""));
        return i;
    }

    @Test
    public void tabsSwitchPagesStyleTitleAndReturnHome() {
        assertEquals(Arrays.asList("热门推荐", "视频", "我的"),
                Arrays.asList(tab(1).getText().toString(), tab(2).getText().toString(), tab(3).getText().toString()));
        shown(1, HomeFm.class);
        TextView title = (TextView) root(0);
        // On the home tab the title is not black; the video tab turns it black at 18sp.
        assertNotEquals(0xFF000000, title.getCurrentTextColor());
        show(2, PhotoFm.class);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                main.getResources().getDisplayMetrics()), title.getTextSize(), 0.01);
        assertEquals(0xFF000000, title.getCurrentTextColor());
        show(3, PersonFm.class);
        // Setting BACKHOME before a pause and resume must switch back to the first tab and clear
        // the flag.
        ConfigUtil.BACKHOME = true;
        ctl.pause().resume();
        shown(1, HomeFm.class);
        assertFalse(ConfigUtil.BACKHOME);
    }

    @Test
    public void homeShowsEachTemplateOnceRefreshesAndOpensPlayer() throws Exception {
        AdapterView<?> g = grid(page(1));
        expect(g, 6);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 6; i++) ids.add(((TemplatesBean) g.getAdapter().getItem(i)).getId());
        // Six distinct ids mean no template appears twice in the grid.
        assertEquals(6, ids.size());
        // Reads the banner widget's images field by reflection; it must hold three addresses taken
        // from the banner answer.
        List<?> banners = ReflectionHelpers.getField(page(1).getView().findViewById(R.id.banner_fm_home), "images");
        assertEquals(3, banners.size());
        assertTrue(call("api/index/banner?token=" + token).contains(banners.get(0).toString()));
        TemplatesBean t = (TemplatesBean) g.getAdapter().getItem(1);
        assertEquals(0, t.getIsCollected());
        // The template is collected through the API directly, so only the refresh can show the new
        // flag.
        call("api/user/docollect?token=" + token + "&url=" + t.getFile());
        pull(page(1));
        // The pull empties the grid at once, before the new answer fills it again.
        assertEquals(0, g.getAdapter().getCount());
        expect(g, 6);
        Intent i = tap(g, 1);
        assertEquals(t.getFile(), i.getStringExtra("detailUrl"));
        // The item's collected state, now 1, is passed on as the isCollect extra.
        assertEquals(1, i.getIntExtra("isCollect", -1));
    }

    @Test
    public void homeErrorsSendToLoginOrToastMsg() throws Exception {
        ((HomeFm) page(1)).jsonBanner("{code:0,msg:'服务繁忙'}");
        // jsonBanner with code 0 shows the answer's msg as a toast.
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        // With a token the server rejects, a fresh MainAct finishes and opens ToLoginAct.
        SpUtils.saveConfig("userToken", "bogus");
        MainAct m = Robolectric.setupActivity(MainAct.class);
        waitFor(m::isFinishing);
        assertEquals("ToLoginAct", nextScreen());
    }

    @Test
    public void videoTabListsSearchesRefreshesOpensAndClips() throws Exception {
        Fragment f = show(2, PhotoFm.class);
        AdapterView<?> g = grid(f);
        expect(g, 6);
        type(main, R.id.ed_search, "生日");
        main.findViewById(R.id.txt_search).performClick();
        // Searching 生日 narrows the list to the single template named 生日祝福.
        waitFor(() -> g.getAdapter().getCount() == 1);
        assertEquals("生日祝福", ((PhotoBean.DataBean) g.getAdapter().getItem(0)).getName());
        // Blank search text is refused with a toast and leaves the one result in place.
        type(main, R.id.ed_search, "  ");
        main.findViewById(R.id.txt_search).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        expect(g, 1);
        // A pull drops the search and reloads all six items.
        pull(f);
        expect(g, 6);
        assertEquals(((PhotoBean.DataBean) g.getAdapter().getItem(2)).getUrl(), tap(g, 2).getStringExtra("detailUrl"));
        // Without storage permissions the clip button shows a toast and starts nothing; once both
        // permissions are granted it opens EditorMediaActivity.
        main.findViewById(R.id.txt_clip).performClick();
        assertEquals(main.getString(R.string.alivc_common_no_read_external_storage_permission), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.txt_clip).performClick();
        assertEquals("EditorMediaActivity", nextScreen());
        // A rejected token on refresh also sends the user back to the login screen.
        SpUtils.saveConfig("userToken", "bogus");
        pull(f);
        waitFor(main::isFinishing);
        assertEquals("ToLoginAct", nextScreen());
    }

    @Test
    public void profileShowsStoredUserAndOpensRows() {
        // The profile page shows the values stored under userName and userId, each after its
        // label.
        SpUtils.saveConfig("userName", "小明");
        SpUtils.saveConfig("userId", "10086");
        show(3, PersonFm.class);
        assertEquals("用户名:小明", ((TextView) main.findViewById(R.id.txt_username)).getText().toString());
        assertEquals("用户ID：10086", ((TextView) main.findViewById(R.id.txt_userId)).getText().toString());
        // rows and acts are paired by index: tapping rows[i] must open acts[i].
        int[] rows = {R.id.txt_feed_back, R.id.txt_set, R.id.txt_collect, R.id.txt_browse, R.id.txt_works};
        String[] acts = {"ToFeedbackAct", "ToSetAct", "ToMyColAct", "ToMyBrowAct", "ToMyWorkAct"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(acts[i], nextScreen());
        }
    }
}
