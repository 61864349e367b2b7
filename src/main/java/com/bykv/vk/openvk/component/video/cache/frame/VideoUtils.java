/*
 * Provides small static helpers for a video player: a progress percentage, a minutes-and-seconds
 * label with a fixed separator, and system UI flags for a View. The SDK level is read once into a
 * static field, and it decides which flag set setFullScreenUi applies.
 */
package com.bykv.vk.openvk.component.video.cache.frame;

import android.os.Build;
import android.view.View;

import com.common.decrypt_string;

public class VideoUtils{
    private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public static int calculatePercent(long position, long duration) {
        // The result is clamped to 0..100, and it is 0 whenever duration is not positive. Position
        // 2500 with duration 10000 gives 25, and a position past the end gives 100.
        return Math.min(Math.max(0, duration > 0 ? (int) (position * 1.0 / duration * 100) : 0), 100);
    }

    /**
     * 格式化时间
     *
     * @param millis 毫秒
     */
    public static String formatTime(long millis) {
        StringBuilder builder = new StringBuilder();
        long minutes;
        long seconds;


        // Minutes are not capped at 60, so 3723000 ms gives 62 minutes and 3 seconds.
        minutes = millis / 60000L;
        seconds = millis % 3600000L % 60000L / 1000L;
        // Values under 10 get a leading zero, and zero or negative values print as two zeros. So
        // 65000 ms gives 01 and 05 around the separator.
        if (minutes >= 10) {
            builder.append(minutes);
        } else if (minutes > 0) {
            builder.append(0).append(minutes);
        } else {
            builder.append(0).append(0);
        }
        builder.append(decrypt_string.decrypt(new int[]{44013, 215}));
        if (seconds >= 10) {
            builder.append(seconds);
        } else if (seconds > 0) {
            builder.append(0).append(seconds);
        } else {
            builder.append(0).append(0);
        }
        return builder.toString();


    }

    public static void setFullScreenUi(View view, boolean isFull) {

        if (view == null) return;
        // Passing true restores visible system UI, and passing false applies the hiding flags
        // below.
        if (isFull) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            return;
        }

        // From KitKat on, immersive flags hide both the status bar and the navigation bar while
        // keeping the layout stable. Jelly Bean hides only the status bar and dims the rest, and
        // older versions only dim.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }


}
