/*
 * Builds view hierarchies in code for a set of overlay widgets: an icon button, stacked dots over
 * a caption, a hint bar, an image banner with a FlowLightView strip, two arrow-and-glow guides,
 * and centred cards, one of which hosts a LottieAnimationView. Each static method takes only a
 * Context, creates a new tree and returns its root without attaching it, so calls share no state
 * and can run in any order. Children get fixed ids so code holding the returned root can reach
 * them with findViewById, and several ids are reused across methods for views in different roles.
 * Resource names and colour strings are produced at runtime by decrypt_string and resolved through
 * ResourceUtils2 or Color.parseColor, and sizes pass through DensityUtils.dpToPx.
 */
package com.bytedance.sdk.component.adexpress.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.image.ShapeDrawableFactory;
import com.bytedance.sdk.component.adexpress.widget.FlowLightView;
import com.bytedance.sdk.component.utils.DensityUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.common.decrypt_string;

public class ExpressViewFactory {
    /**
     * Returns a full-size root whose single child is a 46 x 32 dp box holding a wrap-content icon;
     * no id is set on any view, so callers can only reach the parts through the hierarchy.
     */
    public static View buildIconButton(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL (80 | 1), so the box sits at the bottom centre
        // of the MATCH_PARENT root.
        root.setGravity(81);

        LinearLayout box = new LinearLayout(context);
        box.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 46.0f), DensityUtils.dpToPx(context, 32.0f)));
        // Rounded background with a stroke
        box.setBackground(ShapeDrawableFactory.create(0,
                Color.parseColor(decrypt_string.decrypt(new int[]{ 27019, 168, 178, 178, 187, 187, 187, 187, 187, 187})),
                new int[]{DensityUtils.dpToPx(context, 40.0f)},
                null,
                DensityUtils.dpToPx(context, 1.0f),
                Color.parseColor(decrypt_string.decrypt(new int[]{ 63099, 88, 67, 67, 61, 61, 61, 61, 61, 61}))));
        // Gravity 17 is CENTER and orientation 1 is VERTICAL, which centres the lone icon inside
        // the 46 x 32 dp box.
        box.setGravity(17);
        box.setOrientation(1);

        ImageView icon = new ImageView(context);
        icon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // The drawable is set as the background, not the image, so it stretches to whatever size
        // the wrap-content ImageView ends up with.
        icon.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 31416, 204, 204, 231, 203, 200, 212, 217, 203, 208, 231, 203, 212, 209, 220, 221, 231, 205, 200, 231, 137, 136})
        ));

        box.addView(icon);
        root.addView(box);
        return root;
    }

    /**
     * Returns a full-size root with a 100 dp tall column anchored at the bottom centre: three
     * overlapping images at the top, a weighted spacer, then an empty white caption whose text the
     * caller must set.
     */
    public static View buildLoadingDots(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        root.setGravity(81);

        LinearLayout column = new LinearLayout(context);
        column.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(context, 100.0f)));
        column.setGravity(17);
        column.setOrientation(1);

        // A FrameLayout stacks children at the same origin, so the three images are placed only by
        // their top margins rather than by layout order.
        FrameLayout dotsRow = new FrameLayout(context);
        dotsRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        ImageView dot2 = new ImageView(context);
        dot2.setId(2097610751);
        // All three images are 19 x 15 dp and centred horizontally (gravity 1); with top margins
        // of 0, 7 and 14 dp each one covers the lower 8 dp of the one above, and the stack is 14 +
        // 15 = 29 dp tall.
        FrameLayout.LayoutParams dot2Params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 19.0f), DensityUtils.dpToPx(context, 15.0f));
        dot2Params.gravity = 1;
        dot2.setLayoutParams(dot2Params);
        // FIT_XY scales the drawable to exactly 19 x 15 dp, ignoring its own aspect ratio.
        dot2.setScaleType(ImageView.ScaleType.FIT_XY);
        dot2.setImageDrawable(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 17821, 233, 233, 194, 234, 245, 244, 233, 248, 194, 238, 241, 244, 249, 248, 194, 232, 237})
        ));

        ImageView dot3 = new ImageView(context);
        dot3.setId(2097610750);
        FrameLayout.LayoutParams dot3Params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 19.0f), DensityUtils.dpToPx(context, 15.0f));
        dot3Params.gravity = 1;
        dot3Params.topMargin = DensityUtils.dpToPx(context, 7.0f);
        dot3.setLayoutParams(dot3Params);
        dot3.setScaleType(ImageView.ScaleType.FIT_XY);
        dot3.setImageDrawable(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 17821, 233, 233, 194, 234, 245, 244, 233, 248, 194, 238, 241, 244, 249, 248, 194, 232, 237})
        ));

        ImageView dot4 = new ImageView(context);
        dot4.setId(2097610749);
        FrameLayout.LayoutParams dot4Params = new FrameLayout.LayoutParams(DensityUtils.dpToPx(context, 19.0f), DensityUtils.dpToPx(context, 15.0f));
        dot4Params.gravity = 1;
        dot4Params.topMargin = DensityUtils.dpToPx(context, 14.0f);
        dot4.setLayoutParams(dot4Params);
        dot4.setScaleType(ImageView.ScaleType.FIT_XY);
        dot4.setImageDrawable(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 17821, 233, 233, 194, 234, 245, 244, 233, 248, 194, 238, 241, 244, 249, 248, 194, 232, 237})
        ));

        // Later children draw over earlier ones in a FrameLayout, so this add order puts the
        // lowest image on top.
        dotsRow.addView(dot2);
        dotsRow.addView(dot3);
        dotsRow.addView(dot4);
        column.addView(dotsRow);

        View spacer = new View(context);
        // Height 0 with weight 1 makes the spacer take all space left in the 100 dp column after
        // the dots and caption, which pushes the caption to the bottom.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0f));
        column.addView(spacer);

        TextView title = new TextView(context);
        title.setId(2097610748);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
        // The 5 dp bottom margin keeps the caption clear of the column's bottom edge.
        titleParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 5.0f));
        title.setLayoutParams(titleParams);
        title.setGravity(1);
        title.setTextColor(-1);
        // Unit 1 is COMPLEX_UNIT_DIP, so this 14 size ignores the user's font scale, unlike the sp
        // sizes (unit 2) used in buildHintBar.
        title.setTextSize(1, 14.0f);

        column.addView(title);
        root.addView(column);
        return root;
    }

    /**
     * Returns a wrap-content horizontal bar with a drawable background, a leading image and a
     * white 17 sp text view with an id but no text.
     */
    public static View buildHintBar(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 21543, 83, 83, 120, 84, 87, 75, 70, 84, 79, 120, 82, 73, 75, 72, 68, 76, 120, 69, 83, 73, 120, 69, 64})
        ));
        // With 38 dp horizontal and 20 dp vertical padding, the bar is 76 dp wider and 40 dp
        // taller than its content.
        int padHorizontal = DensityUtils.dpToPx(context, 38.0f);
        int padVertical = DensityUtils.dpToPx(context, 20.0f);
        root.setPadding(padHorizontal, padVertical, padHorizontal, padVertical);
        root.setGravity(17);
        root.setOrientation(0);

        ImageView arrow = new ImageView(context);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // The image keeps wrap-content size and the drawable is its background, so the drawable's
        // intrinsic size decides the image's size.
        arrow.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 8250, 78, 78, 101, 73, 74, 86, 91, 73, 82, 101, 73, 82, 91, 81, 95, 101, 82, 91, 84, 94})
        ));

        TextView text = new TextView(context);
        text.setId(2097610747);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        // The 8 dp left margin is the only gap between the image and the text.
        textParams.setMargins(DensityUtils.dpToPx(context, 8.0f), 0, 0, 0);
        text.setLayoutParams(textParams);
        text.setTextSize(2, 17.0f);
        text.setTextColor(-1);

        root.addView(arrow);
        root.addView(text);
        return root;
    }

    /**
     * Returns a wrap-content RelativeLayout holding a fixed 247 x 56 dp banner and a white
     * shadowed caption placed 12 dp below it; the caption has no text set here.
     */
    public static View buildFlowLightBanner(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));

        RelativeLayout banner = new RelativeLayout(context);
        banner.setId(2097610746);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 247.0f), DensityUtils.dpToPx(context, 56.0f));
        // Rule 14 is CENTER_HORIZONTAL, centring the banner within the wrap-content root.
        bannerParams.addRule(14);
        banner.setLayoutParams(bannerParams);
        banner.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 39938, 118, 118, 93, 113, 114, 110, 99, 113, 106, 93, 119, 108, 110, 109, 97, 105, 93, 96, 118, 108, 93, 96, 101})
        ));

        ImageView left = new ImageView(context);
        left.setId(2097610745);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 48.0f), DensityUtils.dpToPx(context, 48.0f));
        // Rules 20 and 15 are ALIGN_PARENT_START and CENTER_VERTICAL, so the 48 dp square image
        // sits at the start edge, vertically centred in the 56 dp banner with 4 dp of space above
        // and below.
        leftParams.addRule(20);
        leftParams.addRule(15);
        // setMargins writes the left margin, while the right image uses start and end margins; the
        // two only match in left-to-right layouts.
        leftParams.setMargins(DensityUtils.dpToPx(context, 4.0f), 0, 0, 0);
        left.setLayoutParams(leftParams);
        left.setImageDrawable(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 15743, 11, 11, 32, 12, 15, 19, 30, 12, 23, 32, 10, 17, 19, 16, 28, 20, 32, 22, 18, 30, 24, 26, 32, 24, 16})
        ));

        FlowLightView flowLight = new FlowLightView(context);
        flowLight.setId(2097610744);
        // MATCH_PARENT width is narrowed by the START_OF (16) and END_OF (17) rules below; in 247
        // dp the strip gets 247 - (4 + 48) - (48 + 2 + 4) - 2 x 12 = 117 dp.
        RelativeLayout.LayoutParams flowParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dpToPx(context, 24.0f));
        flowParams.addRule(15);
        flowParams.setMargins(DensityUtils.dpToPx(context, 12.0f), 0, DensityUtils.dpToPx(context, 12.0f), 0);
        // This rule names the right image's id before that view is added; RelativeLayout resolves
        // sibling rules at layout time, so the order of addView calls does not matter, but the id
        // values must stay in step.
        flowParams.addRule(16, 2097610743);
        flowParams.addRule(17, 2097610745);
        flowLight.setLayoutParams(flowParams);

        ImageView right = new ImageView(context);
        right.setId(2097610743);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 48.0f), DensityUtils.dpToPx(context, 48.0f));
        // Rule 21 is ALIGN_PARENT_END, mirroring the left image at the other edge with a 4 dp end
        // margin.
        rightParams.addRule(21);
        rightParams.addRule(15);
        rightParams.setMarginStart(DensityUtils.dpToPx(context, 2.0f));
        rightParams.setMarginEnd(DensityUtils.dpToPx(context, 4.0f));
        right.setLayoutParams(rightParams);
        right.setImageDrawable(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 50043, 15, 15, 36, 8, 11, 23, 26, 8, 19, 36, 14, 21, 23, 20, 24, 16, 36, 18, 24, 20, 21, 36, 30, 22, 11, 15, 2})
        ));

        banner.addView(left);
        banner.addView(flowLight);
        banner.addView(right);

        TextView title = new TextView(context);
        title.setId(2097610742);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 3 is BELOW, tied to the banner's id, so changing the banner id breaks the caption's
        // placement.
        titleParams.addRule(3, 2097610746);
        titleParams.addRule(14);
        titleParams.setMargins(0, DensityUtils.dpToPx(context, 12.0f), 0, 0);
        title.setLayoutParams(titleParams);
        title.setTextColor(-1);
        // Radius and both offsets pass through dpToPx, so the shadow grows with screen density,
        // unlike the raw 4/3/3 pixel shadows used in buildBottomHint and the centred cards.
        int shadowRadius = DensityUtils.dpToPx(context, 3.0f);
        int shadowDx = DensityUtils.dpToPx(context, 3.0f);
        int shadowDy = DensityUtils.dpToPx(context, 3.0f);
        int shadowColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 49934, 45, 55, 55, 62, 62, 62, 62, 62, 62}));
        title.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        root.addView(banner);
        root.addView(title);
        return root;
    }

    /**
     * Returns a full-size RelativeLayout where a 14 x 100 dp arrow is the anchor: two transparent
     * glow images and a beam are aligned to its bottom, and two white text views are stacked below
     * it.
     */
    public static View buildSwipeGuide(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        root.setGravity(16);
        // Turning off child clipping lets the glows, pushed past the arrow by negative margins,
        // draw outside their own bounds instead of being cut off.
        root.setClipChildren(false);

        ImageView glow = new ImageView(context);
        glow.setId(2097610735);
        RelativeLayout.LayoutParams glowParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 36.0f), DensityUtils.dpToPx(context, 36.0f));
        glowParams.addRule(14);
        // Rule 8 is ALIGN_BOTTOM on the arrow's id; with the -24 dp bottom margin the 36 dp glow's
        // bottom ends 24 dp below the arrow's bottom, so it straddles the arrow's lower end.
        glowParams.addRule(8, 2097610732);
        glowParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, -24.0f));
        glow.setLayoutParams(glowParams);
        glow.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 24582, 114, 114, 89, 117, 118, 106, 103, 117, 110, 89, 117, 106, 111, 98, 99, 89, 115, 118, 89, 101, 111, 116, 101, 106, 99})
        ));
        // Alpha 0 makes the glow fully transparent, so it shows nothing until its alpha is raised.
        glow.setAlpha(0.0f);

        ImageView glowInner = new ImageView(context);
        glowInner.setId(2097610734);
        RelativeLayout.LayoutParams glowInnerParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 67.0f), DensityUtils.dpToPx(context, 51.0f));
        glowInnerParams.addRule(14);
        // Rule 1 is RIGHT_OF the arrow, so this glow starts at the arrow's right edge, pulled 7 dp
        // back over it by the negative left margin, and ends 20 dp below the arrow's bottom.
        glowInnerParams.addRule(1, 2097610732);
        glowInnerParams.addRule(8, 2097610732);
        glowInnerParams.setMargins(DensityUtils.dpToPx(context, -7.0f), 0, 0, DensityUtils.dpToPx(context, -20.0f));
        glowInner.setLayoutParams(glowInnerParams);
        glowInner.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 8334, 250, 250, 209, 253, 254, 226, 239, 253, 230, 209, 253, 226, 231, 234, 235, 209, 251, 254, 209, 232, 231, 224, 233, 235, 252})
        ));
        glowInner.setAlpha(0.0f);

        ImageView beam = new ImageView(context);
        beam.setId(2097610733);
        // The beam starts 10 dp wide with zero height, so while aligned to the arrow's bottom it
        // draws nothing at this size.
        RelativeLayout.LayoutParams beamParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 10.0f), 0);
        beamParams.addRule(14);
        beamParams.addRule(8, 2097610732);
        beam.setLayoutParams(beamParams);
        beam.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 40705, 117, 117, 94, 114, 113, 109, 96, 114, 105, 94, 114, 109, 104, 101, 100, 94, 116, 113, 94, 99, 102})
        ));

        ImageView arrow = new ImageView(context);
        arrow.setId(2097610732);
        RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 14.0f), DensityUtils.dpToPx(context, 100.0f));
        arrowParams.addRule(14);
        arrow.setLayoutParams(arrowParams);
        arrow.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 63362, 246, 246, 221, 241, 242, 238, 227, 241, 234, 221, 241, 238, 235, 230, 231, 221, 247, 242, 221, 227, 240, 240, 237, 245})
        ));

        TextView title = new TextView(context);
        title.setId(2097610731);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, -2);
        titleParams.addRule(3, 2097610732);
        title.setLayoutParams(titleParams);
        title.setTextColor(-1);
        // Unlike the caption in buildFlowLightBanner, this title gets fixed text, set to whatever
        // decrypt_string returns.
        title.setText(decrypt_string.decrypt(new int[]{ 2952, 90009, 83330, 91481, 88352}));
        title.setTextSize(2, 18.0f);
        // The shadow colour here is a plain literal, semi-transparent black (alpha 0x99), unlike
        // the decoded colour strings used elsewhere.
        title.setShadowLayer(DensityUtils.dpToPx(context, 4.0f), DensityUtils.dpToPx(context, 3.0f), DensityUtils.dpToPx(context, 3.0f),
                Color.parseColor("#99000000"));
        title.setGravity(1);

        TextView subtitle = new TextView(context);
        subtitle.setId(2097610730);
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(-1, -2);
        // The subtitle sits below the title, which sits below the arrow, forming a single vertical
        // chain from the anchor.
        subParams.addRule(3, 2097610731);
        subtitle.setLayoutParams(subParams);
        subtitle.setTextColor(-1);
        subtitle.setTextSize(2, 14.0f);
        subtitle.setShadowLayer(DensityUtils.dpToPx(context, 4.0f), DensityUtils.dpToPx(context, 3.0f), DensityUtils.dpToPx(context, 3.0f),
                Color.parseColor("#99000000"));
        subtitle.setGravity(1);

        // Children draw in add order, so the glows go first and sit beneath the beam, arrow and
        // texts.
        root.addView(glow);
        root.addView(glowInner);
        root.addView(beam);
        root.addView(arrow);
        root.addView(title);
        root.addView(subtitle);
        return root;
    }

    /**
     * Returns a full-size RelativeLayout with a centred container of two transparent glows and a
     * zero-height image, plus a white 14 dip text row placed past the root's bottom edge.
     */
    public static View buildBottomHint(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Clipping is off on both the root and the inner container so views pushed out by negative
        // margins, such as the text row at -95 dp, can still draw.
        root.setClipChildren(false);
        root.setClipToPadding(false);
        root.setGravity(16);

        RelativeLayout hand = new RelativeLayout(context);
        hand.setId(2097610729);
        RelativeLayout.LayoutParams handParams = new RelativeLayout.LayoutParams(-2, -1);
        // Rule 13 is CENTER_IN_PARENT; with wrap-content width and 60 dp start padding the
        // container's left side is empty space that shifts its content right of centre.
        handParams.addRule(13);
        handParams.setMargins(0, 0, 0, 0);
        hand.setLayoutParams(handParams);
        hand.setClipChildren(false);
        hand.setClipToPadding(false);
        hand.setPadding(DensityUtils.dpToPx(context, 60.0f), 0, 0, 0);
        root.addView(hand);

        ImageView glowInner = new ImageView(context);
        glowInner.setId(2097610735);
        RelativeLayout.LayoutParams glowInnerParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 80.0f), DensityUtils.dpToPx(context, 80.0f));
        glowInnerParams.addRule(9);
        glowInnerParams.addRule(12);
        // Rules 9 and 12 are ALIGN_PARENT_LEFT and ALIGN_PARENT_BOTTOM; the -40 dp bottom margin
        // hangs half of the 80 dp glow below the container's bottom.
        glowInnerParams.setMargins(0, 0, 0, -DensityUtils.dpToPx(context, 40.0f));
        glowInner.setLayoutParams(glowInnerParams);
        // The int 0 is widened to the float alpha 0, so this glow starts fully transparent.
        glowInner.setAlpha(0);
        glowInner.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 58540, 216, 216, 243, 223, 220, 192, 205, 223, 196, 243, 223, 192, 197, 200, 201, 243, 217, 220, 243, 207, 197, 222, 207, 192, 201})
        ));
        hand.addView(glowInner);

        ImageView hint = new ImageView(context);
        hint.setId(2097610733);
        // Width 16 dp and height 0, set 36 dp in from the container's left and bottom-aligned, so
        // at this size the image draws nothing.
        RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 16.0f), 0);
        hintParams.addRule(9);
        hintParams.addRule(12);
        hintParams.setMargins(DensityUtils.dpToPx(context, 36.0f), 0, 0, 0);
        hint.setLayoutParams(hintParams);
        hint.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 46234, 238, 238, 197, 233, 234, 246, 251, 233, 242, 197, 233, 246, 243, 254, 255, 197, 239, 234, 197, 248, 253})
        ));
        hand.addView(hint);

        ImageView glowOuter = new ImageView(context);
        glowOuter.setId(2097610734);
        RelativeLayout.LayoutParams glowOuterParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, 160.0f), DensityUtils.dpToPx(context, 120.0f));
        glowOuterParams.addRule(12);
        // The 160 x 120 dp glow starts 35 dp from the left and hangs 40 dp below the bottom,
        // sitting near the 16 dp image at 36 dp.
        glowOuterParams.setMargins(DensityUtils.dpToPx(context, 35.0f), 0, 0, -DensityUtils.dpToPx(context, 40.0f));
        glowOuter.setLayoutParams(glowOuterParams);
        glowOuter.setAlpha(0);
        glowOuter.setBackground(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 13506, 182, 182, 157, 177, 178, 174, 163, 177, 170, 157, 177, 174, 171, 166, 167, 157, 183, 178, 157, 164, 171, 172, 165, 167, 176})
        ));
        hand.addView(glowOuter);

        TextView title = new TextView(context);
        title.setId(2097610730);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(-1, DensityUtils.dpToPx(context, 20.0f));
        titleParams.addRule(12);
        // ALIGN_PARENT_BOTTOM with a -95 dp bottom margin places this 20 dp tall row 95 dp below
        // the root's bottom edge, so it is only seen while the parents do not clip it.
        titleParams.setMargins(0, 0, 0, -DensityUtils.dpToPx(context, 95.0f));
        title.setLayoutParams(titleParams);
        title.setGravity(1);
        int titleShadowColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 40014, 109, 119, 119, 126, 126, 126, 126, 126, 126}));
        // These shadow values are raw pixels, not dp, so the shadow looks smaller on denser
        // screens.
        title.setShadowLayer(4.0f, 3.0f, 3.0f, titleShadowColor);
        title.setTextColor(-1);
        title.setTextSize(1, 14.0f);

        root.addView(title);
        return root;
    }

    /**
     * Returns a vertical card: an invisible text above a 110 dp square content box (an invisible
     * text, a 60 dp icon and a fixed single-line label), followed by a shadowed hint with fixed
     * text.
     */
    public static View buildCenterCard(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.setOrientation(1);

        TextView subtitle = new TextView(context);
        subtitle.setId(2097610728);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(-2, -2);
        subParams.gravity = 17;
        subParams.setMargins(0, DensityUtils.dpToPx(context, 12.0f), 0, 0);
        subtitle.setLayoutParams(subParams);
        // Visibility 4 is INVISIBLE, which hides the text but keeps its space, so showing it later
        // does not shift the views below it.
        subtitle.setVisibility(4);
        root.addView(subtitle);

        LinearLayout content = new LinearLayout(context);
        content.setId(2097610727);
        // The 110 dp square bounds the centred column; the 60 dp icon plus two text lines must
        // fit, or the content is cut off at the box's edges.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 110.0f), DensityUtils.dpToPx(context, 110.0f));
        contentParams.gravity = 17;
        content.setLayoutParams(contentParams);
        content.setGravity(17);
        content.setOrientation(1);
        root.addView(content);

        TextView title = new TextView(context);
        title.setId(2097610726);
        title.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        title.setVisibility(4);
        title.setTextSize(2, 14.0f);
        content.addView(title);

        ImageView icon = new ImageView(context);
        icon.setId(2097610725);
        icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 60.0f), DensityUtils.dpToPx(context, 60.0f)));
        icon.setImageDrawable(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 574, 74, 74, 97, 77, 78, 82, 95, 77, 86, 97, 76, 81, 93, 85})
        ));
        content.addView(icon);

        TextView extraSubtitle = new TextView(context);
        extraSubtitle.setId(2097610724);
        extraSubtitle.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        extraSubtitle.setSingleLine(true);
        extraSubtitle.setText(decrypt_string.decrypt(new int[]{ 25281, 67206, 76993, 67206}));
        extraSubtitle.setTextColor(-1);
        extraSubtitle.setTextSize(2, 14.0f);
        content.addView(extraSubtitle);

        TextView hint = new TextView(context);
        hint.setId(2097610723);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-2, -2);
        hintParams.gravity = 17;
        hintParams.setMargins(0, DensityUtils.dpToPx(context, 12.0f), 0, 0);
        hint.setLayoutParams(hintParams);
        // The decoded colour string is given to Color.parseColor, which throws
        // IllegalArgumentException if the string is not a colour it can parse.
        int hintShadowColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 57119, 60, 38, 38, 47, 47, 47, 47, 47, 47}));
        hint.setShadowLayer(4.0f, 3.0f, 3.0f, hintShadowColor);
        hint.setText(decrypt_string.decrypt(new int[]{ 41471, 127922, 130687, 76313, 115002, 80266, 115689, 121555, 126966, 115782, 130923, 120023}));
        hint.setTextColor(-1);

        root.addView(hint);
        return root;
    }

    /**
     * Uses the same ids as buildCenterCard, but 2097610726 and 2097610728 swap roles: here
     * 2097610726 is the top 18 dip text and 2097610728 the 14 dip text beneath it, so code written
     * for one card sees the other's views in different places.
     */
    public static View buildCenterCardWithTitle(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.setOrientation(1);

        TextView subtitle = new TextView(context);
        subtitle.setId(2097610726);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(-2, -2);
        subParams.gravity = 17;
        subParams.setMargins(0, DensityUtils.dpToPx(context, 12.0f), 0, 0);
        subtitle.setLayoutParams(subParams);
        subtitle.setVisibility(4);
        subtitle.setTextSize(1, 18.0f);
        root.addView(subtitle);

        TextView title = new TextView(context);
        title.setId(2097610728);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = 17;
        title.setLayoutParams(titleParams);
        title.setVisibility(4);
        title.setTextSize(1, 14.0f);
        root.addView(title);

        LinearLayout content = new LinearLayout(context);
        content.setId(2097610727);
        // Wrap-content sizing, unlike buildCenterCard's fixed 110 dp box, lets the content grow to
        // fit the 60 dp icon.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
        contentParams.gravity = 17;
        content.setLayoutParams(contentParams);
        content.setGravity(17);
        content.setOrientation(1);
        root.addView(content);

        ImageView icon = new ImageView(context);
        icon.setId(2097610725);
        icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 60.0f), DensityUtils.dpToPx(context, 60.0f)));
        icon.setImageDrawable(ResourceUtils2.getDrawable(context,
                decrypt_string.decrypt(new int[]{ 65275, 143, 143, 164, 136, 139, 151, 154, 136, 147, 164, 137, 148, 152, 144})
        ));
        content.addView(icon);

        TextView extraSubtitle = new TextView(context);
        extraSubtitle.setId(2097610724);
        LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(-2, -2);
        extraParams.gravity = 17;
        extraParams.setMargins(0, DensityUtils.dpToPx(context, 12.0f), 0, 0);
        extraSubtitle.setLayoutParams(extraParams);
        extraSubtitle.setSingleLine(true);
        // The label text comes from a string resource id found by name, then loaded with
        // Context.getString, which throws Resources.NotFoundException if the id does not exist.
        extraSubtitle.setText(context.getString(ResourceUtils2.getStringId(context,
                decrypt_string.decrypt(new int[]{ 48592, 164, 164, 143, 163, 160, 188, 177, 163, 184, 143, 162, 191, 179, 187, 143, 164, 191, 160, 143, 164, 181, 168, 164})
        )));
        extraSubtitle.setTextColor(-1);
        int extraShadowColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 57498, 185, 163, 163, 170, 170, 170, 170, 170, 170}));
        extraSubtitle.setShadowLayer(4.0f, 3.0f, 3.0f, extraShadowColor);
        extraSubtitle.setTextSize(1, 18.0f);
        // This label is added to the root rather than to the content box, so it sits below the
        // icon as a sibling instead of inside the icon's column.
        root.addView(extraSubtitle);

        TextView hint = new TextView(context);
        hint.setId(2097610723);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-2, -2);
        hintParams.gravity = 17;
        hintParams.setMargins(0, DensityUtils.dpToPx(context, 12.0f), 0, 0);
        hint.setLayoutParams(hintParams);
        // Reuses the label's shadow colour, so both texts share one parsed value.
        hint.setShadowLayer(4.0f, 3.0f, 3.0f, extraShadowColor);
        hint.setTextSize(1, 14.0f);
        hint.setText(context.getString(ResourceUtils2.getStringId(context,
                decrypt_string.decrypt(new int[]{ 22304, 84, 84, 127, 83, 80, 76, 65, 83, 72, 127, 82, 79, 67, 75, 127, 84, 69, 88, 84})
        )));
        hint.setTextColor(-1);

        root.addView(hint);
        return root;
    }

    /**
     * Returns a vertical card with a 110 dp square box holding a 100 x 100 dp LottieAnimationView,
     * followed by a bold white title and subtitle whose texts are string resources found by name;
     * no animation is loaded here.
     */
    public static View buildLottieCard(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        root.setOrientation(1);

        LinearLayout content = new LinearLayout(context);
        content.setId(2097610722);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 110.0f), DensityUtils.dpToPx(context, 110.0f));
        contentParams.gravity = 17;
        // The 4 dp bottom margin separates the box from the title; the 5 dp gap around the 100 dp
        // animation comes from centring it in the 110 dp box.
        contentParams.setMargins(0, 0, 0, DensityUtils.dpToPx(context, 4.0f));
        content.setLayoutParams(contentParams);
        content.setGravity(17);
        content.setOrientation(1);
        // Visibility 0 is VISIBLE, the default, so this only states the starting state explicitly.
        content.setVisibility(0);
        root.addView(content);

        LottieAnimationView lottie = new LottieAnimationView(context);
        lottie.setId(2097610706);
        lottie.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 100.0f), DensityUtils.dpToPx(context, 100.0f)));
        content.addView(lottie);

        TextView title = new TextView(context);
        title.setId(2097610719);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = 17;
        title.setLayoutParams(titleParams);
        title.setSingleLine(true);
        title.setText(context.getString(ResourceUtils2.getStringId(context,
                decrypt_string.decrypt(new int[]{ 44041, 125, 125, 86, 122, 121, 101, 104, 122, 97, 86, 126, 123, 96, 110, 110, 101, 108, 86, 125, 102, 121, 86, 125, 108, 113, 125})
        )));
        title.setTextColor(-1);
        title.setTextSize(1, 18.0f);
        // Style 1 is Typeface.BOLD; a null typeface means the default family is used in bold.
        title.setTypeface(null, 1);
        int titleShadowColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 25823, 252, 235, 155, 239, 239, 239, 239, 239, 239}));
        float titleShadowRadius = 2.0f;
        float dx = 0.0f;
        float dy = 0.5f;
        // A 2 px blur with no horizontal offset and a 0.5 px downward offset gives a thin shadow
        // just under the glyphs.
        title.setShadowLayer(titleShadowRadius, dx, dy, titleShadowColor);
        root.addView(title);

        TextView subtitle = new TextView(context);
        subtitle.setId(2097610718);
        LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-2, -2);
        subtitleParams.gravity = 17;
        subtitle.setLayoutParams(subtitleParams);
        subtitle.setSingleLine(true);
        subtitle.setText(context.getString(ResourceUtils2.getStringId(context,
                decrypt_string.decrypt(new int[]{ 14426, 46, 46, 5, 41, 42, 54, 59, 41, 50, 5, 45, 40, 51, 61, 61, 54, 63, 5, 46, 63, 34, 46})
        )));
        subtitle.setTextColor(-1);
        subtitle.setTextSize(1, 14.0f);
        subtitle.setTypeface(null, 1);
        int subtitleShadowColor = Color.parseColor(decrypt_string.decrypt(new int[]{ 25823, 252, 235, 155, 239, 239, 239, 239, 239, 239}));
        // The subtitle parses the same colour string again and uses the same 2 / 0 / 0.5 shadow,
        // so both lines share one look.
        subtitle.setShadowLayer(2.0f, 0.0f, 0.5f, subtitleShadowColor);
        root.addView(subtitle);
        return root;
    }
}
