package com.efs.sdk.base.core.stats;

import com.efs.sdk.base.core.controller.ControllerCenter;

/** A collector of usage stats; flush sends what it gathered through sender (none: nothing sent). */
public abstract class StatBase {
    public ControllerCenter sender;

    public abstract void flush();
}
