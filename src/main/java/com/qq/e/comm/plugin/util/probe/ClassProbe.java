/*
 * Checks whether each configured class name can be loaded at runtime and reports every name that
 * loads. Subclasses supply the names and the report id. The constructor captures both once, so a
 * later change to the setting is not seen until a new probe is built. checkClasses then walks the
 * captured list.
 */
package com.qq.e.comm.plugin.util.probe;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * 对运行时加载的类进行探测
 */
abstract class ClassProbe {
    protected final String tag = getClass().getSimpleName();
    /**
     * 开关
     */
    private final boolean enabled;
    private final String[] classNames;  // 包含的类
    private final int reportId; // 上报id

    /**
     * getClassNames and getReportId run here, before any subclass constructor body, so overrides
     * must not depend on subclass fields.
     */
    ClassProbe(boolean enabled) {
        this.enabled = enabled;
        classNames = getClassNames();
        reportId = getReportId();
    }

    private void reportClass(String name) {
        StatReporter.report(reportId, null, null, null,
                new ReportParams().put(decrypt_string.decrypt(new int[]{12259, 130, 135, 130, 147, 151, 134, 145}), name));
    }

    void checkClasses() {
        if (!enabled) {
            return;
        }
        if (classNames == null || classNames.length <= 0) {
            return;
        }
        for (String name : classNames) {
            try {
                // Class.forName also initializes the class. Errors other than
                // ClassNotFoundException, such as linkage errors, are not caught and end the loop.
                Class.forName(name);
                Logger2.logArgs(tag + decrypt_string.decrypt(new int[]{40, 92, 64, 77, 90, 77, 8, 65, 91, 8, 73, 8, 75,
                        68, 73, 91, 91, 130866}) + name, new Object[0]);
                reportClass(name);
            } catch (ClassNotFoundException e) {
                Logger2.logArgs(tag + decrypt_string.decrypt(new int[]{19557, 17, 13, 0, 23, 0, 69, 12, 22, 69, 11, 10,
                        17, 111487}) + name, new Object[0]);
            }
        }
    }

    protected abstract int getReportId();

    protected abstract String[] getClassNames();
}
