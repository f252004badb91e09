// Stand-in for the com.kwchina.applib app framework library: Glide loading with rounded-corner or circle cropping.
package com.kwchina.applib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class ImageLoaderUtil {
    public static void loadRoundImage(Context context, ImageView view, String url, RequestListener<String, GlideDrawable> listener, int radius) {
        int px = Math.round(radius * context.getResources().getDisplayMetrics().density);
        load(context, view, url, listener, new Shape(context, px));
    }

    public static void loadCircleImage(Context context, ImageView view, String url, RequestListener<String, GlideDrawable> listener) {
        load(context, view, url, listener, new Shape(context, -1));
    }

    private static void load(Context context, ImageView view, String url, RequestListener<String, GlideDrawable> listener, Shape shape) {
        Glide.with(context).load(url).transform(shape).listener(listener).into(view);
    }

    // Rounds the corners by radius px, or crops to a centred circle when radius is negative.
    private static class Shape extends BitmapTransformation {
        private final int radius;

        Shape(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap src, int outWidth, int outHeight) {
            int w = src.getWidth(), h = src.getHeight();
            if (radius < 0) {
                w = h = Math.min(w, h);
            }
            Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (out == null) {
                out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix m = new Matrix();
            m.setTranslate((w - src.getWidth()) / 2f, (h - src.getHeight()) / 2f);
            shader.setLocalMatrix(m);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            Canvas canvas = new Canvas(out);
            if (radius < 0) {
                canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            }
            return out;
        }

        @Override
        public String getId() {
            return "applib.Shape" + radius;
        }
    }
}
