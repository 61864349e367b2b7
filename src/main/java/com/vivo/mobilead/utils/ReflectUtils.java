package com.vivo.mobilead.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Creates objects and calls methods by reflection, for the ad classes loaded from a plugin. Null
 * parameter types and arguments mean none. Failures are thrown to the caller.
 */
public class ReflectUtils {

    public static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public static Object newInstance(Class<?> clazz, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes == null ? new Class<?>[0] : parameterTypes);
        constructor.setAccessible(true);
        return constructor.newInstance(args == null ? new Object[0] : args);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        return findMethod(target.getClass(), methodName, parameterTypes).invoke(target, args == null ? new Object[0] : args);
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        return findMethod(clazz, methodName, parameterTypes).invoke(null, args == null ? new Object[0] : args);
    }

    /**
     * A public method (also inherited) first, then one declared by the class or a superclass.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        try {
            return clazz.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod(name, types);
                    method.setAccessible(true);
                    return method;
                } catch (NoSuchMethodException ignored) {
                }
            }
            throw e;
        }
    }
}
