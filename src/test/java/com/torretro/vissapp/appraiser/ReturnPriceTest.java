/*
 * Tests for the quick-price-return screen, using InquirySheetTest's helpers against the same fake
 * server data. They cover the state tabs, the filter sheet, details, remind, revoke, price
 * adjustment with its log, and the row buttons that start other screens. started polls AppRun for
 * the next started intent and checks its target class, so a test can read the extras the row put
 * in. Tests that change a server order restore it in finally, and the static filter is cleared
 * before each test.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.MakePriceLogActivity;
import com.torretro.vissapp.javabean.TwistModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Quick price returns: tabs, filter, search, and the row actions with their server calls. */
@RunWith(RobolectricTestRunner.class)
public class ReturnPriceTest {

    static ReturnPriceActivity openList() {
        return InquirySheetTest.openTile(AppRun.login(), R.id.return_price, ReturnPriceActivity.class);
    }

    static void tab(ReturnPriceActivity list, int tab) {
        list.findViewById(tab).performClick();
        // Runs what the click posted so the newly shown tab's list can be found.
        AppRun.run(0);
    }

    static Intent started(Class<?> cls) {
        Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals, so the intent is passed out through
        // a one-element array. The wait ends at the first started intent, and that intent must
        // target cls.
        AppRun.until(() -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Before
    public void noFilter() {
        // filterData is static, so a filter chosen in one test would otherwise narrow the next
        // test's lists.
        ReturnPriceActivity.filterData = null;
    }

    @Test
    public void tabsListQuickReturnsByStateAndTheFilterNarrowsThem() {
        ReturnPriceActivity list = openList();
        ListView all = InquirySheetTest.shownList(list).getRefreshableView();
        // The all tab shows every K order of user 1001 with a nonzero state.
        InquirySheetTest.shows(all, InquirySheetTest.held("K"));
        tab(list, R.id.wait);
        ListView wait = InquirySheetTest.shownList(list).getRefreshableView();
        InquirySheetTest.shows(wait, InquirySheetTest.held("K", 1, 2, 3, 4, 5, 6, 15, 16, 17));
        assertTrue(InquirySheetTest.numbers(wait).containsAll(Arrays.asList("K20240408000001", "K20240409000002")));
        // Badge 2 must equal the number of rows on the pending tab.
        assertEquals("" + InquirySheetTest.numbers(wait).size(), InquirySheetTest.text(list, R.id.b_num2));
        tab(list, R.id.yet);
        ListView yet = InquirySheetTest.shownList(list).getRefreshableView();
        InquirySheetTest.shows(yet, InquirySheetTest.held("K", 11, 12, 13));
        assertTrue(InquirySheetTest.numbers(yet).containsAll(Arrays.asList("K20240410000003", "K20240411000004", "K20240412000005")));

        tab(list, R.id.all);
        list.findViewById(R.id.btn_filter).performClick();
        AppRun.run(0);
        Dialog d = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("filterDialog")).getDialog();
        // Choosing 待分配 must leave only K orders in state 1, as the next wait checks.
        InquirySheetTest.withText(d.findViewById(R.id.recyclerView_select), "待分配").performClick();
        d.findViewById(R.id.btn_complete).performClick();
        InquirySheetTest.shows(all, InquirySheetTest.held("K", 1));
        assertTrue(InquirySheetTest.numbers(all).contains("K20240408000001"));
    }

    @Test
    public void detailsShowTheQuickReturnsResult() {
        ReturnPriceActivity list = openList();
        InquirySheetRowTest.row(list, "K20240410000003").findViewById(R.id.details).performClick();
        InquirySheetDetailsActivity details = AppRun.follow(InquirySheetDetailsActivity.class);
        // Details load after an asynchronous reply, so the address text is awaited first.
        AppRun.until(() -> InquirySheetTest.text(details, R.id.tv_property_address).length() > 0);
        assertEquals("回价结果详情", InquirySheetTest.text(details, com.luck.picture.lib.R.id.tv_title));
        assertEquals("成都市锦江区锦江花园2栋1202", InquirySheetTest.text(details, R.id.tv_property_address));
        assertEquals("165.575", InquirySheetTest.text(details, R.id.tv_assess_total_price));
    }

    @Test
    public void remindIsCounted() {
        JSONObject order = InquirySheetRowTest.order("K20240408000001");
        // The order object is the server's own, so the count read after the tap reflects the
        // remind request.
        int before = order.getIntValue("RemindCount");
        ReturnPriceActivity list = openList();
        InquirySheetRowTest.clickAndToast(InquirySheetRowTest.row(list, "K20240408000001").findViewById(R.id.reminder), false, "成功");
        assertEquals(before + 1, order.getIntValue("RemindCount"));
    }

    @Test
    public void revokeEndsAPendingQuickReturn() {
        ReturnPriceActivity list = openList();
        ListView all = InquirySheetTest.shownList(list).getRefreshableView();
        try {
            InquirySheetRowTest.clickAndToast(InquirySheetRowTest.row(list, "K20240408000001").findViewById(R.id.cancel), true, "成功");
            // A revoke sets StateType 10. The finally block puts state 1 back so other tests still
            // see the order as pending.
            assertEquals(10, InquirySheetRowTest.order("K20240408000001").getIntValue("StateType"));
            // the list is reloaded after the revoke and shows the new state
            AppRun.until(() -> AppRun.texts(list).contains("已撤销") && InquirySheetTest.numbers(all).size() > 0);
        } finally {
            InquirySheetRowTest.order("K20240408000001").put("StateType", 1);
        }
    }

    @Test
    public void aPriceAdjustmentShowsTheNewPriceOnTheRowAndInThePriceLog() throws Exception {
        JSONObject order = InquirySheetRowTest.order("K20240410000003");
        // A snapshot taken before any change. clear and putAll restore the same object in place,
        // so the server's orders array still holds it.
        JSONObject before = (JSONObject) order.clone();
        try {
            ReturnPriceActivity list = openList();
            tab(list, R.id.yet);
            PullToRefreshListView yet = InquirySheetTest.shownList(list);
            View row = InquirySheetRowTest.openRow(yet.getRefreshableView(), "K20240410000003");
            assertEquals("18500", ((TextView) row.findViewById(R.id.tv_moneyd)).getText().toString());
            InquirySheetRowTest.clickAndToast(row.findViewById(R.id.make_price), false, "价格调整成功");
            // The adjustment stores a new single price on the server order and sets ReadJustCount
            // to 1.
            long single = order.getLongValue("AssessSinglePrice");
            assertTrue(single != 18500);
            assertEquals(1, order.getIntValue("ReadJustCount"));

            // A down-pull reloads the tab so the row is redrawn from the changed order.
            InquirySheetTest.pull(yet, true);
            AppRun.run(300);
            row = InquirySheetRowTest.openRow(yet.getRefreshableView(), "K20240410000003");
            assertEquals("" + single, ((TextView) row.findViewById(R.id.tv_moneyd)).getText().toString());
            assertEquals("已调整", ((TextView) row.findViewById(R.id.tv_make_price_status)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.make_price_log).getVisibility());

            row.findViewById(R.id.make_price_log).performClick();
            MakePriceLogActivity log = AppRun.follow(MakePriceLogActivity.class);
            ListView prices = (ListView) log.findViewById(R.id.lv_make_price_log);
            // The log lists two prices, the original and the adjusted one, each shown with a
            // trailing .0.
            AppRun.until(() -> prices.getAdapter().getCount() == 2);
            assertTrue(AppRun.texts(log).containsAll(Arrays.asList("18500.0", single + ".0")));
        } finally {
            order.clear();
            order.putAll(before);
        }
    }

    @Test
    public void entrustOpensTheServiceChooserForTheCompletedReturn() {
        ReturnPriceActivity list = openList();
        InquirySheetRowTest.row(list, "K20240410000003").findViewById(R.id.client).performClick();
        TwistModel twist = (TwistModel) started(AppraiserServiceActivity.class).getSerializableExtra("twistModel");
        assertEquals("K20240410000003", twist.getNumber());
        assertEquals(1, twist.getTwistReason());
        // Product type 0 here contrasts with type 2 for a completed sheet.
        assertEquals(0, twist.getProductType());
    }

    @Test
    public void dataAndReInquiryOpenTheQuickReturnForm() {
        ReturnPriceActivity list = openList();
        // The data button opens the quick-return form with reason 7 and carries the order's assess
        // explanation. The re-inquiry button below uses reason 8.
        InquirySheetRowTest.row(list, "K20240409000002").findViewById(R.id.data2).performClick();
        TwistModel twist = (TwistModel) started(ShortCutActivity.class).getSerializableExtra("twistModel");
        assertEquals(7, twist.getTwistReason());
        assertEquals("K20240409000002", twist.getNumber());
        assertEquals("请补充房产证照片", twist.getInquirySheetDetailsBean().getAssessExplain());

        InquirySheetRowTest.row(list, "K20240412000005").findViewById(R.id.reinquiry).performClick();
        twist = (TwistModel) started(ShortCutActivity.class).getSerializableExtra("twistModel");
        assertEquals(8, twist.getTwistReason());
        assertEquals("K20240412000005", twist.getNumber());
    }

    @Test
    public void searchFindsAReturnAndEntrustCarriesTheTappedRow() {
        ReturnPriceActivity list = openList();
        list.findViewById(R.id.search).performClick();
        SearchReturnActivity search = AppRun.follow(SearchReturnActivity.class);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("K202404");
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView();
        View row = InquirySheetRowTest.openRow(found, "K20240410000003");
        // the list draws its other rows (the shop K20240408000001 last) before the button is pressed
        for (int i = 0; i < found.getAdapter().getCount(); i++) found.getAdapter().getView(i, null, found);
        row.findViewById(R.id.client).performClick();
        // The extras must describe the tapped row, K20240410000003 with property type "92" and
        // product 201, not the last row drawn.
        Intent appraiser = started(AppraiserActivity.class);
        assertEquals("K20240410000003", appraiser.getStringExtra("number"));
        assertEquals("92", appraiser.getStringExtra("propertytype"));
        assertEquals(201, appraiser.getLongExtra("productId", 0));
    }
}
