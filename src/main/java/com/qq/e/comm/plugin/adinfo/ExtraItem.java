/*
 * Wraps one title and link pair read from JSON. parseList turns the array under one key into a
 * list of these items.
 */
package com.qq.e.comm.plugin.adinfo;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtraItem {
	String title;
	String link;

	public ExtraItem(JSONObject json) {
		ExtraItemParser.populate(this, json);
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	/**
	 * Returns null, not an empty list, when the array is missing or has no elements. For
	 * non-object entries optJSONObject returns null, which JSONObject.NULL.equals treats as equal,
	 * so those entries are skipped and the list may end up empty.
	 */
	public static List<ExtraItem> parseList(JSONObject json) {
		List<ExtraItem> list = null;
		JSONArray array = json.optJSONArray(decrypt_string.decrypt(new int[] { 64680, 197, 201, 220, 205, 218, 193, 201, 196, 219 }));
		if (array != null) {
			int count = array.length();
			if (count > 0) {
				list = new ArrayList<ExtraItem>(count);
				for (int i = 0; i < count; ++i) {
					final JSONObject opt = array.optJSONObject(i);
					if (!JSONObject.NULL.equals(opt)) {
						list.add(new ExtraItem(opt));
					}
				}
			}
		}
		return list;
	}
}
