/*
 * Shows a text label whose optional image is placed as a compound drawable on one side of the
 * TextView, and swaps text and background colors while the view is pressed. setAttribute only
 * records values into fields. bind later calls loadImage, which reads the image source and
 * drawable position to fetch the image from a local resource or through the shared image loader.
 * onPressDown applies the pressed values captured by setAttribute, and onPressUp restores the base
 * widget's defaultTextColor, gradient and background color.
 */
package com.bytedance.adsdk.ugeno.widget.drawabletext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.ImageLoaderFactory;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.bytedance.adsdk.ugeno.util.ResourceIds;
import com.bytedance.adsdk.ugeno.util.ValueParser;
import com.bytedance.adsdk.ugeno.widget.text.TextBaseWidget;
import com.common.decrypt_string;

public class TextWidget extends TextBaseWidget {
    private String labelText;
    /**
     * Pressed text color; it is applied only when hasTextColor shows the attribute was actually
     * given.
     */
    private int textColor;
    private String imageUrl;
    /**
     * Pressed background is colorRef when pressedUseGradient is true, otherwise plainColor.
     */
    private ValueParser.GradientInfo colorRef;
    private int plainColor;
    private String fontFamily;
    /**
     * Starts with a decoded default; setCompoundDrawable falls back to the left slot for any value
     * that matches none of its three names.
     */
    private String drawablePosition = decrypt_string.decrypt(new int[]{46527, 205, 208, 200});
    private boolean hasTextColor;
    /**
     * Set once a pressed background attribute is parsed, so a press never paints an unset
     * background.
     */
    private boolean hasColorApplied;
    private boolean pressedUseGradient;

    public TextWidget(Context context) {
        super(context);
    }

    @Override
    public void bind() {
        super.bind();

        // Runs on each bind after the base bind, so a changed image source is reloaded.
        loadImage();

    }

    @Override
    protected void onPressDown() {
        super.onPressDown();
        // Without a pressed text color the press leaves the text color alone.
        if (this.hasTextColor) {
            ((TextView) this.view).setTextColor(this.textColor);
        }
        if (this.hasColorApplied) {
            if (this.pressedUseGradient)
                this.applyGradient(this.colorRef);
            else {
                this.setSolidColor(this.plainColor);
            }
        }
    }

    @Override
    protected void onPressUp() {
        super.onPressUp();
        if (this.hasTextColor) {
            ((TextView) this.view).setTextColor(this.defaultTextColor);
        }
        // Restores the base class's normal background, gradient or solid, mirroring the choice
        // made in onPressDown.
        if (this.hasColorApplied) {
            if (this.useGradient)
                this.applyGradient(this.gradientColors);
            else
                this.setSolidColor(this.backgroundColor);
        }
    }

    private void setCompoundDrawable(Drawable drawable) {
        // A failed or empty load leaves the drawables cleared by loadImage.
        if (drawable == null) {
            return;
        }
        // Uses intrinsic bounds so the drawable keeps its own size, and the other three slots are
        // cleared each time.
        if (drawablePosition.equals(decrypt_string.decrypt(new int[]{49368, 170, 183, 175, 135, 170, 189, 174, 189, 170, 171, 189}))) {
            ((TextView) this.view).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (drawablePosition.equals(decrypt_string.decrypt(new int[]{41084, 31, 19, 16, 9, 17, 18}))) {
            ((TextView) this.view).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else if (drawablePosition.equals(decrypt_string.decrypt(new int[]{2444, 239, 227, 224, 249, 225, 226, 211, 254, 233, 250, 233, 254, 255, 233}))) {
            ((TextView) this.view).setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else {
            ((TextView) this.view).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }


    private void loadImage() {
        // A null or empty source keeps whatever drawables are already set.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ((TextView) this.view).setCompoundDrawables(null, null, null, null);
        if (this.imageUrl.startsWith(decrypt_string.decrypt(new int[]{45056, 108, 111, 99, 97, 108, 58, 47, 47}))) {
            try {
                // replace swaps every occurrence of the prefix, not just the leading one; the rest
                // is looked up as a drawable resource name.
                String localPath = this.imageUrl.replace(decrypt_string.decrypt(new int[]{45056, 108, 111, 99, 97, 108, 58, 47, 47}), decrypt_string.decrypt(new int[]{24156}));
                Drawable drawable = Dimens.loadDrawable(this.context, ResourceIds.getDrawableId(this.context, localPath));
                setCompoundDrawable(drawable);
            } catch (Throwable e) {
                // the local resource could not be loaded; the text stays without a drawable
            }
        } else {
            // The callback may arrive off the UI thread, hence the hop through runOnMain before
            // touching the view.
            ImageLoaderFactory.getInstance().getImageLoader().load(this.dataSource, this.imageUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(final Bitmap bitmap) {
                    // A null bitmap leaves the drawables cleared.
                    if (bitmap == null)
                        return;
                    Dimens.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Passing the resources lets the bitmap be scaled for the screen
                            // density.
                            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            setCompoundDrawable(drawable);
                        }
                    });
                }
            });
        }
    }


    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);

        if (key.equals(decrypt_string.decrypt(new int[]{44048, 116, 121, 98, 117, 115, 100, 121, 127, 126}))) {
            this.drawablePosition = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{57775, 199, 198, 200, 199, 195, 198, 200, 199, 219, 251, 202, 215, 219, 236, 192, 195, 192, 221}))
                || key.equals(decrypt_string.decrypt(new int[]{7824, 248, 249, 247, 248, 252, 249, 247, 248, 228, 245, 244, 196, 245, 232, 228, 211, 255, 252, 255, 226}))) {
            // Two different keys both set the pressed text color.
            this.textColor = ValueParser.parseColor(value);
            hasTextColor = true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{40927, 183, 182, 184, 183, 179, 182, 184, 183, 171, 157, 190, 188, 180, 184, 173, 176, 170, 177, 187, 156, 176, 179, 176, 173}))) {
            // A prefixed value is parsed as a gradient; anything else is parsed as a single color.
            if (ValueParser.isPrefixed(value)) {
                this.pressedUseGradient = true;
                this.colorRef = ValueParser.parseGradient(value);
            } else {
                this.plainColor = ValueParser.parseColor(value);
                this.pressedUseGradient = false;
            }
            hasColorApplied = true;
        } else if (key.equals(decrypt_string.decrypt(new int[]{42310, 46, 47, 33, 46, 42, 47, 33, 46, 50, 15, 43, 39, 33, 35}))) {
            this.fontFamily = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{60822, 254, 255, 241, 254, 250, 255, 241, 254, 226, 212, 247, 245, 253, 241, 228, 249, 227, 248, 242, 223, 251, 247, 241, 243}))) {
            this.labelText = value;
        } else if (key.equals(decrypt_string.decrypt(new int[]{22471, 174, 170, 166, 160, 162}))) {
            this.imageUrl = value;
        }

    }


}
