package com.bytedance.adsdk.ugeno.widget.text;

import android.content.Context;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.util.NumberParser;
import com.bytedance.adsdk.ugeno.util.ValueParser;

/**
 * Text component: "text", "textColor" and "textSize" (sp) attributes on a TextView.
 */
public class TextBaseWidget extends BaseComponent<TextView> {
    protected String text;
    protected String fullText;
    protected int defaultTextColor = 0xFF000000;
    protected float textSize;

    public TextBaseWidget(Context context) {
        super(context);
    }

    @Override
    public TextView createView() {
        return new TextView(context);
    }

    @Override
    public void bind() {
        super.bind();
        view.setTextColor(defaultTextColor);
        if (textSize > 0) {
            view.setTextSize(textSize);
        }
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        this.fullText = text;
        view.setText(text);
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        if ("text".equals(key)) {
            text = value;
        } else if ("textColor".equals(key)) {
            defaultTextColor = ValueParser.parseColor(value);
        } else if ("textSize".equals(key)) {
            textSize = NumberParser.parseFloat(value, 0.0F);
        }
    }
}
