package com.telmetix.ayg.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loading through Glide. A load for a screen that is already closing is skipped, since Glide
 * refuses to start one for a destroyed activity. A placeholder of 0 means none.
 */
public class GlideLoadUtils {

    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    /** Centre-cropped into the view, with the placeholder shown while loading and on error. */
    public void loadImageCrop(Context context, String url, ImageView imageView, int placeholderRes) {
        if (isGone(context)) return;
        Glide.with(context).load(url).centerCrop().placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public void glideLoad(Context context, String url, ImageView imageView, int placeholderRes) {
        if (isGone(context)) return;
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public void glideLoad(Context context, String url, ImageView imageView) {
        glideLoad(context, url, imageView, 0);
    }

    /**
     * Shows the image (a resource id or a url) at the given width, the view's height following the
     * image's proportions.
     */
    public void loadImageResize(Context context, Object model, final ImageView imageView, final int widthPx) {
        if (isGone(context)) return;
        Glide.with(context).asBitmap().load(model).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = widthPx;
                params.height = widthPx * resource.getHeight() / resource.getWidth();
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(resource);
            }
        });
    }

    private static boolean isGone(Context context) {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
