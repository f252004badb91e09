/*
 * Lets fragments obtain an image from the camera through takePhoto or from the gallery through
 * choosePic. onActivityResult tells the two replies apart by request code, 3 for the camera and 4
 * for the gallery. Each path compresses the image into a thum folder at the external storage root
 * and passes the new path to the takePhotoResult or choosePhotoResult hook, which subclasses
 * override. takePhoto must run before its result arrives, because it sets file, photoUri and
 * takePhotoPart, which the result step reads. onResume and onPause also report page start and end
 * to Umeng.
 */
package com.quavoto.video.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.kwchina.applib.base.MvcBaseFragment;
import com.kwchina.applib.utils.ImageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseFm extends MvcBaseFragment {
    protected final int IMAGE_REQUEST_CODE_FM = 4;
    private final int CODE_TAKE_PHOTO_FM = 3;
    private String takePhotoPart;
    private String suffix = ".png";
    /**
     * file and photoUri hold the target of the latest takePhoto call, so a second call before the
     * first result arrives overwrites them.
     */
    private File file;
    private Uri photoUri;

    /**
     * dir is the directory for the photo. part is handed back unchanged to takePhotoResult.
     */
    protected void takePhoto(String dir, String part) {
        takePhotoPart = part;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name has one-second resolution, so two photos taken within the same second in the
        // same dir get the same file.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        file = new File(dir, fileName + suffix);
        Uri outPutUri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android7.0以上通过MediaStore获取Uri
            // The media store refuses a path from apps on Android 10+, so the camera writes into the
            // store's own entry, which onActivityResult copies into file.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            outPutUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // photoUri is only set on Android 7.0 and above; on older devices it stays null, the
            // copy step below is skipped, and the camera writes straight into file.
            photoUri = outPutUri;
        } else {
            outPutUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startActivityForResult(intent, CODE_TAKE_PHOTO_FM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so neither hook is called.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_TAKE_PHOTO_FM) {
                // The camera wrote into the media store entry, and its bytes are copied into file
                // in 8 KB chunks until read returns no more data; a failed copy is only printed.
                if (photoUri != null && file != null) {
                    try (InputStream in = mContext.getContentResolver().openInputStream(photoUri);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no file on disk, the method returns and takePhotoResult is not called.
                if (null == file || !file.exists()) {
                    return;
                }
                String path = file.getAbsolutePath();
                // The compressed copy goes under the external storage root in thum, and its path,
                // not the original, is what the hook receives.
                String pathSd = Environment.getExternalStorageDirectory().getPath() + "/thum/";
                String saveP = ImageUtil.compressAndSave(pathSd, path);
                // part is the value given to takePhoto, so a subclass can tell which request this
                // photo answers.
                takePhotoResult(saveP, takePhotoPart);
            } else if (requestCode == IMAGE_REQUEST_CODE_FM) {
                // A null data, a null cursor or a missing column is caught here, and
                // choosePhotoResult is then not called. The cursor is closed either way.
                Cursor cursor = null;
                try {
                    Uri imgUri = data.getData();
                    String[] pro = {MediaStore.Images.Media.DATA};
                    //根据Uri获取图片的地址
                    cursor = mContext.getContentResolver().query(imgUri, pro, null, null, null);
                    // The result of moveToFirst is not checked, so an empty result makes getString
                    // throw, and that exception is caught below.
                    cursor.moveToFirst();
                    int col = cursor.getColumnIndex(pro[0]);
                    String imgPath = cursor.getString(col);
                    String pathSd = Environment.getExternalStorageDirectory().getPath() + "/thum/";
                    imgPath = ImageUtil.compressAndSave(pathSd, imgPath);

                    choosePhotoResult(imgPath);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }


    /**
     * The picked image comes back through onActivityResult with IMAGE_REQUEST_CODE_FM.
     */
    public void choosePic() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE_FM);
    }


    protected void takePhotoResult(String path, String part) {
    }

    protected void choosePhotoResult(String path) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every subclass reports the same page name, "fragment", so analytics cannot tell
        // fragments apart.
        MobclickAgent.onPageStart("fragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("fragment");
    }
}
