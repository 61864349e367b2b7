/*
 * Carries one session and a request id into the TokenCallback interface and forwards its calls to
 * ServiceRegistry.dispatch with fixed codes. A request id of -1 turns off token and event
 * forwarding, but setToken still stores the token on the session. TokenManager.getCallback builds
 * a new instance on every call.
 */
package app.env;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class PglRequestHandler implements TokenManager.TokenCallback {
    private final SessionData session;
    private final Context context;
    private final long requestId;

    PglRequestHandler(SessionData sessionData, Context context, long requestId) {
        Objects.requireNonNull(context, decrypt_string.decrypt(new int[]{}));
        this.session = sessionData;
        // Keeps the application context; requireNonNull above has already thrown a
        // NullPointerException if context was null.
        this.context = context.getApplicationContext();
        this.requestId = requestId;
    }

    @Override
    public void setToken(String str) {
        this.session.token = str;
        if (this.requestId != -1) {
            ServiceRegistry.dispatch(33554434, 0,  this.requestId, str, this.context);

        }
    }

    @Override
    public Map<String, String> fetchParams(String str, byte[] bytes) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (str == null || str.length() == 0) {
            return hashMap;
        }
        // The result is a flat array of alternating keys and values
        String[] dynamicParams = (String[]) ServiceRegistry.dispatch(33554438, 0,  this.requestId,  str,  bytes);
        // A null or odd-length result is dropped entirely, and pairs with a null member are
        // skipped, so ["a","1","b",null] gives {a=1}.
        if (dynamicParams != null && dynamicParams.length % 2 == 0) {
            for (int i = 0; i < dynamicParams.length; i += 2) {
                String keyParam = dynamicParams[i];
                String valueParam = dynamicParams[i + 1];
                if (keyParam != null && valueParam != null) {
                    hashMap.put(keyParam, valueParam);
                }
            }
        }
        return hashMap;
    }

    @Override
    public void reportEvent(String str) {
        if (this.requestId != -1 && !TextUtils.isEmpty(str)) {
            ServiceRegistry.dispatch(33554433, 0,  this.requestId, str, this.context);
        }
    }
}
