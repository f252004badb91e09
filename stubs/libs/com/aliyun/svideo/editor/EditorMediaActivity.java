// Stand-in for the Aliyun video editor screen: a plain screen with a label.
package com.aliyun.svideo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.aliyun.svideo.editor.bean.AlivcEditInputParam;

/**
 * startImport ignores its AlivcEditInputParam and only opens this label screen, while the Aliyun
 * editor passes those settings on to the import screen it opens.
 */
public class EditorMediaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView label = new TextView(this);
        label.setText("视频编辑器（替身）");
        label.setGravity(Gravity.CENTER);
        setContentView(label);
    }

    public static void startImport(Context context, AlivcEditInputParam param) {
        Intent intent = new Intent(context, EditorMediaActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
