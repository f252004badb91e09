// Stand-in for the com.kwchina.applib app framework library: saves a JPEG-compressed copy of a picture.
package com.kwchina.applib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    public static String compressAndSave(String dir, String srcPath) {
        Bitmap bm;
        try (FileInputStream in = new FileInputStream(srcPath)) {
            bm = BitmapFactory.decodeStream(in);
        } catch (IOException | NullPointerException e) {
            return null;
        }
        if (bm == null) {
            return null;
        }
        try {
            File d = new File(dir);
            d.mkdirs();
            File out = File.createTempFile("img_", ".jpg", d);
            try (FileOutputStream os = new FileOutputStream(out)) {
                if (bm.compress(Bitmap.CompressFormat.JPEG, 70, os)) {
                    return out.getAbsolutePath();
                }
            }
            out.delete();
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            bm.recycle();
        }
    }
}
