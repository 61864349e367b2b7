/*
 * Holds one cached log entry whose JSON payload is either given to the constructor or pulled
 * lazily from a PayloadSource keyed by the tag. parse rebuilds an entry from a JSON string through
 * the private no-arg constructor and setters. toJsonString writes the entry back out, loading the
 * payload first if needed. Several accessors read fields under other names: getId returns url,
 * getEventId returns hash, getSubType returns status, getType returns flag and getCategory returns
 * type. compareTo orders entries by descending priority.
 */
package com.bytedance.sdk.component.log.core.model.item;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache entry whose payload is either supplied up front or loaded lazily from a PayloadSource
 * source.
 */
public class CacheItem implements com.bytedance.sdk.component.eventlog.api.CacheItem {
    /**
     * Serves as the id; toJsonString returns null while it is null or empty.
     */
    private String url;
    /**
     * Null until set or loaded; once non-null, getJson no longer asks the source.
     */
    protected JSONObject json;
    private String hash;
    /**
     * cacheTime and expireTime back the start-time and last-time accessors.
     */
    private long cacheTime;
    private long expireTime;
    private long size;
    private String tag;
    private int version;
    /**
     * Set only by the second constructor; parse never sets it, so parsed entries cannot load
     * lazily.
     */
    private PayloadSource source;
    private byte type;
    private byte flag;
    private byte status;
    private byte priority;
    private int eventType;

    /**
     * Eager form: the payload is known up front and no source is set.
     */
    public CacheItem(String url, JSONObject jsonObject) {
        this.url = url;
        this.json = jsonObject;
    }

    /**
     * Lazy form: the payload is loaded from the source on the first getJson call, using whatever
     * tag is set at that moment.
     */
    public CacheItem(String url, PayloadSource source) {
        this.url = url;
        this.source = source;
    }

    @Override
    public PayloadSource getSource() {
        return source;
    }

    /**
     * Used only by parse, leaving every field at its default until the setters run.
     */
    private CacheItem() {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    // Loads the payload from the source on first access, keyed by the tag.
    @Override
    public synchronized JSONObject getJson() {
        // Synchronized, so concurrent callers trigger one load while it succeeds; if loadJson
        // returns null, the next call tries again.
        if (json == null && source != null) {
            json = source.loadJson(getTag());
        }
        return json;
    }

    @Override
    public void setJson(JSONObject json) {
        // Not synchronized, unlike getJson; a non-null value set here stops any later lazy load.
        this.json = json;
    }

    /**
     * Returns null after printing the stack trace when the text is not valid JSON. Missing keys
     * leave flag, type and version at 0, the url and hash empty, and the payload null.
     */
    public static com.bytedance.sdk.component.eventlog.api.CacheItem parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String flagKey = decrypt_string.decrypt(new int[]{50899, 167, 170, 163, 182});
            // The int is narrowed to a byte, so a stored 300 becomes 44.
            byte flag = (byte) jsonObject.optInt(flagKey);
            String typeKey = decrypt_string.decrypt(new int[]{25316, 148, 150, 141, 139, 150, 141, 144, 157});
            byte type = (byte) jsonObject.optInt(typeKey);

            com.bytedance.sdk.component.eventlog.api.CacheItem item = new CacheItem();
            item.setFlag(flag);
            item.setType(type);

            String jsonKey = decrypt_string.decrypt(new int[]{53491, 150, 133, 150, 157, 135});
            item.setJson(jsonObject.optJSONObject(jsonKey));

            String urlKey = decrypt_string.decrypt(new int[]{17981, 81, 82, 94, 92, 81, 116, 89});
            item.setUrl(jsonObject.optString(urlKey));

            String hashKey = decrypt_string.decrypt(new int[]{8335, 232, 234, 225, 219, 230, 226, 234});
            item.setHash(jsonObject.optString(hashKey));

            String versionKey = decrypt_string.decrypt(new int[]{37287, 196, 207, 198, 201, 201, 194, 203});
            item.setVersion(jsonObject.optInt(versionKey));
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    @Override
    public byte getSubType() {
        // Returns the status field set by setStatus.
        return status;
    }

    @Override
    public String getId() {
        return url;
    }

    @Override
    public byte getType() {
        // Returns flag, not type; getCategory is the accessor that returns type.
        return flag;
    }

    @Override
    public void setFlag(byte flag) {
        this.flag = flag;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public void setStartTime(long time) {
        this.cacheTime = time;
    }

    @Override
    public long getStartTime() {
        return cacheTime;
    }

    @Override
    public void setLastTime(long time) {
        this.expireTime = time;
    }

    @Override
    public long getLastTime() {
        return expireTime;
    }

    @Override
    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    public String getEventId() {
        return hash;
    }

    @Override
    public void setType(byte type) {
        this.type = type;
    }


    @Override
    public byte getCategory() {
        return type;
    }

    @Override
    public String toJsonString() {
        // An entry with no url is not serialized at all.
        if (TextUtils.isEmpty(url)) return null;
        JSONObject json = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{35510, 218, 217, 213, 215, 218, 255, 210});
        try {
            json.put(key, url);
            key = decrypt_string.decrypt(new int[]{42596, 1, 18, 1, 10, 16});
            // getJson is called rather than reading the field, so a lazily sourced payload is
            // loaded before writing; a null payload leaves the key out, since JSONObject.put with
            // null removes it.
            json.put(key, getJson());
            key = decrypt_string.decrypt(new int[]{11090, 53, 55, 60, 6, 59, 63, 55});
            json.put(key, getEventId());
            key = decrypt_string.decrypt(new int[]{19154, 162, 160, 187, 189, 160, 187, 166, 171});
            json.put(key, type);
            key = decrypt_string.decrypt(new int[]{16887, 131, 142, 135, 146});
            json.put(key, flag);
            key = decrypt_string.decrypt(new int[]{28269, 14, 5, 12, 3, 3, 8, 1});
            json.put(key, version);
        } catch (Throwable e) {
        }
        // If a put fails, the keys added before it are kept and that partial object is returned.
        return json.toString();
    }

    @Override
    public byte getPriority() {
        return priority;
    }

    @Override
    public void setPriority(byte priority) {
        this.priority = priority;
    }

    @Override
    public int getEventType() {
        return eventType;
    }

    @Override
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    /** Higher priority first. */
    @Override
    public int compareTo(com.bytedance.sdk.component.eventlog.api.CacheItem other) {
        // The arguments are swapped to sort from highest to lowest. With this priority 5 and other
        // 2, Integer.compare(2, 5) is -1, so this entry comes first. Priorities are signed bytes,
        // so one set as (byte) 200 is -56 and sorts below every non-negative priority.
        return Integer.compare(other.getPriority(), priority);
    }
}
