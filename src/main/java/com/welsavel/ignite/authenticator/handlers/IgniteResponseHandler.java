package com.welsavel.ignite.authenticator.handlers;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.callbacks.BroadcastCallback;
import com.welsavel.ignite.authenticator.decorator.AuthenticatorDecorator;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.listeners.internal.AuthListener;
import com.welsavel.ignite.authenticator.logger.Logger2;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * Handles the token outcome for one session. Every callback does nothing when session is null.
 */
public final class IgniteResponseHandler implements AuthListener {

    public AuthenticatorDecorator session;
    public IIgniteServiceAPI service;
    public BroadcastCallback callback;

    public IgniteResponseHandler(IIgniteServiceAPI service, AuthenticatorDecorator
            authenticatorDecorator) {
        this.session = authenticatorDecorator;
        // The broadcast callback is given this handler, so its results come back through onSuccess
        // and onError.
        callback = new BroadcastCallback(this);
        this.service = service;
    }

    @Override
    public void onSuccess(String token) {
        if (session != null) {
            String type = decrypt_string.decrypt(new int[]{65447, 238, 192, 201, 206, 211, 194, 234, 198, 201, 198,
                    192, 194, 213});

            // A null or empty token counts as a failure. The session is marked expired, nothing is
            // saved, and an error event with the empty-entity code is reported. The error log is
            // written only when a session callback exists.
            if (TextUtils.isEmpty(token)) {
                Logger2.debug(
                        decrypt_string.decrypt(new int[]{52160, 229, 179, 224, 250, 224, 175, 174, 224, 175, 174, 165,
                                224, 164, 180, 224, 165, 178, 178, 175, 178}),
                        decrypt_string.decrypt(new int[]{57710, 33, 0, 11, 42, 58, 47, 27, 26, 6, 11, 0, 26, 7, 13, 15,
                                26, 1, 28})
                );
                session.tokenExpired.set(true);
                if (session.callback != null) {
                    Logger2.error(
                            decrypt_string.decrypt(new int[]{17237, 112, 38, 117, 111, 117, 58, 59, 117, 58, 59, 48,
                                    117, 49, 33, 117, 48, 39, 39, 58, 39, 117, 111, 117, 112, 38}),
                            type,
                            decrypt_string.decrypt(new int[]{58383, 64, 97, 106, 47, 75, 91, 47, 102, 124, 47, 106, 98,
                                    127, 123, 118})
                    );
                }
                EventReporter.report(
                        EventType.RAW_ONE_DT_ERROR,
                        decrypt_string.decrypt(new int[]{43193, 220, 203, 203, 214, 203, 230, 218, 214, 221, 220}),
                        ErrorCode.ONE_DT_EMPTY_ENTITY.getValue()
                );
            } else {
                // The raw string is stored before parsing, so it is kept whatever the parser
                // returns.
                session.storage.write(token);
                session.token = session.tokenParser.parse(token);
                if(session.callback != null) {
                    // This cast requires the session callback to be an IgniteManager. Any other
                    // implementation throws ClassCastException here.
                    IgniteManager manager = (IgniteManager) session.callback;
                    Logger2.debug(
                            decrypt_string.decrypt(new int[]{37066, 239, 185, 234, 240, 234, 185, 175, 190, 190, 163,
                                    164, 173, 234, 165, 164, 175, 234, 174, 190, 234, 175, 164, 190, 163, 190, 179}),
                            type
                    );
                    // The manager and the session hold the same token object.
                    manager.authToken = session.token;
                }
            }
        }
    }

    @Override
    public void onError(String error) {
        if (session != null) {
            Logger2.debug(
                    decrypt_string.decrypt(new int[]{38460, 25, 79, 28, 6, 28, 83, 82, 28, 83, 82, 89, 28, 88, 72, 28,
                            89, 78, 78, 83, 78}),
                    decrypt_string.decrypt(new int[]{51528, 7, 38, 45, 12, 28, 9, 61, 60, 32, 45, 38, 60, 33, 43, 41,
                            60, 39, 58})
            );
            // Any error marks the token expired. Unlike the empty-token path, no event is reported
            // and nothing is saved.
            session.tokenExpired.set(true);
            if (session.callback != null) {
                Logger2.error(
                        decrypt_string.decrypt(new int[]{26609, 212, 130, 209, 203, 209, 158, 159, 209, 158, 159, 148,
                                209, 149, 133, 209, 148, 131, 131, 158, 131, 209, 203, 209, 212, 130}),
                        decrypt_string.decrypt(new int[]{60204, 101, 75, 66, 69, 88, 73, 97, 77, 66, 77, 75, 73, 94}),
                        error
                );
            }
        }
    }
}
