package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

/**
 * Sources of the vendor id, by manufacturer, and the last collected result. The vendor services
 * they bind to are named by hidden values the project doesn't hold, so no source is registered.
 */
public class Lyra {
    public static final HashMap<String, Entry> providers = new HashMap<>();
    public static final String currentKey = Build.MANUFACTURER;
    public static volatile Norma result;

    public interface Source {
        Norma collect(Context context);
    }

    public static class Entry {
        public Source source;
        public volatile int attempts;
    }
}
