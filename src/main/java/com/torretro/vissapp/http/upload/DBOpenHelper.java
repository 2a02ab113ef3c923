/*
 * Defines the upload table used by DBManager at schema version 1, with an autoincrement id beside
 * the path, count, success and md5 columns.
 */
package com.torretro.vissapp.http.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public DBOpenHelper(Context context, String dbName) {
		super(context, dbName, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS upload"
				+ " (id integer primary key autoincrement, path varchar(100), count INTEGER, success INTEGER , md5 txt)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and rebuilds it empty, discarding every stored row.
		db.execSQL("DROP TABLE IF EXISTS upload");
		onCreate(db);
	}

}
