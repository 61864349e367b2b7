/*
 * Holds one ad creative's settings and converts them to and from org.json objects. fromJson fills
 * every field from a JSON object whose keys are built at runtime by decrypt_string.decrypt. toJson
 * writes all the fields back, and toBriefJson writes a ten-field subset. The getters and
 * isAvailable only read fields that fromJson has filled; the class has no setters, so fromJson is
 * the only shown way to populate an instance.
 */
package com.bytedance.sdk.openadsdk.core.settings2;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCreative {
	private long creativeId;
	private String name;
	private String description;
	private long createTime;
	private boolean enabled;
	private int status;
	private int priority;
	private int type;
	private long expireTime;
	private String landingUrl;
	private long interval;
	/**
	 * Read by isAvailable: only a value above zero makes the creative usable.
	 */
	private long duration;
	private String coverUrl;
	private long fileSize;
	private String videoUrl;
	private String checksum;
	private String packageName;
	private String label;
 	
	/**
	 * 反序列化
	 */
	public static AdCreative fromJson(JSONObject obj) {
		// Null input yields null rather than an empty creative, so callers must check the result
		// before using it.
		if (obj == null) {
			return null;
		}
		// Every field is read with an opt* call, so a missing or mistyped key never throws: longs
		// and ints fall back to 0, the boolean to false and strings to an empty string. Example:
		// an object holding only the id key yields a creative with duration 0, which isAvailable
		// reports as unavailable.
		AdCreative o = new AdCreative();
		// Each key is rebuilt from its int array by decrypt_string.decrypt on every call, so this
		// decoding work is repeated for each field every time a creative is parsed.
		o.creativeId = obj.optLong(decrypt_string.decrypt(new int[]{220, 169, 175, 185, 174, 131, 181, 184}));
		o.name = obj.optString(decrypt_string.decrypt(new int[]{65469, 222, 210, 200, 205, 210, 211, 226, 208, 216, 201, 220, 226, 212, 217}));
		o.description = obj.optString(decrypt_string.decrypt(new int[]{42215, 146, 137, 142, 150, 146, 130, 184, 142, 131}));
		o.createTime = obj.optLong(decrypt_string.decrypt(new int[]{53155, 199, 198, 213, 202, 192, 198, 252, 202, 199}));
		o.enabled = obj.optBoolean(decrypt_string.decrypt(new int[]{15340, 132, 141, 159, 179, 143, 131, 153, 156, 131, 130}));
		o.status = obj.optInt(decrypt_string.decrypt(new int[]{3792, 179, 191, 165, 160, 191, 190, 143, 163, 179, 181, 190, 181}));
		o.type = obj.optInt(decrypt_string.decrypt(new int[]{11563, 95, 82, 91, 78}));
		o.expireTime = obj.optLong(decrypt_string.decrypt(new int[]{41481, 125, 97, 123, 108, 122, 97, 102, 101, 109}));
		o.landingUrl = obj.optString(decrypt_string.decrypt(new int[]{47972, 23, 7, 1, 10, 1, 59, 15, 1, 29}));
		o.interval = obj.optLong(decrypt_string.decrypt(new int[]{28358, 167, 165, 178, 175, 176, 175, 178, 191, 153, 175, 162}));
		o.duration = obj.optLong(decrypt_string.decrypt(new int[]{11635, 18, 30, 28, 6, 29, 7}));
		o.priority = obj.optInt(decrypt_string.decrypt(new int[]{59259, 26, 24, 15, 18, 20, 21}));
		o.fileSize = obj.optLong(decrypt_string.decrypt(new int[]{61767, 52, 51, 62, 43, 34}));
		o.coverUrl = obj.optString(decrypt_string.decrypt(new int[]{33423, 252, 251, 238, 253, 251, 208, 251, 230, 226, 234}));
		o.videoUrl = obj.optString(decrypt_string.decrypt(new int[]{49518, 11, 22, 30, 7, 28, 11, 49, 26, 7, 3, 11}));
		o.checksum = obj.optString(decrypt_string.decrypt(new int[]{31280, 82, 69, 68, 68, 95, 94, 111, 68, 85, 72, 68}));
		o.packageName = obj.optString(decrypt_string.decrypt(new int[]{27225, 60, 33, 45, 43, 56}));
		o.label = obj.optString(decrypt_string.decrypt(new int[]{17768, 28, 7, 9, 27, 28}));
		return o;
	}

	/**
	 * 序列化
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// On JSONException the stack trace is printed and the partly filled object is still
		// returned, so callers never see the exception.
		try {
			json.put(decrypt_string.decrypt(new int[]{26852, 145, 151, 129, 150, 187, 141, 128}), creativeId);
			json.put(decrypt_string.decrypt(new int[]{7193, 122, 118, 108, 105, 118, 119, 70, 116, 124, 109, 120, 70, 112, 125}), name);
			json.put(decrypt_string.decrypt(new int[]{19000, 77, 86, 81, 73, 77, 93, 103, 81, 92}), description);
			json.put(decrypt_string.decrypt(new int[]{39048, 236, 237, 254, 225, 235, 237, 215, 225, 236}), createTime);
			json.put(decrypt_string.decrypt(new int[]{29815, 31, 22, 4, 40, 20, 24, 2, 7, 24, 25}), enabled);
			json.put(decrypt_string.decrypt(new int[]{40774, 37, 41, 51, 54, 41, 40, 25, 53, 37, 35, 40, 35}), status);
			json.put(decrypt_string.decrypt(new int[]{53649, 229, 232, 225, 244}), type);
			json.put(decrypt_string.decrypt(new int[]{20045, 57, 37, 63, 40, 62, 37, 34, 33, 41}), expireTime);
			json.put(decrypt_string.decrypt(new int[]{58119, 116, 100, 98, 105, 98, 88, 108, 98, 126}), landingUrl);
			json.put(decrypt_string.decrypt(new int[]{55138, 3, 1, 22, 11, 20, 11, 22, 27, 61, 11, 6}), interval);
			json.put(decrypt_string.decrypt(new int[]{31194, 187, 183, 181, 175, 180, 174}), duration);
			json.put(decrypt_string.decrypt(new int[]{25342, 159, 157, 138, 151, 145, 144}), priority);
			json.put(decrypt_string.decrypt(new int[]{21838, 61, 58, 55, 34, 43}), fileSize);
			json.put(decrypt_string.decrypt(new int[]{12067, 80, 87, 66, 81, 87, 124, 87, 74, 78, 70}), coverUrl);
			json.put(decrypt_string.decrypt(new int[]{62058, 15, 18, 26, 3, 24, 15, 53, 30, 3, 7, 15}), videoUrl);
			json.put(decrypt_string.decrypt(new int[]{52463, 141, 154, 155, 155, 128, 129, 176, 155, 138, 151, 155}), checksum);
			json.put(decrypt_string.decrypt(new int[]{34738, 215, 202, 198, 192, 211}), packageName);
			json.put(decrypt_string.decrypt(new int[]{3452, 8, 19, 29, 15, 8}), label);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 序列化简要内容
	 */
	public JSONObject toBriefJson() {
		// Writes only the identifying and scheduling fields; enabled, status, priority, fileSize,
		// coverUrl, videoUrl, checksum and label are left out.
		JSONObject json = new JSONObject();
		// Same error handling as toJson: a failed put stops the remaining puts, but the object
		// built so far is returned.
		try {
			json.put(decrypt_string.decrypt(new int[]{17574, 211, 213, 195, 212, 249, 207, 194}), creativeId);
			json.put(decrypt_string.decrypt(new int[]{591, 44, 32, 58, 63, 32, 33, 16, 34, 42, 59, 46, 16, 38, 43}), name);
			json.put(decrypt_string.decrypt(new int[]{46419, 38, 61, 58, 34, 38, 54, 12, 58, 55}), description);
			json.put(decrypt_string.decrypt(new int[]{27214, 42, 43, 56, 39, 45, 43, 17, 39, 42}), createTime);
			json.put(decrypt_string.decrypt(new int[]{7631, 187, 182, 191, 170}), type);
			json.put(decrypt_string.decrypt(new int[]{28344, 203, 219, 221, 214, 221, 231, 211, 221, 193}), landingUrl);
			json.put(decrypt_string.decrypt(new int[]{45041, 144, 146, 133, 152, 135, 152, 133, 136, 174, 152, 149}), interval);
			json.put(decrypt_string.decrypt(new int[]{63577, 47, 56, 53, 44, 60}), duration);
			json.put(decrypt_string.decrypt(new int[]{10256, 100, 120, 98, 117, 99, 120, 127, 124, 116}), expireTime);
			json.put(decrypt_string.decrypt(new int[]{37127, 98, 127, 115, 117, 102}), packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Example: enabled true with duration 15 returns true. Enabled true with duration 0, the
	 * fromJson default when the key is absent, returns false. A negative duration also returns
	 * false.
	 */
	public boolean isAvailable() {
		if (enabled && duration > 0) {
			return true;
		}
		return false;
	}
}
