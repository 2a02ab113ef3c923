/*
 * Tests for the notification-report screen. The returned tab lists user 1001's completed quick
 * returns (K, states 11–13) and the sheet tab lists the completed sheets (X). Tapping a row asks
 * whether to pass the order to the appraiser service. passOn chains the shared row lookup, the
 * confirmation dialog and the intent started afterwards, then returns the TwistModel that intent
 * carries. A sheet found by the search screen is entrusted through AppraiserActivity, which
 * receives its number and product id.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.javabean.TwistModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Returned and notified reports: completed quick returns and sheets, and passing one on to the appraiser service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReportTest {

    static NotificationReportActivity openList() {
        return InquirySheetTest.openTile(AppRun.login(), R.id.notification_report, NotificationReportActivity.class);
    }

    /** Taps number's row and answers its confirmation with yes; returns the service chooser's twist. */
    static TwistModel passOn(ListView lv, String number, String address) {
        AppRun.until(() -> InquirySheetTest.numbers(lv).contains(number));
        // Item positions include header views, so the index in the number list is shifted by the
        // header count; for example, index 2 with one header gives position 3.
        int pos = InquirySheetTest.numbers(lv).indexOf(number) + lv.getHeaderViewsCount();
        lv.performItemClick(null, pos, pos);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The prompt must name the tapped order's address, which shows the right row was read.
        assertEquals("是否对【" + address + "】业务进行转估价师服务？", shadowOf(d).getMessage().toString());
        InquirySheetRowTest.confirm();
        return (TwistModel) ReturnPriceTest.started(AppraiserServiceActivity.class).getSerializableExtra("twistModel");
    }

    @Test
    public void returnedTabPassesACompletedQuickReturnOn() {
        NotificationReportActivity list = openList();
        ListView lv = InquirySheetTest.shownList(list).getRefreshableView();
        InquirySheetTest.shows(lv, InquirySheetTest.held("K", 11, 12, 13));
        assertTrue(InquirySheetTest.numbers(lv).containsAll(Arrays.asList("K20240410000003", "K20240411000004", "K20240412000005")));
        TwistModel twist = passOn(lv, "K20240410000003", "成都市锦江区锦江花园2栋1202");
        assertEquals("K20240410000003", twist.getNumber());
        // A quick return is passed on with reason 1 and product 201, while the completed sheet in
        // the next test uses reason 3 and product type 2.
        assertEquals(1, twist.getTwistReason());
        assertEquals(201, twist.getProductId());
    }

    @Test
    public void sheetTabPassesACompletedSheetOnAsTheCodeTagsIt() {
        NotificationReportActivity list = openList();
        list.findViewById(R.id.sheet).performClick();
        // Runs the tab switch so the sheet tab's list is the one found next.
        AppRun.run(0);
        ListView lv = InquirySheetTest.shownList(list).getRefreshableView();
        InquirySheetTest.shows(lv, InquirySheetTest.held("X", 11, 12, 13));
        assertTrue(InquirySheetTest.numbers(lv).containsAll(Arrays.asList("X20240315000005", "X20240320000006", "X20240322000007", "X20240402000010")));
        TwistModel twist = passOn(lv, "X20240320000006", "成都市锦江区锦江花园5栋801");
        assertEquals("X20240320000006", twist.getNumber());
        assertEquals(2, twist.getProductType());
        assertEquals(3, twist.getTwistReason());
    }

    @Test
    public void searchFindsCompletedSheetsAndEntrustsOne() {
        NotificationReportActivity list = openList();
        list.findViewById(R.id.sheet).performClick();
        list.findViewById(R.id.search).performClick();
        SearchNotificationActivity search = AppRun.follow(SearchNotificationActivity.class);
        ((EditText) search.findViewById(R.id.si_et_search)).setText("解放碑");
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.si_listview)).getRefreshableView();
        AppRun.until(() -> InquirySheetTest.numbers(found).equals(Arrays.asList("X20240402000010")));

        // a found sheet is entrusted through the product choice
        InquirySheetRowTest.openRow(found, "X20240402000010");
        // Answering yes starts the product choice for the found sheet.
        InquirySheetRowTest.confirm();
        AppraiserActivity chooser = AppRun.follow(AppraiserActivity.class);
        assertEquals("X20240402000010", chooser.getIntent().getStringExtra("number"));
        // The chooser receives the sheet's number and product id 202.
        assertEquals(202, chooser.getIntent().getLongExtra("productId", 0));
    }
}
