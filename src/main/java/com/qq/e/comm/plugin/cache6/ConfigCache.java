/*
 * Keeps per-ad configuration values in one SharedPreferences file and reads them back, gated by an
 * id that comes from the plugin statistics. Every read and write first asks the statistics for an
 * id keyed by a tag and a source. An id under 10000 short-circuits: readers return the id itself,
 * and writers leave stored data untouched. Otherwise writers resolve the id in the ad's JSON data
 * through NumberResolver and store or remove the result under a key from buildKey. Readers take
 * the value from preferences or a passed JSON object, record the id and value with FilterManager,
 * and fall back to the default when nothing is found.
 */
package com.qq.e.comm.plugin.cache6;

import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache3.FilterManager;
import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * 操作配置的主要类。
 * 运行时读取配置调用 "getIntXXX" 或 "getStringXXX" 方法；
 * 缓存更新调用 {@link #newEditor()} 获取一个 {@link Editor}，通过 "putIntXXX" 或 "putStringXXX" 写入或删除。
 *
 * <p>若拉配置得到的值 &lt; 10000，认为配置异常，此时读取方法直接返回该值，{@link Editor} 保留原有的配置。
 */
public class ConfigCache {

    /**
     * Editor是一个事务类，调用 {@link #apply()} 后才写入
     */
    public static class Editor {

        /**
         * Created lazily on the first store or removal, so an Editor that writes nothing never
         * opens an edit session and its apply does nothing.
         */
        private SharedPreferences.Editor editor;

        /**
         * Instances come only from newEditor.
         */
        private Editor() {
        }

        private void ensureEditor() {
            if (editor == null) {
                // Every pending change goes into this one SharedPreferences.Editor, so all of them
                // become visible together when apply runs.
                editor = getPreferences().edit();
            }
        }

        /**
         * 存储Int类型的配置
         *
         * @param ad              广告
         * @param previewKey      标签
         * @param value           默认值
         * @return
         */
        public Editor putInt(AdRecord ad, String previewKey, int value) {
            return putIntWithCallback(ad, previewKey, value, null);
        }

        /**
         * 存储Int类型的配置
         *
         * @param ad           广告
         * @param previewKey   标签
         * @param value        默认值
         * @param callback     回调函数
         * @return
         */
        public Editor putIntWithCallback(AdRecord ad, String previewKey, int value, Callback2<Integer> callback) {
            // Passes a null key, so buildKey falls back to the ad's position id as the second part
            // of the preference key.
            return putIntForKeyWithCallback(ad, null, previewKey, value, callback);
        }

        /**
         * 存储Int类型的配置，key 不为 null 时代替来源参与拼接缓存 key
         *
         * @param ad            广告
         * @param key           缓存key
         * @param previewKey    标签
         * @param value         默认值
         * @return
         */
        public Editor putIntForKey(AdRecord ad, String key, String previewKey, int value) {
            return putIntForKeyWithCallback(ad, key, previewKey, value, null);
        }


        /**
         * Reads the id for previewKey and the ad's position id from the statistics. With an id of
         * at least 10000 it resolves that id in the ad's JSON data and stores the number, or
         * removes an earlier entry when nothing resolves. Example: id 12000 with a resolved 7
         * stores 7; id 12000 with nothing resolved deletes any stored value; id 500 changes
         * nothing.
         */
        public Editor putIntForKeyWithCallback(AdRecord ad, String key, String previewKey, int defaultValue, Callback2<Integer> callback) {
            String source = ad.getPosId();
            int movementId = PluginManager.getInstance().getStatistics().getInt(previewKey, source, defaultValue);
            // 值小于 10000 视为配置异常，保留原有配置
            if (movementId < 10000) {
                if (callback != null) {
                    callback.onResult(false, movementId, false, null);
                }
                return this;
            }
            // Integer.MIN_VALUE doubles as the not-found marker, so a genuine MIN_VALUE in the
            // data is treated as missing.
            int value = NumberResolver.getInstance().getInt(ad.getAdDataModel(), String.valueOf(movementId), Integer.MIN_VALUE);

            boolean isFilterChosen = value != Integer.MIN_VALUE;

            if (!isFilterChosen) {
                // 未取到值时删除已有的缓存
                if (Integer.MIN_VALUE != getIntForKeyWithCallback(previewKey, key, source, Integer.MIN_VALUE, null)) {
                    ensureEditor();
                    editor.remove(buildKey(previewKey, source, key));
                }
            } else {
                ensureEditor();
                editor.putInt(buildKey(previewKey, source, key), value);
            }

            if (callback != null) {
                // Reports the id and whether a value was found; value is MIN_VALUE when nothing
                // was found.
                callback.onResult(true, movementId, isFilterChosen, value);
            }

            return this;
        }

        /**
         * String存储
         *
         * @param ad           广告
         * @param filter       缓存key
         * @param previewKey   标签
         * @param defaultValue 默认值
         * @return
         */
        public Editor putString(AdRecord ad, String filter, String previewKey, String defaultValue) {
            return putStringWithCallback(ad, filter, previewKey, defaultValue, null);
        }


        /**
         * String twin of putIntForKeyWithCallback: the id is a string, accepted only when it
         * parses as an integer of at least 10000, and NO_VALUE plays the part of the MIN_VALUE
         * marker. Here filter, when non-null, replaces the position id in the stored key.
         */
        public Editor putStringWithCallback(AdRecord ad, String filter, String previewKey, String defaultValue,
                                            Callback2<String> callback) {
            String source = ad.getPosId();
            String movementId = PluginManager.getInstance().getStatistics().getString(previewKey, source, defaultValue);
            // 配置异常，保留原有配置
            if (isLowCode(movementId)) {
                if (callback != null) {
                    callback.onResult(false, movementId, false, null);
                }
                return this;
            }
            // 查配置
            String value = NumberResolver.getInstance().getString(ad.getAdDataModel(), String.valueOf(movementId), NO_VALUE);
            boolean isFilterChosen = !NO_VALUE.equals(value);
            // 存
            if (isFilterChosen) {
                ensureEditor();
                editor.putString(buildKey(previewKey, source, filter), value);
            } else if (!NO_VALUE.equals(getStringForKeyWithCallback(previewKey, filter, source, NO_VALUE, null))) {
                ensureEditor();
                editor.remove(buildKey(previewKey, source, filter));
            }
            if (callback != null) {
                // value is NO_VALUE when nothing resolved.
                callback.onResult(true, movementId, isFilterChosen, value);
            }

            return this;
        }

        /**
         * Writes all queued changes with SharedPreferences apply, which updates the in-memory copy
         * at once and saves to disk in the background.
         */
        public void apply() {
            if (editor != null) {
                editor.apply();
            }
        }
    }

    /**
     * 表示未取到值的占位
     */
    private static final String NO_VALUE = String.valueOf(Integer.MIN_VALUE);

    /**
     * 从缓存获取Int类型的配置
     */
    public static int getInt3(String source, String filter, int defaultValue) {
        // The first argument acts as the tag for the statistics lookup and the second as the
        // source; with no key, the entry is keyed by tag and source.
        return resolveInt(source, null, filter, defaultValue, true, null, null);
    }

    /**
     * 从 more 中取值，不读缓存
     */
    public static int getIntFromSource(String filter, String source, int defaultValue, JsonWrapper more) {
        // Reads from more instead of preferences, with no key.
        return resolveInt(filter, null, source, defaultValue, false, more, null);
    }

    public static int getIntFromSourceWithCallback(String filter, String source, int defaultValue, JsonWrapper more,
                                                   Callback2<Integer> callback) {
        return resolveInt(filter, null, source, defaultValue, false, more, callback);
    }


    public static int getIntWithCallback(String filter, String source, int defaultValue, Callback2<Integer> callback) {
        return resolveInt(filter, null, source, defaultValue, true, null, callback);
    }


    public static int getIntForKey(String source, String traceId, String filterKey, int defaultValue) {
        return resolveInt(source, traceId, filterKey, defaultValue, true, null, null);
    }

    /**
     * Positional mapping into resolveInt: source is the tag, filter is the key and traceId is the
     * source.
     */
    public static int getIntForKeyWithCallback(String source, String filter, String traceId, int defaultValue,
                                               Callback2<Integer> callback) {
        return resolveInt(source, filter, traceId, defaultValue, true, null, callback);
    }

    /**
     * @param getFromPreference true 时从 SharedPreferences 读取，否则从 more 读取
     */
    private static int resolveInt(String previewKey, String key, String source, int defaultValue,
                                  boolean getFromPreference, JsonWrapper more, Callback2<Integer> callback) {
        // An id below 10000 is the result itself, not a fallback: for example, an id of 3 returns
        // 3 whatever the default.
        int movementId = PluginManager.getInstance().getStatistics().getInt(previewKey, source, defaultValue);
        if (movementId < 10000) {
            if (callback != null) {
                callback.onResult(false, movementId, false, null);
            }
            return movementId;
        }

        int value;
        if (getFromPreference) {
            // Uses the same buildKey as the Editor, so tag, source and key must match the ones
            // used when writing.
            value = getPreferences().getInt(buildKey(previewKey, source, key), Integer.MIN_VALUE);
        } else {
            // The JSON lookup keys on the id in decimal; for example, id 10234 looks up "10234" in
            // more.
            value = NumberResolver.getInstance().getInt(more, String.valueOf(movementId), Integer.MIN_VALUE);
        }
        boolean isFilterChosen = value != Integer.MIN_VALUE;
        if (callback != null) {
            callback.onResult(true, movementId, isFilterChosen, value);
        }
        if (isFilterChosen) {
            // Records the id and the resolved value as strings, for example "10234" and "5", only
            // when a value was found.
            FilterManager.saveHash(String.valueOf(movementId), String.valueOf(value));
            return value;
        } else {
            // A missing value gives the caller's default, unlike the low-id branch, which gives
            // the id.
            return defaultValue;
        }
    }

    /**
     * Positional mapping: filter is the tag, previewKey is the source, and source is the default
     * returned when nothing resolves. Reads come from more, never from preferences.
     */
    public static String getString4(String filter, String previewKey, String source, JsonWrapper more) {
        return resolveString(filter, null, previewKey, source, false, more, null);
    }

    public static String getStringForKey(String source, String traceId, String filter, String defaultValue) {
        return resolveString(source, traceId, filter, defaultValue, true, null, null);
    }

    public static String getStringForKeyWithCallback(String source, String traceId, String filter, String defaultValue,
                                                     Callback2<String> callback) {
        return resolveString(source, traceId, filter, defaultValue, true, null, callback);
    }

    private static String resolveString(String traceId, String key, String source, String defaultValue,
                                        boolean getFromPreference,
                                        JsonWrapper more,
                                        Callback2<String> callback) {
        // Same gate as resolveInt, but the id is a string; isLowCode treats null or non-numeric
        // ids as low, so they come back unchanged.
        String movementId = PluginManager.getInstance().getStatistics().getString(traceId, source, defaultValue);
        if (isLowCode(movementId)) {
            if (callback != null) {
                callback.onResult(false, movementId, false, null);
            }
            return movementId;
        }

        String value;
        if (getFromPreference) {
            value = getPreferences().getString(buildKey(traceId, source, key), NO_VALUE);
        } else {
            value = NumberResolver.getInstance().getString(more, movementId, NO_VALUE);
        }
        boolean isFilterChosen = !NO_VALUE.equals(value);
        if (callback != null) {
            callback.onResult(true, movementId, isFilterChosen, value);
        }
        if (isFilterChosen) {
            FilterManager.saveHash(movementId, value);
            return value;
        } else {
            return defaultValue;
        }
    }

    /**
     * Joins two parts with the format string from decrypt_string.decrypt. A non-null filter takes
     * the place of source, so entries written with a key are stored apart from those keyed by the
     * position id.
     */
    private static String buildKey(String traceId, String source, String filter) {
        String format = decrypt_string.decrypt(new int[]{55914, 79, 25, 53, 79, 25});
        if (filter != null) {
            return String.format(format, traceId, filter);
        }
        return String.format(format, traceId, source);
    }

    /**
     * 判断值是否小于 10000 或无法解析为整数
     * @param value
     * @return
     */
    private static boolean isLowCode(String value) {
        // Starts true, so a null or non-numeric value, which makes parseInt throw
        // NumberFormatException, counts as low; for example, "9999" is low and "10000" is not.
        boolean isLowCode = true;
        try {
            isLowCode = Integer.parseInt(value) < 10000;
        } catch (NumberFormatException ignore) {
        }
        return isLowCode;
    }

    private static SharedPreferences getPreferences() {
        // Every read and write goes through this one named file opened with mode 0 (private), so
        // the Editor and the static getters see the same data.
        return PluginManager.getInstance().getAppContext().getSharedPreferences(
                decrypt_string.decrypt(new int[]{21978, 185, 181, 183, 133, 171, 171, 133, 191, 133, 169, 170, 133,
                        191, 162, 170, 133, 185, 187, 185, 178, 191}), 0);
    }

    public static Editor newEditor() {
        // Each call gives a fresh Editor with its own pending changes.
        return new Editor();
    }

    public interface Callback2<T> {
        /**
         * The first flag tells whether the id passed the 10000 check, filterid carries that id,
         * dataFiltered tells whether a value was found, and data holds the value (null when the
         * check failed).
         */
        void onResult(boolean exceptionFilterChosen, T filterid, boolean dataFiltered, T data);
    }

}
