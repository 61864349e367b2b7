package com.qq.e.ads.hybrid;

/**
 * Look of the title bar of the SDK's web page; the defaults are a white bar with a dark title and
 * no custom button images.
 */
public class HybridADSetting {

    private int titleBarColor = 0xFFFFFFFF;
    private int titleColor = 0xFF333333;
    private int titleSize = 17;
    private int separatorColor = 0xFFE5E5E5;
    private int backSeparatorLength = 24;
    private String title;
    private String backButtonImage;
    private String closeButtonImage;

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getSeparatorColor() {
        return separatorColor;
    }

    public int getBackSeparatorLength() {
        return backSeparatorLength;
    }

    public String getTitle() {
        return title;
    }

    public String getBackButtonImage() {
        return backButtonImage;
    }

    public String getCloseButtonImage() {
        return closeButtonImage;
    }
}
