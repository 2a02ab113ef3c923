/*
 * Saves business messages in the message table and reads them all back. Each call opens the
 * database via MsgDBOpenHelper and closes it when done.
 */
package com.torretro.vissapp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.javabean.BusinessInformBeanData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 与消息相关数据库操作
 */

public class MsgDBManager {

    private MsgDBOpenHelper openHelper;

    public MsgDBManager(Context context) {
        VissApplication application = VissApplication.getInstance();
        openHelper = new MsgDBOpenHelper(context, application.getMsgDbName());
    }

    /**
     * Inserts one row in a transaction. The message's id goes into the id text column while the
     * row key num is generated, so the same id can be stored more than once.
     */
    public void insert(BusinessInformBeanData bussinessMsg) {
        // 添加msg
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // ===============不能按照自己指定的类型顺序来======应该是sql中的类型顺序==
            db.execSQL("insert into message" +
                    "(id, name, type, sender, receiver, content, sendTime) values(?,?,?,?,?,?,?)",
                new Object[]{bussinessMsg.getId(), bussinessMsg.getName(), bussinessMsg.getType(), bussinessMsg.getSender(),
                    bussinessMsg.getReceiver(), bussinessMsg.getContent(), bussinessMsg.getSendTime()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Drops and recreates the message table, removing every row.
     */
    public void deleteAll() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS message");
        openHelper.onCreate(db);
        db.close();
    }

    /**
     * Reads every row as seven strings in select-list order, matching the BusinessInformBeanData
     * constructor arguments; a table with no rows gives an empty list.
     */
    public List<BusinessInformBeanData> queryAll() {
        // 查询所有
        SQLiteDatabase db = openHelper.getReadableDatabase();
        db.beginTransaction();
        List<BusinessInformBeanData> msgs = new ArrayList<>();
        Cursor cursor = db.rawQuery("select id, name, type, sender, receiver, content, sendTime from message", null);

        while (cursor.moveToNext()) {
            // id、name、type、sender、receiver、content、sendTime
            msgs.add(new BusinessInformBeanData(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        }
        db.endTransaction();
        cursor.close();
        db.close();
        return msgs;
    }
}
