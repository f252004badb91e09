/*
 * Base for the app's Robolectric tests. Before each test it starts the local API server on the
 * port named in ApiUtil.BASE. It offers helpers to idle the main looper until a condition holds,
 * make phone numbers, call the API directly, log a user in, and read which screen was started
 * next.
 */
package com.quavoto.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.utils.ApiUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Runs the app under Robolectric with the API stand-in answering on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startApi() throws Exception {
        // This runs before every test in every subclass. Because the port comes from BASE, the app
        // and the server use the same address.
        ApiServer.startOnce(new URL(ApiUtil.BASE).getPort());
    }

    /** Idles the main looper until done holds, while the API answers on other threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 500 rounds of a 10 ms sleep plus a looper idle, about 5 seconds in
        // all, before the final assertion fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static String newPhone() {
        // nextInt(899999999) gives 0 to 899999998, so the suffix runs from 100000000 to 999999998.
        // The phone number is therefore always 11 digits starting with 13.
        return "13" + (100000000 + new Random().nextInt(899999999));
    }

    protected static String call(String path) throws Exception {
        try (InputStream in = new URL(ApiUtil.BASE + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs a new user in through the API and stores the session as the login screen does. */
    protected static String login(String phone) throws Exception {
        call("api/sms/send?mobile=" + phone);
        // Sends an SMS code, logs in with the last code the server recorded for this phone, and
        // takes data.userinfo.token from the answer.
        String token = JsonParser.parseString(call("api/user/mobilelogin?mobile=" + phone + "&captcha="
                + ApiServer.lastCode(phone))).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("userinfo").get("token").getAsString();
        // The token is stored under userToken, the key the app and LoginTest read as the session.
        SpUtils.saveConfig("userToken", token);
        return token;
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String nextScreen() {
        Intent intent = nextStarted();
        // Keeps only the simple class name, so com.quavoto.video.act.MainAct becomes MainAct.
        // Returns null when nothing was started.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
