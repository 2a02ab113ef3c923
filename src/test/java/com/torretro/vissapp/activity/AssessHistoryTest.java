/*
 * Covers the inquiry history list: both ways to open it, its row content and order, error
 * reporting when replies are not JSON, re-inquiry of a row, and the details and valuation-history
 * screens that a row opens. All tests share one stub server for the JVM, so count and drop bracket
 * each test to remove the valuations it appended. The static helpers read rows through the list's
 * adapter, offsetting by the header count, and imitate pull gestures by calling the list's refresh
 * listener directly.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.javabean.AssessHistoryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The inquiry history list: its starters, rows, re-inquiry and the valuation history of a row's property. */
@RunWith(RobolectricTestRunner.class)
public class AssessHistoryTest {
    /**
     * Number of stored valuations before the test; drop cuts the list back to it.
     */
    private int stored;

    /** The server lives as long as the JVM: inquiries valued again here are dropped after each test. */
    @Before
    public void count() {
        // Taken before each test so that drop knows where the test's own entries begin.
        stored = AppRun.server().data.getJSONArray("valuations").size();
    }

    @After
    public void drop() {
        // Removes only entries past the saved count, starting from the last, so entries that
        // existed before the test stay.
        JSONArray all = AppRun.server().data.getJSONArray("valuations");
        while (all.size() > stored) all.remove(all.size() - 1);
    }

    /** Logs in and opens the history from the home tab's tile, once the tab's lists are in. */
    public static AssessHistoryActivity openHistory() {
        IndexActivity index = (IndexActivity) AppRun.currentTab(AppRun.login());
        // The tile only works once the home tab has loaded its property types and its analysis
        // flag, both held statically on IndexActivity.
        AppRun.until(() -> IndexActivity.mPropertyTypeModelList.size() > 0 && IndexActivity.isAnalysisSystem);
        index.findViewById(R.id.inquiry_history).performClick();
        return AppRun.follow(AssessHistoryActivity.class);
    }

    public static ListView list(android.app.Activity a, int id) {
        // Unwraps the inner ListView, whose adapter positions include the header rows.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The ids of the rows a history list shows, top to bottom. */
    public static List<String> ids(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Header items are not beans and are skipped, so indexes into this list exclude the
            // headers.
            if (item instanceof AssessHistoryBean) out.add(((AssessHistoryBean) item).getId());
        }
        return out;
    }

    /** The row view the list's adapter makes for the entry with this id (the list has its header first). */
    public static View row(ListView lv, String id) {
        int at = ids(lv).indexOf(id);
        // Example: with one header, the entry at index 2 of ids is adapter position 3. A new view
        // is built on each call, so it shows the data as it is at the time of the call.
        return lv.getAdapter().getView(at + lv.getHeaderViewsCount(), null, lv);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Ends a pull gesture as the list would: down refreshes, up loads the next page. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView list, boolean down) throws Exception {
        // The listener is private in the library, so it is read by reflection and then called
        // directly, as the end of a gesture would call it.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (down) l.onPullDownToRefresh(list);
        else l.onPullUpToRefresh(list);
    }

    @Test
    public void historyOpensFromBothStartersAndARowIsInquiredAgain() throws Throwable {
        AssessHistoryActivity history = openHistory();
        ListView lv = list(history, R.id.lv_history);
        AppRun.until(() -> ids(lv).contains("H0004"));
        List<String> ids = ids(lv);
        // Only the relative order of these rows is checked, not whether they are adjacent.
        assertTrue(ids.indexOf("H0001") < ids.indexOf("H0003") && ids.indexOf("H0003") < ids.indexOf("H0004"));
        assertTrue(ids.indexOf("H0004") < ids.indexOf("H0002"));
        View h2 = row(lv, "H0002");
        assertEquals("锦江花园", text(h2, R.id.tv_historyname));
        assertEquals("锦江区东大街100号锦江花园1栋1单元301室", text(h2, R.id.tv_foor));
        assertEquals("89.5㎡", text(h2, R.id.tv_area));
        // The total is area times unit price divided by 10000, to two decimals: 89.5 × 17345 =
        // 1552377.5, which shows as 155.24.
        assertEquals("17345", text(h2, R.id.tv_unitprice));
        assertEquals("155.24", text(h2, R.id.tv_totalprice));
        assertEquals("华信评估", text(h2, R.id.tv_inquiryCompany));
        assertEquals("张伟", text(h2, R.id.tv_inquirer));
        assertEquals("2023-11-20", text(h2, R.id.tv_data));

        // a reply that is not JSON (a Wi-Fi sign-in page) is reported as a failed connection, on a GET and on a POST
        AppRun.behindSignInPage(() -> {
            // While the sign-in page answers, both this click and the pull below must end in the
            // connection error toast.
            h2.findViewById(R.id.iv_refresh).performClick();
            AppRun.until(() -> "服务器连接异常".equals(ShadowToast.getTextOfLatestToast()));
            // The reset keeps the second wait from being satisfied by the first toast.
            ShadowToast.reset();
            pull((PullToRefreshListView) history.findViewById(R.id.lv_history), true);
            AppRun.until(() -> "服务器连接异常".equals(ShadowToast.getTextOfLatestToast()));
        });
        // re-inquiry values the same inputs again at today's base price and lists the new entry first
        JSONArray valuations = AppRun.server().data.getJSONArray("valuations");
        // The size before the click is the index where the new valuation must land.
        int before = valuations.size();
        h2.findViewById(R.id.iv_refresh).performClick();
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "重新询价成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(before + 1, valuations.size());
        JSONObject again = valuations.getJSONObject(before);
        assertEquals("锦江区东大街100号锦江花园1栋1单元301室", again.getString("Address"));
        // The new entry records the creator id of the account the test logged in with.
        assertEquals("1001", again.getString("CreateUserId"));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list reloads after the dialog is dismissed, so the test waits until the new id
        // reaches the top.
        AppRun.until(() -> ids(lv).get(0).equals(again.getString("Id")));
        View top = row(lv, again.getString("Id"));
        // Same area at the new unit price: 89.5 × 17988 = 1609926, which shows as 160.99.
        assertEquals("17988", text(top, R.id.tv_unitprice));
        assertEquals("160.99", text(top, R.id.tv_totalprice));
        // The entry is dated today, so the expected text is built from the clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(top, R.id.tv_data));

        // the same screen from My business
        HomeActivity home = AppRun.login();
        home.findViewById(R.id.main_tab_mybusiness).performClick();
        MyBusinessActivity business = (MyBusinessActivity) AppRun.currentTab(home);
        business.findViewById(R.id.ll_histor).performClick();
        AssessHistoryActivity fromBusiness = AppRun.follow(AssessHistoryActivity.class);
        AppRun.until(() -> ids(list(fromBusiness, R.id.lv_history)).contains("H0002"));
    }

    @Test
    public void aRowOpensItsDetailsAndItsNameThePropertysValuationHistory() {
        AssessHistoryActivity history = openHistory();
        ListView lv = list(history, R.id.lv_history);
        AppRun.until(() -> ids(lv).contains("H0001"));
        // performItemClick takes an adapter position, so the header count is added. The click
        // starts the details screen with the row's id and its property id.
        lv.performItemClick(null, ids(lv).indexOf("H0001") + lv.getHeaderViewsCount(), 0);
        Intent details = AppRun.nextStarted();
        assertEquals(SystemInquiryHistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("H0001", details.getStringExtra("id"));
        assertEquals(92, details.getIntExtra("propertyId", 0));

        row(lv, "H0001").findViewById(R.id.ll_name).performClick();
        SheetValuationHistoryActivity sheet = AppRun.follow(SheetValuationHistoryActivity.class);
        assertEquals("锦江花园", ((TextView) sheet.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("锦江区东大街100号锦江花园1栋1单元301室", ((TextView) sheet.findViewById(R.id.tv_address)).getText().toString());
        // This screen shows the area with two decimals, where the list row showed 89.5.
        assertEquals("89.50㎡", ((TextView) sheet.findViewById(R.id.tv_area)).getText().toString());
        ListView valuations = (ListView) sheet.findViewById(R.id.lv_sheelist);
        // The history section becomes visible only once the valuations have loaded.
        AppRun.until(() -> sheet.findViewById(R.id.ll_shee).getVisibility() == View.VISIBLE);
        // only this property's valuations (the search reached the server), newest first, each price in its own column
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < valuations.getAdapter().getCount(); i++) {
            // Views are built straight from the adapter, so every row is read whether it is on
            // screen or not.
            View v = valuations.getAdapter().getView(i, null, valuations);
            rows.add(text(v, R.id.tv_time) + " " + text(v, R.id.unit_price) + " " + text(v, R.id.total_price));
        }
        assertTrue(rows.toString(), rows.indexOf("2024-03-05 18527 165.82") >= 0);
        // The newer valuation must sit directly above the older one.
        assertEquals(rows.indexOf("2024-03-05 18527 165.82") + 1, rows.indexOf("2023-11-20 17345 155.24"));
        for (String r : rows) assertFalse(r, r.contains("105.52") || r.contains("124.03"));
    }
}
