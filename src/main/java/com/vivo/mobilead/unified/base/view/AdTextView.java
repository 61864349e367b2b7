/*
 * Adapts a NativeTextView for ad templates. The setAttribute and setRPAttribute overloads collect
 * text, color, style, size, spacing and limit values into fields, deferring expression strings to
 * the view cache, and onParseValueFinished applies them all to the native view and sets the text.
 * bindAd then picks which of the template's text variants to show for a given ad, sets a solid or
 * image background, and replaces the text with the ad's own title when one exists. Most keys are
 * fixed integer ids; the custom keys are ids resolved from the string table in the constructor.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.ItemInfo;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdEventReporter;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

/**
 * the native text view
 */
public class AdTextView extends NativeViewBase {
    private NativeTextView nativeTextView;
    private String text;
    private String bgUrl;
    private int bgColor;
    private int textColor = 0xff000000;
    private boolean isHtml = false;
    private float lineSpacingMultiplier = 1;
    private float lineSpacingExtra = 0.f;
    private int textStyle; // value: bold(1) and italic(2)
    /**
     * NaN means no line height was set, and setRealText then uses plain text instead of the line
     * height builder.
     */
    private float lineHeight = Float.NaN;
    /**
     * MAX_VALUE and -1 are unset markers, and onParseValueFinished skips any limit still at its
     * marker.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int maxEms = -1;

    /**
     * Created on first need and reused for later setRealText calls, so repeated text updates do
     * not allocate a new builder.
     */
    protected NativeText.VVLineHeightSpannableStringBuilder lineHeightText;

    public int scaleType = 1;

    private String titleText, subText, defaultText, fallbackText;
    /**
     * Passed to AdEventReporter.getItemInfo in bindAd; set it with setDisplayStyle before binding.
     */
    private int displayStyle = 5;

    /**
     * strokeWidth is the value onParseValueFinished passes to applyTextSize, after scaling; a
     * maxLines of 0 leaves the line count unset.
     */
    private int strokeWidth, maxLines, ellipsize = -1;

    private int textAttrId, clickAttrId, bgColorAttrId, bgUrlAttrId,
            titleAttrId, subAttrId, fallbackAttrId, altAttrId;

    public AdTextView(VafContext vafContext, ViewCache viewCache) {
        super(vafContext, viewCache);

        nativeTextView = new NativeTextView(vafContext.forViewConstruction());
        __mNative = nativeTextView;
        nativeTextView.setDynamicCondition(vafContext.getDynamicCondition());
        nativeTextView.setViewBase(this);

        StringLoader stringLoader = vafContext.getStringLoader();
        // Custom attribute ids are resolved once by name from the context's string table, so
        // setAttribute compares them as integers alongside the fixed hash keys.
        textAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{39571, 224, 231, 242, 231, 246, 162, 209, 244, 218, 254, 244}), false);
        clickAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{60512, 19, 20, 1, 20, 5, 82, 34, 7, 41, 13, 7}), false);
        bgColorAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{2944, 243, 244, 225, 244, 229, 177, 194, 231}), false);
        bgUrlAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{34390, 37, 34, 55, 34, 51, 100, 20, 49}), false);
        titleAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{49008, 20, 21, 4, 17, 25, 28}), false);
        subAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{7189, 122, 101, 112, 123}), false);
        fallbackAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{19066, 30, 21, 13, 20, 22, 21, 27, 30}), false);
        altAttrId = stringLoader.getStringId(decrypt_string.decrypt(new int[]{52476, 157, 140, 140, 147, 149, 146, 136, 145, 153, 146, 136}), false);
    }


    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        nativeTextView.setClickArea(mClickArea);

        // In right-to-left layouts, the template gravity is mirrored before it is mapped to
        // Android gravity below.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        nativeTextView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // maxEms wins over the width and height limits: when it is set, maxWidth and maxHeight are
        // not applied even if given.
        if (maxEms != -1) {
            nativeTextView.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeTextView.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeTextView.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }
        nativeTextView.applyTextSize(0, strokeWidth * mScaleFactor);

        nativeTextView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeTextView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeTextView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeTextView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));

        nativeTextView.setTextColor(textColor);

        // textStyle bits map to paint flags: 1 adds 32, 8 adds 16 and 4 adds 8, which in
        // android.graphics.Paint are the fake bold, strike-through and underline flags. For
        // example, textStyle 9 gives anti-alias, fake bold and strike-through.
        int textFlag = Paint.ANTI_ALIAS_FLAG;
        if ((textStyle & Typeface.BOLD) != 0) {
            textFlag |= 32;
        }
        if ((textStyle & 8) != 0) {
            textFlag |= 16;
        }
        if ((textStyle & 4) != 0) {
            textFlag |= 8;
        }

        nativeTextView.setPaintFlags(textFlag);

        // A typeface style is set only when the italic bit is present, and it then carries the
        // bold bit too. textStyle 3 gives typeface style BOLD_ITALIC, while bold alone relies on
        // the fake bold flag.
        if ((textStyle & Typeface.ITALIC) != 0) {
            nativeTextView.applyTypeface(null, textStyle & Typeface.BOLD_ITALIC);
        }

        if (maxLines > 0) {
            nativeTextView.setLines(maxLines);
        }

        // ellipsize defaults to -1 (unset), so text is truncated only when the template sets it;
        // 0 is TruncateAt.START. A value past the enum's length throws.
        if (ellipsize >= 0) {
            nativeTextView.setEllipsize(TextUtils.TruncateAt.values()[ellipsize]);
        }

        // Template gravity bits are translated one axis at a time, and the first match wins on
        // each axis. Bits 1, 2 and 4 give left, right and center horizontal; bits 8, 0x10 and 0x20
        // give top, bottom and center vertical. For example, 0x24 becomes CENTER_HORIZONTAL |
        // CENTER_VERTICAL, and 0 leaves gravity at 0.
        int gravity = 0;

        if ((mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }

        nativeTextView.setGravity(gravity);
        nativeTextView.applyLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

        // Text set by the template is shown; an empty or missing value falls back to a fixed
        // decoded string.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText(decrypt_string.decrypt(new int[]{17486}));
        }
    }


    // keys are hash ids of the attribute names
    @Override
    protected boolean setAttribute(int key, String value) {
        // Each handled key either stores a literal in a field or, for expression values, hands the
        // string to mViewCache with a type code. A handled key returns true even when nothing is
        // stored, and unknown keys return false.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
            } else if (-675792745 == key) {
                // 不支持
            } else if (-1003668786 == key) {
                // These four keys go to mViewCache whatever the string is; the int, float and RP
                // setters below are where the same keys set fields.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (textAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    bgUrl = value;
                }
            } else if (clickAttrId == key) {
                // clickAttrId accepts only expressions; a literal string is dropped but still
                // reported as handled.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (bgColorAttrId == key) {
                // Background color and URL strings always go to mViewCache with type code 3,
                // without checking Utils.isEL.
                mViewCache.put(this, key, value, 3);
            } else if (bgUrlAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (titleAttrId == key) {
                // The four text variants here are literals that bindAd chooses between;
                // expressions are deferred instead.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    titleText = value;
                }
            } else if (subAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    subText = value;
                }
            } else if (fallbackAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    defaultText = value;
                }
            } else if (altAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    fallbackText = value;
                }
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }


    @Override
    protected boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            // ret starts true and only the final else resets it, so any matched key reports as
            // handled.
            ret = true;
            if (-1003668786 == key) {
                strokeWidth = rp2px(value);
            } else if (-906066005 == key) {
                maxHeight = rp2px(value);
            } else if (-515807685 == key) {
                // RP sizes are converted with rp2px and stored as pixels. lineHeight is scaled
                // again in setRealText, and maxWidth or maxHeight in onParseValueFinished.
                lineHeight = rp2px(value);
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Converts HTML when isHtml is set, then either wraps the text in the line height builder with
     * lineHeight times mScaleFactor or sets it directly. For example, lineHeight 20 at scale 1.5
     * passes 30.
     */
    protected void setRealText(String text) {
        CharSequence charSequence = text;
        if (this.isHtml) {
            charSequence = Html.fromHtml(text);
        }
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightText == null) {
                lineHeightText = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightText.setContent(charSequence, lineHeight * mScaleFactor);
            nativeTextView.setText(lineHeightText);
        } else {
            nativeTextView.setText(charSequence);
        }
    }

    public static class TextViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }

    public void setDisplayStyle(int displayStyle) {
        this.displayStyle = displayStyle;
    }

    /**
     * Stops early when there is no ad or no context. Otherwise, ReportHelper.getTextType selects
     * the text: 1 gives the title, 2 the sub text, 3 a valid bidding fallback title or else
     * defaultText, 4 fallbackText, and any other value a fixed decoded string.
     */
    public void bindAd(AdItem adItem) {
        if (adItem == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }

        int adDataType = ReportHelper.getTextType(context, adItem);
        String text = decrypt_string.decrypt(new int[]{35037});
        if (adDataType == 1) {
            text = titleText;
        } else if (adDataType == 2) {
            text = subText;
        } else if (adDataType == 3) {
            AdConfig adConfig = adItem.getBidding();
            if (ReportHelper.isBiddingValid(adConfig)) {
                if (adConfig != null) {
                    String fallbackTitle = adConfig.getFallbackTitle();
                    if (!TextUtils.isEmpty(fallbackTitle)) {
                        text = fallbackTitle;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = defaultText;
            }
        } else if (adDataType == 4) {
            text = fallbackText;
        }
        // The choice is kept in this.text, so a later onParseValueFinished call shows it too.
        this.text = text;

        String url = bgUrl;
        int bg = bgColor;
        // A background color of 0 counts as unset and is replaced by a fixed parsed color.
        if (bg == 0) {
            bg = ColorUtils.parseColor(decrypt_string.decrypt(new int[]{58833, 242, 183, 183, 183, 183, 183, 183}));
        }
        final int finalBg = bg;
        // Without a URL, the solid color is used. With one, the image is loaded through a
        // callback: on success the color is cleared to 0 before the bitmap or GIF data is set, and
        // on failure the solid color is used instead.
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            nativeTextView.setTvBg(finalBg);
        } else {
            ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onGifLoaded(String url, byte[] byteArray, File file) {
                    super.onGifLoaded(url, byteArray, file);
                    nativeTextView.setTvBg(0);
                    nativeTextView.setPicBgData(byteArray, file);
                }

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    nativeTextView.setTvBg(0);
                    nativeTextView.setPicBg(bitmap);
                }

                @Override
                public void onFailed(VivoAdError galbeTecError) {
                    nativeTextView.setTvBg(finalBg);
                }
            });
        }
        ItemInfo itemInfo = AdEventReporter.getItemInfo(mContext.forViewConstruction(),
                adItem, displayStyle, 1);
        // The title from AdEventReporter.getItemInfo overrides the chosen text whenever it is
        // non-empty, while this.text keeps the template choice.
        if (itemInfo == null || com.vivo.advv.TextUtils.isEmpty(itemInfo.getTitle())) {
            setRealText(text);
        } else {
            setRealText(itemInfo.getTitle());
        }
    }

    @Override
    protected boolean setRPAttribute(int key, float value) {
        // Float RP values cover only text size and line height; other keys fall through as
        // unhandled.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                strokeWidth = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    protected boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // For int values, sizes are converted from dp with Utils.dp2px, while colors, style
            // bits and counts are stored as given; isHtml is true for any positive value.
            if (-1003668786 == key) {
                strokeWidth = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                textColor = value;
            } else if (-1048634236 == key) {
                textStyle = value;
            } else if (102977279 == key) {
                maxLines = value;
            } else if (1554823821 == key) {
                ellipsize = value;
            } else if (506010071 == key) {
                isHtml = value > 0;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (390232059 == key) {
                // This key sets maxLines on the native view right away rather than through a
                // field, unlike the 102977279 key, whose value onParseValueFinished applies with
                // setLines.
                nativeTextView.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (bgColorAttrId == key) {
                bgColor = value;
            } else if (bgUrlAttrId == key) {
                // ignore
            } else {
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
            if (-1003668786 == key) {
                // Float text sizes are rounded to whole dp before conversion, so 13.6 becomes 14
                // dp, whereas lineHeight keeps the fraction.
                strokeWidth = Utils.dp2px(Math.round(value));
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (506010071 == key) {
                isHtml = value > 0;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }
}
