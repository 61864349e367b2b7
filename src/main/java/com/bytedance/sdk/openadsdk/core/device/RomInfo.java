/*
 * Builds a text description of the device's ROM by probing Build fields, class availability, shell
 * command output and a system property. getRomInfo and getRomVersion are the entry points; each
 * caches its first non-empty result in a static field. buildRomInfo tries a fixed chain of probes,
 * and the first probe that matches picks the formatter. Several probes memoize their outcome in
 * static int state fields, so later calls skip the work. Shell commands go through
 * runCommandForOutput, which keeps only the first output line; the property lookup reads a
 * preferences cache or runs a background task with a one-second wait.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * ROM信息
 */
public class RomInfo {
    /**
     * Result of buildRomInfo, filled by getRomInfo; a null or empty value makes the next
     * getRomInfo call rebuild it.
     */
    private static String cachedRomInfo;

    /** State of the secondary class lookup: 0 = not checked, 1 = present, 2 = absent. */
    public static int classProbeState;

    /** Integer.MAX_VALUE = not checked, 1 = manufacturer matches, 0 = no match. */
    private static int manufacturerMatchState = Integer.MAX_VALUE;

    /** State of the primary class lookup: 0 = not checked, 1 = present, 2 = absent. */
    public static int primaryClassState;

    /**
     * Result of buildRomVersion, filled by getRomVersion under the same rebuild-when-empty rule.
     */
    private static String cachedRomVersion;

    private static final CharSequence ROM_KEYWORD = decrypt_string.decrypt(new int[]{63964, 175, 179, 178, 165});
    /**
     * Used by isDisplayKeywordMatch; PROP_KEYWORD on the next line is used by isPropKeywordMatch.
     */
    private static final CharSequence DISPLAY_KEYWORD = decrypt_string.decrypt(new int[]{38284, 237, 225, 229, 235, 227});
    private static final CharSequence PROP_KEYWORD = decrypt_string.decrypt(new int[]{38502, 0, 19, 8, 18, 9, 19, 5, 14});
    private static final CharSequence VENDOR_KEYWORD = decrypt_string.decrypt(new int[]{55051, 100, 121, 98, 108, 98, 101});


    public static String getRomVersion() {
        // The check and store are not synchronized, so concurrent first calls may each run
        // buildRomVersion, and the last store wins.
        if (TextUtils.isEmpty(cachedRomVersion)) {
            cachedRomVersion = buildRomVersion();
        }
        return cachedRomVersion;
    }

    /**
     * Keeps the command's first output line, then appends a separator and Build.DISPLAY;
     * buildRomInfo reaches this only after isBrandMatch succeeds.
     */
    public static String getBrandRomInfo() {
        return runCommandForOutput(decrypt_string.decrypt(new int[]{33650, 0, 29, 92, 16, 7, 27, 30, 22, 92, 7, 27, 4, 23, 0, 1, 27, 29,
                28})) + decrypt_string.decrypt(new int[]{3634, 109}) + Build.DISPLAY;
    }

    public static String getPrimaryRomInfo() {
        // Re-checks the memoized class probe, so a direct call on a device without the class
        // returns the fallback string and starts no command.
        if (isClassPresent()) {
            return decrypt_string.decrypt(new int[]{35531, 166, 162, 190, 162, 148})
                    + runCommandForOutput(decrypt_string.decrypt(new int[]{10707, 161, 188, 253, 190, 186, 166, 186, 253, 166, 186, 253,
                    165, 182, 161, 160, 186, 188, 189, 253, 189, 178, 190, 182}))
                    + decrypt_string.decrypt(new int[]{27624, 183}) + Build.VERSION.INCREMENTAL;
        }
        return decrypt_string.decrypt(new int[]{30235});
    }

    public static String getMatchedDisplay() {
        String display = Build.DISPLAY;
        // Uses default-locale toLowerCase, unlike the Locale.ROOT calls in buildRomInfo, so the
        // lowercase mapping can depend on the device language.
        if (display != null && display.toLowerCase().contains(decrypt_string.decrypt(new int[]{64262, 96, 106, 127, 107, 99}))) {
            return display;
        }
        return decrypt_string.decrypt(new int[]{849});
    }

    public static String getManufacturerRomInfo() {
        if (isManufacturerMatch()) {
            return decrypt_string.decrypt(new int[]{31818, 41, 37, 38, 37, 56, 37, 57, 21})
                    + runCommandForOutput(decrypt_string.decrypt(new int[]{44679, 245, 232, 169, 229, 242, 238, 235, 227, 169, 241, 226,
                    245, 244, 238, 232, 233, 169, 236, 235, 235, 236, 245, 232, 234}))
                    + decrypt_string.decrypt(new int[]{11545, 70}) + Build.DISPLAY;
        }
        return decrypt_string.decrypt(new int[]{17893});
    }

    public static String getPropRomInfo() {
        // The value comes from the preferences cache or a background command, so on a cache miss
        // this call can block for about one second.
        String prop = getSystemPropValue();
        // Either of two keywords, checked on the lowercased value, selects the
        // property-plus-display form.
        if (prop != null && (prop.toLowerCase()
                .contains(decrypt_string.decrypt(new int[]{34684, 25, 17, 19, 8, 21, 19, 18, 9, 21}))
                || prop.toLowerCase().contains(decrypt_string.decrypt(new int[]{36151, 90, 86, 80, 94, 84, 66, 94})))) {
            return prop + decrypt_string.decrypt(new int[]{20350, 33}) + Build.DISPLAY;
        }
        return decrypt_string.decrypt(new int[]{14144});
    }

    public static boolean isPropKeywordMatch() {
        // True when the first output line contains PROP_KEYWORD or a second keyword, both checked
        // on the lowercased text; null or empty output gives false.
        String value = runCommandForOutput(decrypt_string.decrypt(new int[]{11667, 225, 252, 189, 229, 250, 229, 252, 189, 252, 224, 189, 241,
                230, 250, 255, 247, 189, 247, 250, 224, 227, 255, 242, 234, 189, 250, 247}));
        return !TextUtils.isEmpty(value) && (value.toLowerCase().contains(PROP_KEYWORD)
                || value.toLowerCase().contains(decrypt_string.decrypt(new int[]{58448, 63, 34, 57, 55, 57, 62})));
    }

    public static String getPropPairRomInfo() {
        // Starts two separate shell processes and joins their first lines with a separator, so the
        // result is built even when one line is empty.
        return decrypt_string.decrypt(new int[]{92, 42, 53, 42, 51, 3}) + runCommandForOutput(decrypt_string.decrypt(new int[]{35286, 164,
                185, 248, 160, 191, 160, 185, 248, 185, 165, 248, 180, 163, 191, 186, 178, 248, 178, 191, 165, 166, 186,
                183, 175, 248, 191, 178})) + decrypt_string.decrypt(new int[]{5921, 126})
                + runCommandForOutput(decrypt_string.decrypt(new int[]{48814, 220, 193, 128, 216, 199, 216, 193, 128, 222, 220, 193, 202,
                219, 205, 218, 128, 216, 203, 220, 221, 199, 193, 192}));
    }

    public static boolean isDisplayKeywordMatch() {
        // Lowercases DISPLAY before the contains check; an empty DISPLAY gives false.
        return !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.toLowerCase().contains(DISPLAY_KEYWORD);
    }

    public static String getDisplayWithProp() {
        // DISPLAY comes first, then a separator, then the first line of one command's output.
        return Build.DISPLAY + decrypt_string.decrypt(new int[]{39767, 8}) + runCommandForOutput(decrypt_string.decrypt(new int[]{4036,
                182, 171, 234, 163, 170, 234, 183, 178, 234, 178, 161, 182, 183, 173, 171, 170}));
    }

    public static boolean isBrandMatch() {
        // Manufacturer and brand are joined into one string so a single contains check per keyword
        // covers both fields.
        String value = Build.MANUFACTURER + Build.BRAND;
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String lowerValue = value.toLowerCase();
        return lowerValue.contains(decrypt_string.decrypt(new int[]{40060, 79, 74, 76}))
                || lowerValue.contains(decrypt_string.decrypt(new int[]{25, 104, 112, 114, 108}));
    }

    public static String getVersionPropRomInfo() {
        // hasVersionProp starts its own command first, so a match here costs two process launches.
        if (hasVersionProp()) {
            return decrypt_string.decrypt(new int[]{15457, 4, 20, 8, 62}) + runCommandForOutput(decrypt_string.decrypt(new int[]{59847,
                    181, 168, 233, 171, 162, 179, 177, 233, 181, 162, 171, 162, 166, 180, 162, 233, 177, 162, 181, 180,
                    174, 168, 169})) + decrypt_string.decrypt(new int[]{30233, 70}) + Build.DISPLAY;
        }
        return decrypt_string.decrypt(new int[]{31497});
    }

    public static boolean hasVersionProp() {
        return !TextUtils.isEmpty(runCommandForOutput(decrypt_string.decrypt(new int[]{62045, 47, 50, 115, 49, 56, 41, 43, 115, 47, 56,
                49, 56, 60, 46, 56, 115, 43, 56, 47, 46, 52, 50, 51})));
    }

    /**
     * Entry point for the ROM description; the probe chain runs only while the cache is null or
     * empty.
     */
    public static String getRomInfo() {
        if (TextUtils.isEmpty(cachedRomInfo)) {
            cachedRomInfo = buildRomInfo();
        }
        return cachedRomInfo;
    }

    /**
     * Ordered probe chain where the first probe that matches chooses the format, so moving a
     * branch changes results on devices that satisfy several probes. For example, a device where
     * both isClassPresent and isBrandMatch hold always gets getPrimaryRomInfo's form.
     */
    private static String buildRomInfo() {
        if (isClassPresent()) {
            return getPrimaryRomInfo();
        }
        if (isDisplayOrUserMatch()) {
            return getMatchedDisplay();
        }
        if (isManufacturerMatch()) {
            return getManufacturerRomInfo();
        }
        // Unlike the boolean probes, this step runs the property lookup and lets any non-empty
        // formatted string end the chain; its fallback string decides whether the chain goes on.
        String propRomInfo = getPropRomInfo();
        if (!TextUtils.isEmpty(propRomInfo)) {
            return propRomInfo;
        }
        if (isPropKeywordMatch()) {
            return getPropPairRomInfo();
        }
        if (isDisplayKeywordMatch()) {
            return getDisplayWithProp();
        }
        if (isBrandMatch()) {
            return getBrandRomInfo();
        }
        String versionRomInfo = getVersionPropRomInfo();
        if (!TextUtils.isEmpty(versionRomInfo)) {
            return versionRomInfo;
        }
        // Locale.ROOT keeps the lowercase mapping the same whatever the device language is.
        boolean manufacturerMatches = Build.MANUFACTURER.toLowerCase(Locale.ROOT)
                .contains(decrypt_string.decrypt(new int[]{37864, 135, 134, 141, 152, 132, 157, 155}));
        // This one separator joins DISPLAY and INCREMENTAL in both remaining formats below.
        String separator = decrypt_string.decrypt(new int[]{15480, 39});
        if (manufacturerMatches) {
            return decrypt_string.decrypt(new int[]{57241, 246, 247, 252, 233, 245, 236, 234, 198}) + Build.DISPLAY + separator
                    + Build.VERSION.INCREMENTAL;
        }
        if (isBrandOrManufacturerMatch()) {
            return decrypt_string.decrypt(new int[]{23136, 8, 15, 14, 15, 18, 63}) + getSystemPropValue();
        }
        // Unlabelled last resort, reached only when no probe above matched.
        return Build.DISPLAY + separator + Build.VERSION.INCREMENTAL;
    }

    public static boolean isClassPresent() {
        // When the class is absent, Class.forName throws, the catch leaves the state at 0, and the
        // lookup runs again on each later call; only state 1 or 2 stops it.
        if (RomInfo.primaryClassState == 0) {
            try {
                if (Class.forName(decrypt_string.decrypt(new int[]{49621, 184, 188, 160, 188, 251, 186, 166, 251, 151, 160, 188,
                        185, 177})) != null) {
                    RomInfo.primaryClassState = 1;
                } else {
                    RomInfo.primaryClassState = 2;
                }
            } catch (Exception e) {
            }
        }
        return RomInfo.primaryClassState == 1;
    }

    public static boolean isSecondaryClassPresent() {
        // Same memoized lookup pattern as isClassPresent, with its own state field and class name.
        if (RomInfo.classProbeState == 0) {
            try {
                if (Class.forName(decrypt_string.decrypt(new int[]{60370, 177, 189, 191, 252, 186, 167, 179, 165, 183, 187, 252, 161, 171, 161, 166, 183, 191, 252, 144, 167, 187, 190, 182, 151, 170})) != null) {
                    RomInfo.classProbeState = 1;
                } else {
                    RomInfo.classProbeState = 2;
                }
            } catch (Exception e) {
            }
        }
        return RomInfo.classProbeState == 1;
    }

    private static String buildRomVersion() {
        // Every branch returns DISPLAY, a separator and INCREMENTAL; the branches differ only in
        // the label placed in front.
        String display = Build.DISPLAY;
        String incremental = Build.VERSION.INCREMENTAL;
        String displayVersion = display + decrypt_string.decrypt(new int[]{20990, 161}) + incremental;
        String manufacturer = Build.MANUFACTURER;
        // Checks run in order and the first hit wins, so a manufacturer containing two of the
        // keywords gets the label of the earlier branch.
        if (isClassPresent()) {
            return decrypt_string.decrypt(new int[]{42561, 44, 40, 52, 40, 30}) + displayVersion;
        } else if (isSecondaryClassPresent()) {
            return decrypt_string.decrypt(new int[]{48152, 112, 109, 121, 111, 125, 113, 71}) + displayVersion;
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{5486, 1, 30, 30, 1}))) {
            return decrypt_string.decrypt(new int[]{60835, 204, 211, 211, 204, 252}) + displayVersion;
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{42462, 168, 183, 168, 177}))) {
            return decrypt_string.decrypt(new int[]{11499, 157, 130, 157, 132, 180}) + displayVersion;
        } else if (manufacturer.toLowerCase(Locale.ROOT).contains(decrypt_string.decrypt(new int[]{24824, 151, 150, 157, 136, 148, 141, 139}))) {
            return decrypt_string.decrypt(new int[]{12801, 110, 111, 100, 113, 109, 116, 114, 94}) + displayVersion;
        } else {
            return displayVersion;
        }
    }


    public static boolean matchesManufacturerPair() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            // Case-insensitive contains on either of two keywords; any exception is logged as a
            // warning and reported as no match.
            return manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{58211, 12, 19, 19, 12})) || manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{8371, 193, 214, 210, 223, 222, 214}));
        } catch (Exception e) {
            com.bytedance.sdk.component.utils.LogUtils.warn(decrypt_string.decrypt(new int[]{2690, 240, 237, 239, 215, 246, 235, 238}), e.getMessage());
            return false;
        }
    }


    public static boolean matchesManufacturer() {
        try {
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return false;
            }
            // Single-keyword variant of matchesManufacturerPair with the same empty and exception
            // handling.
            return manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{12606, 72, 87, 72, 81}));
        } catch (Exception e) {
            com.bytedance.sdk.component.utils.LogUtils.warn(decrypt_string.decrypt(new int[]{25876, 102, 123, 121, 65, 96, 125, 120, 103}), e.getMessage());
            return false;
        }
    }


    public static boolean isDisplayOrUserMatch() {
        // DISPLAY is matched case-sensitively and USER by exact equality, unlike the lowercased
        // checks elsewhere in the class.
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[]{23955, 213, 255, 234, 254, 246})) || Build.USER.equals(decrypt_string.decrypt(new int[]{14994, 244, 254, 235, 255, 247}));
    }

    public static String getSystemPropValue() {
        // Delegates to queryProp with a fixed command, so the result is the cached value, a fresh
        // first output line, or queryProp's default.
        return queryProp(decrypt_string.decrypt(new int[]{49406, 140, 145, 208, 156, 139, 151, 146, 154, 208, 136, 155, 140,
                141, 151, 145, 144, 208, 155, 147, 139, 151}));
    }

    public static boolean isManufacturerMatch() {
        // Integer.MAX_VALUE marks "not computed", so the manufacturer is tested once per process
        // and afterwards read from the field.
        if (RomInfo.manufacturerMatchState == Integer.MAX_VALUE) {
            String manufacturer = Build.MANUFACTURER;
            String keyword = AdUtils2.swapMarker(decrypt_string.decrypt(new int[]{35837, 150, 145, 145, 150}));
            if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase(Locale.ROOT).contains(keyword)) {
                RomInfo.manufacturerMatchState = 1;
            } else {
                RomInfo.manufacturerMatchState = 0;
            }
        }
        return RomInfo.manufacturerMatchState == 1;
    }

    public static boolean isBrandPrefixMatch() {
        try {
            String prefix = decrypt_string.decrypt(new int[]{38525, 21, 8, 28, 10, 24, 20});
            // Brand is tried before manufacturer; any Throwable during either check gives false.
            if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.toLowerCase().startsWith(prefix)) {
                return true;
            }
            return !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.toLowerCase().startsWith(prefix);
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isBrandOrManufacturerMatch() {
        String prefix = decrypt_string.decrypt(new int[]{37839, 167, 160, 161, 160, 189});
        // Only when neither brand nor manufacturer starts with the prefix does it fall back to an
        // exact, case-insensitive comparison of the manufacturer with another constant.
        if ((TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.toLowerCase().startsWith(prefix))
                && (TextUtils.isEmpty(Build.MANUFACTURER) || !Build.MANUFACTURER.toLowerCase().startsWith(prefix))) {
            return decrypt_string.decrypt(new int[]{2750, 246, 241, 240, 241, 236}).equalsIgnoreCase(Build.MANUFACTURER);
        }
        return true;
    }

    public static boolean isPropPrefixMatch(String value) {
        if (TextUtils.isEmpty(value)) {
            value = getSystemPropValue();
        }
        // Precedence groups this as (non-empty and prefix match) or isBrandPrefixMatch(), so the
        // brand check runs whenever the property test fails. For example, an empty argument with
        // an empty property value still returns isBrandPrefixMatch().
        return !TextUtils.isEmpty(value) && value.toLowerCase()
                .startsWith(decrypt_string.decrypt(new int[]{52836, 1, 9, 11, 16, 13, 11, 10, 17, 13})) || isBrandPrefixMatch();
    }

    private static String runCommandForOutput(String command) {
        String errorMessage = decrypt_string.decrypt(new int[]{16430, 107, 86, 77, 75, 94, 90, 71, 65, 64, 14, 89, 70, 71, 66, 75, 14, 77, 66, 65, 93, 71, 64, 73, 14, 103, 64, 94, 91, 90, 125, 90, 92, 75, 79, 67});
        String tag = decrypt_string.decrypt(new int[]{36915, 103, 92, 92, 95, 102, 71, 90, 95, 64});
        String result = decrypt_string.decrypt(new int[]{23981});
        String startMessage = decrypt_string.decrypt(new int[]{1163, 236, 238, 255, 251, 249, 228, 251, 171});
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // The command is appended to a fixed prefix and passed to Runtime.exec as one string,
            // which exec splits on whitespace into arguments.
            process = Runtime.getRuntime().exec(new StringBuilder().append(startMessage).append(command).toString());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is read; readLine returns null when the command prints nothing,
            // so callers can receive null.
            result = bufferedReader.readLine();
            // exitValue throws IllegalThreadStateException while the process is still running,
            // which routes to the branch that destroys it; the returned code is not used.
            process.exitValue();
        } catch (IllegalThreadStateException e) {
            // the process is still running: stop it and keep what was read
            try {
                process.destroy();
            } catch (Throwable th) {
            }
            if (bufferedReader == null) {
                return result;
            }
            try {
                bufferedReader.close();
            } catch (IOException e2) {
                com.bytedance.sdk.component.utils.LogUtils.error(tag, errorMessage, e2);
            }
            return result;
        } catch (Throwable th) {
            try {
                // Any other failure is logged with the command, and the method returns whatever
                // was read so far or the initial default.
                com.bytedance.sdk.component.utils.LogUtils.error(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{44809, 92, 103, 104, 107, 101, 108, 41, 125, 102,
                        41, 123, 108, 104, 109, 41, 122, 112, 122, 121, 123, 102, 121, 41})).append(command).toString(), th);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        com.bytedance.sdk.component.utils.LogUtils.error(tag, errorMessage, e);
                    }
                }
            }
            return result;
        }
        try {
            // Normal path: the process has ended, so only the reader is closed before returning
            // the line.
            bufferedReader.close();
        } catch (IOException e) {
            com.bytedance.sdk.component.utils.LogUtils.error(tag, errorMessage, e);
        }
        return result;
    }

    private static String queryProp(String propName) {
        String defaultValue = decrypt_string.decrypt(new int[]{26281});
        String value = defaultValue;
        try {
            // The preferences cache holds a single key and ignores propName, so a stored value is
            // returned whatever property name is passed.
            value = readCachedProp();
            if (TextUtils.isEmpty(value)) {
                PropQueryTask propQueryTask = new PropQueryTask(propName);
                final com.bytedance.sdk.component.thread.PriorityFutureTask<String> futureTask = new com.bytedance.sdk.component.thread.PriorityFutureTask<>(propQueryTask, 5, 2);
                String taskName = decrypt_string.decrypt(new int[]{48106, 141, 143, 158, 185, 147, 153, 158, 143, 135, 186, 152, 133, 154, 143, 152, 158, 147, 190, 139, 153, 129});
                // The future runs on the shared executor while this thread waits on it below.
                com.bytedance.sdk.component.thread.TaskExecutor.execute(new com.bytedance.sdk.component.thread.NamedRunnable(taskName) {
                    @Override
                    public void run() {
                        futureTask.run();
                    }
                });
                // On timeout get throws and the catch keeps value at the empty cached value. The
                // task may still finish later and fill the cache for later calls.
                value = futureTask.get(1L, TimeUnit.SECONDS);
            }
        } catch (Throwable th) {
        }
        // get can return null when the command printed nothing; that case maps to the default.
        return value == null ? defaultValue : value;
    }

    /**
     * Reads the value PropQueryTask stores; any failure while opening or reading preferences
     * yields the fallback.
     */
    private static String readCachedProp() {
        String value;
        String fallback = decrypt_string.decrypt(new int[]{6098});
        try {
            value = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{4214, 4, 25, 27, 41, 31, 24, 16, 25})).getString(decrypt_string.decrypt(new int[]{24214, 228, 249, 251, 201, 230, 228, 249, 230, 243, 228, 226, 239, 201, 255, 248, 240, 249}), fallback);
        } catch (Throwable th) {
            value = fallback;
        }
        return value;
    }

    /**
     * Callable that queryProp runs on the background executor; it runs the command, logs the
     * output with the elapsed milliseconds, and stores non-empty output under the key
     * readCachedProp reads.
     */
    public static class PropQueryTask implements Callable<String> {

        private String propName;

        public PropQueryTask(String propName) {
            this.propName = propName;
        }

        @Override
        public String call() throws Exception {
            long currentTimeMillis = System.currentTimeMillis();
            String output = RomInfo.runCommandForOutput(this.propName);
            String message = decrypt_string.decrypt(new int[]{24227, 211, 209, 204, 211, 198, 209, 215, 218, 153}) + output + decrypt_string.decrypt(new int[]{55091, 31, 84, 86, 71, 96, 74, 64, 71, 86, 94, 99, 65, 92, 67, 86, 65, 71, 74, 19, 70, 64, 86, 19, 71, 90, 94, 86, 19, 9}) + (System.currentTimeMillis() - currentTimeMillis);
            com.bytedance.sdk.component.utils.LogUtils.debug(decrypt_string.decrypt(new int[]{41335, 37, 24, 26, 34, 3, 30, 27, 4}), message);
            // Empty output is not stored, so a later queryProp call misses the cache and starts
            // the command again.
            if (!TextUtils.isEmpty(output)) {
                try {
                    CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{8544, 18, 15, 13, 63, 9, 14, 6, 15})).putString(decrypt_string.decrypt(new int[]{50858, 216, 197, 199, 245, 218, 216, 197, 218, 207, 216, 222, 211, 245, 195, 196, 204, 197}), output);
                } catch (Throwable th) {
                }
            }
            return output;
        }
    }

}
