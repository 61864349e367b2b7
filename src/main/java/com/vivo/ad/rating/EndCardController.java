package com.vivo.ad.rating;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;

import java.io.File;

import org.json.JSONObject;

/**
 * The end card of a video ad as its page drives it: the app's details, the install button, the
 * background click, the close button or reward bar, and its visibility.
 */
public interface EndCardController {
    View getView();

    boolean isVisible();

    void bindInfo(AdItem adItem, String reportUrl);

    void bindButtonInfo(AdItem adItem, boolean clickEnable, String btnText);

    void setBtnText(AdItem adItem);

    void setBtnClick(AdWidgetClickListener listener);

    void setBgClick(AdWidgetClickListener listener);

    void setCloseClick(View.OnClickListener listener);

    void setTitle(String title);

    void setDesc(String desc);

    void setIcon(Bitmap bitmap);

    void loadIcon(byte[] data, File file);

    void setBg(Bitmap bitmap);

    void setScore(float score);

    void setScoreState(boolean visible);

    void setDownloadCount(String count);

    void setAppSize(long appSize);

    void setRewardText(String text);

    void pauseReward();

    void resumeReward();

    void hideTip();

    void addLabel(String labelText, String tagText, String hintText);

    void relayoutInstallButton();

    /** Takes the click area off the card. */
    void hideClickArea();

    void reattachViews();

    JSONObject getBtnCompntInfo();
}
