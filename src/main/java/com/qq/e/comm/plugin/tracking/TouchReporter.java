/*
 * Wraps a delegate ReportProvider and adds device and network data to its AdInfo, with signal
 * strength sent only when a config setting allows it. reportTouch is fed MotionEvents by the
 * owning reporter and writes into an AdInfo that the caller supplies. On each down or up it copies
 * a touch-config index and dp coordinates, plus a show-config index and path. It also sends stat
 * events when an index is positive. The static Boolean flags and the cached signal value are
 * shared by every instance and read from the statistics config once per process.
 */
package com.qq.e.comm.plugin.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adreport.TouchReportInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config.AdInfo;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.TextUtil;

import org.json.JSONObject;

public class TouchReporter implements ReportProvider {
    private final Context appContext;
    /**
     * null means the setting has not been read yet; once set, the value stays for the life of the
     * class.
     */
    private static Boolean clickEnabled;
    private static Boolean showEnabled;
    private static Boolean touchEnabled;
    private static Boolean fullTouchEnabled;
    /**
     * Signal strength string kept for the whole process; used only when the setting equals exactly
     * 1.
     */
    private static String cachedValue;

    private final ReportProvider delegate;

    public TouchReporter(Context context, ReportProvider delegate) {
        // Only the application context is kept, so this reporter does not hold on to the view's
        // Activity.
        this.appContext = context.getApplicationContext();
        this.delegate = delegate;
    }


    @Override
    public AdInfo buildReport() {
        AdInfo result = delegate.buildReport();
        result.networkType = String.valueOf(TouchReportInfo.getNetworkType());

        // One config int drives both flags. With 1, touch is on and the signal is cached. With 2,
        // touch is on and the signal is read on every build. With 0 or below, no signal field is
        // set.
        if (touchEnabled == null || fullTouchEnabled == null) {
            int enabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{46621, 124, 110, 116, 126, 126}), 1);
            touchEnabled = enabled > 0;
            fullTouchEnabled = enabled == 1;
        }

        if (touchEnabled) {
            // The value is read once and cached when the setting is 1
            if (fullTouchEnabled) {
                // String.valueOf never returns an empty string, so the first value read stays for
                // the rest of the process.
                if (TextUtils.isEmpty(cachedValue)) {
                    cachedValue = String.valueOf(TouchReportInfo.getSignalStrength());
                }
                result.signal = cachedValue;
            } else {
                result.signal = String.valueOf(TouchReportInfo.getSignalStrength());
            }

        }

        result.carrierCode = String.valueOf(TouchReportInfo.getCarrier());
        // getCellInfo returns a pair; only its second element goes into the report.
        result.cellId = String.valueOf(TouchReportInfo.getCellInfo().second);
        result.wifiLevel = String.valueOf(TouchReportInfo.getWifiLevel());
        result.simType = String.valueOf(TouchReportInfo.getSimType());

        result.defaultValue = decrypt_string.decrypt(new int[]{35898, 8});
        result.deviceId = TouchReportInfo.getImei();
        result.imsi = TouchReportInfo.getImsi();
        result.sdkVersion = String.valueOf(TouchReportInfo.getSdkVersion());

        return result;
    }

    public void reportTouch(MotionEvent event, boolean excludeParent, AdInfo report, int viewX, int viewY) {
        if (event == null || report == null || appContext == null) return;

        final int action = event.getAction();
        // Only plain down and up events are handled; move, cancel and other actions leave the
        // report untouched.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:

                ConfigCache config = PluginManager.getInstance().getStatistics();
                if (clickEnabled == null) {
                    // Click tracking is on only when the stored value is exactly 1; the default
                    // passed here is 0.
                    clickEnabled = config.getInt(decrypt_string.decrypt(new int[]{49699, 76, 87, 96, 75, 70, 64, 72}), 0) == 1;
                }

                String indexKey = decrypt_string.decrypt(new int[]{28692, 112, 117, 96, 117});
                String pathKey = decrypt_string.decrypt(new int[]{8438, 149, 151, 154, 154, 147, 132});
                if (clickEnabled) {
                    if (TouchReportInfo.isTouchConfigEnabled()) {
                        JSONObject touchConfig = TouchReportInfo.getTouchConfig();

                        // A missing index reads as -1, which takes the else branch below and
                        // writes -999 coordinates.
                        int index = touchConfig.optInt(indexKey, -1);
                        float xOffset = TextUtil.parseFloatOr(touchConfig.optString(decrypt_string.decrypt(new int[]{31345, 30, 23, 23, 2, 20, 5, 9})), 0);
                        float yOffset = TextUtil.parseFloatOr(touchConfig.optString(decrypt_string.decrypt(new int[]{60267, 4, 13, 13, 24, 14, 31, 18})), 0);
                        if (index >= 0) {
                            int newX;
                            int newY;
                            // With excludeParent, screen-raw coordinates are used minus the
                            // offset. Otherwise the view-local value minus the offset is
                            // truncated, then viewX/viewY is added. For example, getX 50.8,
                            // xOffset 10 and viewX 200 gives 40 + 200 = 240 px, which is then
                            // converted to dp.
                            if (excludeParent) {
                                newX = (int) (event.getRawX() - xOffset);
                                newY = (int) (event.getRawY() - yOffset);
                            } else {
                                newX = (int) (event.getX() - xOffset) + viewX;
                                newY = (int) (event.getY() - yOffset) + viewY;

                            }

                            if (action == MotionEvent.ACTION_DOWN) {
                                report.downState = String.valueOf(index);
                                report.downX = String.valueOf(DensityUtil2.pxToDp(appContext, newX));
                                report.downY = String.valueOf(DensityUtil2.pxToDp(appContext, newY));
                                // Index 0 records state and coordinates only; a path and the stat
                                // event are added only for a positive index.
                                if (index > 0) {
                                    report.downPath = touchConfig.optString(pathKey);
                                    StatReporter.report(9300003, null, action, new ReportParams(touchConfig));
                                }

                            } else if (action == MotionEvent.ACTION_UP) {
                                report.upState = String.valueOf(index);
                                report.upX = String.valueOf(DensityUtil2.pxToDp(appContext, newX));
                                report.upY = String.valueOf(DensityUtil2.pxToDp(appContext, newY));
                                if (index > 0) {
                                    report.upPath = touchConfig.optString(pathKey);
                                    StatReporter.report(9300003, null, action, new ReportParams(touchConfig));
                                }

                            }
                        } else {
                            // A negative index still records its state, with -999 in place of both
                            // coordinates.
                            if (action == MotionEvent.ACTION_DOWN) {
                                report.downState = String.valueOf(index);
                                report.downX = String.valueOf(-999);
                                report.downY = String.valueOf(-999);
                            } else if (action == MotionEvent.ACTION_UP) {
                                report.upState = String.valueOf(index);
                                report.upX = String.valueOf(-999);
                                report.upY = String.valueOf(-999);
                            }
                        }
                    }
                }

                // Show tracking is independent of click tracking and runs on both down and up. A
                // full tap with a positive show index therefore sends the 9300002 event twice.
                if (showEnabled == null) {
                    showEnabled = config.getInt(decrypt_string.decrypt(new int[]{24624, 86, 83, 115, 88, 85, 83, 91}), 0) == 1;
                }
                if (showEnabled) {
                    JSONObject showConfig = TouchReportInfo.getShowConfig();

                    int index = showConfig.optInt(indexKey, -1);
                    // extState and extPath are overwritten on each event, so the up event's values
                    // are the ones left in the report.
                    report.extState = String.valueOf(index);
                    if (index > 0) {
                        report.extPath = showConfig.optString(pathKey);
                        StatReporter.report(9300002, null, 0, new ReportParams(showConfig));
                    }
                }
                break;
        }
    }
}
