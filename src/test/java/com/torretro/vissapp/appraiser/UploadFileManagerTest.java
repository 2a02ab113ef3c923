/*
 * Tests UploadFileManagerActivity, which the home tab's map_location tile opens. Its fragment 0
 * lists pending local files and its fragment 1 lists the user's saved files. setUp leaves one
 * local file pending by opening the upload screen from the temporary-file screen and backing out
 * without tapping any row. One test uploads that file on Wi-Fi and checks its Count and MD5, then
 * deletes a saved file by name through the confirm dialog. The other test shows that with Wi-Fi
 * off the file is not uploaded.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The upload manager from the home tab's file tile: pending local files and the user's saved files. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileManagerTest {
    /**
     * The call the server records for each delete, counted against a baseline.
     */
    private static final String DELETE = "POST /api/Attachment/Attachment/DeleteFile";
    private File pending;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        home = AppRun.login();
        UploadAnnexTest.services();
        // a file left on the upload screen without uploading it stays pending
        pending = UploadAnnexTest.file("kitchen.jpg", 3 * 51200 + 77);
        // The same flag openUpload sets, so the temporary-file screen forwards the file to
        // UploadAnnexActivity.
        HomeActivity.home = 100;
        Intent i = new Intent();
        i.putExtra("path", pending.getPath());
        TemporaryFileActivity temporary = AppRun.open(TemporaryFileActivity.class, i);
        AppRun.until(() -> ((ListView) temporary.findViewById(R.id.listview)).getAdapter().getCount() > 0);
        temporary.findViewById(R.id.upload).performClick();
        // Backing out without uploading is what leaves the file pending for the manager.
        AppRun.follow(UploadAnnexActivity.class).findViewById(R.id.back).performClick();
    }

    private UploadFileManagerActivity openManager() {
        AppRun.currentTab(home).findViewById(R.id.map_location).performClick();
        return AppRun.follow(UploadFileManagerActivity.class);
    }

    private static ListView list(UploadFileManagerActivity manager, int fragment) {
        // Index 0 is the pending tab's list and index 1 the saved tab's list. Index 1 is used only
        // after file_save has been clicked.
        return (ListView) manager.getSupportFragmentManager().getFragments().get(fragment).getView().findViewById(R.id.listview_upload);
    }

    @Test
    public void pendingFileUploadsAndASavedFileIsDeleted() throws Exception {
        UploadAnnexTest.wifi(true);
        UploadFileManagerActivity manager = openManager();
        ListView uploads = list(manager, 0);
        // Exactly one row is pending: the file setUp left behind.
        AppRun.until(() -> uploads.getAdapter().getCount() == 1);
        UploadAnnexTest.tap(uploads, 0);
        AppRun.until(() -> UploadAnnexTest.kept(pending) != null);
        assertEquals(4, UploadAnnexTest.kept(pending).getIntValue("Count"));
        assertEquals(UploadAnnexTest.md5(pending), UploadAnnexTest.kept(pending).getString("Md5"));
        // The upload is complete when the row's progress bar is hidden.
        AppRun.until(() -> uploads.getChildAt(0).findViewById(R.id.pb).getVisibility() == View.GONE);

        manager.findViewById(R.id.file_save).performClick();
        ListView saved = list(manager, 1);
        // Waits for the saved list to show the file, then uses its position among the laid-out
        // rows.
        AppRun.until(() -> names(saved).contains("楼栋外观.png"));
        int before = UploadAnnexTest.calls(DELETE);
        int row = names(saved).indexOf("楼栋外观.png");
        UploadAnnexTest.tap(saved, row);
        saved.getChildAt(row).findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the delete.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> !names(saved).contains("楼栋外观.png"));

        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // Exactly one DeleteFile call is made for the delete.
        assertEquals(1, UploadAnnexTest.calls(DELETE) - before);
        for (Object o : AppRun.server().data.getJSONArray("attachments")) {
            // No attachment with this identity remains on the server.
            assertFalse("F5002".equals(((JSONObject) o).getString("FileIdentity")));
        }
    }

    @Test
    public void wifiOnlyUploadWaitsForWifi() throws Exception {
        UploadAnnexTest.wifi(false);
        UploadFileManagerActivity manager = openManager();
        // Opening the manager without Wi-Fi shows this toast straight away.
        assertEquals("WIFI网络不可用", ShadowToast.getTextOfLatestToast());
        ListView uploads = list(manager, 0);
        AppRun.until(() -> uploads.getAdapter().getCount() == 1);
        UploadAnnexTest.tap(uploads, 0);
        AppRun.run(500);
        // After 500 of run time nothing has reached the server, so the upload is held back while
        // Wi-Fi is off.
        assertNull(UploadAnnexTest.kept(pending));
    }

    private static List<String> names(ListView lv) {
        List<String> out = new java.util.ArrayList<>();
        // Lays the list out first so its rows exist. Only the rows that fit in 1920 pixels are
        // read.
        lv.measure(0, 0);
        lv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < lv.getChildCount(); i++) {
            out.add(((TextView) lv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }
}
