package com.qq.ads.comm.plugin.util;

import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Switches of image decoding, read from the plugin settings at init: whether AVIF images are
 * decoded and whether decode timings are reported. After a run of AVIF failures the AVIF decoder
 * is turned off for the rest of the process; a success resets the run.
 */
public class ImageDecodeConfig {

    private static final ImageDecodeConfig INSTANCE = new ImageDecodeConfig();

    private volatile boolean avifEnabled;
    private volatile boolean reportEnabled;
    private volatile boolean decodeReportEnabled;
    private volatile int maxFailures = 3;
    private final AtomicInteger failures = new AtomicInteger();

    private ImageDecodeConfig() {
    }

    public static ImageDecodeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * With avifAllowed false AVIF stays off whatever the settings say.
     */
    public void init(boolean avifAllowed) {
        com.qq.e.comm.plugin.cache.ConfigCache settings = PluginManager.getInstance().getStatistics();
        avifEnabled = avifAllowed && settings.getInt("avifDecodeEnabled", 0) == 1;
        reportEnabled = settings.getInt("avifDecodeReport", 0) == 1;
        decodeReportEnabled = settings.getInt("imageDecodeReport", 0) == 1;
        maxFailures = settings.getInt("avifMaxFailures", 3);
    }

    public boolean isAvifEnabled() {
        return avifEnabled;
    }

    public boolean isDecoderDisabled() {
        return failures.get() >= maxFailures;
    }

    public void recordAvifFailure() {
        failures.incrementAndGet();
    }

    public void recordAvifSuccess() {
        failures.set(0);
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isDecodeReportEnabled() {
        return decodeReportEnabled;
    }
}
