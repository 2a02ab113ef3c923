package com.torretro.vissapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 聊天消息数据库
 */

public class ChatDBOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade, which drops chat and loses all stored messages.
     */
    private static final int VERSION = 1;


    public ChatDBOpenHelper(Context context, String msgDbName) {
        super(context, msgDbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // "txt" is not a SQLite text type name, so those columns get NUMERIC affinity. A string
        // like "0123" is stored as 123; number and content are declared text to keep it as is.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS chat " +
            "(id integer primary key autoincrement, " +
            "number text, name txt, content text, " +
            "ReceiveTime txt)");
    }

    @Override public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chat");
        onCreate(sqLiteDatabase);
    }
}
