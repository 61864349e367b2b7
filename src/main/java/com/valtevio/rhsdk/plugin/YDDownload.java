/*
 * Lazily created singleton that wraps a download plugin obtained from PluginFactory with id 6.
 * init() must run before isSupport or download do any work, since both go through isPluginInited,
 * which logs and returns false while the plugin reference is null.
 */
package com.valtevio.rhsdk.plugin;

import com.common.decrypt_string;
import com.valtevio.rhsdk.IDownload;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.YDLogger;

public class YDDownload {

    private static YDDownload instance;

    /**
     * Stays null until init() runs, and remains null if the factory returns null for id 6.
     */
    private IDownload downloadPlugin;

    private YDDownload(){}

    public static YDDownload getInstance(){
        if (instance == null){
            instance = new YDDownload();
        }
        return instance;
    }

    public void init(){
        downloadPlugin = (IDownload) PluginFactory.getInstance().initPlugin(6);
    }

    public boolean isSupport(String methodName){
        if (isPluginInited()){
            return downloadPlugin.isSupportMethod(methodName);
        }
        return false;
    }

    /**
     * Forwards the three arguments unchanged to the plugin, only when one is loaded.
     */
    public void download(String url , boolean autoInstall , boolean direct){
        if (isPluginInited()){
            this.downloadPlugin.download(url , autoInstall , direct);
        }
        // Runs after the branch, so this log line is written whether or not the plugin handled the
        // download.
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{59369, 196, 196, 196, 196, 196, 196, 196, 196, 196,
                196, 196, 176, 173, 173, 134, 158, 135, 133, 134, 136, 141, 201, 141, 134, 158, 135, 133, 134, 136, 141,
                193, 192, 196, 196, 196, 196, 196, 196, 196, 196, 196, 196, 196}));
    }

    /**
     * Shared guard for isSupport and download: a null plugin, from a missing init() or a null
     * factory result, is logged and treated as unavailable.
     */
    private boolean isPluginInited(){
        if (downloadPlugin == null){
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2461, 201, 245, 248, 189, 249, 242, 234, 243, 241,
                    242, 252, 249, 189, 237, 241, 232, 250, 244, 243, 189, 244, 238, 189, 243, 242, 233, 189, 244, 243,
                    244, 233, 248, 249, 189, 242, 239, 189, 244, 243, 244, 233, 248, 249, 189, 251, 252, 244, 241, 248,
                    249, 179}));
            return false;
        }
        return true;
    }
}
