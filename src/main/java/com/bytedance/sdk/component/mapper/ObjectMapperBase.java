package com.bytedance.sdk.component.mapper;

import com.bytedance.sdk.component.fetch.request.base.ComponentBase;

import java.util.Map;

/**
 * Prepares a request's handler: gives the instance to use, and fills its fields from the
 * request's values.
 */
public abstract class ObjectMapperBase {
    public abstract ComponentBase recreateIfAnnotated(ComponentBase target);

    public abstract void collectAnnotatedFields(Object obj, Map<String, Object> collector);
}
