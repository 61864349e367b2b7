package com.qq.e.comm.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;

import java.io.File;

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
    private final File file;
    private final boolean fromCache;

    ImageResult(String url, Bitmap bitmap, Movie movie, Drawable drawable, File file, boolean fromCache) {
        this.url = url;
        this.bitmap = bitmap;
        this.movie = movie;
        this.drawable = drawable;
        this.file = file;
        this.fromCache = fromCache;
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

    /** The image's file: the loaded file, or the disk copy of a downloaded URL. */
    public File getFile() {
        return file;
    }

    /** Served from the loader's memory or disk cache instead of being fetched. */
    public boolean isFromCache() {
        return fromCache;
    }
}
