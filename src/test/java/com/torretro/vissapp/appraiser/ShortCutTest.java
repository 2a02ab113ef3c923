/*
 * Tests the quick price-return form (ShortCutActivity), its other-info screen and its final
 * submission, checked against the fake server's data. The EasyInquiryTest helpers do the tapping,
 * typing, area picking and organization picking. The first test fills the form and sets values on
 * ShortCutOthersActivity, then hands that screen's result back. It reopens the screen to confirm
 * the values were kept, then submits and reads the last order the server stored. The second test
 * removes the server's dictionary data to provoke an error toast, and restores it in finally.
 */
package com.torretro.vissapp.appraiser;

import static com.torretro.vissapp.appraiser.EasyInquiryTest.organizations;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.pickArea;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.products;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.service;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.tap;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.text;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The quick price-return order with its other-info screen. */
@RunWith(RobolectricTestRunner.class)
public class ShortCutTest {

    /**
     * Opens the form from the service's product list, then waits until the form has filled in the
     * city by itself.
     */
    static ShortCutActivity quickForm() {
        tap(products(service()), "快捷回价");
        ShortCutActivity q = AppRun.follow(ShortCutActivity.class);
        AppRun.until(() -> text(q, R.id.tv_city).equals("成都市"));
        return q;
    }

    /** Picks name from the dictionary the other-info screen opens for row. */
    static void pickDictionary(ShortCutOthersActivity others, int row, String name) {
        // row is the view id of an other-info row. Clicking it opens SelectPurposeActivity with
        // that row's dictionary.
        others.findViewById(row).performClick();
        SelectPurposeActivity pick = AppRun.follow(SelectPurposeActivity.class);
        tap((ListView) pick.findViewById(R.id.listview_purpose), name);
        // Passes the picker's result back to the other-info screen, using the picker's own intent
        // as the request.
        shadowOf(others).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    @Test
    public void aQuickPriceReturnCarriesItsOtherInfoAndIsSubmitted() {
        ShortCutActivity q = quickForm();
        q.findViewById(R.id.area).performClick();
        pickArea("锦江区");
        type(q, R.id.et_address, "成都市锦江区春熙路99号601");
        type(q, R.id.et_area, "89");
        type(q, R.id.et_proposer, "高翔");

        q.findViewById(R.id.others).performClick();
        ShortCutOthersActivity others = AppRun.follow(ShortCutOthersActivity.class);
        // Waits until the server's latest recorded call is the /GetSelect dictionary fetch.
        // run(100) then lets the reply be applied before any entry is picked.
        AppRun.until(() -> AppRun.server().calls.get(AppRun.server().calls.size() - 1).endsWith("/GetSelect"));
        AppRun.run(100);
        pickDictionary(others, R.id.zzyt, "住宅");
        pickDictionary(others, R.id.qlrsx, "个人");
        type(others, R.id.et_signInPrice, "150");
        others.findViewById(R.id.submit).performClick();
        // Submitting sets the screen's result. Passing that result back to the form is what stores
        // the choices on the form.
        shadowOf(q).receiveResult(others.getIntent(), shadowOf(others).getResultCode(), shadowOf(others).getResultIntent());

        // the screen opens again with what was chosen
        q.findViewById(R.id.others).performClick();
        ShortCutOthersActivity again = AppRun.follow(ShortCutOthersActivity.class);
        // The reopened screen fills its fields from what the form holds, so the first value to
        // appear shows the rest are ready.
        AppRun.until(() -> text(again, R.id.et_zzyt).equals("住宅"));
        assertEquals("个人", text(again, R.id.et_qlrsx));
        assertEquals("150", text(again, R.id.et_signInPrice));

        q.findViewById(R.id.select_shortcut).performClick();
        // Chooses the assessing organization before the form is submitted.
        organizations(q, "天府土地房地产评估有限公司");
        q.findViewById(R.id.submit).performClick();
        AppRun.follow(ShortCutCompletedActivity.class);
        assertTrue(q.isFinishing());
        List<String> calls = AppRun.server().calls;
        // The last two server calls must be SaveOrganizations and then Complete, in that order.
        assertEquals("POST /api/Entrust/QuickAdvisor/Complete", calls.get(calls.size() - 1));
        assertEquals("POST /api/Entrust/QuickAdvisor/SaveOrganizations", calls.get(calls.size() - 2));

        List<Object> orders = AppRun.server().data.getJSONArray("orders");
        // The submitted order is the last one added to the server's list.
        JSONObject o = (JSONObject) orders.get(orders.size() - 1);
        // The order number is K followed by 14 digits.
        assertTrue(o.getString("Number").matches("K\\d{14}"));
        assertEquals("16941", o.getString("EntrustType"));
        assertEquals(1, o.getIntValue("StateType"));
        assertEquals("成都市锦江区春熙路99号601", o.getString("DetailAddress"));
        // The name typed into et_proposer is stored as Remarks.
        assertEquals("高翔", o.getString("Remarks"));
        assertEquals(1, o.getIntValue("Purpose"));
        assertEquals("住宅", o.getString("PurposeName"));
        assertEquals("个人", o.getString("ObligeeName"));
        // The price typed as "150" is stored as the number 150.0, compared with no tolerance.
        assertEquals(150.0, o.getDoubleValue("PurchasePrice"), 0);
        assertEquals("天府土地房地产评估有限公司", o.getString("AdvisorOrganizeName"));
    }

    @Test
    public void theOtherInfoScreenShowsAServerError() {
        ShortCutActivity q = quickForm();
        // Keeps the removed value so the finally block can put it back for later tests.
        Object selects = AppRun.server().data.remove("entrustSelects");
        try {
            q.findViewById(R.id.others).performClick();
            ShortCutOthersActivity others = AppRun.follow(ShortCutOthersActivity.class);
            AppRun.until(() -> "字典数据未配置".equals(ShadowToast.getTextOfLatestToast()));
            others.findViewById(R.id.submit).performClick();
            // With no dictionary data, submit still sets result code 200 on the other-info screen.
            assertEquals(200, shadowOf(others).getResultCode());
        } finally {
            AppRun.server().data.put("entrustSelects", selects);
        }
    }
}
