// Stand-in for the video engine library's PreLoaderItemCallBackInfo (com.bykv.vk.component.ttvideo, not served).
package com.bykv.vk.component.ttvideo;

public class PreLoaderItemCallBackInfo {
    private final int key;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    /** 2 done, 3 failed, 5 cancelled. */
    public int getKey() {
        return key;
    }
}
