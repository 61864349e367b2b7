package com.ralnevan.insight.entity;

import com.ralnevan.insight.CrashType;
import com.common.decrypt_string;

/**
 * One caught error or event report, queued by EventQueue and sent in batches.
 */
public class EventEntity extends CrashEntity {

    /**
     * location is the frame the report points at; stack the text of the stack.
     */
    public static EventEntity create(StackTraceElement location, String stack, String message, String threadName,
                                     boolean isEnsure, String crashType, String subType) {
        EventEntity entity = new EventEntity();
        entity.put("event_type", CrashType.ENSURE.getName());
        // The type key is the one EventQueue reads the type with.
        entity.put(decrypt_string.decrypt(new int[]{47774, 242, 241, 249, 193, 234, 231, 238, 251}), crashType);
        entity.put("crash_sub_type", subType);
        entity.put("class_ref", location.getClassName());
        entity.put("method", location.getMethodName());
        entity.put("line_num", location.getLineNumber());
        entity.put("stack", stack);
        entity.put("message", message);
        entity.put("thread_name", threadName);
        entity.put("is_core", isEnsure ? 1 : 0);
        entity.put("timestamp", System.currentTimeMillis());
        return entity;
    }
}
