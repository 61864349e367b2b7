package com.qq.e.comm.plugin.config5;

import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named on/off switches of the remote config: on when the config gives 1 for the name, off when
 * it gives anything else or nothing. The names asked for are remembered for the daily check.
 */
public class FeatureSwitch {

    /** This project's own event id, beside the setting report's 1130038; the original is not known. */
    static final int SWITCH_REPORT = 1130039;

    private static final Set<String> asked = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * The daily look at the switches (SdkInitializer's daily tasks): one event with the number of
     * switches asked for since start-up and each one's state (1 on, 0 off). Nothing when none was.
     */
    public static void check() {
        if (asked.isEmpty()) {
            return;
        }
        ReportParams states = new ReportParams();
        for (String name : asked) {
            states.put(name, isOn(name) ? 1 : 0);
        }
        StatReporter.report(SWITCH_REPORT, null, asked.size(), states);
    }

    public static boolean isEnabled(String name) {
        if (name != null) {
            asked.add(name);
        }
        return isOn(name);
    }

    private static boolean isOn(String name) {
        return PluginManager.getInstance().getStatistics().getInt(name, 0) == 1;
    }

    /**
     * The background colour the config gives templates of an ad type: no key for it is known here,
     * so there is none and callers take their default colour.
     */
    public static String getColor(AdType adType) {
        return null;
    }
}
