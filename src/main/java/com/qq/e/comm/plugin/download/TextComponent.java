/*
 * Shows ad details as styled text in a LinearLayout container that holds one TextView. Most
 * attributes only store colour, size, max lines or a style mode on the container. The ad attribute
 * triggers bindAd, which reads those stored settings at that moment, so they take effect only if
 * applied before the ad. The container starts GONE and becomes visible after a bindAd that finds
 * ad info. bindClickAction's listener is kept by the container. A touch listener on the inner
 * TextView fires it on release, after a press that landed inside the title text appended after the
 * body.
 */
package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdInfo;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.util.TextUtil;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.expr.StyleParser;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.trail.TrailRenderer;
import com.qq.e.dl.runtime.ScreenUtil;

import java.util.List;

import org.json.JSONObject;

class TextComponent
        extends ViewComponent
        <TextComponent.TextContainer> {

    TextComponent(RenderContext context) {
        super(context);
    }

    @Override
    protected void onAttributesApplied() {
        super.onAttributesApplied();
        // LinearLayout, like any ViewGroup, skips draw() by default while it has nothing of its
        // own to paint. Clearing willNotDraw makes the overridden draw run, so the trail renderer
        // gets to paint.
        if (this.getTrailRenderer() != null && this.getView() != null) {
            this.getView()
                    .setWillNotDraw(false);
        }
    }

    @Override
    protected boolean applyAttribute(String key, ActionData value) {
        if (key.equals(decrypt_string.decrypt(new int[]{48108, 141, 136, 161, 131, 136, 137, 128}))) {
            // Binding happens immediately, using whatever colour, size, max lines and mode were
            // applied before this key.
            this.view.bindAd((AdRecord) value.asObject());
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{64689, 134, 130}))) {
            this.view.setTextColor(StyleParser.parseColor(value));
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{25734, 177, 180}))) {
            // The size is kept in pixels and later applied with COMPLEX_UNIT_PX, so no second
            // scaling happens.
            this.view.setTextSize(value.getNodeValue().getPixels());
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{31912, 153, 156}))) {
            this.view.setGravity(StyleParser.parseFlags(value));
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{32015, 58, 62}))) {
            // This replaces the vertical orientation set in the container's constructor.
            this.view.setOrientation(value.asInt());
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{1013, 194, 192}))) {
            this.view.setMaxLines(value.asInt());
            return true;
        }
        if (key.equals(decrypt_string.decrypt(new int[]{40127, 203, 198, 207, 218}))) {
            this.view.setTextStyle(value.asInt());
            return true;
        }
        return super.applyAttribute(key, value);
    }

    @Override
    protected TextContainer createView(RenderContext context) {
        TextContainer container = new TextContainer(context.getContext());
        // The container stays hidden until bindAd succeeds.
        container.setVisibility(View.GONE);
        return container;
    }

    @Override
    public void setShadow(int[] shadow) {
        // The container ignores the array unless it has exactly four entries.
        this.view.setShadowLayer(shadow);
    }

    @Override
    protected void bindClickAction() {
        // Without a gesture listener, or with clicks disabled, no click handler is installed at
        // all.
        if (this.gestureListener == null) {
            return;
        }
        if (!isClickEnabled()) {
            return;
        }

        final TextComponent component = this;
        List<ActionItem> items = this.getActions();
        // The first action is used whatever its type. If the list is empty, a type-1 action is
        // created for this handler only and is not added to the list.
        final ActionItem action = items.size() > 0 ? items.get(0)
                : new ActionItem(1, decrypt_string.decrypt(
                        new int[]{8352, 205, 201, 201, 212, 225, 195, 212, 201, 214, 201, 212, 217}));
        // This calls TextContainer's override, which only stores the listener. It fires from the
        // TextView's touch listener, not from taps on the container.
        this.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click reports onClick first, then onIntercept, with the same component and
                // action.
                gestureListener.onClick(component, action);
                gestureListener.onIntercept(component, action);
            }
        });
    }

    public static class TextComponentFactory implements ComponentCreator {

        @Override
        public Component create(RenderContext context) {
            return new TextComponent(context);
        }
    }


    static class TextContainer
            extends LinearLayout
            implements ViewChildHost<TextComponent> {
        /**
         * Pixel sizes shared by all containers, computed from 9 dp and 12 dp on first
         * construction. A value of 0 means not computed yet.
         */
        private static int largeTextSize;
        private static int smallTextSize;

        /**
         * Defaults to the small size until a size attribute overrides it.
         */
        private int textSize;

        private TextComponent owner;

        private TextView textView;
        private int textColor;
        private int maxLines;
        private OnClickListener clickListener;
        /**
         * Selects strings in appendTitle (0 versus any other value) and the format in appendBody
         * (1, 2, 3, or any other value).
         */
        private int mode = 0;

        public TextContainer(Context context) {
            super(context);
            if (smallTextSize == 0) {
                smallTextSize = ScreenUtil.dp2px(9.0);
            }
            if (largeTextSize == 0) {
                largeTextSize = ScreenUtil.dp2px(12.0);
            }
            this.textColor = Color.WHITE;
            this.textSize = smallTextSize;
            this.textView = new TextView(this.getContext());
            this.setOrientation(LinearLayout.VERTICAL);
        }

        private void appendTitle(SpannableStringBuilder builder) {
            String jump;
            String landingPage;
            String more;
            // Mode 0 picks one set of the three title strings; every other mode picks the other
            // set.
            if (this.mode == 0) {
                jump = decrypt_string.decrypt(new int[]{18855, 77540, 122871, 115265, 76130});
                landingPage = decrypt_string.decrypt(new int[]{18282, 119290, 81579, 70693, 117956});
                more = decrypt_string.decrypt(new int[]{11873, 97534, 110236, 90282, 86188});
            } else {
                jump = decrypt_string.decrypt(new int[]{54949, 111078, 82165});
                landingPage = decrypt_string.decrypt(new int[]{21753, 115305, 77112});
                more = decrypt_string.decrypt(new int[]{5653, 83082, 104168});
            }

            // Spans can only be attached while appending from API 21 on; older versions get plain text.
            if (Build.VERSION.SDK_INT >= 21) {
                // Each of the three segments gets its own underline. The separators between them
                // stay plain.
                builder.append(jump, new UnderlineSpan(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                String separator = decrypt_string.decrypt(new int[]{21540, 4, 88, 4});
                builder.append(separator);
                builder.append(landingPage, new UnderlineSpan(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(separator);
                builder.append(more, new UnderlineSpan(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // The three strings go to the format call in the same order as the spanned branch
                // uses them.
                builder.append(String.format(decrypt_string.decrypt(new int[]{21922, 135, 209, 130, 156, 130, 222,
                                130, 135, 209, 130, 156, 130, 222, 130, 135, 209, 130, 156}),
                        jump, landingPage, more));
            }

        }

        private void appendBody(SpannableStringBuilder builder, AdInfo adInfo) {
            String format;
            // Modes 1, 2 and 3 each have their own format string. Mode 0 and any unknown value
            // share the last one.
            if (this.mode == 1) {
                format = decrypt_string.decrypt(new int[]{4776, 141, 219, 136, 212, 136, 141, 219, 136, 212, 136,
                        141, 219, 136, 212, 136, 141, 219, 136, 212, 136, 98986, 101676, 141, 219, 136, 212, 136});
            } else if (this.mode == 2) {
                format = decrypt_string.decrypt(new int[]{28470, 19, 69, 22, 74, 22, 19, 69, 22, 74, 22, 19, 69, 22,
                        74, 22, 130868, 127154, 19, 69, 22, 74, 22});
            } else if (this.mode == 3) {
                format = decrypt_string.decrypt(new int[]{46630, 125222, 124407, 79395, 84284, 3, 85, 6, 90, 6,
                        125106, 115470, 115822, 119050, 84284, 3, 85, 6, 90, 6, 126753, 122478, 124369, 84284, 3, 85,
                        6, 90, 6, 75300, 76194, 3, 85, 6, 90, 6});
            } else {
                format = decrypt_string.decrypt(new int[]{19000, 70828, 81680, 73269, 78792, 111906, 29, 75, 24, 68,
                        24, 70968, 72169, 117309, 111906, 29, 75, 24, 68, 24, 70828, 81680, 79984, 77076, 111906, 29,
                        75, 24, 68, 24, 70463, 74352, 72143, 111906, 29, 75, 24, 68, 24, 121402, 81680, 70732, 120252,
                        111906, 29, 75, 24, 68, 24});
            }
            String brandName = adInfo.getSummary();
            // A null or empty summary is replaced by a fixed fallback string.
            if (TextUtils.isEmpty(brandName)) {
                brandName = decrypt_string.decrypt(new int[]{21562, 78608, 68925, 81010});
            }
            String body;
            // Modes 2 and 3 leave out the name and pass four arguments starting with the version.
            // All other modes pass five arguments starting with the name.
            if (this.mode == 2 || this.mode == 3) {
                body = String.format(format, adInfo.getVersion(), adInfo.getPublisher(), brandName,
                        adInfo.getExtraInfo());
            } else {
                body = String.format(format, adInfo.getName(), adInfo.getVersion(),
                        adInfo.getPublisher(), brandName, adInfo.getExtraInfo());
            }
            // Zero-width spaces are inserted into the body only. The title offsets are measured
            // after this append, so they match the final text.
            builder.append(TextUtil.insertZeroWidthSpaces(body));
        }

        // Touches that start inside [start, end) are consumed; the click is dispatched on release.
        private void setRangeClickListener(final TextView textView, final int start, final int end) {

            // Example: a 40-character body followed by a 12-character title gives the range [40,
            // 52). A press at offset 45 returns true, which keeps the gesture and lets ACTION_UP
            // arrive. A press at offset 10 returns false.
            textView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Layout layout = textView.getLayout();
                            // The touch y-coordinate picks the line, then x picks the character
                            // offset within that line.
                            int i = layout.getOffsetForHorizontal(layout.getLineForVertical((int) y), x);
                            if (i >= start && i < end) {
                                return true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // If no click listener was stored, the release is not consumed and
                            // nothing is dispatched.
                            if (clickListener != null) {
                                clickListener.onClick(v);
                                return true;
                            }

                    }
                    return false;
                }

            });
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public void bindNode(TextComponent owner) {
            this.owner = owner;
        }

        /**
         * Each early return leaves the text, the visibility and the touch handling unchanged.
         */
        public void bindAd(AdRecord data) {
            if (data == null) {
                return;
            }
            AdDetail cacheInfo = data.getCacheInfo();
            if (cacheInfo == null) {
                return;
            }
            AdInfo adInfo = cacheInfo.getInfo();
            if (adInfo == null) {
                return;
            }

            // Colour and size are read now, so changing them later has no effect until the next
            // bindAd.
            this.textView.setTextColor(this.textColor);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            appendBody(stringBuilder, adInfo);
            // startPoint and endPoint bracket the title text, which is the only clickable range.
            int startPoint = stringBuilder.length();
            appendTitle(stringBuilder);
            int endPoint = stringBuilder.length();

            this.textView.setText(stringBuilder);
            setRangeClickListener(this.textView, startPoint, endPoint);
            // A limit of 0 or less leaves the TextView's own line setting. A positive limit also
            // ends truncated text with an ellipsis.
            if (this.maxLines > 0) {
                this.textView.setMaxLines(this.maxLines);
                this.textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A child that already has a parent cannot be added again, so the text view is added
            // only on the first successful bindAd.
            if (this.textView.getParent() == null) {
                this.addView(this.textView, layoutParams);
            }
            this.setVisibility(View.VISIBLE);

        }

        public void setShadowLayer(int[] shadow) {
            if (shadow == null) {
                return;
            }
            if (shadow.length != 4) {
                return;
            }
            // Array layout is [dx, dy, radius, color], reordered into TextView.setShadowLayer's
            // (radius, dx, dy, color).
            this.textView.setShadowLayer(shadow[2], shadow[0], shadow[1], shadow[3]);

        }

        /**
         * Like the other setters below, this only stores the value, which takes effect on the next
         * bindAd.
         */
        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        public void setTextSize(int size) {
            this.textSize = size;
        }

        public void setTextStyle(int mode) {
            this.mode = mode;
        }

        @Override
        public void draw(Canvas canvas) {
            // The owner is read without a null check, so bindNode must have run before the first
            // draw.
            TrailRenderer tr = this.owner.getTrailRenderer();
            int w = 0;
            int h = 0;
            if (tr != null) {
                w = this.getWidth();
                h = this.getHeight();
                tr.drawBefore(canvas, w, h);
            }
            super.draw(canvas);
            if (tr != null) {
                tr.drawAfter(canvas, w, h);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            if (this.owner != null) {
                this.owner.onViewVisibilityChanged(changedView, visibility);
            }
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            // The listener is stored instead of being registered on the LinearLayout, so it fires
            // only through the text view's range touch listener.
            this.clickListener = l;
        }

    }

}
