/*
 * Drives the row actions of the inquiry-sheet list and checks each one's server effect or next
 * screen. openRow waits for an order's number, taps its row to open the button bar and rebuilds
 * the row from the adapter, so its buttons reflect that state. confirm presses the newest alert's
 * positive button, and clickAndToast joins click, optional confirm and the wait for a given toast.
 * Tests that change shared server records put them back in finally, and the static list filter is
 * cleared before each test.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.javabean.TwistModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The inquiry-sheet list's row actions, each with its server call and what the user then sees. */
@RunWith(RobolectricTestRunner.class)
public class InquirySheetRowTest {

    static JSONObject order(String number) {
        for (Object o : AppRun.server().data.getJSONArray("orders")) {
            // number.equals is used so that records without a Number are skipped rather than
            // failing.
            if (number.equals(((JSONObject) o).getString("Number"))) return (JSONObject) o;
        }
        throw new AssertionError(number);
    }

    /** Taps the row of number (opening its button bar) and returns the row as the list draws it now. */
    static View openRow(ListView lv, String number) {
        AppRun.until(() -> InquirySheetTest.numbers(lv).contains(number));
        // Header views come before data rows, so the index is shifted by their count.
        int pos = InquirySheetTest.numbers(lv).indexOf(number) + lv.getHeaderViewsCount();
        lv.performItemClick(null, pos, pos);
        // getView with a null convertView builds a new row from the adapter's current state. The
        // returned view therefore has the bar the click just opened and the click listeners the
        // adapter sets.
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** The shown tab's row of number, opened. */
    static View row(FragmentActivity list, String number) {
        return openRow(InquirySheetTest.shownList(list).getRefreshableView(), number);
    }

    static void confirm() {
        // Takes the newest alert dialog, so this must follow the click that opened it.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Clicks v (and confirms the dialog it opens) and waits for the toast that answers. */
    static void clickAndToast(View v, boolean confirm, String text) {
        // Old toasts are cleared so the wait can only be met by the toast that answers this click.
        ShadowToast.reset();
        v.performClick();
        if (confirm) confirm();
        AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Before
    public void noFilter() {
        InquirySheetActivity.filterData = null;
    }

    @Test
    public void detailsShowTheOrder() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        row(list, "X20240320000006").findViewById(R.id.details).performClick();
        InquirySheetDetailsActivity details = AppRun.follow(InquirySheetDetailsActivity.class);
        AppRun.until(() -> InquirySheetTest.text(details, R.id.tv_property_address).length() > 0);
        assertEquals("成都市锦江区锦江花园5栋801", InquirySheetTest.text(details, R.id.tv_property_address));
        assertEquals("蓉信房地产评估有限公司", InquirySheetTest.text(details, R.id.tv_assess_organization));
        assertEquals("204.0", InquirySheetTest.text(details, R.id.tv_assess_total_price));
        assertEquals("市场评估单价(元/㎡): 20000.00", InquirySheetTest.text(details, R.id.tv_assess_unit_price));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rel_report_preview).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.rel_house_property_survey).getVisibility());
        // The detail screen fetched the order through the Advisor Get endpoint.
        assertTrue(AppRun.server().calls.contains("GET /api/Entrust/Advisor/Get"));
    }

    @Test
    public void printOpensTheReportFile() throws Exception {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        row(list, "X20240315000005").findViewById(R.id.print).performClick();
        AppRun.follow(PDFActivity.class);
        Intent[] view = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds. The wait is needed
        // because the viewer intent starts after the PDF screen does.
        AppRun.until(() -> (view[0] = AppRun.nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("http://api.example/files/report-X20240315000005.pdf", view[0].getDataString());
        HttpURLConnection c = (HttpURLConnection) new URL(view[0].getDataString()).openConnection();
        try (InputStream in = c.getInputStream()) {
            byte[] head = new byte[5];
            in.read(head);
            // A PDF file starts with the bytes %PDF-, so reading five bytes shows the URL serves a
            // real report file.
            assertEquals("%PDF-", new String(head, "US-ASCII"));
        }
    }

    @Test
    public void remindIsCountedAndLogged() {
        JSONObject order = order("X20240301000001");
        // The count before the click is read first, so the test holds whatever count earlier tests
        // left.
        int before = order.getIntValue("RemindCount");
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        clickAndToast(row(list, "X20240301000001").findViewById(R.id.reminder), false, "成功");
        assertEquals(before + 1, order.getIntValue("RemindCount"));
        // The newest log entry must carry the reminder text with the new count.
        assertEquals("催单（第" + (before + 1) + "次）", order.getJSONArray("Logs").getJSONObject(order.getJSONArray("Logs").size() - 1).getString("Content"));
    }

    @Test
    public void logListsTheOrdersSteps() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        row(list, "X20240320000006").findViewById(R.id.log).performClick();
        LogHandleActivity log = AppRun.follow(LogHandleActivity.class);
        ListView lv = (ListView) log.findViewById(R.id.listview);
        // The list is complete once it has one row for each log entry of the order.
        AppRun.until(() -> lv.getAdapter().getCount() == order("X20240320000006").getJSONArray("Logs").size());
        assertTrue(AppRun.texts(log).containsAll(java.util.Arrays.asList("提交订单", "完成估价", "王敏", "2024-03-20T16:20:00")));
    }

    @Test
    public void revokeEndsAnUnassignedOrderAndIsRefusedOnceTheOrderIsCompleted() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        clickAndToast(row(list, "X20240328000009").findViewById(R.id.cancel), true, "成功");
        // A confirmed revoke moves the order to StateType 10.
        assertEquals(10, order("X20240328000009").getIntValue("StateType"));

        // the row still offers revoke, but the organization has completed the order meanwhile
        View stale = row(list, "X20240305000002");
        // The row view was built while the order still offered revoke. Changing the record
        // afterwards makes the server answer that stale button with a refusal.
        order("X20240305000002").put("StateType", 12);
        try {
            clickAndToast(stale.findViewById(R.id.cancel), true, "订单已完成，不能撤销");
            assertEquals(12, order("X20240305000002").getIntValue("StateType"));
        } finally {
            // Both records are put back (to 2 and 15) so later tests find them in those states.
            order("X20240305000002").put("StateType", 2);
            order("X20240328000009").put("StateType", 15);
        }
    }

    @Test
    public void sealIsRequestedFromTheDoneTabAndCancelledFromTheSealTabsSearch() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        list.findViewById(R.id.icompleted).performClick();
        // run(0) lets the tab switch take effect before the row is looked up.
        AppRun.run(0);
        View done = row(list, "X20240320000006");
        // Rows on the completed tab hide the cancel button.
        assertEquals(View.GONE, done.findViewById(R.id.cancel).getVisibility());
        try {
            clickAndToast(done.findViewById(R.id.seal), false, "成功");
            assertEquals(7, order("X20240320000006").getIntValue("StateType"));
            cancelSealFromSearch(list);
            // Cancelling the seal request through the app itself brings the state back to 12. The
            // finally block still restores it if a step fails.
            assertEquals(12, order("X20240320000006").getIntValue("StateType"));
        } finally {
            order("X20240320000006").put("StateType", 12);
        }
    }

    /**
     * Switches to the waiting-for-seal tab and waits for the order to show there. It then searches
     * for the order's number, opens the found row and confirms its seal_cancel button.
     */
    private static void cancelSealFromSearch(InquirySheetActivity list) {

        list.findViewById(R.id.iseal).performClick();
        AppRun.run(0);
        AppRun.until(() -> InquirySheetTest.numbers(InquirySheetTest.shownList(list).getRefreshableView()).contains("X20240320000006"));
        list.findViewById(R.id.search).performClick();
        SearchInquiryActivity search = AppRun.follow(SearchInquiryActivity.class);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("X20240320000006");
        View found = openRow(((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView(), "X20240320000006");
        clickAndToast(found.findViewById(R.id.seal_cancel), true, "成功");
    }

    @Test
    public void reInquiryOpensTheSheetFormWithTheOrder() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        row(list, "X20240322000007").findViewById(R.id.reinquiry).performClick();
        Intent[] form = new Intent[1];
        AppRun.until(() -> (form[0] = AppRun.nextStarted()) != null);
        // Re-inquiry starts the sheet form and passes the order in a serialized TwistModel, and
        // the lines below check its reason, number, product and address.
        assertEquals(EasyInquiryActivity.class.getName(), form[0].getComponent().getClassName());
        TwistModel twist = (TwistModel) form[0].getSerializableExtra("twistModel");
        assertEquals(8, twist.getTwistReason());
        assertEquals("X20240322000007", twist.getNumber());
        assertEquals(202, twist.getProductId());
        assertEquals("成都市锦江区莲桂南路9号", twist.getInquirySheetDetailsBean().getDetailAddress());
    }

    @Test
    public void anExpiredSessionDuringReInquirySendsTheUserToLogIn() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        View wfpg = row(list, "X20240322000007");
        // Removing the account's token on the server makes the next request fail its session
        // check.
        account("zhangwei").remove("Token");
        wfpg.findViewById(R.id.reinquiry).performClick();
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "登录已过期，请重新登录".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        confirm();
        Intent[] again = new Intent[1];
        AppRun.until(() -> (again[0] = AppRun.nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), again[0].getComponent().getClassName());
        // The app goes back to the home screen with a loginout extra of 100.
        assertEquals(100, again[0].getIntExtra("loginout", 0));
    }

    /** The server's account record of a user. */
    static JSONObject account(String user) {
        for (Object o : AppRun.server().data.getJSONArray("accounts")) {
            if (user.equals(((JSONObject) o).getString("UserName"))) return (JSONObject) o;
        }
        throw new AssertionError(user);
    }

    @Test
    public void entrustOpensTheServiceChooserWithTheOrder() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        row(list, "X20240320000006").findViewById(R.id.client).performClick();
        // The started intent is read without waiting, because the chooser is expected to start as
        // soon as the click runs.
        Intent chooser = AppRun.nextStarted();
        assertEquals(AppraiserServiceActivity.class.getName(), chooser.getComponent().getClassName());
        TwistModel twist = (TwistModel) chooser.getSerializableExtra("twistModel");
        assertEquals("X20240320000006", twist.getNumber());
        assertEquals(1, twist.getProductType());
        assertEquals(92, twist.getPropertyType());
    }

    @Test
    public void uploadOffersTheOrdersAttachments() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        View own = row(list, "X20240301000001");
        assertEquals(View.VISIBLE, own.findViewById(R.id.upload).getVisibility());
        own.findViewById(R.id.upload).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The upload popup's preview item opens the attachment list for this order, identified by
        // the Id extra as the string 101.
        popup.getContentView().findViewById(R.id.preview_uploadFile).performClick();
        Intent annex = AppRun.nextStarted();
        assertEquals(AnnexListActivity.class.getName(), annex.getComponent().getClassName());
        assertEquals("101", annex.getStringExtra("Id"));
    }

    @Test
    public void entrustFromTheSearchOffersWhatTheSheetCanTurnInto() {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        list.findViewById(R.id.search).performClick();
        SearchInquiryActivity search = AppRun.follow(SearchInquiryActivity.class);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("X20240320000006");
        openRow(((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView(), "X20240320000006")
                .findViewById(R.id.client).performClick();
        AppraiserActivity chooser = AppRun.follow(AppraiserActivity.class);
        ListView products = AppraiserTest.products(chooser);
        // Reached from search, the chooser offers two products for the sheet. Tapping the report
        // product opens the full report form.
        assertEquals(2, products.getCount());
        EasyInquiryTest.tap(products, "估价报告");
        AppRun.follow(FullReportActivity.class);
    }
}
