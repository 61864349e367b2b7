package com.vivo.mobilead.unified.base.view.reward.layout;

import com.vivo.mobilead.model.constant.InteractionType;

/** The landing page shown on a reward ad's end: its load, its clicks and its errors. */
public interface LandingListener {
    void onPageStart(String url);

    void onPageFinished();

    void onClick(int action, boolean fromUser, InteractionType type);

    void onPageError();
}
