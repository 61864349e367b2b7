/*
 * Holds the two class probes, the two stack locators, a class-name list, a class-to-id map and an
 * enabled flag, and exposes operations over them to the rest of the plugin. Each method passes its
 * receiver and arguments to a gdtadv call chosen by a fixed index and returns that call's int,
 * boolean or object result. The behaviour of each operation is therefore decided inside those
 * calls.
 */
package com.qq.e.comm.plugin.util.probe;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import yaq.gdtadv;

public class ProbeManager {
    private CoreClassProbe coreProbe;
    private AuxClassProbe auxProbe;
    private ConfigStackLocator configLocator;
    private ListStackLocator listLocator;
    private CopyOnWriteArrayList<String> classList;
    private ConcurrentHashMap<String, Integer> classIds;
    private boolean enabled;

    /**
     * Construction calls reset, so the instance starts from whatever state reset sets up.
     */
    private ProbeManager() {
        reset();
    }

    private int queryId(String cls) {
        return gdtadv.getIresult(424, 0, this, cls);
    }

    public static ProbeManager getInstance() {
        return (ProbeManager) gdtadv.getobjresult(425, 1);
    }

    public int getClassId(String cls) {
        return gdtadv.getIresult(426, 0, this, cls);
    }

    public int initialize(String version, Context context) {
        return gdtadv.getIresult(427, 0, this, version, context);
    }

    public void refresh() {
        gdtadv.getVresult(428, 0, this);
    }

    public void setMode(int mode) {
        gdtadv.getVresult(429, 0, this, mode);
    }

    public void setClassId(String cls, int mode) {
        gdtadv.getVresult(430, 0, this, cls, mode);
    }

    boolean matchStack(StackTraceElement[] stacks, String posId, int mode) {
        return gdtadv.getZresult(431, 0, this, stacks, posId, mode);
    }

    boolean isCaller(StackTraceElement[] stacks, String positionId, int intType) {
        return gdtadv.getZresult(432, 0, this, stacks, positionId, intType);
    }

    public int queryClassId(String stack) {
        return gdtadv.getIresult(433, 0, this, stack);
    }

    public void reset() {
        gdtadv.getVresult(434, 0, this);
    }

    /**
     * INSTANCE is created when Holder is first initialized, and the JVM does that once and
     * thread-safely.
     */
    private static class Holder {
        private static final ProbeManager INSTANCE = new ProbeManager();
    }
}
