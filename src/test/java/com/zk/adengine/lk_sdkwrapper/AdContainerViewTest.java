package com.zk.adengine.lk_sdkwrapper;

import static com.zk.adengine.Scenes.name;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.wrapper.ZkViewSDK;
import com.zk.adengine.Scenes;
import com.zk.adengine.lk_view.TouchLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host ad views: a scene folder shown in a container, its countdown, and the events that
 * reach the host through ZkViewSDK.ActionCallBack.
 */
@RunWith(RobolectricTestRunner.class)
public class AdContainerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private Context context;
    private RecordingCallBack callBack;
    private final Map<String, String> extras = Collections.singletonMap("slot", "home");

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = Scenes.hostContext();
        callBack = new RecordingCallBack();
    }

    @Test
    public void shownAdCountsDownAndReportsClicks() throws Exception {
        // The view adds its own suffix to the cache path unless it is there already.
        String cachePath = folder.getRoot().getPath() + "/" + name(55655, 72);
        Scenes.writeScene(cachePath, "<scene/>");
        HashMap<ZkViewSDK.KEY, Object> params = new HashMap<>();
        params.put(ZkViewSDK.KEY.KEY_COUNT_DOWN_ENABLE, 1);
        params.put(ZkViewSDK.KEY.KEY_COUNT_DOWN, 3);
        params.put(ZkViewSDK.KEY.KEY_AD_ID, "ad-1");
        AdContainerView2 view = new MarkedView(this, cachePath, params);

        view.show(1080, 1920);
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("onLoadSuccess 0 {" + ZkViewSDK.Constants.KEY_COUNT_DOWN_MILLIS + "=3000}", callBack.events.get(0));
        assertTrue(view.getChildAt(0) instanceof TouchLayout);
        assertEquals(name(46055) + 3, countDown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(name(9488) + 2, countDown(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(name(9488) + 0, countDown(view));

        // A touch on the scene, then the scene's script names a click action.
        TouchLayout scene = (TouchLayout) view.getChildAt(0);
        scene.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        scene.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 12, 24, 0));
        shadowOf(Looper.getMainLooper()).idle();
        String click = name(44565, 116, 113, 118, 121, 124, 118, 126, 74, 119, 97, 123, 74) + "shop";
        view.sdkWrapper.onScriptEvent(click + name(65101, 119) + "payload", 1, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("doAdClick " + click + " 0 payload 1 down 10,20 up 12,24", callBack.events.get(1));
        assertEquals(2, callBack.events.size());
    }

    @Test
    public void adWithoutSceneReportsFailureAndReleases() throws Exception {
        String cachePath = folder.getRoot().getPath() + "/missing";
        AdContainerView2 view = new MarkedView(this, cachePath, null);

        view.show(1080, 1920);
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, callBack.events.size());
        assertTrue(callBack.events.get(0).startsWith("onLoadFailed "));
        assertNull(view.sdkWrapper);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void splashReportsSkipDuration() {
        String cachePath = folder.getRoot().getPath() + "/";
        HashMap<ZkViewSDK.KEY, Object> params = new HashMap<>();
        params.put(ZkViewSDK.KEY.KEY_SKIP_TIME, 3);

        new SplashAdView(activity, context, 1, cachePath, params, 1, extras, callBack);
        // Without a skip time, and without the folder's marker file, 4 s.
        new SplashAdView(activity, context, 1, cachePath, null, 1, extras, callBack);

        assertEquals("preLoadInfo {SKIP_DURATION=3000}", callBack.events.get(0));
        assertEquals("preLoadInfo {SKIP_DURATION=4000}", callBack.events.get(1));
    }

    @Test
    public void containerLoadsIntoParentAndRunsAnimationEndOnce() throws Exception {
        FrameLayout parent = new FrameLayout(activity);
        AdContainerView view = new AdContainerView(context, parent, folder.getRoot().getPath());
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(view, parent.getChildAt(0));
        assertTrue(view.getChildAt(0) instanceof TouchLayout);

        final int[] runs = new int[1];
        view.setAnimEndRunable(() -> runs[0]++);
        String animationEnd = name(48878, 143, 128, 135, 131, 177, 139, 128, 138);
        view.core.onScriptEvent(animationEnd, 0, null);
        view.core.onScriptEvent(animationEnd, 0, null);
        assertEquals(1, runs[0]);
    }

    /**
     * show() builds the view's id from the text between two markers of its toString(); the markers
     * are hidden strings, so this view's text holds their placeholders (else show() fails at once).
     */
    private static class MarkedView extends AdContainerView2 {
        MarkedView(AdContainerViewTest test, String cachePath, HashMap<ZkViewSDK.KEY, Object> params) {
            super(test.activity, test.context, 1, cachePath, params, 2, test.extras, test.callBack);
        }

        @Override
        public String toString() {
            return "view" + name(43015, 124) + name(28865, 186) + "12345678";
        }
    }

    @Test
    public void hiddenContainerJoinsParentOnceSceneIsReady() throws Exception {
        String path = folder.getRoot().getPath() + "/";
        Scenes.writeScene(path + name(12611, 108, 37, 47, 44, 34, 55, 42, 45, 36, 108), "<scene/>");
        FrameLayout parent = new FrameLayout(activity);

        AdContainerView3 view = new AdContainerView3(context, parent, path);
        assertEquals(View.GONE, view.getVisibility());
        Scenes.joinLoader();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(view, parent.getChildAt(0));
        view.showAd();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    private static String countDown(AdContainerView2 view) {
        return view.sdkWrapper.getSdk().getVariable(ZkViewSDK.Constants.KEY_COUNT_DOWN);
    }

    /** Records the callbacks an ad view makes, with the extras it was given. */
    private class RecordingCallBack implements ZkViewSDK.ActionCallBack {
        final List<String> events = new ArrayList<>();

        private void record(Map givenExtras, String event) {
            assertSame(extras, givenExtras);
            events.add(event);
        }

        @Override
        public void preLoadInfo(Map extras, Map preloadInfo) {
            record(extras, "preLoadInfo " + preloadInfo);
        }

        @Override
        public void onLoadSuccess(Map extras, String title, int actionType, Map params) {
            record(extras, "onLoadSuccess " + actionType + " " + params);
        }

        @Override
        public void onLoadFailed(Map extras, String message, Map params) {
            record(extras, "onLoadFailed " + message);
        }

        @Override
        public void onVideoStart(Map extras, String fileName, int actionType, int position, Map params) {
            record(extras, "onVideoStart");
        }

        @Override
        public void onVideoProgress(Map extras, String fileName, int actionType, int position, int duration, Map params) {
            record(extras, "onVideoProgress");
        }

        @Override
        public void onVideoPause(Map extras, String fileName, int actionType, int position, int duration, Map params) {
            record(extras, "onVideoPause");
        }

        @Override
        public void onVideoPlayEnd(Map extras, String fileName, int actionType, int position, int duration, Map params) {
            record(extras, "onVideoPlayEnd");
        }

        @Override
        public void doAdClick(Map extras, String url, ZkViewSDK.Event event, int clickType, String extra, int actionType, Map params) {
            record(extras, "doAdClick " + url + " " + clickType + " " + extra + " " + actionType
                    + " down " + event.downX + "," + event.downY + " up " + event.upX + "," + event.upY);
        }

        @Override
        public void doAction(Map extras, String action, ZkViewSDK.Event event, String extra, int actionType, Map params) {
            record(extras, "doAction " + action);
        }

        @Override
        public void onSceneExpose(Map extras, String sceneId, String sceneName, int actionType, Map params) {
            record(extras, "onSceneExpose " + sceneId);
        }

        @Override
        public void doOtherAction(Map extras, String action, ZkViewSDK.Event event, int actionType, Map params) {
            record(extras, "doOtherAction " + action);
        }
    }
}
