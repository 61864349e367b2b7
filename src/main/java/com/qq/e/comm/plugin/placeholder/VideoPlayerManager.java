package com.qq.e.comm.plugin.placeholder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The players whose views were detached while still holding a MediaPlayer. A device has few media
 * decoders, so past MAX_DETACHED the longest-detached one is suspended (its MediaPlayer released;
 * it reopens its source when attached again). The limit is this class's own choice: no setting is
 * known.
 */
class VideoPlayerManager {

    static final int MAX_DETACHED = 3;

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private final List<WeakReference<LoadError>> detached = new ArrayList<>();

    static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    synchronized void register(LoadError player) {
        remove(player);
        detached.add(new WeakReference<>(player));
        while (detached.size() > MAX_DETACHED) {
            LoadError oldest = detached.remove(0).get();
            if (oldest != null) {
                oldest.suspend();
            }
        }
    }

    synchronized void unregister(LoadError player) {
        remove(player);
    }

    private void remove(LoadError player) {
        for (Iterator<WeakReference<LoadError>> it = detached.iterator(); it.hasNext(); ) {
            LoadError p = it.next().get();
            if (p == null || p == player) {
                it.remove();
            }
        }
    }
}
