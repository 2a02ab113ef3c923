/*
 * Drives the app's debug screens against the test server and reads back what they logged. Each
 * test opens one screen by intent and triggers it with a pull-down, direct calls or simply by
 * opening it. It then waits until the expected log prefixes appear and compares the logged JSON
 * with the server's own data. logged and loggedAfter read Robolectric's log buffer, and order
 * looks an order up in the server data.
 */
package com.torretro.vissapp.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug screens of com.torretro.vissapp.test: nothing in the app starts them, so each is opened
 * by intent after logging in as "testuser", the account they name. Their only output is the log.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    /**
     * The signed-in home activity, used as the context for every screen's intent.
     */
    HomeActivity home;

    @Before
    public void loginAsTestuser() {
        home = AppRun.login("testuser", "test2024");
    }

    /** What the screens logged under their "===" tag. */
    static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("===")) out.add(item.msg);
        return out;
    }

    /**
     * Returns the text after the prefix in the first matching message, or null when none matches;
     * the until-loops wait on that null. For example, "succ--1" with prefix "succ--" gives "1".
     */
    static String loggedAfter(String prefix) {
        for (String m : logged()) {
            if (m.startsWith(prefix)) return m.substring(prefix.length());
        }
        return null;
    }

    /** A finger pulling the view down from its top by dy pixels and letting go. */
    static void pullDown(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Touches down at x, the horizontal centre, and y 10, then moves in ten steps of dy/10
        // made 10 ms apart; with dy 300, y reads 40, 70 and so on up to 310.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 10 + dy, 0));
    }

    /**
     * A linear search of the server's "orders" array by its "Number" field; null when no order has
     * that number.
     */
    static JSONObject order(String number) {
        for (Object o : AppRun.server().data.getJSONArray("orders")) {
            if (number.equals(((JSONObject) o).getString("Number"))) return (JSONObject) o;
        }
        return null;
    }

    @Test
    public void communityListPullDownLoadsTheFirstPage() {
        CommunityTest screen = AppRun.open(CommunityTest.class, new Intent(home, CommunityTest.class));
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.llistview);
        AppRun.run(100);
        pullDown(list, 300);
        // The pull has to start a refresh; waiting for it to end gives the screen time to log the
        // request URL and the reply.
        assertTrue(list.isRefreshing());
        AppRun.until(() -> !list.isRefreshing());

        assertTrue(loggedAfter("--xiaoqu-url--").endsWith("/api/Project/Project/List?Sort.ApartmentPriceNowAsc=0&PageIndex=1&PageSize=10"));
        JSONObject data = JSON.parseObject(loggedAfter("xtest--")).getJSONObject("Data");
        int total = AppRun.server().data.getJSONArray("projects").size();
        assertEquals(total, data.getIntValue("TotalCount"));
        // Only the first page of ten is returned: with 23 projects there are 10 items, and with 4
        // projects there are 4.
        assertEquals(Math.min(10, total), data.getJSONArray("Items").size());
    }

    @Test
    public void getAllAreasLogsTheAreasTheOrganizationsStateAndTheOrdersLogs() {
        GetAllAreasActivity screen = AppRun.open(GetAllAreasActivity.class, new Intent(home, GetAllAreasActivity.class));
        // All three requests are issued before waiting, and the wait ends only when each of the
        // three prefixes has been logged.
        screen.getData();
        screen.getData2();
        screen.getData3();
        AppRun.until(() -> loggedAfter("logs--") != null && loggedAfter("succ--") != null && loggedAfter("test1--") != null);

        List<String> names = new ArrayList<>();
        for (Object o : AppRun.server().data.getJSONArray("regions")) names.add(((JSONObject) o).getString("Name"));
        List<String> log = logged();
        // The region names must appear in the log as one unbroken run, in server order, starting
        // where the first name was logged. If that name was never logged, indexOf gives -1 and
        // subList throws.
        int first = log.indexOf(names.get(0));
        assertEquals(names, log.subList(first, first + names.size()));
        // area 10646 is none of the server's areas
        assertEquals("1", loggedAfter("succ--"));
        JSONArray logs = JSON.parseObject(loggedAfter("logs--")).getJSONArray("Data");
        assertEquals(order("X000215000064").getJSONArray("Logs").getJSONObject(0).getString("Content"), logs.getJSONObject(0).getString("Content"));
    }

    @Test
    public void xUtilsGetCarriesTestusersCredentials() {
        GetAllAreasActivity screen = AppRun.open(GetAllAreasActivity.class, new Intent(home, GetAllAreasActivity.class));
        screen.getData5();
        // Any message that starts with "get--" ends the wait, and that includes the
        // "get--success--" one read next.
        AppRun.until(() -> loggedAfter("get--") != null);
        // signed in (no expired-session reply): the server checked the area
        assertEquals("请先选择区域", JSON.parseObject(loggedAfter("get--success--")).getString("Message"));
    }

    @Test
    public void saveAttachementConfirmsTheOrdersAttachmentsOnOpen() {
        AppRun.open(SaveAttachement.class, new Intent(home, SaveAttachement.class));
        // Opening the screen is enough to send the attachment request; the check waits only for
        // its logged reply.
        AppRun.until(() -> loggedAfter("annex---") != null);
        assertEquals(0, JSON.parseObject(loggedAfter("annex---")).getIntValue("State"));
        // The server's copy of the order now counts the attachment, so the request actually
        // changed server state.
        assertEquals(1, order("X000215000064").getIntValue("AttachmentCount"));
    }
}
