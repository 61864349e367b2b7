package com.vivo.mobilead.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

/**
 * Opens the SDK's report database. The table and its columns are named with the same hidden names
 * that ReportDatabase's insert uses (the arrays are repeated here, nothing is decoded); the other
 * statements name the table and columns through their own hidden strings.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "vivo_ad_report.db";
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String[] textColumns = {
                decrypt_string.decrypt(new int[]{52232, 125, 122, 100}),
                decrypt_string.decrypt(new int[]{48835, 160, 172, 172, 179}),
                decrypt_string.decrypt(new int[]{48418, 80, 71, 83, 107, 70}),
                decrypt_string.decrypt(new int[]{21892, 244, 235, 247, 205, 224}),
                decrypt_string.decrypt(new int[]{58834, 160, 183, 179, 161, 189, 188})};
        String[] numberColumns = {
                decrypt_string.decrypt(new int[]{36844, 158, 137, 156, 131, 158, 152, 179, 138, 128, 141, 139}),
                decrypt_string.decrypt(new int[]{35379, 80, 65, 86, 82, 71, 86, 108, 71, 90, 94, 86}),
                decrypt_string.decrypt(new int[]{31969, 147, 132, 149, 147, 152, 190, 149, 136, 140, 132}),
                decrypt_string.decrypt(new int[]{62840, 20, 29, 14, 29, 20}),
                decrypt_string.decrypt(new int[]{31945, 189, 161, 160, 187, 173, 150, 187, 172, 185, 166, 187, 189})};
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(decrypt_string.decrypt(new int[]{6482, 36, 59, 36, 61, 13, 32, 55, 34, 61, 32, 38, 13, 39, 32, 62}))
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String c : textColumns) {
            sql.append(", ").append(c).append(" TEXT");
        }
        for (String c : numberColumns) {
            sql.append(", ").append(c).append(" INTEGER");
        }
        db.execSQL(sql.append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
