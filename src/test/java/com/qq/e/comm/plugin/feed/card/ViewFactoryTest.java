package com.qq.e.comm.plugin.feed.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.comm.plugin.adinfo.InterstitialAd;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.cache5.PageViewBuilder;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.placeholder.FrameInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The landing page overlay of a feed video ad: built for the ad, shown over its host, closed by its icon. */
@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {

    @Test
    public void anAdWithoutPageGetsTheOverlayThatShowsAndClosesByItsIcon() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        InterstitialAd ad = new InterstitialAd("pos-1", "product", "app", "ad-1", new JSONObject(), null);
        // no page URL: not the in-app browser but the overlay
        AdOverlay overlay = ViewFactory.create(RuntimeEnvironment.getApplication(), ad, "pos-1", 0, null);
        assertTrue(overlay instanceof AdOverlayView);

        FrameLayout host = new FrameLayout(RuntimeEnvironment.getApplication());
        overlay.attachTo(host);
        overlay.attachTo(host);
        assertEquals(1, host.getChildCount());
        final List<String> events = new ArrayList<>();
        overlay.setListener(new AdListener() {
            public void onEvent(AdEventHub event, boolean fromPage) { events.add("event"); }
            public void onBeforeShow() { events.add("beforeShow"); }
            public void onShow() { events.add("show"); }
            public void onOverlayShown() { events.add("overlayShown"); }
            public void onPageLoadError() { events.add("loadError"); }
            public void onCloseClicked() { events.add("close"); }
            public void onDismiss() { events.add("dismiss"); }
        });

        overlay.showOverlay();
        View view = host.getChildAt(0);
        assertSame(overlay, view);
        assertEquals(View.VISIBLE, view.getVisibility());
        // shown once only
        overlay.show();
        assertEquals(2, events.size());
        assertEquals("beforeShow", events.get(0));
        assertEquals("overlayShown", events.get(1));

        // the close icon (no delay configured: visible from the start) asks the host to close
        ImageView closeIcon = null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ImageView) {
                closeIcon = (ImageView) group.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, closeIcon.getVisibility());
        closeIcon.performClick();
        assertEquals("close", events.get(2));
        overlay.onDestroy();
    }

    @Test
    public void theOverlayShowsOnceWhenThePlayerReachesAnEnd() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        InterstitialAd ad = new InterstitialAd("pos-1", "product", "app", "ad-2", new JSONObject(), null);
        AdOverlay overlay = ViewFactory.create(RuntimeEnvironment.getApplication(), ad, "pos-1", 0, null);
        final List<String> events = new ArrayList<>();
        overlay.setListener(new AdListener() {
            public void onEvent(AdEventHub event, boolean fromPage) { }
            public void onBeforeShow() { }
            public void onShow() { }
            public void onOverlayShown() { events.add("overlayShown"); }
            public void onPageLoadError() { }
            public void onCloseClicked() { }
            public void onDismiss() { }
        });

        // no player yet: handled, nothing shown
        assertTrue(overlay.onPlayerStateChanged(FrameInfo.UNINITIALIZED, 0, 0));
        // playing: the page may start loading, the overlay stays hidden
        assertTrue(overlay.onPlayerStateChanged(FrameInfo.PLAYING, 15000, 1000));
        assertTrue(events.isEmpty());
        // an end state shows it, once
        assertTrue(overlay.onPlayerStateChanged(FrameInfo.COMPLETED, 15000, 15000));
        assertTrue(overlay.onPlayerStateChanged(FrameInfo.ERROR, 15000, 15000));
        assertEquals(1, events.size());
        overlay.onDestroy();
    }

    @Test
    public void aSwipeOverTheCardsPageIsNoClick() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        InterstitialAd ad = new InterstitialAd("pos-1", "product", "app", "ad-3", new JSONObject(), null);
        PageView page = new PageViewBuilder(RuntimeEnvironment.getApplication()).build();
        TouchHandler handler = new TouchHandler(ad, page);
        final List<AdEventHub> clicks = new ArrayList<>();
        handler.setListener(new TouchHandler.TouchListener() {
            public void onClicked(AdEventHub event) { clicks.add(event); }
            public void onTouchEnd() { }
        });

        long t = SystemClock.uptimeMillis();
        handler.onTouch(page.getWebView(), MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        handler.onTouch(page.getWebView(), MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));

        // 400 px up: a scroll of the feed, not a tap on the ad
        assertTrue(clicks.isEmpty());
    }
}
