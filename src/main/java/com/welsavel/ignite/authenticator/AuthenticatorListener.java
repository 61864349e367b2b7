package com.welsavel.ignite.authenticator;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.decorator.AuthenticatorDecorator;
import com.welsavel.ignite.authenticator.listeners.internal.InternalListener;
import com.welsavel.ignite.authenticator.receiver.AuthBroadcastReceiver;

/**
 * Registers AuthBroadcastReceiver for the Ignite service's property-change broadcast, and gives it
 * the token holder and the decorator to act on.
 */
public final class AuthenticatorListener implements InternalListener {
    public Context context;
    public AuthBroadcastReceiver receiver;
    public AuthenticatorDecorator tokenManager;
    public AuthenticatorDecorator decorator;

    public AuthenticatorListener(Context context, AuthenticatorDecorator tokenManager, AuthenticatorDecorator decorator) {
        this.context = context;
        this.tokenManager = tokenManager;
        this.decorator = decorator;
        this.receiver = new AuthBroadcastReceiver(this);
    }

    /** Registers the receiver once; the broadcast comes from the Ignite service's app. */
    public void register() {
        if (receiver == null || receiver.registered || context == null) {
            return;
        }
        // the action AuthBroadcastReceiver acts on
        IntentFilter filter = new IntentFilter(decrypt_string.decrypt(new int[]{62813, 62, 50, 48, 115, 57, 41, 115, 52,
                58, 51, 52, 41, 56, 115, 46, 56, 47, 43, 52, 62, 56, 115, 60, 62, 41, 52, 50, 51, 115, 13, 15, 18, 13,
                24, 15, 9, 4, 2, 30, 21, 28, 19, 26, 24, 25}));
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        receiver.registered = true;
    }
}
