/*
 * Keeps a process-wide list of open activities behind a lazily created singleton. Pages register
 * and unregister themselves, and finishAllActivity finishes every listed page that isn't already
 * finishing, then empties the list.
 */
package com.torretro.vissapp.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用内的Activity栈：页面创建时加入，销毁时移除，finishAllActivity 一次关闭全部
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final List<Activity> activityList = new LinkedList<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void pushOneActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 出栈
     */
    public void popOneActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭栈中所有Activity并清空
     */
    public void finishAllActivity() {
        // Loops over a copy, so removals from the list while pages are finishing can't break the
        // iteration.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
