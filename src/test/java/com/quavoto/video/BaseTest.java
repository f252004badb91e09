/*
 * Tests BaseFm's photo hooks and the application start-up. The test fragment Fm records what
 * BaseFm hands to takePhotoResult and choosePhotoResult. shoot plays the camera by writing a PNG
 * to the URI named in the capture intent, and the tests feed cancelled and OK results back through
 * the host activity's shadow. The last test checks three things: that MyApplication logged its
 * Umeng and Bugly start-up, that the title bar's left button finishes ToFeedbackAct, and that
 * having no network gives a toast.
 */
package com.quavoto.video;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quavoto.video.act.ToFeedbackAct;
import com.quavoto.video.base.BaseFm;
import com.quavoto.video.base.MyApplication;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;

public class BaseTest extends AppTest {

    /** Records what BaseFm hands its hooks; hosted in a plain activity. */
    public static class Fm extends BaseFm {
        /**
         * These stay null until the matching hook runs, so a null after a cancelled result shows
         * that the hook was not called.
         */
        String took, part, chose;

        @Override
        protected int getLayoutId() {
            return R.layout.test_act_share;
        }

        @Override
        protected void takePhotoResult(String path, String p) {
            took = path;
            part = p;
        }

        @Override
        protected void choosePhotoResult(String path) {
            chose = path;
        }

        /** Asks for a photo; the camera writes a picture to the EXTRA_OUTPUT it was given. */
        Intent shoot() throws Exception {
            // Passes a directory under the app's external files and the tag "part"; the test
            // expects that tag back unchanged as p.
            takePhoto(mContext.getExternalFilesDir("cam").getPath(), "part");
            Intent asked = shadowOf(getActivity()).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            // Writes a real 8x8 PNG where the camera would, so that BaseFm finds a picture when
            // the OK result arrives.
            png(mContext.getContentResolver().openOutputStream(asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
            return asked;
        }
    }

    static Fm fm() {
        Fm fm = new Fm();
        // commitNow attaches the fragment at once, so getActivity and mContext are ready when the
        // test goes on.
        Robolectric.setupActivity(Activity.class).getFragmentManager().beginTransaction().add(fm, "t").commitNow();
        return fm;
    }

    static void png(OutputStream out) throws Exception {
        // try (out) closes the stream even if compress throws, so the picture is complete before
        // BaseFm reads it.
        try (out) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void assertThum(String path) {
        // Pictures are handed on as copies under the thum directory of external storage, not as
        // the original file.
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory().getPath() + "/thum/"));
        assertTrue(new File(path).exists());
    }

    @Test
    public void takePhotoHandsThumCopyAndPart() throws Exception {
        Fm fm = fm();
        ShadowActivity s = shadowOf(fm.getActivity());
        // A cancelled capture must not call the hook. A second shoot then returns OK, and both the
        // copy path and the part tag must come through.
        s.receiveResult(fm.shoot(), RESULT_CANCELED, null);
        assertNull(fm.took);
        s.receiveResult(fm.shoot(), RESULT_OK, null);
        assertThum(fm.took);
        assertEquals("part", fm.part);
    }

    @Test
    public void choosePicHandsThumCopy() throws Exception {
        Fm fm = fm();
        ShadowActivity s = shadowOf(fm.getActivity());
        ContentResolver r = fm.getActivity().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "p.png");
        Uri pic = r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v); // a picture in the gallery
        png(r.openOutputStream(pic));
        // Runs the cancelled case first and the OK case second on the same fragment, so chose
        // stays null after the first round and is set after the second.
        for (int code : new int[] {RESULT_CANCELED, RESULT_OK}) {
            fm.choosePic();
            Intent asked = s.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            s.receiveResult(asked, code, new Intent().setData(pic));
            assertEquals(code == RESULT_OK, fm.chose != null);
        }
        assertThum(fm.chose);
    }

    static boolean logged(String tag, String prefix) {
        // Matching on a prefix checks only the start of each message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    @Test
    public void titleBarLeftFinishesNoNetworkToastsStartSetsUpUmengAndBugly() {
        assertEquals(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertTrue(logged("UMConfigure", "init"));
        assertTrue(logged("CrashReport", "[init]")); // this start called Bugly's initCrashReport
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID()); // "unknown" unless initialised

        Activity a = Robolectric.setupActivity(ToFeedbackAct.class);
        // The first launch happens with a network, so it must not show a toast.
        assertNull(getTextOfLatestToast());
        a.findViewById(R.id.view_simple_title_lin_left).performClick();
        assertTrue(a.isFinishing());
        // Clearing the active network before the second launch makes that launch find no
        // connection.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(ToFeedbackAct.class);
        assertEquals("网络状态不好哦", getTextOfLatestToast());
    }
}
