package com.bytedance.sdk.component.utils;

import java.lang.reflect.Method;

/** Finds methods of classes that may not be present. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** The declared method, made accessible; null when the class or the method isn't there. */
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
