/*
 * Drives the settings tab of a logged-in home screen under Robolectric. One test checks that the
 * toggle switches are stored on the test server's account record and in the local "set"
 * preferences, and that the tab shows those values when read again. The other checks that
 * clear-cache, help and feedback each do their work. Both tests work on the in-memory server data
 * that AppRun exposes, so the feedback check measures that array before submitting and inspects
 * only the entry added after that point.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.javabean.MessageChatBeanData;
import com.torretro.vissapp.sqlite.ChatDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab: push and Wi-Fi switches, clear cache, help and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Clicks the tab button and casts whatever AppRun reports as the current tab. The first test
     * calls this a second time to read the switches from the tab as it is then shown.
     */
    private static SettingActivity settings(HomeActivity home) {
        home.findViewById(R.id.main_tab_other).performClick();
        return (SettingActivity) AppRun.currentTab(home);
    }

    private static ToggleButton toggle(SettingActivity s, int id) {
        return (ToggleButton) s.findViewById(id);
    }

    private static void flip(SettingActivity s, int id) {
        // Resetting first clears the latest-toast text to null, so the wait below can end only on
        // a toast raised by this click and not on one left by an earlier flip.
        ShadowToast.reset();
        toggle(s, id).performClick();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchesAreKeptByTheServerAndShownAgain() {
        HomeActivity home = AppRun.login();
        SettingActivity s = settings(home);
        // The starting states come from the logged-in account: chat push is off and Wi-Fi is on.
        assertFalse(toggle(s, R.id.togglebutton_msg_push).isChecked());
        assertTrue(toggle(s, R.id.togglebutton_wifi).isChecked());
        flip(s, R.id.togglebutton_msg_push);
        // The notice toggle is flipped here and again two lines down, so it returns to its
        // starting state. The server check and the reread expect that state to be off.
        flip(s, R.id.togglebutton_notice);
        flip(s, R.id.togglebutton_push);
        flip(s, R.id.togglebutton_notice);
        // Wi-Fi is clicked directly rather than through flip(), so no success toast is awaited.
        // The test checks the result in the "set" preferences, not on the server.
        toggle(s, R.id.togglebutton_wifi).performClick();

        // Reads the first account in the server data, which the assertions treat as the logged-in
        // user's record.
        JSONObject account = (JSONObject) AppRun.server().data.getJSONArray("accounts").get(0);
        assertTrue(account.getBooleanValue("ChatPushEnable"));
        assertFalse(account.getBooleanValue("NewsPushEnable"));
        assertTrue(account.getBooleanValue("NotifyPushEnable"));

        // A second settings() call reads the current tab anew, so the checks below show the stored
        // values rather than the states left on the old views.
        SettingActivity again = settings(home);
        assertTrue(toggle(again, R.id.togglebutton_msg_push).isChecked());
        assertFalse(toggle(again, R.id.togglebutton_notice).isChecked());
        assertTrue(toggle(again, R.id.togglebutton_push).isChecked());
        assertFalse(toggle(again, R.id.togglebutton_wifi).isChecked());
        SharedPreferences set = RuntimeEnvironment.getApplication().getSharedPreferences("set", Context.MODE_PRIVATE);
        // The default of true makes this fail if the key was never written, so it proves the Wi-Fi
        // click stored false.
        assertFalse(set.getBoolean("wifi", true));
    }

    @Test
    public void clearCacheHelpAndFeedback() {
        SettingActivity s = settings(AppRun.login());
        // Seeds one chat row so the clear-cache confirmation has something to remove. The count of
        // zero afterwards shows the table was emptied.
        ChatDBManager chats = new ChatDBManager(s);
        chats.insert(new MessageChatBeanData("N1", "王经理", "您好", "2026-01-05T10:00:00"));
        s.findViewById(R.id.ll_cache).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除APP缓存？", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets AppRun process pending work, so the clearing started by the positive button has
        // finished before the query.
        AppRun.run(0);
        assertEquals(0, chats.queryAll().size());

        s.findViewById(R.id.ll_help).performClick();
        SystemHelpActivity help = AppRun.follow(SystemHelpActivity.class);
        int width = help.getResources().getDisplayMetrics().widthPixels;
        // The fourth help image is sized to the full screen width in pixels.
        assertEquals(width, help.findViewById(R.id.image_fourth).getLayoutParams().width);
        help.findViewById(R.id.tv_back).performClick();
        assertTrue(help.isFinishing());

        s.findViewById(R.id.ll_question).performClick();
        SecretaryActivity feedback = AppRun.follow(SecretaryActivity.class);
        JSONArray kept = AppRun.server().data.getJSONArray("feedback");
        // The size is taken before submitting, so only the entry this test appends is checked,
        // whatever earlier tests left in the array.
        int before = kept.size();
        ((EditText) feedback.findViewById(R.id.et_viss)).setText("   ");
        // Whitespace-only text is rejected with the empty-content toast. The exact +1 check after
        // the real submission also shows that nothing was stored here.
        feedback.findViewById(R.id.b_sure).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_viss)).setText("查勘照片上传太慢");
        feedback.findViewById(R.id.b_sure).performClick();
        AppRun.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submission clears the input box.
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_viss)).getText().toString());
        assertEquals(before + 1, kept.size());
        assertEquals("查勘照片上传太慢", kept.getJSONObject(before).getString("Content"));
        // The stored entry carries the user name of the account that AppRun.login() signs in with
        // by default.
        assertEquals("zhangwei", kept.getJSONObject(before).getString("UserName"));
    }
}
