/*
 * Bridge handler that takes an encoded image from the page, decodes it to a bitmap, shrinks it and
 * hands it to a report call for the stored ad info. The reply is empty on success and carries
 * status code 1 with a message on each failure: missing data, an image that does not decode,
 * missing ad info, or any exception. putStatus() writes those two fields, and parseImageType()
 * turns the request's type string into the integer passed with the report. The constructor is
 * private, so instances come only from register().
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.common.decrypt_string;

public class BlurImageHandler extends com.bytedance.sdk.component.core.Handler2<org.json.JSONObject, org.json.JSONObject> {
    private com.bytedance.sdk.openadsdk.core.settings2.AdInfo adModel;

    public static void register(com.bytedance.sdk.component.core.Dispatcher2 dispatcher, com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo) {
        dispatcher.register(decrypt_string.decrypt(new int[]{24800, 146, 133, 144, 143, 146, 148, 176, 140, 129, 153, 129, 130, 140, 133, 179, 131, 146, 133, 133, 142, 147, 136, 143, 148}), new BlurImageHandler(adInfo));
    }

    private BlurImageHandler(com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo) {
        this.adModel = adInfo;
    }

    @Override
    public org.json.JSONObject handle(org.json.JSONObject data, com.bytedance.sdk.component.core.CallContext context) throws java.lang.Exception {
        return blurImage(data);
    }

    /**
     * The request is read from two keys, an image string and a type string; optString() yields an
     * empty string for an absent key, which parseImageType() maps to 0.
     */
    private org.json.JSONObject blurImage(org.json.JSONObject data) {
        com.bytedance.sdk.component.utils.LogUtils.log(decrypt_string.decrypt(new int[]{32760, 170, 157, 136, 151, 138, 140, 168, 148, 153, 129, 153, 154, 148, 157, 171, 155, 138, 157, 157, 150, 139, 144, 151, 140, 181, 157, 140, 144, 151, 156}), decrypt_string.decrypt(new int[]{18857, 219, 204, 217, 198, 219, 221, 249, 197, 200, 208, 200, 203, 197, 204, 250, 202, 219, 204, 204, 199, 218, 193, 198, 221, 137}));
        org.json.JSONObject result = new org.json.JSONObject();
        java.lang.String imageKey = decrypt_string.decrypt(new int[]{12081, 88, 92, 80, 86, 84});
        // A null request is answered with status 1 and nothing is decoded; any Throwable escaping
        // putStatus() here is ignored, which would leave the reply empty.
        if (data == null) {
            try {
                putStatus(result, 1, decrypt_string.decrypt(new int[]{15636, 100, 117, 102, 117, 121, 103, 52, 125, 103, 52, 122, 97, 120, 120}));
            } catch (java.lang.Throwable unused) {
            }
        } else {
            // Any exception from decoding, scaling or reporting is returned as status 1 with the
            // exception text as the message.
            try {
                java.lang.String image = data.optString(imageKey);
                java.lang.String type = data.optString(decrypt_string.decrypt(new int[]{55594, 94, 83, 90, 79}));
                android.graphics.Bitmap source = com.bytedance.sdk.component.utils.BitmapUtils.decode(image);
                // A null bitmap ends the call early with status 1, and no report is made.
                if (source == null) {
                    putStatus(result, 1, decrypt_string.decrypt(new int[]{45474, 203, 207, 195, 197, 199, 224, 195, 209, 199, 148, 150, 130, 214, 205, 130, 224, 203, 214, 207, 195, 210, 130, 199, 208, 208, 205, 208}));
                    return result;
                }
                com.bytedance.sdk.openadsdk.core.settings2.AdInfo adInfo = this.adModel;
                if (adInfo != null) {
                    // Scaled down to a sixth of each side before being reported
                    android.graphics.Bitmap scaled = com.bytedance.sdk.component.utils.BitmapUtils.scaleBitmap(source, source.getWidth() / 6, source.getHeight() / 6);
                    java.lang.String tag = com.bytedance.sdk.openadsdk.core.device.AdUtils2.getAdTypeName(this.adModel);
                    android.content.Context context = com.bytedance.sdk.openadsdk.core.AppContext.getContext();
                    // The ad type name from AdUtils2 is passed as the tag and parseImageType(type)
                    // as the last argument; no result from this call reaches the reply, which
                    // stays empty on this path.
                    com.bytedance.sdk.openadsdk.core.device.ViewUtils.reportBitmapAsync(context, this.adModel, tag, decrypt_string.decrypt(new int[]{44938, 250, 230, 235, 243, 235, 232, 230, 239, 213, 249, 226, 229, 253, 213, 249, 254, 235, 254, 255, 249}), scaled, true, parseImageType(type));
                } else {
                    putStatus(result, 1, decrypt_string.decrypt(new int[]{2771, 190, 178, 167, 182, 161, 186, 178, 191, 158, 182, 167, 178, 243, 186, 160, 243, 189, 166, 191, 191}));
                }
            } catch (java.lang.Throwable unused2) {
                putStatus(result, 1, unused2.toString());
            }
        }
        return result;
    }

    /**
     * Does nothing for a null result; if a put() fails, the message is logged instead, and the
     * object may then hold the code without the message.
     */
    private void putStatus(org.json.JSONObject result, int code, java.lang.String message) {
        if (result != null) {
            try {
                result.put(decrypt_string.decrypt(new int[]{11434, 201, 197, 206, 207}), code);
                result.put(decrypt_string.decrypt(new int[]{30430, 189, 177, 186, 187, 147, 173, 185}), message);
            } catch (java.lang.Exception unused) {
                com.bytedance.sdk.component.utils.LogUtils.log(decrypt_string.decrypt(new int[]{50440, 90, 109, 120, 103, 122, 124, 88, 100, 105, 113, 105, 106, 100, 109, 91, 107, 122, 109, 109, 102, 123, 96, 103, 124, 69, 109, 124, 96, 103, 108}), message);
            }
        }
    }

    /**
     * Maps the request's type string: null or empty gives 0, one recognised value gives 2, a
     * second gives 3, and any other string falls back to 0.
     */
    private int parseImageType(java.lang.String type) {
        if (android.text.TextUtils.isEmpty(type)) {
            return 0;
        }
        if (decrypt_string.decrypt(new int[]{48978, 36, 59, 54, 55, 61}).equals(type)) {
            return 2;
        }
        return decrypt_string.decrypt(new int[]{63779, 64, 66, 77, 85, 66, 80}).equals(type) ? 3 : 0;
    }
}
