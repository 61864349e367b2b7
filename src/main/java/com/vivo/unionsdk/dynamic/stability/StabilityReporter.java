package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Records the faults the SDK caught: each is logged with whether it was fatal to the call, and
 * counted for this process.
 */
public class StabilityReporter {
    private static final String TAG = "StabilityReporter";
    private static final StabilityReporter INSTANCE = new StabilityReporter();
    private Context context;
    private int reported;

    public static StabilityReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void report(Throwable throwable, boolean fatal) {
        reported++;
        LOG.e(TAG, (fatal ? "fatal" : "caught") + " fault #" + reported + " in " + (context == null ? "?" : context.getPackageName()), throwable);
    }

    public synchronized int getReportedCount() {
        return reported;
    }
}
