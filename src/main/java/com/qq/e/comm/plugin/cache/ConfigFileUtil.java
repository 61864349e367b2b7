package com.qq.e.comm.plugin.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * Files of the three server configs (remote, shared and per-placement user config). Each is one
 * file in the app's config folder: its hash on the first line, then the content as the server
 * sent it (Base64 of UTF-8 JSON).
 */
class ConfigFileUtil {

    private static final String DIR = "plugin_config";
    private static final String REMOTE = "remote";
    private static final String SHARED = "shared";
    private static final String USER = "user";

    /**
     * A config read back from its file: its hash and the parsed value.
     */
    static class Entry<T> {
        private final String name;
        private final T value;

        Entry(String name, T value) {
            this.name = name;
            this.value = value;
        }

        String getName() {
            return name;
        }

        T getValue() {
            return value;
        }
    }

    private ConfigFileUtil() {
    }

    static String decode(String content) throws UnsupportedEncodingException {
        return new String(Base64.decode(content, Base64.NO_WRAP), "UTF-8");
    }

    private static File file(Context context, String type) {
        return new File(context.getDir(DIR, Context.MODE_PRIVATE), type);
    }

    /**
     * Null when the file is missing, has no hash line or does not decode.
     */
    private static String[] read(Context context, String type) {
        String text = FileUtils2.readText(file(context, type));
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        int newline = text.indexOf('\n');
        if (newline <= 0) {
            return null;
        }
        try {
            return new String[]{text.substring(0, newline), decode(text.substring(newline + 1))};
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * An empty hash or content is not saved.
     */
    private static boolean save(Context context, String type, String hash, String content) {
        if (TextUtils.isEmpty(hash) || TextUtils.isEmpty(content)) {
            return false;
        }
        return FileUtils2.writeTextOverwrite(file(context, type), hash + "\n" + content);
    }

    static Entry<JsonParams> loadRemoteConfig(Context context) {
        String[] parts = read(context, REMOTE);
        return parts == null ? null : new Entry<>(parts[0], new JsonParams(parts[1]));
    }

    static Entry<MutableJson> loadSharedConfig(Context context) {
        String[] parts = read(context, SHARED);
        return parts == null ? null : new Entry<>(parts[0], new MutableJson(parts[1]));
    }

    static Entry<UserConfigStore> loadUserConfig(Context context) {
        String[] parts = read(context, USER);
        return parts == null ? null : new Entry<>(parts[0], new UserConfigStore(parts[1]));
    }

    static boolean saveRemoteConfig(Context context, String hash, String content) {
        return save(context, REMOTE, hash, content);
    }

    static boolean saveSharedConfig(Context context, String hash, String content) {
        return save(context, SHARED, hash, content);
    }

    static boolean saveUserConfig(Context context, String hash, String content) {
        return save(context, USER, hash, content);
    }

    static void clearUserConfig(Context context) {
        file(context, USER).delete();
    }
}
