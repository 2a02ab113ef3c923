package com.torretro.vissapp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.db.DaoMaster;
import com.torretro.vissapp.db.DaoSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide state: the greenDAO session of the upload slices, the names of the per-user
 * databases (set at login) and the open main screens.
 */
public class VissApplication extends Application {
    private static VissApplication instance;
    private static Context context;

    private DaoSession daoSession;
    // Weak, so a screen that is destroyed is not kept alive by the application.
    private final List<WeakReference<Activity>> activityList = new ArrayList<>();

    //上传分片数据库
    private String dbName;
    //待上传文件数据库
    private String secondDbName;
    //消息数据库
    private String msgDbName;
    //聊天数据库
    private String chatDbName;
    //系统通知数据库
    private String systemDbName;

    public static VissApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Logger.d prints nothing until an adapter is added.
        Logger.addLogAdapter(new AndroidLogAdapter());
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "viss-file.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        //启动推送服务，设备的注册id存为PushId，登录和推送开关发给服务器
        JPushInterface.init(this);
        getSharedPreferences("set", MODE_PRIVATE).edit().putString("PushId", JPushInterface.getRegistrationID(this)).apply();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getSecondDbName() {
        return secondDbName;
    }

    public void setSecondDbName(String secondDbName) {
        this.secondDbName = secondDbName;
    }

    public String getMsgDbName() {
        return msgDbName;
    }

    public void setMsgDbName(String msgDbName) {
        this.msgDbName = msgDbName;
    }

    public String getChatDbName() {
        return chatDbName;
    }

    public void setChatDbName(String chatDbName) {
        this.chatDbName = chatDbName;
    }

    public String getSystemDbName() {
        return systemDbName;
    }

    public void setSystemDbName(String systemDbName) {
        this.systemDbName = systemDbName;
    }
}
