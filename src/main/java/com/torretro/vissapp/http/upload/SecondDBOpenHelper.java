/*
 * Opens the second database at version 1 and defines its second table, with an autoincrement id
 * and text columns path, record and value. The constructor logs the database name.
 */
package com.torretro.vissapp.http.upload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SecondDBOpenHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public SecondDBOpenHelper(Context context, String dbName) {
		super(context, dbName, null, VERSION);
		Log.i("===", "dbname--" + dbName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS second (id integer primary key autoincrement, path txt, record txt, value txt)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// An upgrade drops the table with its rows before recreating it.
		db.execSQL("DROP TABLE IF EXISTS second");
		onCreate(db);
	}

}
