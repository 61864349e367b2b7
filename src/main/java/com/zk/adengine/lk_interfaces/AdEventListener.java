package com.zk.adengine.lk_interfaces;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * Events of one scene for the view that shows it (the host AdWrapper forwards them).
 */
public interface AdEventListener {
    /** The scene finished loading (after its start commands ran). */
    void onLoadFinished();

    /** The scene's layout is parsed and ready. */
    void onSceneReady();

    /** Loading failed with this message. */
    void onLoadError(String message);

    /** Touch down on the scene, in scene pixels. */
    void onTouchDown(MotionEvent event, int x, int y);

    /** Touch up on the scene. */
    void onTouchUp(MotionEvent event, int x, int y);

    void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY);

    void a(View view, Map report);

    /** A script event: its name, index and source text. */
    void onScriptEvent(String event, int index, String source);

    /** Video started: id, position, duration. */
    void onVideoStart(String videoId, int position, int duration, Map extras);

    /** Video progress. */
    void onVideoProgress(String videoId, int position, int progress, int duration, Map extras);

    /** Video paused. */
    void onVideoPause(String videoId, int position, int progress, int duration, Map extras);

    /** Video played to its end. */
    void onVideoComplete(String videoId, int position, int progress, int duration, Map extras);
}
