package com.bytedance.sdk.openadsdk.core.activity.base;

import android.os.Build;
import android.view.View;

/**
 * The video landing page whose video gives way to the page: scrolling the page down hides the
 * video, back at the page's top it shows again.
 */
public class TTVideoScrollWebPageActivity extends TTVideoWebPageActivity {
    private boolean hiddenByScroll;

    @Override
    protected void setupWebView() {
        super.setupWebView();
        // Scroll changes of a view are told from Android 6 on; before, the video just stays.
        if (videoView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        webView.getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                onPageScrolled(scrollY);
            }
        });
    }

    void onPageScrolled(int scrollY) {
        if (scrollY > 0 && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
            videoView.setVisibility(View.GONE);
            hiddenByScroll = true;
        } else if (scrollY == 0 && hiddenByScroll && videoView.getVisibility() != View.VISIBLE) {
            hiddenByScroll = false;
            videoView.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }
}
