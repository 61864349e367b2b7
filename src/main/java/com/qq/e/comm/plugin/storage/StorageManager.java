package com.qq.e.comm.plugin.storage;

import android.content.Context;

import java.io.File;

/**
 * The plugin's own private storage folder, set up once at SDK init under the name the caller
 * gives (Context.getDir, created when absent).
 */
public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    private volatile File root;

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Later calls keep the first folder.
     */
    public synchronized void init(Context context, String name) {
        if (root == null && context != null) {
            root = context.getApplicationContext().getDir(name, Context.MODE_PRIVATE);
        }
    }
}
