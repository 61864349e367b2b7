package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;

/**
 * Reports of a cover web page's life (gdtnativead.webview.DefaultPresenter): url, status, load start and finish,
 * attach, detach, pause, resume, each a stat event of the ad with the page's position and, for url and status, a
 * code and params. The event ids are this project's own (free ids of the 1403xxx page family, after ViewReporter's);
 * the original ids are not known.
 */
public class ReportUtil {

    static final int URL = 1403041;
    static final int STATUS = 1403042;
    static final int LOAD_START = 1403043;
    static final int LOAD_FINISH = 1403044;
    static final int ATTACH = 1403045;
    static final int DETACH = 1403046;
    static final int PAUSE = 1403047;
    static final int RESUME = 1403048;

    private ReportUtil() {
    }

    public static void report(ReportCallback callback, int position, int code, ReportParams params) {
        StatReporter.report(URL, callback, position, code, params);
    }

    public static void reportStatus(ReportCallback callback, int position, int status, ReportParams params) {
        StatReporter.report(STATUS, callback, position, status, params);
    }

    public static void loadStart(ReportCallback callback, int position) {
        StatReporter.report(LOAD_START, callback, position);
    }

    public static void loadFinish(ReportCallback callback, int position) {
        StatReporter.report(LOAD_FINISH, callback, position);
    }

    public static void attach(ReportCallback callback, int position) {
        StatReporter.report(ATTACH, callback, position);
    }

    public static void detach(ReportCallback callback, int position) {
        StatReporter.report(DETACH, callback, position);
    }

    public static void pause(ReportCallback callback, int position) {
        StatReporter.report(PAUSE, callback, position);
    }

    public static void resume(ReportCallback callback, int position) {
        StatReporter.report(RESUME, callback, position);
    }
}
