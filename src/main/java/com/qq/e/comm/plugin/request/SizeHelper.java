package com.qq.e.comm.plugin.request;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * The display size an ad is shown in. The full-screen show, close and click reports carry its
 * value; it is the size type's own code (the per-ad size rules are not in the project).
 */
public class SizeHelper {

    public enum SizeType {
        FULL_SCREEN(1),
        CLOSE_ICON(2);

        final int code;

        SizeType(int code) {
            this.code = code;
        }
    }

    public static class Margins {
        public final Integer value;
        /** Padding in px around the sized view (AdOverlayView's close icon); no per-ad padding is configured: 0. */
        public int left, top, right, bottom;

        Margins(Integer value) {
            this.value = value;
        }
    }

    public static Margins getMargins(SizeType type, AdRecord ad) {
        return new Margins(type.code);
    }
}
