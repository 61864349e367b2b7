package com.qq.e.comm.plugin.fs.f.tracking;

import java.lang.ref.WeakReference;

/** A view that ViewTracker feeds with the player's progress; it stays active while its track() returns true. */
class TrackedEntry {
    WeakReference<TrackedView> view;
    String className;
    boolean active = true;
}
