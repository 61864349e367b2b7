/*
 * Opens the SQLite database behind CacheStore: it creates the schema on first use and migrates
 * older schema versions up to version 3. The database name and every SQL statement come from
 * decrypt_string.decrypt at run time, so the schema is defined only by those calls.
 */
package com.bykv.vk.openvk.component.video.cache3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

public class CacheDbHelper extends SQLiteOpenHelper {

    /**
     * Passes a null cursor factory and schema version 3. Raising this number is what makes
     * SQLiteOpenHelper call onUpgrade on devices that already have the database.
     */
    public CacheDbHelper(Context context) {
        super(context, decrypt_string.decrypt(new int[]{60114, 166, 166, 141, 189, 162, 183, 188, 141, 161, 182, 185, 141, 164, 187, 182, 183, 189, 252, 182, 176}), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when no database file exists yet. onUpgrade also calls it on its fallback branch,
        // so it must leave behind a complete schema.
        db.execSQL(decrypt_string.decrypt(new int[]{34879, 124, 109, 122, 126, 107, 122, 31, 107, 126, 125, 115, 122, 31, 118, 121, 31, 113, 112, 107, 31, 122, 103, 118, 108, 107, 108, 31, 73, 86, 91, 90, 80, 96, 87, 75, 75, 79, 96, 87, 90, 94, 91, 90, 77, 96, 75, 23, 96, 86, 91, 31, 118, 113, 107, 122, 120, 122, 109, 31, 111, 109, 118, 114, 126, 109, 102, 31, 116, 122, 102, 31, 126, 106, 107, 112, 118, 113, 124, 109, 122, 114, 122, 113, 107, 19, 84, 90, 70, 31, 107, 122, 103, 107, 19, 82, 86, 82, 90, 31, 107, 122, 103, 107, 19, 92, 80, 81, 75, 90, 81, 75, 115, 90, 81, 88, 75, 87, 31, 118, 113, 107, 122, 120, 122, 109, 19, 89, 83, 94, 88, 31, 118, 113, 107, 122, 120, 122, 109, 19, 90, 71, 75, 77, 94, 31, 107, 122, 103, 107, 22}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Shared by the version 1 and version 2 paths, so both end with the same final statement.
        String upgradeSql = decrypt_string.decrypt(new int[]{19657, 136, 133, 157, 140, 155, 233, 157, 136, 139, 133, 140, 233, 191, 160, 173, 172, 166, 150, 161, 189, 189, 185, 150, 161, 172, 168, 173, 172, 187, 150, 189, 233, 136, 141, 141, 233, 138, 134, 133, 156, 132, 135, 233, 172, 177, 189, 187, 168, 233, 157, 140, 145, 157, 233, 141, 140, 143, 136, 156, 133, 157, 233, 238, 238});
        // Version 1 first runs one extra statement and then the shared one, which brings it level
        // with what version 2 goes through.
        if (oldVersion == 1) {
            db.execSQL(decrypt_string.decrypt(new int[]{18054, 199, 202, 210, 195, 212, 166, 210, 199, 196, 202, 195, 166, 240, 239, 226, 227, 233, 217, 238, 242, 242, 246, 217, 238, 227, 231, 226, 227, 244, 217, 242, 166, 199, 194, 194, 166, 197, 201, 202, 211, 203, 200, 166, 224, 234, 231, 225, 166, 207, 200, 210, 195, 193, 195, 212, 166, 194, 195, 192, 199, 211, 202, 210, 166, 182}));
            db.execSQL(upgradeSql);
        } else {
            if (oldVersion == 2) {
                db.execSQL(upgradeSql);
            } else {
                // Any other old version runs a separate statement and then rebuilds the schema
                // through onCreate, instead of migrating step by step.
                db.execSQL(decrypt_string.decrypt(new int[]{26012, 216, 206, 211, 204, 188, 200, 221, 222, 208, 217, 188, 213, 218, 188, 217, 196, 213, 207, 200, 207, 188, 234, 245, 248, 249, 243, 195, 244, 232, 232, 236, 195, 244, 249, 253, 248, 249, 238, 195, 232}));
                onCreate(db);
            }
        }
    }
}
