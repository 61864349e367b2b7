package com.qq.e.comm.plugin.download;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The templates that ads brought, kept per ad type: in memory and in a file per template (its JSON:
 * id and content), so that a later ad naming a template without its content finds it, and requests
 * can list the templates held. A template not held reads as status 13.
 */
class TemplateStore {
    // An item's status when the store holds no template of its key
    static final int NOT_STORED = 13;
    // An item read back from its file (see ConfigLoader's sources)
    private static final int SOURCE_FILE = 2;

    private final Map<String, AdItem> items = new ConcurrentHashMap<>();

    /**
     * The template of that key, or an empty item of status 13 when none is held. A variant key
     * (a key with a suffix) is looked up alike.
     */
    AdItem load(AdType adType, String key, boolean variant) {
        AdItem item = find(adType, key);
        if (item == null) {
            item = new AdItem(key);
            item.status = NOT_STORED;
        }
        return item;
    }

    /**
     * The held template with the item's id (its content with it); null when none is held. With
     * remember, the item's own content, when it has one, is what is held.
     */
    AdItem load(AdType adType, AdItem item, boolean remember) {
        if (remember && !item.hasNoContent() && isOutdated(adType, item)) {
            save(adType, item);
        }
        return find(adType, item.getId());
    }

    // The ids of the templates held for the ad type
    List<String> getTemplateList(AdType adType) {
        List<String> list = new ArrayList<>();
        File[] files = dir(adType).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            AdItem item = read(file);
            if (item != null && !TextUtils.isEmpty(item.getId())) {
                list.add(item.getId());
            }
        }
        return list;
    }

    // 0 and the template's JSON when it is held, else 13 and no JSON
    Pair<Integer, JSONObject> getTemplateJson(AdType adType, String key) {
        AdItem item = find(adType, key);
        if (item == null) {
            return new Pair<>(NOT_STORED, null);
        }
        try {
            return new Pair<>(0, new JSONObject(item.toJson()));
        } catch (Exception e) {
            return new Pair<>(NOT_STORED, null);
        }
    }

    // Whether the item differs from the template held under its id (or none is held)
    boolean isOutdated(AdType adType, AdItem item) {
        AdItem held = find(adType, item.getId());
        return held == null || !TextUtils.equals(held.toJson(), item.toJson());
    }

    void save(AdType adType, AdItem item) {
        if (TextUtils.isEmpty(item.getId())) {
            return;
        }
        items.put(memoryKey(adType, item.getId()), item);
        File dir = dir(adType);
        dir.mkdirs();
        try {
            FileUtils2.writeBytesAtomic(file(adType, item.getId()), item.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // kept in memory only
        }
    }

    // Drops every template held for the ad type
    void clear(AdType adType) {
        String prefix = adType.getId() + "/";
        for (String key : items.keySet()) {
            if (key.startsWith(prefix)) {
                items.remove(key);
            }
        }
        FileUtils2.deleteRecursively(dir(adType));
    }

    private AdItem find(AdType adType, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        AdItem item = items.get(memoryKey(adType, key));
        if (item == null) {
            item = read(file(adType, key));
            if (item != null) {
                items.put(memoryKey(adType, key), item);
            }
        }
        return item;
    }

    private static AdItem read(File file) {
        byte[] bytes = file.exists() ? FileUtils2.readBytes(file) : null;
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return new AdItem(new JSONObject(new String(bytes, StandardCharsets.UTF_8)), SOURCE_FILE);
        } catch (Exception e) {
            return null;
        }
    }

    private static String memoryKey(AdType adType, String key) {
        return adType.getId() + "/" + key;
    }

    // One file per template, named by its key (URL-encoded, so any key makes one plain name)
    private static File file(AdType adType, String key) {
        try {
            return new File(dir(adType), URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File dir(AdType adType) {
        return new File(new File(FileUtils2.getCacheSubDirOfData(), "templates"), String.valueOf(adType.getId()));
    }
}
