// Stand-in for the video engine library's IPreLoaderItemCallBackListener (com.bykv.vk.component.ttvideo, not served).
package com.bykv.vk.component.ttvideo;

public interface IPreLoaderItemCallBackListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
