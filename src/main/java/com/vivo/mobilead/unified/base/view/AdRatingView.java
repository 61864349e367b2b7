/*
 * Adapts a NativeRatingView to template parsing. The attribute setters collect star width, height,
 * gap, mode and rating value into fields, and onParseValueFinished scales the sizes and hands
 * everything to the native view in one pass. Sizes arrive in three forms: RP values through
 * setRPAttribute, plain int or float values converted with Utils.dp2px, and string expressions
 * that are parked in the view cache. The fields hold unscaled pixels until onParseValueFinished
 * multiplies them by the scale factor.
 */
package com.vivo.mobilead.unified.base.view;

import com.common.decrypt_string;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * the native rating view
 */
public class AdRatingView extends NativeViewBase {
    private NativeRatingView nativeRating;
    private int ratingWidth, ratingHeight;
    private int ratingDivider;
    /**
     * Defaults used when the template omits them: a rating of 4 and mode 1.
     */
    private float rating = 4f;
    private int ratingMode = 1;

    private int ratingWidthAttrId, ratingHeightAttrId, ratingDividerAttrId, ratingModeAttrId,
            ratingAttrId;

    public AdRatingView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);

        nativeRating = new NativeRatingView(vafContext.forViewConstruction());
        __mNative = nativeRating;
        nativeRating.setDynamicCondition(vafContext.getDynamicCondition());
        nativeRating.setViewBase(this);

        StringLoader stringLoader = vafContext.getStringLoader();
        ratingWidthAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{25105, 99, 112, 101, 120, 127, 118, 70, 120, 117, 101, 121}), false);
        ratingHeightAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{58949, 55, 36, 49, 44, 43, 34, 13, 32, 44, 34, 45, 49}), false);
        ratingDividerAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{62169, 171, 184, 173, 176, 183, 190, 157, 176, 175, 176, 189, 188, 171}), false);
        ratingModeAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{18432, 115, 101, 108, 101, 99, 116, 101, 100, 82, 97, 116, 105, 110, 103, 67, 111, 117, 110, 116}), false);
        ratingAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{17433, 107, 120, 109, 112, 119, 126, 84, 118, 125, 124}), false);
    }


    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        nativeRating.setClickArea(mClickArea);
        // Sizes are scaled at the end of parsing and fractions are truncated. For example, a 20 px
        // width with a factor of 1.5 gives (int) 30.0 = 30, while 15 px at 1.5 gives 22.
        nativeRating.setRatingWidth((int) (ratingWidth * scaleFactor));
        nativeRating.setRatingHeight((int) (ratingHeight * mScaleFactor));
        nativeRating.setRatingDivider((int) (ratingDivider * mScaleFactor));
        nativeRating.setRatingMode(this.ratingMode);
        nativeRating.setRating(rating);
    }

    @Override
    protected boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        // For the size and mode keys, a string is used only when Utils.isEL accepts it, in which
        // case it goes to mViewCache with type code 1. A string that fails that check is dropped,
        // yet the key is still reported as handled.
        if (!ret) {
            if (ratingWidthAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, ratingWidthAttrId, value, 1);
                }
            } else if (ratingHeightAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, ratingHeightAttrId, value, 1);
                }
            } else if (ratingDividerAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, ratingDividerAttrId, value, 1);
                }
            } else if (ratingModeAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, ratingModeAttrId, value, 1);
                }
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        // RP values go through rp2px and overwrite whatever an int, float or earlier RP value
        // stored. The mode and the rating are not accepted in this form.
        if (!ret) {
            if (ratingWidthAttrId == key) {
                this.ratingWidth = rp2px(value);
            } else if (ratingHeightAttrId == key) {
                this.ratingHeight = rp2px(value);
            } else if (ratingDividerAttrId == key) {
                this.ratingDivider = rp2px(value);
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    public static class RatingViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdRatingView(context, viewCache);
        }
    }

    @Override
    protected boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // Plain int sizes are treated as dp and converted immediately with Utils.dp2px, so the
            // stored field is in pixels before scaling.
            if (ratingWidthAttrId == key) {
                this.ratingWidth = Utils.dp2px(value);
            } else if (ratingHeightAttrId == key) {
                this.ratingHeight = Utils.dp2px(value);
            } else if (ratingDividerAttrId == key) {
                this.ratingDivider = Utils.dp2px(value);
            } else {
                // the mode is stored, but the attribute is still reported as unhandled
                if (ratingAttrId == key) {
                    this.ratingMode = value;
                }
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    protected boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // Float values handle the same three sizes. The float under ratingModeAttrId sets the
            // displayed rating rather than the mode; for example, 3.5 is stored unchanged in
            // rating.
            if (ratingWidthAttrId == key) {
                this.ratingWidth = Utils.dp2px(value);
            } else if (ratingHeightAttrId == key) {
                this.ratingHeight = Utils.dp2px(value);
            } else if (ratingDividerAttrId == key) {
                this.ratingDivider = Utils.dp2px(value);
            } else if (ratingModeAttrId == key) {
                this.rating = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }
}
