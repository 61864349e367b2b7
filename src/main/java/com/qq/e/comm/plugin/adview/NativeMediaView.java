package com.qq.e.comm.plugin.adview;

import android.app.Activity;
import android.view.View;

/** A native ad's media view (video.NativeVideoView): its view, render, video controller and teardown. */
public interface NativeMediaView {

    View getView();

    void setActivity(Activity activity);

    void render(boolean autoStart);

    VideoController getVideoController();

    void destroy();
}
