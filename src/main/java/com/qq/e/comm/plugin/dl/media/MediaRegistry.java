package com.qq.e.comm.plugin.dl.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The media views shown in one rendered template (kept by its RenderContext): start() starts
 * them all.
 */
public class MediaRegistry {
    private final List<MediaView> views = new ArrayList<>();

    public synchronized void register(MediaView view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    public synchronized void unregister(MediaView view) {
        views.remove(view);
    }

    public synchronized void start() {
        for (MediaView view : views) {
            view.start();
        }
    }
}
