/*
 * Test screen whose text view, when tapped, opens the video editor's media import with a default
 * edit parameter object. Camera permission is asked for once, when the screen is created. Storage
 * is checked on every tap, and the editor opens only when storage is already granted. Both
 * requests use code 1000, and this class handles no permission result, so a storage grant takes
 * effect on the next tap.
 */
package com.quavoto.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.PermissionUtils;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.aliyun.svideo.editor.EditorMediaActivity;
import com.aliyun.svideo.editor.bean.AlivcEditInputParam;

public class TestEditVideoAct  extends Activity {

    private static final String INTENT_PARAM_KEY_ENTRANCE = "entrance";
    private static final String INTENT_PARAM_KEY_VALUE = "svideo";

    private static final int PERMISSION_REQUEST_CODE = 1000;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_act_share);

        TextView txt = findViewById(R.id.txt);

        // Camera permission is requested here, with request code 1000.
        if (!PermissionUtils.checkPermissionsGroup(TestEditVideoAct.this, PermissionUtils.PERMISSION_CAMERA)) {
            PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_CAMERA, PERMISSION_REQUEST_CODE);
        }

        // Every tap goes through addParam, so the storage check is repeated each time.
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addParam();
            }
        });

    }

    public void addParam(){
        // Storage is checked at tap time; without it a toast is shown, the permission is asked
        // for and the editor does not open.
        if (!PermissionUtils.checkPermissionsGroup(this, PermissionUtils.PERMISSION_STORAGE)) {
            ToastUtils.show(this, R.string.alivc_common_no_read_external_storage_permission);
            PermissionUtils.requestPermissions(this, PermissionUtils.PERMISSION_STORAGE, PERMISSION_REQUEST_CODE);
            return;
        }

        // No builder options are set, so the editor gets whatever defaults the builder supplies.
        AlivcEditInputParam param = new AlivcEditInputParam.Builder()
                .build();
        EditorMediaActivity.startImport(this, param);
    }
}
