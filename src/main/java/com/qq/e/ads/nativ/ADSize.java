package com.qq.e.ads.nativ;

/**
 * The size an app asks for a native ad, in dp; a width of -1 means the full width and a height of
 * -2 means a height that follows the content.
 */
public class ADSize {

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
