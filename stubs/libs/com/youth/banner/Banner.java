// Stand-in for the Banner carousel: shows one image at a time through the loader and can auto-advance.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single full-size ImageView with no swiping, paging or indicator, unlike the real Banner,
 * whose slides are swipeable pages.
 */
public class Banner extends FrameLayout {
    private static final long DELAY_MS = 2500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader loader;
    private int index;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (started && !images.isEmpty()) {
                index = (index + 1) % images.size();
                show();
            }
            handler.postDelayed(this, DELAY_MS);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> list) {
        images.clear();
        images.addAll(list);
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        loader = imageLoader;
        return this;
    }

    public Banner start() {
        started = true;
        index = 0;
        show();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, DELAY_MS);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(next);
    }

    private void show() {
        if (images.isEmpty()) {
            imageView.setImageDrawable(null);
        } else if (loader != null) {
            loader.displayImage(getContext(), images.get(index), imageView);
        }
    }
}
