/*
 * Answers a bridge query for the statistics cached under a creative id. queryState reads the id
 * from the request and returns the AdStatsCache entry for it. For a null request or an empty id it
 * instead builds an error object through fillResult, with code 1 and both style fields set to 1. A
 * single handler instance is registered under a decrypted action name and serves every call;
 * queryState is static, so it can also be called directly.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.text.TextUtils;

import com.bytedance.sdk.component.core.CallContext;
import com.bytedance.sdk.component.core.Dispatcher2;
import com.bytedance.sdk.component.core.Handler2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.loader.AdLoadManager.AdStatsCache;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadStateHandler extends Handler2<JSONObject, JSONObject> {


    public static void register(Dispatcher2 dispatcher) {
        DownloadStateHandler handler = new DownloadStateHandler();
        dispatcher.register(decrypt_string.decrypt(new int[]{48136, 111, 109, 124, 76, 103, 127, 102, 100, 103, 105, 108, 91, 124, 105, 124, 125, 123}), handler);
    }

    @Override
    public JSONObject handle(final JSONObject params, final CallContext context) throws Exception {
        return queryState(params);
    }

    /**
     * Returns one of three things: the cached stats object for a non-empty id, an error object for
     * a null request or empty id, or whatever result holds when something inside the try throws,
     * which is swallowed.
     */
    public static JSONObject queryState(JSONObject request)  {

        JSONObject result = new JSONObject();
        String tag = decrypt_string.decrypt(new int[]{4464, 55, 21, 4, 52, 31, 7, 30, 28, 31, 17, 20, 35, 4, 17, 4, 5, 3, 61, 21, 4, 24, 31, 20});
        if(request == null){
            fillResult(result, 1, decrypt_string.decrypt(new int[]{13344, 80, 65, 82, 65, 77, 83, 0, 73, 83, 0, 78, 85, 76, 76}), 1, 1);
            return result;
        }
        try {
        // optString yields an empty string for a missing key, so a request without the id reaches
        // the else branch instead of throwing.
        String creative_id = request.optString(decrypt_string.decrypt(new int[]{24942, 15, 10, 49, 10, 1, 25, 0, 49, 2, 1, 15, 10, 49, 7, 10}));
      if(!TextUtils.isEmpty(creative_id)){
          LogUtils.d(tag, decrypt_string.decrypt(new int[]{35261, 250, 216, 201, 249, 210, 202, 211, 209, 210, 220, 217, 238, 201, 220, 201, 200, 206, 240, 216, 201, 213, 210, 217, 157, 220, 211, 220, 209, 196, 206, 212, 206, 247, 206, 210, 211, 157, 217, 210, 202, 211, 209, 210, 220, 217, 244, 217, 157}) + creative_id);
          // Both the lookup and the log line that follows run inside the try, so anything they
          // throw ends up in the catch, and the still-empty result is returned.
          JSONObject creativeStats = AdStatsCache.getStats(creative_id);
          LogUtils.d(tag, decrypt_string.decrypt(new int[]{50875, 252, 222, 207, 255, 212, 204, 213, 215, 212, 218, 223, 232, 207, 218, 207, 206, 200, 246, 222, 207, 211, 212, 223, 155, 218, 213, 218, 215, 194, 200, 210, 200, 241, 200, 212, 213, 155, 223, 212, 204, 213, 215, 212, 218, 223, 241, 200, 212, 213, 155}) + creativeStats.toString());
          // The cached object itself becomes the answer, rather than result, so callers see
          // exactly the keys the cache stores.
          return creativeStats;
      }else {

          fillResult(result, 1, decrypt_string.decrypt(new int[]{5556, 213, 208, 235, 208, 219, 195, 218, 235, 216, 219, 213, 208, 235, 221, 208, 148, 221, 199, 148, 218, 193, 216, 216}), 1, 1);
      }
  } catch (Throwable t){
      // 出错时返回当前结果
  }

        return result;

    }



    /**
     * Writes the code, the message and the two style values under decrypted keys. A null result is
     * ignored. If a put fails, the message is logged and the keys already written stay in place.
     */
    private static void fillResult(JSONObject result, int code, String msg, int style_type, int style_code) {
        if(result == null) return;
        String tag = decrypt_string.decrypt(new int[]{62754, 101, 71, 86, 102, 77, 85, 76, 78, 77, 67, 70, 113, 86, 67, 86, 87, 81, 111, 71, 86, 74, 77, 70});
        try {
            result.put(decrypt_string.decrypt(new int[]{55003, 184, 180, 191, 190}), code);
            result.put(decrypt_string.decrypt(new int[]{39493, 38, 42, 33, 32, 8, 54, 34}), msg);
            result.put(decrypt_string.decrypt(new int[]{22029, 105, 98, 122, 99, 97, 98, 108, 105, 94, 121, 108, 121, 120, 126}), style_type);
            result.put(decrypt_string.decrypt(new int[]{11254, 146, 153, 129, 152, 154, 153, 151, 146, 166, 132, 153, 149, 147, 133, 133, 164, 151, 130, 147}), style_code);
        } catch (Exception e) {
            LogUtils.d(tag, msg);
        }
    }

}
