/*
 * Answers whether an object's runtime class declares a particular no-argument method, one fixed
 * name for the required check and another for the optional one. Both public checks delegate to
 * hasMethod, which does the reflective lookup once per class and method and keeps the answer in a
 * static cache shared by all callers.
 */
package com.qq.e.comm.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {

  /**
   * Key is the class name, a separator, the method name and then a separator plus the name of each
   * parameter type; the value is the lookup result, so negative answers are cached too.
   */
  private static final Map<String, Boolean> cache = new HashMap<String, Boolean>();

  public static boolean hasRequiredMethod(Object obj) {
    if (obj == null) {
      return false;
    }
    Class clazz = obj.getClass();
    Class[] parameterTypes = {};
    return hasMethod(clazz, decrypt_string.decrypt(new int[]{15069, 178, 179, 143, 184, 179, 185, 184, 175, 155, 188, 180, 177}), parameterTypes);
  }

  public static boolean hasOptionalMethod(Object obj) {
    if (obj == null) {
      return false;
    }
    Class clazz = obj.getClass();
    Class[] parameterTypes = new Class[]{};
    return hasMethod(clazz, decrypt_string.decrypt(new int[]{40776, 39, 38, 26, 45, 38, 44, 45, 58, 27, 61, 43, 43, 45, 59, 59}), parameterTypes);
  }

  /**
   * For the public callers the parameter list is empty, so the key is just class name, separator
   * and method name.
   */
  private static boolean hasMethod(Class<?> clazz, String methodName, Class... parameters) {
    String cacheKey;
    if (clazz == null) {
      cacheKey = decrypt_string.decrypt(new int[]{59380});
    } else {
      StringBuilder sb = new StringBuilder();
      sb.append(clazz.getName());
      sb.append(decrypt_string.decrypt(new int[]{43145, 170}));
      sb.append(methodName);
      for (Class parameter : parameters) {
        sb.append(decrypt_string.decrypt(new int[]{19640, 231}));
        sb.append(parameter.getName());
      }
      cacheKey = sb.toString();
    }
    Boolean contains = cache.get(cacheKey);
    if (contains == null) {
      try {
        // getDeclaredMethod only sees methods declared on this exact class, so a method inherited
        // from a superclass yields false.
        clazz.getDeclaredMethod(methodName, parameters);
        cache.put(cacheKey, true);
        return true;
      } catch (NoSuchMethodException e) {
        cache.put(cacheKey, false);
        return false;
      }
    } else {
      return Boolean.TRUE.equals(contains);
    }
  }
}
