package app.provider;

import android.content.Context;

import app.identifier.IdentifierManager;

/**
 * Gives the id provider of this device: the system id provider that IdentifierManager reads.
 */
public class ProviderFactory {
    private static final ProviderFactory DEFAULT = new ProviderFactory();

    public static ProviderFactory getDefault() {
        return DEFAULT;
    }

    /**
     * Whether the device's id provider answers; with watch, the OAID is also watched for changes.
     */
    public boolean checkSupport(Context context, boolean watch) {
        IdentifierManager manager = IdentifierManager.getInstance(context);
        if (manager != null && watch) {
            IdentifierManager.registerObserver(context, 0, null);
        }
        return manager != null;
    }
}
