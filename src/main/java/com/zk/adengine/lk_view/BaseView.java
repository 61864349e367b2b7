package com.zk.adengine.lk_view;

import android.widget.FrameLayout;

import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Activatable;

import org.xmlpull.v1.XmlPullParser;

/**
 * A video element: a frame holding one VideoTextureView, which reads the tag's attributes and
 * moves this frame to its position. The engine forwards pause, resume, mute and release to it.
 */
public class BaseView extends FrameLayout implements Activatable {
    private final LockScreenEngine engine;
    private VideoTextureView video;
    private String variableName;

    public BaseView(LockScreenEngine engine) {
        super(engine.context);
        this.engine = engine;
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            video = new VideoTextureView(engine, null);
            addView(video);
            video.parseAttributes(parser);
            while (true) {
                int type = parser.next();
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The name under which the container publishes its variables. */
    public void setVariableName(String name) {
        variableName = name;
    }

    @Override
    public String getName() {
        return video != null ? video.getName() : null;
    }

    @Override
    public void onStateCommand(String state) {
        video.handleCommand(state);
    }

    /** A video has no animations to start or stop. */
    @Override
    public void onEvent(String event) {
    }

    public void onPause() {
        video.onPause();
    }

    public void onResume() {
        video.onResume();
    }

    public void release() {
        video.release();
    }

    public void setVideoMute(boolean mute) {
        video.setVideoMute(mute);
    }

    public void setSound(float volume) {
        video.setSound(volume);
    }

    /** Plays another video: its url, its slot, its id, report parameters and report state. */
    public void playEffect(String url, int position, String videoId, String extraParams, String reportState) {
        video.configure(url, position, videoId, extraParams, reportState);
    }

    public void setState(boolean autoPlay, boolean byClick) {
        video.setAutoPlay(autoPlay, byClick);
    }

    public float getXValue() {
        return video.getXValue();
    }

    public float getYValue() {
        return video.getYValue();
    }

    public float getWidthValue() {
        return video.getWidthValue();
    }

    public float getHeightValue() {
        return video.getHeightValue();
    }
}
