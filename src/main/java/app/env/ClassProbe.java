/*
 * Loads a class by a decoded name and creates an instance with its no-argument constructor. It
 * then calls a declared no-argument method on that instance and returns a decoded string when the
 * method returns true, null otherwise.
 */
package app.env;

import com.common.decrypt_string;

import java.lang.reflect.Method;

final class ClassProbe extends ServiceRegistry.ServiceHandler {
    @Override
    public Object handleRequest(int flags, long token, String s, Object o) throws Throwable {

        String probeCls = decrypt_string.decrypt(new int[]{});

        try {
            Class<?> cls = Class.forName((String) StringDecoder.decode(16777217, 0, 0L, probeCls,
                    new byte[]{}));
            Method m = cls.getDeclaredMethod((String) StringDecoder.decode(16777217, 0, 0L, "",
                    new byte[]{}));
            m.setAccessible(true);
            Object instance = cls.newInstance();
            // The method's result is unboxed to boolean, so a null or non-Boolean result throws,
            // and the catch below turns that into null.
            boolean flag = instance != null ? (boolean) m.invoke(instance) : false;
            return flag ? (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) : null;
        } catch (Throwable ignored) {
            StringDecoder.decode(16777217, 0, 0L,
                    decrypt_string.decrypt(new int[]{}), new byte[]{});
        }
        return null;

    }
}
