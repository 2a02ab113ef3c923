/*
 * Drives the seal-request screen against the in-test server data. Each test opens the screen from
 * a fresh login, picks an order by its number, confirms the dialog, and then reads the server's
 * own order record to check that StateType changed. The shared step is request: it waits for the
 * number to be listed, turns the number's index into a list position, clears old toasts, clicks,
 * confirms and waits for the success toast. The tests change shared records in
 * AppRun.server().data and put them back in finally blocks, so later tests start from the same
 * data.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

/** Seal requests: completed sheets or reports, picked and confirmed, move to the waiting-for-seal lists. */
@RunWith(RobolectricTestRunner.class)
public class AskSealTest {

    /**
     * Starts from a fresh login and opens the tile with id application_seal. Every test in this
     * class begins its screen here.
     */
    static AskSealActivity openList() {
        return InquirySheetTest.openTile(AppRun.login(), R.id.application_seal, AskSealActivity.class);
    }

    /** Taps number's row, confirms, and waits for the success toast. */
    static void request(ListView lv, String number) {
        AppRun.until(() -> InquirySheetTest.numbers(lv).contains(number));
        // Header views take the first positions of a ListView, so the index among the shown
        // numbers is shifted by their count. With one header, the number at index 2 is clicked at
        // position 3.
        int pos = InquirySheetTest.numbers(lv).indexOf(number) + lv.getHeaderViewsCount();
        // Toasts from earlier steps are cleared so that the wait below can only be met by the
        // toast that answers this request.
        ShadowToast.reset();
        lv.performItemClick(null, pos, pos);
        InquirySheetRowTest.confirm();
        AppRun.until(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCompletedSheetPickedForSealWaitsForSeal() {
        JSONObject order = InquirySheetRowTest.order("X20240320000006");
        try {
            AskSealActivity seal = openList();
            ListView lv = InquirySheetTest.shownList(seal).getRefreshableView();
            // The list is checked against held("X", 12) here and again after the request, so the
            // second check sees the list as refreshed.
            InquirySheetTest.shows(lv, InquirySheetTest.held("X", 12));
            request(lv, "X20240320000006");
            // The request changes the server's record in place, so the same JSONObject fetched
            // before the request now reads 7.
            assertEquals(7, order.getIntValue("StateType"));
            InquirySheetTest.shows(lv, InquirySheetTest.held("X", 12));
            // The requested order must leave the list while another order of the same prefix
            // stays, so the refresh removed only that one row.
            assertTrue(!InquirySheetTest.numbers(lv).contains("X20240320000006") && InquirySheetTest.numbers(lv).contains("X20240402000010"));

            // the inquiry-sheet list now has it under waiting for seal
            InquirySheetActivity.filterData = null;
            // filterData is a static field and outlives a single screen. It is cleared on the line
            // above so that a filter left by an earlier test cannot hide the order.
            InquirySheetActivity sheets = InquirySheetTest.openList(AppRun.login());
            sheets.findViewById(R.id.iseal).performClick();
            AppRun.run(0);
            ListView waiting = InquirySheetTest.shownList(sheets).getRefreshableView();
            AppRun.until(() -> InquirySheetTest.numbers(waiting).contains("X20240320000006"));
        } finally {
            // Puts the shared record back to 12, the state held(..., 12) selects, so later tests
            // still see the order among the completed sheets.
            order.put("StateType", 12);
        }
    }

    @Test
    public void aCompletedReportPickedForSealWaitsForSeal() {
        JSONObject order = InquirySheetRowTest.order("G20240418000004");
        try {
            AskSealActivity seal = openList();
            // Switches to the completed-report tab before reading the list, and the
            // iv_completed_report marker below confirms that this tab is the one selected.
            seal.findViewById(R.id.rel_completed_report).performClick();
            ListView lv = InquirySheetTest.shownList(seal).getRefreshableView();
            InquirySheetTest.shows(lv, InquirySheetTest.held("G", 12));
            assertEquals(View.VISIBLE, seal.findViewById(R.id.iv_completed_report).getVisibility());
            request(lv, "G20240418000004");
            assertEquals(7, order.getIntValue("StateType"));
            // The order's log array must now hold an entry with the seal-request text.
            assertTrue(order.getJSONArray("Logs").toJSONString().contains("申请盖章"));
        } finally {
            order.put("StateType", 12);
        }
    }

    @Test
    public void searchPicksACompletedSheetForSeal() {
        JSONObject order = InquirySheetRowTest.order("X20240402000010");
        try {
            AskSealActivity seal = openList();
            // Search opens its own screen with its own list, and request works there unchanged
            // because it only needs a ListView and a number.
            seal.findViewById(R.id.search).performClick();
            SearchSealActivity search = AppRun.follow(SearchSealActivity.class);
            ((EditText) search.findViewById(R.id.si_et_search)).setText("解放碑");
            request(((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView(), "X20240402000010");
            assertEquals(7, order.getIntValue("StateType"));
        } finally {
            order.put("StateType", 12);
        }
    }

    @Test
    public void aTabSwitchRestartsPagingAtPageOne() throws Exception {
        // Twelve extra sheets are made and set to StateType 12 so they all qualify for this list;
        // they are removed again in finally.
        List<Object> added = InquirySheetTest.addSheets(12);
        for (Object o : added) ((JSONObject) o).put("StateType", 12);
        try {
            AskSealActivity seal = openList();
            PullToRefreshListView sheets = InquirySheetTest.shownList(seal);
            // The first load shows 10 rows and one pull takes the count to 14, so a page holds 10
            // rows and 14 qualify in all.
            AppRun.until(() -> InquirySheetTest.numbers(sheets.getRefreshableView()).size() == 10);
            InquirySheetTest.pull(sheets, false);
            AppRun.until(() -> InquirySheetTest.numbers(sheets.getRefreshableView()).size() == 14);

            // After the tab is clicked, paging must start over. The list shows 10 rows again, not
            // 14 and not a second page on its own.
            seal.findViewById(R.id.rel_completed_sheet).performClick();
            AppRun.until(() -> InquirySheetTest.numbers(sheets.getRefreshableView()).size() == 10);
            InquirySheetTest.pull(sheets, false);
            AppRun.until(() -> InquirySheetTest.numbers(sheets.getRefreshableView()).size() == 14);
            // The count of distinct numbers must also be 14. If paging had gone on from the old
            // page after the switch, rows would repeat and the set would be smaller.
            assertEquals(14, new HashSet<>(InquirySheetTest.numbers(sheets.getRefreshableView())).size());
        } finally {
            // Removes exactly the added objects, so the shared orders array is left as it was
            // before the test.
            AppRun.server().data.getJSONArray("orders").removeAll(added);
        }
    }
}
