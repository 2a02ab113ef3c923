/*
 * Robolectric tests that drive the inquiry-sheet list through AppRun. Each test logs in, opens the
 * home tab's tile, and compares the shown tab's pull-to-refresh rows and badge counts with the
 * orders in the fake server's JSON data. The static helpers are shared with the other test classes
 * in this package: they open a tile, find the visible tab's list, collect order numbers from an
 * adapter, fire pull callbacks through the library's private listener, and wait for a list to
 * match a set. Orders added to the server data are removed in finally, and the static filter is
 * cleared before each test.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.ReturnPriceBeanItems;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The inquiry-sheet order list: tabs with badges, paging, the filter sheet and the search screen. */
@RunWith(RobolectricTestRunner.class)
public class InquirySheetTest {

    /** Home tab, then the inquiry-sheet tile. */
    static InquirySheetActivity openList(HomeActivity home) {
        return openTile(home, R.id.inquiry_sheet, InquirySheetActivity.class);
    }

    /** Home tab (once its filter lists are in), then one of its tiles. */
    static <T extends Activity> T openTile(HomeActivity home, int tile, Class<T> screen) {
        // Clicking waits until IndexActivity's static section list has at least two entries, so
        // the opened screen starts with its filter lists loaded. AppRun.follow then gives the
        // activity of the requested class.
        Activity index = AppRun.currentTab(home);
        AppRun.until(() -> IndexActivity.mSectionModelList.size() >= 2);
        index.findViewById(tile).performClick();
        return AppRun.follow(screen);
    }

    /** The pull-to-refresh list of the tab that is shown. */
    static PullToRefreshListView shownList(FragmentActivity a) {
        // Each tab is a fragment. The shown one is the first that is not hidden, has a view, and
        // contains a view with id listview. If no fragment passes, for example before the tabs are
        // attached, an AssertionError is thrown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null && f.getView().findViewById(R.id.listview) != null) {
                return (PullToRefreshListView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The order numbers a list holds once its reply is in. */
    static List<String> numbers(ListView lv) {
        List<String> out = new ArrayList<>();
        // Rows are read in adapter order and repeats are kept, which lets the paging test detect a
        // page added twice. Items of any other type add nothing.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof InquirySheetDetailsBean) out.add(((InquirySheetDetailsBean) item).getNumber());
            if (item instanceof ReturnPriceBeanItems) out.add(((ReturnPriceBeanItems) item).getNumber());
        }
        return out;
    }

    /** Ends a pull gesture as the list would: down refreshes, up loads the next page. */
    @SuppressWarnings("unchecked")
    static void pull(PullToRefreshListView list, boolean down) throws Exception {
        // The library keeps the two-way listener in a private field. Reading it by reflection
        // calls the same callbacks a finished gesture would, without simulating touches.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (down) l.onPullDownToRefresh(list);
        else l.onPullUpToRefresh(list);
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first TextView, including subclasses such as Button,
     * whose text equals the argument exactly, or null if there is none. A RecyclerView only holds
     * the rows it has laid out, so callers scroll first.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Copies of one seed order for the caller, so a list needs more than one page; removed by the test. */
    static List<Object> addSheets(int count) {
        // The orders array is the server's live data, so appended copies are served to later
        // requests until the caller removes them. The seed is the last order numbered
        // X20240301000001; if there is none, seed stays null and clone throws.
        JSONArray orders = AppRun.server().data.getJSONArray("orders");
        JSONObject seed = null;
        for (Object o : orders) {
            if ("X20240301000001".equals(((JSONObject) o).getString("Number"))) seed = (JSONObject) o;
        }
        List<Object> added = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // For i = 3 the copy gets Id 9003, Number X20231003 and CreateTime
            // 2023-01-13T08:00:13; for i = 24 it gets day 10 + 24 % 18 = 16 and seconds 34.
            JSONObject c = (JSONObject) seed.clone();
            c.put("Id", 9000 + i);
            c.put("Number", "X2023" + (1000 + i));
            c.put("CreateTime", "2023-01-" + (10 + i % 18) + "T08:00:" + (10 + i));
            added.add(c);
        }
        orders.addAll(added);
        return added;
    }

    /** The numbers of zhangwei's orders of one kind (number prefix X, K or G) the server holds in the given states (any listed state when none). */
    static Set<String> held(String prefix, Integer... states) {
        Set<String> out = new HashSet<>();
        for (Object o : AppRun.server().data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            int st = order.getIntValue("StateType");
            // Only orders with CreateUserId 1001 and a nonzero StateType count. With no states
            // given, any nonzero state qualifies; for example held("K", 11, 12, 13) gives that
            // user's K orders in states 11 to 13.
            if (order.getLongValue("CreateUserId") == 1001 && order.getString("Number").startsWith(prefix) && st != 0
                    && (states.length == 0 || java.util.Arrays.asList(states).contains(st))) out.add(order.getString("Number"));
        }
        return out;
    }

    static Set<String> heldSheets(Integer... states) {
        return held("X", states);
    }

    /** Waits until lv lists exactly the orders given. */
    static void shows(ListView lv, Set<String> numbers) {
        // Compares as sets, so row order and repeated rows are ignored. It waits rather than
        // asserts because the rows arrive with an asynchronous reply.
        AppRun.until(() -> new HashSet<>(numbers(lv)).equals(numbers));
    }

    @Before
    public void noFilter() {
        // filterData is static, so a filter chosen in one test would otherwise narrow the next
        // test's lists.
        InquirySheetActivity.filterData = null;
    }

    @Test
    public void tabsListTheCallersSheetsWithBadgesAndPageWithoutRepeats() throws Exception {
        // Twenty-five extra sheets make the caller's sheets fill more than one page of 20, so a
        // second page must be fetched.
        List<Object> added = addSheets(25);
        try {
            InquirySheetActivity list = openList(AppRun.login());
            PullToRefreshListView all = shownList(list);
            AppRun.until(() -> numbers(all.getRefreshableView()).size() > 0);
            List<String> first = numbers(all.getRefreshableView());
            assertEquals(20, first.size());
            // The badges fill from their own replies, so all three are awaited before comparing.
            // Badge 2 counts states 1–6 and 15–17, badge 3 counts states 7–9, and badge 4 counts
            // states 11–13.
            AppRun.until(() -> !text(list, R.id.b_num2).isEmpty() && !text(list, R.id.b_num3).isEmpty() && !text(list, R.id.b_num4).isEmpty());
            assertEquals("" + heldSheets(1, 2, 3, 4, 5, 6, 15, 16, 17).size(), text(list, R.id.b_num2));
            assertEquals("" + heldSheets(7, 8, 9).size(), text(list, R.id.b_num3));
            assertEquals("" + heldSheets(11, 12, 13).size(), text(list, R.id.b_num4));

            // offline, a pull ends its indicator, and a missed page is the one asked for next
            ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            // The current network is kept so it can be restored after the offline pull.
            NetworkInfo network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            // Puts the list into its refreshing state, so the assertion after the offline pull
            // shows that the pull cleared it.
            all.setRefreshing(false);
            pull(all, false);
            assertFalse(all.isRefreshing());
            shadowOf(cm).setActiveNetworkInfo(network);
            // Back online, the same up-pull must fetch page two. The duplicate check and the set
            // comparison below confirm that no page was skipped or repeated.
            pull(all, false);
            AppRun.until(() -> numbers(all.getRefreshableView()).size() > 20);
            List<String> both = numbers(all.getRefreshableView());
            assertEquals(both.size(), new HashSet<>(both).size());
            assertEquals(heldSheets(), new HashSet<>(both));

            // switching tabs reloads page one: it replaces the two pages instead of being added to them
            list.findViewById(R.id.icompleted).performClick();
            // Runs the work the tab click posted before the completed tab's list is looked up.
            AppRun.run(0);
            PullToRefreshListView done = shownList(list);
            AppRun.until(() -> new HashSet<>(numbers(done.getRefreshableView())).equals(heldSheets(11, 12, 13)));
            list.findViewById(R.id.iall).performClick();
            // A change in the row count shows the reload of page one has begun. run(300) then lets
            // any later reply land before the rows are compared with the first page.
            AppRun.until(() -> numbers(all.getRefreshableView()).size() != both.size());
            AppRun.run(300);
            assertEquals(first, numbers(all.getRefreshableView()));
            // Paging again after the reload must rebuild exactly the same two-page sequence.
            pull(all, false);
            AppRun.until(() -> numbers(all.getRefreshableView()).size() > 20);
            assertEquals(both, numbers(all.getRefreshableView()));

            // A down-pull reloads from page one, so the list shrinks back to the same 20 rows.
            pull(all, true);
            AppRun.until(() -> numbers(all.getRefreshableView()).size() == 20);
            assertEquals(first, numbers(all.getRefreshableView()));
        } finally {
            // Removes the added copies by equality with the objects appended, so later tests see
            // the original orders.
            AppRun.server().data.getJSONArray("orders").removeAll(added);
        }
    }

    @Test
    public void anAccountWithoutOrdersSeesEmptyTabs() {
        // This account owns no orders. The CompletedList request shows the loads were sent, and
        // run(300) gives their replies time before the empty list and the hidden badge are
        // checked.
        InquirySheetActivity list = openList(AppRun.login("lina01", "secret77"));
        AppRun.until(() -> AppRun.server().calls.stream().filter(c -> c.endsWith("/CompletedList")).count() > 0);
        AppRun.run(300);
        assertEquals(0, numbers(shownList(list).getRefreshableView()).size());
        assertEquals(View.GONE, list.findViewById(R.id.b_num2).getVisibility());
    }

    @Test
    public void filterSheetNarrowsTheListAndTheSearchKeepsIt() {
        InquirySheetActivity list = openList(AppRun.login());
        PullToRefreshListView all = shownList(list);
        AppRun.until(() -> numbers(all.getRefreshableView()).size() > 1);

        list.findViewById(R.id.inquiry_sheet_btn_filter).performClick();
        AppRun.run(0);
        DialogFragment filter = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("filterDialog");
        Dialog d = filter.getDialog();
        RecyclerView choices = (RecyclerView) d.findViewById(R.id.recyclerView_select);
        // Scrolls to the last choice and runs pending work so that later rows are laid out for
        // withText.
        choices.scrollToPosition(choices.getAdapter().getItemCount() - 1);
        AppRun.run(0);
        withText(choices, "商铺").performClick();
        d.findViewById(R.id.btn_complete).performClick();
        Set<String> shops = new HashSet<>();
        // The expected rows are the caller's sheets with PropertyType 26 in the server data.
        // Checking that X20240405000011 is among them keeps an empty result from passing.
        for (String n : heldSheets()) {
            if (InquirySheetRowTest.order(n).getLongValue("PropertyType") == 26) shops.add(n);
        }
        assertTrue(shops.contains("X20240405000011"));
        shows(all.getRefreshableView(), shops);
        // The chosen type is kept in the static filterData as the string "26".
        assertEquals("26", InquirySheetActivity.filterData.getPropertyTypeList().get(0));

        // the filter goes to the search screen with the current tab
        list.findViewById(R.id.search).performClick();
        SearchInquiryActivity search = AppRun.follow(SearchInquiryActivity.class);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("华兴街");
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView();
        // A text that matches one sheet inside the kept filter gives one row. A text that matches
        // nothing under that filter leaves the list empty.
        AppRun.until(() -> numbers(found).size() == 1);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("锦江花园");
        AppRun.until(() -> numbers(found).isEmpty());
    }
}
