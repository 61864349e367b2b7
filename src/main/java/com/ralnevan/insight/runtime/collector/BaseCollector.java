/*
 * Builds a crash report entity in six numbered steps, each adding one group of data to a
 * CrashEntity. collectAll drives steps 0 to 5 in order, times each one and routes it through an
 * optional Callback2, while collect(int, CrashEntity) chooses what a single step adds. Subclasses
 * override collect to add header work to the same step numbers. Steps share the entity passed
 * between them, so later subclass steps rely on what step 0 stored. Configuration, user data
 * providers and process facts come from ApmCore and helper utilities.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;
import android.os.SystemClock;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.AttachUserData;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICommonParams;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.PidFileCounter;
import com.ralnevan.insight.util.StackTraceUtils;
import com.ralnevan.insight.util.SystemInfoUtil;
import com.common.decrypt_string;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseCollector {

    protected Context context;
    protected CrashType crashType;
    /**
     * May be null when CollectorManager could not create it; addBatteryInfo then reports level 0.
     */
    protected BatteryMonitor batteryMonitor;
    /**
     * Read once at construction from the config manager, so ApmCore's config must be ready before
     * any collector is built; addBaseInfo and addProcessInfo read plugin and patch info through
     * it.
     */
    protected ICommonParams commonParams;
    /**
     * May be null when CollectorManager failed to obtain it; addProcessInfo then skips attaching
     * it.
     */
    protected CollectorParams paramsHolder;

    BaseCollector(CrashType crashType, Context context, CollectorParams paramsHolder, BatteryMonitor batteryMonitor) {
        this.crashType = crashType;
        this.context = context;
        this.paramsHolder = paramsHolder;
        this.batteryMonitor = batteryMonitor;
        commonParams = ApmCore.getConfigManager().getCommonParams();
    }

    /**
     * Adds the data for a single step to entity, creating a new one when it is null, and returns
     * it. Step 3 and any number outside 0 to 5 add nothing here, and step 1 also runs the user
     * data providers. Subclasses call this first and then add header data for the same step.
     */
    public CrashEntity collect(int step, CrashEntity entity) {
        if (entity == null) {
            entity = new CrashEntity();
        }
        // step 3 collects nothing here
        switch (step) {
            case 0: {
                addBaseInfo(entity);
                break;
            }
            case 1: {
                addProcessInfo(entity);
                attachUserData(entity);
                break;
            }
            case 2: {
                addBatteryInfo(entity);
                break;
            }
            case 4: {
                addHeaderExtra(entity);
                break;
            }
            case 5: {
                addMemoryInfo(entity);
                break;
            }
            default:
                break;
        }

        return entity;

    }

    /**
     * Hook run on the assembled entity at the end of collectAll; here it returns the entity
     * unchanged.
     */
    public CrashEntity finish(CrashEntity entity) {
        return entity;
    }

    /**
     * Runs steps 0 to getStepCount()-1 in order. onStepStart, collect and onStepEnd are each
     * wrapped separately, so a failure in one phase goes to callback.onError and the remaining
     * phases and steps still run. With no callback, the failure is dropped. Returns finish(p),
     * where p is the entity passed in or created here.
     */
    public CrashEntity collectAll(CrashEntity p, Callback2 callback, boolean reuseBase) {
        if (p == null) {
            p = new CrashEntity();
        }
        CrashEntity base = p;
        for (int i = 0; i < getStepCount(); i++) {
            long stepStart = SystemClock.uptimeMillis();
            if (callback != null) {
                try {
                    // The callback may replace the entity that this step works on.
                    base = callback.onStepStart(i, base);
                } catch (Throwable t) {
                    callback.onError(t);
                }
            }

            try {
                base = collect(i, base);
            } catch (Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }

            if (callback != null) {
                try {
                    // isLast is true only for the final step, e.g. step 5 when getStepCount()
                    // returns 6.
                    base = callback.onStepEnd(i, base, i == getStepCount() - 1);
                } catch (Throwable t) {
                    callback.onError(t);
                }
                // the first step's result becomes the base, later results are merged into it
                if (reuseBase) {
                    // This branch applies only when a callback is supplied. Each step after 0 then
                    // works on a fresh entity, and its JSON is merged into p. Without reuseBase,
                    // base carries forward from step to step and p stays the entity passed in.
                    if (i != 0) {
                        p.mergeJson(base.getJson());
                    } else {
                        p = base;
                    }
                    // Gives the next step an empty entity, so each step's fields are merged into p
                    // once and not again.
                    base = new CrashEntity();
                }
            }
            long stepEnd = SystemClock.uptimeMillis();

            // Records the step's duration in milliseconds as an extra whose key ends with the step
            // index. For example, step 2 starting at uptime 1000 and ending at 1012 adds "12"
            // under the key suffixed with 2. The time includes the callback phases.
            p.addExtra(decrypt_string.decrypt(new int[]{36505, 234, 237, 252, 233, 198, 250, 246, 234, 237, 198}) + i,
                    String.valueOf(stepEnd - stepStart));
        }
        return finish(p);
    }

    protected boolean hasExtraHeader() {
        return false;
    }

    /**
     * Six steps, numbered 0 to 5; subclasses and callbacks key their work on these numbers.
     */
    public int getStepCount() {
        return 6;
    }

    /**
     * Step 0: records app start and init times, a flag set to 1 in debug mode, plugin info,
     * ApmCore params and the current process name.
     */
    public CrashEntity addBaseInfo(CrashEntity entity) {
        entity.setTimes(ApmCore.getAppStartTime(), ApmCore.getInitTime());
        if (ApmCore.getConfig().isDebugMode()) {
            entity.put(decrypt_string.decrypt(new int[]{33008, 153, 131, 175, 157, 128}), 1);
        }
        try {
            entity.setPluginInfo(commonParams.getPluginInfo());
        } catch (Throwable e) {
            // If plugin info can't be read, stores a single-entry map whose key is a fixed prefix
            // followed by the stack trace and whose value is 0, so the failure still appears in
            // the report.
            try {
                HashMap<String, Integer> plugin = new HashMap<String, Integer>();
                plugin.put(decrypt_string.decrypt(new int[]{
                        19470, 74, 111, 122, 111, 46, 104, 107, 122, 109, 102, 46,
                        104, 111, 103, 98, 107, 106, 46, 125, 103, 96, 109, 107,
                        46, 125, 97, 123, 124, 109, 107, 46, 99, 103, 125, 125,
                        122, 111, 101, 107, 52, 4
                }) + StackTraceUtils.getStackTraceString(e), 0);
                entity.setPluginInfo(plugin);
            } catch (Throwable ignored) {

            }

        }
        entity.addInfo(ApmCore.getParams());
        String processName = MemoryInfoCollector.getProcessName(ApmCore.getContext());
        entity.put(decrypt_string.decrypt(new int[]{37181, 77, 79, 82, 94, 88, 78, 78, 98, 83, 92, 80, 88}), (Object) processName);
        return entity;
    }

    /**
     * Step 1, run before attachUserData: marks non-main processes with 1 and records the pid,
     * runtime info, collector params and patch info. It also records the thread name from ApmCore
     * when that is not null, and whether the app is in the background.
     */
    public CrashEntity addProcessInfo(CrashEntity entity) {
        if (!MemoryInfoCollector.isMainProcess(ApmCore.getContext())) {
            entity.put(decrypt_string.decrypt(new int[]{39872, 178, 165, 173, 175, 180, 165, 159, 176, 178, 175, 163, 165, 179, 179}), 1);
        }
        int pid = android.os.Process.myPid();
        entity.put(decrypt_string.decrypt(new int[]{37109, 133, 156, 145}), pid);
        entity.setRuntimeInfo(ApmCore.getRuntimeInfo());
        // shouldAttachParams lets subclasses opt out, and a null holder is skipped.
        if (shouldAttachParams() && paramsHolder != null) {
            entity.setCollectorParams(paramsHolder);
        }
        try {
            entity.setPatchInfo(commonParams.getPatchInfo());
        }catch (Throwable e) {
            try {
                // When patch info can't be read, falls back to a one-element list holding a fixed
                // prefix plus the stack trace.
                entity.setPatchInfo(Arrays.asList(decrypt_string.decrypt(new int[]{
                        40040, 44, 9, 28, 9, 72, 14, 13, 28, 11, 0, 72, 14, 9, 1,
                        4, 13, 12, 72, 27, 1, 6, 11, 13, 72, 27, 7, 29, 26, 11, 13, 72, 5, 1, 27, 27, 28, 9, 3, 13, 82, 98
                }) + StackTraceUtils.getStackTraceString(e)));
            } catch (Throwable ignored) {
            }
        }

        String threadName = ApmCore.getThreadName();
        if (threadName != null) {
            entity.put(decrypt_string.decrypt(new int[]{17551, 237, 250, 252, 230, 225, 234, 252, 252}), (Object) threadName);
        }
        // Stored as the negation of isAppForeground, so true means background.
        final boolean isBackground = !MemoryInfoCollector.isAppForeground(context);
        entity.put(decrypt_string.decrypt(new int[]{35382, 95, 69, 105, 84, 87, 85, 93, 81, 68, 89, 67, 88, 82}), isBackground);
        return entity;
    }

    /**
     * Subclass hook; it returns true here, so params are attached.
     */
    protected boolean shouldAttachParams() {
        return true;
    }

    /**
     * Step 5: adds system info from SystemInfoUtil unless a subclass overrides isMemoryEnabled to
     * return false.
     */
    public CrashEntity addMemoryInfo(CrashEntity entity) {
        if (isMemoryEnabled()) {
            entity.addInfo(SystemInfoUtil.getSystemInfo(context));
        }
        return entity;
    }

    protected boolean isMemoryEnabled() {
        return true;
    }

    /**
     * Step 2: adds the battery percentage from the monitor, which is 0 when the monitor is absent
     * or has not yet stored a reading. It also merges the user data center's custom data into the
     * top level.
     */
    public CrashEntity addBatteryInfo(CrashEntity entity) {
        int batteryLevel = batteryMonitor == null ? 0 : batteryMonitor.getBatteryLevel();
        entity.put(decrypt_string.decrypt(new int[]{35999,
                253, 254, 235, 235, 250, 237, 230}), batteryLevel);
        entity.mergeJson(ApmCore.getUserDataCenter().getCustomData());
        return entity;
    }

    /**
     * Step 4: calls fillExtra only when hasExtraHeader is overridden to return true; both are
     * no-ops here.
     */
    public CrashEntity addHeaderExtra(CrashEntity entity) {
        if (hasExtraHeader()) {
            fillExtra(entity);
        }
        return entity;
    }

    protected void fillExtra(CrashEntity entity) {
    }

    /**
     * Hook with no body here; JavaCollector calls it in step 0 before creating the header.
     */
    void onHeaderReady(CrashEntity entity) {
    }

    /**
     * Runs each user data provider registered for this crash type and merges its output into a
     * user data object in the entity, reusing one already present. Synchronous and async providers
     * write to two separate objects, each created when missing. A provider that throws has its
     * error recorded in its target object, and the loop moves on. The count from PidFileCounter
     * goes into the first object.
     */
    private void attachUserData(CrashEntity entity) {
        List<AttachUserData> attachUserData = ApmCore.getUserDataCenter().getAttachUserData(crashType);
        HashMap<String, Long> metrics = new HashMap<>();
        JSONObject headerObj = entity.getJson();
        String userDataName = decrypt_string.decrypt(new int[]{8539, 56, 46, 40, 47, 52, 54});
        JSONObject userData = headerObj.optJSONObject(userDataName);
        if (userData == null) {
            userData = new JSONObject();
            entity.put(userDataName, userData);
        }
        final String value = decrypt_string.decrypt(new int[]{42420, 235});
        final String key = decrypt_string.decrypt(new int[]{35954, 17, 7, 1, 6, 29, 31, 45, 17, 29, 1, 6, 45});
        if (attachUserData != null) {
            for (int i = 0; i < attachUserData.size(); i++) {
                try {
                    AttachUserData attachUserData1 = attachUserData.get(i);
                    long now = SystemClock.uptimeMillis();
                    CrashEntity.putAll(userData, attachUserData1.getUserData(crashType));
                    long cost = SystemClock.uptimeMillis() - now;
                    // The key joins a fixed prefix, the provider's class name, a separator and the
                    // current map size. Two providers of the same class therefore still get
                    // distinct keys: the first ends in 0 and the second in 1. The value is the
                    // call's duration in milliseconds.
                    metrics.put(key + attachUserData1.getClass().getName() + value + metrics.size(), cost);
                } catch (Throwable t) {
                    CrashEntity.putError(userData, t);
                }
            }
        }
        String pidFiles = decrypt_string.decrypt(new int[]{59988, 50, 48, 11, 55, 59, 33, 58, 32});

        try {
            userData.put(pidFiles, PidFileCounter.countPidFiles());
        } catch (Throwable ignore) {

        }

        // Read from the user data center after the synchronous providers have run.
        List<AttachUserData> asyncUserData = ApmCore.getUserDataCenter().getAsyncAttachUserData(crashType);
        if (asyncUserData != null) {
            headerObj = entity.getJson();
            userDataName = decrypt_string.decrypt(new int[]{41377, 194, 212, 210, 213, 206, 204, 254, 205, 206, 207, 198});
            JSONObject asyncData = headerObj.optJSONObject(userDataName);
            if (asyncData == null) {
                asyncData = new JSONObject();
                entity.put(userDataName, asyncData);
            }
            for (int i = 0; i < asyncUserData.size(); i++) {
                try {
                    AttachUserData attachUserData1 = asyncUserData.get(i);
                    long now = SystemClock.uptimeMillis();
                    CrashEntity.putAll(asyncData, attachUserData1.getUserData(crashType));
                    long cost = SystemClock.uptimeMillis() - now;
                    metrics.put(key + attachUserData1.getClass().getName() + value + metrics.size(), cost);
                } catch (Throwable t) {
                    CrashEntity.putError(asyncData, t);
                }
            }
        }

        // timings of all providers are stored in the first user data object
        for (Map.Entry<String, Long> entry : metrics.entrySet()) {
            try {
                // A failing put is skipped, so the remaining timings are still written.
                userData.put(entry.getKey(), entry.getValue());
            } catch (Throwable ignored) {

            }
        }

    }

    /**
     * Lets a caller of collectAll observe and replace the entity around each step and receive
     * every Throwable caught there.
     */
    public interface Callback2 {

        /**
         * Returns the entity that collect will work on for this step.
         */
        CrashEntity onStepStart(int step, CrashEntity entity);

        CrashEntity onStepEnd(int step, CrashEntity entity, boolean isLast);

        void onError(Throwable t);

    }

}
