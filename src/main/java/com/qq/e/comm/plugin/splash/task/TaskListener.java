package com.qq.e.comm.plugin.splash.task;

import com.qq.e.comm.plugin.download.AdError2;

/**
 * Told how one splash ad's material load ended (SplashMaterialLoader through its TaskRunner), on
 * the main thread: the material is ready to show, or it could not be had.
 */
public interface TaskListener {

    void onStart();

    void onFail(AdError2 error);
}
