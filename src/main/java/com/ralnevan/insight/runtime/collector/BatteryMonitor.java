/*
 * Keeps the last battery percentage reported by a broadcast receiver, so
 * BaseCollector.addBatteryInfo can read it without querying the system. The constructor posts
 * receiver registration to TaskExecutor, so getBatteryLevel returns 0 until the receiver has
 * handled a matching broadcast. A failure to register is logged, and the level then stays 0.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

class BatteryMonitor {

    /**
     * Percentage written by BatteryReceiver and read by collectors; 0 until first set.
     */
    private int batteryLevel;

    BatteryMonitor(final Context context) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    registerReceiver(context);
                } catch (Throwable t) {
                    ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{21771, 69, 91, 95, 67, 84, 72, 74, 95, 72, 67}), t);
                }

            }
        });

    }

    private void registerReceiver(Context context) {
        context.registerReceiver(new BatteryReceiver(), new IntentFilter(decrypt_string.decrypt(new int[]{
                22564, 69, 74, 64, 86, 75, 77, 64, 10, 77, 74, 80, 65, 74, 80,
                10, 69, 71, 80, 77, 75, 74, 10, 102, 101, 112, 112, 97, 118, 125, 123, 103, 108, 101, 106, 99, 97, 96
        })));
    }


    public int getBatteryLevel() {
        return batteryLevel;
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts with any other action are ignored.
                if (!decrypt_string.decrypt(new int[]{
                        31065, 56, 55, 61, 43, 54, 48, 61, 119, 48, 55, 45,
                        60, 55, 45, 119, 56, 58, 45, 48, 54, 55, 119,
                        27, 24, 13, 13, 28, 11, 0, 6, 26, 17, 24, 23, 30, 28, 29
                }).equals(intent.getAction())) {
                    return;
                }
                int level = intent.getIntExtra(decrypt_string.decrypt(new int[]{
                        45288, 132, 141, 158, 141, 132
                }), 0);
                int scale = intent.getIntExtra(decrypt_string.decrypt(new int[]{3810, 145, 129, 131, 142, 135}), 100);
                // Converts the raw level to a percentage of scale, with defaults of 0 and 100 when
                // the extras are missing; e.g. level 45 on scale 50 gives 90. An exception here
                // leaves the previous value in place.
                batteryLevel = (int) (level * 100.0f / scale);
            } catch (Throwable ignored) {
            }
        }
    }
}
