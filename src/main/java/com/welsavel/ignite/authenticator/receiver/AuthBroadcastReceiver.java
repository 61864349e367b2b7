/*
 * Reacts to one broadcast action by reading a JSON array of names from an extra and checking
 * whether any entry matches one fixed name, ignoring case. The receiver holds an InternalListener
 * that it casts to AuthenticatorListener to reach its tokenManager and optional decorator. On a
 * match with a token held, the decorator's tokenExpired flag is raised and the token is cleared.
 * On a match with no token held, the decorator is asked to request the property again. Malformed
 * JSON is reported as an event and changes nothing.
 */
package com.welsavel.ignite.authenticator.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthenticatorListener;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.InternalListener;
import com.welsavel.ignite.authenticator.logger.Logger2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives the watched broadcast action and, when the property list it carries contains the watched entry,
 * either marks the token as expired and clears it or asks the decorator to request the property again.
 */
public final class AuthBroadcastReceiver extends BroadcastReceiver {

    /**
     * The cast in onReceive requires this to be an AuthenticatorListener at runtime. A null
     * listener makes onReceive stop after the first log call.
     */
    public InternalListener listener;

    public boolean registered = false;

    public AuthBroadcastReceiver(InternalListener inner) {
        listener = inner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action may be null. The comparison is written as constant.equals(action), so a null
        // action simply fails to match.
        String action = intent.getAction();
        if (decrypt_string.decrypt(new int[]{62813, 62, 50, 48, 115, 57, 41, 115, 52, 58, 51, 52, 41, 56, 115, 46, 56,
                47, 43, 52, 62, 56, 115, 60, 62, 41, 52, 50, 51, 115, 13, 15, 18, 13, 24, 15, 9, 4, 2, 30, 21, 28, 19,
                26, 24, 25}).equals(action)) {
            Logger2.log(decrypt_string.decrypt(new int[]{22262, 211, 133, 214, 204, 214, 148, 132, 153, 151, 146, 149,
                    151, 133, 130, 214, 132, 147, 149, 147, 159, 128, 147, 146}),
                    new Object[]{decrypt_string.decrypt(new int[]{14403, 19, 49, 44, 51, 38, 49, 55, 58, 0, 43, 34, 45,
                            36, 38, 17, 38, 32, 38, 42, 53, 38, 49})});
            // The extra is expected to hold a JSON array as a string. A missing extra (null) skips
            // all further work.
            String keyList = intent.getStringExtra(decrypt_string.decrypt(new int[]{46471, 215, 213, 200, 215, 194,
                    213, 211, 206, 194, 212, 216, 196, 207, 198, 201, 192, 194, 195}));
            if (keyList != null && listener != null) {
                // The cast runs only after the null checks. A listener of another InternalListener
                // type would throw ClassCastException here.
                AuthenticatorListener authenticatorListener = (AuthenticatorListener) listener;
                boolean found = false;
                try {
                    JSONArray jsonArray = new JSONArray(keyList);
                    // The loop stops at the first match, and comparison ignores case, so "ABC" and
                    // "abc" both count as a match.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String keyName = decrypt_string.decrypt(new int[]{45124, 0, 16, 13, 0});
                        if (keyName.equalsIgnoreCase(jsonArray.getString(i))) {
                            found = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure always leaves found false, because found is set only
                    // immediately before breaking out of the loop.
                    EventReporter.reportError(
                        EventType.ONE_DT_BROADCAST_ERROR, e);
                }
                if (found) {
                    String message = decrypt_string.decrypt(new int[]{20843, 36, 5, 14, 47, 63, 59, 25, 4, 27, 14, 25,
                            31, 18, 60, 10, 31, 8, 3, 15, 4, 12});
                    Logger2.log(decrypt_string.decrypt(new int[]{41748, 49, 103, 52, 46, 52, 123, 122, 68, 102, 123,
                            100, 113, 102, 96, 125, 113, 103, 87, 124, 117, 122, 115, 113, 112}), new Object[]{message});
                    // hasToken chooses between expiring the current token and asking for the
                    // property again.
                    if (authenticatorListener.tokenManager.hasToken()) {
                        Logger2.log(decrypt_string.decrypt(new int[]{55311, 42, 124, 47, 53, 47, 96, 97, 95, 125, 96,
                                127, 106, 125, 123, 102, 106, 124, 76, 103, 110, 97, 104, 106, 107, 53, 47, 120, 102, 99,
                                99, 47, 125, 106, 108, 96, 97, 97, 106, 108, 123}), new Object[]{message});
                        if (authenticatorListener.decorator != null) {
                            Logger2.log(decrypt_string.decrypt(new int[]{4076, 201, 159, 204, 214, 204, 131, 130, 137,
                                    204, 136, 152, 204, 158, 137, 138, 158, 137, 159, 132, 204, 158, 137, 157, 153, 133,
                                    158, 137, 136}),
                                    new Object[]{decrypt_string.decrypt(new int[]{163, 236, 205, 198, 231, 247, 226, 214,
                                            215, 203, 198, 205, 215, 202, 192, 194, 215, 204, 209})});
                            // The flag is raised before clearToken runs. With no decorator, the
                            // token is still cleared without being marked expired.
                            authenticatorListener.decorator.tokenExpired.set(true);
                        }
                        authenticatorListener.tokenManager.clearToken();
                    } else if (authenticatorListener.decorator != null) {
                        // With neither a token nor a decorator, a matching broadcast has no
                        // effect.
                        authenticatorListener.decorator.requestOdtProperty();
                    }
                }
            }
        }
    }
}
