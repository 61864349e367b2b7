package com.ralnevan.insight.runtime;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.IOOMCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's crash callbacks, by kind.
 */
public final class CallbackRegistry {
    private static final CallbackRegistry instance = new CallbackRegistry();

    private final List<ICrashCallback> javaCrashCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> launchCrashCallbacks = new CopyOnWriteArrayList<>();
    private final List<ICrashCallback> crashCallbacks = new CopyOnWriteArrayList<>();
    private final List<IOOMCallback> oomCallbacks = new CopyOnWriteArrayList<>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    /**
     * Events are handled once the SDK is initialised; before that they wait in EventQueue.
     */
    public static boolean isEnabled() {
        return ApmCore.getContext() != null;
    }

    public List<ICrashCallback> getJavaCrashCallbacks() {
        return javaCrashCallbacks;
    }

    public List<ICrashCallback> getLaunchCrashCallbacks() {
        return launchCrashCallbacks;
    }

    /**
     * Callbacks told of ANRs.
     */
    public List<ICrashCallback> getCrashCallbacks() {
        return crashCallbacks;
    }

    public List<IOOMCallback> getOomCallbacks() {
        return oomCallbacks;
    }
}
