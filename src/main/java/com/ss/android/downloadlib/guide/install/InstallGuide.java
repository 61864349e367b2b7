package com.ss.android.downloadlib.guide.install;

/** What TTDelegateActivity runs to guide the user through an install (InstallGuideHelper). */
public interface InstallGuide {
    void execute();
}
