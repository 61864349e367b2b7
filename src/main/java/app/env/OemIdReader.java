package app.env;

import android.content.Context;

import com.common.decrypt_string;

import java.lang.reflect.Method;

/**
 * Reads the advertising id from the OEM's id class in the system image, by reflection; null when
 * the class or its method is not there.
 */
public class OemIdReader {
    private final Context context;

    public OemIdReader(Context context) {
        this.context = context;
    }

    public String getId() {
        try {
            Class<?> cls = Class.forName((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
            Object provider = cls.newInstance();
            Method method = cls.getMethod((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), Context.class);
            return (String) method.invoke(provider, context);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
