/*
 * Wraps a Context so that SQLite databases opened through it are stored under the app's files
 * directory, in the dirName subdirectory when one is set. getDatabasePath resolves or creates that
 * directory and an empty file for the name. It falls back to the wrapped context's database path
 * when there is no files directory or the file cannot be created. Both openOrCreateDatabase
 * overloads resolve their path through getDatabasePath.
 */
package com.qq.e.comm.plugin.database;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;
import java.io.IOException;

public class CustomDatabaseContext extends ContextWrapper {
    /**
     * A null value places database files directly in the files directory.
     */
    private String dirName = null;

    public CustomDatabaseContext(Context base) {
        this(base, decrypt_string.decrypt(new int[]{54469, 162, 161, 177, 154, 161, 164, 177, 164, 167, 164, 182, 160}));
    }

    public CustomDatabaseContext(Context base, String databaseDirName) {
        super(base);
        this.dirName = databaseDirName;
    }

    @Override public File getDatabasePath(String name) {
        String contextText = decrypt_string.decrypt(new int[]{45173, 92, 85, 72, 85});

        File dbFile = null;

        File dataDir = getFilesDir();
        if (dataDir != null) {
            if (dirName != null) {
                File specDir = new File(dataDir, dirName);
                // If the subdirectory can neither be found nor created, dataDir stays the files
                // directory instead of failing.
                if (specDir.exists() || specDir.mkdir()) {
                    dataDir = specDir;
                }
            }

            dbFile = new File(dataDir, name);
            if (!dbFile.exists()) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{15308, 175, 190, 169, 173, 184, 169, 236, 168, 173, 184, 173, 174, 173, 191, 169, 236, 170, 165, 160, 169}));
                try {
                    // createNewFile returns false if the file appeared after the exists check.
                    // Either that or an IOException switches to the wrapped context's standard
                    // path.
                    if (!dbFile.createNewFile()) {
                        dbFile = super.getDatabasePath(name);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    dbFile = super.getDatabasePath(name);
                }
            }
            Logger2.logArgs(decrypt_string.decrypt(new int[]{25955, 4, 6, 23, 39, 2, 23, 2, 1, 2, 16, 6, 51, 2, 23, 11, 75}) + name + contextText + (dbFile != null ? dbFile.getPath() : null) +
                    decrypt_string.decrypt(new int[]{63363, 175, 163, 247, 235, 234, 240, 185}) + this);
        } else {
            // Without a files directory, the default location from the wrapped context is used.
            dbFile = super.getDatabasePath(name);
            Logger2.logArgs(decrypt_string.decrypt(new int[]{25955, 4, 6, 23, 39, 2, 23, 2, 1, 2, 16, 6, 51, 2, 23, 11, 75}) + name + contextText + (dbFile != null ? dbFile.getPath() : null));
        }

        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(
            String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // Delegates with a null error handler, so both overloads share one open path.
        return openOrCreateDatabase(name, mode, factory, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(
            String name, int mode, SQLiteDatabase.CursorFactory factory,
            DatabaseErrorHandler errorHandler) {
        File dbFile = null;
        SQLiteDatabase result = null;

        // Always includes CREATE_IF_NECESSARY. Write-ahead logging is added only if the caller's
        // mode requests it and the device runs Jelly Bean or later; e.g. the WAL mode bit on API
        // 15 yields CREATE_IF_NECESSARY alone.
        int openMode = SQLiteDatabase.CREATE_IF_NECESSARY
                | ((mode & MODE_ENABLE_WRITE_AHEAD_LOGGING) != 0
                    && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                ? SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING
                : 0);

        // API 11 and up use the path overload with flags and error handler. Older versions use the
        // File overload, which receives neither the mode nor errorHandler.
        if (Build.VERSION.SDK_INT >= 11) {
            dbFile = getDatabasePath(name);
            // A null path leaves result null, and null is what the caller gets.
            if (dbFile != null) {
                result = SQLiteDatabase.openDatabase(dbFile.getPath(), factory, openMode, errorHandler);
            }
        } else {
            result = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
        }

        Logger2.logArgs(decrypt_string.decrypt(new int[]{36320, 143, 144, 133, 142, 175, 146, 163, 146, 133, 129, 148, 133, 164, 129, 148, 129, 130, 129, 147, 133, 200}) + name + decrypt_string.decrypt(new int[]{56848, 60, 60, 57, 48, 45, 48}) + (result != null ? result.getPath() : null));

        return result;
    }
}
