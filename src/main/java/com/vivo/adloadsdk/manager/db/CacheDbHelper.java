package com.vivo.adloadsdk.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

/**
 * Opens the plugin loader's database. The two tables and their columns carry the hidden names that
 * AdTaskDao's inserts use (the arrays are repeated here, nothing is decoded); the queries and deletes
 * name them through their own hidden strings. The version code and the id are the keys that make a
 * second insert replace the first.
 */
public class CacheDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "vivo_adload.db";
    private static final int DB_VERSION = 1;

    public CacheDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + decrypt_string.decrypt(new int[]{52320, 16, 12, 21, 7, 9, 14}) + " ("
                + decrypt_string.decrypt(new int[]{42963, 163, 191, 166, 180, 186, 189, 128, 165}) + " INTEGER PRIMARY KEY, "
                + decrypt_string.decrypt(new int[]{57400, 72, 84, 77, 95, 81, 86, 107, 78, 118}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{15506, 226, 254, 231, 245, 251, 252, 211, 226, 251, 196, 247, 224, 225, 251, 253, 252}) + " INTEGER, "
                + decrypt_string.decrypt(new int[]{54608, 49, 32, 32, 60, 41, 30, 53, 36, 4, 41, 32, 53}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{41684, 182, 181, 167, 177, 132, 184, 161, 179, 189, 186}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{50040, 8, 13, 11, 16, 44, 1, 8, 29}) + " INTEGER, "
                + decrypt_string.decrypt(new int[]{8802, 18, 23, 17, 10, 43, 6}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{247, 132, 131, 150, 131, 130, 132}) + " INTEGER, "
                + decrypt_string.decrypt(new int[]{51176, 134, 141, 144, 156, 186, 141, 153, 157, 141, 155, 156, 188, 129, 133, 141}) + " INTEGER, "
                + decrypt_string.decrypt(new int[]{61277, 60, 45, 54, 27, 52, 49, 56, 13, 60, 41, 53}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{37230, 13, 2, 15, 29, 29, 62, 15, 26, 6, 29}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{19706, 143, 136, 150}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{31774, 112, 123, 123, 122, 78, 108, 123, 82, 113, 127, 122}) + " INTEGER, "
                + decrypt_string.decrypt(new int[]{34941, 16, 25, 72}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{55073, 64, 66, 85, 72, 87, 72, 85, 88, 104, 79, 71, 78, 82}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{17414, 116, 99, 101, 99, 111, 112, 99, 116, 79, 104, 96, 105, 117}) + " TEXT, "
                + decrypt_string.decrypt(new int[]{57726, 27, 6, 10, 12, 31, 29, 10, 45, 17}) + " INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + decrypt_string.decrypt(new int[]{57594, 138, 150, 143, 157, 147, 148, 165, 136, 159, 155, 158, 131}) + " ("
                + decrypt_string.decrypt(new int[]{9022, 78, 82, 75, 89, 87, 80, 109, 72}) + " INTEGER PRIMARY KEY, "
                + decrypt_string.decrypt(new int[]{38579, 195, 193, 214, 227, 223, 198, 212, 218, 221, 224, 197}) + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
