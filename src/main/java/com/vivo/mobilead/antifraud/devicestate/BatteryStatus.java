/*
 * Takes a snapshot of the current sticky broadcast for a decoded action and copies five integer
 * extras into a new map under decoded keys. The context comes from the shared
 * ContextHolder.context field, so that field must be set before the call. Until then, and on any
 * failure before the copy, the result is empty.
 */
package com.vivo.mobilead.antifraud.devicestate;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.antifraud.cellinfo.ContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads selected integer extras of a sticky broadcast into a map; returns an empty map when no context or broadcast is available.
 */
    public final class BatteryStatus {

        public static Map<String, Integer> getBatteryInfo() {

            // Key strings are decoded on each call. The plugged and wireless extras are read under
            // one pair of names but stored under another (str_plugged_key, str_wireless_key), so
            // callers must look them up by the latter.
            String str_level = com.common.decrypt_string.decrypt(new int[]{36532, 216, 209, 194, 209, 216});
            String str_status = com.common.decrypt_string.decrypt(new int[]{41359, 252, 251, 238, 251, 250, 252});
            String str_scale = com.common.decrypt_string.decrypt(new int[]{58029, 222, 206, 204, 193, 200});
            String str_plugged = com.common.decrypt_string.decrypt(new int[]{28580, 208, 193, 201, 212, 193, 214, 197, 208, 209, 214, 193});
            String str_wireless = com.common.decrypt_string.decrypt(new int[]{27941, 83, 74, 73, 81, 68, 66, 64});
            String str_plugged_key = com.common.decrypt_string.decrypt(new int[]{11305, 93, 76, 68, 89});
            String str_wireless_key = com.common.decrypt_string.decrypt(new int[]{48297, 223, 198, 197});
            Map<String, Integer> map = new HashMap<String, Integer>();
            Context context = ContextHolder.context;
            if (context == null) {
                return map;
            }
            try {
                IntentFilter intentfilter = new IntentFilter(com.common.decrypt_string.decrypt(new int[]{17003, 10, 5, 15, 25, 4, 2, 15, 69, 2, 5, 31, 14, 5, 31, 69, 10, 8, 31, 2, 4, 5, 69, 41, 42, 63, 63, 46, 57, 50, 52, 40, 35, 42, 37, 44, 46, 47}));
                // With a null receiver, registerReceiver registers nothing and returns the last
                // sticky intent for the action, or null if none exists.
                Intent intent = context.registerReceiver(null, intentfilter);
                if (intent == null) {
                    return map;
                }

                int status = intent.getIntExtra(str_status, 0);
                int level = intent.getIntExtra(str_level, 0);
                // Missing extras default to 0, except scale, which defaults to 100; for example,
                // an intent carrying only level 40 yields level 40, scale 100 and status 0.
                int scale = intent.getIntExtra(str_scale, 100);
                int plugged = intent.getIntExtra(str_plugged, 0);
                int wireless = intent.getIntExtra(str_wireless, 0);

                map.put(str_status, status);
                map.put(str_level, level);
                map.put(str_scale, scale);
                map.put(str_plugged_key, plugged);
                map.put(str_wireless_key, wireless);
            } catch (Exception e) {
                return map;
            }

            return map;
        }
    }
