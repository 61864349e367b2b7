/*
 * Older bridge handler that handles URIs only; handleMessage always returns success with no data.
 * handleUri first calls the page's fixed function, then parses the URI and runs the Action
 * registered under the request's action. When no Action matches, it sends a NOT_FOUND event. It
 * never consults the processor registry, and any throwable during handling is caught and logged.
 */
package com.qq.e.comm.plugin.navbar.event;

import android.net.Uri;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.UriUtil;
import com.qq.e.comm.plugin.cache5.HandlerContext;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.jsbridge.Action;

@Deprecated
public class LegacyUriHandler extends AbstractUriHandler {

    /**
     * Held only to be returned by getHandlerContext; nothing else in this class reads it.
     */
    private final HandlerContext handlerContext;

    public LegacyUriHandler(PageView host, HandlerContext handlerContext) {
        super(host);
        this.handlerContext = handlerContext;
    }

    public HandlerContext getHandlerContext() {
        return handlerContext;
    }

    @Override
    public Result2<String> handleMessage(String source) {
        return new Result2<>(null);
    }

    @Override
    public void handleUri(String uri) {
        // Runs before the support check, so even rejected or malformed URIs cause the no-argument
        // call.
        callJs();
        try {
            Uri src = Uri.parse(uri);
            if (!UriUtil.isSupportedUri(src)) {
                return;
            }

            ActionRequest request = parseRequest(src);
            // Null covers a path that does not match and params that are not JSON; both cases are
            // logged and dropped without telling the page.
            if (request == null) {
                Logger2.logInfo(String.format(decrypt_string.decrypt(new int[]{32171,251,202,217,216,206,225,248,249,206,218,222,206,216,223,249,206,223,222,217,197,139,229,222,199,199,135,217,206,218,254,217,199,150,142,216}), uri));
                return;
            }

            Action action = this.actions.find(request.getAction());
            if (action != null) {
                action.execute(host, request);
                return;
            }

            JsEvent event = new JsEvent(request, JsEvent.ResponseStatus.NOT_FOUND, decrypt_string.decrypt(new int[]{1495,191,182,185,179,187,178,165,247,185,184,163,247,177,184,162,185,179,249}));
            dispatch(event);
        } catch (Throwable t) {
            Logger2.logException(String.format(decrypt_string.decrypt(new int[]{57804,137,180,175,169,188,184,165,163,162,155,164,165,160,169,132,173,162,168,160,169,134,159,158,169,189,185,169,191,184,224,190,169,189,153,190,160,241,233,191}), uri), t);
        }
    }
}
