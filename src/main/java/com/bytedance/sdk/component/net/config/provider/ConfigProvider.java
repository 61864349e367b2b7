package com.bytedance.sdk.component.net.config.provider;

import com.bytedance.sdk.component.config.ConfigGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The prefetch config groups by name (a request task's tag names its group).
 */
public class ConfigProvider {
    private static final Map<String, ConfigGroup> GROUPS = new HashMap<>();

    public static synchronized void addGroup(ConfigGroup group) {
        GROUPS.put(group.getGroupName(), group);
    }

    /** The group of that name, null when none was added. */
    public static synchronized ConfigGroup getGroup(String name) {
        return GROUPS.get(name);
    }
}
