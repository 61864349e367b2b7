package com.vivo.mobilead.antifraud.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection calls of the collectors: public methods (with or without arguments) and static fields.
 */
public final class ReflectInvoker {
    private ReflectInvoker() {
    }

    public static Object invokeWithArgs(Object target, String methodName, Class<?>[] types, Object[] args)
            throws Exception {
        Method method = target.getClass().getMethod(methodName, types);
        return method.invoke(target, args);
    }

    public static Object invoke(Object target, String methodName) throws Exception {
        return invokeWithArgs(target, methodName, new Class[0], new Object[0]);
    }

    public static Field[] getFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getStaticValue(String className, String fieldName) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
