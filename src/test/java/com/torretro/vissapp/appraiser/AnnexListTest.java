/*
 * Checks one order's attachments screen: listing by type tab, enlarged preview, changing a file's
 * type and deleting a file. Before each test it clones an existing order into the server data
 * under a new id and number, and adds two attachment records tied to that id. After each test it
 * removes those same three objects, returning the shared data to its prior contents. The test
 * keeps references to the attachment objects so it can check server-side changes by reading them
 * directly.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** An order's attachments by type: preview, change of type, delete. */
@RunWith(RobolectricTestRunner.class)
public class AnnexListTest {
    static final String NUMBER = "X20240601009302";
    private JSONObject order;
    private final JSONObject deed = new JSONObject(true), photo = new JSONObject(true);

    /** An order being assessed with a house certificate and a house photo; removed after the test. */
    @Before
    public void addOrder() {
        JSONArray orders = AppRun.server().data.getJSONArray("orders");
        for (Object o : orders) {
            // A clone is used so the new Id and Number do not overwrite the template's top-level
            // keys. If no order matches, order stays null and the puts below throw.
            if ("X20240305000002".equals(((JSONObject) o).getString("Number"))) order = (JSONObject) ((JSONObject) o).clone();
        }
        order.put("Id", 9302);
        order.put("Number", NUMBER);
        order.put("CreateTime", "2099-01-02T08:00:00");
        orders.add(order);
        file(deed, "9321", "房产证.png", "HouseCertificate");
        file(photo, "9322", "客厅.png", "HousePhoto");
    }

    private static void file(JSONObject f, String id, String name, String type) {
        f.put("Id", id);
        f.put("UserId", "1001");
        f.put("IsTemp", false);
        f.put("ModuleName", "Entrust");
        // The element key equals the cloned order's Id 9302, which ties the file to that order.
        f.put("ModuleElementKey", "9302");
        f.put("FileName", name);
        f.put("AttachTypeName", type);
        f.put("FileUrl", "files/survey-room.png");
        f.put("Size", 79);
        f.put("FileIdentity", "F" + id);
        AppRun.server().data.getJSONArray("attachments").add(f);
    }

    @After
    public void removeOrder() {
        AppRun.server().data.getJSONArray("orders").remove(order);
        AppRun.server().data.getJSONArray("attachments").remove(deed);
        AppRun.server().data.getJSONArray("attachments").remove(photo);
    }

    private static ListView shownList(AnnexListActivity a) {
        // Only the fragment that is not hidden belongs to the tab on display. If every fragment is
        // hidden, the result is null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                ListView lv = (ListView) f.getView().findViewById(R.id.listview);
                // Measuring and laying out at 1080x1920 makes the ListView create its row views,
                // which getChildAt reads afterwards.
                lv.measure(0, 0);
                lv.layout(0, 0, 1080, 1920);
                return lv;
            }
        }
        return null;
    }

    @Test
    public void attachmentsListByTypeWithPreviewTypeChangeAndDelete() {
        TemporaryFileTest.uploadMenu(NUMBER).getContentView().findViewById(R.id.preview_uploadFile).performClick();
        AnnexListActivity annex = AppRun.follow(AnnexListActivity.class);
        annex.findViewById(R.id.house).performClick();
        AppRun.until(() -> AppRun.texts(annex).contains("房产证.png"));
        // The house tab lists the certificate but not the photo, which has a different type.
        assertFalse(AppRun.texts(annex).contains("客厅.png"));

        // enlarged preview
        ListView house = shownList(annex);
        UploadAnnexTest.tap(house, 0);
        house.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        AlertDialog preview = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(preview.findViewById(R.id.large_image));
        preview.cancel();

        // change the certificate's type to land certificate
        house.getChildAt(0).findViewById(R.id.type).performClick();
        SelectFileTypeActivity type = AppRun.follow(SelectFileTypeActivity.class);
        // The first entry in the type list turns the certificate into a land certificate, as the
        // server record then shows.
        TemporaryFileTest.pickType(type, 0);
        AppRun.until(type::isFinishing);
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("LandCertificate", deed.getString("AttachTypeName"));
        // Pausing and resuming the activity comes before switching tabs, and the land tab then
        // shows the retyped file.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(annex);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(annex);
        annex.findViewById(R.id.land).performClick();
        AppRun.until(() -> AppRun.texts(annex).contains("房产证.png"));

        // delete the photo
        annex.findViewById(R.id.housepicture).performClick();
        AppRun.until(() -> AppRun.texts(annex).contains("客厅.png"));
        ListView photos = shownList(annex);
        UploadAnnexTest.tap(photos, 0);
        photos.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.until(() -> !AppRun.texts(annex).contains("客厅.png"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The delete removed the photo object from the server's attachment array.
        assertFalse(AppRun.server().data.getJSONArray("attachments").contains(photo));
    }
}
