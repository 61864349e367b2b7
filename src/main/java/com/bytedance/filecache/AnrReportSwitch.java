package com.bytedance.filecache;

/** The host's switch for the ANR report: whether one should be sent now. */
public interface AnrReportSwitch {
    boolean isEnabled();
}
