package com.qq.e.comm.plugin.cache5;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ads.comm.plugin.util.DensityUtil2;

/**
 * Back and forward buttons at the bottom of a landing page (PluginWebView adds it to its container). The page shows
 * it when scrolled down and dismisses it when scrolled up.
 */
class NavigationBar extends LinearLayout {

    interface Listener {
        void onForward();

        void onBack();

        void onShow();

        void onDismiss();
    }

    private final NavigableView page;
    private final TextView back;
    private final TextView forward;
    private Listener listener;
    private boolean shown = true;

    NavigationBar(Context context, NavigableView page) {
        super(context);
        this.page = page;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.argb(230, 255, 255, 255));
        int height = DensityUtil2.dpToPx(context, 44);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        setLayoutParams(params);
        back = addButton(context, "\u2039");
        forward = addButton(context, "\u203a");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationBar.this.page.canGoBack()) {
                    NavigationBar.this.page.goBack();
                }
                if (listener != null) {
                    listener.onBack();
                }
                updateButtons();
            }
        });
        forward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationBar.this.page.canGoForward()) {
                    NavigationBar.this.page.goForward();
                }
                if (listener != null) {
                    listener.onForward();
                }
                updateButtons();
            }
        });
        updateButtons();
    }

    private TextView addButton(Context context, String label) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setTextSize(24);
        button.setGravity(Gravity.CENTER);
        addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return button;
    }

    private void updateButtons() {
        back.setEnabled(page.canGoBack());
        forward.setEnabled(page.canGoForward());
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void show() {
        if (!shown) {
            shown = true;
            updateButtons();
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    void dismiss() {
        if (shown) {
            shown = false;
            setVisibility(GONE);
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
