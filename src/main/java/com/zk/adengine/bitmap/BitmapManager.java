package com.zk.adengine.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_interfaces.AdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and keeps the images of one ad view: files are decoded once per path and scale, scaled by
 * the element's scale, and recycled together when the view goes.
 */
public class BitmapManager {
    private final HashMap<String, Image> cache = new HashMap<>();
    private int screenWidth;
    private int screenHeight;
    private int maxImages;
    private AdListener owner;

    /** The size of the screen the images are for. */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    /** At most this many images are kept; 0 keeps every image. */
    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    public void setOwner(AdListener owner) {
        this.owner = owner;
    }

    /** A short vibration through the owner. */
    public void vibrate(long milliseconds) {
        if (owner != null) {
            owner.onEvent(milliseconds);
        }
    }

    /** A new blank image. */
    public AdImage createImage(int width, int height, Bitmap.Config config) {
        return new Image(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config));
    }

    /** The image of a file, scaled by scale; its bitmap is null when the file can't be decoded. */
    public synchronized AdImage requestImage(String path, float scale, int flags) {
        String key = path + "@" + scale;
        Image image = cache.get(key);
        if (image == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null && scale != 1f && scale > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            image = new Image(bitmap);
            if (maxImages > 0 && cache.size() >= maxImages) {
                cache.clear();
            }
            cache.put(key, image);
        }
        return image;
    }

    /** Recycles every kept image. */
    public synchronized void recycleAll() {
        for (Map.Entry<String, Image> entry : cache.entrySet()) {
            Bitmap bitmap = entry.getValue().bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        cache.clear();
    }

    /** Recycles everything and lets go of the owner. */
    public void destroy() {
        recycleAll();
        owner = null;
    }

    /** An image around a bitmap that may be null. */
    public static class Image implements AdImage {
        private final Bitmap bitmap;

        public Image(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public int getWidth() {
            return bitmap != null ? bitmap.getWidth() : 0;
        }

        @Override
        public int getHeight() {
            return bitmap != null ? bitmap.getHeight() : 0;
        }
    }
}
