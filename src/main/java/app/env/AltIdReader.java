package app.env;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.common.decrypt_string;

/**
 * Asks the vendor's id provider for the advertising id with a provider call and reports what it
 * answers (null when it answers nothing); a failing call reports nothing.
 */
public class AltIdReader {
    private final Context context;

    public AltIdReader(Context context) {
        this.context = context;
    }

    public void fetchId(OaidManager.IdCallback idCallback) {
        try {
            Bundle result = context.getContentResolver().call(Uri.parse((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})), (String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), null, null);
            String id = result != null ? result.getString((String) ServiceDispatcher.dispatch(16777217, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})) : null;
            if (idCallback != null) {
                idCallback.onResult(id);
            }
        } catch (Throwable ignored) {
        }
    }
}
