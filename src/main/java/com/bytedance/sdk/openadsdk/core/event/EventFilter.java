package com.bytedance.sdk.openadsdk.core.event;

import java.util.Collections;
import java.util.Set;

/**
 * Events that are always reported, whatever their sample rate. The SDK's list names hidden event
 * names that are not held here, so no event is exempt.
 */
public class EventFilter {
    public static final Set<String> WHITELIST = Collections.emptySet();
}
