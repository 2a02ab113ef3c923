/*
 * Drives the valuation-report list under Robolectric: each test signs in, opens the list from its
 * home tile, then taps tabs or row buttons and checks both the screen and the server's JSON
 * records. Helpers from the inquiry-sheet tests find rows by report number, wait on lists and read
 * the server's seeded orders. Several tests edit a seeded order's fields in place to reach a state
 * or a region, and restore them in a finally block, because the records outlive each test and
 * other tests rely on the seeded states. The list activity's static filter is cleared before every
 * test.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.javabean.TwistModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Valuation reports: the four tabs and the row actions with their server calls. */
@RunWith(RobolectricTestRunner.class)
public class ValuationReportTest {

    /**
     * Signs in afresh on each call and opens the list through its tile on the home screen; the
     * activity returned is the one that tile started.
     */
    static ValuationReportActivity openList() {
        return InquirySheetTest.openTile(AppRun.login(), R.id.valuation_report, ValuationReportActivity.class);
    }

    /**
     * Clicks the tab, then runs queued work once so the tab switch has taken effect before
     * anything reads the list.
     */
    static void tab(ValuationReportActivity list, int tab) {
        list.findViewById(tab).performClick();
        AppRun.run(0);
    }

    /** Waits until the shown tab lists the reports the server holds in these states, and checks some seeds are among them. */
    static void shows(ValuationReportActivity list, Integer[] states, String... seeds) {
        // The pull-to-refresh wrapper is unwrapped because the row helpers work on the inner
        // ListView.
        ListView lv = InquirySheetTest.shownList(list).getRefreshableView();
        // Equality with the server's records alone would also pass if both sides were empty; the
        // check of the seeds on the next line rules that case out.
        InquirySheetTest.shows(lv, InquirySheetTest.held("G", states));
        assertTrue(InquirySheetTest.numbers(lv).containsAll(Arrays.asList(seeds)));
    }

    /**
     * State codes behind each tab's expected contents. ALL is empty and is what the unfiltered
     * first tab is compared with. The seal test moves an order from 12, in DONE, to 7, in
     * WAIT_SEAL, and back.
     */
    static final Integer[] ALL = {}, PENDING = {1, 2, 3, 4, 5, 6, 15, 16, 17}, WAIT_SEAL = {7, 8, 9}, DONE = {11, 12, 13};

    @Before
    public void noFilter() {
        // filterData is static, so a filter chosen in one test would otherwise still narrow the
        // list in the next.
        ValuationReportActivity.filterData = null;
    }

    @Test
    public void tabsListReportsByState() {
        ValuationReportActivity list = openList();
        // The first tab lists every report, so all five seeds appear before any tab is touched.
        shows(list, ALL, "G20240415000001", "G20240416000002", "G20240417000003", "G20240418000004", "G20240419000005");
        tab(list, R.id.wait);
        shows(list, PENDING, "G20240415000001", "G20240416000002");
        // The pending tab's badge must equal the server's count for PENDING, compared as text; the
        // wait-seal badge is checked the same way below.
        assertEquals("" + InquirySheetTest.held("G", PENDING).size(), InquirySheetTest.text(list, R.id.b_num2));
        tab(list, R.id.wait_seal);
        shows(list, WAIT_SEAL, "G20240417000003");
        assertEquals("" + InquirySheetTest.held("G", WAIT_SEAL).size(), InquirySheetTest.text(list, R.id.button_wait_seal_num));
        tab(list, R.id.yet);
        shows(list, DONE, "G20240418000004", "G20240419000005");
    }

    @Test
    public void detailsShowTheReport() {
        ValuationReportActivity list = openList();
        InquirySheetRowTest.row(list, "G20240418000004").findViewById(R.id.details).performClick();
        // The details load after the screen opens, so the test waits until the address is filled
        // before reading any field.
        InquirySheetDetailsActivity details = AppRun.follow(InquirySheetDetailsActivity.class);
        AppRun.until(() -> InquirySheetTest.text(details, R.id.tv_property_address).length() > 0);
        assertEquals("估价报告详情", InquirySheetTest.text(details, com.luck.picture.lib.R.id.tv_title));
        // The price is shown as the text of a double, hence the trailing .0.
        assertEquals("236.0", InquirySheetTest.text(details, R.id.tv_assess_total_price));
        // This report is a seed of the done tab, and its preview section is expected to show.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rel_report_preview).getVisibility());
    }

    @Test
    public void downloadOpensTheReportsDefaultAttachment() {
        ValuationReportActivity list = openList();
        tab(list, R.id.yet);
        InquirySheetRowTest.row(list, "G20240418000004").findViewById(R.id.download).performClick();
        // The download button opens the PDF screen, which then starts a view intent of its own;
        // the loop polls until that second start appears.
        AppRun.follow(PDFActivity.class);
        Intent[] view = new Intent[1];
        AppRun.until(() -> (view[0] = AppRun.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The data URI is the report's file address, built from its number.
        assertEquals("http://api.example/files/report-G20240418000004.doc", view[0].getDataString());
    }

    @Test
    public void remindIsCountedWhilePendingAndRefusedOnceCompleted() {
        JSONObject order = InquirySheetRowTest.order("G20240415000001");
        // RemindCount is read from the same server object the app updates, so the value after the
        // click can be compared with it directly.
        int before = order.getIntValue("RemindCount");
        ValuationReportActivity list = openList();
        View row = InquirySheetRowTest.row(list, "G20240415000001");
        InquirySheetRowTest.clickAndToast(row.findViewById(R.id.reminder), false, "成功");
        assertEquals(before + 1, order.getIntValue("RemindCount"));
        // 12 is one of the DONE states, so the order is no longer pending when it is reminded
        // again.
        order.put("StateType", 12);
        try {
            // The same row view is tapped without reloading the list, so the refusal and the
            // unchanged count come from the check made at click time against the new state.
            InquirySheetRowTest.clickAndToast(row.findViewById(R.id.reminder), false, "订单已不在处理中，无需催单");
            assertEquals(before + 1, order.getIntValue("RemindCount"));
        } finally {
            // Restores the seeded pending state even when an assertion fails, because other tests
            // expect this order in PENDING.
            order.put("StateType", 1);
        }
    }

    @Test
    public void logListsTheReportsSteps() {
        ValuationReportActivity list = openList();
        InquirySheetRowTest.row(list, "G20240418000004").findViewById(R.id.log).performClick();
        LogHandleActivity log = AppRun.follow(LogHandleActivity.class);
        // The log loads asynchronously; waiting for any row avoids reading an empty adapter.
        AppRun.until(() -> ((ListView) log.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        assertTrue(AppRun.texts(log).contains("完成估价"));
    }

    @Test
    public void sealIsAppliedForFromDoneAndCancelledFromWaitingForSeal() {
        JSONObject order = InquirySheetRowTest.order("G20240418000004");
        ValuationReportActivity list = openList();
        tab(list, R.id.yet);
        try {
            // Applying for a seal moves the order from 12 to 7, after which the done tab no longer
            // lists it.
            InquirySheetRowTest.clickAndToast(InquirySheetRowTest.row(list, "G20240418000004").findViewById(R.id.seal), true, "成功");
            assertEquals(7, order.getIntValue("StateType"));
            shows(list, DONE, "G20240419000005");
            tab(list, R.id.wait_seal);
            shows(list, WAIT_SEAL, "G20240417000003", "G20240418000004");
            // Cancelling from the wait-seal tab returns the order to 12 and removes it from that
            // tab.
            InquirySheetRowTest.clickAndToast(InquirySheetRowTest.row(list, "G20240418000004").findViewById(R.id.seal_cancel), true, "成功");
            assertEquals(12, order.getIntValue("StateType"));
            shows(list, WAIT_SEAL, "G20240417000003");
        } finally {
            // Puts 12 back even if a step fails midway, so the order stays in the done tab for
            // later tests.
            order.put("StateType", 12);
        }
    }

    @Test
    public void dataOpensTheReportFormAndAnUnservedAreaIsExplainedInADialog() throws Exception {
        ValuationReportActivity list = openList();
        InquirySheetRowTest.row(list, "G20240416000002").findViewById(R.id.data1).performClick();
        // The form is opened with product type 2, which the enum look-ups map to the report
        // product, with twist reason 7 and the row's sheet attached.
        TwistModel twist = (TwistModel) ReturnPriceTest.started(EasyInquiryActivity.class).getSerializableExtra("twistModel");
        assertEquals(7, twist.getTwistReason());
        assertEquals(2, twist.getProductType());
        assertEquals("G20240416000002", twist.getInquirySheetDetailsBean().getNumber());

        // the report product is not offered in Chongqing
        JSONObject order = InquirySheetRowTest.order("G20240416000002");
        // The whole record is cloned so that putAll in the finally block can restore the three
        // region fields.
        JSONObject before = (JSONObject) order.clone();
        order.put("Province", 500000);
        order.put("City", 500100);
        order.put("County", 500103);
        try {
            // Pulls to refresh so the row is rebound with the new region before it is clicked; the
            // extra run lets that reload finish.
            InquirySheetTest.pull(InquirySheetTest.shownList(list), true);
            AppRun.run(300);
            InquirySheetRowTest.row(list, "G20240416000002").findViewById(R.id.data1).performClick();
            // The dialog is a fragment tagged SuperDialog, looked up by its tag once it has been
            // added.
            AppRun.until(() -> list.getSupportFragmentManager().findFragmentByTag("SuperDialog") != null);
            DialogFragment dialog = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("SuperDialog");
            assertEquals(View.VISIBLE, InquirySheetTest.withText(dialog.getDialog().getWindow().getDecorView(),
                    "该产品在所选区域暂未开通服务，请选择其他产品").getVisibility());
            InquirySheetTest.withText(dialog.getDialog().getWindow().getDecorView(), "我知道了").performClick();
            AppRun.run(100);
            // Dismissing removes the fragment, and no form is started for the unserved region.
            assertNull(list.getSupportFragmentManager().findFragmentByTag("SuperDialog"));
            assertNull(AppRun.nextStarted());
        } finally {
            order.putAll(before);
        }
    }

    @Test
    public void searchFindsReportsOfTheCurrentTab() {
        ValuationReportActivity list = openList();
        // The search is opened from the done tab, and only that tab's two reports are expected,
        // even though other seeds match the same district text.
        tab(list, R.id.yet);
        list.findViewById(R.id.search).performClick();
        SearchValuationActivity search = AppRun.follow(SearchValuationActivity.class);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("锦江区");
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView();
        // Compared as sets so the order of results does not matter, and waited on because the
        // search runs as the text changes.
        AppRun.until(() -> new HashSet<>(InquirySheetTest.numbers(found)).equals(new HashSet<>(Arrays.asList("G20240418000004", "G20240419000005"))));
    }

    @Test
    public void reInquiryFromTheSearchOpensTheReportFormOnTheReport() {
        ValuationReportActivity list = openList();
        list.findViewById(R.id.search).performClick();
        SearchValuationActivity search = AppRun.follow(SearchValuationActivity.class);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("G20240419000005");
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView();
        InquirySheetRowTest.openRow(found, "G20240419000005").findViewById(R.id.reinquiry).performClick();
        EasyInquiryActivity form = AppRun.follow(EasyInquiryActivity.class);
        assertEquals("委托估价报告", EasyInquiryTest.text(form, com.lzy.imagepicker.R.id.title));
        // The applicant is filled once the report's details load; the address is read only after
        // that.
        AppRun.until(() -> EasyInquiryTest.text(form, R.id.et_proposer).equals("彭磊"));
        assertEquals("成都市锦江区东大街100号2301", EasyInquiryTest.text(form, R.id.et_address));
    }

    @Test
    public void aRecycledSearchRowShowsOnlyItsOwnStatesActions() {
        JSONObject review = InquirySheetRowTest.order("G20240415000001");
        // State 4 puts the first seed in review for this test only; the finally block sets it back
        // to 1.
        review.put("StateType", 4);
        try {
            ValuationReportActivity list = openList();
            list.findViewById(R.id.search).performClick();
            SearchValuationActivity search = AppRun.follow(SearchValuationActivity.class);
            ((EditText) search.findViewById(R.id.si_et_search)).setText("锦江区");
            ListView found = ((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView();
            AppRun.until(() -> InquirySheetTest.numbers(found).containsAll(Arrays.asList("G20240415000001", "G20240416000002", "G20240417000003")));
            // one row view drawn in turn for a report needing data (6), one waiting for its seal (7) and one in review (4)
            List<String> numbers = InquirySheetTest.numbers(found);
            // Adapter positions count the header views, so each number's index in the row list is
            // shifted by that count.
            int header = found.getHeaderViewsCount();
            // Passing null draws a fresh view; the later calls pass the previous view back as
            // convertView, as a recycling list would, so any action an earlier state left visible
            // would still show.
            View row = found.getAdapter().getView(numbers.indexOf("G20240416000002") + header, null, found);
            row = found.getAdapter().getView(numbers.indexOf("G20240417000003") + header, row, found);
            assertEquals(View.GONE, row.findViewById(R.id.view9).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.seal_cancel).getVisibility());
            row = found.getAdapter().getView(numbers.indexOf("G20240415000001") + header, row, found);
            assertEquals(View.GONE, row.findViewById(R.id.seal_cancel).getVisibility());
        } finally {
            review.put("StateType", 1);
        }
    }
}
