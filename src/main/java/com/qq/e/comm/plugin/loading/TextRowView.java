/*
 * Lays out a horizontal, centered row of three single-line text views: title, tag and value,
 * sharing one color and size. setTexts fills all three, hides each one passed as null, and resizes
 * the tag box from its text length. setSingleText leaves only the tag in use, at its natural
 * width. setTextColor and setTextSize apply the same value to all three.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class TextRowView extends LinearLayout {

    private TextView titleText;
    private TextView tagText;
    private TextView valueText;

    public TextRowView(Context context) {
        // Defaults the text color to white.
        this(context, Color.WHITE);
    }

    public TextRowView(Context context, int color) {
        super(context);
        initViews(context, color);
    }

    private void initViews(Context context, int color) {
        this.setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setIncludeFontPadding(false);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5-pixel gap after the title; setMargins takes pixels, not dp. The value view has the
        // same gap before it.
        layoutParams.setMargins(0, 0, 5, 0);
        titleText.setLayoutParams(layoutParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setTextColor(color);
        titleText.setSingleLine();
        // Title and value are cut with an ellipsis at the end when they run out of room.
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        tagText = new TextView(context);
        tagText.setIncludeFontPadding(false);
        // The tag starts as a fixed 16 dp box with centered text. setTexts and setSingleText later
        // change its width.
        LayoutParams params = new LayoutParams(DensityUtil2.dpToPx(context, 16), ViewGroup.LayoutParams.WRAP_CONTENT);
        tagText.setLayoutParams(params);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tagText.setTextColor(color);
        tagText.setSingleLine();
        tagText.setGravity(Gravity.CENTER);

        valueText = new TextView(context);
        valueText.setIncludeFontPadding(false);
        LayoutParams valueLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueLayoutParams.setMargins(5, 0, 0, 0);
        valueText.setLayoutParams(valueLayoutParams);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueText.setTextColor(color);
        valueText.setSingleLine();
        valueText.setEllipsize(TextUtils.TruncateAt.END);

        addView(titleText);
        addView(tagText);
        addView(valueText);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public void setTextColor(int col) {
        titleText.setTextColor(col);
        tagText.setTextColor(col);
        valueText.setTextColor(col);
    }

    public void setTextSize(int unit, int size) {
        titleText.setTextSize(unit, size);
        tagText.setTextSize(unit, size);
        valueText.setTextSize(unit, size);
    }

    public void setTagText(CharSequence t) {
        tagText.setText(t);
    }

    public void setTexts(CharSequence title, CharSequence tag, CharSequence value) {
        // Visibility is decided from the arguments before the null tag is replaced below. A null
        // tag therefore stays hidden even though it still gets text.
        titleText.setVisibility(title == null ? GONE : VISIBLE);
        tagText.setVisibility(tag == null ? GONE : VISIBLE);
        valueText.setVisibility(value == null ? GONE : VISIBLE);
        titleText.setText(title);
        if (tag == null) {
            // A null tag is replaced with a decrypt_string string, so the width calculation below
            // always has a length.
            tag = decrypt_string.decrypt(new int[]{66});
        }
        // The width is 9 dp per character, not measured from the font. Example: a 3-character tag
        // gets a 27 dp box.
        int width = DensityUtil2.dpToPx(getContext(), tag.length() * 9);
        ViewGroup.LayoutParams params = tagText.getLayoutParams();
        params.width = width;
        tagText.setLayoutParams(params);
        tagText.setText(tag);
        valueText.setText(value);
    }

    public void setSingleText(String text){
        titleText.setVisibility(GONE);
        valueText.setVisibility(GONE);
        tagText.setText(text);
        // The cast holds because initViews gave the tag LinearLayout params. Tag visibility is
        // left as it was, so a tag hidden by an earlier setTexts call with a null tag stays
        // hidden.
        LayoutParams params = (LayoutParams) tagText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tagText.setLayoutParams(params);
    }

}
