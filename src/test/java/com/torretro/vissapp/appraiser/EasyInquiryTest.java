/*
 * Walks the manual inquiry-sheet order from the home tab's service tile to the completion screen,
 * and holds helpers that the other appraiser tests import. service and sheetForm reach the form
 * step by step and wait for data to load. tap finds a row by the text its bean type shows,
 * pickArea works through the newest popup window, and organizations drives the organization
 * picker. The picker's result is handed back to the form by hand with receiveResult. order and
 * lastOrder read the in-test server's records, so the tests can check what a submit stored, not
 * only what the screen shows.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.javabean.GetAllAreasBeanData;
import com.torretro.vissapp.javabean.GetOrganizationsBeanData;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.javabean.PurposeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The manual inquiry sheet order, from the home tab's appraiser service tile to the completion page. */
@RunWith(RobolectricTestRunner.class)
public class EasyInquiryTest {

    /** The product chooser as the home tab's tile opens it, with its products loaded. */
    public static AppraiserServiceActivity service() {
        HomeActivity home = AppRun.login();
        home.findViewById(R.id.main_tab_home).performClick();
        IndexActivity index = (IndexActivity) AppRun.currentTab(home);
        index.findViewById(R.id.appraiser_service).performClick();
        AppraiserServiceActivity a = AppRun.follow(AppraiserServiceActivity.class);
        // The products load later, and products() returns null until the pager, its page and the
        // page's view exist. The wait therefore covers both the missing view and an empty list.
        AppRun.until(() -> products(a) != null && products(a).getCount() > 0);
        return a;
    }

    /** The product list of the page on show. */
    public static ListView products(AppraiserServiceActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // A missing or empty adapter gives null instead of throwing, so callers can keep polling
        // until the pages are set up.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) return null;
        // The fragment for the current pager index comes from the adapter, and a fragment whose
        // view is not yet created also yields null.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.lv_productList);
    }

    /** Taps the row of list whose item shows name. */
    public static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Each known bean type is matched on the field its row shows. Any other item, such as
            // a plain String, is matched on its String.valueOf text.
            String shown = item instanceof GetAllAreasBeanData ? ((GetAllAreasBeanData) item).getName()
                    : item instanceof GetOrganizationsBeanData ? ((GetOrganizationsBeanData) item).getOrganizeFullName()
                    : item instanceof PurposeBean ? ((PurposeBean) item).getValue()
                    : item instanceof GetProductListBeanData ? ((GetProductListBeanData) item).getOutName()
                    : String.valueOf(item);
            // The first row whose text equals name is clicked, and later rows with the same text
            // are never reached.
            if (name.equals(shown)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // No row matched. The error names the missing entry, so the failure says which pick could
        // not be made.
        throw new AssertionError(name + " not listed");
    }

    /** Picks name in the area popup the screen has just opened. */
    public static void pickArea(String name) {
        // Reads the application's newest popup window, so this must be called right after the
        // click that opened the area list.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap((ListView) w.getContentView().findViewById(R.id.listview_popupwindow), name);
        AppRun.run(0);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Chooses organizations in the picker the form has started, and hands the choice back. */
    public static SelectOrganizationActivity organizations(Activity form, String... names) {
        // The picker must have been started by the form's last click, and here it is taken up as
        // the current screen.
        SelectOrganizationActivity org = AppRun.follow(SelectOrganizationActivity.class);
        ListView list = (ListView) org.findViewById(R.id.listview_org);
        // The picker fills its list later, so the taps wait until an adapter is set.
        AppRun.until(() -> list.getAdapter() != null);
        for (String n : names) tap(list, n);
        org.findViewById(R.id.complete).performClick();
        // Robolectric does not pass an activity result back on its own. The picker's result code
        // and intent are handed to the form, with the picker's start intent telling the form which
        // request they answer.
        shadowOf(form).receiveResult(org.getIntent(), shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        AppRun.run(0);
        return org;
    }

    public static JSONObject order(String number) {
        // Returns the first record whose Number matches. If none matches, it throws with the
        // number so the failure shows which order was missing.
        for (Object o : AppRun.server().data.getJSONArray("orders")) {
            if (((JSONObject) o).getString("Number").equals(number)) return (JSONObject) o;
        }
        throw new AssertionError(number);
    }

    public static JSONObject lastOrder() {
        List<Object> orders = AppRun.server().data.getJSONArray("orders");
        // Takes the last record of the orders array, which is the newest one appended. An empty
        // array makes get(-1) throw.
        return (JSONObject) orders.get(orders.size() - 1);
    }

    /** Opens the inquiry sheet form of the residential tab's 询价单 product. */
    public static EasyInquiryActivity sheetForm() {
        tap(products(service()), "询价单");
        EasyInquiryActivity e = AppRun.follow(EasyInquiryActivity.class);
        // The form fills its place fields after it opens, and waiting for the city text means
        // those fields are set before any field is read or typed.
        AppRun.until(() -> text(e, R.id.tv_city).equals("成都市"));
        return e;
    }

    @Test
    public void anInquirySheetIsSavedWithItsOrganizationsAndSubmitted() {
        EasyInquiryActivity e = sheetForm();
        // The title view's id comes from the image picker library's resources, not from the app's
        // own R.
        assertEquals("询价单", text(e, com.lzy.imagepicker.R.id.title));
        assertEquals("张伟", text(e, R.id.et_contact));
        assertEquals("四川省", text(e, R.id.tv_province));
        e.findViewById(R.id.area).performClick();
        pickArea("武侯区");
        type(e, R.id.et_address, "成都市武侯区天府大道北段1号5栋1203");
        type(e, R.id.et_project, "天府新城");
        type(e, R.id.et_area, "95");
        type(e, R.id.et_proposer, "李明");
        type(e, R.id.et_proposer_phone, "13900000301");
        // Turns the seal switch on, and NeedSeal is later checked as true on the stored record.
        e.findViewById(R.id.toggleButton_isOrNo_seal).performClick();
        e.findViewById(R.id.ll_price_type).performClick();
        SelectPurposeActivity price = AppRun.follow(SelectPurposeActivity.class);
        tap((ListView) price.findViewById(R.id.listview_purpose), "抵押评估价格");
        // The price-type picker's result is handed to the form by hand, the same way
        // organizations() does it.
        shadowOf(e).receiveResult(price.getIntent(), shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        assertEquals("抵押评估价格", text(e, R.id.tv_price_type));

        // choosing the organizations saves the form first: a draft with a number
        e.findViewById(R.id.select).performClick();
        organizations(e, "蓉信房地产评估有限公司", "西南资产评估事务所");
        // Choosing organizations saved the form first, so the newest record is that draft, and its
        // StateType is 0 before submit.
        JSONObject draft = lastOrder();
        assertEquals(0, draft.getIntValue("StateType"));
        // Both chosen names are shown joined by a comma, in the order they were tapped.
        assertEquals("蓉信房地产评估有限公司,西南资产评估事务所", text(e, R.id.tv_select));

        e.findViewById(R.id.submit).performClick();
        EasyInquiryCompletedActivity done = AppRun.follow(EasyInquiryCompletedActivity.class);
        assertEquals("出具询价单", text(done, com.lzy.imagepicker.R.id.title));
        // Starting the completed screen also finishes the form.
        assertTrue(e.isFinishing());
        List<String> calls = AppRun.server().calls;
        // The last three calls must run in this order: attachments, then organizations, then
        // complete.
        assertEquals("POST /api/Entrust/Advisor/Complete", calls.get(calls.size() - 1));
        assertEquals("POST /api/Entrust/Advisor/SaveOrganizations", calls.get(calls.size() - 2));
        assertEquals("POST /api/Entrust/Advisor/SaveAttachement", calls.get(calls.size() - 3));

        // The record is fetched again by the draft's number, so the fields checked below are those
        // the submit stored on that same order.
        JSONObject o = order(draft.getString("Number"));
        // The number is X followed by 14 digits.
        assertTrue(o.getString("Number").matches("X\\d{14}"));
        assertEquals("10465", o.getString("EntrustType"));
        assertEquals(1, o.getIntValue("StateType"));
        assertEquals(202, o.getLongValue("ProductId"));
        assertEquals(92, o.getLongValue("PropertyType"));
        assertEquals(510107, o.getLongValue("County"));
        assertEquals("成都市武侯区天府大道北段1号5栋1203", o.getString("DetailAddress"));
        assertEquals(95.0, o.getDoubleValue("FloorAcreage"), 0);
        assertEquals("李明", o.getString("Proposer"));
        assertEquals("抵押评估价格", o.getString("PriceType"));
        assertTrue(o.getBooleanValue("NeedSeal"));
        // The member organization's id is stored in AdvisorOrganizeId (11, the id the picker gives
        // that organization in the last test). The other organization is stored by name in
        // TempOtherOrgization.
        assertEquals(11, o.getLongValue("AdvisorOrganizeId"));
        assertEquals("西南资产评估事务所", o.getString("TempOtherOrgization"));
        assertEquals("提交订单", o.getJSONArray("Logs").getJSONObject(0).getString("Content"));
    }

    @Test
    public void aRequiredFieldLeftEmptyIsPromptedAndNothingIsSent() {
        EasyInquiryActivity e = sheetForm();
        type(e, R.id.et_proposer, "李明");
        type(e, R.id.et_area, "95");
        // The call count is noted so the test can show that neither refused click below reached
        // the server.
        int before = AppRun.server().calls.size();
        e.findViewById(R.id.select).performClick();
        // Checks run before anything is saved. With proposer and area filled but no address, the
        // address prompt comes first.
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_address, "成都市青羊区青华路8号");
        e.findViewById(R.id.upload).performClick();
        // With the address typed but no district picked, upload is refused with the district
        // prompt.
        assertEquals("请选择区", ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppRun.server().calls.size());

        // once a request went out, the hardware Back still leaves the screen
        e.findViewById(R.id.area).performClick();
        pickArea("青羊区");
        e.findViewById(R.id.upload).performClick();
        // Once a district is picked, upload sends the save, and the wait ends when the newest
        // record carries the typed address.
        AppRun.until(() -> lastOrder().getString("DetailAddress").equals("成都市青羊区青华路8号"));
        e.onBackPressed();
        assertTrue(e.isFinishing());
    }

    @Test
    public void oneMemberOrganizationAndAnyNumberOfOthers() {
        EasyInquiryActivity e = sheetForm();
        e.findViewById(R.id.area).performClick();
        pickArea("锦江区");
        type(e, R.id.et_address, "成都市锦江区东大街100号");
        type(e, R.id.et_area, "88");
        type(e, R.id.et_proposer, "王芳");
        e.findViewById(R.id.select).performClick();
        SelectOrganizationActivity org = AppRun.follow(SelectOrganizationActivity.class);
        ListView list = (ListView) org.findViewById(R.id.listview_org);
        AppRun.until(() -> list.getAdapter() != null);
        // Four organizations are offered.
        assertEquals(4, list.getAdapter().getCount());
        tap(list, "蓉信房地产评估有限公司");
        tap(list, "天府土地房地产评估有限公司");
        // A second member organization is refused with a toast, and the first one stays chosen.
        assertEquals("成员机构只能选择一个", ShadowToast.getTextOfLatestToast());
        // The two remaining organizations are taken as others, and no limit stops them.
        tap(list, "西南资产评估事务所");
        tap(list, "锦城价格评估有限公司");
        org.findViewById(R.id.complete).performClick();
        Intent result = shadowOf(org).getResultIntent();
        // The picker returns its choice as two serialized lists under the extras member and other,
        // and the cast is unchecked.
        List<GetOrganizationsBeanData> member = (List<GetOrganizationsBeanData>) result.getSerializableExtra("member");
        List<GetOrganizationsBeanData> other = (List<GetOrganizationsBeanData>) result.getSerializableExtra("other");
        assertEquals(1, member.size());
        assertEquals(11, member.get(0).getId());
        assertEquals(2, other.size());

        // tapping the chosen member again lets another member be chosen
        SelectOrganizationActivity again = AppRun.open(SelectOrganizationActivity.class, org.getIntent());
        ListView list2 = (ListView) again.findViewById(R.id.listview_org);
        AppRun.until(() -> list2.getAdapter() != null);
        tap(list2, "蓉信房地产评估有限公司");
        // A second tap on the chosen member clears it, so the next member tapped is accepted and
        // its id 12 is returned.
        tap(list2, "蓉信房地产评估有限公司");
        tap(list2, "天府土地房地产评估有限公司");
        again.findViewById(R.id.complete).performClick();
        member = (List<GetOrganizationsBeanData>) shadowOf(again).getResultIntent().getSerializableExtra("member");
        assertEquals(12, member.get(0).getId());
        // No others were tapped in this run, so the other list comes back empty.
        assertTrue(((List<?>) shadowOf(again).getResultIntent().getSerializableExtra("other")).isEmpty());
    }
}
