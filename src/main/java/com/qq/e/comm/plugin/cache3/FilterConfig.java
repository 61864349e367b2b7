/*
 * Parses one JSON filter entry into three sets of integer ids plus a match-everything flag, and
 * decides whether an id with an optional type passes. The constructor reads the flag first and
 * then three delimited string lists, in that order; a parse failure logs and returns, leaving
 * every later set empty. isAllowed checks the flag, then the type set, then exact ids, then groups
 * formed by id / 1000.
 */
package com.qq.e.comm.plugin.cache3;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class FilterConfig {
    private static final String TAG = "f";

    private final Set<Integer> adIds;
    private final Set<Integer> groupIds;
    private final Set<Integer> typeIds;
    // 为true时所有id都视为匹配
    private boolean enabled;

    public FilterConfig(JSONObject config) {
        String listSplitter = decrypt_string.decrypt(new int[]{28688, 60});
        String defaultList = decrypt_string.decrypt(new int[]{45512});

        this.adIds = new HashSet<>();
        this.groupIds = new HashSet<>();
        this.typeIds = new HashSet<>();

        try {
            // A null config throws here and is caught, so the result has enabled false and empty
            // sets, and isAllowed rejects every id.
            this.enabled = config.optInt(decrypt_string.decrypt(new int[]{48247, 18, 22}), 0) == 1;
        } catch (Exception e) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{36869, 117, 100, 119, 118, 96, 37, 96, 119, 119, 106, 119}), e);
            return;
        }

        try {
            // One unparsable ad id aborts the rest of this list and skips the group and type lists
            // entirely, though ids already added stay. Empty parts, such as those left by
            // consecutive separators, are skipped.
            String[] ids = config.optString(decrypt_string.decrypt(new int[]{42618, 31, 19}), defaultList).split(listSplitter);
            for (String part : ids) {
                if (!TextUtils.isEmpty(part)) {
                    adIds.add(Integer.parseInt(part));
                }
            }
        } catch (Exception e) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{36869, 117, 100, 119, 118, 96, 37, 96, 119, 119, 106, 119}), e);
            return;
        }

        try {
            String[] groups = config.optString(decrypt_string.decrypt(new int[]{3847, 98, 108}), defaultList).split(listSplitter);
            for (String part : groups) {
                // The inner catch also returns, so one bad group entry leaves the type list
                // unread.
                try {
                    if (!TextUtils.isEmpty(part)) {
                        groupIds.add(Integer.parseInt(part));
                    }
                } catch (Exception e) {
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{36869, 117, 100, 119, 118, 96, 37, 96, 119, 119, 106, 119}), e);
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{36869, 117, 100, 119, 118, 96, 37, 96, 119, 119, 106, 119}), e);
            return;
        }

        try {
            String[] types = config.optString(decrypt_string.decrypt(new int[]{14185, 8, 13, 29}), defaultList).split(listSplitter);
            for (String part : types) {
                try {
                    if (!TextUtils.isEmpty(part)) {
                        typeIds.add(Integer.parseInt(part));
                    }
                } catch (Exception e) {
                    Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{36869, 117, 100, 119, 118, 96, 37, 96, 119, 119, 106, 119}), e);
                    return;
                }
            }
        } catch (Exception e) {
            Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{36869, 117, 100, 119, 118, 96, 37, 96, 119, 119, 106, 119}), e);
        }
    }

    /**
     * Example: with enabled false, typeIds {2}, adIds {} and groupIds {15}, isAllowed(15042, 2)
     * passes the type check and returns true because 15042 / 1000 = 15, while isAllowed(15042, 3)
     * fails at the type check. A null or 0 type, or an empty typeIds, never blocks.
     */
    boolean isAllowed(int id, Integer type) {
        // 全局过滤器
        if (this.enabled) {
            return true;
        }

        // 类型过滤
        boolean typeOk = null == type || 0 == type || typeIds.isEmpty() || typeIds.contains(type);
        if (!typeOk) {
            // 类型不允许
            return false;
        }

        // 广告id过滤
        if (adIds.contains(id)) {
            return true;
        }

        // id分组过滤
        return groupIds.contains(id / 1000);
    }
}
