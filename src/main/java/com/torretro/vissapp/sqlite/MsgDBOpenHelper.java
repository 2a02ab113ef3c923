package com.torretro.vissapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Description: 消息通知数据库
 */

public class MsgDBOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this number runs onUpgrade, which drops message and discards every stored
     * notification.
     */
    private static final int VERSION = 1;


    public MsgDBOpenHelper(Context context, String msgDbName) {
        super(context, msgDbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // num is the row key, and id is stored as ordinary data. "text" gives TEXT affinity, so
        // numeric-looking strings keep leading zeros.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS message " +
            "(num integer primary key autoincrement, " +
            "id text, name text, type text, sender text, " +
            "receiver text, content text, sendTime text)");
    }

    @Override public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS message");
        onCreate(sqLiteDatabase);
    }
}
