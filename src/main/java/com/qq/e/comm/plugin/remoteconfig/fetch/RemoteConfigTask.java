/*
 * Exposes a named Action that reads a URL from the request parameters and runs HttpFetchTask on
 * the shared thread pool. The resulting JSON is dispatched back to the page's event sink as a
 * completed event.
 */
package com.qq.e.comm.plugin.remoteconfig.fetch;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import org.json.JSONObject;

public class RemoteConfigTask extends Action {

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{38966, 68, 83, 71, 67, 83, 69, 66, 116, 79, 117, 83, 90, 90, 67, 90, 87,
                68, 120, 83, 66, 65, 89, 68, 93});
    }

    @Override
    public void execute(PageView view, ActionRequest request) {
        final EventSink sink = view.getEventSink();
        fetch(sink, request);
    }

    private void fetch(final EventSink sink, final ActionRequest request) {
        // optString yields an empty string when the parameter is absent; HttpFetchTask then fails
        // URL parsing and reports code 1.
        String url = request.getParams().optString(decrypt_string.decrypt(new int[]{27106, 151, 144, 142}));

        // Returns at once; the callback fires later on the pool thread.
        ThreadPools.sharedThreadPool.submit(new HttpFetchTask(url, new HttpFetchTask.ResultCallback() {
            @Override
            public void onResult(JSONObject json) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{13607, 100, 66, 75, 75, 82, 75, 70, 85, 105, 66, 83,
                        117, 66, 86, 82, 66, 84, 83, 111, 70, 73, 67, 75, 66, 85, 7, 85, 66, 84, 82, 75, 83, 7}) + json,
                        new Object[0]);
                // The original request is passed so the event is paired with its call; the status
                // is COMPLETED even when the JSON holds a failure code.
                sink.dispatch(new JsEvent(request, JsEvent.ResponseStatus.COMPLETED, json));
            }
        }));

    }

}
