package com.bytedance.sdk.component.storage;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The application context for component code that isn't handed one: the running Application, as
 * the framework knows it; null when there is none.
 */
public final class AppContextHolder {
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        if (context == null) {
            try {
                Method current = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                Object application = current.invoke(null);
                if (application instanceof Context) {
                    context = ((Context) application).getApplicationContext();
                }
            } catch (Throwable ignored) {
            }
        }
        return context;
    }
}
