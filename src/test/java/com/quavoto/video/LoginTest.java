/*
 * Drives the four sign-in screens, ToLoginAct, ToRegisAct, ToForPwdAct and LoginFormalAct, against
 * the local API server. It covers privacy consent, the 60-second SMS countdown, login, register,
 * password reset, one-step register-login and the input checks. Most flows run once per stored
 * isEgis value: a successful screen goes to WXPayEntryActivity when isEgis is "1" and to MainAct
 * otherwise. Success is judged by the stored session, whose token must work on a live API call and
 * whose stored name, avatar and id must fit the user.
 */
package com.quavoto.video;

import static apistub.ApiServer.lastCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.act.LoginFormalAct;
import com.quavoto.video.act.ToAgreAct;
import com.quavoto.video.act.ToForPwdAct;
import com.quavoto.video.act.ToLoginAct;
import com.quavoto.video.act.ToRegisAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

public class LoginTest extends AppTest {
    /**
     * Each of these screens has ed_phone and txt_send_code, so one loop can drive the send-code
     * and input-check cases for all of them.
     */
    private static final List<Class<? extends Activity>> SCREENS =
            List.of(ToLoginAct.class, ToRegisAct.class, ToForPwdAct.class, LoginFormalAct.class);
    /**
     * The two isEgis values that each flow is run with.
     */
    private static final String[] EGIS = {"0", "1"};

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String sp(String key) {
        return SpUtils.getStringConfig(key, "");
    }

    private static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_send_code)).getText().toString();
    }

    private static boolean ticked(Activity a) {
        return ((CheckBox) a.findViewById(R.id.cb)).isChecked();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static boolean ok(String body) {
        // Checks the raw body for the text "code":1 without parsing the JSON, so it assumes there
        // is no space after the colon.
        return body.contains("\"code\":1");
    }

    private static String route(String egis) {
        return "1".equals(egis) ? "WXPayEntryActivity" : "MainAct";
    }

    /** Launches c with isEgis stored and no session; drops what launching started (permission request). */
    private static Activity open(Class<? extends Activity> c, String egis) {
        SpUtils.saveConfig("isEgis", egis);
        // An empty token means no session. Each flow therefore starts logged out, and the session
        // checks pass only if this flow stored a new token.
        SpUtils.saveConfig("userToken", "");
        Activity a = setupActivity(c);
        while (nextStarted() != null) ;
        return a;
    }

    /** Types phone, taps send-code and waits for the server's msg toast; the server made a code for it. */
    private static String sendCode(Activity a, String phone) throws Exception {
        type(a, R.id.ed_phone, phone);
        // Resetting toasts first means the wait below matches only the toast this tap produced.
        ShadowToast.reset();
        tap(a, R.id.txt_send_code);
        // waitFor idles the looper while the request runs on another thread, until the server's
        // "sent" message appears as a toast.
        waitFor(() -> "验证码已发送".equals(toast()));
        // lastCode reads the code the server recorded for this phone; the flows type that code
        // back in.
        assertTrue(lastCode(phone) != null);
        return phone;
    }

    /** Taps go; the screen finishes into next. */
    private static void leaves(Activity a, int go, String next) throws Exception {
        tap(a, go);
        // The screen finishing shows it accepted the answer, and the screen it started next must
        // be the expected one.
        waitFor(a::isFinishing);
        assertEquals(next, nextScreen());
    }

    /** The stored session is the server's live one for the user named name. */
    private static void session(String name) throws Exception {
        // The stored token must be accepted by a real API call. The stored name must equal name,
        // the avatar must end in the server's default path, and the id must be all digits.
        assertTrue(ok(call("api/user/collects?token=" + sp("userToken"))));
        assertEquals(name, sp("userName"));
        assertTrue(sp("userHead").endsWith("/static/avatar.png"));
        assertTrue(sp("userId").matches("\\d+"));
    }

    @Test
    public void privacyConsent() {
        Activity a = setupActivity(ToLoginAct.class);
        // On the first launch the consent dialog shows at once.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Ticking the box and then cancelling must close the dialog and leave the box unticked.
        tap(a, R.id.cb);
        d.findViewById(R.id.btn_cancel_high_opion).performClick();
        assertFalse(d.isShowing() || ticked(a));
        a = setupActivity(ToLoginAct.class);
        // Because the user declined, the next launch asks again with a new dialog.
        assertNotSame(d, d = ShadowDialog.getLatestDialog());
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_agree_high_opion).performClick();
        assertTrue(!d.isShowing() && ticked(a));
        a = setupActivity(ToLoginAct.class);
        // Once the user agrees, no new dialog appears, so the latest dialog is still the one that
        // was agreed to.
        assertSame("agreed: no dialog", d, ShadowDialog.getLatestDialog());
        tap(a, R.id.lin_privacy);
        Intent i = nextStarted();
        assertEquals(ToAgreAct.class.getName(), i.getComponent().getClassName());
        // The privacy row opens ToAgreAct with the type extra set to privacy.
        assertEquals("privacy", i.getStringExtra("type"));
    }

    @Test
    public void smsCodeCountsDown60s() throws Exception {
        for (Class<? extends Activity> c : SCREENS) {
            Activity a = setupActivity(c);
            sendCode(a, newPhone());
            // Right after sending, the label shows 50 to 60 seconds left; the message names the
            // screen if the check fails.
            assertTrue(c.getSimpleName() + label(a), label(a).matches("(60|5\\d)秒后"));
            // 57 more seconds leave a single digit. 4 more seconds, 61 in all, pass 60, and the
            // label returns to its idle text.
            idle(57);
            assertTrue(label(a).matches("\\d秒后"));
            idle(4);
            assertEquals("获取验证码", label(a));
        }
        Activity a = setupActivity(ToLoginAct.class);
        // Ten digits is too short, so the screen must refuse locally, keep the idle label and
        // never reach the server; no code then exists for this number.
        type(a, R.id.ed_phone, "1380000000");
        tap(a, R.id.txt_send_code);
        // The sleep gives any request that was sent by mistake time to reach the server before
        // lastCode is checked.
        Thread.sleep(300);
        idle(1);
        assertEquals("请输入手机号", toast());
        assertEquals("获取验证码", label(a));
        assertNull(lastCode("1380000000"));
    }

    @Test
    public void loginWithCode() throws Exception {
        for (String egis : EGIS) {
            Activity a = open(ToLoginAct.class, egis);
            String p = sendCode(a, newPhone());
            type(a, R.id.ed_pwd, lastCode(p));
            // A login without the consent tick is refused before any request is made.
            tap(a, R.id.btn_login);
            assertEquals("请先同意隐私协议", toast());
            tap(a, R.id.cb);
            // A wrong code must fail at the server, leave the screen open, start nothing and store
            // no token.
            type(a, R.id.ed_pwd, "x");
            tap(a, R.id.btn_login);
            waitFor(() -> "验证码错误".equals(toast()));
            assertFalse(a.isFinishing());
            assertNull(nextScreen());
            assertEquals("", sp("userToken"));
            type(a, R.id.ed_pwd, lastCode(p));
            leaves(a, R.id.btn_login, route(egis));
            // A new user's name is 用户 plus the last four digits of the phone; substring(7) of an
            // 11-digit number gives those four.
            session("用户" + p.substring(7));
            // A login with an SMS code also stores isVip as 1.
            assertEquals("1", sp("isVip"));
        }
        ToLoginAct a = (ToLoginAct) open(ToLoginAct.class, "0");
        type(a, R.id.ed_phone, "13800000000");
        type(a, R.id.ed_pwd, "123456");
        // Calls loadLogin directly instead of tapping the button, using the fixed account
        // 13800000000 with password 123456; the session must belong to 演示用户.
        a.loadLogin();
        waitFor(a::isFinishing);
        session("演示用户");
    }

    @Test
    public void register() throws Exception {
        for (String egis : EGIS) {
            Activity a = open(ToRegisAct.class, egis);
            String p = sendCode(a, newPhone());
            type(a, R.id.ed_code, lastCode(p));
            type(a, R.id.ed_pwd, "abc1234");
            leaves(a, R.id.btn_register, route(egis));
            // The stored token must work, and the new password must log in through the API.
            assertTrue(ok(call("api/user/collects?token=" + sp("userToken"))));
            assertTrue(ok(call("api/user/login?account=" + p + "&password=abc1234")));
        }
    }

    @Test
    public void resetPassword() throws Exception {
        String p = newPhone();
        // The user must exist before its password can be reset, so login creates it first.
        login(p);
        for (String egis : EGIS) {
            Activity a = open(ToForPwdAct.class, egis);
            sendCode(a, p);
            type(a, R.id.ed_code, lastCode(p));
            // Each pass uses a different new password, so the second pass shows that a second
            // reset took effect.
            type(a, R.id.ed_pwd, "newpass" + egis);
            type(a, R.id.ed_two_pwd, "newpass" + egis);
            leaves(a, R.id.btn_forget, route(egis));
            session("用户" + p.substring(7));
            assertTrue(ok(call("api/user/login?account=" + p + "&password=newpass" + egis)));
        }
    }

    @Test
    public void registerLogin() throws Exception {
        Activity a = open(LoginFormalAct.class, "0");
        String p = sendCode(a, newPhone());
        type(a, R.id.ed_code, lastCode(p));
        // LoginFormalAct always goes to MainAct here because isEgis is stored as "0".
        leaves(a, R.id.btn_register, "MainAct");
        session("用户" + p.substring(7));
        assertEquals("1", sp("isVip"));
    }

    /** isLogin / isRegister: short phone, empty code and (reset) a differing confirmation fail. */
    @Test
    public void inputChecksRejectBadPhoneCodeAndConfirmation() throws Exception {
        for (Class<? extends Activity> c : SCREENS) {
            Activity a = setupActivity(c);
            boolean login = a instanceof ToLoginAct;
            int code = login ? R.id.ed_pwd : R.id.ed_code;
            // Calls the screen's public isLogin or isRegister by reflection, so each class only
            // needs a method with that name.
            Callable<Boolean> check = () -> (Boolean) c.getMethod(login ? "isLogin" : "isRegister").invoke(a);
            // Register-type screens get the same password in whichever of ed_pwd and ed_two_pwd
            // they have, so only the phone and the code decide the result.
            for (int id : new int[] {R.id.ed_pwd, R.id.ed_two_pwd})
                if (!login && a.findViewById(id) != null) type(a, id, "abc1234");
            type(a, R.id.ed_phone, "1380000000");
            type(a, code, "1234");
            // A ten-digit phone must fail even when a code is present.
            assertFalse(c.getSimpleName() + " short phone", check.call());
            type(a, R.id.ed_phone, "13800000000");
            type(a, code, "");
            assertFalse(c.getSimpleName() + " empty code", check.call());
            type(a, code, "1234");
            assertTrue(c.getSimpleName() + " valid", check.call());
            // Only the reset screen has a confirmation field that can differ from the password.
            if (a instanceof ToForPwdAct) {
                type(a, R.id.ed_two_pwd, "abc1235");
                assertFalse("differing confirmation", check.call());
            }
        }
    }
}
