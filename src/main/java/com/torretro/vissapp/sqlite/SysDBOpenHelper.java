/*
 * Creates the sys table for system notices, keyed by the generated num, with the notice id kept as
 * an integer column.
 */
package com.torretro.vissapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 系统通知数据库
 */

public class SysDBOpenHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;


    public SysDBOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
        // name是数据库名称
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Under SQLite's rules, the txt type names give these columns NUMERIC affinity.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS sys " +
            "(num integer primary key autoincrement," +
            "id integer, Title txt, Type txt, Publisher txt, " +
            "ReleaseTime txt, NewsContent txt)");
    }

    /**
     * Raising VERSION drops the table, losing all stored notices, and recreates it empty.
     */
    @Override public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS sys");
        onCreate(sqLiteDatabase);
    }
}
