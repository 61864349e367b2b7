package com.bytedance.sdk.openadsdk.core.settings2;

/**
 * The display settings of an ad's config holder section: size, title, font size, padding, corner
 * radius, label, alpha, clickability, and the url and level it reports.
 */
public class AdSettingsBean {
    private int width;
    private int height;
    private String title;
    private int fontSize;
    private int padding;
    private int radius;
    private String label;
    private int alpha;
    private boolean clickable;
    private String url;
    private int level;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getUrl() {
        return url;
    }

    public int getLevel() {
        return level;
    }
}
