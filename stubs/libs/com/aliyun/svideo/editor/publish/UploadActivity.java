// Stand-in for the Aliyun video upload screen: holds the app token handed to it.
package com.aliyun.svideo.editor.publish;

import android.app.Activity;

public class UploadActivity extends Activity {
    public static String appToke;
}
