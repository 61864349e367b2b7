/*
 * Forwards every broadcast it receives to ReportScheduler.onConnectivityChanged for the scheduler
 * given at construction, without reading the intent.
 */
package com.qq.e.comm.plugin.cache3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    final ReportScheduler scheduler;

    ConnectivityReceiver(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReportScheduler.onConnectivityChanged(scheduler);
    }
}
