package com.galbetec;

import android.app.Application;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.AdTask;
import com.vivo.mobilead.bridge.PluginInterface;
import com.galbetec.nativead.AdSdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazy singleton using double-checked locking. The volatile instance keeps other threads from
 * seeing a partly built object.
 */
public class StatsReporter {
    private volatile static StatsReporter instance;
    /**
     * Keyed by event name, so caching the same event twice keeps only the latest parameters.
     */
    private HashMap<String, HashMap<String, String>> pendingReports = new HashMap<>();

    protected StatsReporter() {
    }

    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 批量上报缓存的信息
     */
    public void flushPending(Application application) {
        // Exceptions are swallowed. If one occurs mid-loop, clear is skipped and every entry stays
        // cached for the next flush.
        try {
            if (!pendingReports.isEmpty()) {
                PluginInterface plugin = (PluginInterface) PluginHelper.createPluginInstance(application);
                for (String s : pendingReports.keySet()) {
                    // If no plugin instance can be created, nothing is sent, yet the entries are
                    // still dropped by clear.
                    if (plugin != null) {
                        plugin.reportPlugin(s, pendingReports.get(s));
                    }
                }

                pendingReports.clear();
            }
        } catch (Exception ignore) {
        }
    }

    public void reportPlugin(Application application, String eventName, HashMap<String, String> map) {
        try {
            PluginInterface plugin = (PluginInterface) PluginHelper.createPluginInstance(application);
            if (plugin != null) {
                plugin.reportPlugin(eventName, map);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends nothing while AdSdkManager has no application.
     */
    public void reportPluginMap(Map<String, String> params) {
        try {
            Application application = AdSdkManager.getInstance().getApplication();
            if (null != application) {
                PluginInterface plugin = (PluginInterface) PluginHelper.createPluginInstance(application);
                if (plugin != null) {
                    plugin.reportPlugin(params);
                }
            }
        } catch (Exception ignore) {
        }
    }

    public void cacheReport(String eventName, HashMap<String, String> params) {
        pendingReports.put(eventName, params);
    }


    /**
     * With reportNow false the report waits in the cache until flushPending runs.
     */
    public void reportPluginLoad(Application application, String errorMsg, long loadCostStart, int errorCode, boolean reportNow) {
        HashMap<String, String> reportParamMap = new HashMap<>();

        AdTask readyPlugin = LightApp.getInstance().getReadyPlugin();
        // Without a ready plugin (the host SDK path) the plugin fields are reported empty.
        if (readyPlugin == null) readyPlugin = new AdTask();
        String versionCode = String.valueOf(readyPlugin.versionCode);
        reportParamMap.put(decrypt_string.decrypt(new int[]{63164, 204, 208, 201, 219, 213, 210, 239, 202}), versionCode);
        String appName = String.valueOf(readyPlugin.appName);
        reportParamMap.put(decrypt_string.decrypt(new int[]{56813, 157, 129, 152, 138, 132, 131, 190, 155, 163}), appName);
        String priority = String.valueOf(readyPlugin.priority);
        reportParamMap.put(decrypt_string.decrypt(new int[]{61935, 159, 131, 154, 136, 134, 129, 174, 159, 134, 185, 138, 157, 156, 134, 128, 129}), priority);

        // The error message is attached only when errorCode is -1.
        if (errorCode == -1) {
            reportParamMap.put(decrypt_string.decrypt(new int[]{6482, 32, 55, 51, 33, 61, 60}), errorMsg);
        }
        // Elapsed milliseconds. For example, a start of 1000 and a current time of 1350 give
        // "350".
        String costTime = String.valueOf(System.currentTimeMillis() - loadCostStart);
        reportParamMap.put(decrypt_string.decrypt(new int[]{12219, 215, 212, 218, 223, 239, 210, 214, 222}), costTime);
        String code = String.valueOf(errorCode);
        reportParamMap.put(decrypt_string.decrypt(new int[]{3782, 182, 170, 179, 161, 175, 168, 138, 169, 167, 162, 149, 178, 167, 178, 179, 181}), code);
        String fileName = String.valueOf(readyPlugin.fileName);
        reportParamMap.put(decrypt_string.decrypt(new int[]{70, 53, 50, 52, 39, 50, 35, 33, 63, 15, 34}), fileName);
        
        // Every load report uses this one event name, so each cached load report replaces the
        // previous one until flushed.
        String eventName = decrypt_string.decrypt(new int[]{9127, 149, 147, 147});
        if (reportNow) {
            getInstance().reportPlugin(application, eventName, reportParamMap);
        } else {
            getInstance().cacheReport(eventName, reportParamMap);
        }
    }

    /**
     * success is 1 or 0, and errorMsg is sent only for 0. String.valueOf turns a null fileName
     * into "null".
     */
    public void reportDownload(String versionCode, String appName, String priority, int success, String errorMsg, String fileName, boolean alreadyExists) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(decrypt_string.decrypt(new int[]{24433, 21, 29, 33, 29, 4, 22, 24, 31, 34, 7}), versionCode);
        params.put(decrypt_string.decrypt(new int[]{33653, 17, 25, 37, 25, 0, 18, 28, 27, 38, 3, 59}), appName);
        params.put(decrypt_string.decrypt(new int[]{61803, 15, 7, 59, 7, 30, 12, 2, 5, 42, 27, 2, 61, 14, 25, 24, 2, 4, 5}), priority);
        params.put(decrypt_string.decrypt(new int[]{791, 116, 113, 101, 120, 122}), decrypt_string.decrypt(new int[]{50889, 251, 253, 251}));
        params.put(decrypt_string.decrypt(new int[]{30618, 234, 246, 239, 253, 243, 244, 222, 246, 201, 238, 251, 238, 239, 233}), String.valueOf(success));
        if (success == 0) {
            params.put(decrypt_string.decrypt(new int[]{10021, 87, 64, 68, 86, 74, 75}), errorMsg);
        }
        params.put(decrypt_string.decrypt(new int[]{41883, 232, 239, 233, 250, 239, 254, 252, 226, 210, 255}), String.valueOf(fileName));
        String inside = alreadyExists ? decrypt_string.decrypt(new int[]{62700, 221}) : decrypt_string.decrypt(new int[]{11673, 169});
        params.put(decrypt_string.decrypt(new int[]{35087, 102, 124, 77, 125, 106, 110, 100, 127, 96, 102, 97, 123, 75, 99}), inside);
        getInstance().reportPluginMap(params);
    }
}
