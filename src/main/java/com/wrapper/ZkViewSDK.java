package com.wrapper;

import android.view.MotionEvent;

import java.util.Map;

/**
 * The public face of the ad view engine for its hosts: the parameter keys a host passes to an ad
 * view (AdContainerView2, SplashAdView), the names the engine and the host share, and the callback
 * through which an ad view reports loading, video, click and scene events.
 */
public class ZkViewSDK {

    /** Names shared by hosts and scenes, and the kinds of parameters. */
    public static class Constants {
        /** Parameter kinds: an image for a named view, a text for a named view, an int, a view. */
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_TEXT = 2;
        public static final int TYPE_INT = 3;
        public static final int TYPE_VIEW = 4;

        /** Scene variable holding the remaining countdown seconds. */
        public static final String KEY_COUNT_DOWN = "count_down";
        public static final String KEY_COUNT_DOWN_ENABLE = "count_down_enable";
        /** Callback parameter: the countdown length in milliseconds. */
        public static final String KEY_COUNT_DOWN_MILLIS = "count_down_millis";
        /** Scene view showing an image picked at random from the cache's image folder. */
        public static final String KEY_RANDOM_IMAGE = "random_image";
        public static final String KEY_INT_VALUE = "int_value";
        /** An int key whose value is raised to at least 1. */
        public static final String KEY_POSITIVE_VALUE = "positive_value";
        public static final String KEY_IMAGE_INDEX = "image_index";
        public static final String KEY_IMAGE_NAME = "image_name";
        public static final String KEY_IMAGE_CHANGE_TIME = "image_change_time";
    }

    /**
     * The parameters a host passes to an ad view. A key of kind 0 is read by the view itself;
     * the others are applied to the scene under their key name.
     */
    public enum KEY {
        KEY_AD_ID("ad_id", 0),
        KEY_USER_ID("user_id", 0),
        /** Splash skip time in seconds (Integer). */
        KEY_SKIP_TIME("skip_time", 0),
        /** Countdown seconds (Integer). */
        KEY_COUNT_DOWN(Constants.KEY_COUNT_DOWN, Constants.TYPE_INT),
        /** Above 0 enables the countdown (Integer). */
        KEY_COUNT_DOWN_ENABLE(Constants.KEY_COUNT_DOWN_ENABLE, Constants.TYPE_INT);

        public final String key;
        public final int keyType;

        KEY(String key, int keyType) {
            this.key = key;
            this.keyType = keyType;
        }
    }

    /** Keys of the map given to ActionCallBack.preLoadInfo. */
    public enum PreloadKey {
        /** How long a splash stays before it can be skipped, in ms (Integer). */
        SKIP_DURATION
    }

    /** The touch that led to a click or action, in the ad view's coordinates. */
    public static class Event {
        public MotionEvent downEvent;
        public MotionEvent upEvent;
        public int downX;
        public int downY;
        public long downTime;
        public int upX;
        public int upY;
        public long upTime;
    }

    /**
     * Events of one ad view. extras is the map the host gave the view; actionType is 0, 1 or 2 as
     * the scene declares, or -1.
     */
    public interface ActionCallBack {
        void preLoadInfo(Map extras, Map preloadInfo);

        void onLoadSuccess(Map extras, String title, int actionType, Map params);

        void onLoadFailed(Map extras, String message, Map params);

        void onVideoStart(Map extras, String fileName, int actionType, int position, Map params);

        void onVideoProgress(Map extras, String fileName, int actionType, int position, int duration, Map params);

        void onVideoPause(Map extras, String fileName, int actionType, int position, int duration, Map params);

        void onVideoPlayEnd(Map extras, String fileName, int actionType, int position, int duration, Map params);

        /** A click on the ad; clickType 0 or 1 by the action's prefix. */
        void doAdClick(Map extras, String url, Event event, int clickType, String extra, int actionType, Map params);

        void doAction(Map extras, String action, Event event, String extra, int actionType, Map params);

        void onSceneExpose(Map extras, String sceneId, String sceneName, int actionType, Map params);

        void doOtherAction(Map extras, String action, Event event, int actionType, Map params);
    }
}
