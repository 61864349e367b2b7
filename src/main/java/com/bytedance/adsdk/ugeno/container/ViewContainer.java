/*
 * Base for components that hold child components inside a ViewGroup. addChild records each child
 * in children and attaches the child's view, when it has one, to this component's view, which must
 * already be a ViewGroup because it is cast on each call. LayoutAttributes turns size and margin
 * attribute strings into fields and then into MarginLayoutParams, where a side set explicitly
 * overrides the shared default margin. matchId and matchName test this component first, then
 * search each child in list order and return the first hit.
 */
package com.bytedance.adsdk.ugeno.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.util.Dimens;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ViewContainer<E extends ViewGroup> extends BaseComponent {

    /**
     * Child components in insertion order. The list also keeps children whose view was null when
     * added, so id and name searches still reach them.
     */
    protected List<BaseComponent<View>> children;

    public ViewContainer(Context context) {
        this(context, null);
    }

    /**
     * Passes the parent container to the base class; the one-argument constructor passes null.
     */
    public ViewContainer(Context context, ViewContainer viewGroup) {
        super(context, viewGroup);
        children = new ArrayList<>();
    }


    @Override
    public void bind() {
        super.bind();
    }

    /**
     * A null comp is ignored. Otherwise the child is recorded before its view is attached, and a
     * child with no view is recorded but not attached. Adding the same comp twice records it
     * twice.
     */
    public void addChild(BaseComponent comp) {
        if (comp == null) {
            return;
        }
        children.add(comp);
        View childView = comp.getView();
        if (childView != null) {
            ((ViewGroup) view).addView(childView);
        }
    }

    /**
     * Same steps as addChild(comp), but the view is attached with the given params, such as the
     * result of LayoutAttributes.toLayoutParams.
     */
    public void addChild(BaseComponent comp, ViewGroup.LayoutParams params) {
        if (comp == null) {
            return;
        }
        children.add(comp);
        View childView = comp.getView();
        if (childView != null) {
            ((ViewGroup) view).addView(childView, params);
        }
    }

    /**
     * Returns the field itself, so changes made by callers change this container's child list.
     */
    public List<BaseComponent<View>> getChildren() {
        return children;
    }

    /**
     * Holder for layout values parsed from attribute strings. The has* flags record which values
     * were given explicitly, so a side margin set to 0 still overrides defaultMargin.
     */
    public static class LayoutAttributes {
        /**
         * -2 is the ViewGroup.LayoutParams value for wrap content, so an unset width or height
         * wraps its content.
         */
        protected float width = -2;
        protected float height = -2;
        protected float defaultMargin;
        protected float leftMargin;
        protected float rightMargin;
        protected float topMargin;
        protected float bottomMargin;
        protected float marginStart;
        protected float endMargin;
        protected ViewGroup.LayoutParams layoutParams;
        protected float minHeight;
        protected float padding;
        protected float weight;

        protected boolean hasLeftMargin;
        protected boolean hasRightMargin;
        protected boolean hasTopMargin;
        protected boolean hasBottomMargin;
        protected boolean hasMarginStart;
        protected boolean hasEndMargin;
        protected boolean hasWeight;
        protected boolean hasPadding;

        /**
         * Empty keys are ignored. Twelve keys are recognised, and each one parses its value
         * through Dimens.parseDimension with the given context; unknown keys change nothing.
         */
        public void applyAttribute(Context context, String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // The key is matched by its hash first, then confirmed against the decrypted name.
            int index = -1;
            switch (key.hashCode()) {
                case -1501175880:
                    if (key.equals(decrypt_string.decrypt(new int[]{63929, 201, 216, 221, 221, 208, 215, 222, 245, 220,
                            223, 205}))) {
                        index = 0;
                    }
                    break;
                case -1221029593:
                    if (key.equals(decrypt_string.decrypt(new int[]{3474, 250, 247, 251, 245, 250, 230}))) {
                        index = 1;
                    }
                    break;
                case -1081309778:
                    if (key.equals(decrypt_string.decrypt(new int[]{50981, 72, 68, 87, 66, 76, 75}))) {
                        index = 2;
                    }
                    break;
                case -1044792121:
                    if (key.equals(decrypt_string.decrypt(new int[]{33209, 212, 216, 203, 222, 208, 215, 237, 214, 201}))) {
                        index = 3;
                    }
                    break;
                case -806339567:
                    if (key.equals(decrypt_string.decrypt(new int[]{27570, 194, 211, 214, 214, 219, 220, 213}))) {
                        index = 4;
                    }
                    break;
                case -289173127:
                    if (key.equals(decrypt_string.decrypt(new int[]{58202, 55, 59, 40, 61, 51, 52, 24, 53, 46, 46, 53,
                            55}))) {
                        index = 5;
                    }
                    break;
                case 90130308:
                    if (key.equals(decrypt_string.decrypt(new int[]{218, 170, 187, 190, 190, 179, 180, 189, 142, 181,
                            170}))) {
                        index = 6;
                    }
                    break;
                case 113126854:
                    if (key.equals(decrypt_string.decrypt(new int[]{28145, 134, 152, 149, 133, 153}))) {
                        index = 7;
                    }
                    break;
                case 202355100:
                    if (key.equals(decrypt_string.decrypt(new int[]{30080, 240, 225, 228, 228, 233, 238, 231, 194, 239,
                            244, 244, 239, 237}))) {
                        index = 8;
                    }
                    break;
                case 713848971:
                    if (key.equals(decrypt_string.decrypt(new int[]{56273, 161, 176, 181, 181, 184, 191, 182, 131, 184,
                            182, 185, 165}))) {
                        index = 9;
                    }
                    break;
                case 975087886:
                    if (key.equals(decrypt_string.decrypt(new int[]{33769, 132, 136, 155, 142, 128, 135, 187, 128, 142,
                            129, 157}))) {
                        index = 10;
                    }
                    break;
                case 1970934485:
                    if (key.equals(decrypt_string.decrypt(new int[]{58572, 161, 173, 190, 171, 165, 162, 128, 169, 170,
                            184}))) {
                        index = 11;
                    }
                    break;
                default:
                    break;
            }
            // The two size keywords are compared exactly against the raw value; any other string
            // for width or height is parsed as a dimension.
            String wrapContent = decrypt_string.decrypt(new int[]{45789, 170, 175, 188, 173, 130, 190, 178, 179, 169, 184,
                    179, 169});
            String matchParent = decrypt_string.decrypt(new int[]{18849, 204, 192, 213, 194, 201, 254, 209, 192, 211, 196,
                    207, 213});
            // Each side margin, start, end, weight and padding also sets its has* flag.
            // defaultMargin and minHeight set no flag.
            switch (index) {
                case 0:
                    marginStart = Dimens.parseDimension(context, value);
                    hasMarginStart = true;
                    break;
                case 1:
                    // -1 and -2 are the layout values for match parent and wrap content
                    if (TextUtils.equals(value, matchParent)) {
                        height = -1;
                    } else if (TextUtils.equals(value, wrapContent)) {
                        height = -2;
                    } else {
                        height = Dimens.parseDimension(context, value);
                    }
                    break;
                case 2:
                    defaultMargin = Dimens.parseDimension(context, value);
                    break;
                case 3:
                    topMargin = Dimens.parseDimension(context, value);
                    hasTopMargin = true;
                    break;
                case 4:
                    minHeight = Dimens.parseDimension(context, value);
                    break;
                case 5:
                    bottomMargin = Dimens.parseDimension(context, value);
                    hasBottomMargin = true;
                    break;
                case 6:
                    endMargin = Dimens.parseDimension(context, value);
                    hasEndMargin = true;
                    break;
                case 7:
                    if (TextUtils.equals(value, matchParent)) {
                        width = -1;
                    } else if (TextUtils.equals(value, wrapContent)) {
                        width = -2;
                    } else {
                        width = Dimens.parseDimension(context, value);
                    }
                    break;
                case 8:
                    // Weight goes through the same dimension parser as sizes and margins, so it
                    // holds whatever Dimens.parseDimension returns for that string.
                    weight = Dimens.parseDimension(context, value);
                    hasWeight = true;
                    break;
                case 9:
                    padding = Dimens.parseDimension(context, value);
                    hasPadding = true;
                    break;
                case 10:
                    rightMargin = Dimens.parseDimension(context, value);
                    hasRightMargin = true;
                    break;
                case 11:
                    leftMargin = Dimens.parseDimension(context, value);
                    hasLeftMargin = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public String toString() {
            // Joins labels with width, height, defaultMargin, the four side margins and
            // layoutParams; padding, weight, minHeight, marginStart and endMargin are left out.
            return decrypt_string.decrypt(new int[]{50798, 34, 15, 23, 1, 27, 26, 62, 15, 28, 15, 3, 29, 21, 3, 57, 7, 10, 26, 6, 83}) + width + decrypt_string.decrypt(new int[]{25939, 127, 115, 62, 27, 54, 58, 52, 59, 39, 110}) + height +
                    decrypt_string.decrypt(new int[]{26414, 2, 14, 67, 99, 79, 92, 73, 71, 64, 19}) + defaultMargin +
                    decrypt_string.decrypt(new int[]{29011, 127, 115, 62, 30, 50, 33, 52, 58, 61, 31, 54, 53, 39, 110}) + leftMargin + decrypt_string.decrypt(new int[]{64105, 69, 73, 4, 36, 8, 27, 14, 0, 7, 59, 0, 14, 1, 29, 84}) + rightMargin +
                    decrypt_string.decrypt(new int[]{42600, 68, 72, 5, 37, 9, 26, 15, 1, 6, 60, 7, 24, 85}) + topMargin +
                    decrypt_string.decrypt(new int[]{52624, 188, 176, 253, 221, 241, 226, 247, 249, 254, 210, 255, 228, 228, 255, 253, 173}) + bottomMargin + decrypt_string.decrypt(new int[]{47563, 231, 235, 166, 155, 170, 185, 170, 166, 184, 246}) + layoutParams +
                    '}';
        }

        public ViewGroup.LayoutParams toLayoutParams() {
            // The int casts truncate fractional sizes and margins, while -1 and -2 pass through
            // unchanged. Each side uses its own value only when its flag is set, else
            // defaultMargin: with defaultMargin 8 and only a left margin of 4, left is 4 and the
            // other three sides are 8. marginStart, endMargin, minHeight, padding, weight and
            // layoutParams are not used here.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) width, (int) height);
            params.leftMargin = (int) (hasLeftMargin ? leftMargin : defaultMargin);
            params.rightMargin = (int) (hasRightMargin ? rightMargin : defaultMargin);
            params.topMargin = (int) (hasTopMargin ? topMargin : defaultMargin);
            params.bottomMargin = (int) (hasBottomMargin ? bottomMargin : defaultMargin);
            return params;
        }
    }

    public LayoutAttributes applyTransform() {
        // Returns a fresh holder with default values on each call; because the method is public
        // and not final, a subclass can return its own subtype.
        return new LayoutAttributes();
    }

    @Override
    public BaseComponent matchId(String id) {
        // This container matches only when a non-empty id equals its tag. Otherwise each non-null
        // child is asked through findById, and the first non-null result wins; null means nothing
        // matched.
        if (!TextUtils.isEmpty(id) && TextUtils.equals(id, tag)) {
            return this;
        }
        for (BaseComponent<View> child : children) {
            if (child != null) {
                BaseComponent comp = child.findById(id);
                if (comp != null) {
                    return comp;
                }
            }
        }
        return null;
    }

    @Override
    public BaseComponent matchName(String name) {
        // Same search as matchId, comparing a non-empty name against typeName and asking each
        // child through findByName.
        if (!TextUtils.isEmpty(name) && TextUtils.equals(name, typeName)) {
            return this;
        }
        for (BaseComponent child : children) {
            if (child != null) {
                BaseComponent comp = child.findByName(name);
                if (comp != null) {
                    return comp;
                }
            }
        }
        return null;
    }
}
