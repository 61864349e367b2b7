/*
 * Holds configuration values read from a JSON object. ConfigParser2 fills most fields, then
 * noAdjust is set to true unless one key holds exactly 1, so a missing key also gives true.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigInfo {
	int type;
	int subType;
	int priority;
	int depth;
	int code;

	int level;
	double ratio;
	boolean silent;
	boolean hidden;
	boolean closable;
	int duration;
	int rank;
	int mode;
	boolean enabled;
    JSONArray extraArray;
    String label;
    String text;
    boolean noAdjust;

    public ConfigInfo(JSONObject json) {
        ConfigParser2.populate(this, json);
        noAdjust = json
                .optInt(decrypt_string.decrypt(new int[] { 20793, 95, 85, 75 })) != 1;

    }
}
