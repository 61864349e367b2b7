package com.qq.e.comm.plugin.util.timer;

/** The client of an AdStateObserver: told each tick and, from its limit on, that the time is up. */
public interface Disposable {

    /** Called on each tick once the elapsed milliseconds reached getMaxTime(). */
    void onStart(long currentTime);

    /** Called on every tick with the milliseconds elapsed since start. */
    void onTick(long elapsedTime);

    /** The limit in milliseconds; Long.MAX_VALUE never reaches it. */
    long getMaxTime();
}
