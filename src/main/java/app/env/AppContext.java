package app.env;

import android.content.Context;

/**
 * The application context of the security SDK, kept by TokenManager.initSdk for the handlers that
 * the native side calls back into.
 */
public final class AppContext {
    private static final AppContext instance = new AppContext();
    private volatile Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
