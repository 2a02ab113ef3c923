/*
 * Exercises the address search for a system inquiry, on the 360x760dp screen set by @Config. One
 * test picks a building from the results and follows it into the inquiry form. Another checks that
 * results stay within the user's city and that an unmatched address leads, through a dialog, to
 * manual appraisal. A third logs in with an account that has no default property type and checks
 * that typing sends no request. The tests read the activity's list field directly and count server
 * calls to tell whether a search ran.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.appraiser.AppraiserActivity;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.inquiry_history.SystemInquiryTest;
import com.torretro.vissapp.javabean.SyStemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Finding the property for a system inquiry: the address search opened from the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SystemPropertyTest {

    @Test
    public void aPickedBuildingOpensTheInquiryFormForIt() {
        SystemPropertyActivity sp = SystemInquiryTest.search("锦江花园1栋");
        // Waits for all four results, then lets AppRun run for a further 100 before the rendered
        // texts are read.
        AppRun.until(() -> sp.list.size() == 4);
        AppRun.run(100);
        assertTrue(AppRun.texts(sp).containsAll(Arrays.asList("锦江区东大街100号锦江花园1栋", "锦江区东大街100号锦江花园1栋1单元301室", "锦江花园", "锦江区")));
        // Row 0 is the building itself; its level, id and the city's region code travel to the
        // form.
        shadowOf((ListView) sp.findViewById(R.id.lv_systemlist)).performItemClick(0);
        Intent open = AppRun.nextStarted();
        assertEquals(SystemInquiryActivity.class.getName(), open.getComponent().getClassName());
        SyStemData picked = (SyStemData) open.getSerializableExtra("name");
        assertEquals("Building", picked.getLevel());
        assertEquals("300101", picked.getId());
        assertEquals("510100", open.getStringExtra("regionCode"));

        SystemInquiryActivity form = AppRun.open(SystemInquiryActivity.class, open);
        // The form fills asynchronously, so the test waits for the building field before reading
        // the rest.
        AppRun.until(() -> "1栋".equals(((TextView) form.findViewById(R.id.tv_house)).getText().toString()));
        AppRun.run(100);
        assertTrue(AppRun.texts(form).containsAll(Arrays.asList("锦江花园", "锦江区东大街100号锦江花园1栋", "普通住宅", "建筑面积", "请输入建筑面积", "所在楼层", "朝向", "竣工年份", "2010")));
    }

    @Test
    public void searchKeepsToTheUsersCityAndAnUnknownAddressOffersManualAppraisal() {
        SystemPropertyActivity sp = SystemInquiryTest.search("花园");
        AppRun.until(() -> sp.list.size() == 8);
        // Every one of the eight results belongs to the single project in the user's city, though
        // the query is broader.
        for (int i = 0; i < sp.list.size(); i++) assertEquals("锦江花园", sp.list.get(i).getProjectName());

        EditText name = (EditText) sp.findViewById(R.id.et_name);
        name.setText("金沙湾");
        // Keeps the previous dialog so the wait can tell a new one apart. A plain non-null check
        // would pass on a stale dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您所搜索的地址:\"金沙湾\"未找到,是否转人工估价服务", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the intent it polls for, since a lambda may
        // capture only effectively final locals.
        Intent[] manual = new Intent[1];
        AppRun.until(() -> (manual[0] = AppRun.nextStarted()) != null);
        assertEquals(AppraiserActivity.class.getName(), manual[0].getComponent().getClassName());
        // The unfound address reaches the manual screen inside the "bundle" extra.
        assertEquals("金沙湾", manual[0].getBundleExtra("bundle").getString("address"));
    }

    @Test
    public void withoutADefaultPropertyTypeTheSearchStaysInert() {
        IndexActivity index = (IndexActivity) AppRun.currentTab(AppRun.login("lina01", "secret77"));
        index.findViewById(R.id.lay_name).performClick();
        SystemPropertyActivity sp = AppRun.follow(SystemPropertyActivity.class);
        assertEquals("暂无默认物业类型", ShadowToast.getTextOfLatestToast());
        // This baseline call count proves that the typing below sends no search request.
        int calls = AppRun.server().calls.size();
        ((EditText) sp.findViewById(R.id.et_name)).setText("锦江花园");
        AppRun.run(300);
        assertEquals(calls, AppRun.server().calls.size());
        assertFalse(sp.list.size() > 0);
    }
}
