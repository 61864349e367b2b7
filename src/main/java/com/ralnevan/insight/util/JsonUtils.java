/*
 * Provides null-tolerant helpers over org.json: walking a key path through nested objects, reading
 * a typed value at its end, and converting, merging, testing and trimming objects and arrays. The
 * three typed getters call getParentByPath to reach the object that holds the last key. They then
 * read that key with an opt method and log the key and value through Logger2. Several helpers map
 * null input to null, a default or an empty result instead of throwing.
 */
package com.ralnevan.insight.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public final class JsonUtils {
    /**
     * Follows every key except the last: for path a,b,c it returns the object at a.b and leaves c
     * to the caller, and with a single key it returns json itself. The error log for a null root
     * attaches a new RuntimeException to record the calling stack.
     */
    public static JSONObject getParentByPath(JSONObject json, String... path) {
        if (json == null) {
            Logger2.logErrorWithMessage(decrypt_string.decrypt(new int[]{49335,253,228,248,249,226,195,222,219}), decrypt_string.decrypt(new int[]{24241,212,195,195,145,214,212,197,145,251,194,222,223,247,195,222,220,225,208,195,212,223,197,139,145,223,196,221,221,145,219,194,222,223}), new RuntimeException());
            return null;
        }
        for(int i = 0; i < path.length - 1; ++i){
            json = json.optJSONObject(path[i]);
            // A missing key and a non-object value both stop the walk and are logged at info
            // level.
            if(json == null){
                Logger2.logInfoWithMessage(decrypt_string.decrypt(new int[]{49335,253,228,248,249,226,195,222,219}), decrypt_string.decrypt(new int[]{64372,17,6,6,84,19,17,0,84,30,7,27,26,78,84,26,27,0,84,18,27,1,26,16,84,26,27,16,17,78}) + path[i]);
                return null;
            }
        }
        return json;
    }

    /**
     * Callers must pass at least one key, because path[path.length - 1] is read. A missing last
     * key yields optString's empty string rather than null, so null means only that the path
     * failed.
     */
    public static String optStringByPath(JSONObject json, String... path) {
        json = getParentByPath(json, path);
        if(json == null){
            return null;
        }
        String result = json.optString(path[path.length - 1]);
        String info = decrypt_string.decrypt(new int[]{30233,119,118,107,116,120,117,57,126,124,109,57,122,118,119,127,112,126,88,107,107,120,96,35,57}) + path[path.length - 1] + decrypt_string.decrypt(new int[]{57149,29,7,29}) + result;
        Logger2.logInfoWithMessage(decrypt_string.decrypt(new int[]{31100,61,12,17,63,19,18,26,21,27}), info);
        return result;
    }

    public static int optIntByPath(JSONObject jsonObject,int def,String...path){
        jsonObject = getParentByPath(jsonObject,path);
        if(jsonObject == null){
            return def;
        }
        // def is returned both when the path fails and when the last key is missing or cannot be
        // converted to int.
        int result = jsonObject.optInt(path[path.length - 1],def);
        String info = decrypt_string.decrypt(new int[]{44510,176,177,172,179,191,178,254,185,187,170,254,180,173,177,176,151,176,170,228,254}) + path[path.length - 1] + decrypt_string.decrypt(new int[]{6774,86,76,86}) + result;
        Logger2.logInfoWithMessage(decrypt_string.decrypt(new int[]{5888,74,83,79,78,85,116,105,108}), info);
        return result;
    }

    public static JSONArray optJsonArrayByPath(JSONObject json, String... path) {
        json = getParentByPath(json, path);
        if(json == null){
            return null;
        }
        // The result is null for a missing key or a non-array value, and the log message then
        // shows null.
        JSONArray result = json.optJSONArray(path[path.length - 1]);
        String info = decrypt_string.decrypt(new int[]{5445,43,42,55,40,36,41,101,34,32,49,101,38,42,43,35,44,34,4,55,55,36,60,127,101}) + path[path.length - 1] + decrypt_string.decrypt(new int[]{46647,23,13,23}) + result;
        Logger2.logInfoWithMessage(decrypt_string.decrypt(new int[]{39830,215,230,251,213,249,248,240,255,241}), info);
        return result;
    }

    /**
     * Makes a shallow copy: nested objects and arrays stay as JSONObject and JSONArray values, and
     * JSON null stays JSONObject.NULL.
     */
    public static HashMap<String, Object> jsonToMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            map.put(key, json.opt(key));
        }

        return map;
    }

    /**
     * Keys already in target keep their value. from must be non-null because keys() is read
     * outside the try, and an exception during the loop leaves the earlier keys merged.
     */
    public static void mergeJsonMissing(JSONObject target, JSONObject from) {
        Iterator<String> iterator = from.keys();
        try {
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!target.has(key)) {
                    target.put(key, from.opt(key));
                }
            }
        } catch (Throwable e) {
        }
    }

    public static boolean isEmptyJsonArray(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmptyJsonObject(JSONObject object) {
        return object == null || object.length() == 0;
    }

    /**
     * Also true when the key is missing or holds a non-array value, since optJSONArray then
     * returns null.
     */
    public static boolean isEmptyJsonField(JSONObject object, String key) {
        return isEmptyJsonObject(object) || isEmptyJsonArray(object.optJSONArray(key));
    }

    public static JSONArray toJsonArray(String[] array) {
        if (array == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (String key : array) {
            jsonArray.put(key);
        }

        return jsonArray;
    }

    /**
     * Keeps the first head elements and the last consume ones; for example, length 10, head 2,
     * consume 3 gives indices 0, 1, 7, 8, 9. When the array has no more than head + consume
     * elements, the same instance is returned rather than a copy.
     */
    public static JSONArray sliceJsonArray(int head, int consume, JSONArray array) {
        if (array.length() <= head + consume) {
            return array;
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < head; i++) {
            jsonArray.put(array.opt(i));
        }

        for (int i = head; i < head + consume; i++) {
            // As i rises from head, the index array.length - (head + consume - i) walks the final
            // consume slots in order.
            jsonArray.put(array.opt(array.length() - (head + consume - i)));
        }

        return jsonArray;
    }

    /**
     * A map as a JSON object; an empty object for null.
     */
    public static JSONObject toJson(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }
}
