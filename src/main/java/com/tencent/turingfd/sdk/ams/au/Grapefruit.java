package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Switches of the collection steps, by id. The list (comma separated ids) is loaded from the store
 * and takes effect on applyConfig; until then every switch is off.
 */
public class Grapefruit {
    public static final Grapefruit INSTANCE = new Grapefruit();
    public static final String KEY_SWITCHES = "switches";

    public volatile String loaded = "";
    public volatile Set<Integer> enabled = new HashSet<>();
    public volatile long initTime;

    public void loadConfig(Context context) {
        long start = System.currentTimeMillis();
        loaded = Gooseberry.readValue(context, KEY_SWITCHES);
        initTime = System.currentTimeMillis() - start;
    }

    // Ids that don't parse are skipped.
    public void applyConfig() {
        Set<Integer> ids = new HashSet<>();
        for (String id : loaded.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        enabled = ids;
    }

    public boolean isEnabled(int id) {
        return enabled.contains(id);
    }

    // The switch list as loaded, sent with each request.
    public String getLoadedSwitches() {
        return loaded;
    }

    // How long the last load took, in milliseconds.
    public long getInitTime(Context context) {
        return initTime;
    }
}
