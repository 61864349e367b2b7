package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The process's Application context, read from the running ActivityThread, for code that is
 * handed no context.
 */
public class ContextProvider {
    private static Context sContext;

    /** Set at SDK init from the context the game passed, so no lookup is needed later. */
    public static synchronized void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static synchronized Context getContext() {
        if (sContext == null) {
            try {
                Method current = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                sContext = (Context) current.invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return sContext;
    }
}
