/*
 * Checks the home shell once logged in through AppRun.login: which of the four tabs shows for each
 * bottom button and each start extra, the photo button's dialog and the screens it leads to, the
 * re-login path after the session token vanishes, the login screen's host switch and the push tag
 * set at login. Results from started activities are handed back with receiveResult, and the next
 * started screen is read through AppRun.nextStarted. The host switch writes the static
 * VISSConstants.HTTP, so the @After method sets it back after every test.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.appraiser.SelectRightBusinessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/** The home shell after login: tabs, the photo button's dialog, re-login, host switch, push tags. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    @After
    public void productHost() {
        VISSConstants.HTTP = "http://api.example/";
    }

    @Test
    public void bottomButtonsAndExtrasSwitchTheFourTabs() {
        HomeActivity home = AppRun.login();
        assertSame(IndexActivity.class, AppRun.currentTab(home).getClass());
        home.findViewById(R.id.main_tab_mybusiness).performClick();
        assertSame(MyBusinessActivity.class, AppRun.currentTab(home).getClass());
        home.findViewById(R.id.main_tab_message).performClick();
        assertSame(MessageActivity.class, AppRun.currentTab(home).getClass());
        home.findViewById(R.id.main_tab_other).performClick();
        assertSame(SettingActivity.class, AppRun.currentTab(home).getClass());
        // The chosen tab's button is marked selected.
        assertTrue(home.findViewById(R.id.main_tab_other).isSelected());

        // A msg extra of 100 opens the shell on the message tab, and an index extra of 200 on the
        // business tab.
        HomeActivity fromPush = AppRun.open(HomeActivity.class, new Intent().putExtra("msg", 100));
        assertSame(MessageActivity.class, AppRun.currentTab(fromPush).getClass());
        HomeActivity fromBusiness = AppRun.open(HomeActivity.class, new Intent().putExtra("index", 200));
        assertSame(MyBusinessActivity.class, AppRun.currentTab(fromBusiness).getClass());
    }

    @Test
    public void photoButtonTakesAPictureOrPicksFromTheAlbum() {
        HomeActivity home = AppRun.login();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Storage and camera are granted up front so the dialog's buttons act without a permission
        // prompt.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        home.findViewById(R.id.main_tab_photograph).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.photograph).performClick();
        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Result code -1 is Activity.RESULT_OK; with no data intent the shell still starts
        // SelectRightBusinessActivity with a .jpg path of its own.
        shadowOf(home).receiveResult(camera, -1, null);
        Intent sheet = AppRun.nextStarted();
        assertEquals(SelectRightBusinessActivity.class.getName(), sheet.getComponent().getClassName());
        assertTrue(sheet.getStringExtra("path").endsWith(".jpg"));

        home.findViewById(R.id.main_tab_photograph).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_photo).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ImageItem picked = new ImageItem();
        picked.path = "/sdcard/DCIM/house.jpg";
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(picked);
        // The picker's items come back under ImagePicker.EXTRA_RESULT_ITEMS and are passed on as
        // the paths extra of the next screen.
        shadowOf(home).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        ArrayList<?> paths = (ArrayList<?>) AppRun.nextStarted().getSerializableExtra("paths");
        assertEquals("/sdcard/DCIM/house.jpg", ((ImageItem) paths.get(0)).path);

        home.findViewById(R.id.main_tab_photograph).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        // The third button's id comes from the image picker library's resources; tapping it closes
        // the dialog.
        third.findViewById(com.lzy.imagepicker.R.id.camera).performClick();
        assertTrue(!third.isShowing());
    }

    @Test
    public void expiredSessionOffersReloginThroughHome() {
        HomeActivity home = AppRun.login();
        // Without the Token on the first account, the tab's next request is answered as expired,
        // which brings up the alert.
        AppRun.server().data.getJSONArray("accounts").getJSONObject(0).remove("Token");
        AppRun.currentTab(home);
        AppRun.until(() -> "登录已过期，请重新登录".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent that ended the wait, so it is not
        // lost by calling nextStarted again.
        AppRun.until(() -> (started[0] = AppRun.nextStarted()) != null);
        Intent out = started[0];
        // A loginout extra of 100 marks the restart as a logout; opening the home shell with that
        // intent starts LoginActivity.
        assertEquals(100, out.getIntExtra("loginout", 0));
        AppRun.open(HomeActivity.class, out);
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void hostSwitchSendsRequestsToTheChosenHost() {
        // The fake server is set up before the login screen opens.
        AppRun.server();
        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_change_host).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.test_host).performClick();
        // Clearing the recorded hosts leaves only the requests made after the switch, so the first
        // one shows the chosen host.
        AppRun.server().hosts.clear();
        AppRun.login();
        assertEquals("172.16.2.3:8004", AppRun.server().hosts.get(0));
    }

    @Test
    public void loginTagsThePushServiceWithTheUserId() {
        AppRun.login();
        Context app = RuntimeEnvironment.getApplication();
        // The stored tag turns to 1 once the tags are set; the push stub keeps the tag set in its
        // own preferences, where it holds 1001.
        AppRun.until(() -> "1".equals(com.luck.picture.lib.SPUtils.get(app, "tag", null)));
        Set<String> tags = app.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).getStringSet("tags", null);
        assertEquals("[1001]", String.valueOf(tags));
        assertTrue(!JPushInterface.isPushStopped(app));
    }
}
