package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;

/**
 * Reports of a cover web page's life (gdtnativead.webview.DefaultPresenter): url, status, load start and finish,
 * attach, detach, pause, resume. Only DefaultPresenter names this class and the event ids of these reports are
 * not in the project: there are none, so nothing is sent.
 */
public class ReportUtil {

    private ReportUtil() {
    }

    public static void report(ReportCallback callback, int position, int code, ReportParams params) {
    }

    public static void reportStatus(ReportCallback callback, int position, int status, ReportParams params) {
    }

    public static void loadStart(ReportCallback callback, int position) {
    }

    public static void loadFinish(ReportCallback callback, int position) {
    }

    public static void attach(ReportCallback callback, int position) {
    }

    public static void detach(ReportCallback callback, int position) {
    }

    public static void pause(ReportCallback callback, int position) {
    }

    public static void resume(ReportCallback callback, int position) {
    }
}
