/*
 * Reflection helpers that read field values and look up methods by name, opening private members
 * with setAccessible. Three static maps keep classes by name, fields per class, and methods per
 * class under a key built from the name plus parameter type names, so repeated lookups skip the
 * reflection search. Failures are printed and turned into null returns rather than thrown.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class UrsaMajor {
   public static HashMap<String, Class<?>> classCache = new HashMap();
   public static HashMap<Class<?>, HashMap<String, Field>> fieldCache = new HashMap();
   public static HashMap<Class<?>, HashMap<String, Method>> methodCache = new HashMap();

   /**
    * Reads a static field: getFieldValue is called with a null object, which Field.get accepts for
    * static fields. If the class cannot be loaded, clazz stays null, nothing is cached, and null
    * is returned.
    */
   public static Object getStaticFieldValue(String className, String fieldName) {
      Class clazz = null;

      try {
         clazz = (Class)classCache.get(className);
         if(clazz == null) {
            clazz = Class.forName(className);
         }

         classCache.put(className, clazz);
      } catch (Throwable e) {
         e.printStackTrace();
      }

      try {
         return getFieldValue(clazz, fieldName, null);
      } catch (Throwable e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Caches a method under its name followed by each parameter type name, each preceded by a
    * decoded separator; run(int, String) keys as run, sep, int, sep, java.lang.String.
    * getDeclaredMethod finds only methods declared by clazz itself, and a missing one throws, so
    * null is returned.
    */
   public static Method getMethod(Class<?> clazz, String methodName, Class<?>... paramTypes) {
      StringBuffer key = null;
      try {
         if(clazz != null && !TextUtils.isEmpty(methodName)) {
            key = new StringBuffer(methodName);
            if(paramTypes != null) {
               for(int i = 0; i < paramTypes.length; ++i) {
                  Class<?> temp = paramTypes[i];
                  key.append(decrypt_string.decrypt(new int[]{17770, 65}));
                  key.append(temp.getName());
               }
            }
         } else {
            return null;
         }

         String cacheKey = key.toString();
         HashMap methods = (HashMap)methodCache.get(clazz);

         if(methods == null) {
            methods = new HashMap();
            methodCache.put(clazz, methods);
         }
         Method method = (Method)methods.get(cacheKey);
         if(method == null) {
            method = clazz.getDeclaredMethod(methodName, paramTypes);
         }
         if(method != null) {
            method.setAccessible(true);
            methods.put(cacheKey, method);
            return method;
         }
         return null;
      } catch (Throwable e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Pass the instance for instance fields, or null for static ones. getDeclaredField searches
    * only clazz, not its superclasses; a missing field throws and is turned into null. Null clazz
    * also gives null.
    */
   public static Object getFieldValue(Class<?> clazz, String fieldName, Object object) {
      if(clazz != null) {
         try {
            HashMap fields = (HashMap)fieldCache.get(clazz);
            if(fields == null) {
               fields = new HashMap();
               fieldCache.put(clazz, fields);
            }

            Field field = (Field)fields.get(fieldName);
            if(field == null) {
               field = clazz.getDeclaredField(fieldName);
            }

            if(field != null) {
               field.setAccessible(true);
               fields.put(fieldName, field);
               return field.get(object);
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      return null;
   }
}
