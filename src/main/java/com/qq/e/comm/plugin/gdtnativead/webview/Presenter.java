package com.qq.e.comm.plugin.gdtnativead.webview;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * Reports of one cover web page (DefaultPresenter), driven by AdWebController.
 */
interface Presenter {

    AdRecord getAdObject();

    void reportStatus(int status);

    void reportUrl(String url);

    /** The page url to load. */
    String getPageTitle();

    void onResume();

    void onPause();

    void onLoadFinish();

    void onDetach();

    void onAttach();

    void onLoadStart();
}
