package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/**
 * The dynamic template's text widget: the node's text in its font size (sp), alignment, line limit
 * and weight.
 */
public class DynamicTextView extends DynamicBaseWidgetImp {
    protected TextView textView;

    public DynamicTextView(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    /** The text shown: the node's text (its title for buttons and countdowns). */
    protected CharSequence getWidgetText() {
        return styleAttrs.getText();
    }

    @Override
    protected View createContent() {
        textView = new TextView(getContext());
        textView.setText(getWidgetText());
        if (styleAttrs.getLineHeight() > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styleAttrs.getLineHeight());
        }
        textView.setGravity(styleAttrs.getGravity());
        if (styleAttrs.getMaxLines() > 0) {
            textView.setMaxLines(styleAttrs.getMaxLines());
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (styleAttrs.isBold()) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return textView;
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
