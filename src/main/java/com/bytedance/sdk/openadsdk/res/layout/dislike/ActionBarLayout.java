/*
 * Builds a new, unattached view tree on every call. A white vertical root holds a 44-high bar, and
 * under it a 77-high panel that starts GONE. In the bar, a back-arrow icon sits at the start and a
 * cross icon right after it. A fixed-width centered title, whose text is not set here, sits in the
 * middle, and a label is pinned to the end. The panel stacks a divider, two single-line texts and
 * a strip with two text buttons on either side of a small centered divider. Every view gets a
 * fixed id, and the cross icon is placed by the back icon's id, so those two values must change
 * together.
 */
package com.bytedance.sdk.openadsdk.res.layout.dislike;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.res.BackArrowDrawable;
import com.bytedance.sdk.openadsdk.res.CloseCrossDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutProvider;
import com.common.decrypt_string;

/**
 * Builds a top bar with two icons, a title and a right label, followed by a hidden bottom panel.
 */
public class ActionBarLayout implements LayoutProvider {

    /**
     * Works strictly top-down: each child is configured, then added to its parent, and the root is
     * returned with no parent of its own. Every color comes from a string given to
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse, so one
     * bad value aborts the whole build rather than producing a partial tree.
     */
    @Override
    public View createView(Context context) {
        // Root container
        LinearLayout container = new LinearLayout(context);
        // These id values are repeated for the matching views in TitleBarLayout, so a lookup by
        // any of them finds the corresponding view in either tree.
        container.setId(2114387605);
        
        // WRAP_CONTENT height lets the root be exactly the bar while the panel is GONE, and grow
        // by the panel's 77 plus its 8 top margin, 85 in all, once it is shown.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        container.setLayoutParams(containerParams);
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.VERTICAL);
        
        // Top bar container
        RelativeLayout actionBarContainer = new RelativeLayout(context);
        actionBarContainer.setId(2114387604);
        
        // The bar's height is fixed at 44 through ViewUtils.dpToPxInt; every child below is
        // vertically centered in it, so none of them sets its own top offset.
        RelativeLayout.LayoutParams actionBarContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 44.0F)
        );
        actionBarContainer.setLayoutParams(actionBarContainerParams);
        
        // Back button
        ImageView backButton = new ImageView(context);
        backButton.setId(2114387708);
        
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Padding of 5 per side makes the view, and so its touch area, 10 wider and 10 taller than
        // the drawable; the 5 margin adds spacing outside that.
        backParams.setMargins(ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F));
        backButton.setLayoutParams(backParams);
        // Clickable is what lets a touch put the view into the pressed state that the
        // StateListDrawable below responds to; without it the icon would stay in the default
        // color.
        backButton.setClickable(true);
        backButton.setFocusable(true);
        backButton.setPadding(ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F));
        
        // Icon drawables for the pressed and the default state
        int pressedColor = Color.parseColor(decrypt_string.decrypt(new int[]{43984, 243, 228, 232, 228, 232, 228, 232}));
        BackArrowDrawable pressedShapeBack = new BackArrowDrawable(48);
        pressedShapeBack.setColor(pressedColor);
        // The int from ViewUtils.dpToPxInt is widened to float for setStrokeWidth; this one width
        // is reused for both states of both icons so their strokes match.
        float lineWidth = ViewUtils.dpToPxInt(context, 2.0F);
        pressedShapeBack.setStrokeWidth(lineWidth);
        int normalColor = Color.parseColor(decrypt_string.decrypt(new int[]{7564, 175, 186, 186, 186, 186, 186, 186}));
        BackArrowDrawable normalShapeBack = new BackArrowDrawable(48);
        normalShapeBack.setColor(normalColor);
        normalShapeBack.setStrokeWidth(lineWidth);
        // A StateListDrawable shows the first entry whose state set matches, and the empty set
        // matches any state, so the pressed entry has to be added first; in the reverse order the
        // pressed look would never appear.
        StateListDrawable buttonColorsBack = new StateListDrawable();
        buttonColorsBack.addState(new int[]{android.R.attr.state_pressed}, pressedShapeBack);
        buttonColorsBack.addState(new int[0], normalShapeBack); // Default state
        
        backButton.setImageDrawable(buttonColorsBack);
        
        actionBarContainer.addView(backButton);
        
        // Logo
        ImageView logo = new ImageView(context);
        logo.setId(2114387707);
        
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // END_OF positions this icon directly after the view with the back button's id in the same
        // RelativeLayout; the rule only works while that id and this number agree.
        logoParams.addRule(RelativeLayout.END_OF, 2114387708);
        logo.setLayoutParams(logoParams);
        logo.setClickable(true);
        logo.setFocusable(true);
        logo.setPadding(ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F));
        
        // The logo uses the same pressed and normal colors and stroke as the back icon, with
        // CloseCrossDrawable in place of BackArrowDrawable.
        CloseCrossDrawable pressedShapeLogo = new CloseCrossDrawable(48);
        pressedShapeLogo.setColor(pressedColor);
        pressedShapeLogo.setStrokeWidth(lineWidth);
        CloseCrossDrawable normalShapeLogo = new CloseCrossDrawable(48);
        normalShapeLogo.setColor(normalColor);
        normalShapeLogo.setStrokeWidth(lineWidth);
        StateListDrawable buttonColorsLogo = new StateListDrawable();
        buttonColorsLogo.addState(new int[]{android.R.attr.state_pressed}, pressedShapeLogo);
        buttonColorsLogo.addState(new int[0], normalShapeLogo); // Default state
        
        logo.setImageDrawable(buttonColorsLogo);
        
        actionBarContainer.addView(logo);
        
        // Title text
        TextView title = new TextView(context);
        title.setId(2114387952);
        
        // A fixed 200 width centered in the whole bar keeps the title in the middle regardless of
        // the icon and label widths; the 25 padding on each side leaves 150 for the text itself.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 200.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.setMargins(ViewUtils.dpToPxInt(context, 25.0F), 0, ViewUtils.dpToPxInt(context, 25.0F), 0);
        title.setLayoutParams(titleParams);
        // Single-line with MARQUEE keeps a long title on one row; TextView scrolls a marquee only
        // while the view is selected, and otherwise the part past the 150 is simply not shown.
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setGravity(Gravity.CENTER);
        title.setPadding(ViewUtils.dpToPxInt(context, 25.0F), 0, ViewUtils.dpToPxInt(context, 25.0F), 0);
        title.setSingleLine(true);
        actionBarContainer.addView(title);
        
        // Right label
        TextView rightLabel = new TextView(context);
        rightLabel.setId(2114387630);
        
        RelativeLayout.LayoutParams rightLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Both END and RIGHT are added so the label sits at the trailing edge on platforms that
        // resolve the RTL-aware rule and at the right edge on those that do not; the 15 right
        // margin keeps it off the bar's edge.
        rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLabelParams.setMargins(0, 0, ViewUtils.dpToPxInt(context, 15.0F), 0);
        rightLabel.setLayoutParams(rightLabelParams);
        rightLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        rightLabel.setGravity(Gravity.END);
        rightLabel.setSingleLine(true);
        // The label's text is fetched by resource name through ResourceUtils2 while the view is
        // built, not set from a literal.
        rightLabel.setText(ResourceUtils2.getString(context,
                decrypt_string.decrypt(new int[]{37155, 87, 87, 124, 69, 70, 70, 71, 65, 66, 64, 72})));
        rightLabel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{40298, 73, 82, 90, 82, 90, 82, 90})));
        actionBarContainer.addView(rightLabel);
        
        // The bar is added before the panel, and a vertical LinearLayout stacks children in
        // insertion order, so the panel always lies below the bar.
        container.addView(actionBarContainer);
        
        // Bottom panel, hidden by default
        LinearLayout toastContainer = new LinearLayout(context);
        toastContainer.setId(2114387679);
        
        // Fixed at 77, the panel's children fill it in order: divider 1, first text 8 + 15, second
        // text 7 + 15, leaving 31 for the button strip.
        LinearLayout.LayoutParams toastContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 77.0F)
        );
        toastContainer.setLayoutParams(toastContainerParams);
        toastContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{50398, 253, 184, 184, 184, 184,
                184, 184})));
        toastContainer.setOrientation(LinearLayout.VERTICAL);
        // GONE takes the panel out of both drawing and layout, so the root's wrapped height is the
        // bar alone until the visibility is changed.
        toastContainer.setVisibility(View.GONE);
        
        // Divider line
        ImageView divider = new ImageView(context);
        divider.setId(2114387603);
        // Added first, this 1-high full-width line forms the panel's top edge.
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 1.0F)
        ));
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{42942, 157, 248, 140, 248, 140, 248,
                140})));
        toastContainer.addView(divider);
        
        // First text line
        TextView toastText = new TextView(context);
        toastText.setId(2114387613);
        // Each text line is 15 high with 16 insets at the sides; setSingleLine with END ellipsize
        // cuts overflowing text with an ellipsis instead of wrapping to a second row the 15 height
        // could not show.
        LinearLayout.LayoutParams toastTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 15.0F)
        );
        toastTextParams.setMargins(ViewUtils.dpToPxInt(context, 16.0F), ViewUtils.dpToPxInt(context, 8.0F), ViewUtils.dpToPxInt(context, 16.0F), 0);
        toastText.setLayoutParams(toastTextParams);
        toastText.setEllipsize(TextUtils.TruncateAt.END);
        toastText.setSingleLine(true);
        // The parsed color string is held in a local so both text lines use the same value without
        // a second decrypt call.
        String toastTextColor = decrypt_string.decrypt(new int[]{58920, 11, 17, 17, 17, 17, 17, 17});
        toastText.setTextColor(Color.parseColor(toastTextColor));
        toastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        toastContainer.addView(toastText);
        
        // Second text line
        TextView toastDesc = new TextView(context);
        toastDesc.setId(2114387704);
        LinearLayout.LayoutParams toastDescParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 15.0F)
        );
        toastDescParams.setMargins(ViewUtils.dpToPxInt(context, 16.0F), ViewUtils.dpToPxInt(context, 7.0F), ViewUtils.dpToPxInt(context, 16.0F), 0);
        toastDesc.setLayoutParams(toastDescParams);
        toastDesc.setEllipsize(TextUtils.TruncateAt.END);
        toastDesc.setSingleLine(true);
        toastDesc.setTextColor(Color.parseColor(toastTextColor));
        toastDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        toastContainer.addView(toastDesc);
        
        // Button container
        RelativeLayout buttonContainer = new RelativeLayout(context);
        buttonContainer.setId(2114387602);
        
        // MATCH_PARENT height in a vertical LinearLayout gives this strip what is left after the
        // earlier children: 77 − 46 = 31. The margin change made just below on
        // toastContainerParams still reaches the panel because setLayoutParams keeps the params
        // object itself and nothing has been measured yet.
        LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // The top margin goes to the panel's params, not to this container's
        toastContainerParams.setMargins(0, ViewUtils.dpToPxInt(context, 8.0F), 0, 0);
        buttonContainer.setLayoutParams(buttonContainerParams);
        buttonContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{13516, 239, 254, 250, 143, 248,
                143, 248, 143, 248})));
        
        // Left button
        TextView leftButton = new TextView(context);
        leftButton.setId(2114387601);
        // 70 wide and full strip height, inset 64 from the start edge, so the left button covers
        // 64 to 134 from that edge; the START and LEFT rules pair up like the label's END and
        // RIGHT.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 70.0F),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftParams.setMargins(ViewUtils.dpToPxInt(context, 64.0F), 0, 0, 0);
        leftButton.setLayoutParams(leftParams);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setText(decrypt_string.decrypt(new int[]{11226, 95566, 89842, 85145, 114058}));
        leftButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{1219, 224, 242, 130, 244, 240, 134, 251})));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        buttonContainer.addView(leftButton);
        
        // Divider between the buttons
        ImageView dividerButton = new ImageView(context);
        dividerButton.setId(2114387600);
        // A 0.5 by 9 line centered in the strip; the two buttons are inset by the same 64 from
        // opposite edges, so this sits midway between them.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 0.5F),
                ViewUtils.dpToPxInt(context, 9.0F)
        );
        dividerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dividerButton.setLayoutParams(dividerParams);
        dividerButton.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{40301, 78, 41, 85, 41, 85, 41, 85})));
        buttonContainer.addView(dividerButton);
        
        // Right button
        TextView rightButton = new TextView(context);
        rightButton.setId(2114387703);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 70.0F),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // Mirror of the left button: 70 wide, ending 64 from the end edge.
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightParams.setMargins(0, 0, ViewUtils.dpToPxInt(context, 64.0F), 0);
        rightButton.setLayoutParams(rightParams);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setText(decrypt_string.decrypt(new int[]{53165, 88381, 112236, 105698, 82947}));
        rightButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{41679, 236, 254, 142, 248, 252, 138, 247})));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        buttonContainer.addView(rightButton);
        
        // The strip is added last so it lies under both text lines; the panel then goes into the
        // root as its second child.
        toastContainer.addView(buttonContainer);
        container.addView(toastContainer);
        
        return container;
    }
}
