/*
 * Hands out one collector per crash type and runs it on a crash entity. The process-wide instance
 * holds the shared BatteryMonitor and CollectorParams, which every collector it creates receives.
 * getCollector builds each collector lazily and caches it. collect delegates to
 * BaseCollector.collectAll, and packReports wraps several finished entities with a newly built
 * header so they can be sent together.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CollectorManager {

    private Context context;
    private BatteryMonitor batteryMonitor;
    private CollectorParams paramsHolder;
    /**
     * Cache filled by getCollector; all access goes through that synchronized method.
     */
    private Map<CrashType, BaseCollector> collectors;
    private static volatile CollectorManager instance = null;


    /**
     * A failure here is logged. It leaves batteryMonitor null, and paramsHolder too when
     * getInstance was the failing call; collectors handle both being null.
     */
    private CollectorManager(Context context) {
        collectors = new HashMap<>();
        this.context = context;
        try {
            paramsHolder = CollectorParams.getInstance();
            batteryMonitor = new BatteryMonitor(this.context);
        } catch (Throwable t) {
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{60368, 158, 128, 132, 152, 143, 147, 145, 132, 147, 152}), t);
        }

    }

    /**
     * Returns the cached collector for the type or creates one. JAVA gets JavaCollector, LAUNCH
     * gets LaunchCollector, and the six other listed types get a CustomCollector tagged with the
     * type. Any other type yields null, which is not cached, so the collect methods return the
     * entity unchanged.
     */
    private synchronized BaseCollector getCollector(CrashType crashType) {
        BaseCollector collector = collectors.get(crashType);
        if (collector != null) {
            return collector;
        }

        switch (crashType) {
            case JAVA:
                collector = new JavaCollector(context, paramsHolder, batteryMonitor);
                break;
            case LAUNCH:
                collector = new LaunchCollector(context, paramsHolder, batteryMonitor);
                break;
            case RESOURCE:
                collector = new CustomCollector(CrashType.RESOURCE, context, paramsHolder, batteryMonitor);
                break;
            case NPTH_CATCH:
                collector = new CustomCollector(CrashType.NPTH_CATCH, context, paramsHolder, batteryMonitor);
                break;
            case ANR:
                collector = new CustomCollector(CrashType.ANR, context, paramsHolder, batteryMonitor);
                break;
            case OOM:
                collector = new CustomCollector(CrashType.OOM, context, paramsHolder, batteryMonitor);
                break;
            case THREAD:
                collector = new CustomCollector(CrashType.THREAD, context, paramsHolder, batteryMonitor);
                break;
            case NATIVE:
                collector = new CustomCollector(CrashType.NATIVE, context, paramsHolder, batteryMonitor);
                break;
            default:
                break;
        }

        if (collector != null) {
            collectors.put(crashType, collector);
        }
        return collector;

    }

    /**
     * Creates the instance on first call from ApmCore's context and throws
     * IllegalArgumentException while that context is still null, so ApmCore must be given a
     * context first.
     */
    public static synchronized CollectorManager getInstance() {
        if (instance == null) {
            Context context = ApmCore.getContext();
            if (context == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{38028, 194, 252, 248, 228, 206, 249, 255, 172, 226, 227, 248, 172, 229, 226, 229, 248}));
            }
            instance = new CollectorManager(context);
        }
        return instance;
    }


    /**
     * 收集日志
     *
     * @param crashType crash类型
     * @return 收集到的数据
     */
    public CrashEntity collect(CrashType crashType, CrashEntity entity) {
        // A null type, or one without a collector, returns the entity as given.
        if (crashType == null) {
            return entity;
        }
        BaseCollector collector = getCollector(crashType);

        if (collector != null) {
            // No callback is passed, so reuseBase has no effect and all steps share one entity.
            return collector.collectAll(entity, null, false);
        }

        return entity;
    }

    /**
     * Same as the two-argument form, but passes the callback and reuseBase through to collectAll.
     */
    public CrashEntity collect(CrashType crashType, CrashEntity entity, BaseCollector.Callback2 callback, boolean reuseBase) {
        if (crashType == null) {
            return entity;
        }
        BaseCollector collector = getCollector(crashType);

        if (collector != null) {
            return collector.collectAll(entity, callback, reuseBase);

        }

        return entity;
    }

    /**
     * Returns null for a null or empty list. Otherwise it puts each report's JSON, in list order,
     * into one array and stores that array and events under two keys of a new entity. It then
     * attaches a header built with common, basic, device, app and final info.
     */
    public CrashEntity packReports(List<CrashEntity> reports, JSONArray events) {
        if (reports == null || reports.isEmpty()) {
            return null;
        }
        CrashEntity entity = new CrashEntity();
        JSONArray logs = new JSONArray();
        for (CrashEntity report : reports) {
            logs.put(report.getJson());
        }
        entity.put(decrypt_string.decrypt(new int[]{19866, 254, 251, 238, 251}), (Object) logs);
        entity.put(decrypt_string.decrypt(new int[]{42187, 170, 167, 167, 148, 175, 170, 191, 170}), (Object) events);

        Header header = Header.create(context);

        Header.addCommonInfo(header);
        header.addBasicInfo();
        header.addDeviceInfo();
        header.addAppInfo();
        Header.addFinalInfo(header);

        entity.setHeader(header);

        return entity;
    }
}
