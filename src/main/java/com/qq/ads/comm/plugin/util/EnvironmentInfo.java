package com.qq.ads.comm.plugin.util;

/**
 * The runtime environment block of the request info ReportEncoder builds. Only ReportEncoder names
 * this class and what the block held is not in the project: there is none, so the body leaves the
 * field out.
 */
public class EnvironmentInfo {

    private EnvironmentInfo() {
    }

    public static Object get() {
        return null;
    }
}
