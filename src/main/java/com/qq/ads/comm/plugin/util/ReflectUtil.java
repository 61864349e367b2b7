/*
 * Reflection helpers that turn checked reflection failures into null or false results, printing or
 * logging the exception, so callers must check what comes back. When isPublic is true, lookups use
 * getField or getMethod, which find public members including inherited ones. When false, they use
 * getDeclaredField or getDeclaredMethod, which find members of any access declared on the class
 * itself, and setAccessible is called before use. setField alone throws, wrapping a failed lookup
 * or assignment in ReflectException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * Returns null when the class cannot be found, after logging the exception.
     */
    public static Class forName(String name) {
        Class clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            Logger2.logArgs(e.toString(), new Object[0]);
        }
        return clazz;
    }

    /**
     * Needs an accessible no-argument constructor; access and instantiation failures give null,
     * but exceptions thrown by the constructor itself are not caught.
     */
    public static Object newInstance(Class clazz) {
        if (clazz == null) {
            return null;
        }
        Object o = null;
        try {
            o = clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * A null result can mean null inputs, a swallowed failure, or a method that returns null or
     * void. Exceptions thrown inside the target arrive wrapped in InvocationTargetException and
     * are swallowed, while wrong argument types raise an uncaught IllegalArgumentException.
     */
    public static Object invokeMethod(Object instance, Method method, boolean isPublic, Object... parameters) {
        Object result = null;
        if (instance == null || method == null) {
            return null;
        }
        try {
            // Accessibility is forced only for non-public lookups, and the flag stays set on the
            // Method object afterwards.
            if (!isPublic && !method.isAccessible()) {
                method.setAccessible(true);
            }
            result = method.invoke(instance, parameters);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Defaults isPublic to true, so an inaccessible private method passed here fails with
     * IllegalAccessException and gives null.
     */
    public static Object invokeMethod(Object instance, Method method, Object... parameters) {
        return invokeMethod(instance, method, true, parameters);
    }

    public static Field getField(Class clazz, String fieldName) {
        return getField(clazz, fieldName, true);
    }

    public static Field getField(Class clazz, String fieldName, boolean isPublic) {
        Field f = null;
        if (clazz == null || TextUtils.isEmpty(fieldName)) {
            return null;
        }
        try {
            f = isPublic ? clazz.getField(fieldName) : clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return f;
    }

    public static Method getMethod(Class clazz, String methodName, boolean isPublic, Class... parameterTypes) {
        Method m = null;
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            m = isPublic ? clazz.getMethod(methodName, parameterTypes) : clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return m;
    }

    public static Method getMethod(Class clazz, String methodName, Class... parameterTypes) {
        return getMethod(clazz, methodName, true, parameterTypes);
    }

    /**
     * Returns true or throws, and never returns false.
     */
    public static boolean setField(Class clazz, String fieldName, Object instance, boolean isPublic, Object value) throws ReflectException {
        Field field = getField(clazz, fieldName, isPublic);
        if (field == null) {
            throw new ReflectException(decrypt_string.decrypt(new int[]{23673, 63, 16, 28, 21, 29, 89, 16, 10, 89, 23, 12, 21, 21}));
        }
        if (!setFieldValue(field, instance, isPublic, value)) {
            throw new ReflectException(decrypt_string.decrypt(new int[]{3317, 166, 144, 129, 213, 147, 156, 144, 153, 145, 213, 147, 148, 156, 153, 144, 145}));
        }
        return true;
    }

    public static boolean setFieldValue(Field field, Object instance, Object value) {
        return setFieldValue(field, instance, true, value);
    }

    public static boolean setFieldValue(Field field, Object instance, boolean isPublic, Object value) {
        boolean result = false;
        // A null instance returns false even for static fields, where Field.set itself would
        // accept null.
        if (field == null || instance == null) {
            return false;
        }
        try {
            if (!isPublic && !field.isAccessible()) {
                field.setAccessible(true);
            }
            // A value of the wrong type makes Field.set throw IllegalArgumentException, which is
            // not caught here.
            field.set(instance, value);
            result = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static class ReflectException extends Exception {
        public ReflectException(String message) {
            super(message);
        }
    }

}
