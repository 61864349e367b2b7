package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.CrashInfoAttacher;

/**
 * Reports built in one go (caught errors, ANR, OOM, thread, native and resource reports): the
 * shared steps, with the whole header at step 0.
 */
class CustomCollector extends BaseCollector {

    CustomCollector(CrashType crashType, Context context, CollectorParams paramsHolder, BatteryMonitor batteryMonitor) {
        super(crashType, context, paramsHolder, batteryMonitor);
    }

    @Override
    public CrashEntity collect(int step, CrashEntity entity) {
        entity = super.collect(step, entity);
        if (step == 0) {
            Header header = Header.create(context);
            header.addBasicInfo();
            header.addDeviceInfo();
            header.addAppInfo();
            Header.addCommonInfo(header);
            Header.addFinalInfo(header);
            entity.setHeader(header);
            CrashInfoAttacher.attachFromEntity(entity, header, crashType);
        }
        return entity;
    }
}
