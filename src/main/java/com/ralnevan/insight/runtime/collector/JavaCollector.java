/*
 * Collector for JAVA crashes that adds header building to the base steps. Step 0 creates the
 * header and stores it on the entity. Steps 1, 2 and 5 fetch it again with getHeader and add
 * device and app info, common info and final info, so the steps must run in order on an entity
 * that kept step 0's header.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.util.CrashInfoAttacher;
import com.common.decrypt_string;

class JavaCollector extends BaseCollector {

    JavaCollector(Context context, CollectorParams paramsHolder, BatteryMonitor batteryMonitor) {
        super(CrashType.JAVA, context, paramsHolder, batteryMonitor);
    }

    @Override
    public CrashEntity collect(int step, CrashEntity entity) {
        // Base data for the step is added first, so step 0's header work sees the base info
        // already in the entity.
        entity = super.collect(step, entity);
        Header header;
        switch (step) {
            case 0:
                // Sets a flag to 1 and a fixed string value under two keys before the header
                // exists.
                entity.put(decrypt_string.decrypt(new int[]{
                        44670, 31, 14, 14, 33, 29, 17, 11, 16, 10}
                ), 1);
                entity.put(decrypt_string.decrypt(new int[]{
                        43583, 82, 94, 88, 86, 92, 96, 75, 94, 88
                }), (Object) decrypt_string.decrypt(new int[]{
                        22242, 145, 145, 189, 131, 146, 146, 189, 142, 141, 133
                }));
                // Called before the header is created; the base hook does nothing.
                onHeaderReady(entity);
                header = Header.create(context);
                header.addBasicInfo();
                entity.setHeader(header);
                // Runs after setHeader, so the attacher gets both the entity and its header.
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
