/*
 * Searches a captured call stack for any configured class name and reports the first hit.
 * Subclasses supply the name-to-weight map and the report id, which the constructor captures once.
 * findLine turns the stack into one string with formatStack and matches it with matchClass. It
 * then reports the matched name and the stack text, along with the caller's position id and mode.
 */
package com.qq.e.comm.plugin.util.probe;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.Map;

/**
 * 检查调用栈中是否包含配置的类名，命中时上报
 */
abstract class StackLocator {

    /**
     * 调试开关
     */
    private final boolean enabled;
    /**
     * getClass here returns the runtime subclass, so log lines carry the concrete locator's simple
     * name.
     */
    protected String tag = getClass().getSimpleName();
    private final Map<String, Integer> classMap;
    private final int reportId;

    public StackLocator(boolean enabled) {
        this.enabled = enabled;
        // The abstract getters run before the subclass constructor body, so overrides must build
        // their result without using subclass fields.
        classMap = getClassMap();
        reportId = getReportId();
    }

    /**
     * 上报结果
     */
    private void report(String order, String stack, String positionId, int mode) {
        // The callback carries the position id to StatReporter, and mode is passed through
        // unchanged.
        ReportCallback reportCallback = new ReportCallback();
        reportCallback.setPosId(positionId);
        StatReporter.report(reportId, reportCallback, mode,
                new ReportParams().put(decrypt_string.decrypt(new int[]{11743, 175, 190, 188, 180, 190, 184, 186}), order)
                        .put(decrypt_string.decrypt(new int[]{48859, 175, 169, 186, 184, 190}), stack));
    }

    protected abstract int getReportId();

    /**
     * 查找匹配项并上报，返回其编号，未命中返回-1
     */
    int findLine(StackTraceElement[] stacks, String positionId, int mode) {
        if (!enabled) {
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{54190, 205, 193, 192, 218, 220, 193, 194, 142,
                    221, 203, 220, 216, 203, 220, 142, 199, 221, 142, 193, 200, 200}));
            return -1;
        }
        if (stacks == null) {
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{57614, 107, 98, 107, 99, 107, 96, 122, 125, 46,
                    103, 125, 46, 96, 123, 98, 98}));
            return -1;
        }
        // An empty array, or one holding only null elements, formats to an empty string and
        // returns -1 here.
        String strStacks = formatStack(stacks);
        if (TextUtils.isEmpty(strStacks)) {
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{20220, 153, 144, 153, 145, 153, 146, 136, 143,
                    220, 143, 136, 142, 149, 146, 155, 220, 149, 143, 220, 146, 137, 144, 144}));
            return -1;
        }
        Pair<String, Integer> pair = matchClass(strStacks);
        if (pair != null) {
            report(pair.first, strStacks, positionId, mode);
            return pair.second;
        }
        return -1;
    }

    /**
     * 匹配类列表
     */
    protected Pair<String, Integer> matchClass(String stacks) {
        if (classMap.isEmpty()) {
            return null;
        }
        // HashMap iteration order, not the weight, decides which name wins when several occur.
        // Matching is a plain substring test, so a name also hits any longer name that starts with
        // it.
        for (String className : classMap.keySet()) {
            if (stacks.contains(className)) {
                return new Pair<>(className, classMap.get(className));
            }
        }
        return null;
    }

    /**
     * 格式化堆栈数据
     */
    String formatStack(StackTraceElement[] stack) {
        StringBuilder builder = new StringBuilder();
        // Each non-null frame is preceded by a separator string and written with
        // StackTraceElement.toString, which includes the class and method and, when known, the
        // file and line.
        for (StackTraceElement element : stack) {
            if (element != null) {
                builder.append(decrypt_string.decrypt(new int[]{16489, 96}));
                builder.append(element);
            }
        }
        String ret = builder.toString();
        Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{26822, 181, 178, 167, 165, 173, 230, 175, 181, 252,
                230}) + ret);
        return ret;
    }

    protected abstract Map<String, Integer> getClassMap();

}
