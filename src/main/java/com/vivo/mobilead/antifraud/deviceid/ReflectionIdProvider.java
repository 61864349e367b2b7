/*
 * Gets a device ID by reflection: it loads a class by a name built at runtime, creates it with its
 * no-argument constructor, and calls a method on it that takes a Context and returns the ID. Any
 * failure returns the default string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public final class ReflectionIdProvider extends TimedIdFetcher {

    private Context context;
    ReflectionIdProvider(Context context) {
        this.context = context;
    }

    //反射方式获取ID
    @Override
    public final String fetchId() {
        String vender = decrypt_string.decrypt(new int[]{43909, 230, 234, 232, 171, 228, 235, 225, 247, 234, 236, 225, 171, 236, 225, 171, 236, 232, 245, 233, 171, 204, 225, 213, 247, 234, 243, 236, 225, 224, 247, 204, 232, 245, 233});
        String id = decrypt_string.decrypt(new int[]{29536});
        try {
            Class<?> clazz = Class.forName(vender);
            Object instance = clazz.newInstance();
            String method = decrypt_string.decrypt(new int[]{24156, 59, 57, 40, 19, 29, 21, 24});
            Method m = clazz.getMethod(method, Context.class);
            // A missing class or method, a failed constructor, an exception thrown by the invoked
            // method, or a non-String result all land in the catch block and produce the default.
            return (String) m.invoke(instance, context);
        } catch (Exception e) {
            return id;
        }
    }

}
