/*
 * Walks from the home tab to the profile's Information screen, enters a city, district and street
 * in LocationActivity, and checks that the three are joined into one area that is shown and then
 * saved to the fake server's first account; at the end the original area is put back.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile's address row opens LocationActivity, whose three fields become the user's area. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileAddressIsEnteredAsCityDistrictAndStreet() {
        HomeActivity home = AppRun.login();
        home.findViewById(R.id.main_tab_mybusiness).performClick();
        // The business tab runs as an activity inside the home host, and AppRun.currentTab returns
        // that activity.
        MyBusinessActivity business = (MyBusinessActivity) AppRun.currentTab(home);
        business.findViewById(R.id.iv_head).performClick();
        DetailsActivity details = AppRun.follow(DetailsActivity.class);
        // Waits for the profile's name to load before going on to the details.
        AppRun.until(() -> text(details, R.id.tv_name).length() > 0);
        details.findViewById(R.id.detailed).performClick();
        Information info = AppRun.follow(Information.class);
        JSONObject account = AppRun.server().data.getJSONArray("accounts").getJSONObject(0);
        String area = account.getString("Area");
        // Information first shows the Area stored on the account.
        assertEquals(area, text(info, R.id.tv_location));

        info.findViewById(R.id.ll_location).performClick();
        LocationActivity location = AppRun.follow(LocationActivity.class);
        ((EditText) location.findViewById(R.id.et_cityvalue)).setText("成都市");
        ((EditText) location.findViewById(R.id.et_regionvalue)).setText("锦江区");
        ((EditText) location.findViewById(R.id.et_detailedaddress)).setText("东大街100号");
        location.findViewById(R.id.tv_complete).performClick();
        // LocationActivity finishes with result code 9, which is delivered to Information by hand.
        assertEquals(9, shadowOf(location).getResultCode());
        shadowOf(info).receiveResult(location.getIntent(), 9, shadowOf(location).getResultIntent());
        // The three fields are joined with no separator between them.
        assertEquals("成都市锦江区东大街100号", text(info, R.id.tv_location));

        info.findViewById(R.id.tv_submit).performClick();
        // Submitting saves asynchronously, and the screen closes when the save is done.
        AppRun.until(info::isFinishing);
        assertEquals("成都市锦江区东大街100号", account.getString("Area"));
        // Puts the original Area back on the account, so its data matches its starting value
        // again.
        account.put("Area", area);
    }
}
