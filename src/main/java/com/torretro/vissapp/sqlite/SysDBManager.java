/*
 * Keeps system notices in the sys table: insert adds one, deleteAll rebuilds the table empty,
 * queryAll returns every notice, and queryLast returns the final row the cursor reads. Each method
 * opens the database via SysDBOpenHelper and closes it before it returns.
 */
package com.torretro.vissapp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.javabean.SystemInformBeanItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 与系统消息相关数据库操作
 */

public class SysDBManager {

    private final SysDBOpenHelper openHelper;

    public SysDBManager(Context context) {
        VissApplication application = VissApplication.getInstance();
        openHelper = new SysDBOpenHelper(context, application.getSystemDbName());
    }

    /**
     * Binds the notice fields by position to id, Title, Type, Publisher, ReleaseTime and
     * NewsContent in one transaction; num is generated.
     */
    public void insert(SystemInformBeanItems sysMsg) {
        // 添加msg
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // ===============不能按照自己指定的类型顺序来======应该是sql中的类型顺序==
            db.execSQL("insert into sys(id,Title, Type, Publisher, ReleaseTime, NewsContent) values(?,?,?,?,?,?)",
                new Object[]{sysMsg.getId(), sysMsg.getTitle(), sysMsg.getType(), sysMsg.getPublisher(),
                    sysMsg.getReleaseTime(), sysMsg.getNewsContent()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Dropping and recreating the table clears every notice.
     */
    public void deleteAll() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS sys");
        openHelper.onCreate(db);
        db.close();
    }

    /**
     * id is read with getInt because it is an integer column; the text fields follow at columns 1
     * to 5.
     */
    public List<SystemInformBeanItems> queryAll() {
        // 查询所有
        SQLiteDatabase db = openHelper.getReadableDatabase();
        db.beginTransaction();
        List<SystemInformBeanItems> sysMsgs = new ArrayList<>();
        Cursor cursor = db.rawQuery("select id, Title, Type, Publisher, ReleaseTime, NewsContent from sys", null);

        while (cursor.moveToNext()) {
            // id, Title, Type, Publisher, ReleaseTime, NewsContent
            sysMsgs.add(new SystemInformBeanItems(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        db.endTransaction();
        cursor.close();
        db.close();
        return sysMsgs;
    }

    /**
     * Returns null when the table is empty.
     */
    public SystemInformBeanItems queryLast() {
        // 查询最后一条
        SQLiteDatabase db = openHelper.getReadableDatabase();
        db.beginTransaction();
        Cursor cursor = db.rawQuery("select * from sys", null);
        SystemInformBeanItems last = null;
        if (cursor.moveToLast()) {
            // id, Title, Type, Publisher, ReleaseTime, NewsContent
            last = new SystemInformBeanItems(cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        }
        db.endTransaction();
        cursor.close();
        db.close();
        return last;
    }
}
