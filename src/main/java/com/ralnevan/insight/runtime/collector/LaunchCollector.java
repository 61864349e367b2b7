/*
 * Collector for LAUNCH reports that follows the same header steps as JavaCollector, without its
 * step 0 flags or the onHeaderReady call. Step 0 creates and stores the header, and steps 1, 2 and
 * 5 read it back with getHeader. Those later steps therefore depend on step 0 having run on the
 * same entity. Step 2 also writes the device id from DeviceIdManager into the header JSON.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.identity.DeviceIdManager;
import com.ralnevan.insight.util.CrashInfoAttacher;
import com.common.decrypt_string;

import org.json.JSONObject;

class LaunchCollector extends BaseCollector {

    LaunchCollector(Context context, CollectorParams paramsHolder, BatteryMonitor batteryMonitor) {
        super(CrashType.LAUNCH, context, paramsHolder, batteryMonitor);
    }

    @Override
    public CrashEntity collect(int step, CrashEntity entity) {
        // Base step data is added before the header work for the same step.
        entity = super.collect(step, entity);
        Header header;
        switch (step) {
            case 0:
                header = Header.create(context);
                header.addBasicInfo();
                entity.setHeader(header);
                CrashInfoAttacher.attachFromEntity(entity, header, crashType);
                break;
            case 1:
                header = entity.getHeader();
                header.addDeviceInfo();
                header.addAppInfo();
                break;
            case 2:
                header = entity.getHeader();
                Header.addCommonInfo(header);
                JSONObject customJson;
                // Any failure reading the device id or writing it is ignored, so the step still
                // finishes.
                try {
                    customJson = header.getJson();
                    customJson.put(decrypt_string.decrypt(new int[]{44112, 60, 49, 37, 62, 51, 56, 15, 52, 57, 52}), DeviceIdManager.getDeviceId(context));
                } catch (Throwable ignored) {
                }
                break;
            case 5:
                header = entity.getHeader();
                Header.addFinalInfo(header);
                break;
            default:
                break;

        }
        return entity;
    }


}
