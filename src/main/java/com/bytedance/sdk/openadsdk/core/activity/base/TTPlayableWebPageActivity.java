package com.bytedance.sdk.openadsdk.core.activity.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.device.ViewUtils;

/**
 * The page of a playable ad: the game page fills the screen, with only a close button on top.
 * Back doesn't leave the game's page history; the close button ends it.
 */
public class TTPlayableWebPageActivity extends TTWebPageActivity {
    @Override
    protected View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(this);
        close.setText("\u2715");
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int size = ViewUtils.dpToPxInt(this, 40);
        root.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    public void onBackPressed() {
        // The game keeps its page; leaving is the close button's.
    }
}
