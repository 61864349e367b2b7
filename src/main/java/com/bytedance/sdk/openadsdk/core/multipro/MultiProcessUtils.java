package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;

/**
 * The SDK's multi-process mode (as the host's init config sets it), and the base URI of the
 * provider (TTMultiProvider) that serves the SDK's tables to the other processes.
 */
public final class MultiProcessUtils {
    public static final String AUTHORITY_SUFFIX = ".TTMultiProvider";

    private MultiProcessUtils() {
    }

    /** The provider's base URI, built from the SDK's context at the time of the call. */
    public static String getProviderUri() {
        Context context = AppContext.getContext();
        return "content://" + (context == null ? "" : context.getPackageName()) + AUTHORITY_SUFFIX;
    }

    /** Whether the host started the SDK for use from several processes. */
    public static boolean isMultiProcess() {
        return AdSdkManager.getInstance().isMultiProcess();
    }
}
