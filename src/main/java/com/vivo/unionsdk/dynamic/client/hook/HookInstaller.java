package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Makes the game's activities able to host the SDK's pages, then runs onInstalled on the main
 * thread. The SDK's pages run in PluginActivity, which the game's manifest declares, so there is
 * nothing to replace in the framework: only the task runs.
 */
public class HookInstaller {
    public static void install(Context context, String hookMode, SafetyTask onInstalled) {
        ThreadUtils.runOnUiThread(onInstalled);
    }
}
