package com.zk.adengine.lk_interfaces;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.util.Map;

/**
 * The host of a LockScreenEngine: loads images and sounds, starts intents, vibrates, and hears the
 * scene's load, script, video and touch events.
 */
public interface AdListener extends TouchEventListener {
    /** Loads an image file, scaled by scale; flags are passed through from the element. */
    AdImage requestImage(String path, float scale, int flags);

    AdImage createImage(int width, int height, Bitmap.Config config);

    void onLoadStarted();

    void onLoadFinished();

    /** Vibrates for the given milliseconds. */
    void onEvent(long milliseconds);

    /** A script command asked for the short feedback. */
    void onAnimationsAdvanced();

    void recycleBitmaps();

    void startIntent(Intent intent);

    void loadSound(String path);

    void playSound(String path, float volume, boolean loop, boolean keepPrevious);

    void addArrayVariable(String name, String[] values);

    void addExpressionVariable(String value, String[] inputNames, String output, String[] outputNames,
                               String fallback, String formula, String[] entryNames, String[] entryValues);

    /** A script command fired the named event. */
    void onScriptEvent(String event, int index, String source);

    void onVideoStart(String videoId, int position, int duration, Map extras);

    void onVideoProgress(String videoId, int position, int progress, int duration, Map extras);

    void onVideoPause(String videoId, int position, int progress, int duration, Map extras);

    void onVideoComplete(String videoId, int position, int progress, int duration, Map extras);

    void a(View view, Map response);
}
