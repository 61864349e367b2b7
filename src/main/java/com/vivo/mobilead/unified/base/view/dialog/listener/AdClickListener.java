package com.vivo.mobilead.unified.base.view.dialog.listener;

import android.view.View;

import com.vivo.mobilead.model.ClickInfo;

/**
 * A click in an ad dialog: action 503 its install button, 504 its open link, 505 its icon or
 * card; with where it was and how it is reported (ApiUrls.ClickConfig).
 */
public interface AdClickListener {
    void onAdClick(View view, int action, ClickInfo clickInfo, int reportConfig);
}
