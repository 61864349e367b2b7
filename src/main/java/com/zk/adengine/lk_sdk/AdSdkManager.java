package com.zk.adengine.lk_sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zk.adengine.bitmap.BitmapManager;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_interfaces.AdListener;
import com.zk.adengine.lk_view.ContainerElement;
import com.zk.adengine.lk_view.Toggle;

/**
 * The engine of one ad view as its host (AdWrapper) and the host views see it: shows a scene
 * folder and reads and writes the scene's variables and named views.
 */
public class AdSdkManager {
    private final LockScreenEngine engine;

    public AdSdkManager(Context context, AdListener host) {
        engine = new LockScreenEngine(context, host);
    }

    /** The host's layout changed to the given id. */
    public void onLayoutChange(int layoutId) {
        engine.onLayoutChange(layoutId);
    }

    /** Starts loading the scene folder; returns its root view (null while a load runs). */
    public View showScreen(String path, AdEventListener callback) {
        return engine.showScreen(path, callback);
    }

    public void destroy() {
        engine.destroy();
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void setAllVideoMute(boolean mute) {
        engine.setAllVideoMute(mute);
    }

    /** A numeric variable in pixels. */
    public float getFloatVariable(String name) {
        return engine.getFloatVariable(name);
    }

    public void setVariable(String name, String value) {
        engine.setVariable(name, value);
    }

    public String getVariable(String name) {
        return engine.variables.resolveValue(name);
    }

    public View findView(String name) {
        return engine.findViewByName(name);
    }

    /** Shows a bitmap the host loaded (from path) in an image element. */
    public void setImage(View view, String path, Bitmap bitmap) {
        if (view instanceof ContainerElement) {
            ((ContainerElement) view).image = new BitmapManager.Image(bitmap);
            view.invalidate();
        }
    }

    public void setText(View view, String text) {
        if (view instanceof Toggle) {
            ((Toggle) view).setText(text);
        }
    }

    public void setIntValue(int value) {
        engine.setTimeoutMs(value);
    }

    /** The scene's preset index, which picks how the view is revealed. */
    public int getType() {
        return engine.presetIndex;
    }

    /** The scene's preset name: the reveal as "centerX,centerY,fromRadius,toRadius,duration". */
    public String getName() {
        return engine.presetName;
    }

    public float getScale() {
        return engine.scale;
    }

    public int getContentWidth() {
        return engine.designWidth;
    }

    public int getContentHeight() {
        return engine.designHeight;
    }
}
