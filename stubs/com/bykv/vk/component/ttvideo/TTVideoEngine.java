// Stand-in for the video engine library's TTVideoEngine (com.bykv.vk.component.ttvideo, not served):
// the engine is not here, so nothing is cached by it and every preload task is answered as failed.
package com.bykv.vk.component.ttvideo;

public class TTVideoEngine {
    /** Result key of a preload task that failed. */
    static final int KEY_FAILED = 3;

    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfoByFilePath(String key, String filePath) {
        return null;
    }

    public static void addTask(PreloaderURLItem item) {
        IPreLoaderItemCallBackListener listener = item.getCallBackListener();
        if (listener != null) {
            listener.preloadItemInfo(new PreLoaderItemCallBackInfo(KEY_FAILED));
        }
    }
}
