/*
 * An image node that can swap between exactly two frames. Template parsing stores two URL strings,
 * which callers read back through the getters. Frames are supplied as bitmaps through setFrames,
 * and showFirstFrame or showSecondFrame then size the node to the chosen frame and display it.
 * When no bitmap pair is set, both show methods fall back to a pair of drawable resource ids, and
 * with neither they do nothing.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.common.decrypt_string;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

/**
 * the native image view
 */
public class AdFrameImageView extends NativeImage {
    /**
     * Fallback pair of drawable resource ids, read only when no bitmap pair is present; a length
     * other than two is ignored.
     */
    private int[] frameResIds;
    private Bitmap frames[];

    private String firstUrl, secondUrl;
    private int firstUrlAttrId, secondUrlAttrId;

    public AdFrameImageView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);

        StringLoader stringLoader = vafContext.getStringLoader();
        // Attribute ids are looked up once by name from the context's string table, so
        // setAttribute can compare integer keys.
        firstUrlAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{48388, 119, 112, 101, 112, 97, 53, 87, 118, 103}), false);
        secondUrlAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{13258, 185, 190, 171, 190, 175, 248, 153, 184, 169}), false);
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void showFirstFrame() {
        // Bitmaps take priority over resource ids. The auto dimensions are set from the frame's
        // pixel size before the bitmap, so a 120x40 frame makes the node measure 120 by 40.
        if (frames != null && frames.length == 2) {
            super.setAutoDimX(frames[0].getWidth());
            super.setAutoDimY(frames[0].getHeight());
            setBitmap(frames[0]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    // The drawable is loaded from resources on each call, and its intrinsic size
                    // becomes the node's auto size. A missing context, resources object or
                    // drawable leaves the current image unchanged.
                    Drawable drawable = resources.getDrawable(frameResIds[0]);
                    if (drawable != null) {
                        super.setAutoDimX(drawable.getIntrinsicWidth());
                        super.setAutoDimY(drawable.getIntrinsicHeight());
                        NativeImage nativeImage = this;
                        nativeImage.setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    public void showSecondFrame() {
        if (frames != null && frames.length == 2) {
            super.setAutoDimX(frames[1].getWidth());
            super.setAutoDimY(frames[1].getHeight());
            setBitmap(frames[1]);
        } else if (frameResIds != null && frameResIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(frameResIds[1]);
                    if (drawable != null) {
                        super.setAutoDimX(drawable.getIntrinsicWidth());
                        super.setAutoDimY(drawable.getIntrinsicHeight());
                        NativeImage nativeImage = this;
                        nativeImage.setImageDrawable(drawable, false);
                    }
                }
            }
        }

    }

    @Override
    protected boolean setAttribute(int key, String value) {
        // String keys not handled by the parent are matched against the two URL ids. The URLs are
        // only stored here, not loaded, and any other key reports false.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (firstUrlAttrId == key) {
                firstUrl = value;
            } else if (secondUrlAttrId == key) {
                secondUrl = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    public void setFrames(Bitmap[] frames) {
        // 仅接受恰好两帧
        if (frames != null && frames.length == 2) {
            // The array is kept by reference, so later changes to its elements show up in the next
            // show call.
            this.frames = frames;
        }
    }


    public static class FrameImageViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdFrameImageView(context, viewCache);
        }
    }
}
