package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.ActionData;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewChildHost;
import com.qq.e.dl.layout.ViewComponent;

/**
 * The video node of a template: a frame into which the ad's host puts its video player (a view
 * that is a LoadError). Its view carries the tag the template's host finds it by
 * (DynamicLayoutController.getPlayerView); the play-state listener set on the view hears the
 * player's progress, and its state whenever that changed.
 */
public class ConfigHolder extends ViewComponent<ConfigHolder.ContentView> {

    /** Whether a native video's template timer repeats even for ads with ext info (NativeVideoView): off. */
    public static final boolean FORCE_TICK = false;

    public static class Factory implements Component.ComponentCreator {
        @Override
        public Component create(RenderContext renderContext) {
            return new ConfigHolder(renderContext);
        }
    }

    public interface PlayStateListener {
        // The playing position, in milliseconds
        void onProgress(int position);

        void onPlayStateChange(FrameInfo state, int position);
    }

    public static class ContentView extends FrameLayout implements ViewChildHost<ConfigHolder> {
        private LoadError player;
        private PlayStateListener listener;
        private FrameInfo lastState;

        public ContentView(Context context) {
            super(context);
        }

        @Override
        public void bindNode(ConfigHolder node) {
        }

        // The player the host put in; null until then
        public LoadError getPlayer() {
            return player;
        }

        public void setPlayStateListener(PlayStateListener listener) {
            this.listener = listener;
        }

        public void pause() {
            if (player != null) {
                player.pause();
            }
        }

        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
            if (!(child instanceof LoadError)) {
                return;
            }
            final LoadError added = (LoadError) child;
            player = added;
            added.setProgressListener(new LoadError.ProgressListener() {
                @Override
                public void onProgress(int position) {
                    PlayStateListener l = listener;
                    if (l == null) {
                        return;
                    }
                    l.onProgress(position);
                    FrameInfo state = added.getVideoState();
                    if (state != lastState) {
                        lastState = state;
                        l.onPlayStateChange(state, position);
                    }
                }
            });
        }
    }

    private ConfigHolder(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected ContentView createView(RenderContext renderContext) {
        return new ContentView(renderContext.getContext());
    }

    @Override
    protected void onInit() {
        super.onInit();
        view.setTag(decrypt_string.decrypt(new int[]{4609, 70, 69, 85, 69, 77, 87, 104, 101, 100, 110, 87, 104, 100, 118}));
    }

    /**
     * Rounds the video frame's corners, in pixels: [top left, top right, bottom right, bottom
     * left]; zeros make it square again.
     */
    void setCornerRadii(int[] radii) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
        view.setBackground(shape);
        view.setClipToOutline(radii[0] > 0 || radii[1] > 0 || radii[2] > 0 || radii[3] > 0);
    }

    // Declared here so that the nodes of this package that hold a video node (SlideLandingComponent)
    // hand it attributes
    @Override
    protected boolean applyAttribute(String key, ActionData value) {
        return super.applyAttribute(key, value);
    }
}
