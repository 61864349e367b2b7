/*
 * Builds a JSON payload that describes a download item and its ad. Each setter writes one key into
 * a single JSON builder and returns the same instance so calls can chain, and toJson hands back
 * the built object. Most boolean inputs are stored as integers, 0 for true and 2 for false, while
 * setCancelable stores the raw boolean. fill reads an ad record and runs the private helpers in a
 * fixed chain: the record itself, network-dependent flags, the source flag, app name and link,
 * target details, and finally the initial flags.
 */
package com.qq.e.comm.plugin.download;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.dialog.AdDialogHelper;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.placeholder.detail.DetailData;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.TextUtil;
import com.qq.e.dl.runtime.ScreenUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportBuilder {

    /**
     * The only store: every put writes here, and toJson reads from it.
     */
    private final JsonBuilder json;

    public ReportBuilder() {
        json = new JsonBuilder();
    }

    /**
     * Starts from existing JSON text, so later puts add to a prior payload.
     */
    public ReportBuilder(String jsonText) {
        json = new JsonBuilder(jsonText);
    }

    /**
     * Stores the whole record object under one key, not its separate fields.
     */
    private ReportBuilder putAdInfo(AdRecord adRecord) {
        return put(decrypt_string.decrypt(new int[]{28300, 237, 232, 193, 227, 232, 233, 224}), adRecord);
    }

    /**
     * Typed overloads keep the primitive type of each value and return this, so private helpers
     * chain the same way the public setters do.
     */
    private ReportBuilder put(String key, double value) {
        json.put(key, value);
        return this;
    }

    private ReportBuilder put(String key, int value) {
        json.put(key, value);
        return this;
    }

    private ReportBuilder put(String key, long value) {
        json.put(key, value);
        return this;
    }

    private ReportBuilder put(String key, Object value) {
        json.put(key, value);
        return this;
    }

    private ReportBuilder put(String key, String value) {
        json.put(key, value);
        return this;
    }

    private ReportBuilder put(String key, boolean value) {
        json.put(key, value);
        return this;
    }

    private ReportBuilder putTargetInfo(AdRecord adRecord) {
        // The summary decides the enabled flag: a null or empty summary writes 2 through
        // setEnabled(false), otherwise the flag is 0 and the summary text is stored too.
        String summary = AdDialogHelper.describeAd(adRecord);
        if (TextUtils.isEmpty(summary)) {
            setEnabled(false);
        } else {
            setEnabled(true);
            put(decrypt_string.decrypt(new int[]{57829, 136, 140, 140, 145, 172, 139, 131, 138}), summary);
        }
        // Non-app ads stop here, so cache and target fields are written only for app ads.
        if (!adRecord.isAppAd()) {
            return this;
        }
        // The encoded cache data decodes into a pair, and both halves are stored as strings;
        // without cache info these two keys are left out.
        if (adRecord.getCacheInfo() != null) {
            Pair decoded = TextUtil.decodeBase64Data(adRecord.getCacheInfo().getEncodedData());
            String str = (String) decoded.first;
            put(decrypt_string.decrypt(new int[]{30826, 26, 1, 13, 57, 3, 16, 15}), str);
            String str2 = (String) decoded.second;
            put(decrypt_string.decrypt(new int[]{36377, 105, 114, 126, 74, 112, 99, 124, 76, 119, 112, 109}), str2);
        }
        JSONArray targetArray = new JSONArray();
        // The list must not be null, since size() is called on it.
        List<String> targets = adRecord.getTargetList();
        int size = targets.size();
        String targetKey = decrypt_string.decrypt(new int[]{35887, 92, 76, 93, 74, 74, 65, 92, 71, 64, 91, 112, 90, 93, 67});
        // Each listed target becomes one object that holds it under the same key; an empty list
        // falls back to a one-element array built from getTarget(). For example, targets [a, b]
        // give two objects, and no targets give one.
        if (size != 0) {
            for (String target : targets) {
                targetArray.put(new JsonBuilder().put(targetKey, target).getJson());
            }
        } else {
            targetArray.put(new JsonBuilder().put(targetKey, adRecord.getTarget()).getJson());
        }
        put(decrypt_string.decrypt(new int[]{38716, 79, 95, 78, 89, 89, 82, 79, 84, 83, 72, 79}), targetArray);
        return this;
    }

    private ReportBuilder putAppInfo(AdRecord adRecord) {
        // The name is written first, and the same variable is then reused for the link.
        String text = adRecord.getAppName();
        put(decrypt_string.decrypt(new int[]{6804, 247, 251, 249, 228, 248, 253, 245, 250, 247, 241, 192, 241, 236, 224}), text);
        AdType adType = adRecord.getAdLoader();
        // The link depends on the ad type: video ads use the deep URL, splash ads the landing URL,
        // and all others the action URL; video is checked before splash.
        if (adType.isVideoType()) {
            text = adRecord.getDeepUrl();
        } else if (adType.isSplash()) {
            text = adRecord.getLandingUrl();
        } else {
            text = adRecord.getActionUrl();
        }
        put(decrypt_string.decrypt(new int[]{22422, 241, 238, 244, 194, 243, 238, 226}), text);
        return this;
    }

    private ReportBuilder putFlags() {
        // Three flags follow from one check: on Wi-Fi they are 10, 2 and 0, otherwise 1, 0 and 2.
        boolean onWifi = PluginManager.getInstance().getNetworkHelper().getAdDescriptor() == AdDescriptor.WIFI;
        put(decrypt_string.decrypt(new int[]{61444, 119, 101, 98, 97, 69, 118, 97, 101}), onWifi ? 10 : 1);
        put(decrypt_string.decrypt(new int[]{22245, 149, 179, 140, 150}), onWifi ? 2 : 0);
        put(decrypt_string.decrypt(new int[]{9872, 252, 198, 249, 227}), onWifi ? 0 : 2);
        return this;
    }

    private ReportBuilder putSourceFlag(AdRecord adRecord) {
        // A null or empty source id writes 2; any other id writes 0.
        return put(decrypt_string.decrypt(new int[]{14132, 67, 93, 80, 83, 81, 64, 98, 93, 71}), TextUtils.isEmpty(adRecord.getSourceId()) ? 2 : 0);
    }

    public ReportBuilder setDefaults() {
        put(decrypt_string.decrypt(new int[]{40383, 211, 222, 209, 219, 214, 209, 216, 239, 222, 216, 218, 233, 214, 204}), 0);
        return this;
    }

    public ReportBuilder setElapsed(long elapsed) {
        return put(decrypt_string.decrypt(new int[]{23454, 232, 250, 241, 202, 247, 243, 251}), elapsed);
    }

    public ReportBuilder setPercent(long done, long total) {
        // Float division, so 25 of 200 gives 12.5. A total of 0 gives infinity or NaN rather than an
        // exception, and large longs lose precision in float.
        return put(decrypt_string.decrypt(new int[]{929, 215, 197, 206, 241}), done * 1.0f / total * 100.0f);
    }

    public ReportBuilder setIcon(Bitmap bitmap) {
        // Stores the bitmap object itself as a JSON value.
        return put(decrypt_string.decrypt(new int[]{49594, 222, 223, 204, 246, 213, 221, 213}), bitmap);
    }

    public ReportBuilder setDetail(DetailData detailData) {
        return put(decrypt_string.decrypt(new int[]{31466, 137, 139, 134, 134, 136, 139, 137, 129}), detailData);
    }

    public ReportBuilder setRating(Float f) {
        // f must be non-null because it is unboxed. A positive rating writes 0, and zero or a
        // negative rating writes 2; the value is then stored after px2dp conversion, so it depends
        // on screen density.
        put(decrypt_string.decrypt(new int[]{44752, 190, 191, 166, 181, 188, 128, 177, 183, 181, 147, 177, 162, 180, 134, 185, 163}), f.floatValue() > 0.0f ? 0 : 2);
        put(decrypt_string.decrypt(new int[]{26912, 78, 79, 86, 69, 76, 112, 65, 71, 69, 99, 65, 82, 68, 121}), ScreenUtil.px2dp(f.doubleValue()));
        return this;
    }

    public ReportBuilder setMessage(String message) {
        return put(decrypt_string.decrypt(new int[]{57885, 124, 121, 75, 116, 120, 106, 77, 124, 111, 120, 115, 105, 78, 116, 103, 120}), message);
    }

    public ReportBuilder setEnabled(boolean enabled) {
        // Inverted encoding like the other flags: true writes 0 and false writes 2.
        return put(decrypt_string.decrypt(new int[]{51414, 183, 166, 166, 159, 184, 176, 185, 128, 191, 165}), enabled ? 0 : 2);
    }

    public ReportBuilder setCompleted() {
        return put(decrypt_string.decrypt(new int[]{24346, 127, 116, 126, 89, 123, 104, 126, 89, 118, 105, 76, 115, 105}), 0);
    }

    public ReportBuilder setName(String name) {
        return put(decrypt_string.decrypt(new int[]{5132, 101, 97, 107, 67, 110, 102}), name);
    }

    public ReportBuilder setClickable(boolean clickable) {
        return put(decrypt_string.decrypt(new int[]{45506, 163, 183, 182, 173, 129, 174, 171, 161, 169, 148, 171, 177}), clickable ? 0 : 2);
    }

    public ReportBuilder setInitFlags() {
        put(decrypt_string.decrypt(new int[]{40854, 240, 228, 249, 248, 226, 213, 247, 228, 242, 192, 255, 229}), 0);
        put(decrypt_string.decrypt(new int[]{31438, 171, 160, 170, 141, 175, 188, 170, 152, 167, 189}), 2);
        put(decrypt_string.decrypt(new int[]{65404, 25, 18, 24, 63, 29, 14, 24, 63, 16, 15, 42, 21, 15}), 2);
        return this;
    }

    public ReportBuilder setUrl(String url) {
        return put(decrypt_string.decrypt(new int[]{10572, 56, 37, 33, 41, 0, 41, 42, 56}), url);
    }

    public ReportBuilder setDisplayable(boolean displayable) {
        return put(decrypt_string.decrypt(new int[]{41298, 51, 39, 38, 61, 6, 59, 34, 4, 59, 33}), displayable ? 0 : 2);
    }

    public ReportBuilder resetFlags() {
        put(decrypt_string.decrypt(new int[]{51733, 115, 103, 122, 123, 97, 86, 116, 103, 113, 67, 124, 102}), 2);
        put(decrypt_string.decrypt(new int[]{22343, 34, 41, 35, 4, 38, 53, 35, 17, 46, 52}), 0);
        return this;
    }

    public ReportBuilder fill(AdRecord adRecord) {
        // Each step adds keys to the same builder and returns this, so the chain still reaches
        // setInitFlags when putTargetInfo returns early for a non-app ad.
        return putAdInfo(adRecord).putFlags().putSourceFlag(adRecord).putAppInfo(adRecord).putTargetInfo(adRecord).setInitFlags();
    }

    public ReportBuilder setTag(String tag) {
        return put(decrypt_string.decrypt(new int[]{33589, 65, 92, 69, 97, 80, 77, 65}), tag);
    }

    public ReportBuilder setSelected(boolean selected) {
        return put(decrypt_string.decrypt(new int[]{29161, 139, 134, 157, 157, 134, 132, 170, 136, 155, 141, 191, 128, 154}), selected ? 0 : 2);
    }

    public ReportBuilder setLabel(String label) {
        return put(decrypt_string.decrypt(new int[]{44996, 178, 173, 160, 161, 171, 150, 161, 183}), label);
    }

    public ReportBuilder setHidden(boolean hidden) {
        return put(decrypt_string.decrypt(new int[]{63486, 157, 146, 145, 141, 155, 168, 151, 141}), hidden ? 0 : 2);
    }

    public ReportBuilder setStatusNone() {
        return put(decrypt_string.decrypt(new int[]{26350, 154, 135, 158, 184, 135, 157}), 2);
    }

    public ReportBuilder setCancelable(boolean cancelable) {
        // Unlike the other boolean setters, this stores true or false rather than 0 or 2.
        return put(decrypt_string.decrypt(new int[]{26480, 6, 38, 25, 3}), cancelable);
    }

    public ReportBuilder setDirection(boolean z) {
        // The two keys always hold opposite values: z true gives 0 and 1, and z false gives 1 and
        // 0.
        put(decrypt_string.decrypt(new int[]{54152, 254, 225, 236, 197, 253, 252}), !z ? 1 : 0);
        put(decrypt_string.decrypt(new int[]{31138, 212, 205, 206, 215, 207, 199}), z ? 1 : 0);
        return this;
    }

    public JSONObject toJson() {
        return json.getJson();
    }

    public ReportBuilder setPreview(boolean preview) {
        return put(decrypt_string.decrypt(new int[]{20762, 108, 117, 118, 111, 119, 127, 76, 115, 105}), preview ? 0 : 2);
    }
}
