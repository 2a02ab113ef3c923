/*
 * Keeps upload records (path, count, success, md5) in the upload table of an SQLite database whose
 * name comes from the application instance. Each method opens the database through the one helper,
 * runs a single statement or query, then closes it, so no connection is held between calls.
 */
package com.torretro.vissapp.http.upload;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.vissapp.VissApplication;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private final DBOpenHelper helper;

	public DBManager(Context context) {
		VissApplication app = VissApplication.getInstance();
		helper = new DBOpenHelper(context, app.getDbName());
	}

	/**
	 * Nothing makes path unique, so inserting the same path twice leaves two rows, and query
	 * returns both.
	 */
	public void insert(DBInfo dbInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("insert into upload(path, count, success, md5) values(?,?,?,?)",
				new Object[] { dbInfo.getPath(), dbInfo.getCount(), dbInfo.getSuccess(), dbInfo.getMd5() });
		db.close();
	}

	public void delete(String path) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from upload where path=?", new Object[] { path });
		db.close();
	}

	public void deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS upload");
		helper.onCreate(db);
		db.close();
	}

	/**
	 * Returns an empty list when no row matches and null when reading throws. Column indexes 0 to
	 * 3 follow the select list, so the id column is skipped.
	 */
	public List<DBInfo> query(String path) {
		SQLiteDatabase db = helper.getReadableDatabase();
		db.beginTransaction();
		List<DBInfo> list = new ArrayList<>();
		Cursor c = null;
		try {
			c = db.rawQuery("select path, count , success, md5 from upload where path=?", new String[] { path});
			while (c.moveToNext()) {
				DBInfo dbInfo = new DBInfo(c.getString(0), c.getInt(1), c.getInt(2), c.getString(3));
				list.add(dbInfo);
			}
		} catch (Exception e) {
			db.endTransaction();
			if (c != null) {
				c.close();
			}
			db.close();
			return null;
		}
		db.endTransaction();
		c.close();
		db.close();
		return list;
	}
}
