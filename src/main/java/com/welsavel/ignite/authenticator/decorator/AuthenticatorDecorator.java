/*
 * Gets and keeps an auth token for a wrapped Ignite session, and can ask the bound service for an
 * odt property. fetchToken reads the encrypted store only when no token is held. It passes a
 * still-valid token to the manager, or sets tokenExpired when the token has lapsed. It then either
 * registers the broadcast receiver or connects the session. onSessionUpdate uses tokenExpired to
 * send one requestOdtProperty call through a cached IgniteResponseHandler. destroy detaches the
 * registrar, the handler and the callback before the base class tears down.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthToken;
import com.welsavel.ignite.authenticator.AuthenticatorListener;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.callbacks.BroadcastCallback;
import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.handlers.IgniteResponseHandler;
import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.authenticator.logger.ILogger;
import com.welsavel.ignite.authenticator.logger.Logger;
import com.welsavel.ignite.authenticator.parsers.TokenParser;
import com.welsavel.ignite.authenticator.receiver.AuthBroadcastReceiver;
import com.welsavel.ignite.authenticator.utils.events.ErrorEventParams;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;
import com.welsavel.ignite.encryption.storage.EncryptedPreferenceStore;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.NoSuchPaddingException;

/**
 * Connection state, session key and session id all come from the wrapped session; this class adds
 * token caching and the odt request.
 */
public final class AuthenticatorDecorator extends BaseServiceDecorator {

    /**
     * When true, fetchToken connects the session instead of registering the receiver, and
     * onServiceConnected forwards to the base class even if the session is not connected.
     */
    public boolean keepAlive = false;
    /**
     * Only the second constructor can set this, and only then is odtReceiverRegistrar created.
     */
    public boolean odtEnabled  = false;

    /**
     * Null unless odtEnabled was true at construction, and set back to null by destroy; fetchToken
     * reports a failure when odtEnabled is set but this is null.
     */
    public AuthenticatorListener odtReceiverRegistrar;

    /**
     * Must be an IgniteManager when not null, because fetchToken casts it to write the token;
     * destroy clears it.
     */
    public ManagerCallback callback;

    public final TokenParser tokenParser;
    public final EncryptedPreferenceStore storage;
    /**
     * Built by requestOdtProperty and rebuilt whenever the session returns a different service
     * object; destroy detaches it.
     */
    public IgniteResponseHandler requestHandler;
    /**
     * Filled from storage by fetchToken whenever it is null, even if the stored token has already
     * expired.
     */
    public AuthToken token;

    /**
     * fetchToken sets this when the stored token has lapsed; onSessionUpdate clears it with
     * compareAndSet, so each setting triggers at most one odt request.
     */
    public final AtomicBoolean tokenExpired = new AtomicBoolean(false);

    /**
     * odtEnabled stays false here, so no receiver registrar is created; the encrypted store is
     * bound to the session's context.
     */
    public AuthenticatorDecorator(IgniteSession session, boolean keepAlive,
                                  AuthenticationServiceListener listener, ManagerCallback callback) {
        super(session, listener);
        this.callback = callback;
        this.keepAlive = keepAlive;
        this.tokenParser   = new TokenParser();
        this.storage       = new EncryptedPreferenceStore(session.getContext());
    }

    public AuthenticatorDecorator(IgniteSession session, boolean keepAlive,
                                  boolean odtEnabled, AuthenticationServiceListener listener,
                                  ManagerCallback callback) {
        // Delegating first sets the callback, parser and storage before the registrar is built,
        // since the registrar is given this decorator.
        this(session, keepAlive, listener, callback);
        this.odtEnabled = odtEnabled;
        if (this.odtEnabled) {
            this.odtReceiverRegistrar = new AuthenticatorListener(getContext(), this, this);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The connection state is read once at bind time; a session that is not connected tells
        // the listener that odt is unsupported.
        boolean isConnected = session.isConnected();
        if (!isConnected && this.listener != null) {
            this.listener.onOdtUnsupported();
        }
        // The receiver is registered only when odt is on and the session is connected.
        if (this.odtReceiverRegistrar != null && session.isConnected() && odtEnabled) {
            this.odtReceiverRegistrar.register();
        }
        // With neither a connection nor keepAlive, the base class never sees the binding.
        if (isConnected || keepAlive) {
            super.onServiceConnected(name, service);
        }
    }

    @Override
    public final void onSessionUpdate(String sessionKey) {
        // The base class handles the new key first; the odt request then fires only for a
        // connected, odt-enabled session whose token was found expired.
        super.onSessionUpdate(sessionKey);
        if (session.isOdtEnabled() && session.isConnected() && tokenExpired.compareAndSet(true, false)) {
            this.requestOdtProperty();
        }
    }

    @Override
    public final void destroy() {
        // Dropping the callback first stops fetchToken from passing tokens to the manager after
        // teardown.
        this.callback = null;
        AuthenticatorListener registrar = this.odtReceiverRegistrar;
        if (registrar != null) {
            AuthBroadcastReceiver receiver = registrar.receiver;
            // Unregisters only while the receiver reports it is registered, because Android's
            // unregisterReceiver throws for a receiver that is not registered.
            if (receiver.registered) {
                registrar.context.unregisterReceiver(receiver);
                registrar.receiver.registered = false;
            }
            AuthBroadcastReceiver currentReceiver = registrar.receiver;
            if (currentReceiver != null) {
                currentReceiver.listener = null;
                registrar.receiver = null;
            }
            // Clearing the registrar's back references releases this decorator and the context it
            // held.
            registrar.decorator = null;
            registrar.context = null;
            registrar.tokenManager = null;
            this.odtReceiverRegistrar = null;
        }
        IgniteResponseHandler handler = this.requestHandler;
        if (handler != null) {
            BroadcastCallback handlerCallback = handler.callback;
            if (handlerCallback != null) {
                // The listeners on the handler's callback are cleared before it is dropped, so a
                // late service reply reaches none of them.
                handlerCallback.listeners.clear();
                handler.callback = null;
            }
            handler.service = null;
            handler.session = null;
            this.requestHandler = null;
        }
        // Base teardown runs last, after both helpers are detached.
        super.destroy();
    }

    /** Whether a token has been read or received (AuthBroadcastReceiver asks before clearing it). */
    public final boolean hasToken() {
        return token != null;
    }

    /** Forgets the token and the stored copy, so the next fetch cannot hand it out again. */
    public final void clearToken() {
        token = null;
        storage.prefs.edit().clear().apply();
    }

    @Override
    public final String getSessionKey() {
        // The key is returned only when the wrapped session is itself a BaseServiceDecorator; any
        // other session yields null.
        if (session instanceof BaseServiceDecorator) {
            return session.getSessionKey();
        }
        return null;
    }

    @Override
    public final void reconnect() {
        // Reconnecting reruns the whole token path; with a token already held, it skips storage
        // and goes straight to the odt and connect checks.
        fetchToken();
    }

    @Override
    public final void fetchToken() {
        // Storage is consulted only when no token is held.
        boolean noToken = token == null;
        String tag = decrypt_string.decrypt(new int[]{51947, 164, 133, 142, 175, 191, 170, 158, 159, 131, 142, 133, 159,
                130, 136, 138, 159, 132, 153});
        if (noToken) {
            ILogger logger = Logger.INSTANCE.logger;
            if (logger != null) {
                Object[] os = {tag};
                logger.i(decrypt_string.decrypt(new int[]{11955, 150, 192, 147, 137, 147, 218, 221, 218, 199, 218, 210, 223,
                        218, 201, 218, 221, 212, 147, 221, 214, 196, 147, 250, 212, 221, 218, 199, 214, 147, 210, 198,
                        199, 219, 214, 221, 199, 218, 208, 210, 199, 218, 220, 221, 147, 192, 214, 192, 192, 218, 220,
                        221}), os);
            }

            try {
                // Encryption setup failures are reported as events and not rethrown, so the stored
                // read below still runs.
                storage.encryptor.initialize();
            } catch (InvalidAlgorithmParameterException | UnrecoverableEntryException | IOException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException | NoSuchPaddingException | KeyStoreException | InvalidKeyException e) {
                EventReporter.report(EventType.ENCRYPTION_EXCEPTION,
                        ErrorEventParams.collectErrorDetails(e, ErrorCode.FAILED_INIT_ENCRYPTION));
            } catch (Exception e) {
                EventReporter.report(EventType.ENCRYPTION_EXCEPTION,
                        ErrorEventParams.collectErrorDetails(e, ErrorCode.FAILED_INIT_ENCRYPTION));
            }
            String rawToken = storage.read();
            AuthToken parsedToken = token = TokenParser.parse(rawToken);
            // Expiry is compared in whole seconds: with currentTimeMillis at 5999, now is 5, so an
            // expiry of 6 is still valid and an expiry of 5 counts as expired.
            long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

            // A stored token that is still valid is handed to the manager; otherwise a new one is requested later
            if (parsedToken.expiry > now) {
                Object[] os = {tag};
                Logger.debug(decrypt_string.decrypt(new int[]{63126, 179, 229,
                        182, 172, 182, 217, 248, 243, 182, 210, 194, 182, 228, 243, 229, 249, 250, 224, 243, 242, 182,
                        240, 228, 249, 251, 182, 245, 247, 245, 254, 243}), os);

                AuthToken newToken = token;
                ManagerCallback managerCallback = this.callback;
                if (managerCallback != null) {
                    // The token is handed over by writing the manager's authToken field directly.
                    IgniteManager manager = (IgniteManager) managerCallback;
                    Object[] managerArgs = {decrypt_string.decrypt(new int[]{63634, 219, 245, 252, 251, 230, 247, 223, 243, 252,
                            243, 245, 247, 224})};
                    Logger.debug(decrypt_string.decrypt(new int[]{11563, 14, 88,
                            11, 17, 11, 88, 78, 95, 95, 66, 69, 76, 11, 68, 69, 78, 11, 79, 95, 11, 78, 69, 95, 66, 95,
                            82}), managerArgs);
                    manager.authToken = newToken;
                }
            } else {
                // The odt request waits for the next onSessionUpdate on a connected, odt-enabled
                // session.
                tokenExpired.set(true);
            }
        }

        // With odt on but no registrar, as after destroy, the failure is reported and neither
        // registration nor connect takes place.
        if (odtEnabled && odtReceiverRegistrar == null) {
            Object[] os = {tag};
            Logger.error(decrypt_string.decrypt(new int[]{65233, 244, 162, 241,
                    235, 241, 164, 191, 176, 179, 189, 180, 241, 165, 190, 241, 176, 164, 165, 185, 180, 191, 165, 184,
                    178, 176, 165, 180, 235, 241, 176, 164, 165, 185, 180, 191, 165, 184, 178, 176, 165, 190, 163, 241,
                    181, 180, 162, 165, 163, 190, 168, 180, 181}), os);
            notifyFailure(decrypt_string.decrypt(new int[]{5460, 1, 58, 53, 54, 56, 49, 116, 32, 59, 116, 53, 33, 32, 60, 49, 58,
                    32, 61, 55, 53, 32, 49, 110, 116, 53, 33, 32, 60, 49, 58, 32, 61, 55, 53, 32, 59, 38, 116, 48, 49,
                    39, 32, 38, 59, 45, 49, 48}));
            return;
        }

        // Without keepAlive and with no expired flag set, only the receiver is registered, and
        // only when odt is on. Otherwise the session is connected. The flag may remain set from an
        // earlier call that found the token expired.
        if (!this.keepAlive && !tokenExpired.get()) {
            if (odtEnabled) {
                this.odtReceiverRegistrar.register();
            }
        } else {
            ILogger logger = Logger.INSTANCE.logger;
            if (logger != null) {
                Object[] os = {tag};
                logger.i(decrypt_string.decrypt(new int[]{54369, 68, 18, 65, 91, 65, 22, 8, 13, 13, 65, 21, 19, 24, 65, 21,
                        14, 65, 0, 20, 21, 9, 4, 15, 21, 8, 2, 0, 21, 4, 65, 22, 8, 21, 9, 65, 40, 6, 15, 8, 21, 4, 65,
                        8, 7, 65, 5, 8, 5, 15, 70, 21, 65, 5, 14, 15, 4, 65, 24, 4, 21}), os);
            }
            this.session.connect();
        }
    }

    @Override
    public final String getSessionId() {
        if (session instanceof BaseServiceDecorator) {
            return session.getSessionId();
        }
        return null;
    }

    @Override
    public final boolean isConnected() {
        return session.isConnected();
    }

    public final void requestOdtProperty() {
        // Requires a bound service API and a non-empty session token; if either is missing, the
        // method reports an event, logs an error and returns without making a request.
        IIgniteServiceAPI service = this.session.getApi();
        String strContext = decrypt_string.decrypt(new int[]{2620, 89, 78, 78, 83, 78, 99, 95, 83, 88, 89});
        String tag = decrypt_string.decrypt(new int[]{47384, 87, 118, 125, 92, 76, 89, 109, 108, 112, 125, 118, 108, 113,
                123, 121, 108, 119, 106});
        if (service == null) {
            Object[] os = {tag};
            Logger.error(decrypt_string.decrypt(new int[]{27286, 179, 229, 182,
                    172, 182, 229, 243, 228, 224, 255, 245, 243, 182, 255, 229, 182, 227, 248, 247, 224, 247, 255, 250,
                    247, 244, 250, 243}), os);
            EventReporter.report(EventType.ONE_DT_REQUEST_ERROR,
                    strContext, ErrorCode.IGNITE_SERVICE_UNAVAILABLE.getDescription());
            return;
        }

        // The handler is created once and reused while the service stays the same. The call below
        // goes through handler.api, not through the service fetched above.
        if (this.requestHandler == null || this.requestHandler.service != service) {
            this.requestHandler = new IgniteResponseHandler(service, this);
        }

        // The handler is already built before this check, so an empty session token still leaves a
        // handler cached for later calls.
        if (TextUtils.isEmpty(this.session.getSessionToken())) {
            EventReporter.report(EventType.ONE_DT_REQUEST_ERROR,
                    strContext, ErrorCode.IGNITE_SERVICE_INVALID_SESSION.getDescription());
            Object[] os = {tag};
            Logger.error(decrypt_string.decrypt(new int[]{11671, 178, 228, 183,
                    173, 183, 228, 242, 229, 225, 254, 244, 242, 183, 228, 242, 228, 228, 254, 248, 249, 183, 254, 228,
                    183, 226, 249, 246, 225, 246, 254, 251, 246, 245, 251, 242}), os);
            return;
        }

        IgniteResponseHandler handler = this.requestHandler;
        String sessionToken = this.session.getSessionToken();
        try {
            // The session token travels in the params bundle. The result bundle starts empty and
            // is not read afterwards; the handler's callback is passed along for the reply.
            Bundle params = new Bundle();
            params.putString(decrypt_string.decrypt(new int[]{49428, 119, 120, 125, 113, 122, 96, 64, 123, 127, 113, 122}),
                    sessionToken);
            IIgniteServiceAPI api = handler.service;
            Bundle result = new Bundle();
            api.getProperty(decrypt_string.decrypt(new int[]{33804, 99, 98, 105, 104, 120, 101, 104}),
                    params, result, handler.callback);
        } catch (RemoteException e) {
            EventReporter.report(EventType.ONE_DT_REQUEST_ERROR, e);
            Object[] os = {decrypt_string.decrypt(new int[]{28796, 51, 18, 25, 56, 40, 44, 14, 19, 12, 25, 14, 8, 5, 52, 29,
                    18, 24, 16, 25, 14}), e.toString()};
            Logger.error(decrypt_string.decrypt(new int[]{58973, 120, 46, 125, 103,
                    125, 47, 56, 44, 40, 56, 46, 41, 125, 59, 60, 52, 49, 56, 57, 125, 103, 125, 120, 46}), os);
        }
    }
}
