/*
 * Tests saving a picked photo from the select screen into NewUploadAnnexActivity and the upload
 * service, reusing helpers from SelectRightBusinessTest and UploadAnnexTest. The service is run
 * explicitly after save, and the server's kept-file record and call count are then checked. One
 * test expects a temporary file whose MD5 matches the photo, plus a finished row. The other
 * damages a stored slice and expects the server to keep nothing.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.appraiser.SelectRightBusinessActivity;
import com.torretro.vissapp.appraiser.SelectRightBusinessTest;
import com.torretro.vissapp.appraiser.UploadAnnexTest;
import com.torretro.vissapp.db.FileData;
import com.torretro.vissapp.db.MyFileDataDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** Saving a picked photo as a temporary file (NewUploadAnnexActivity with UploadAnnexService). */
@RunWith(RobolectricTestRunner.class)
public class NewUploadAnnexTest {

    /**
     * Clicks save and returns the child screen; the started array lets the helper record the
     * launching intent, which the first test later hands back with the result.
     */
    private NewUploadAnnexActivity save(SelectRightBusinessActivity select, Intent[] started) {
        select.findViewById(R.id.save).performClick();
        return SelectRightBusinessTest.child(NewUploadAnnexActivity.class, started);
    }

    @Test
    public void savedPhotoBecomesTheUsersTemporaryFile() throws Exception {
        File photo = SelectRightBusinessTest.picture("hall.png");
        SelectRightBusinessActivity select = SelectRightBusinessTest.pickFromHome(photo);
        Intent[] started = new Intent[1];
        NewUploadAnnexActivity upload = save(select, started);
        SelectRightBusinessTest.runUploadService();
        // The upload runs only once the service is started, so the test polls until the server
        // keeps the file.
        AppRun.until(() -> UploadAnnexTest.kept(photo) != null);

        JSONObject f = UploadAnnexTest.kept(photo);
        assertTrue(f.getBooleanValue("IsTemp"));
        assertEquals("1001", f.getString("ModuleElementKey"));
        // Module key "1001" and the MD5 of the whole photo must both match.
        assertEquals(UploadAnnexTest.md5(photo), f.getString("Md5"));
        ListView lv = (ListView) upload.findViewById(R.id.lv_annex);
        // One row with its progress bar gone means the upload finished.
        AppRun.until(() -> lv.getChildCount() == 1 && lv.getChildAt(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);

        upload.findViewById(R.id.back).performClick();
        shadowOf(select).receiveResult(started[0], shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // Handing the upload screen's result back to the select screen makes the select screen
        // finish too.
        assertTrue(select.isFinishing());
    }

    @Test
    public void chunkWhoseMd5NoLongerMatchesItsBytesIsRefused() throws Exception {
        // a two-slice photo in the camera folder
        File picked = new File(SelectRightBusinessTest.picture("plan.jpg").getPath());
        // A 300000-byte file is copied over the picked photo, which yields the two slices asserted
        // below.
        Files.copy(UploadAnnexTest.file("plan.jpg", 300000).toPath(), picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SelectRightBusinessActivity select = SelectRightBusinessTest.pickFromHome(picked);
        int before = UploadAnnexTest.calls(UploadAnnexTest.USER_UPLOAD);
        NewUploadAnnexActivity upload = save(select, new Intent[1]);

        // a stored slice is damaged before the service sends it
        List<FileData> slices = MyFileDataDao.LoadAll();
        assertEquals(2, slices.size());
        // The slices are removed first and reinserted after the change, so the table holds each
        // slice once.
        MyFileDataDao.deleteAll();
        for (FileData d : slices) {
            // Flipping one bit in byte 7 of slice 1 breaks its match with the MD5 stored for it.
            if (d.getIndex() == 1) d.getData()[7] ^= 1;
            MyFileDataDao.insertData(d);
        }
        SelectRightBusinessTest.runUploadService();
        AppRun.until(() -> UploadAnnexTest.calls(UploadAnnexTest.USER_UPLOAD) - before == 2);
        // Extra time after both slice calls lets any further upload attempt show up in the count.
        AppRun.run(500);

        assertNull(UploadAnnexTest.kept(picked));
        assertEquals(2, UploadAnnexTest.calls(UploadAnnexTest.USER_UPLOAD) - before);
        ListView lv = (ListView) upload.findViewById(R.id.lv_annex);
        // No file is kept, exactly two calls were made, and the row's progress bar stays visible.
        assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
    }
}
