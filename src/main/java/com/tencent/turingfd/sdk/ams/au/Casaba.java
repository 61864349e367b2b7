package com.tencent.turingfd.sdk.ams.au;

import java.util.concurrent.TimeUnit;

public class Casaba {
    // How often the extended info is checked at start; the shipped value is not in the project.
    public static final long checkInterval = TimeUnit.HOURS.toMillis(24);
}
