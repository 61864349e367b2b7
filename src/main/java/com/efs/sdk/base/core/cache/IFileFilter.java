package com.efs.sdk.base.core.cache;

import java.io.File;

/** Chooses which cached log files a send round takes, and tracks the round's task. */
public interface IFileFilter {
    boolean accept(File file);

    /** Whether there is a task for the send loop to work on. */
    boolean hasTask();

    /** The current task is done. */
    void finish();
}
