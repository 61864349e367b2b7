package com.vivo.mobilead.util;

import java.util.HashMap;

/**
 * Test settings for ad requests, by key. A release build has none: the map is empty.
 */
public class TestConfigUtil {
    public static HashMap<Integer, String> getTestMap() {
        return new HashMap<>();
    }
}
