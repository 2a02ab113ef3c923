/*
 * Stores chat messages in the chat table and reads them back. Each call opens the database through
 * ChatDBOpenHelper and closes it before returning.
 */
package com.torretro.vissapp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.javabean.MessageChatBeanData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 与消息相关数据库操作
 */

public class ChatDBManager {

    private ChatDBOpenHelper openHelper;

    public ChatDBManager(Context context) {
        VissApplication application = VissApplication.getInstance();
        // The database file name is taken from the VissApplication instance.
        openHelper = new ChatDBOpenHelper(context, application.getChatDbName());
    }

    /**
     * Writes one row inside a transaction; values bind by position to number, name, content and
     * ReceiveTime, while id is assigned by autoincrement.
     */
    public void insert(MessageChatBeanData msgChat) {
        // 添加msg
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // ===============不能按照自己指定的类型顺序来======应该是sql中的类型顺序==
            db.execSQL("insert into chat(number, name, content, ReceiveTime) values(?,?,?,?)", new Object[]{msgChat.getNumber(), msgChat.getName(),
                msgChat.getContent(), msgChat.getReceiveTime()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
    }

    /**
     * Empties the chat table by dropping it and rebuilding it through the helper's onCreate.
     */
    public void deleteAll() {
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS chat");
        openHelper.onCreate(db);
        db.close();
    }

    /**
     * Returns all rows, in no specified order, as beans built from columns 0 to 3; an empty table
     * gives an empty list.
     */
    public List<MessageChatBeanData> queryAll() {
        // 查询所有
        SQLiteDatabase db = openHelper.getReadableDatabase();
        db.beginTransaction();
        List<MessageChatBeanData> msgChats = new ArrayList<>();
        Cursor cursor = db.rawQuery("select number, name, content, ReceiveTime from chat", null);

        while (cursor.moveToNext()) {
            // number、name、content、ReceiveTime
            msgChats.add(new MessageChatBeanData(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        db.endTransaction();
        cursor.close();
        db.close();
        return msgChats;
    }
}
