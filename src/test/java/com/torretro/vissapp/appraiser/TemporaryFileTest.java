/*
 * Checks that one of the user's temporary files can be attached, with a chosen type, to an order
 * reached through the order list's upload menu. Before each test a seed order is cloned into a new
 * order with a fixed Id and NUMBER, and after the test it is removed. uploadMenu walks from the
 * home tab through the inquiry-sheet list to that order's row and returns the popup. attachment
 * and pickType are also used by SelectRightBusinessTest. The test picks a file by name, picks a
 * type, and checks the server moved the attachment off temporary status and onto the order.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The user's temporary files attached to an order from the order list's upload menu. */
@RunWith(RobolectricTestRunner.class)
public class TemporaryFileTest {
    /**
     * The number of the order added before each test, used to find its row in the list.
     */
    static final String NUMBER = "X20240601009301";
    private JSONObject order;

    /** An order of zhangwei's still being assessed, newest in the lists; removed after the test. */
    @Before
    public void addOrder() {
        JSONArray orders = AppRun.server().data.getJSONArray("orders");
        // Clones the seed order with that number. If the seed is absent, order stays null and the
        // put below throws.
        for (Object o : orders) {
            if ("X20240305000002".equals(((JSONObject) o).getString("Number"))) order = (JSONObject) ((JSONObject) o).clone();
        }
        order.put("Id", 9301);
        order.put("Number", NUMBER);
        order.put("CreateTime", "2099-01-01T08:00:00");
        orders.add(order);
    }

    @After
    public void removeOrder() {
        // Removes the same object that addOrder added, so the shared server data goes back to its
        // seed orders.
        AppRun.server().data.getJSONArray("orders").remove(order);
    }

    /** Home tab, inquiry-sheet tile, the order's row, its upload button: the attachment menu. */
    static PopupWindow uploadMenu(String number) {
        // Clears the static filter, which persists from an earlier use, so the list isn't filtered
        // and the new order can appear.
        InquirySheetActivity.filterData = null;
        Activity index = AppRun.currentTab(AppRun.login());
        // Waits until the home tab has loaded its two sections before tapping the inquiry-sheet
        // tile.
        AppRun.until(() -> IndexActivity.mSectionModelList.size() == 2);
        index.findViewById(R.id.inquiry_sheet).performClick();
        InquirySheetActivity list = AppRun.follow(InquirySheetActivity.class);
        PullToRefreshListView all = null;
        // Takes the list from the fragment that is visible and has a view. If several qualify, the
        // last one wins.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) all = (PullToRefreshListView) f.getView().findViewById(R.id.listview);
        }
        ListView lv = all.getRefreshableView();
        List<String> numbers = new ArrayList<>();
        // Rebuilds the list of numbers on every poll, because the adapter's contents change as the
        // list loads. Only order beans are collected, so the index counts order rows only.
        AppRun.until(() -> {
            numbers.clear();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                if (item instanceof InquirySheetDetailsBean) numbers.add(((InquirySheetDetailsBean) item).getNumber());
            }
            return numbers.contains(number);
        });
        int item = numbers.indexOf(number);
        SelectRightBusinessTest.tapRow(all, item);
        // Child item + 1 is the same row tapRow clicked, because the header occupies child 0.
        lv.getChildAt(item + 1).findViewById(R.id.upload).performClick();
        // Returns the popup the upload button just showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static JSONObject attachment(String id) {
        // Walks a copy of the attachments list and returns the first one whose Id matches, or null
        // if none does.
        for (Object o : new ArrayList<>(AppRun.server().data.getJSONArray("attachments"))) {
            if (id.equals(((JSONObject) o).getString("Id"))) return (JSONObject) o;
        }
        return null;
    }

    static void pickType(SelectFileTypeActivity type, int cell) {
        // The grid's cells exist only after all six types have loaded, so the click waits for
        // that.
        AppRun.until(() -> SelectFileTypeActivity.all.size() == 6);
        GridView types = (GridView) type.findViewById(com.galrotro.android.vissapi.R.id.gridview);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        // cell selects the type: 3 is recorded as Contract and 4 as Credentials, as the tests
        // check.
        types.performItemClick(types.getChildAt(cell), cell, cell);
        type.findViewById(R.id.ensure).performClick();
    }

    @Test
    public void temporaryFileIsMovedToTheOrderWithItsType() {
        uploadMenu(NUMBER).getContentView().findViewById(R.id.temporary).performClick();
        TemporaryFileActivity temporary = AppRun.follow(TemporaryFileActivity.class);
        ListView files = (ListView) temporary.findViewById(R.id.listview);
        AppRun.until(() -> files.getAdapter().getCount() > 0);
        int row = -1;
        files.measure(0, 0);
        files.layout(0, 0, 1080, 1920);
        // Matches on the displayed name among the laid-out children, so the wanted row must fit
        // within the 1920-pixel layout.
        for (int i = 0; i < files.getChildCount(); i++) {
            if ("小区大门.png".equals(((TextView) files.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) row = i;
        }
        assertTrue(row >= 0);
        UploadAnnexTest.tap(files, row);
        temporary.findViewById(R.id.upload).performClick();

        Intent[] started = new Intent[1];
        SelectFileTypeActivity type = SelectRightBusinessTest.child(SelectFileTypeActivity.class, started);
        pickType(type, 3);
        AppRun.until(type::isFinishing);

        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        JSONObject moved = attachment("5001");
        // The attachment is no longer temporary after the move.
        assertFalse(moved.getBooleanValue("IsTemp"));
        // The moved attachment now belongs to the order added before the test.
        assertEquals("9301", moved.getString("ModuleElementKey"));
        assertEquals("Contract", moved.getString("AttachTypeName"));
        // Returning the type picker's result makes the temporary-file screen finish.
        shadowOf(temporary).receiveResult(started[0], shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertTrue(temporary.isFinishing());
    }
}
