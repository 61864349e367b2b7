package com.tencent.libavif;

/**
 * Stand-in for the AVIF image decoder library (its native decoder is not part of the project).
 * The decoder is not loaded: fromByteArray throws, so callers take their decode-failure path.
 */
public class AvifDecoder {

    private AvifDecoder() {
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        throw new UnsupportedOperationException("avif decoder not loaded");
    }

    public int nextImage() {
        return -1;
    }

    public String getDiag() {
        return "avif decoder not loaded";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public AvifImage getScaledImage(int width, int height) {
        return null;
    }

    public void reset() {
    }

    public void destroy() {
    }
}
