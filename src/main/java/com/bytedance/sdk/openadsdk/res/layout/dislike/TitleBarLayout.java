/*
 * Builds, on each call, a new white vertical tree that matches ActionBarLayout's in structure,
 * sizes and ids. It has a 44-high bar with a back-arrow icon, a cross icon after it and a label at
 * the end. Below the bar is a 77-high panel that starts GONE and holds a divider, two text lines
 * and a two-button strip. The bar's title differs: a centered container wraps a horizontal row of
 * a 17×17 icon and a bold 17 sp text set here, and the group is sized by its content rather than a
 * fixed width. The icon's image comes from ImageLoader; all other content is set directly.
 */
package com.bytedance.sdk.openadsdk.res.layout.dislike;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.bytedance.sdk.openadsdk.core.appinfo.UserAgentUtils;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.image.ImageLoader;
import com.bytedance.sdk.openadsdk.res.BackArrowDrawable;
import com.bytedance.sdk.openadsdk.res.CloseCrossDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutProvider;
import com.common.decrypt_string;

/**
 * Builds a top bar with two icons, a centered icon and title and a right label, followed by a hidden bottom panel.
 */
public class TitleBarLayout implements LayoutProvider {

    /**
     * Builds top-down, adding each child to its parent once configured, and returns the parentless
     * root. Any color string that Color.parseColor cannot read throws IllegalArgumentException and
     * stops the build.
     */
    @Override
    public View createView(Context context) {
        // Root container
        LinearLayout container = new LinearLayout(context);
        // Same id values as the corresponding views in ActionBarLayout; only the title group
        // (titleTvContainer, titleLayout, titleIcon2) adds ids of its own.
        container.setId(2114387605);
        
        // Wrapped height: 44 while the panel is GONE, 44 + 8 + 77 = 129 once it is shown.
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
        
        // Fixed 44-high bar; its children center themselves vertically rather than using top
        // offsets.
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
        // The 5 padding per side grows the view and its touch area by 10 in each direction over
        // the drawable; the 5 margin is spacing outside it.
        backParams.setMargins(ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F));
        backButton.setLayoutParams(backParams);
        // A touch only sets the pressed state on a clickable view, which is what switches the
        // StateListDrawable to its pressed entry.
        backButton.setClickable(true);
        backButton.setFocusable(true);
        backButton.setPadding(ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F));
        
        // Icon drawables for the pressed and the default state
        int pressedColor = Color.parseColor(decrypt_string.decrypt(new int[]{23194, 185, 174, 162, 174, 162, 174, 162}));
        BackArrowDrawable pressedShapeBack = new BackArrowDrawable(48);
        pressedShapeBack.setColor(pressedColor);
        // Widened from dpToPxInt's int; one width is shared by the arrow and the cross in both
        // states.
        float lineWidth = ViewUtils.dpToPxInt(context, 2.0F);
        pressedShapeBack.setStrokeWidth(lineWidth);
        int normalColor = Color.parseColor(decrypt_string.decrypt(new int[]{34080, 3, 22, 22, 22, 22, 22, 22}));
        BackArrowDrawable normalShapeBack = new BackArrowDrawable(48);
        normalShapeBack.setColor(normalColor);
        normalShapeBack.setStrokeWidth(lineWidth);
        // Order matters: the first matching entry wins and the empty state set matches everything,
        // so a default entry added first would hide the pressed one.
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
        // Placed right after the sibling carrying the back button's id; both numbers must stay
        // equal for the rule to apply.
        logoParams.addRule(RelativeLayout.END_OF, 2114387708);
        logo.setLayoutParams(logoParams);
        logo.setClickable(true);
        logo.setFocusable(true);
        logo.setPadding(ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F), ViewUtils.dpToPxInt(context, 5.0F));
        
        // Same pressed and normal colors and the shared stroke width as the arrow, drawn as a
        // cross.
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
        
        // Centered title area
        RelativeLayout titleTvContainer = new RelativeLayout(context);
        titleTvContainer.setId(2114387599);
        
        // WRAP_CONTENT width and MATCH_PARENT height make this container as wide as the
        // icon-and-title row and as tall as the bar, and CENTER_IN_PARENT puts that box in the
        // bar's middle regardless of the icons and label.
        RelativeLayout.LayoutParams titleTvContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        titleTvContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTvContainer.setLayoutParams(titleTvContainerParams);
        titleTvContainer.setGravity(Gravity.CENTER);
        
        // Icon and title row
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setId(2114387598);
        
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 25 margins on each side keep space between the row and the container's edges.
        titleLayoutParams.setMargins(ViewUtils.dpToPxInt(context, 25.0F), 0, ViewUtils.dpToPxInt(context, 25.0F), 0);
        titleLayout.setLayoutParams(titleLayoutParams);
        // The row is as tall as the bar, so CENTER_VERTICAL lines up the 17-high icon and the text
        // on the bar's midline.
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        // Title icon
        ImageView titleIcon2 = new ImageView(context);
        titleIcon2.setId(2114387848);
        LinearLayout.LayoutParams titleIconParams2 = new LinearLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 17.0F),
                ViewUtils.dpToPxInt(context, 17.0F)
        );
        // setMargins takes left, top, right, bottom, so the 6 here is the gap between the icon and
        // the text after it.
        titleIconParams2.setMargins(0, 0, ViewUtils.dpToPxInt(context, 6.0F), 0);
        titleIcon2.setLayoutParams(titleIconParams2);
        // The string returned by UserAgentUtils.prependUserAgent is passed to ImageLoader.load,
        // and load on the returned object targets titleIcon2; the ImageView shows what it receives
        // within the 17×17 box set above, scaled by its default FIT_CENTER.
        ImageLoader.load(UserAgentUtils.prependUserAgent(decrypt_string.decrypt(new int[]{23001,
                190, 176, 191, 173, 134, 187, 182, 161, 247, 169, 183, 190}))).load(titleIcon2);
        titleLayout.addView(titleIcon2);
        
        // Title text
        TextView title = new TextView(context);
        title.setId(2114387952);
        // WRAP_CONTENT width lets the text set the row's width, and the row sets the centered
        // container's, so the group stays centered as a whole whatever the title's length; unlike
        // ActionBarLayout, no fixed width or ellipsize is applied.
        title.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        // The title text is set directly from a decrypt_string result rather than a resource
        // lookup, and drawn black, bold, at 17 sp.
        title.setText(decrypt_string.decrypt(new int[]{46754, 81237, 117935, 123564, 140, 140, 140}));
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        titleLayout.addView(title);
        
        // The row goes into its container, then the container into the bar after both icons;
        // RelativeLayout draws children in the order added, so the title group is drawn over the
        // icons where they overlap.
        titleTvContainer.addView(titleLayout);
        actionBarContainer.addView(titleTvContainer);
        
        // Right label
        TextView rightLabel = new TextView(context);
        rightLabel.setId(2114387630);
        
        RelativeLayout.LayoutParams rightLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // END for RTL-aware layout and RIGHT as the fallback both pin the label to the trailing
        // side, 15 in from the edge.
        rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLabelParams.setMargins(0, 0, ViewUtils.dpToPxInt(context, 15.0F), 0);
        rightLabel.setLayoutParams(rightLabelParams);
        rightLabel.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        rightLabel.setGravity(Gravity.END);
        rightLabel.setSingleLine(true);
        // Text looked up by resource name through ResourceUtils2 at build time.
        rightLabel.setText(ResourceUtils2.getString(context,
                decrypt_string.decrypt(new int[]{43751, 147, 147, 184, 129, 130, 130, 131, 133, 134, 132, 140})));
        rightLabel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48820, 151, 140, 132, 140, 132, 140, 132})));
        actionBarContainer.addView(rightLabel);
        
        // Added before the panel; the vertical root stacks in insertion order, keeping the bar on
        // top.
        container.addView(actionBarContainer);
        
        // Bottom panel, hidden by default
        LinearLayout toastContainer = new LinearLayout(context);
        toastContainer.setId(2114387679);
        
        LinearLayout.LayoutParams toastContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 77.0F)
        );
        toastContainer.setLayoutParams(toastContainerParams);
        toastContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12551, 36, 97, 97, 97, 97, 97, 97})));
        toastContainer.setOrientation(LinearLayout.VERTICAL);
        // GONE: no space and no drawing until the visibility is changed, so the root wraps the bar
        // alone.
        toastContainer.setVisibility(View.GONE);
        
        // Divider line
        ImageView divider = new ImageView(context);
        divider.setId(2114387603);
        // First child, so this 1-high line is the panel's top edge.
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 1.0F)
        ));
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21819, 24, 125, 9, 125, 9, 125, 9})));
        toastContainer.addView(divider);
        
        // First text line
        TextView toastText = new TextView(context);
        toastText.setId(2114387613);
        // 15-high single-line texts with 16 side insets; END ellipsize cuts long text with an
        // ellipsis instead of wrapping beyond what 15 can show.
        LinearLayout.LayoutParams toastTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPxInt(context, 15.0F)
        );
        toastTextParams.setMargins(ViewUtils.dpToPxInt(context, 16.0F), ViewUtils.dpToPxInt(context, 8.0F), ViewUtils.dpToPxInt(context, 16.0F), 0);
        toastText.setLayoutParams(toastTextParams);
        toastText.setEllipsize(TextUtils.TruncateAt.END);
        toastText.setSingleLine(true);
        // Kept in a local so the second line reuses the same color string.
        String toastTextColor = decrypt_string.decrypt(new int[]{33959, 132, 158, 158, 158, 158, 158, 158});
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
        
        // MATCH_PARENT inside the vertical panel takes the height still free after the first three
        // children, 31 of 77. The panel's margin set just below still applies because
        // setLayoutParams stored the same params object and layout has not run yet.
        LinearLayout.LayoutParams buttonContainerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // The top margin goes to the panel's params, not to this container's
        toastContainerParams.setMargins(0, ViewUtils.dpToPxInt(context, 8.0F), 0, 0);
        buttonContainer.setLayoutParams(buttonContainerParams);
        buttonContainer.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21566, 29, 12, 8, 125, 10, 125, 10,
                125, 10})));
        
        // Left button
        TextView leftButton = new TextView(context);
        leftButton.setId(2114387601);
        // 70 wide, full strip height, 64 in from the start edge: the button spans 64 to 134 from
        // that edge; START and LEFT pair up for RTL and older platforms.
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
        leftButton.setText(decrypt_string.decrypt(new int[]{33182, 122634, 128182, 124637, 71630}));
        leftButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{16137, 42, 56, 72, 62, 58, 76, 49})));
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        buttonContainer.addView(leftButton);
        
        // Divider between the buttons
        ImageView dividerButton = new ImageView(context);
        dividerButton.setId(2114387600);
        // 0.5 by 9, centered in the strip, midway between the buttons because both are inset 64
        // from opposite edges.
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 0.5F),
                ViewUtils.dpToPxInt(context, 9.0F)
        );
        dividerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dividerButton.setLayoutParams(dividerParams);
        dividerButton.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{14815, 252, 155, 231, 155, 231, 155,
                231})));
        buttonContainer.addView(dividerButton);
        
        // Right button
        TextView rightButton = new TextView(context);
        rightButton.setId(2114387703);
        // Mirror of the left button, ending 64 from the end edge.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewUtils.dpToPxInt(context, 70.0F),
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rightParams.setMargins(0, 0, ViewUtils.dpToPxInt(context, 64.0F), 0);
        rightButton.setLayoutParams(rightParams);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setText(decrypt_string.decrypt(new int[]{14349, 110237, 82380, 92994, 111523}));
        rightButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{45595, 56, 42, 90, 44, 40, 94, 35})));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        buttonContainer.addView(rightButton);
        
        // The strip is added last, below both text lines; the panel then becomes the root's second
        // child.
        toastContainer.addView(buttonContainer);
        container.addView(toastContainer);
        
        return container;
    }
}
