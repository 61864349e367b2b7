package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the SDK knows of the other games it serves: the app type recorded for each package.
 */
public class CommandServer {
    private static volatile CommandServer instance;
    private final SharedPreferences prefs;

    private CommandServer(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_apps", Context.MODE_PRIVATE);
    }

    public static CommandServer getInstance(Context context) {
        if (instance == null) {
            synchronized (CommandServer.class) {
                if (instance == null) {
                    instance = new CommandServer(context);
                }
            }
        }
        return instance;
    }

    /** The app type of the package; 0 (a game) when none is recorded. */
    public int getAppType(String packageName) {
        return prefs.getInt(packageName, 0);
    }

    /** Records the app type a package's SDK was set up with. */
    public void setAppType(String packageName, int appType) {
        prefs.edit().putInt(packageName, appType).apply();
    }
}
