/*
 * Builds a container view backed by YogaLayout and feeds flex settings into its YogaNode.
 * createView creates the layout and stores its node, so fireInitEvent has to run before bind or
 * applyPadding, which both dereference that node. setAttribute only records five container values
 * in fields; bind later pushes them onto the node, and applyPadding writes the four paddings to
 * it. Background images become an ImageView inserted at child index 0, and the nested
 * LayoutAttributes parses per-child keys into YogaLayout.LayoutParams.
 */
package com.bytedance.adsdk.ugeno.yoga.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.ImageLoaderFactory;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.container.ViewContainer;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.bytedance.adsdk.ugeno.util.NumberParser;
import com.bytedance.adsdk.ugeno.yoga.YogaEdge;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaNode;
import com.bytedance.adsdk.ugeno.yoga.ci;
import com.bytedance.adsdk.ugeno.yoga.ln;
import com.bytedance.adsdk.ugeno.yoga.ns;
import com.bytedance.adsdk.ugeno.yoga.p;
import com.bytedance.adsdk.ugeno.yoga.u_2;
import com.common.decrypt_string;

public class YogaComponent extends ViewContainer<YogaLayout> {

    /**
     * Assigned only in fireInitEvent, so it is null until the view has been created.
     */
    private YogaNode yogaNode;

    /**
     * These are the defaults bind uses when setAttribute never received the matching name.
     */
    private ci alignItems = ci.z;
    private p justifyContent = p.u;
    private ln overflow = ln.u;
    private u_2 width = u_2.ci;
    private u_2 height = u_2.ci;

    @Override
    public ViewContainer.LayoutAttributes applyTransform() {
        // Each call returns a new, empty attribute set.
        return updateContentDescription();
    }

    @Override
    public View createView() {
        return fireInitEvent();
    }

    public YogaComponent(Context context) {
        super(context);
    }

    public YogaLayout fireInitEvent() {
        YogaLayout yogaLayout = new YogaLayout(context);
        yogaLayout.u(this);
        // The node is kept so that later attribute and padding calls can reach it without going
        // through the view.
        yogaNode = yogaLayout.getYogaNode();
        return yogaLayout;
    }

    @Override
    protected void loadRemoteImage() {
        // With blur on, the bitmap arrives in a callback, is blurred with the radius truncated to
        // an int, and is shown through setBackgroundDrawable. A null bitmap or a null blur result
        // leaves the background unchanged.
        if (blurEnabled) {
            ImageLoaderFactory.getInstance().getImageLoader().load(dataSource, backgroundUrl, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        final Bitmap blurBitmap = Dimens.blur(context, bitmap, (int) blurRadius);
                        if (blurBitmap != null) {
                            // setBackgroundDrawable adds a child view, so it is handed to
                            // Dimens.runOnMain.
                            Dimens.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                                }
                            });
                        }
                    }
                }
            });
        }else {
            // Without blur, the loader fills a new ImageView directly, sized from the container's
            // current width and height.
            ImageView imageView = new ImageView(context);
            ImageLoaderFactory.getInstance().getImageLoader().loadImage(dataSource, backgroundUrl, imageView, view.getWidth(), view.getHeight());
            // A configured scale type other than FIT_XY is used as is; an unset one, or FIT_XY
            // itself, ends up as FIT_XY.
            if (scaleTypeSet && scaleType != ImageView.ScaleType.FIT_XY) {
                imageView.setScaleType(scaleType);
            }else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // -1 for both sizes, the ViewGroup value for MATCH_PARENT, lets the image cover the
            // container.
            YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams(-1, -1);

            layoutParams.ln(ns.z.u());

            // Index 0 places the image before every existing child, so the children draw over it;
            // if the view is not a YogaLayout, nothing is added.
            if (view instanceof YogaLayout) {
                ((YogaLayout) view).addView(imageView, 0, layoutParams);
            }
        }
    }

    /**
     * Wraps the drawable in a full-size ImageView, using the same scale-type rule and index-0
     * insertion as the non-blur load path; each call adds another ImageView.
     */
    @Override
    protected void setBackgroundDrawable(Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);

        if (scaleTypeSet && scaleType != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(scaleType);
        }else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        YogaLayout.LayoutParams layoutParams = new YogaLayout.LayoutParams(-1, -1);

        layoutParams.ln(ns.z.u());

        if (view instanceof YogaLayout) {
            ((YogaLayout) view).addView(imageView, 0, layoutParams);
        }
    }


    @Override
    public void bind() {
        // The base class binds first, then the five stored values are applied to the node, width
        // through u and height through z.
        super.bind();
        yogaNode.u(alignItems);
        yogaNode.u(justifyContent);
        yogaNode.u(overflow);
        yogaNode.u(width);
        yogaNode.z(height);
    }

    @Override
    protected void applyPadding() {
        // Each side uses its own padding when it was set and defaultPadding otherwise.
        float left = paddingLeftSet ? paddingLeft : defaultPadding;
        float right = paddingRightSet ? paddingRight : defaultPadding;
        float top = paddingTopSet ? paddingTop : defaultPadding;
        float bottom = paddingBottomSet ? paddingBottom : defaultPadding;

        // Left, right, top and bottom go to the YogaEdge constants u, z, f and it, in that order.
        yogaNode.f(YogaEdge.u, left);
        yogaNode.f(YogaEdge.z, right);
        yogaNode.f(YogaEdge.f, top);
        yogaNode.f(YogaEdge.it, bottom);
    }

    @Override
    public void addChild(BaseComponent component) {
        super.addChild(component);
    }

    @Override
    public void addChild(BaseComponent component, ViewGroup.LayoutParams params) {
        // A null component is ignored. A component whose view is null is still kept in children,
        // but nothing is attached to the layout.
        if (component == null) {
            return;
        }
        children.add(component);
        View childView = component.getView();
        if (childView == null) {
            return;
        }
        ((YogaLayout) view).addView(childView, params);
    }

    public LayoutAttributes updateContentDescription() {
        return new LayoutAttributes();
    }

    @Override
    public void setAttribute(String name, String value) {
        // The base class sees every name first; the names below only add container flex settings
        // and leave everything else to it.
        super.setAttribute(name, value);
        // 先按属性名的哈希定位，再比较属性名
        int index = -1;
        switch (name.hashCode()) {
            case -1063257157:
                if (name.equals(decrypt_string.decrypt(new int[]{3186,19,30,27,21,28,59,6,23,31,1}))) {
                    index = 0;
                }
                break;
            case -975171706:
                if (name.equals(decrypt_string.decrypt(new int[]{18903,177,187,178,175,147,190,165,178,180,163,190,184,185}))) {
                    index = 1;
                }
                break;
            case -752601676:
                if (name.equals(decrypt_string.decrypt(new int[]{34427,26,23,18,28,21,56,20,21,15,30,21,15}))) {
                    index = 2;
                }
                break;
            case 1744216035:
                if (name.equals(decrypt_string.decrypt(new int[]{31879,225,235,226,255,208,245,230,247}))) {
                    index = 3;
                }
                break;
            case 1860657097:
                if (name.equals(decrypt_string.decrypt(new int[]{259,105,118,112,119,106,101,122,64,108,109,119,102,109,119}))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Each value is parsed by the static u method of its field's type and then stored; unknown
        // names change nothing here.
        switch (index) {
            case 0:
                width = u_2.u(value);
                break;
            case 1:
                alignItems = ci.u(value);
                break;
            case 2:
                height = u_2.u(value);
                break;
            case 3:
                justifyContent = p.u(value);
                break;
            case 4:
                overflow = ln.u(value);
                break;
            default:
                break;
        }
    }

    /**
     * Per-child layout data, with defaults of flexGrow 1, flexBasis 0, weight 1 and maxWidth -1.
     * The boolean flags record which optional keys were seen, and only flagged values reach the
     * built params.
     */
    public static class LayoutAttributes extends ViewContainer.LayoutAttributes {
        public int flexGrow = 1;
        public float flexBasis = 0;
        public float weight = 1;
        public int layoutMode = u_2.u.u();
        public float maxWidth = -1.0f;
        public float aspectRatio;
        public int marginLeft;
        public int marginTop;
        public int paddingLeft;
        public int marginRight;
        private boolean hasMinSize;
        public int marginUnit = ns.f.u();
        private boolean hasMarginTop;
        private boolean hasMarginLeft;
        private boolean hasAspectRatio;
        private boolean hasPaddingLeft;
        private boolean hasPaddingRight;

        @Override
        public ViewGroup.LayoutParams toLayoutParams() {
            // Returns buildLayoutParams, so the result is always a YogaLayout.LayoutParams.
            return buildLayoutParams();
        }

        @Override
        public void applyAttribute(Context context, String key, String value) {
            // An empty key returns before even the base class sees it.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            super.applyAttribute(context, key, value);
            // 先按属性名的哈希定位，再比较属性名
            int index = -1;
            // Eleven keys are recognised, numbered 0 to 10 for the second switch.
            switch (key.hashCode()) {
                case -1783760955:
                    if (key.equals(decrypt_string.decrypt(new int[]{41,79,69,76,81,107,72,90,64,90}))) {
                        index = 0;
                    }
                    break;
                case -1383228885:
                    if (key.equals(decrypt_string.decrypt(new int[]{17246,60,49,42,42,49,51}))) {
                        index = 1;
                    }
                    break;
                case 115029:
                    if (key.equals(decrypt_string.decrypt(new int[]{47214,26,1,30}))) {
                        index = 2;
                    }
                    break;
                case 3317767:
                    if (key.equals(decrypt_string.decrypt(new int[]{26351,131,138,137,155}))) {
                        index = 3;
                    }
                    break;
                case 106006350:
                    if (key.equals(decrypt_string.decrypt(new int[]{33489,190,163,181,180,163}))) {
                        index = 4;
                    }
                    break;
                case 108285963:
                    if (key.equals(decrypt_string.decrypt(new int[]{23898,40,59,46,51,53}))) {
                        index = 5;
                    }
                    break;
                case 108511772:
                    if (key.equals(decrypt_string.decrypt(new int[]{23901,47,52,58,53,41}))) {
                        index = 6;
                    }
                    break;
                case 747804969:
                    if (key.equals(decrypt_string.decrypt(new int[]{46124,92,67,95,69,88,69,67,66}))) {
                        index = 7;
                    }
                    break;
                case 1031115618:
                    if (key.equals(decrypt_string.decrypt(new int[]{22246,128,138,131,158,181,142,148,143,136,141}))) {
                        index = 8;
                    }
                    break;
                case 1743739820:
                    if (key.equals(decrypt_string.decrypt(new int[]{7230,88,82,91,70,121,76,81,73}))) {
                        index = 9;
                    }
                    break;
                case 1767100401:
                    if (key.equals(decrypt_string.decrypt(new int[]{60554,235,230,227,237,228,217,239,230,236}))) {
                        index = 10;
                    }
                    break;
                default:
                    break;
            }
            switch (index) {
                case 0:
                    // Case 0 sets hasMinSize and stores the number in maxWidth, with -1 as the
                    // fallback argument.
                    hasMinSize = true;
                    maxWidth = NumberParser.parseFloat(value, -1.0f);
                    break;
                case 1:
                    hasMarginLeft = true;
                    // Margin-like values are parsed as whole numbers with fallback 0, passed
                    // through Dimens.dpToPx and truncated to int.
                    marginLeft = (int) Dimens.dpToPx(context, (float) NumberParser.parseInt(value, 0));
                    break;
                case 2:
                    hasMarginTop = true;
                    marginTop = (int) Dimens.dpToPx(context, (float) NumberParser.parseInt(value, 0));
                    break;
                case 3:
                    // Case 3 raises hasPaddingRight while storing marginRight; buildLayoutParams
                    // pairs the two the same way.
                    hasPaddingRight = true;
                    marginRight = (int) Dimens.dpToPx(context, (float) NumberParser.parseInt(value, 0));
                    break;
                case 4:
                    // flexGrow and flexBasis carry no flag and are always applied; their fallback
                    // arguments are 1 and 0.
                    flexGrow = NumberParser.parseInt(value, 1);
                    break;
                case 5:
                    hasAspectRatio = true;
                    aspectRatio = NumberParser.parseFloat(value, 0.0f);
                    break;
                case 6:
                    hasPaddingLeft = true;
                    paddingLeft = (int) Dimens.dpToPx(context, (float) NumberParser.parseInt(value, 0));
                    break;
                case 7:
                    // marginUnit and layoutMode store the int code returned by u() on the parsed
                    // value, not the parsed object.
                    marginUnit = ns.u(value).u();
                    break;
                case 8:
                    weight = NumberParser.parseFloat(value, 1.0f);
                    break;
                case 9:
                    flexBasis = NumberParser.parseFloat(value, 0.0f);
                    break;
                case 10:
                    layoutMode = u_2.u(value).u();
                    break;
                default:
                    break;
            }
        }

        public YogaLayout.LayoutParams buildLayoutParams() {
            // Base width and height are truncated to int for the constructor.
            YogaLayout.LayoutParams params = new YogaLayout.LayoutParams((int) width, (int) height);
            // Each of the four base margins uses its explicit value when flagged and defaultMargin
            // otherwise.
            params.xz((int) (hasLeftMargin ? leftMargin : defaultMargin));
            params.p((int) (hasRightMargin ? rightMargin : defaultMargin));
            params.d((int) (hasTopMargin ? topMargin : defaultMargin));
            params.ns((int) (hasBottomMargin ? bottomMargin : defaultMargin));
            params.u(flexGrow);
            params.ci(layoutMode);
            params.f(flexBasis);
            // weight is applied only when width is -1; with a width of 100, for example, any
            // weight key is ignored.
            if (width == -1f) {
                params.z(weight);
            }
            // The optional values below are written only when their key was seen, so absent keys
            // leave those setters uncalled.
            if (hasMinSize) {
                params.it(maxWidth);
            }
            params.ln(marginUnit);
            if (hasMarginTop) {
                params.x(marginTop);
            }
            if (hasMarginLeft) {
                params.dr(marginLeft);
            }
            if (hasPaddingRight) {
                params.lb(marginRight);
            }
            if (hasPaddingLeft) {
                params.oe(paddingLeft);
            }
            // Aspect ratio needs its key, a positive value and isWrapContent: width -2 with height
            // 300 applies it, but width -1 with height -1 does not.
            if (hasAspectRatio && isWrapContent() && aspectRatio > 0) {
                params.i(aspectRatio);
            }
            return params;
        }

        public boolean isWrapContent() {
            // Both sides at -1 returns false; otherwise the result is true when either side is -2,
            // and false for fixed sizes such as 100 by 200.
            if (width == -1 && height == -1) {
                return false;
            }
            if (width == -2 || height == -2) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            // Concatenates a decoded label before each of ten field values and closes with '}'.
            return decrypt_string.decrypt(new int[]{2080,108,65,89,79,85,84,112,65,82,65,77,83,91,77,111,82,68,69,82,29}) + flexGrow + decrypt_string.decrypt(new int[]{61876,152,148,217,242,216,209,204,243,198,219,195,137}) + flexBasis + decrypt_string.decrypt(new int[]{1707,135,139,198,237,199,206,211,248,195,217,194,197,192,150}) + weight + decrypt_string.decrypt(new int[]{9998,34,46,99,79,98,103,105,96,93,107,98,104,51}) + layoutMode + decrypt_string.decrypt(new int[]{34761,229,233,164,143,165,172,177,139,168,186,160,186,244}) + maxWidth + decrypt_string.decrypt(new int[]{29966,34,46,99,94,97,125,103,122,103,97,96,51}) + marginUnit + decrypt_string.decrypt(new int[]{28676,40,36,105,80,107,116,57}) + marginTop + decrypt_string.decrypt(new int[]{7070,178,190,243,220,241,234,234,241,243,163}) + marginLeft + decrypt_string.decrypt(new int[]{6823,139,135,202,235,194,193,211,154}) + marginRight + decrypt_string.decrypt(new int[]{25407,19,31,82,109,86,88,87,75,2}) + paddingLeft + '}';
        }
    }
}
