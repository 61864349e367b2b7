/*
 * Works out the width and height, in dp, that a dynamic-template text element needs. The result
 * depends on the element type: a fixed sample string, a localized resource string, sums over
 * numbers read from a JSON style string, or a real TextView measurement. calculateSize is the
 * entry point and compares the type against strings returned by decrypt_string.decrypt. Most
 * branches end in measureSize, which reads a font size through parseDoubleField and measures with
 * measureTextBounds through measureTextPixels. The static pendingText, read through hasPendingText
 * and getPendingText, can replace the text for one type. When AdExpressContext.isDebug() returns
 * true, many branches take other paths, such as early zero sizes or square font-size boxes.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.AdExpressContext;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.TemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.image.DisplayUtils;
import com.bytedance.sdk.component.adexpress.image.SpecialValueChecker;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.common.decrypt_string;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members, so every caller shares the one pendingText value and no instance is needed.
 */
public class TextMeasurer {
    /**
     * Types in this set skip every type-specific branch of calculateSize and fall through to the
     * tag check and the 10 by 10 default at its end. The set is wrapped as unmodifiable, so its
     * four entries cannot be changed at run time.
     */
    private static final Set<String> skipTypes = Collections.unmodifiableSet(
        new HashSet<>(Arrays.asList(
            decrypt_string.decrypt(new int[]{43195, 223, 210,
                200, 215, 210, 208, 222}),
            decrypt_string.decrypt(new int[]{36308, 183, 184,
                187, 167, 177}),
            decrypt_string.decrypt(new int[]{57338, 153, 150,
                149, 137, 159, 215, 156, 147, 150,
                150}),
            decrypt_string.decrypt(new int[]{10283, 92, 78,
                73, 93, 66, 78, 92, 6, 72, 71, 68, 88,
                78})
        )));

    /**
     * Each parameter matters only to some types: useLineBreak, limit and number shape the
     * wrapped-height sums, scoreCount feeds the score branch, and maxIntervalScores and showStar
     * feed debug-only checks that return a zero size. adSlot and text must be non-null, because
     * getAdType and startsWith are called on them before any check.
     */
    public static LayoutMeasurer.Size2 calculateSize(String text, String type, String tmpJSON,
                                                     boolean useLineBreak, boolean limit, int number,
                                                     ViewNode node, double scoreCount, int showStar,
                                                     double maxIntervalScores, String imageUrl,
                                                     AdInfo adSlot) {
        // textContent starts as the raw text and may gain a localized prefix below; most later
        // branches measure textContent rather than text.
        String textContent = text;
        String adType = adSlot.getAdType();
        int feedbackLevel = adSlot.getFeedbackLevel();
        boolean isDebug = AdExpressContext.isDebug();
        // These three type strings are kept in locals because both the debug guard below and the
        // type branches further down compare against them.
        String tagFormatTextDecimal = decrypt_string.decrypt(new int[]{45570, 113, 97, 109, 112, 103, 47,
            97, 109, 119, 108, 118, 47, 118, 123, 114,
            103, 47, 48});
        String tagFormatTextNumber = decrypt_string.decrypt(new int[]{21539, 80, 64, 76, 81, 70, 14, 64,
            76, 86, 77, 87});
        String tagFormatPercent = decrypt_string.decrypt(new int[]{25042, 166, 183, 170,
                166, 141, 161, 166, 179, 160});
        // In debug mode, when showStar is not 4 and the type is one of the four formatting types,
        // the element gets a zero size, so it takes no space in the layout.
        if (isDebug && showStar != 4 && (TextUtils.equals(type, tagFormatPercent) 
            || TextUtils.equals(type, tagFormatTextNumber) || TextUtils.equals(type, 
            decrypt_string.decrypt(new int[]{26350, 157, 141, 129, 156, 139, 195, 141, 
            129, 155, 128, 154, 195, 154, 151, 158, 139, 195, 223})) 
            || TextUtils.equals(type, tagFormatTextDecimal))) {
                return new LayoutMeasurer.Size2(0f, 0f);
            }

        // Reused by the placeholder branch, by resolveSize and by the JSON sums, so those paths
        // all fill and return this one object.
        LayoutMeasurer.Size2 measure = new LayoutMeasurer.Size2();
        // When text starts with this fixed prefix, lazyRender is true and every type branch is
        // skipped, as it is for skipTypes. Control then goes straight to the tag or default sizing
        // at the end.
        boolean lazyRender = text.startsWith(decrypt_string.decrypt(new int[]{20556, 112,
                63, 58, 43}));
        // JSON key whose value is the per-character width in the sums below and the side of the
        // square in the tag fallback.
        String strKeyH = decrypt_string.decrypt(new int[]{44053,
                115, 122, 123, 97, 70, 124, 111, 112});
        if (!lazyRender && !skipTypes.contains(type)) {
            if (decrypt_string.decrypt(new int[]{24614, 74, 73, 65, 73})
                    .equals(type)) {
                // && binds tighter than ||, so the test reads: not debug, and either (text is
                // non-empty and holds the marker) or pendingText is set.
                if (!AdExpressContext.isDebug()
                        && (!TextUtils.isEmpty(text)
                        && text.contains(decrypt_string.decrypt(new int[]{47998, 31, 26, 6, 68})) || hasPendingText())) {
                    // A non-empty pendingText wins over the marker, and passing it in means
                    // resolveSize never calls parseSecondPart on text.
                    if (hasPendingText()) {
                        return resolveSize(measure, text, tmpJSON, getPendingText());
                    }
                    return resolveSize(measure, text, tmpJSON,
                            decrypt_string.decrypt(new int[]{13102}));
                } else {
                    // Placeholder size: width is 10 when text equals one fixed word and 20
                    // otherwise, with height 10. In debug mode the height becomes the font size,
                    // unless type plus text contains a marker, in which case a resource string is
                    // measured instead.
                    measure.width = decrypt_string.decrypt(new int[]{49987, 54, 45, 42, 44, 45})
                                    .equals(text) ? 10.0F : 20.0F;
                    measure.height = 10f;
                    if (AdExpressContext.isDebug()) {
                        String typeAndText = type + text;
                        // parseDoubleField returns 0 when the font-size key is missing or
                        // unparsable, so the debug height can be 0.
                        float fontSize = (float) parseDoubleField(tmpJSON);
                        if (typeAndText.contains(decrypt_string.decrypt(new int[]{58954, 38, 37, 45, 37,
                                43, 46}))) {
                            return measureSize(
                                    ResourceUtils2.getString(AdExpressContext.getContext(),
                                            decrypt_string.decrypt(new int[]{38802, 230, 230, 205, 254,
                                                253, 245, 253, 205, 247, 252})), tmpJSON);
                        }
                        measure.height = fontSize;
                    }
                    return measure;
                }
            }
            String typeLabel;
            // The assignment inside the condition keeps typeLabel for the exclusion test further
            // down, where this type is kept out of the JSON sums.
            if ((typeLabel = decrypt_string.decrypt(new int[]{24345, 125, 124, 111, 124, 117, 118, 105, 116, 124, 119, 109, 52, 119, 120, 116, 124}))
                    .equals(type)) {
                // Prepends a localized resource string to the raw text. The combined string is
                // what gets measured later, so the prefix adds to the width.
                textContent = ResourceUtils2.getString(AdExpressContext.getContext(),
                        decrypt_string.decrypt(new int[]{29781, 33, 33, 10, 33, 48, 45, 33, 10, 37, 39,
                            60, 35, 52, 54, 44, 10, 49, 48, 35, 48, 57, 58, 37, 56, 48, 59, 33})) + text;
            }
            String typeWrapContent;
            // Same pattern as above for a second type. It prepends to textContent, but a type can
            // equal only one of these two strings, so at most one prefix is added.
            if ((typeWrapContent = decrypt_string.decrypt(new int[]{43995, 186, 171, 171, 246, 173, 190, 169, 168, 178, 180, 181}))
                    .equals(type)) {
                textContent = ResourceUtils2.getString(AdExpressContext.getContext(),
                        decrypt_string.decrypt(new int[]{4280, 204, 204, 231, 204, 221, 192, 204, 231, 200,
                            202, 209, 206, 217, 219, 193, 231, 217, 200, 200, 231,
                            206, 221, 202, 203, 209, 215, 214})) + textContent;
            }
            String endZh;
            String prefixZh;
            // The text is parsed as an int; when it is not a number, starCount stays 0, so only an
            // explicitly negative value hits the debug zero-size return.
            if ((tagFormatTextNumber).equals(type)) {
                int starCount = 0;
                try {
                    starCount = Integer.parseInt(textContent);
                } catch (NumberFormatException e) {
                }
                if (AdExpressContext.isDebug() && starCount < 0) {
                    return new LayoutMeasurer.Size2(0f, 0f);
                }
                endZh = decrypt_string.decrypt(new int[]{4949, 124});
                prefixZh = decrypt_string.decrypt(new int[]{56790, 254});
                // The measured string is a fixed prefix, the localized pattern formatted with
                // starCount, then a fixed suffix. For example, text "12" passes 12 into the
                // pattern.
                return measureSize(prefixZh + String.format(
                        ResourceUtils2.getString(AdExpressContext.getContext(),
                                decrypt_string.decrypt(new int[]{30390, 194, 194, 233, 213, 217, 219, 219, 211, 216, 194, 233,
                                                216, 195, 219})),
                        starCount)
                        + endZh, tmpJSON);
            }
            // Same parsing and debug guard as the branch above, but the number goes through a
            // DecimalFormat first.
            if ((tagFormatTextDecimal).equals(type)) {
                int starCount = 0;
                try {
                    starCount = Integer.parseInt(textContent);
                } catch (NumberFormatException e) {
                }
                if (AdExpressContext.isDebug() && starCount < 0) {
                    return new LayoutMeasurer.Size2(0f, 0f);
                }
                DecimalFormat df = new DecimalFormat(decrypt_string.decrypt(new int[]{29539, 64, 64, 64, 79, 64, 64, 64, 79, 64, 64, 64}));
                String dfNum = df.format(starCount);
                endZh = decrypt_string.decrypt(new int[]{4949, 124});
                prefixZh = decrypt_string.decrypt(new int[]{56790, 254});
                // dfNum is used as the format string. String.format ignores unused arguments, so
                // when dfNum has no % specifier the result is dfNum itself between the prefix and
                // suffix.
                return measureSize(prefixZh + String.format(dfNum, starCount) + endZh, tmpJSON);
            }
            if ((decrypt_string.decrypt(new int[]{22444, 202, 201, 201, 200, 206, 205, 207, 199, 129, 200, 197,
                    223, 192, 197, 199, 201}))
                    .equals(type)) {
                // In debug mode this type is a square with the font size as its side. For example,
                // a font size of 14 gives 14 by 14, with no TextView used.
                if (AdExpressContext.isDebug()) {
                    LayoutMeasurer.Size2 measureTmp = new LayoutMeasurer.Size2();
                    float fontSize = (float) parseDoubleField(tmpJSON);
                    measureTmp.height = fontSize;
                    measureTmp.width = fontSize;
                    return measureTmp;
                }
                return measureSize(
                        ResourceUtils2.getString(AdExpressContext.getContext(),
                                decrypt_string.decrypt(new int[]{12093, 73, 73, 98, 79, 88, 74, 92, 79,
                                    89, 98, 91, 88, 88, 89, 95, 92, 94, 86})),
                        tmpJSON);
            }
            // When type equals strDu or the second string tested below, it skips all the branches
            // inside and goes to the score-based else branch. formatArg is a fixed short string,
            // used as a format argument here and in the score branch.
            String strDu = decrypt_string.decrypt(new int[]{2491, 200, 208, 210, 203, 150, 204, 210, 207, 211, 150, 207,
                    210, 214, 222, 150, 216, 212, 206, 213, 207, 223, 212, 204, 213});
            String formatArg = decrypt_string.decrypt(new int[]{45922, 82, 82});
            if (!strDu.equals(type) && !TextUtils.equals(decrypt_string.decrypt(
                    new int[]{12764, 175, 183, 181, 172, 241, 171, 181, 168, 180, 241, 191, 179, 169, 178, 168, 184, 179, 171,
                        178, 175, 241, 170, 181, 184, 185, 179, 241, 191, 179, 169, 178, 168, 184, 179, 171,
                        178}),
                    type)) {
                // Measures a fixed prefix followed by a localized string, so the width does not
                // depend on the element's own text.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{51944, 155, 131, 129,
                        152, 197, 159, 129, 156, 128, 197, 139, 135, 157, 134, 156, 140, 135, 159, 134, 155, 197, 155, 131,
                        129, 152, 197, 138, 156, 134}), type)) {
                    return measureSize(decrypt_string.decrypt(new int[]{56746, 214, 138}) 
                    + ResourceUtils2.getString(AdExpressContext.getContext(), decrypt_string.decrypt(new int[]{16577, 181, 181, 158, 179, 164, 182, 160, 179, 165, 158, 178, 162, 179, 164, 164, 175, 158, 178, 170, 168, 177, 158, 181, 185})), tmpJSON);
                }
                if (TextUtils.equals(decrypt_string.decrypt(
                        new int[]{40797, 46, 54, 52, 45, 112, 42, 52, 41, 53,
                            112, 62, 50, 40, 51, 41, 57, 50, 42, 51, 46, 112, 46, 54, 52, 45, 112, 62, 50, 40,
                            51, 41, 57, 50, 42, 51}),
                        type)) {
                        // Like the branch above, but the localized string is a pattern filled with
                        // formatArg before measuring.
                        return measureSize(decrypt_string.decrypt(new int[]{56746, 214, 138}) 
                        + String.format(ResourceUtils2.getString(AdExpressContext.getContext(), decrypt_string.decrypt(new int[]{28759, 35, 35, 8, 37, 50, 32, 54,
                                37, 51, 8, 49, 34, 59, 59, 8, 36, 60, 62, 39, 8, 52, 56, 34, 57, 35, 8, 51, 56, 32, 57})), 
                                formatArg), tmpJSON);
                }
                // JSON key read twice: as a multiplier on the measured height in the debug branch
                // below, and as realWidth in the sums.
                String keyHeight = decrypt_string.decrypt(new int[]{
                        65256, 132, 129, 134, 141, 160, 141, 129, 143, 128, 156});
                String typekkk;
                // Measures the prefix plus a resource string. In debug mode it scales the height
                // by the keyHeight value divided by 1.2 and makes the box square. For example, a
                // height of 24 with a value of 1.2 stays 24. optDouble returns NaN for a missing
                // key, which makes the height NaN. Any exception leaves the measured height, but
                // the width is still copied from it.
                if ((typekkk = decrypt_string.decrypt(new int[]{33923, 240, 232, 234, 243, 174, 244, 234, 247, 235, 174, 247, 234, 238, 230, 174, 240, 232, 234, 243, 174, 225, 247, 237}))
                        .equals(type)) {
                    LayoutMeasurer.Size2 measureTmp = measureSize(decrypt_string.decrypt(new int[]{56746, 214, 138}) + ResourceUtils2.getString(
                            AdExpressContext.getContext(), decrypt_string.decrypt(new int[]{16577, 181, 181, 158, 179, 164, 182, 160, 179, 165, 158, 178, 162, 179, 164, 164, 175, 158, 178, 170, 168, 177, 158, 181, 185})), tmpJSON);
                    if (AdExpressContext.isDebug()) {
                        try {
                            double height = new JSONObject(tmpJSON).optDouble(keyHeight);
                            measureTmp.height = (float) (measureTmp.height * height / 1.2);
                        } catch (Throwable th) {
                        }
                        measureTmp.width = measureTmp.height;
                    }
                    return measureTmp;
                } else if ((decrypt_string.decrypt(new int[]{27815, 212, 204, 206, 215})).equals(type)) {
                    return measureSize(ResourceUtils2.getString(AdExpressContext.getContext(), decrypt_string.decrypt(new int[]{16577, 181, 181, 158, 179, 164, 182, 160, 179, 165, 158, 178, 162, 179, 164, 164, 175, 158, 178, 170, 168, 177, 158, 181, 185})), tmpJSON);
                } else if ((decrypt_string.decrypt(new int[]{31910, 210, 207, 203, 195, 194, 201, 209, 200})).equals(type)) {
                    return measureSize(decrypt_string.decrypt(new int[]{26997, 69, 91, 69}), tmpJSON);
                } else if (tagFormatPercent.equals(type)) {
                    // The debug check accepts only maxIntervalScores in the range 0 to 5
                    // inclusive; outside it, the element collapses to zero.
                    if (AdExpressContext.isDebug()
                            && (maxIntervalScores < 0 || maxIntervalScores > 5)) {
                        return new LayoutMeasurer.Size2(0f, 0f);
                    }
                    return measureSize(decrypt_string.decrypt(new int[]{26997, 69, 91, 69}), tmpJSON);
                } else if (TextUtils.equals(decrypt_string.decrypt(new int[]{26764, 252, 254, 229, 250, 237, 239, 245, 161, 232, 233, 248, 237, 229, 224}), type)) {
                    return measureSize(decrypt_string.decrypt(new int[]{27407, 80272, 125938, 47, 115, 47, 68684, 130399, 47, 115, 47, 130463, 70350}), tmpJSON);
                } else if ((decrypt_string.decrypt(new int[]{65045, 116, 103, 103, 122, 98, 87, 96, 97, 97, 122, 123}))
                        .equals(type)) {
                    return measureSize(decrypt_string.decrypt(new int[]{15470, 42, 1, 25, 0, 2, 1, 15, 10}), tmpJSON);
                } else if (((decrypt_string.decrypt(new int[]{13340, 104, 121, 100, 104}))).equals(type)) {
                    // In debug mode, when there is no text, the text comes from the style's extra
                    // JSON under the current language code. optString yields an empty string for a
                    // missing language. If extra JSON is null, a fixed string is used, and if the
                    // style is null the text stays empty. node must be non-null on this path,
                    // because getElementInfo is called without a check.
                    if (AdExpressContext.isDebug() && TextUtils.isEmpty(textContent)) {
                        TemplateConfig config = node.getElementInfo()
                                .getStyle();
                        if (config != null) {
                            if (config.getExtraJson() != null) {
                                textContent = node.getElementInfo().getStyle()
                                        .getExtraJson().optString(DisplayUtils.getLanguageCode(AdExpressContext.getContext()));
                            } else {
                                textContent = decrypt_string.decrypt(new int[]{13102});
                            }
                        }
                    }
                }
                // Gate for the JSON sums. Nine types are excluded by name, and one more type is
                // allowed only in debug mode with a matching adType. The two prefixed types from
                // above are also excluded. Every type excluded here is measured by a TextView at
                // the final measureSize instead.
                if (!(decrypt_string.decrypt(new int[]{50862, 200, 199, 194, 194, 236, 219, 218, 218, 193, 192}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{28898, 150, 135, 154, 150}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{5528, 250, 237, 236, 236, 247, 246}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{41772, 72, 67, 91, 66, 64, 67,
                        77, 72, 123, 69, 88, 68, 101, 79, 67, 66}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{23375, 43, 32, 56, 33, 35, 32, 46, 43,
                        13, 58, 59, 59, 32, 33}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{47308, 160, 173, 175, 169,
                        142, 185, 184, 184, 163, 162}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{26244, 231, 229, 246, 224, 198, 241, 240, 240, 235, 234}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{18386, 177, 189, 190, 189, 167,
                        160, 159, 187, 170, 166, 167, 160, 183, 144, 167, 166, 166, 189, 188}))
                        .equals(type) && !(decrypt_string.decrypt(new int[]{17831, 198, 213, 213, 200, 208, 229, 210, 211, 211, 200, 201}))
                        .equals(type)
                        && (!(decrypt_string.decrypt(new int[]{65133, 
                        30, 2, 24, 31, 14, 8})).equals(type) || (AdExpressContext.isDebug() && (decrypt_string.decrypt(new int[]{22177, 206,
                                209, 196, 207, 254, 192, 197})).equals(adType)))
                        && !TextUtils.equals(typeWrapContent, type)
                        && !TextUtils.equals(typeLabel, type)) {
                    try {
                        int sigleTextlen;
                        // A JSONException from parsing tmpJSON is caught below and skips the width
                        // and height assignments, so the returned measure is left as it was when
                        // created.
                        JSONObject tmpIbj = new JSONObject(tmpJSON);
                        float height;
                        float width;
                        sigleTextlen = textContent.length();
                        width = (float) tmpIbj.optDouble(strKeyH);
                        height = (float) tmpIbj.optDouble(decrypt_string.decrypt(new int[]{14159, 35, 42, 59, 59, 42, 61,
                                28, 63, 46, 44, 38, 33, 40}));
                        float realWidth = (float) tmpIbj.optDouble(keyHeight);
                        // Each of the n characters adds width plus height, less one height at the
                        // end: n widths and n-1 gaps. For example, 4 characters with width 14 and
                        // height 2 gives 4 * 16 - 2 = 62. Empty text gives -height, and a missing
                        // key makes the sum NaN, since optDouble returns NaN.
                        float textRealWidth = sigleTextlen * (width + height) - height;
                        float sumTextHeight = (float) tmpIbj.optDouble(decrypt_string.decrypt(new int[]{191, 210,
                                222, 199, 232, 214, 219, 203, 215}));
                        // Logs the four inputs to the size sums under a fixed tag; this has no
                        // effect on the result.
                        LogUtils.log(decrypt_string.decrypt(new int[]{25649, 117, 72, 95, 80, 92, 88, 82, 115, 80, 66, 84, 102, 88, 85, 86, 84, 69}),
                                decrypt_string.decrypt(new int[]{38143, 152, 154, 139, 187, 144, 146, 172, 150, 133, 154, 185, 141, 144, 146, 177, 158, 139, 150, 137, 154, 223, 147, 154, 139, 139, 154, 141, 172, 143, 158, 156, 150, 145, 152, 194, 194}) + height + decrypt_string.decrypt(new int[]{24071, 43, 107, 110, 105, 98, 79, 98, 110, 96, 111, 115, 58, 58}) + realWidth +
                                        decrypt_string.decrypt(new int[]{21782, 58, 123, 119, 110, 65, 127, 114, 98, 126, 54, 43, 43}) + sumTextHeight +
                                        decrypt_string.decrypt(new int[]{47789, 129, 217, 194, 217, 204, 193, 254, 217, 223, 225, 200, 195, 202, 217, 197}) + textRealWidth);
                        float tmpWidth;
                        float tmpHeight;
                        // This type is a square whose side is the per-character width from the
                        // JSON.
                        if ((decrypt_string.decrypt(new int[]{27601, 188, 164, 165, 180, 181})).equals(type)) {
                            tmpWidth = width;
                            tmpHeight = tmpWidth;
                        } else if ((decrypt_string.decrypt(new int[]{44423, 244, 243, 230, 245})).equals(type)) {
                            // Debug mode rejects an interval score outside 0 to 5 or any showStar
                            // other than 4, returning zero. Otherwise the height comes from
                            // measuring a fixed sample, and the width is five widths. For example,
                            // width 12 gives 60.
                            if (AdExpressContext.isDebug() && (maxIntervalScores < 0 || maxIntervalScores > 5 || showStar != 4)
                            ) {
                                return new LayoutMeasurer.Size2(0f, 0f);
                            }
                            LayoutMeasurer.Size2 measureTmp = measureSize(decrypt_string.decrypt(new int[]{17345, 178, 181, 179}), tmpJSON);
                            measureTmp.width = width * 5;
                            return measureTmp;
                        } else if ((decrypt_string.decrypt(new int[]{13881, 80, 90, 86, 87})).equals(type)) {
                            tmpWidth = width;
                            tmpHeight = tmpWidth;
                        } else {
                            // Default sums: the width is the text-run estimate and the height is
                            // one line of realWidth * width * 1.2. Both may be replaced below.
                            tmpWidth = textRealWidth;
                            tmpHeight = (float) (realWidth * width * 1.2);
                            if (useLineBreak) {
                                // Line count is the truncated ratio of the text run to
                                // sumTextHeight, plus one. When limit is set, the count is capped
                                // at number. For example, 250 / 100 gives 2 + 1 = 3 lines, and
                                // with realWidth 1 and width 14 the height is 14 * 3 * 1.2 = 50.4,
                                // with the width set to sumTextHeight.
                                int needHeight = (int) (textRealWidth / sumTextHeight) + 1;
                                if (limit && needHeight >= number) {
                                    needHeight = number;
                                }
                                tmpHeight = (float) (realWidth * width * needHeight * 1.2);
                                tmpWidth = sumTextHeight;
                            } else if (textRealWidth > sumTextHeight) {
                                tmpWidth = sumTextHeight;
                            }
                            // && binds tighter than ||: one type always takes this path, and a
                            // second type takes it only in debug mode with a matching adType. For
                            // these, a real TextView measurement replaces the sums.
                            if ((decrypt_string.decrypt(new int[]{27068, 200, 213, 200, 208, 217})).
                                    equals(type) || AdExpressContext.isDebug() && decrypt_string.decrypt(new int[]{33056, 79, 80,
                                    69, 78, 127, 65, 68}).equals(adType) && decrypt_string.decrypt(new int[]{16743, 20, 8, 18, 21, 4, 2})
                                    .equals(type)) {
                                try {
                                    // Newlines become spaces before measuring, and the line count
                                    // from the sums is then applied to the height. Any exception
                                    // here falls back to the sum values below.
                                    LayoutMeasurer.Size2 measureTmp = measureSizeFromJson(textContent.replace('\n', ' '), tmpJSON, false);
                                    if (useLineBreak) {
                                        int needHeight = (int) (textRealWidth / sumTextHeight) + 1;
                                        if (limit && needHeight >= number) {
                                            needHeight = number;
                                        }
                                        measureTmp.height = measureTmp.height * needHeight;
                                    }
                                    return measureTmp;
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Reached by the square types and the sum path; the values are written
                        // into the shared measure object that is returned after the try.
                        measure.width = tmpWidth;
                        measure.height = tmpHeight;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return measure;
                }
                // Types kept out by the gate above are measured as real text at the JSON font
                // size, with the text wrapping allowed.
                return measureSize(textContent, tmpJSON);
            } else {
                // Score branch. When the slot is enabled and SpecialValueChecker matches the
                // adType, scoreCount is rounded half up by adding 0.5 and truncating, then
                // feedbackLevel is subtracted. For example, 12.6 rounds to 13, and with
                // feedbackLevel 5 the result 8 is under 10, so the first sample is used. Debug
                // mode measures fixed samples instead of the localized pattern.
                if (
                        adSlot.isEnabled() && SpecialValueChecker
                                .isEnabledAndMatch(adType)) {
                    String localizeStr = decrypt_string.decrypt(new int[]{32735, 171, 171, 128, 173, 186, 168, 190, 173,
                            187, 128, 185, 170, 179, 179, 128, 172, 180, 182, 175});
                    if (((int) (scoreCount + 0.5)) - feedbackLevel < 10) {
                        if (AdExpressContext.isDebug()) {
                            return measureSize(decrypt_string.decrypt(new int[]{23154, 66, 1}), tmpJSON);
                        }
                        return measureSize(String.format(ResourceUtils2.getString(AdExpressContext.getContext(),
                                        localizeStr),
                                decrypt_string.decrypt(new int[]{35136, 112})),
                                tmpJSON);
                    }
                    if (AdExpressContext.isDebug()) {
                        return measureSize(decrypt_string.decrypt(new int[]{18487, 7, 7, 68}), tmpJSON);
                    }
                    return measureSize(String.format(ResourceUtils2.getString(AdExpressContext.getContext(),
                                    localizeStr),
                            formatArg), tmpJSON);
                } else if (scoreCount < 10) {
                    return measureSize(decrypt_string.decrypt(new int[]{48225, 81, 50}), tmpJSON);
                } else {
                    return measureSize(decrypt_string.decrypt(new int[]{16120, 200, 200, 171}),
                            tmpJSON);
                }
            }
        }
        // Tag sizing, also reached by lazyRender text and skipTypes. The tag type, and one more
        // type in debug mode, become a square whose side is the strKeyH value. A missing key gives
        // NaN without an exception, while unparsable JSON falls through to the default.
        String tag = decrypt_string.decrypt(new int[]{61461,
                118, 121, 122, 102, 112});
        if (tag.equals(type) || (AdExpressContext.isDebug() && (decrypt_string.decrypt(new int[]{57832, 139, 132, 135, 155,
                    141, 197, 142, 129, 132, 132})).equals(type))) {
            try {
                JSONObject tmpObject = new JSONObject(tmpJSON);
                double h = tmpObject.optDouble(strKeyH);
                measure.width = measure.height = (float) h;
                return measure;
            } catch (Exception e) {
                // fall back to the default size below
            }
        }
        // Any type not handled above gets a fixed 10 by 10 box.
        measure.width = 10f;
        measure.height = 10f;
        return measure;
    }

    /**
     * Returns the second segment of the split source, or a default value.
     *
     * @param source original string.
     */
    public static String parseSecondPart(final String source) {
        // Empty or null input returns the fixed default at once, so split is never called on null.
        if (TextUtils.isEmpty(source)) {
            return decrypt_string.decrypt(new int[]{39736});
        }
        // split takes a regular expression and drops trailing empty strings. For example,
        // "a<sep>b<sep>c" yields "b", while "a<sep>" yields one element and so returns the
        // default.
        String[] separated = source.split(decrypt_string.decrypt(new int[]{29690, 155, 158, 130, 192}));
        if (separated != null && separated.length >= 2) {
            return separated[1];
        } else {
            return decrypt_string.decrypt(new int[]{39736});
        }
    }

    /**
     * Fills tmpResult with zero when the source holds a marker or no text can be found. Otherwise
     * it measures the text, preferring the clipboardText argument and falling back to the second
     * segment of source. A new Size2 from measureSize is returned instead of tmpResult when text
     * is found.
     */
    private static LayoutMeasurer.Size2 resolveSize(LayoutMeasurer.Size2 tmpResult,
                                                    String source,
                                                    String tmpJSON,
                                                    String clipboardText) {
        if (source.contains(decrypt_string.decrypt(new int[]{51737, 108, 119, 112, 118, 119}))) {
            tmpResult.width = 0;
            tmpResult.height = 0;
        } else {
            if (TextUtils.isEmpty(clipboardText)) {
                clipboardText = parseSecondPart(source);
            }
            if (!TextUtils.isEmpty(clipboardText)) {
                return measureSize(clipboardText, tmpJSON);
            } else {
                tmpResult.width = 0;
                tmpResult.height = 0;
            }
        }
        return tmpResult;
    }

    /**
     * Measures with wrapping allowed, since singleLine is false.
     */
    public static LayoutMeasurer.Size2 measureSize(String text, String attr) {
        return measureSizeFromJson(text, attr, false);
    }

    public static LayoutMeasurer.Size2 measureSizeFromJson(String text, String attr, boolean singleLine) {
        LayoutMeasurer.Size2 size = new LayoutMeasurer.Size2();
        try {
            // Parsing attr first means invalid JSON jumps to the catch, and the fresh Size2 comes
            // back without the measured values.
            JSONObject obj = new JSONObject(attr);
            // parseDoubleField parses attr a second time and yields 0 on any failure, so text can
            // be measured at size 0.
            double fontSize = parseDoubleField(attr);
            int[] result = measureTextPixels(text, (float) fontSize, singleLine);
            size.width = result[0];
            size.height = result[1];
            double visibility = obj.optDouble(
                    decrypt_string.decrypt(new int[]{
                            8859, 247, 242, 245, 254, 211, 254, 242, 252, 243, 239}),
                    1.0);
            // Only an exact 0 for this key hides the element, by zeroing the height while keeping
            // the width; the key defaults to 1.0 when absent.
            if (visibility == 0) {
                size.height = 0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static double parseDoubleField(String json) {
        try {
            JSONObject attrObj = new JSONObject(json);
            // optString turns a numeric JSON value into a string, so both 14 and "14" parse. A
            // missing key gives an empty string, whose NumberFormatException is caught and yields
            // 0.
            return Double.parseDouble(attrObj.optString(
                    decrypt_string.decrypt(new int[]{
                            42478, 136, 129, 128, 154, 189, 135, 148, 139})));
        } catch (Throwable th) {
        }
        return 0d;
    }

    /**
     * Converts both pixel results to dp with DisplayUtils.pxToDp, keeping the order: index 0 is
     * width and index 1 is height.
     */
    public static int[] measureTextPixels(String text, float fontSize, boolean singleLine) {
        int[] result = measureTextBounds(text, fontSize, singleLine);
        return new int[]{
                DisplayUtils.pxToDp(AdExpressContext.getContext(), result[0]),
                DisplayUtils.pxToDp(AdExpressContext.getContext(), result[1])};
    }

    public static int[] measureTextBounds(String text, float fontSize, boolean singleLine) {
        try {
            // A new TextView on the shared context is built for each call and then dropped, so
            // calls do not share any view state.
            TextView textView = new TextView(AdExpressContext.getContext());
            // setTextSize(float) takes scaled pixels (sp), so the font size from the JSON is read
            // as sp.
            textView.setTextSize(fontSize);
            textView.setText(text);
            // Turning off font padding makes the height follow the text lines without the extra
            // top and bottom space.
            textView.setIncludeFontPadding(false);
            if (singleLine) {
                textView.setSingleLine();
            }
            textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Two pixels are added to each measured dimension as a margin.
            int width = textView.getMeasuredWidth() + 2;
            int height = textView.getMeasuredHeight() + 2;
            return new int[]{width, height};
        } catch (Exception err) {
        }
        // Any exception while building or measuring the view yields 0 by 0 rather than failing the
        // layout.
        return new int[]{0, 0};
    }

    /**
     * Shared across all callers. When non-empty, it takes priority over the text-derived string in
     * the resolveSize path of calculateSize.
     */
    private static String pendingText;

    public static String getPendingText() {
        return pendingText;
    }

    public static boolean hasPendingText() {
        // Both null and the empty string count as no pending text.
        return !TextUtils.isEmpty(pendingText);
    }

}
