/*
 * Robolectric tests of the feedback, settings, agreement, pay and video-editor screens, each run
 * as a freshly logged-in user. Tests click views, then check toasts, stored SpUtils config,
 * started intents and server answers. open launches a screen with string extras. text reads a
 * label. settle gives a background request time to come back and runs whatever it posted to the
 * main looper. isVip "0" marks a member, as wechatAnswerPaidOpensMainElseToastsFailure shows, so
 * the pay tests assert it stays not "0" after failed or unfinished payments.
 */
package com.quavoto.video;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.kwchina.applib.utils.SpUtils.getStringConfig;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.kwchina.applib.utils.SpUtils;
import com.quavoto.video.act.*;
import com.quavoto.video.utils.ApiUtil;
import com.quavoto.video.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

public class SettingsPayTest extends AppTest {

    @Before
    public void session() throws Exception {
        // A new phone for each test, so no test sees another's collects, feedback or orders.
        login(newPhone());
    }

    /** Launches c with extras given as key, value pairs. */
    static <T extends Activity> T open(Class<T> c, String... kv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        // Extras come in pairs: open(ToAgreAct.class, "title", "充值协议", "type", "pay") puts two
        // extras; an odd count overruns kv.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * The id must name a TextView or the cast throws.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets any request the last action sent come back (the stand-in answers in milliseconds). */
    static void settle() throws InterruptedException {
        // Thirty rounds of a 10 ms sleep and a looper idle give about 300 ms; idling in each round
        // runs any answer posted mid-way. This is for checks that something did not happen, where
        // there is no condition to wait for.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void feedbackIgnoresBlankSendsTextAndReportsRefusal() throws Exception {
        ToFeedbackAct a = open(ToFeedbackAct.class);
        // Only spaces: expected to be treated as blank, so the settle below must end with no toast
        // and the screen still open.
        type(a, R.id.ed, "   ");
        a.findViewById(R.id.btn_sub).performClick();
        settle();
        assertNull(getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, R.id.ed, "很好用");
        a.findViewById(R.id.btn_sub).performClick();
        // A sent feedback closes the screen, then the success toast must show.
        waitFor(a::isFinishing);
        assertEquals("请求成功", getTextOfLatestToast());
        SpUtils.saveConfig("userToken", "stale"); // server answers {code:401}
        // A new screen, since a closed one is finishing.
        ToFeedbackAct b = open(ToFeedbackAct.class);
        type(b, R.id.ed, "再试");
        b.findViewById(R.id.btn_sub).performClick();
        waitFor(() -> "请求失败".equals(getTextOfLatestToast()));
        assertFalse(b.isFinishing());
    }

    @Test
    public void settingsShowsAndClearsCacheOpensAgreementsAndLogsOut() throws Exception {
        // One 1 KB file in the internal cache and one in a subfolder of the external cache: the
        // shown 2.0KB proves both folders and nested files are counted.
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.bin");
        File ext = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "d/b.bin");
        ext.getParentFile().mkdirs();
        Files.write(in.toPath(), new byte[1024]);
        Files.write(ext.toPath(), new byte[1024]);
        ToSetAct a = open(ToSetAct.class);
        assertEquals("2.0KB", text(a, R.id.txt_app_cache));
        a.findViewById(R.id.ll_cache).performClick();
        // The cache is cleared only after the confirm dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(in.exists() || ext.exists());
        assertEquals("0.0KB", text(a, R.id.txt_app_cache));
        // Each row holds the type extra and the title the agreement screen must get.
        for (String[] row : new String[][] {{"user", "用户协议"}, {"privacy", "隐私协议"}}) {
            a.findViewById(row[0].equals("user") ? R.id.txt_user_agreement : R.id.txt_hide_agreement).performClick();
            Intent i = nextStarted();
            assertEquals(ToAgreAct.class.getName(), i.getComponent().getClassName());
            assertEquals(row[0], i.getStringExtra("type"));
            assertEquals(row[1], i.getStringExtra("title"));
        }
        a.findViewById(R.id.btn_logout).performClick();
        // The default "x" tells an emptied token apart from a missing key.
        waitFor(() -> "".equals(getStringConfig("userToken", "x")));
        assertEquals("ToLoginAct", nextScreen());
        assertEquals("退出成功", getTextOfLatestToast());
    }

    @Test
    public void agreementShowsTitleAndLoadsPageOfItsType() throws Exception {
        ToAgreAct a = open(ToAgreAct.class, "title", "充值协议", "type", "pay");
        assertEquals("充值协议", text(a, R.id.view_simple_title_txt_title));
        // The WebView shadow records the last URL passed to load, so no page is rendered.
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL is the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.startsWith(ApiUtil.BASE) && url.contains("type=pay"));
        // call takes a path relative to the API base, so BASE is cut off before fetching the same
        // page.
        assertTrue(call(url.substring(ApiUtil.BASE.length())).contains("付费协议"));
    }

    @Test
    public void payScreenListsPlansNeedsAgreementAndHandsOrdersToSdks() throws Exception {
        WXPayEntryActivity a = open(WXPayEntryActivity.class);
        AdapterView<?> tags = a.findViewById(R.id.lvTag), plans = a.findViewById(R.id.lvPay);
        // The six tags are checked at once but the plans come from the server, hence the wait.
        assertEquals(6, tags.getAdapter().getCount());
        waitFor(() -> plans.getAdapter().getCount() == 3);
        String[] money = {"¥30.00", "¥68.00", "¥198.00"};
        for (int i = 0; i < 3; i++) {
            // Rendering each row through the adapter is how the price text is read.
            TextView t = plans.getAdapter().getView(i, null, plans).findViewById(R.id.money);
            assertEquals(money[i], t.getText().toString());
        }
        // Without the agreement box ticked, a tap only toasts and opens no pay dialog.
        plans.performItemClick(null, 0, 0);
        assertEquals("阅读并同意《会员及自动续费服务协议》", getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.cb_agree).performClick();
        // The second plan opens the payment-method dialog.
        plans.performItemClick(null, 1, 1);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // This option must end in the failure toast, with no membership and the screen still open.
        pay.findViewById(R.id.txt_zhifu).performClick();
        waitFor(() -> "支付失败".equals(getTextOfLatestToast()));
        assertNotEquals("0", getStringConfig("isVip", ""));
        assertFalse(a.isFinishing());
        pay.findViewById(R.id.txt_wechat).performClick();
        // A sendReq line logged under the WeChat SDK's tag shows the order reached the SDK.
        waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq"))); // no WeChat app here: nothing is paid
        assertNotEquals("0", getStringConfig("isVip", ""));
        assertFalse(a.isFinishing());
    }

    @Test
    public void wechatAnswerPaidOpensMainElseToastsFailure() {
        WXPayEntryActivity a = open(WXPayEntryActivity.class);
        // onResp is called directly with made-up answers, so no SDK call is needed.
        PayResp r = new PayResp();
        // -2 is the SDK's user-cancel code; any non-zero code takes the failure path.
        r.errCode = -2;
        a.onResp(r);
        assertEquals("支付失败", getTextOfLatestToast());
        assertNotEquals("0", getStringConfig("isVip", ""));
        assertFalse(a.isFinishing());
        // The same activity gets a success code: membership is stored, MainAct starts and the pay
        // screen closes.
        r.errCode = 0;
        a.onResp(r);
        assertEquals("0", getStringConfig("isVip", ""));
        assertEquals("MainAct", nextScreen());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editorOpensOnlyWithStoragePermission() {
        TestEditVideoAct a = Robolectric.setupActivity(TestEditVideoAct.class);
        nextStarted(); // the camera permission request
        a.findViewById(R.id.txt).performClick();
        // Without storage permission a tap only toasts and asks for read and write access
        // together.
        assertEquals(a.getString(R.string.alivc_common_no_read_external_storage_permission), getTextOfLatestToast());
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        nextStarted(); // the storage permission request
        // Nothing but the permission request was started, so the editor did not open.
        assertNull(nextScreen());
        // Granted on the application shadow, so the activity's next permission check passes and
        // the same tap opens the editor.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.txt).performClick();
        assertEquals("EditorMediaActivity", nextScreen());
    }
}
