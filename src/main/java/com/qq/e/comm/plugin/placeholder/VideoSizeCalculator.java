package com.qq.e.comm.plugin.placeholder;

import android.util.Pair;
import android.view.View;

/** Fits a video's size into a view's measure specs, keeping the video's aspect ratio. */
class VideoSizeCalculator {

    private int videoWidth;
    private int videoHeight;

    void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /** (width, height) for the given spec modes and sizes; the spec sizes while no video size is known. */
    Pair<Integer, Integer> measure(int widthMode, int heightMode, int widthSize, int heightSize) {
        int width = widthSize;
        int height = heightSize;
        int vw = videoWidth;
        int vh = videoHeight;
        if (vw > 0 && vh > 0) {
            if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                if (vw * height < width * vh) {
                    width = height * vw / vh;
                } else if (vw * height > width * vh) {
                    height = width * vh / vw;
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                height = width * vh / vw;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                }
            } else if (heightMode == View.MeasureSpec.EXACTLY) {
                width = height * vw / vh;
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                }
            } else {
                width = vw;
                height = vh;
                if (heightMode == View.MeasureSpec.AT_MOST && height > heightSize) {
                    height = heightSize;
                    width = height * vw / vh;
                }
                if (widthMode == View.MeasureSpec.AT_MOST && width > widthSize) {
                    width = widthSize;
                    height = width * vh / vw;
                }
            }
        }
        return new Pair<>(width, height);
    }
}
