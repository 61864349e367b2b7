package com.tencent.turingfd.sdk.ams.au;

import java.util.regex.Pattern;

// Patterns of paths Centaurus leaves out. The original patterns are hidden strings that the
// project doesn't hold, so none are excluded.
public class Virgo {

    public static Pattern[] excludedPatterns() {
        return new Pattern[0];
    }
}
