package com.qq.e.comm.plugin.cache5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.webkit.RenderProcessGoneDetail;

import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Landing-page web views are pooled per key: a released view idles on the application context and
 * is handed out again, rebased on the next caller's context; a view the pool cannot rebase is not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void releasedViewIsReusedOnTheNextContext() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        WebViewPool pool = WebViewPool.getInstance();

        PluginWebView view = pool.acquire(first, "reuse");
        assertSame(first, ((MutableContextWrapper) view.getContext()).getBaseContext());
        pool.release(view, "reuse");
        assertTrue(view.isPaused());
        assertSame(RuntimeEnvironment.getApplication(), ((MutableContextWrapper) view.getContext()).getBaseContext());

        PluginWebView again = pool.acquire(second, "reuse");
        assertSame(view, again);
        assertSame(second, ((MutableContextWrapper) again.getContext()).getBaseContext());
    }

    @Test
    public void pooledViewWhoseRendererTheSystemEndedLeavesThePool() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WebViewPool pool = WebViewPool.getInstance();
        PluginWebView view = pool.acquire(activity, "gone");
        pool.release(view, "gone");

        // The system ended the renderer to free memory; it did not crash.
        RenderProcessGoneDetail ended = new RenderProcessGoneDetail() {
            public boolean didCrash() { return false; }
            public int rendererPriorityAtExit() { return 0; }
        };
        assertTrue(shadowOf(view).getWebViewClient().onRenderProcessGone(view, ended));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(view, pool.acquire(activity, "gone"));
    }

    @Test
    public void viewNotMadeByThePoolIsNotPooled() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WebViewPool pool = WebViewPool.getInstance();

        // Without a MutableContextWrapper the view could not be rebased, so release destroys it.
        PluginWebView view = new PluginWebView(activity);
        pool.release(view, "foreign");
        assertFalse(view.isPaused());

        assertNotSame(view, pool.acquire(activity, "foreign"));
    }
}
