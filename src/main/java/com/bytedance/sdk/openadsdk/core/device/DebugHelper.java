/*
 * Reports whether the SDK should treat itself as debuggable and, when the ad config's debug switch
 * is on, turns on debug logging across several SDK modules. isDebuggable checks the SDK's own
 * debug setting first and then the host app's application flags. dumpLogcat runs a shell command
 * and enables the logging of the network, video cache, tools and express-ad modules only when that
 * command's first output line parses as true.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;

import com.bytedance.sdk.component.client.NetworkClient;
import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.bytedance.sdk.openadsdk.tools.ToolsLogger;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DebugHelper {

    /**
     * Any exception, such as a null context from AppContext, makes the method return false.
     */
    public static boolean isDebuggable() {
        boolean debuggable = true;
        boolean result = false;
        try {
            if(AdSdkManager.getInstance().isDebug()){
                return true;
            }
            Context context = AppContext.getContext();
            // Clears the result when the application info is missing or its flags lack the bit
            // with value 2.
            if (context.getApplicationInfo() == null || (context.getApplicationInfo().flags & 2) == 0) {
                debuggable = false;
            }
            result = debuggable;
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    // Runs a shell command and, if its first output line reads "true", turns on debug output in the SDK modules.
    public static void dumpLogcat(AdConfigInfo config) {
        if (config != null) {
            try {
                // Skipped when debug logging is already open, so the command runs at most until
                // logging has been switched on once.
                if (config.isDebugSwitchEnabled() && !LogUtils.isDebugLogOpen()) {
                    System.currentTimeMillis();
                    Runtime runTime = Runtime.getRuntime();
                    Process process = runTime.exec(decrypt_string.decrypt(new int[]{11279, 104, 106, 123, 127, 125, 96, 127, 47, 107, 106, 109, 122, 104, 33, 123, 123, 108, 124, 101, 33, 107, 106, 109, 122, 104, 98, 96, 107, 106}));
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    try {
                        // Boolean.parseBoolean is case-insensitive and returns false for null, so
                        // a command with no output leaves every module's logging unchanged.
                        if (Boolean.parseBoolean(reader.readLine())) {
                            LogUtils.openDebugLog();
                            DownloadConfig2.debugEnabled = true;
                            NetworkClient.enableDebug();
                            ToolsLogger.enableLog();
                            AdExpressContext.setDebug(true);
                        }
                    } finally {
                        // Runs even when reading fails; any exception then reaches the outer catch
                        // and is dropped.
                        process.destroy();
                        reader.close();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
