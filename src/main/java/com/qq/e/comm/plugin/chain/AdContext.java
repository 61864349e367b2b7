package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * One run of the click chain for an ad: the ad's record and when the run started (wall-clock
 * milliseconds, as the duration reports subtract it from System.currentTimeMillis()).
 */
public class AdContext {

    public AdRecord adRecord;

    public long startTime;
}
