/*
 * Holds one call from the page, read out of its JSON into action, data, method and callback id.
 * JsBridgeWebView uses the data and callback id to act on the call and to address its reply.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class JsCallPayload {
	private String action;
	private String callbackId;
	private String method;
	private JSONObject data;

	/**
	 * Each field is read under its own fixed key, so a key that is missing leaves whatever value
	 * JsonParserUtil returns for it.
	 */
	public JsCallPayload(JSONObject obj) {
		action = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{54952,206,221,198,203}), obj);
		data = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{64686,222,207,220,207,195,221}), obj);

		method = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{5757,34,34,16,14,26,34,9,4,13,24}), obj);
		callbackId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{52687,144,144,172,174,163,163,173,174,172,164,144,166,171}), obj);
	}

	public String getCallbackId() {
		return callbackId;
	}

	public JSONObject getData() {
		return data;
	}

	/**
	 * Lists all four fields in one string, quoting the action, callback id and method.
	 */
	@Override
	public String toString() {
		return decrypt_string.decrypt(new int[]{32288,106,65,86,65,115,67,82,73,80,84,109,69,83,83,65,71,69,91,70,
                85,78,67,29,7}) + action + '\'' +
				decrypt_string.decrypt(new int[]{40328,164,168,248,233,250,233,229,251,181}) + data +
				decrypt_string.decrypt(new int[]{4750,162,174,237,239,226,226,236,239,237,229,199,234,179,169}) + callbackId + '\'' +
				decrypt_string.decrypt(new int[]{29482,6,10,71,89,77,126,83,90,79,23,13}) + method + '\'' +
				'}';
	}
}
