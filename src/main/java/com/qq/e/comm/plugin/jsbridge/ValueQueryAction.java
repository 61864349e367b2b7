/*
 * Bridge handler that answers a page's request for a list of named values by reading each one from
 * the plugin's ConfigCache. execute acts only on one fixed action name and otherwise does nothing.
 * It always returns an empty Result2, because the real answer travels back as a JsEvent dispatched
 * through the page's event sink.
 */
package com.qq.e.comm.plugin.jsbridge;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.navbar.event.Result2;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigCache;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValueQueryAction extends BaseJsHandler {
    /**
     * Passed as the second argument to every ConfigCache.getValue lookup; it is set once per
     * instance.
     */
    private String key;

    public ValueQueryAction(String key) {
        this.key = key;
    }

    @Override
    public Result2<String> execute(PageView pageView, ActionRequest request) {
        String action = request.getAction();

        if (action.equals(decrypt_string.decrypt(new int[]{14137, 94, 92, 77, 122, 86, 87, 77, 75, 86, 85, 106, 92,
                75, 79, 92, 75, 106, 92, 77, 77, 80, 87, 94, 74}))) {
            reportValues(pageView, request);
        }
        return new Result2<String>(null);
    }

    /**
     * Looks up the value of every name in the request's array and sends them back as one object.
     */
    private void reportValues(PageView pageView, ActionRequest request) {
        String error = decrypt_string.decrypt(new int[]{45762});
        try {
            JSONObject params = request.getParams();
            if (params == null) {
                pageView.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.INVALID_PARAMS, error));
                return;
            }
            // getJSONArray throws JSONException when the key is missing or is not an array, so
            // such a request gets the ERROR reply from the catch block rather than an empty
            // success.
            JSONArray keys = params.getJSONArray(decrypt_string.decrypt(new int[]{44695, 228, 242, 227, 227, 254, 249,
                    240, 228}));
            JSONObject data = new JSONObject();
            if (keys != null) {
                ConfigCache configCache = PluginManager.getInstance().getStatistics();
                JSONObject kv = new JSONObject();
                // Each name maps to its looked-up value, and a repeated name overwrites the same
                // entry. If getValue returns null, JSONObject.put removes the name instead of
                // storing it, so that name is absent from the reply.
                for (int i = 0; i < keys.length(); i++) {
                    String name = keys.getString(i);
                    kv.put(name, configCache.getValue(name, key));
                }
                data.put(decrypt_string.decrypt(new int[]{42742, 146, 151, 130, 151}), kv);
                data.put(decrypt_string.decrypt(new int[]{39475, 80, 92, 87, 86}), 0);
            }

            pageView.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.SUCCESS, data));

        } catch (JSONException e) {
            Logger2.logWarning(decrypt_string.decrypt(new int[]{28117, 150, 186, 184, 184, 186, 187, 134, 176, 167, 163,
                    188, 182, 176, 157, 180, 187, 177, 185, 176, 167}),
                    decrypt_string.decrypt(new int[]{18591, 213, 236, 240, 241, 191, 250, 231, 252, 250, 239, 235, 246,
                    240, 241, 190}));
            pageView.getEventSink().dispatch(new JsEvent(request, JsEvent.ResponseStatus.ERROR, error));
        }
    }

    public String getName() {
        return decrypt_string.decrypt(new int[]{15335, 128, 131, 147, 132, 136, 138, 138, 136, 137});
    }
}
