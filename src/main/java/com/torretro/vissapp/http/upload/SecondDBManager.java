/*
 * Keeps path, record and value text triples in the second table of a separate SQLite database
 * whose name comes from the application instance. As in DBManager, each call opens the database
 * through its helper and closes it before returning.
 */
package com.torretro.vissapp.http.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.vissapp.VissApplication;

import java.util.ArrayList;
import java.util.List;

public class SecondDBManager {

	private SecondDBOpenHelper helper;

	public SecondDBManager(Context context) {
		VissApplication app = VissApplication.getInstance();
		helper = new SecondDBOpenHelper(context, app.getSecondDbName());
	}

	/**
	 * The insert runs in a transaction that is committed only if execSQL returns normally. On an
	 * exception, endTransaction rolls it back and the exception reaches the caller.
	 */
	public void insert(SecondDbInfo secondDbInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("insert into second(path, record, value) values(?,?,?)",
					new Object[] { secondDbInfo.getPath(), secondDbInfo.getRecord(), secondDbInfo.getValue() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}

	public void delete(String path) {

		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from second where path=?", new Object[] { path });
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS second");
		helper.onCreate(db);
		db.close();
	}

	public List<SecondDbInfo> queryAll() {
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		List<SecondDbInfo> list = new ArrayList<>();
		Cursor c = db.rawQuery("select * from second", null);
		while (c.moveToNext()) {
			// Column 0 of select * is the autoincrement id, so the fields are read from index 1 in
			// the table's declared order: path, record, value.
			SecondDbInfo second = new SecondDbInfo(c.getString(1), c.getString(2), c.getString(3));
			list.add(second);
		}
		db.endTransaction();
		c.close();
		db.close();
		return list;
	}
}
