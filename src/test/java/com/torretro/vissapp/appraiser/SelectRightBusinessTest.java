/*
 * Checks, by driving the app under Robolectric, that a file ends up on the order chosen in
 * SelectRightBusinessActivity. One test starts at the home shell's photo button and goes through
 * the image grid, the order picker's second tab, the file-type grid and the upload screen. It then
 * runs UploadAnnexService and checks the server's attachment record. The other test moves a saved
 * file from the upload manager onto a report it adds to the server data, and removes that report
 * in a finally block. The static helpers are shared with other tests in the package.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.NewUploadAnnexActivity;
import com.torretro.vissapp.service.UploadAnnexService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** A photo from the home shell's photo button attached to a chosen order. */
@RunWith(RobolectricTestRunner.class)
public class SelectRightBusinessTest {

    /** A picture in the device's camera folder, as the camera app leaves it. */
    public static File picture(String name) throws Exception {
        // Writes into the public DCIM folder so the image grid, which lists pictures from device
        // storage, can show the file; mkdirs creates the folder if it is absent.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The nanoTime prefix gives each call its own name, so UploadAnnexTest.kept, which matches
        // on the exact file name, finds only this run's upload.
        File f = new File(dir, System.nanoTime() + name);
        // Writes a 40×30 image filled with one colour and saved as PNG, which is enough for the
        // grid to list it and for the upload to hash it.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The next activity the app starts for a result, opened as the platform would. */
    public static <T extends Activity> T child(Class<T> cls, Intent[] started) {
        // Polls until the app has started some activity and keeps that intent in started[0], so
        // the caller can later pass it to receiveResult as the request intent.
        AppRun.until(() -> (started[0] = AppRun.nextStarted()) != null);
        // Fails unless the started activity is the expected class.
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        // The child is opened from the exact intent that was started, so the extras the app put on
        // it reach the child.
        return AppRun.open(cls, started[0]);
    }

    /** Runs the upload service the app started, as the platform would. */
    public static void runUploadService() {
        Intent[] service = new Intent[1];
        // Waits for the next service start the application shadow recorded, which is the start the
        // upload screen requested.
        AppRun.until(() -> (service[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // Builds the service from that intent and delivers one start command (flags 0, start id
        // 1); this start command is what sends the upload.
        Robolectric.buildService(UploadAnnexService.class, service[0]).create().startCommand(0, 1);
    }

    /**
     * Taps the given order row in a pull-to-refresh list, shifting past the header row.
     */
    public static void tapRow(PullToRefreshListView list, int item) {
        ListView lv = list.getRefreshableView();
        lv.measure(0, 0);
        // The list must be measured and laid out at a fixed 1080×1920 size before getChildAt
        // returns rows. For example, item 0 becomes child and position 1.
        lv.layout(0, 0, 1080, 1920);
        // the pull-to-refresh header is row 0
        lv.performItemClick(lv.getChildAt(item + 1), item + 1, item + 1);
    }

    /** The home shell's photo button: the album (the picker stand-in) returns the picture, then the order picker opens. */
    public static SelectRightBusinessActivity pickFromHome(File photo) {
        // Logs in and returns the home shell.
        HomeActivity home = AppRun.login();
        home.findViewById(R.id.main_tab_photograph).performClick();
        // The photo button shows a dialog, and its upload_photo entry starts ImageGridActivity for
        // a result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.upload_photo).performClick();

        Intent[] started = new Intent[1];
        ImageGridActivity grid = child(ImageGridActivity.class, started);
        // The grid is laid out so its cells exist as children for performItemClick.
        GridView gv = (GridView) grid.findViewById(com.lzy.imagepicker.R.id.imagepicker_grid);
        gv.measure(0, 0);
        gv.layout(0, 0, 1080, 1920);
        // Looks for the grid position whose ImageItem path equals the file just written. If
        // several match, the last one wins. If none matches, at stays -1 and the assertion stops
        // the test.
        int at = -1;
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if (((ImageItem) gv.getAdapter().getItem(i)).path.equals(photo.getPath())) at = i;
        }
        assertTrue(at >= 0);
        gv.performItemClick(gv.getChildAt(at), at, at);
        // The complete button sets RESULT_CODE_ITEMS on the grid, which the next line checks.
        grid.findViewById(com.lzy.imagepicker.R.id.imagepicker_complete).performClick();
        assertEquals(ImagePicker.RESULT_CODE_ITEMS, shadowOf(grid).getResultCode());
        // Hands the grid's result back to home with the original request intent, as the platform
        // would. Home then opens the order picker that follow returns.
        shadowOf(home).receiveResult(started[0], shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        return AppRun.follow(SelectRightBusinessActivity.class);
    }

    @Test
    public void photoFromTheHomeShellGoesToTheChosenSheet() throws Exception {
        File photo = picture("door.png");
        SelectRightBusinessActivity select = pickFromHome(photo);
        Intent[] started = new Intent[1];
        // right_sheet switches to the second tab, whose list lives in fragment 1. run(0) lets the
        // queued work run first.
        select.findViewById(R.id.right_sheet).performClick();
        AppRun.run(0);
        PullToRefreshListView sheets = (PullToRefreshListView) select.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.listview);
        // Waits until the adapter holds more than two entries. The count includes the list's extra
        // rows, so it means at least one order has loaded.
        AppRun.until(() -> sheets.getRefreshableView().getAdapter().getCount() > 2);
        tapRow(sheets, 0);
        // Child 1 is the first order row, because the header is child 0. Its shown number is kept
        // so the test can look up that order's Id later.
        String number = ((TextView) sheets.getRefreshableView().getChildAt(1).findViewById(R.id.number)).getText().toString();

        // Tapping the order opens the file-type picker. Its intent is saved in toType because
        // started is reused for the upload screen.
        SelectFileTypeActivity type = child(SelectFileTypeActivity.class, started);
        Intent toType = started[0];
        // Waits until all six file types have loaded before tapping cell 1.
        AppRun.until(() -> SelectFileTypeActivity.all.size() == 6);
        GridView types = (GridView) type.findViewById(com.galrotro.android.vissapi.R.id.gridview);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        // Cell 1 is the type whose name the server must record as HouseCertificate.
        types.performItemClick(types.getChildAt(1), 1, 1);
        type.findViewById(R.id.ensure).performClick();

        NewUploadAnnexActivity upload = child(NewUploadAnnexActivity.class, started);
        // The upload screen started UploadAnnexService, and running it sends the photo.
        runUploadService();
        AppRun.until(() -> UploadAnnexTest.kept(photo) != null);
        JSONObject f = UploadAnnexTest.kept(photo);
        assertEquals(UploadAnnexTest.md5(photo), f.getString("Md5"));
        assertEquals("HouseCertificate", f.getString("AttachTypeName"));
        // The attachment is linked through ModuleElementKey to the Id of the order whose number
        // was on the tapped row.
        assertEquals(order(number).getString("Id"), f.getString("ModuleElementKey"));

        // back from the upload screen closes the type picker and the order picker
        upload.findViewById(R.id.back).performClick();
        // The back result travels up the chain from the upload screen to the type picker to the
        // order picker, and each receiver must finish in turn.
        shadowOf(type).receiveResult(started[0], shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertTrue(type.isFinishing());
        shadowOf(select).receiveResult(toType, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertTrue(select.isFinishing());
        // Expects 200 in the extra named select. getIntExtra returns 0 when the extra is missing,
        // so a missing extra also fails here.
        assertEquals(200, shadowOf(select).getResultIntent().getIntExtra("select", 0));
    }

    @Test
    public void savedFileMovesToTheChosenReport() {
        // Clones an existing order and gives it a new Id, Number and CreateTime. The test's
        // assertion on the first row expects this report to be listed first.
        JSONObject report = (JSONObject) order("G20240415000001").clone();
        report.put("Id", 9303);
        report.put("Number", "G20240601009303");
        report.put("CreateTime", "2099-01-03T08:00:00");
        // The report is added to the server's live order list, and the finally block below takes
        // it out again.
        AppRun.server().data.getJSONArray("orders").add(report);
        try {
            // the upload manager's saved files: open 身份证正面.png and move it
            android.app.Activity index = AppRun.currentTab(AppRun.login());
            // On the current home tab, the map_location tile opens the upload manager.
            index.findViewById(R.id.map_location).performClick();
            UploadFileManagerActivity manager = AppRun.follow(UploadFileManagerActivity.class);
            // file_save switches to the saved-files tab, whose list is in fragment 1.
            manager.findViewById(R.id.file_save).performClick();
            ListView saved = (ListView) manager.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.listview_upload);
            AppRun.until(() -> saved.getAdapter().getCount() > 0);
            int row = -1;
            for (int i = 0; i < saved.getAdapter().getCount(); i++) {
                // Picks the row whose bean Id is 5006. row stays -1 if no row has that Id.
                if ("5006".equals(((com.torretro.vissapp.javabean.AnnexListBeanData) saved.getAdapter().getItem(i)).getId())) row = i;
            }
            UploadAnnexTest.tap(saved, row);
            // The row's move button opens the order picker in move mode.
            saved.getChildAt(row).findViewById(R.id.move).performClick();

            SelectRightBusinessActivity select = AppRun.follow(SelectRightBusinessActivity.class);
            // In move mode the picker hides its save button.
            assertEquals(android.view.View.GONE, select.findViewById(R.id.save).getVisibility());
            // The reports list is in fragment 0, unlike the sheets list in the first test.
            PullToRefreshListView reports = (PullToRefreshListView) select.getSupportFragmentManager().getFragments().get(0)
                    .getView().findViewById(R.id.listview);
            AppRun.until(() -> reports.getRefreshableView().getAdapter().getCount() > 2);
            tapRow(reports, 0);
            assertEquals("G20240601009303", ((TextView) reports.getRefreshableView().getChildAt(1).findViewById(R.id.number)).getText().toString());
            Intent[] started = new Intent[1];
            SelectFileTypeActivity type = child(SelectFileTypeActivity.class, started);
            // Cell 4 is the type the server must record as Credentials.
            TemporaryFileTest.pickType(type, 4);
            // The type picker finishes on its own once the move is done.
            AppRun.until(type::isFinishing);

            JSONObject moved = TemporaryFileTest.attachment("5006");
            // The moved attachment now points at the Id of the report added above.
            assertEquals("9303", moved.getString("ModuleElementKey"));
            assertEquals("Credentials", moved.getString("AttachTypeName"));
            shadowOf(select).receiveResult(started[0], shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
            assertTrue(select.isFinishing());
        } finally {
            AppRun.server().data.getJSONArray("orders").remove(report);
        }
    }

    /**
     * Scans the server's orders linearly and returns the first one with this Number, or null if
     * none has it.
     */
    public static JSONObject order(String number) {
        for (Object o : AppRun.server().data.getJSONArray("orders")) {
            if (number.equals(((JSONObject) o).getString("Number"))) return (JSONObject) o;
        }
        return null;
    }
}
