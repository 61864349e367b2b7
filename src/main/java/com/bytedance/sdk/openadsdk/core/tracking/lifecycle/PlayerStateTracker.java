package com.bytedance.sdk.openadsdk.core.tracking.lifecycle;

import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the players of one ad's views: the video views register as state sources, and a click
 * reads the playing video's state (to report it, and to hand it to another process).
 */
public class PlayerStateTracker {
    private final List<ProcessState.StateSource> sources = new CopyOnWriteArrayList<>();

    public void addListener(ProcessState.StateSource source) {
        if (source != null && !sources.contains(source)) {
            sources.add(source);
        }
    }

    /** The state of the first source that is playing, or null when none is. */
    public ProcessState getActiveState() {
        for (ProcessState.StateSource source : sources) {
            if (source.isActive()) {
                return source.getState();
            }
        }
        return null;
    }
}
