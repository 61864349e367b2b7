/*
 * Routes share requests to a share plugin that PluginFactory creates with the argument 4, through
 * a single lazily created instance. init must run before isSupport or share can do anything. Until
 * then the plugin field is null, so isSupport answers false and share skips the plugin call.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IShare;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDShareParams;

/**
 * 分享功能插件管理类
 */
public class YDShare {
    // 单例模式
    private static YDShare instance;

    // 当前使用的插件
    private IShare sharePlugin;

    private YDShare() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static YDShare getInstance() {
        if (instance == null) {
            instance = new YDShare();
        }
        return instance;
    }

    public void init() {
        sharePlugin = (IShare) PluginFactory.getInstance().initPlugin(4);
    }

    public boolean isSupport(String str) {
        if (isPluginInited()) {
            return sharePlugin.isSupportMethod(str);
        }
        return false;
    }

    public void share(YDShareParams params) {
        if (isPluginInited()) {
            sharePlugin.share(params);
        }
        // Runs whether or not the plugin was present, so every share call ends with a log line.
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28787,94,94,94,94,94,94,94,94,94,94,94,42,55,32,27,18,1,22,83,0,27,18,1,22,91,90,94,94,94,94,94,94,94,94,94,94,94}));
    }

    /**
     * Logs a message each time it finds the plugin missing, so each early call to isSupport or
     * share writes one extra log line.
     */
    private boolean isPluginInited() {
        if(sharePlugin == null) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{37795,247,203,198,131,208,203,194,209,198,131,211,207,214,196,202,205,131,202,208,131,205,204,215,131,202,205,202,215,198,199,131,204,209,131,202,205,202,215,198,199,131,197,194,202,207,198,199,141}));
            return false;
        }
        return true;
    }
}
