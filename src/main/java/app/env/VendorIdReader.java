package app.env;

import android.content.Context;
import android.provider.Settings;

import com.common.decrypt_string;

/**
 * Reads the advertising id that the vendor keeps in the global settings; null when absent.
 */
public class VendorIdReader {
    private final Context context;

    public VendorIdReader(Context context) {
        this.context = context;
    }

    public String getId() {
        try {
            return Settings.Global.getString(context.getContentResolver(), (String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        } catch (Throwable ignored) {
            return null;
        }
    }
}
