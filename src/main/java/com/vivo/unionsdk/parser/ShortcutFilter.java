/*
 * Filters configuration items and app shortcuts by three shared checks: the app's version code
 * must not be in an excluded list, it must lie in a version range, and the current time must lie
 * in a start/end window. getInvalidShortcutIds reads these values from each shortcut's intent
 * extras and returns the ids that fail. removeInvalidItems reads them from ConfigItem fields and
 * removes failing items in place. isCacheValid compares the last request time with a configured
 * interval, and isVivoCompatible combines package, metadata, device and clone-environment checks
 * into one flag. All methods are static and keep no state of their own.
 */
package com.vivo.unionsdk.parser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ShortcutFilter {
    /**
     * Only shortcuts whose id has a fixed prefix are examined, and only on API level N_MR1 or
     * later; other shortcuts are never returned. A prefixed shortcut that has no intent is also
     * kept.
     */
    public static List<String> getInvalidShortcutIds(Context context, List<ShortcutInfo> shortcutInfos) {
        String tag = decrypt_string.decrypt(new int[]{59516, 56, 5, 18, 29, 17, 21, 31, 47, 20, 19, 14, 8, 31, 9, 8, 15, 41, 8, 21, 16, 15});
        LOG.d(tag, decrypt_string.decrypt(new int[]{34081, 71, 72, 77, 85, 68, 83, 109, 64, 82, 85, 114, 73, 78, 83, 85, 66, 84, 85, 82, 1, 67, 68, 71, 78, 83, 68, 1, 82, 72, 91, 68, 1}) + shortcutInfos.size());
        List<String> shortcutIdsToBeMovedOut = new ArrayList<>();
        // The version code is looked up once for a fixed package and reused for every shortcut in
        // the loop.
        int appVersionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{49544, 235, 231, 229, 166, 254, 225, 254, 231, 166, 239, 233, 229, 237}));
        for (ShortcutInfo shortcutInfo : shortcutInfos) {
            //只检查id带有指定前缀的快捷方式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
                    shortcutInfo.getId().startsWith(decrypt_string.decrypt(new int[]{25461, 3, 28, 3, 26, 42, 0, 27, 28, 26, 27, 42, 6, 29, 26, 7, 1, 22, 0, 1, 42}))) {
                Intent intent = shortcutInfo.getIntent();
                if (intent != null) {

                    //满足以下条件才能被保留。
                    if ((isVersionExcluded(appVersionCode, intent.getStringExtra(decrypt_string.decrypt(new int[]{48670, 121, 127, 115, 123, 93, 123, 112, 106, 123, 108, 72, 123, 108, 109, 119, 113, 112, 91, 102, 125, 114, 107, 122, 123})))
                            && (isVersionInRange(appVersionCode, intent.getStringExtra(decrypt_string.decrypt(new int[]{25046, 177, 183, 187, 179, 149, 179, 184, 162, 179, 164, 128, 179, 164, 165, 191, 185, 184, 132, 183, 184, 177, 179})))
                            && (isNowInTimeRange(intent.getLongExtra(decrypt_string.decrypt(new int[]{3453, 24, 27, 27, 24, 30, 9, 20, 11, 24, 60, 27, 9, 24, 15}), 0), intent.getLongExtra(decrypt_string.decrypt(new int[]{8955, 158, 157, 157, 158, 152, 143, 146, 141, 158, 185, 158, 157, 148, 137, 158}), 0L)))))) {
                    } else {
                        // Reached when any of the three checks fails, because the empty
                        // then-branch keeps the shortcut. The end-time extra defaults to 0, so a
                        // shortcut without it fails the time check and its id is returned.
                        shortcutIdsToBeMovedOut.add(shortcutInfo.getId());
                    }
                }
            }
        }
        LOG.d(tag, decrypt_string.decrypt(new int[]{48041, 207, 192, 197, 221, 204, 219, 229, 200, 218, 221, 250, 193, 198, 219, 221, 202, 220, 221, 218, 137, 199, 204, 204, 205, 137, 219, 204, 196, 198, 223, 204, 137}) + shortcutIdsToBeMovedOut.size());
        return shortcutIdsToBeMovedOut;
    }

    //去除不合法的数据
    public static void removeInvalidItems(Context context, List<ConfigItem> itemList) {
        // Mutates the given list through its iterator, so the list must support removal; removing
        // via the iterator avoids a ConcurrentModificationException during the loop. An item stays
        // only when all three checks pass, with the times taken straight from the item.
        String tag = decrypt_string.decrypt(new int[]{26332, 152, 165, 178, 189, 177, 181, 191, 143, 180, 179, 174, 168, 191, 169, 168, 175, 137, 168, 181, 176, 175});
        LOG.d(tag, decrypt_string.decrypt(new int[]{63710, 184, 183, 178, 170, 187, 172, 141, 182, 177, 172, 170, 189, 171, 170, 173, 254, 188, 187, 184, 177, 172, 187, 254, 173, 183, 164, 187, 254}) + itemList.size());
        int appVersionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{55136, 3, 15, 13, 78, 22, 9, 22, 15, 78, 7, 1, 13, 5}));
        Iterator<ConfigItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            ConfigItem configItem = iterator.next();
            if ((isVersionExcluded(appVersionCode, configItem.getExcludedVersions())
                    && isVersionInRange(appVersionCode, configItem.getVersionRange())
                    && isNowInTimeRange(configItem.getStartTime(), configItem.getEndTime()))) {
            } else {
                // For example, with app version 150, a range of 100 to 200 and no excluded
                // versions, an item whose end time has already passed is removed here.
                iterator.remove();
            }
        }
        LOG.d(tag, decrypt_string.decrypt(new int[]{60018, 20, 27, 30, 6, 23, 0, 33, 26, 29, 0, 6, 17, 7, 6, 1, 82, 19, 20, 6, 23, 0, 82, 1, 27, 8, 23, 82}) + itemList.size());
    }

    //判断版本号是否在设定范围内，下限或上限可为空
    public static boolean isVersionInRange(int versionCode, String range) {
        // An empty or null range accepts every version.
        if (TextUtils.isEmpty(range)) {
            return true;
        }
        String rangeSplitStr = decrypt_string.decrypt(new int[]{24865, 13, 125, 82, 11});
        try {
            // The separator is a regular expression for String.split. Because split drops trailing
            // empty strings, a lower-bound-only range yields one element. An upper-bound-only
            // range yields an empty first element. The next two branches handle these cases.
            String[] versionArr = range.split(rangeSplitStr);
            if (versionArr.length == 1) {
                // One element is an inclusive lower bound: with 100, version 99 fails and 100
                // passes.
                if (versionCode >= Integer.parseInt(versionArr[0])) {
                    return true;
                } else {
                    return false;
                }
            }
            if (versionArr.length == 2 && TextUtils.isEmpty(versionArr[0])) {
                if (versionCode <= Integer.parseInt(versionArr[1])) {
                    return true;
                } else {
                    return false;
                }
            }

            // Both bounds are inclusive, so with 100 and 200 the versions 100 and 200 pass and 201
            // fails. Any elements past the second are ignored.
            int minVersionCode = Integer.parseInt(versionArr[0]);
            int maxVersionCode = Integer.parseInt(versionArr[1]);
            if (versionCode >= minVersionCode && versionCode <= maxVersionCode) {
                return true;
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            // A bound that is not an integer makes the check pass, so the entry is not rejected
            // for this reason.
            LOG.e(decrypt_string.decrypt(new int[]{25908, 112, 77, 90, 85, 89, 93, 87, 103, 92, 91, 70, 64, 87, 65, 64, 71, 97, 64, 93, 88, 71}), decrypt_string.decrypt(new int[]{1739, 168, 163, 174, 168, 160, 157, 174, 185, 184, 162, 164, 165, 153, 170, 165, 172, 174, 235, 174, 179, 168, 174, 187, 191, 162, 164, 165}), e);
            return true;
        }
    }

    /**
     * Both ends are inclusive and compared with the wall clock in milliseconds. An end time of 0
     * rejects any current time, and a start later than the end rejects every time.
     */
    public static boolean isNowInTimeRange(long startTime, long endTime) {
        long currentTime = System.currentTimeMillis();
        return currentTime >= startTime && currentTime <= endTime;
    }

    //版本列表为空，或者当前版本号不在列表中时返回true
    public static boolean isVersionExcluded(int appVersionCode, String versionIds) {
        // True means the app version is not excluded, so an empty or null list excludes nothing.
        if (TextUtils.isEmpty(versionIds)) {
            return true;
        }
        String versionSplitStr = decrypt_string.decrypt(new int[]{57679, 99, 19, 60, 101});
        try {
            String[] split = versionIds.split(versionSplitStr);
            // Matching is by exact string, so entries must be plain decimal version codes; with
            // entries 100 and 101, version 101 returns false and 102 returns true.
            HashSet<String> versionIdSet = new HashSet<>(Arrays.asList(split));
            if (versionIdSet.contains(String.valueOf(appVersionCode))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any failure while splitting counts as not excluded.
            LOG.e(decrypt_string.decrypt(new int[]{50284, 40, 21, 2, 13, 1, 5, 15, 63, 4, 3, 30, 24, 15, 25, 24, 31, 57, 24, 5, 0, 31}), decrypt_string.decrypt(new int[]{39386, 185, 178, 191, 185, 177, 140, 191, 168, 169, 179, 181, 180, 159, 162, 185, 182, 175, 190, 191, 250, 191, 162, 185, 191, 170, 174, 179, 181, 180}), e);
            return true;
        }
    }

    /**
     * Returns true while the current time is still inside the window that starts at the last
     * request. Any failure while reading or parsing the configured interval yields false.
     */
    public static boolean isCacheValid(Context context) {
        String TAG = decrypt_string.decrypt(new int[]{23805, 185, 132, 147, 156, 144, 148, 158, 174, 149, 146, 143, 137, 158, 136, 137, 142, 168, 137, 148, 145, 142});

        //上次请求接口的时间
        long lastRequestTime = AccountManager.getInstance(context).getLastUpdateTime();
        try {
            ConfigCache configCache = ConfigCache.getInstance();

            // ConfigCache.intervalSeconds, as a string, is passed as the default for the key. A
            // stored value that is not numeric throws, lands in the catch, and returns false.
            int cacheIfHours = Integer.parseInt(configCache.getConfig(decrypt_string.decrypt(new int[]{12993, 162, 174, 175, 181, 164, 185, 181, 140, 164, 175, 180, 136, 175, 181, 164, 179, 183, 160, 173}), String.valueOf(ConfigCache.intervalSeconds)));
            //缓存有效期的时间单位毫秒
            long cacheTimeInMais = cacheIfHours * ConfigCache.intervalMillis;
            LOG.d(TAG, decrypt_string.decrypt(new int[]{3883, 66, 69, 95, 78, 89, 72, 78, 91, 95, 121, 78, 90, 94, 78, 88, 95, 11, 66, 69, 95, 78, 89, 93, 74, 71, 127, 66, 70, 78, 11, 17, 11}) + cacheTimeInMais + decrypt_string.decrypt(new int[]{35816, 200, 132, 137, 155, 156, 189, 152, 140, 137, 156, 141, 188, 129, 133, 141, 200, 210, 200}) + lastRequestTime + decrypt_string.decrypt(new int[]{29383, 231, 164, 178, 181, 181, 162, 169, 179, 147, 174, 170, 162, 231, 253, 231}) + System.currentTimeMillis());
            // With a configured value of 2, the window is 2 × intervalMillis after the last
            // request.
            return lastRequestTime + cacheTimeInMais > System.currentTimeMillis();
        } catch (Exception e) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{996, 141, 138, 144, 129, 150, 135, 129, 148, 144, 182, 129, 149, 145, 129, 151, 144, 222, 196, 141, 138, 144, 129, 150, 146, 133, 136, 196, 129, 150, 150, 139, 150, 196}) + e);
        }
        return false;
    }

    /**
     * Returns true only when the service package is installed with the expected metadata value and
     * the companion package is installed and supports a feature at level 4. The device check must
     * also pass, and the app must not run in a clone environment. Every check runs before the
     * decision, so the log line records all of them.
     */
    public static boolean isVivoCompatible(Context context) {
        final PackageManager packageManager = context.getPackageManager();

        String servicePackage = decrypt_string.decrypt(new int[]{17130, 137, 133, 135, 196, 156, 131, 156, 133, 196, 153, 142, 129, 154, 134, 159, 141, 131, 132});
        final boolean isServicePackageInstalled = PackageUtils.isPackageInstalled(servicePackage, packageManager);

        boolean isServiceMetaMatched = false;
        // Metadata is read only for an installed service package; otherwise the match stays false.
        if (isServicePackageInstalled) {
            String metaDataKey = decrypt_string.decrypt(new int[]{60032, 211, 213, 208, 208, 207, 210, 212, 223, 193, 208, 208, 223, 196, 201, 211, 193, 194, 204, 197});
            String metaDataValue = PackageUtils.getMetaDataFromApp(context, servicePackage, metaDataKey);
            // Calling equals on the constant keeps a null metadata lookup from throwing; null
            // simply does not match.
            if (decrypt_string.decrypt(new int[]{27349, 228}).equals(metaDataValue)) {
                isServiceMetaMatched = true;
            } else {
                isServiceMetaMatched = false;
            }
        }

        //另一应用是否安装且支持指定版本特性
        String companionPackage = decrypt_string.decrypt(new int[]{13648, 51, 63, 61, 126, 38, 57, 38, 63, 126, 55, 49, 61, 53});
        // The && short-circuits, so supportVersion is queried only when the companion package is
        // installed.
        final boolean isCompanionSupported = PackageUtils.isPackageInstalled(companionPackage, context.getPackageManager())
                && PackageUtils.supportVersion(context, companionPackage, decrypt_string.decrypt(new int[]{45729, 242, 244, 241, 241, 238, 243, 245, 254, 239, 228, 246, 254, 231, 244, 239, 226, 245, 232, 238, 239, 254, 231, 238, 243, 254, 244, 239, 232, 238, 239}), 4);

        //是否是Vivo手机
        final boolean vivoMobile = Helpers.isVivoMobile();

        //是否在分身环境中
        final boolean inCloneEnv = PackageUtils.isInCloneEnv(context);

        String tip = decrypt_string.decrypt(new int[]{6521, 10, 17, 22, 14, 56, 9, 9, 61, 16, 10, 24, 27, 21, 28, 52, 28, 23, 12, 89, 16, 10, 44, 23, 16, 22, 23, 56, 9, 18, 42, 12, 9, 9, 22, 11, 13, 89}) + isServiceMetaMatched + decrypt_string.decrypt(new int[]{27521, 161, 232, 242, 198, 224, 236, 228, 194, 228, 239, 245, 228, 243, 210, 244, 241, 241, 238, 243, 245, 161}) + isCompanionSupported + decrypt_string.decrypt(new int[]{47871, 223, 150, 140, 169, 150, 137, 144, 178, 144, 157, 150, 147, 154, 223}) + vivoMobile + decrypt_string.decrypt(new int[]{47132, 60, 117, 111, 85, 114, 95, 112, 115, 114, 121, 89, 114, 106, 60}) + inCloneEnv;

        LOG.d(decrypt_string.decrypt(new int[]{26896, 84, 105, 126, 113, 125, 121, 115, 67, 120, 127, 98, 100, 115, 101, 100, 99, 69, 100, 121, 124, 99}), tip);

        // Any single failed check, or running in a clone environment, yields false.
        if (!isServiceMetaMatched || !isCompanionSupported || !vivoMobile || inCloneEnv) {
            return false;
        }
        return true;
    }
}
