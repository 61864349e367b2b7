/*
 * Builds the JSON payloads that describe an ad for express rendering, each drawn from one AdInfo.
 * buildExpressInfo, buildMaterialInfo and buildSimpleInfo all wrap a size object holding width,
 * height and an optional true flag. The latter two also embed the detail object from
 * buildAdDetail, which pulls in buildVideoInfo and attachExtraInfo. The boolean given to
 * buildAdDetail picks the ad's main template info or its alternate one, matching the template each
 * builder reads for its own data. filterJsonKeys trims a finished payload to listed keys, and the
 * remaining static helpers look up template ids and name/value parameters; no state is shared
 * between calls.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.info;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheFacade;
import com.bytedance.sdk.component.adexpress.model.KeyValueItem;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdConfig3;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdRequestInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings2;
import com.bytedance.sdk.openadsdk.core.settings2.AdTemplate;
import com.bytedance.sdk.openadsdk.core.settings2.ExtraConfig;
import com.bytedance.sdk.openadsdk.core.settings2.SplashStrategy;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.NativeExpressCacheLoader;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.video.VideoSourceFactory;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeExpressInfoJson {
    /**
     * Adds onto the object returned by adInfo.toJson() rather than a new one: the ad model, the
     * basic info, a common object, the size object, and finally a data entry from the request. Any
     * exception is printed and swallowed, so callers can get an object holding only the entries
     * added before the failure.
     */
    public static JSONObject buildExpressInfo(float width, float height, boolean flagged, AdInfo adInfo) {
        JSONObject expressJson = adInfo.toJson();
        try {
            expressJson.put(decrypt_string.decrypt(new int[]{65367, 47, 4, 50, 35, 35, 62, 57, 48}), AdInfoModel.toJson(adInfo, null));
            expressJson.put(decrypt_string.decrypt(new int[]{55362, 58, 3, 38, 11, 44, 36, 45}), buildBasicInfo(adInfo));
            JSONObject commonJson = new JSONObject();
            AdInfoModel.fillCommon(commonJson);
            // Written after fillCommon, so this fixed value replaces anything fillCommon stored
            // under the same key.
            commonJson.put(decrypt_string.decrypt(new int[]{38459, 75, 87, 90, 79, 93, 84, 73, 86}), decrypt_string.decrypt(new int[]{33620, 53, 58, 48, 38, 59, 61, 48}));
            expressJson.put(decrypt_string.decrypt(new int[]{13492, 204, 245, 196, 196, 253, 218, 210, 219}), commonJson);
            JSONObject sizeJson = new JSONObject();
            sizeJson.put(decrypt_string.decrypt(new int[]{59450, 77, 83, 94, 78, 82}), width);
            sizeJson.put(decrypt_string.decrypt(new int[]{26916, 76, 65, 77, 67, 76, 80}), height);
            // The flag key is added only when flagged is true; otherwise it is absent rather than
            // false.
            if (flagged) {
                sizeJson.put(decrypt_string.decrypt(new int[]{41612, 229, 255, 192, 237, 226, 232, 255, 239, 237, 252, 233}), true);
            }
            expressJson.put(decrypt_string.decrypt(new int[]{30327, 15, 36, 30, 13, 18}), sizeJson);
            AdRequestInfo requestInfo = adInfo.getRequestInfo();
            // Without request info there is no source for the data entry, so the payload is
            // returned without it.
            if (requestInfo == null) {
                return expressJson;
            }
            // The request's own extras are preferred; the cache is consulted only when they are
            // null or serialize to an empty string.
            String cachedJson = requestInfo.getExtrasJson() == null ? null : requestInfo.getExtrasJson().toString();
            String dataKey = decrypt_string.decrypt(new int[]{28088, 192, 236, 221, 213, 200, 212, 217, 204, 221});
            if (TextUtils.isEmpty(cachedJson)) {
                // The cache lookup uses a fixed type string plus the request's id and label
                // values. If the stored text is not valid JSON, the constructor throws, the catch
                // below takes over, and the data entry is left out.
                String storedJson = NativeExpressCacheLoader.getInstance().getCachedContent(decrypt_string.decrypt(new int[]{44787, 146, 151}), requestInfo.getIdValue(), requestInfo.getLabelValue());
                if (!TextUtils.isEmpty(storedJson)) {
                    expressJson.put(dataKey, new JSONObject(storedJson));
                } else {
                    // Neither the request nor the cache had content, so only a log line is written
                    // and the data entry stays absent.
                    LogUtils.log(decrypt_string.decrypt(new int[]{12464, 228, 213, 221, 192, 220, 209, 196, 213, 229, 196, 217, 220, 195}), decrypt_string.decrypt(new int[]{22956, 216, 201, 193, 220, 192, 205, 216, 201, 140, 197, 223, 140, 194, 217, 192, 192}));
                }
            } else {
                // Parsing the serialized extras gives the payload its own JSONObject instead of
                // sharing the request's object.
                expressJson.put(dataKey, new JSONObject(cachedJson));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return expressJson;
    }

    /**
     * Each of the four entries is added only when its value is present, so an ad with none of them
     * yields an empty object. Only JSONException is caught, and the entries written before it are
     * kept.
     */
    private static JSONObject buildBasicInfo(AdInfo adInfo) {
        JSONObject basicJson = new JSONObject();
        try {
            String tag = adInfo.getTag();
            if (!TextUtils.isEmpty(tag)) {
                basicJson.put(decrypt_string.decrypt(new int[]{13421, 14, 4, 9}), tag);
            }
            String label = adInfo.getLabel();
            if (!TextUtils.isEmpty(label)) {
                basicJson.put(decrypt_string.decrypt(new int[]{18880, 172, 175, 167, 159, 165, 184, 180, 178, 161}), label);
            }
            String extraId = AdUtils2.readExtString(adInfo);
            if (!TextUtils.isEmpty(extraId)) {
                basicJson.put(decrypt_string.decrypt(new int[]{61267, 55, 60, 36, 61, 63, 60, 50, 55, 12, 38, 33, 63}), extraId);
            }
            // This entry is gated on hasSource rather than on the value being non-empty, unlike
            // the entries above it.
            if (AdDisplayConfig.hasSource(adInfo)) {
                basicJson.put(decrypt_string.decrypt(new int[]{40158, 168, 177, 183, 189, 187, 129, 188, 170, 176, 129, 174, 177, 173, 183, 170, 183, 177, 176}), AdDisplayConfig.getSource(adInfo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basicJson;
    }

    /**
     * Assembles a fixed type marker, the size object, the detail object built from the main
     * template, the template data and extra data, and the ad's extra info. Any exception makes it
     * return null, whereas buildSimpleInfo returns its partial object instead.
     */
    public static JSONObject buildMaterialInfo(float width, float height, boolean flagged, AdInfo adInfo) {
        JSONObject materialJson = new JSONObject();
        try {
            materialJson.put(decrypt_string.decrypt(new int[]{19031, 39, 59, 54, 35, 49, 56, 37, 58}), decrypt_string.decrypt(new int[]{62419, 178, 189, 183, 161, 188, 186, 183}));
            JSONObject sizeJson = new JSONObject();
            sizeJson.put(decrypt_string.decrypt(new int[]{31821, 58, 36, 41, 57, 37}), width);
            sizeJson.put(decrypt_string.decrypt(new int[]{8931, 139, 134, 138, 132, 139, 151}), height);
            if (flagged) {
                sizeJson.put(decrypt_string.decrypt(new int[]{25997, 228, 254, 193, 236, 227, 233, 254, 238, 236, 253, 232}), true);
            }
            materialJson.put(decrypt_string.decrypt(new int[]{2728, 233, 204, 251, 193, 210, 205}), sizeJson);
            // false makes buildAdDetail read its meta entry from the main template info, the same
            // one used for the template data below.
            materialJson.put(decrypt_string.decrypt(new int[]{53707, 168, 185, 174, 170, 191, 162, 189, 174}), buildAdDetail(false, adInfo));
            // Both values come from the main template info and are null when the ad has none.
            String templateData = adInfo.getTemplateInfo() != null ? adInfo.getTemplateInfo().getData() : null;
            String extraData = adInfo.getTemplateInfo() != null ? adInfo.getTemplateInfo().getExtraData() : null;
            if (TextUtils.isEmpty(templateData)) {
                // Fall back to the cached template when the ad carries no template data
                if (adInfo != null && adInfo.getTemplateInfo() != null) {
                    // The cached item is looked up by template id and its URL stands in for the
                    // template data; if nothing is cached, templateData stays null.
                    KeyValueItem cachedTemplate = TemplateCacheFacade.getTemplate(adInfo.getTemplateInfo().getId());
                    templateData = cachedTemplate != null ? cachedTemplate.getUrl() : null;
                } else {
                    templateData = null;
                }
            }
            // With Android's org.json, putting a null value removes the key, so a missing template
            // leaves this entry out instead of storing null.
            materialJson.put(decrypt_string.decrypt(new int[]{38642, 134, 151, 159, 130, 158, 147, 134, 151, 173, 162, 158, 135, 149, 155, 156}), templateData);
            materialJson.put(decrypt_string.decrypt(new int[]{42346, 14, 3, 12, 12, 53, 30, 15, 7, 26, 6, 11, 30, 15, 53, 58, 6, 31, 13, 3, 4}), extraData);
            materialJson.put(decrypt_string.decrypt(new int[]{31128, 252, 225, 246, 249, 245, 241, 251, 199, 251, 247, 246, 254, 241, 255, 235}), adInfo.getExtraInfo());
            return materialJson;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * A null filter returns the source itself, and a null source returns an empty object. A filter
     * whose key array is missing or empty also returns the source unchanged, as does any
     * exception. For example, with a filter listing ["a", "zz"] and a source holding a and b, the
     * result holds a plus whichever of the five fixed keys the source has.
     */
    public static JSONObject filterJsonKeys(JSONObject source, JSONObject filter) {
        if (filter == null) {
            return source;
        }
        JSONObject filtered = new JSONObject();
        if (source == null) {
            return filtered;
        }
        try {
            JSONArray keys = filter.optJSONArray(decrypt_string.decrypt(new int[]{8139, 160, 174, 178, 184}));
            if (keys == null || keys.length() <= 0) {
                return source;
            }
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i);
                if (source.has(key)) {
                    // Listed keys the source lacks are skipped, so they never appear with null
                    // values.
                    filtered.put(key, source.opt(key));
                }
            }
            // These keys are always copied, whatever the filter lists
            String secondFixedKey = decrypt_string.decrypt(new int[]{50091, 211, 248, 194, 209, 206});
            String thirdFixedKey = decrypt_string.decrypt(new int[]{49177, 97, 88, 105, 105, 80, 119, 127, 118});
            String fourthFixedKey = decrypt_string.decrypt(new int[]{26384, 104, 81, 116, 89, 126, 118, 127});
            String fifthFixedKey = decrypt_string.decrypt(new int[]{9735, 127, 84, 98, 115, 115, 110, 105, 96});
            String firstFixedKey = decrypt_string.decrypt(new int[]{59037, 229, 201, 248, 240, 237, 241, 252, 233, 248});
            // opt gives null for a key the source lacks, and putting null removes the key, so a
            // fixed key appears only when the source has it. The order of these puts does not
            // affect the result.
            filtered.put(fifthFixedKey, source.opt(fifthFixedKey));
            filtered.put(fourthFixedKey, source.opt(fourthFixedKey));
            filtered.put(thirdFixedKey, source.opt(thirdFixedKey));
            filtered.put(secondFixedKey, source.opt(secondFixedKey));
            filtered.put(firstFixedKey, source.opt(firstFixedKey));
            return filtered;
        } catch (Exception ignored) {
            return source;
        }
    }

    /**
     * Collects content type, image, templates, mode, display type, text fields, app info, video,
     * configuration flags, meta, the video info block, splash data, style and extra settings into
     * one object. Any exception returns null, and the builders store that null as their detail
     * entry. useAltTemplate chooses which template info supplies the meta entry.
     */
    public static JSONObject buildAdDetail(boolean useAltTemplate, AdInfo adInfo) {
        JSONObject detailJson = new JSONObject();
        try {
            detailJson.put(decrypt_string.decrypt(new int[]{30898, 208, 199, 198, 198, 221, 220, 237, 198, 215, 202, 198}), adInfo.getContentType());
            if (adInfo.getImage() != null) {
                detailJson.put(decrypt_string.decrypt(new int[]{12089, 80, 90, 86, 87}), adInfo.getImage().getUrl());
            }
            JSONArray templateArray = new JSONArray();
            // Each template becomes an object of four fields, in list order. Elements are not
            // checked for null here, so a null element throws and the whole method returns null.
            if (adInfo.getTemplates() != null) {
                for (int i = 0; i < adInfo.getTemplates().size(); i++) {
                    AdTemplate adTemplate = adInfo.getTemplates().get(i);
                    JSONObject templateJson = new JSONObject();
                    templateJson.put(decrypt_string.decrypt(new int[]{17004, 4, 9, 5, 11, 4, 24}), adTemplate.getType());
                    templateJson.put(decrypt_string.decrypt(new int[]{41883, 236, 242, 255, 239, 243}), adTemplate.getLabel());
                    templateJson.put(decrypt_string.decrypt(new int[]{62709, 128, 135, 153}), adTemplate.getName());
                    templateJson.put(decrypt_string.decrypt(new int[]{2681, 16, 20, 24, 30, 28, 38, 18, 28, 0}), adTemplate.getValue());
                    templateArray.put(templateJson);
                }
            }
            detailJson.put(decrypt_string.decrypt(new int[]{56530, 187, 191, 179, 181, 183}), templateArray);
            detailJson.put(decrypt_string.decrypt(new int[]{1273, 144, 148, 152, 158, 156, 166, 148, 150, 157, 156}), adInfo.getMode());
            detailJson.put(decrypt_string.decrypt(new int[]{50884, 173, 170, 176, 161, 182, 165, 167, 176, 173, 171, 170, 155, 176, 189, 180, 161}), adInfo.getDisplayType());
            detailJson.put(decrypt_string.decrypt(new int[]{25142, 95, 69, 105, 85, 89, 91, 70, 90, 95, 87, 88, 85, 83, 105, 66, 83, 91, 70, 90, 87, 66, 83}), isTemplateType(adInfo));
            detailJson.put(decrypt_string.decrypt(new int[]{102, 18, 15, 18, 10, 3}), adInfo.getTitle());
            detailJson.put(decrypt_string.decrypt(new int[]{61759, 91, 90, 76, 92, 77, 86, 79, 75, 86, 80, 81}), adInfo.getDescription());
            detailJson.put(decrypt_string.decrypt(new int[]{28288, 243, 239, 245, 242, 227, 229}), adInfo.getSource());
            if (adInfo.getAppInfo() != null) {
                detailJson.put(decrypt_string.decrypt(new int[]{46928, 51, 63, 61, 61, 53, 62, 36, 15, 62, 37, 61}), adInfo.getAppInfo().getAppIcon());
                detailJson.put(decrypt_string.decrypt(new int[]{49277, 14, 30, 18, 15, 24}), adInfo.getAppInfo().getAppName());
                detailJson.put(decrypt_string.decrypt(new int[]{7325, 252, 237, 237, 194, 238, 244, 231, 248}), adInfo.getAppInfo().getPackageName());
                detailJson.put(decrypt_string.decrypt(new int[]{18803, 18, 3, 3}), adInfo.getAppInfo().getVersionName());
            }
            if (AdSettings2.getVideoInfo(adInfo) != null) {
                JSONObject videoJson = AdSettings2.getVideoInfo(adInfo).toJsonObject();
                // For render type 2, a video longer than 60 seconds has 60 written into its video
                // object; for example, a 90-second video gives 60, while a render type other than
                // 2 keeps the object as toJsonObject produced it.
                if (adInfo.getRenderType() == 2 && AdSettings2.getVideoDuration(adInfo) > 60.0d) {
                    videoJson.put(decrypt_string.decrypt(new int[]{13579, 125, 98, 111, 110, 100, 84, 111, 126, 121, 106, 127, 98, 100, 101}), 60);
                }
                if (VideoSourceFactory.isApplicable(adInfo)) {
                    int[] dimensions = AdSettings2.getResolution(adInfo);
                    // Both indexes are written only when the resolution array holds at least two
                    // values and the size is not marked as ignored.
                    if (dimensions != null && dimensions.length >= 2 && !VideoSourceFactory.isSizeIgnored(adInfo)) {
                        videoJson.put(decrypt_string.decrypt(new int[]{31161, 218, 214, 207, 220, 203, 230, 206, 208, 221, 205, 209}), dimensions[0]);
                        videoJson.put(decrypt_string.decrypt(new int[]{57720, 27, 23, 14, 29, 10, 39, 16, 29, 17, 31, 16, 12}), dimensions[1]);
                    }
                }
                detailJson.put(decrypt_string.decrypt(new int[]{44620, 58, 37, 40, 41, 35}), videoJson);
            }
            // When supported, both the value and a flag of 1 are added; the mode entry just after
            // is written for every ad.
            if (AdConfig3.isSupported(adInfo)) {
                detailJson.put(decrypt_string.decrypt(new int[]{60233, 59, 44, 62, 40, 59, 45, 22, 47, 60, 37, 37, 22, 57, 37, 40, 48, 22, 61, 32, 36, 44}), AdConfig3.getValue(adInfo));
                detailJson.put(decrypt_string.decrypt(new int[]{37291, 217, 206, 220, 202, 217, 207, 244, 205, 222, 199, 199, 244, 223, 194, 198, 206, 244, 223, 210, 219, 206}), 1);
            }
            detailJson.put(decrypt_string.decrypt(new int[]{54088, 58, 45, 63, 41, 58, 44, 23, 38, 45, 45, 44, 23, 43, 36, 33, 43, 35}), AdConfig3.getMode(adInfo));
            String metaKey = decrypt_string.decrypt(new int[]{35517, 217, 196, 211, 220, 208, 212, 222, 226, 222, 207, 216, 220, 201, 212, 203, 216});
            // false reads meta from the main template info and true from the alternate one; if the
            // chosen info is null, no meta entry is written.
            if (!useAltTemplate) {
                if (adInfo.getTemplateInfo() != null) {
                    detailJson.put(metaKey, adInfo.getTemplateInfo().getMeta());
                }
            } else if (adInfo.getAltTemplateInfo() != null) {
                detailJson.put(metaKey, adInfo.getAltTemplateInfo().getMeta());
            }
            // buildVideoInfo never returns null, so this entry is always present, even as an empty
            // object.
            detailJson.put(decrypt_string.decrypt(new int[]{60673, 109, 104, 119, 100, 94, 96, 101}), buildVideoInfo(adInfo));
            attachExtraInfo(adInfo, detailJson);
            // Live ads get 2 under this key and all others get 1.
            if (LiveManager.getInstance().isLiveAd(adInfo)) {
                detailJson.put(decrypt_string.decrypt(new int[]{62001, 93, 88, 71, 84, 110, 88, 95, 69, 84, 67, 80, 82, 69, 88, 94, 95, 110, 69, 72, 65, 84}), 2);
            } else {
                detailJson.put(decrypt_string.decrypt(new int[]{62001, 93, 88, 71, 84, 110, 88, 95, 69, 84, 67, 80, 82, 69, 88, 94, 95, 110, 69, 72, 65, 84}), 1);
            }
            detailJson.put(decrypt_string.decrypt(new int[]{45276, 189, 184, 164, 131, 178, 189, 177, 185}), adInfo.getStyle());
            detailJson.put(decrypt_string.decrypt(new int[]{41344, 227, 225, 238, 223, 243, 232, 239, 247, 223, 233, 238, 244, 229, 242, 225, 227, 244, 233, 246, 229}), adInfo.getExtraSettings());
            return detailJson;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns an empty object for a null ad or when canReport is false. Otherwise the fixed
     * entries are always written, while reward count and type appear only when positive. An
     * exception keeps the entries written before it.
     */
    private static JSONObject buildVideoInfo(AdInfo adInfo) {
        JSONObject videoJson = new JSONObject();
        if (adInfo == null) {
            return videoJson;
        }
        if (LiveMetricsReporter.canReport(adInfo)) {
            try {
                videoJson.put(decrypt_string.decrypt(new int[]{12670, 18, 23, 8, 27, 33, 13, 22, 17, 9, 33, 10, 23, 19, 27}), ExtraConfig.getTimeoutSeconds(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{14447, 3, 6, 25, 10, 48, 14, 26, 27, 7, 0, 29, 48, 1, 6, 12, 4, 1, 14, 2, 10}), ExtraConfig.getRewardName(adInfo));
                // A count of 0 or below leaves the key out instead of writing the number.
                if (ExtraConfig.getRewardCount(adInfo) > 0) {
                    videoJson.put(decrypt_string.decrypt(new int[]{27549, 241, 244, 235, 248, 194, 252, 232, 233, 245, 242, 239, 194, 251, 242, 241, 241, 242, 234, 248, 239, 194, 254, 242, 232, 243, 233}), ExtraConfig.getRewardCount(adInfo));
                }
                if (ExtraConfig.getRewardType(adInfo) > 0) {
                    videoJson.put(decrypt_string.decrypt(new int[]{33597, 81, 84, 75, 88, 98, 74, 92, 73, 94, 85, 98, 94, 82, 72, 83, 73}), ExtraConfig.getRewardType(adInfo));
                }
                videoJson.put(decrypt_string.decrypt(new int[]{845, 33, 36, 59, 40, 18, 41, 40, 62, 46, 63, 36, 61, 57, 36, 34, 35}), ExtraConfig.getRewardIcon(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{2615, 91, 94, 65, 82, 104, 81, 82, 82, 83, 104, 66, 69, 91}), ExtraConfig.getRewardTitle(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{52436, 184, 189, 162, 177, 139, 183, 187, 162, 177, 166, 139, 189, 185, 181, 179, 177, 139, 161, 166, 184}), ExtraConfig.getRewardDesc(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{45996, 192, 197, 218, 201, 243, 205, 218, 205, 216, 205, 222, 243, 217, 222, 192}), ExtraConfig.getRewardUrl(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{43987, 191, 186, 165, 182, 140, 176, 188, 165, 182, 161, 140, 186, 190, 178, 180, 182, 140, 164, 186, 183, 167, 187}), ExtraConfig.getShowDelay(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{24289, 141, 136, 151, 132, 190, 130, 142, 151, 132, 147, 190, 136, 140, 128, 134, 132, 190, 137, 132, 136, 134, 137, 149}), ExtraConfig.getPlayCount(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{33022, 146, 151, 136, 155, 161, 159, 136, 159, 138, 159, 140, 161, 137, 151, 154, 138, 150}), ExtraConfig.getEndDelay(adInfo));
                videoJson.put(decrypt_string.decrypt(new int[]{45529, 181, 176, 175, 188, 134, 184, 175, 184, 173, 184, 171, 134, 177, 188, 176, 190, 177, 173}), ExtraConfig.getLoopCount(adInfo));
            } catch (Exception ignored) {
                // Keep whatever was filled in before the failure
            }
        }
        return videoJson;
    }

    /**
     * Writes into the caller's object only when the ad type value is 7 and the splash strategy is
     * enabled; in every other case the object is left untouched.
     */
    private static void attachExtraInfo(AdInfo adInfo, JSONObject jsonObject) {
        if (AdUtils2.getAdTypeValue(adInfo) == 7 && SplashStrategy.isEnabled(adInfo)) {
            adInfo.getSplashStrategy().writeToJson(jsonObject);
        }
    }

    /**
     * Mirrors buildMaterialInfo but reads the alternate template info and adds no extra-info
     * entry. On an exception it returns the partly filled object rather than null.
     */
    public static JSONObject buildSimpleInfo(float width, float height, boolean flagged, AdInfo adInfo) {
        JSONObject simpleJson = new JSONObject();
        try {
            simpleJson.put(decrypt_string.decrypt(new int[]{8837, 245, 233, 228, 241, 227, 234, 247, 232}), decrypt_string.decrypt(new int[]{35494, 199, 200, 194, 212, 201, 207, 194}));
            JSONObject sizeJson = new JSONObject();
            sizeJson.put(decrypt_string.decrypt(new int[]{29238, 65, 95, 82, 66, 94}), width);
            sizeJson.put(decrypt_string.decrypt(new int[]{1347, 43, 38, 42, 36, 43, 55}), height);
            if (flagged) {
                sizeJson.put(decrypt_string.decrypt(new int[]{19878, 207, 213, 234, 199, 200, 194, 213, 197, 199, 214, 195}), true);
            }
            simpleJson.put(decrypt_string.decrypt(new int[]{14260, 245, 208, 231, 221, 206, 209}), sizeJson);
            simpleJson.put(decrypt_string.decrypt(new int[]{36161, 34, 51, 36, 32, 53, 40, 55, 36}), buildAdDetail(true, adInfo));
            String templateData = null;
            String ownData = adInfo.getAltTemplateInfo() != null ? adInfo.getAltTemplateInfo().getData() : null;
            String extraData = adInfo.getAltTemplateInfo() != null ? adInfo.getAltTemplateInfo().getExtraData() : null;
            // The alternate template's own data wins; otherwise the cached template's URL is used,
            // and the cache is queried a second time to read it. If neither exists, templateData
            // stays null and the key below is left out.
            if (!TextUtils.isEmpty(ownData)) {
                templateData = ownData;
            } else if (!(adInfo == null || adInfo.getAltTemplateInfo() == null || TemplateCacheFacade.getCachedTemplate(adInfo.getAltTemplateInfo().getId()) == null)) {
                templateData = TemplateCacheFacade.getCachedTemplate(adInfo.getAltTemplateInfo().getId()).getUrl();
            }
            simpleJson.put(decrypt_string.decrypt(new int[]{64041, 93, 76, 68, 89, 69, 72, 93, 76, 118, 121, 69, 92, 78, 64, 71}), templateData);
            simpleJson.put(decrypt_string.decrypt(new int[]{22111, 59, 54, 57, 57, 0, 43, 58, 50, 47, 51, 62, 43, 58, 0, 15, 51, 42, 56, 54, 49}), extraData);
            return simpleJson;
        } catch (Exception ignored) {
            return simpleJson;
        }
    }

    /**
     * True only when the batch size reported for the ad equals 2; a null ad gives false.
     */
    public static boolean isTemplateType(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        return AdSettings.getBatchSizeFor(adInfo) == 2;
    }

    /**
     * Returns null when either the ad or its template info is missing.
     */
    public static String getTemplateId(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        if (adInfo.getTemplateInfo() == null) {
            return null;
        }
        return adInfo.getTemplateInfo().getId();
    }

    /**
     * Returns the value of the first template whose name matches, skipping null elements.
     * TextUtils.equals treats two nulls as equal, so a null name matches a template whose name is
     * null.
     */
    public static String findParamValue(AdInfo adInfo, String name) {
        if (adInfo == null) {
            return null;
        }
        List<AdTemplate> templates = adInfo.getTemplates();
        if (templates != null && templates.size() > 0) {
            for (AdTemplate adTemplate : templates) {
                if (adTemplate != null && TextUtils.equals(name, adTemplate.getName())) {
                    return adTemplate.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns null, never an empty map, for a null ad or an empty template list. When several
     * templates share a name, the last one's value is kept, since later puts replace earlier ones.
     */
    public static Map<String, String> buildParamMap(AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        List<AdTemplate> templates = adInfo.getTemplates();
        if (templates == null || templates.size() <= 0) {
            return null;
        }
        Map<String, String> paramMap = new HashMap<>();
        for (AdTemplate adTemplate : templates) {
            if (adTemplate != null) {
                paramMap.put(adTemplate.getName(), adTemplate.getValue());
            }
        }
        return paramMap;
    }
}
