package com.qq.e.comm.plugin.banner;

/** The banner view as its presenter drives it: shown once an ad is accepted, its title, and its removal. */
interface BannerListener {

    void onShown();

    void setTitle(String title);

    void destroy();
}
