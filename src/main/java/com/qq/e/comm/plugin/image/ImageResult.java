package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;

/**
 * A loaded image: type 1 is a bitmap, 2 a movie (an animated GIF), 3 a drawable.
 */
public class ImageResult {

    public static final int TYPE_BITMAP = 1;
    public static final int TYPE_MOVIE = 2;
    public static final int TYPE_DRAWABLE = 3;

    private final String url;
    private final int type;
    private final Bitmap bitmap;
    private final Movie movie;
    private final Drawable drawable;

    ImageResult(String url, Bitmap bitmap, Movie movie, Drawable drawable) {
        this.url = url;
        this.bitmap = bitmap;
        this.movie = movie;
        this.drawable = drawable;
        this.type = bitmap != null ? TYPE_BITMAP : movie != null ? TYPE_MOVIE : drawable != null ? TYPE_DRAWABLE : 0;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Movie getMovie() {
        return movie;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
