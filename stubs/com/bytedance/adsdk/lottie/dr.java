// Stand-in for the Lottie animation fork (com.bytedance.adsdk.lottie, an outside library not in the tree):
// an image asset of the animation: id (x), folder (dr), file name (lb), width (u) and height (f).
package com.bytedance.adsdk.lottie;

public class dr {
    private final String id;
    private final String dirName;
    private final String fileName;
    private final int width;
    private final int height;

    public dr(String id, String dirName, String fileName, int width, int height) {
        this.id = id;
        this.dirName = dirName;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
    }

    public String x() {
        return id;
    }

    public String dr() {
        return dirName;
    }

    public String lb() {
        return fileName;
    }

    public int u() {
        return width;
    }

    public int f() {
        return height;
    }
}
