/*
 * Tests the my-business tab and the personal screens against AppRun's server, including edits that
 * change the first server account. @Before saves that account's state and @After writes it back
 * into the same object, so the next test starts from it. Tests move between screens by clicking
 * and AppRun.follow and pass child results back with giveBack. They check both the text on screen
 * and the server-side account fields.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.appraiser.InquirySheetActivity;
import com.torretro.vissapp.appraiser.ReturnPriceActivity;
import com.torretro.vissapp.appraiser.ValuationReportActivity;
import com.torretro.vissapp.test.CircleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My business tab and the personal page: details, name, profile, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * account is the live object in the server's array; saved holds its state before the test.
     */
    private JSONObject account, saved;

    @Before
    public void keepAccount() {
        account = (JSONObject) AppRun.server().data.getJSONArray("accounts").get(0);
        saved = (JSONObject) account.clone();
    }

    @After
    public void restoreAccount() {
        // Clears and refills in place, dropping keys a test added while keeping the object the
        // server's array refers to.
        account.clear();
        account.putAll(saved);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MyBusinessActivity myBusiness() {
        HomeActivity home = AppRun.login();
        home.findViewById(R.id.main_tab_mybusiness).performClick();
        return (MyBusinessActivity) AppRun.currentTab(home);
    }

    private static DetailsActivity details() {
        myBusiness().findViewById(R.id.iv_head).performClick();
        DetailsActivity d = AppRun.follow(DetailsActivity.class);
        // A non-empty login name means the details have loaded.
        AppRun.until(() -> text(d, R.id.tv_log).length() > 0);
        return d;
    }

    /** Finishes a child screen and hands its result to the screen that started it. */
    private static void giveBack(Activity parent, Activity child) {
        // Takes the intent the parent started for a result and delivers the child's result code
        // and data to it; run(0) then runs pending main-thread work so the effects show.
        Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.run(0);
    }

    @Test
    public void myBusinessShowsTheCountsAndOpensItsLinks() {
        // what the server holds for zhangwei (1001): his valuations and his orders by kind
        int system = 0, quick = 0, sheets = 0, reports = 0;
        for (Object o : AppRun.server().data.getJSONArray("valuations")) {
            if ("1001".equals(((JSONObject) o).getString("CreateUserId"))) system++;
        }
        for (Object o : AppRun.server().data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (!"1001".equals(order.getString("CreateUserId")) || order.getIntValue("StateType") == 0) continue;
            String type = order.getString("EntrustType");
            if (type.equals("16941")) quick++;
            else if (type.equals("10466")) reports++;
            else sheets++;
        }
        // Requires enough seeded items of each kind, so matching counts prove more than empty
        // lists.
        assertTrue(system >= 2 && quick >= 6 && sheets >= 11 && reports >= 5);
        MyBusinessActivity mb = myBusiness();
        String shown = String.valueOf(system);
        // Waits on the system count, which means the tab's counts have loaded.
        AppRun.until(() -> text(mb, R.id.tv_system).equals(shown));
        assertEquals(String.valueOf(quick), text(mb, R.id.tv_return));
        assertEquals(String.valueOf(sheets), text(mb, R.id.tv_sheet));
        assertEquals(String.valueOf(reports), text(mb, R.id.tv_report));
        assertEquals("华信评估", text(mb, R.id.tv_title));
        assertTrue(mb.findViewById(R.id.iv_head) instanceof CircleImageView);

        Object[][] links = {
                {R.id.iv_head, DetailsActivity.class},
                {R.id.returnprice, ReturnPriceActivity.class},
                {R.id.ll_histor, AssessHistoryActivity.class},
                {R.id.inquirysheet, InquirySheetActivity.class},
                {R.id.valuereport, ValuationReportActivity.class},
        };
        // Each click must start the screen listed beside it, given to follow as the expected
        // class.
        for (Object[] link : links) {
            mb.findViewById((Integer) link[0]).performClick();
            AppRun.follow(((Class<?>) link[1]).asSubclass(Activity.class));
        }
    }

    @Test
    public void personalPageShowsTheUserAndChangesTheName() {
        DetailsActivity d = details();
        assertEquals("zhangwei", text(d, R.id.tv_log));
        assertEquals("张伟", text(d, R.id.tv_name));

        d.findViewById(R.id.re_name).performClick();
        NameModificationActivity name = AppRun.follow(NameModificationActivity.class);
        assertEquals("张伟", text(name, R.id.et_value));
        ((EditText) name.findViewById(R.id.et_value)).setText("张伟明");
        name.findViewById(R.id.tv_complete).performClick();
        // The edited name goes back as a result, and the server's Name changes while Unit stays as
        // it was.
        giveBack(d, name);
        AppRun.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("张伟明", text(d, R.id.tv_name));
        assertEquals("张伟明", account.getString("Name"));
        assertEquals("华信评估", account.getString("Unit"));
    }

    @Test
    public void detailedProfileIsSubmittedAndShownAgain() {
        DetailsActivity d = details();
        d.findViewById(R.id.detailed).performClick();
        Information info = AppRun.follow(Information.class);
        assertEquals("1986-05-01", text(info, R.id.tv_birthday));
        assertEquals("男", text(info, R.id.tv_sex));

        info.findViewById(R.id.ll_workunit).performClick();
        ModifyActivity unit = AppRun.follow(ModifyActivity.class);
        assertEquals("工作单位", text(unit, R.id.tv_name));
        ((EditText) unit.findViewById(R.id.et_value)).setText("蓉城评估");
        unit.findViewById(R.id.tv_complete).performClick();
        giveBack(info, unit);

        info.findViewById(R.id.ll_sex).performClick();
        SexActivity sex = AppRun.follow(SexActivity.class);
        sex.findViewById(R.id.lay_woman).performClick();
        sex.findViewById(R.id.tv_complete).performClick();
        giveBack(info, sex);

        info.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is shown as 05.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.run(0);
        assertEquals("1990-05-12", text(info, R.id.tv_birthday));

        info.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes the screen once the server has answered.
        AppRun.until(info::isFinishing);
        assertEquals("蓉城评估", account.getString("Unit"));
        // Picking the woman option stores Sex as 0, and Birthday is stored with a time part after
        // "T".
        assertEquals(0, account.getIntValue("Sex"));
        assertTrue(account.getString("Birthday").startsWith("1990-05-12T"));

        // Reopening shows the values read back from the server.
        DetailsActivity again = details();
        again.findViewById(R.id.detailed).performClick();
        Information shown = AppRun.follow(Information.class);
        assertEquals("蓉城评估", text(shown, R.id.tv_workunit));
        assertEquals("1990-05-12", text(shown, R.id.tv_birthday));
        assertEquals("女", text(shown, R.id.tv_sex));
    }

    @Test
    public void passwordChangeChecksTheFormThenOnlyTheNewPasswordWorks() {
        DetailsActivity d = details();
        d.findViewById(R.id.re_password).performClick();
        PasswordModificationActivity pm = AppRun.follow(PasswordModificationActivity.class);
        // The signed-in account's id is passed as a long extra.
        assertEquals(1001, pm.getIntent().getLongExtra("Id", 0));
        EditText old = (EditText) pm.findViewById(R.id.et_value);
        EditText fresh = (EditText) pm.findViewById(R.id.new_value);
        EditText confirm = (EditText) pm.findViewById(R.id.confirm_value);
        // Baseline request count, used to prove the invalid forms below send nothing.
        int calls = AppRun.server().calls.size();

        // An empty old password, a wrong old password and a mismatched confirmation each show
        // their own toast. The unchanged count shows even the wrong old password is rejected
        // without a request.
        fresh.setText("newpass9");
        pm.findViewById(R.id.tv_complete).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        old.setText("wrong");
        pm.findViewById(R.id.tv_complete).performClick();
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        old.setText("viss2024");
        confirm.setText("newpass8");
        pm.findViewById(R.id.tv_complete).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, AppRun.server().calls.size());

        confirm.setText("newpass9");
        // Success shows a toast and sends the user home with loginout 100, which leads on to the
        // login screen.
        pm.findViewById(R.id.tv_complete).performClick();
        HomeActivity home = AppRun.follow(HomeActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, home.getIntent().getIntExtra("loginout", 0));
        AppRun.follow(LoginActivity.class);

        LoginActivity login = AppRun.open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.user_name)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("viss2024");
        login.findViewById(R.id.btn_login).performClick();
        AppRun.until(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The old password is refused, and only the new one signs in.
        AppRun.login("zhangwei", "newpass9");
    }

    @Test
    public void logoutReturnsToLoginAndTheOldTokenIsRefused() {
        DetailsActivity d = details();
        d.findViewById(R.id.btn_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出当前账号？", shadowOf(confirm).getMessage());
        // Confirming logout clears the server's token for the account; run(0) lets the logout's
        // work finish.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.run(0);
        HomeActivity home = AppRun.follow(HomeActivity.class);
        assertEquals(100, home.getIntent().getIntExtra("loginout", 0));
        AppRun.follow(LoginActivity.class);
        assertEquals(null, account.getString("Token"));

        // the app still holds the old token: the next request meets the expired-session prompt
        DetailsActivity stale = AppRun.open(DetailsActivity.class, new Intent());
        AppRun.until(() -> "登录已过期，请重新登录".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("", text(stale, R.id.tv_log));
    }
}
