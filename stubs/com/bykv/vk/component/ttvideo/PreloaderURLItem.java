// Stand-in for the video engine library's PreloaderURLItem (com.bykv.vk.component.ttvideo, not served):
// a preload task (cache key, video id, bytes to load, source URLs, cache folder) and its listener.
package com.bykv.vk.component.ttvideo;

public class PreloaderURLItem {
    private IPreLoaderItemCallBackListener callBackListener;

    public PreloaderURLItem(String key, String videoId, long preloadSize, String[] urls, String filePath) {
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.callBackListener = listener;
    }

    IPreLoaderItemCallBackListener getCallBackListener() {
        return callBackListener;
    }
}
