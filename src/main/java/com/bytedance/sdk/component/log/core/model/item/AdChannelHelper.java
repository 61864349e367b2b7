package com.bytedance.sdk.component.log.core.model.item;

public interface AdChannelHelper {
}
