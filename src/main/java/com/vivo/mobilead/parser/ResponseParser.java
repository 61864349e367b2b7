package com.vivo.mobilead.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a server answer into the request's result.
 */
public interface ResponseParser {
    Object parse(JSONObject answer) throws JSONException;
}
