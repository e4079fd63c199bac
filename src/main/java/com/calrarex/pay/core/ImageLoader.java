package com.calrarex.pay.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network images into ImageViews with Glide. A placeholder id of -1 means none; the
 * placeholder also shows when the load fails.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        load(view, -1, url);
    }

    public static void load(ImageView view, int placeholder, String url) {
        Glide.with(view).load(url).apply(options(view, placeholder)).into(view);
    }

    public static void load(ImageView view, String url, Transformation<Bitmap> transformation) {
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(transformation)).into(view);
    }

    /**
     * Loads with no placeholder or error image. listener and transformation may be null.
     */
    public static void loadNoPlaceholder(ImageView view, String url, RequestListener<Drawable> listener,
                                         Transformation<Bitmap> transformation) {
        RequestBuilder<Drawable> builder = Glide.with(view).load(url).listener(listener);
        if (transformation != null) {
            builder = builder.apply(RequestOptions.bitmapTransform(transformation));
        }
        builder.into(view);
    }

    /**
     * Decodes as a still bitmap (the first frame of a GIF).
     */
    public static void loadAsBitmap(ImageView view, String url) {
        loadAsBitmap(view, -1, url);
    }

    public static void loadAsBitmap(ImageView view, int placeholder, String url) {
        Glide.with(view).asBitmap().load(url).apply(options(view, placeholder)).into(view);
    }

    /** The placeholder goes in as a Drawable: Glide's own lookup of an id needs the appcompat library. */
    private static RequestOptions options(ImageView view, int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != -1) {
            Drawable image = view.getResources().getDrawable(placeholder);
            options = options.placeholder(image).error(image);
        }
        return options;
    }
}
