/*
 * Logs the start and end of image-loading events with their timings. A static counter, incremented
 * in the constructor, gives each instance a numbered tag so that log lines from different
 * listeners can be told apart. onEventStart logs the request URL and size once per instance and
 * then records a start time. onEventEnd measures the time since the last start and adds it to a
 * running total. describeEvent turns known event keys into fixed text, adds error details or the
 * cache key for two of them, and passes unknown keys through unchanged.
 */
package com.bytedance.sdk.openadsdk.network;

import com.bytedance.sdk.component.image.ImageRequestParams;
import com.bytedance.sdk.component.image.ImageResultListener;
import com.bytedance.sdk.component.image.core.ImageError;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

public class TimingListener implements ImageResultListener {

    /**
     * Shared by all instances and never reset; the first listener gets suffix 1, the second 2, and
     * so on.
     */
    private static int instanceCount = 0;

    private String tag;
    /**
     * Only the most recent start is kept, so if two starts come before an end, the elapsed time is
     * measured from the later one.
     */
    private long lastStartMs = 0L;
    /**
     * Sums every onEventEnd duration for this instance over its whole lifetime.
     */
    private long totalElapsedMs;
    /**
     * Keeps the URL and size line to a single log per listener.
     */
    private boolean headerLogged;

    public TimingListener() {
        // Incremented before building the tag, so numbering starts at 1, not 0.
        instanceCount++;
        tag = decrypt_string.decrypt(new int[] { 51473, 120, 124, 112, 118, 116, 78, 99, 116, 96, 100, 116, 98, 101, 78 }) + instanceCount;
    }

    @Override
    @ATSMethod(1)
    public void onEventStart(String imageUrl, ImageRequestParams imageRequestParams) {
        String logTag = decrypt_string.decrypt(new int[] { 29680, 185, 157, 145, 151, 149, 188, 159, 145, 148, 149, 130, 163, 132, 149, 128 });
        // Only the first start reads the URL, width and height from imageRequestParams; later
        // starts log just the event.
        if (!headerLogged) {
            LogUtils.d(logTag, decrypt_string.decrypt(new int[] { 55364, 55, 48, 37, 54, 48, 100 }) + tag + decrypt_string.decrypt(new int[] { 35386, 26, 72, 95, 75, 79, 95, 73, 78, 0 }) + imageRequestParams.getUrl()
                    + decrypt_string.decrypt(new int[] { 20004, 8, 4, 83, 77, 64, 80, 76, 30 }) + imageRequestParams.getWidth() + decrypt_string.decrypt(new int[] { 32078, 98, 38, 43, 39, 41, 38, 58, 116 }) + imageRequestParams.getHeight());
            headerLogged = true;
        }
        // Overwrites any earlier start, so each end pairs with the latest start.
        long mStartMs = System.currentTimeMillis();
        lastStartMs = mStartMs;
        LogUtils.d(logTag, tag + decrypt_string.decrypt(new int[] { 45473, 129, 126625, 125034, 155 }) + describeEvent(imageUrl, imageRequestParams));
    }

    @Override
    @ATSMethod(2)
    public void onEventEnd(String imageUrl, ImageRequestParams imageRequestParams) {
        // If onEventEnd runs before any onEventStart, lastStartMs is still 0, so the elapsed value
        // equals the current epoch time in milliseconds and is added to the total.
        long mElapsed = System.currentTimeMillis() - lastStartMs;
        // For example, events lasting 120 ms and then 80 ms log totals of 120 and 200.
        totalElapsedMs += mElapsed;
        String text = tag + decrypt_string.decrypt(new int[] { 41306, 122, 122761, 116229, 96 }) + describeEvent(imageUrl, imageRequestParams) + decrypt_string.decrypt(new int[] { 55901, 113, 88650, 114603, 75079 }) + mElapsed + decrypt_string.decrypt(new int[] { 10770, 50, 127, 97 }) + decrypt_string.decrypt(new int[] { 33647, 97379, 79, 123732, 67790, 97397 }) + totalElapsedMs + decrypt_string.decrypt(new int[] { 46997, 152, 159 });
        LogUtils.d(decrypt_string.decrypt(new int[] { 21587, 26, 62, 50, 52, 54, 31, 60, 50, 55, 54, 33, 0, 39, 54, 35 }), text);
    }

    /**
     * Returns null for a null event, fixed or enriched text for a recognised key, and the event
     * itself for any other key.
     */
    private String describeEvent(String event,
            ImageRequestParams params) {
        String event2 = event;
        if (event != null) {
            // Event keys are matched by hash code first, then by exact value.
            int index = -1;
            // index stays -1 when no hash matches or when the hash matches but the exact value
            // differs; that reaches the default branch, and the event is returned unchanged.
            switch (event.hashCode()) {
                case -1867169789:
                    if (event.equals(decrypt_string.decrypt(new int[] { 53040, 67, 69, 83, 83, 85, 67, 67 }))) {
                        index = 0;
                    }
                    break;
                case -1584526165:
                    if (event.equals(decrypt_string.decrypt(new int[] { 25064, 154, 137, 159, 183, 139, 137, 139, 128, 141 }))) {
                        index = 1;
                    }
                    break;
                case -1442758754:
                    if (event.equals(decrypt_string.decrypt(new int[] { 34000, 185, 189, 177, 183, 181, 143, 164, 169, 160, 181 }))) {
                        index = 2;
                    }
                    break;
                case -1428113824:
                    if (event.equals(decrypt_string.decrypt(new int[] { 24197, 225, 236, 246, 238, 218, 230, 228, 230, 237, 224 }))) {
                        index = 3;
                    }
                    break;
                case -1335717394:
                    if (event.equals(decrypt_string.decrypt(new int[] { 19665, 181, 180, 178, 190, 181, 180 }))) {
                        index = 4;
                    }
                    break;
                case -1281977283:
                    if (event.equals(decrypt_string.decrypt(new int[] { 52477, 155, 156, 148, 145, 152, 153 }))) {
                        index = 5;
                    }
                    break;
                case -1076854124:
                    if (event.equals(decrypt_string.decrypt(new int[] { 8714, 105, 98, 111, 105, 97, 85, 110, 127, 122, 102, 99, 105, 107, 126, 111 }))) {
                        index = 6;
                    }
                    break;
                case 1017400004:
                    if (event.equals(decrypt_string.decrypt(new int[] { 43401, 228, 236, 228, 230, 251, 240, 214, 234, 232, 234, 225, 236 }))) {
                        index = 7;
                    }
                    break;
                case 1478448621:
                    if (event.equals(decrypt_string.decrypt(new int[] { 33626, 52, 63, 46, 5, 40, 63, 43, 47, 63, 41, 46 }))) {
                        index = 8;
                    }
                    break;
                case 1718821013:
                    if (event.equals(decrypt_string.decrypt(new int[] { 51519, 88, 90, 81, 90, 77, 94, 75, 90, 96, 84, 90, 70 }))) {
                        index = 9;
                    }
                    break;
                case 2067979407:
                    if (event.equals(decrypt_string.decrypt(new int[] { 20999, 100, 102, 100, 111, 98, 88, 119, 104, 107, 110, 100, 126 }))) {
                        index = 10;
                    }
                    break;
                default:
                    break;
            }
            // Cases 1 to 10 return at once; only case 0 stores its text in event2 and leaves
            // through the final return.
            switch (index) {
                case 0:
                    event2 = decrypt_string.decrypt(new int[] { 18507, 76379, 72404 });
                    break;
                case 1:
                    return decrypt_string.decrypt(new int[] { 18662, 77571, 115460, 180, 167, 177, 72035, 70590, 79861, 70590 });
                case 2:
                    return decrypt_string.decrypt(new int[] { 16207, 93547, 88802, 92593, 85256, 82740, 92356, 114773 });
                case 3:
                    return decrypt_string.decrypt(new int[] { 16999, 75138, 117125, 75744, 68753, 81268, 71999 });
                case 4:
                    return decrypt_string.decrypt(new int[] { 22086, 122789, 77383 });
                case 5:
                    // Error details are added only when the params are an ImageRequest with an
                    // error. Otherwise fixed text is returned.
                    if (params instanceof ImageRequest) {
                        // Only ImageRequest params carry an ImageError; other ImageRequestParams
                        // types skip to the fixed text below.
                        ImageError imageError = ((ImageRequest) params).getError();
                        if (imageError != null) {
                            Throwable mError = imageError.getError();
                            // Uses the nested throwable's message when there is one and a fixed
                            // fallback text when the nested throwable is null.
                            return decrypt_string.decrypt(new int[] { 51797, 103268, 83824, 79183, 54, 58, 49, 48, 111 }) + imageError.getErrorCode() + decrypt_string.decrypt(new int[] { 3839, 211, 223, 146, 140, 152, 197 }) + imageError.getErrorMessage() + decrypt_string.decrypt(new int[] { 34518, 250, 246, 179, 174, 181, 179, 166, 162, 191, 185, 184, 236 }) + (mError != null ? mError.getMessage() : decrypt_string.decrypt(new int[] { 12586, 68, 95, 70, 70, 10, 39, 32 }));
                        }
                    }
                    return decrypt_string.decrypt(new int[] { 59833, 110728, 91292 });
                case 6:
                    return decrypt_string.decrypt(new int[] { 61586, 104530, 104311, 90463, 108959, 97125, 105680 });
                case 7:
                    return decrypt_string.decrypt(new int[] { 10040, 82141, 109786, 122, 81, 76, 85, 89, 72, 95933, 97376, 88107, 97376 });
                case 8:
                    return decrypt_string.decrypt(new int[] { 35282, 66085, 124304, 128643, 128782 });
                case 9:
                    // params is used here without a null check, so this key requires non-null
                    // params.
                    return decrypt_string.decrypt(new int[] { 45719, 116616, 118919, 220, 210, 206, 173 }) + params.getCacheKey();
                case 10:
                    return decrypt_string.decrypt(new int[] { 3187, 93078, 100241, 95072, 87851, 96037, 96534 });
                default:
                    break;
            }
        }
        // Reached for a null event, for case 0 with its replacement text, or for unmatched keys
        // returned as given.
        return event2;
    }
}
