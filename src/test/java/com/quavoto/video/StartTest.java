package com.quavoto.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.act.ToGuiAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class StartTest extends AppTest {

    /** The README's start: the launcher activity from the manifest, run past the 3 s splash. */
    @Test
    public void launcherWithNothingStoredShowsLogin() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quavoto.video");
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        waitFor(() -> "1".equals(ReflectionHelpers.getField(splash, "status")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String screen = nextScreen();
        System.out.println("App shows: " + screen);
        assertEquals("ToLoginAct", screen);
        assertEquals("1", SpUtils.getStringConfig("isEgis", ""));
    }

    /** With a stored token: status "1" routes by membership, "0" goes home, anything else pays. */
    @Test
    public void splashRoutesByStatusAndMembership() throws Exception {
        login(newPhone());
        assertEquals("MainAct", route("1", "0"));
        assertEquals("WXPayEntryActivity", route("1", "1"));
        assertEquals("MainAct", route("0", "1"));
        assertEquals("WXPayEntryActivity", route("", "0"));
    }

    /** A status answer later than the 3 s timer still picks the route: a verified member goes home. */
    @Test
    public void splashWaitsForALateStatus() throws Exception {
        login(newPhone());
        SpUtils.saveConfig("isVip", "0");
        ToGuiAct splash;
        // Holding the main queue keeps the answer from being posted until the 3 s have passed.
        synchronized (Looper.getMainLooper().getQueue()) {
            splash = Robolectric.setupActivity(ToGuiAct.class);
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        waitFor(() -> "1".equals(ReflectionHelpers.getField(splash, "status")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("MainAct", nextScreen());
    }

    private String route(String status, String isVip) throws Exception {
        SpUtils.saveConfig("isVip", isVip);
        ToGuiAct splash = Robolectric.setupActivity(ToGuiAct.class);
        waitFor(() -> "1".equals(ReflectionHelpers.getField(splash, "status")));
        splash.jsonStatus("{\"data\":{\"verify_status\":\"" + status + "\"}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextScreen();
    }
}
