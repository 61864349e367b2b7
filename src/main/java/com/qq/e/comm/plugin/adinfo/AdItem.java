/*
 * Holds one item whose configuration getters read through config.configInfo, with a content string
 * that loadContent lazily turns into a loaded value. loadContent passes content through
 * CipherUtil.encryptString, parses the result as JSON and keeps one string field of it, recording
 * a status code and clearing content on failure. Each attempt is reported through an EventReporter
 * session. toJson caches a string form of the source JSON, building a small object from id and
 * content when there is none. The constructors set a mode flag: 1 or 4 depending on content, 2 for
 * id only, 4 for id with type, or the caller's value.
 */
package com.qq.e.comm.plugin.adinfo;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItem {
	String id;

	ResultWrapper config;

	/**
	 * -1 until loadContent fails. It then becomes 7 for an empty cipher result, 9 for a JSON parse
	 * error and 8 for any other exception. It is written under the lock but may be read without
	 * it.
	 */
	public volatile int status = -1;

	/**
	 * String form of rawJson, built once by toJson and reused afterwards.
	 */
	private String cachedJson;

	/**
	 * Returned by getFlag. This mode is distinct from the config's mode returned by getMode.
	 */
	private int mode;

	int sortType;
	int type;
	String content;
	/**
	 * Volatile so the unlocked first check in loadContent sees a value published inside the
	 * synchronized block.
	 */
	private volatile String cachedContent;
	private JSONObject rawJson;

	/**
	 * ConfigParser3 fills the fields from json, content included. Mode becomes 1 when content is
	 * non-empty and 4 otherwise.
	 */
	public AdItem(JSONObject json) {
		this.rawJson = json;
		ConfigParser3.parse(this, json);
		if (TextUtils.isEmpty(content)) {
			mode = 4;
		} else {
			mode = 1;
		}
	}

	public AdItem(String id) {
		this.id = id;
		this.mode = 2;
	}

	public AdItem(String id, int type) {
		this.id = id;
		this.type = type;
		this.mode = 4;
	}

	/**
	 * The delegated constructor sets mode first, and this one then overrides it with the caller's
	 * value.
	 */
	public AdItem(JSONObject json, int mode) {
		this(json);
		this.mode = mode;
	}


	/**
	 * Precondition for this and the other config getters: config and its configInfo must be set.
	 * The id-only constructors never set config, so calling a getter on such an item throws
	 * NullPointerException.
	 */
	public JSONArray getArrayData() {
		return config.configInfo.extraArray;
	}

	public float getRatio() {
		return (float) config.configInfo.ratio;
	}

	public int getTypeCode() {
		return config.configInfo.type;
	}

	public int getCode() {
		return config.configInfo.code;
	}

	public int getSubType() {
		return config.configInfo.subType;
	}

	public int getDuration() {
		return config.configInfo.duration;
	}

	int getLevel() {
		return config.configInfo.level;
	}

	public String getText() {
		return config.configInfo.text;
	}

	public final String getId() {
		return id;
	}

	public final int getFlag() {
		return this.mode;
	}

	/**
	 * True only when both the loaded value and the raw content are empty. After a failed
	 * loadContent both are cleared, so this becomes true.
	 */
	public boolean hasNoContent() {
		return TextUtils.isEmpty(cachedContent) && TextUtils.isEmpty(content);
	}

	public boolean isEnabled() {
		return config.enabled;
	}

	/**
	 * Returns the config's enabled flag, which is true only when its key holds exactly 1.
	 */
	boolean isHidden() {
		return config.configInfo.enabled;
	}

	public boolean isRewarded() {
		return config.configInfo.hidden;
	}

	public boolean isTypeTwo() {
		return sortType == 2;
	}

	public boolean isAllowed() {
		return config.ok;
	}

	/**
	 * Returns noAdjust. That value is false only when its key holds exactly 1, so a missing key
	 * (read as 0) gives true.
	 */
	public boolean isClosable() {
		return config.configInfo.noAdjust;
	}

	/** Whether the result may be skipped: the config's closable flag (exactly 1). */
	public boolean isSkippable() {
		return config.configInfo.closable;
	}

	public boolean isSilent() {
		return config.configInfo.silent;
	}

	/**
	 * Returns type, set either by the two-argument constructor or by the parser.
	 */
	public final int getIndex() {
		return type;
	}

	public int getDepth() {
		return config.configInfo.depth;
	}

	public int getSortType() {
		return sortType;
	}

	/**
	 * The string is built once. Later changes to id or content are not reflected, because the
	 * cached string and rawJson are reused.
	 */
	public String toJson() {
		if (TextUtils.isEmpty(cachedJson)) {
			if (rawJson == null) {
				final JsonBuilder builder = new JsonBuilder();
				String id2 = this.id;
				builder.put(decrypt_string.decrypt(new int[] { 4936, 33, 44 }), id2);
				if (!TextUtils.isEmpty(content)) {
					String content2 = this.content;
					builder.put(decrypt_string.decrypt(new int[] { 58159, 75, 78, 91, 78 }), content2);
				}
				rawJson = builder.getJson();
			}
			cachedJson = rawJson.toString();
		}
		return cachedJson;
	}

	public int getMode() {
		return config.configInfo.mode;
	}

	public int getRank() {
		return config.configInfo.rank;
	}

	public String getLabel() {
		return config.configInfo.label;
	}

	/**
	 * Double-checked locking. The outer check skips the lock once a value exists or content is
	 * empty. The inner check stops a waiting thread from repeating the work. The method returns
	 * null when content is empty or after a failure.
	 */
	public final String loadContent() {
		if (cachedContent == null && !TextUtils.isEmpty(this.content)) {
			synchronized (this) {
				if (cachedContent == null && !TextUtils.isEmpty(this.content)) {
                    // The session opens before the work and closes after it on every path,
                    // reporting event 2230100 with this item's id.
                    com.qq.e.comm.plugin.download.EventReporter.Session cipherKey = com.qq.e.comm.plugin.download.EventReporter.begin();
                    try {
                        String result = CipherUtil.encryptString(content);
                        // An empty result counts as failure. Clearing content makes later calls
                        // return null at once instead of retrying.
                        if (TextUtils.isEmpty(result)) {
                            status = 7;
                            clearContent();
                        } else {
                            // The result must parse as a JSON object. The loaded value is one
                            // string field of it, and is empty if that field is missing.
                            JSONObject json = new JSONObject(result);
                            cachedContent = json
                                    .optString(decrypt_string.decrypt(new int[] { 36181, 58, 39, 60, 50, 60, 59, 10, 49,
                                            52, 33, 52 }));
                            Logger2.logMessage(decrypt_string.decrypt(new int[] { 51087, 251, 255, 227, 208, 230, 225, 233,
                                    224, 208, 225, 238, 251, 230, 249, 234 }), cachedContent);
                        }
                    } catch (Exception e) {
                        // A JSON parse error gives status 9, while anything else thrown by the
                        // cipher or the logger gives 8. Both paths clear content, so there is no
                        // retry.
                        if (e instanceof JSONException) {
                            status = 9;
                        } else {
                            status = 8;
                        }
                        clearContent();
                    }
                    ReportCallback reportCallback = new ReportCallback();
                    reportCallback.setId(getId());
                    com.qq.e.comm.plugin.download.EventReporter.end(2230100, cipherKey, reportCallback);
                }
			}
		}
		return cachedContent;
	}

	/**
	 * Clears both strings, so hasNoContent becomes true and loadContent's checks fail from then
	 * on.
	 */
	private void clearContent() {
		cachedContent = null;
		content = null;
	}
}
