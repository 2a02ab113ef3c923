/*
 * Drives the community screens end to end under Robolectric against the fake server reached
 * through AppRun. form() logs in and reaches an inquiry form through the home tab's search,
 * communities() opens the community list from that form, and each test goes on from there into
 * filters, details and case lists. Every screen that a tap starts is picked up with AppRun.follow
 * before the test touches it. Two tests add copies to the server's JSON arrays to force a second
 * page, and remove them in a finally block so the data is as before once the test ends. The list
 * helpers read adapter items and build row views directly, so assertions check what the adapters
 * bind without a real layout.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.javabean.CaseBeanItems;
import com.torretro.vissapp.javabean.Community_List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Community search from the inquiry form, a community's details and its listing and deal cases. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** Logs in, finds a room through the home tab's address search and opens its inquiry form. */
    static SystemInquiryActivity form() {
        IndexActivity index = (IndexActivity) AppRun.currentTab(AppRun.login());
        index.findViewById(R.id.lay_name).performClick();
        SystemPropertyActivity search = AppRun.follow(SystemPropertyActivity.class);
        ((EditText) search.findViewById(R.id.et_name)).setText("锦江花园1栋1单元301");
        // The search results arrive later, so the test waits for at least one and lets pending
        // work run before tapping row 0.
        AppRun.until(() -> search.list.size() > 0);
        AppRun.run(50);
        shadowOf((ListView) search.findViewById(R.id.lv_systemlist)).performItemClick(0);
        SystemInquiryActivity form = AppRun.follow(SystemInquiryActivity.class);
        // The form fills its address from the chosen room after it opens, so an empty tv_address
        // means it is not ready yet.
        AppRun.until(() -> text(form, R.id.tv_address).length() > 0);
        return form;
    }

    static CommunityActivity communities(SystemInquiryActivity form) {
        // tv_changehous on the form is the way into the community list, and the activity it starts
        // is taken up with follow.
        form.findViewById(R.id.tv_changehous).performClick();
        return AppRun.follow(CommunityActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The names of the communities listed, top to bottom. */
    static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // Only Community_List items are counted, so header entries of the refreshable list do
            // not appear among the names.
            if (item instanceof Community_List) out.add(((Community_List) item).getCommunityName());
        }
        return out;
    }

    /** Opens a filter's drop-down list and taps the entry with this label. */
    static void choose(CommunityActivity c, int filter, String label) {
        c.findViewById(filter).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(R.id.listview_popupwindow);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are matched by their adapter item, so only a String item equal to the label,
            // spacing included, is tapped.
            if (label.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                break;
            }
        }
        // Picking an entry must close the popup; a label that matches nothing leaves it open and
        // fails here.
        assertTrue(!pop.isShowing());
    }

    /** Waits for a list to show exactly these names. */
    static void shows(ListView lv, String... names) {
        List<String> want = java.util.Arrays.asList(names);
        // The whole list is compared, so order matters, and calling this with no names waits for
        // an empty list.
        AppRun.until(() -> names(lv).equals(want));
    }

    /** The rows of a case list: date, unit price, total price. */
    static List<String> cases(Fragment f) {
        // Both case tabs keep a PullToRefreshListView with id listview inside their fragment's
        // view.
        ListView lv = ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) instanceof CaseBeanItems) {
                // Each row is built fresh with a null convertView, so its texts come only from the
                // adapter's binding for that position.
                View row = lv.getAdapter().getView(i, null, lv);
                out.add(text(row, R.id.tv_data) + " " + text(row, R.id.tv_price) + " " + text(row, R.id.tv_totalprice));
            }
        }
        return out;
    }

    static <T extends Fragment> T fragment(CaseActivity c, Class<T> cls) {
        for (Fragment f : c.getSupportFragmentManager().getFragments()) {
            // The first fragment of the wanted class is returned; HangFragment and DealFragment
            // are both looked up in the same CaseActivity.
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls);
    }

    @Test
    public void communitiesAreFilteredSortedAndSearched() throws Exception {
        CommunityActivity c = communities(form());
        ListView lv = ((PullToRefreshListView) c.findViewById(R.id.lv_district)).getRefreshableView();
        // the saved city (成都市) narrows the first page; the default order is price low to high
        shows(lv, "天府新城", "青羊苑", "锦江花园");
        // The header takes position 0, so the three communities sit at 1 to 3 and position 3 is
        // 锦江花园, the highest priced under the default low to high order.
        View row = lv.getAdapter().getView(3, null, lv);
        assertEquals("四川省锦江区锦江区东大街100号", text(row, R.id.tv_community));
        assertEquals("￥16800", text(row, R.id.tv_price));
        assertEquals("+2.3%", text(row, R.id.tv_rise));
        // a row unfolded by its name stays so when its view comes back, and its view does not
        // carry that to another row
        View first = lv.getAdapter().getView(1, null, lv);
        first.findViewById(R.id.ll_name).performClick();
        lv.getAdapter().getView(2, first, lv);
        assertEquals(View.GONE, first.findViewById(R.id.ll_villa).getVisibility());
        lv.getAdapter().getView(1, first, lv);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_villa).getVisibility());

        // Each choice narrows on top of the earlier ones: the sort reverses the order, each year
        // band replaces the band before it, and switching to a city with no data empties the list
        // while the year and sort stay.
        choose(c, R.id.ll_sort, "价格由高到低");
        shows(lv, "锦江花园", "青羊苑", "天府新城");
        choose(c, R.id.ll_time, "01年至10年");
        shows(lv, "锦江花园", "青羊苑");
        choose(c, R.id.ll_time, "91至95年");
        shows(lv);
        choose(c, R.id.ll_time, "11年至今");
        shows(lv, "天府新城");
        choose(c, R.id.ll_select_city, "重庆市");
        shows(lv);
        // The title line joins the city, the year band and the sort label with two spaces each;
        // trim drops padding around the whole.
        assertEquals("重庆市  11年至今  价格由高到低", text(c, R.id.tv_name).trim());

        // the x clears the filters back to the saved city; then a price range and a keyword
        c.findViewById(R.id.iv_delete).performClick();
        shows(lv, "天府新城", "青羊苑", "锦江花园");
        // The price range comes from a popup with two fields; 13000 to 15000 keeps only 青羊苑, the
        // middle one of the three by price.
        c.findViewById(R.id.ll_price).performClick();
        View price = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) price.findViewById(R.id.et_starprice)).setText("13000");
        ((EditText) price.findViewById(R.id.et_overprice)).setText("15000");
        price.findViewById(R.id.bt_price).performClick();
        shows(lv, "青羊苑");
        // Clearing first means the keyword search runs against the saved city alone, without the
        // price range.
        c.findViewById(R.id.iv_delete).performClick();
        c.findViewById(R.id.iv_search).performClick();
        ((EditText) c.findViewById(R.id.et_search)).setText("锦江");
        c.findViewById(R.id.btn_search).performClick();
        shows(lv, "锦江花园");
        // After a keyword search the title shows the keyword in place of the filter labels.
        assertEquals("锦江", text(c, R.id.tv_name));
    }

    @Test
    public void aFilterChangeStartsThePagingAgain() throws Exception {
        // Ten copies of projects[1] with new ids and names give the saved city thirteen
        // communities, which needs two pages of ten.
        JSONArray projects = AppRun.server().data.getJSONArray("projects"), added = new JSONArray();
        for (int k = 1; k <= 10; k++) {
            JSONObject copy = (JSONObject) projects.getJSONObject(1).clone();
            copy.put("CommunityId", "39" + k);
            copy.put("CommunityName", "青羊苑" + k + "期");
            added.add(copy);
        }
        projects.addAll(added);
        try {
            CommunityActivity c = communities(form());
            PullToRefreshListView list = (PullToRefreshListView) c.findViewById(R.id.lv_district);
            ListView lv = list.getRefreshableView();
            // First page: 10 of 13; the pull with false then loads the rest, 13 in all.
            AppRun.until(() -> names(lv).size() == 10);
            AssessHistoryTest.pull(list, false);
            AppRun.until(() -> names(lv).size() == 13);
            choose(c, R.id.ll_sort, "价格由高到低");
            // A new sort has to start again at page one: the list drops back to 10 rows headed by
            // the highest priced 锦江花园 instead of adding to the 13 already shown.
            AppRun.until(() -> names(lv).size() == 10 && names(lv).get(0).equals("锦江花园"));
            AssessHistoryTest.pull(list, false);
            AppRun.until(() -> names(lv).size() == 13);
            // With the second page in, the lowest priced 天府新城 ends the list at index 12.
            assertEquals("天府新城", names(lv).get(12));
        } finally {
            // Removing the copies here restores the project list even when an assertion above
            // fails.
            projects.removeAll(added);
        }
    }

    @Test
    public void aCommunitysDetailsShowItsCasesAndAssessTakesItToTheForm() {
        SystemInquiryActivity form = form();
        CommunityActivity c = communities(form);
        ListView lv = ((PullToRefreshListView) c.findViewById(R.id.lv_district)).getRefreshableView();
        shows(lv, "天府新城", "青羊苑", "锦江花园");
        lv.performItemClick(null, 3, 0);
        ListDetailsActivity details = AppRun.follow(ListDetailsActivity.class);
        AppRun.until(() -> text(details, R.id.village_name).equals("锦江花园"));
        ViewPager pictures = (ViewPager) details.findViewById(R.id.ld_viewpager);
        // The caption under the pictures follows the page: page 0 reads 小区外景 and page 2 reads 样板间.
        assertEquals(3, pictures.getAdapter().getCount());
        assertEquals("小区外景", text(details, R.id.ld_address));
        pictures.setCurrentItem(2);
        assertEquals("样板间", text(details, R.id.ld_address));
        ListView fieldList = (ListView) details.findViewById(R.id.lv_village);
        List<String> fields = new ArrayList<>();
        // Starting past the header views reads only the field rows, each as name:value.
        for (int i = fieldList.getHeaderViewsCount(); i < fieldList.getAdapter().getCount(); i++) {
            View f = fieldList.getAdapter().getView(i, null, fieldList);
            fields.add(text(f, R.id.tv_fieldname) + ":" + text(f, R.id.tv_fieldvalue));
        }
        // containsAll allows other fields in any order; the field list itself is the failure
        // message.
        assertTrue(fields.toString(), fields.containsAll(java.util.Arrays.asList("所在区县:四川省成都市锦江区", "均价(元/㎡):16800", "开发商:锦江置业有限公司")));

        // listing cases, newest first, then by unit price (high first) and total price (low first)
        ((View) details.getWindow().getDecorView().findViewById(R.id.ll_listing)).performClick();
        CaseActivity hang = AppRun.follow(CaseActivity.class);
        assertEquals("锦江花园", text(hang, R.id.village_name));
        HangFragment listing = fragment(hang, HangFragment.class);
        AppRun.until(() -> cases(listing).size() == 3);
        // The default order is newest first.
        assertEquals("[2024-04-12 17800.0 159.31, 2024-03-28 18600.0 223.76, 2024-02-03 17200.0 246.3]", cases(listing).toString());
        // aw_unit sorts by unit price, high first: 18600 moves to the top and 17200, the lowest,
        // stays last.
        hang.findViewById(R.id.aw_unit).performClick();
        AppRun.until(() -> cases(listing).get(0).contains("18600.0"));
        assertEquals("2024-02-03 17200.0 246.3", cases(listing).get(2));
        // aw_total then sorts by total price, low first: 159.31 leads and 246.3, the largest,
        // stays last.
        hang.findViewById(R.id.aw_total).performClick();
        AppRun.until(() -> cases(listing).get(0).contains("159.31"));
        assertEquals("2024-02-03 17200.0 246.3", cases(listing).get(2));

        // deal cases from their row
        ((View) details.getWindow().getDecorView().findViewById(R.id.ll_closing)).performClick();
        CaseActivity deal = AppRun.follow(CaseActivity.class);
        DealFragment deals = fragment(deal, DealFragment.class);
        // This community has two deal cases, shown newest first.
        AppRun.until(() -> cases(deals).size() == 2);
        assertEquals("[2024-03-15 16500.0 126.72, 2024-01-20 16900.0 165.62]", cases(deals).toString());

        // assess hands the community back through the list to the form
        details.findViewById(R.id.btn_assess).performClick();
        assertTrue(details.isFinishing());
        shadowOf(c).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(c.isFinishing());
        // The list answers with result code 100 and the chosen Community_List, id 3001, serialized
        // under community inside the bundle extra.
        assertEquals(100, shadowOf(c).getResultCode());
        Intent back = shadowOf(c).getResultIntent();
        assertEquals("3001", ((Community_List) back.getBundleExtra("bundle").getSerializable("community")).getCommunityId());
        shadowOf(form).receiveResult(c.getIntent(), 100, back);
        // The form builds its address from the community's street address followed by its name.
        AppRun.until(() -> text(form, R.id.tv_address).equals("锦江区东大街100号锦江花园"));
    }

    @Test
    public void eachCaseTabSortsItsOwnCasesAndPages() {
        // Nine copies of cases[3] with listed times earlier than the other deals join this
        // community's deals, making 11 deals against 3 listings.
        JSONArray all = AppRun.server().data.getJSONArray("cases"), added = new JSONArray();
        for (int k = 1; k <= 9; k++) {
            JSONObject copy = (JSONObject) all.getJSONObject(3).clone();
            copy.put("ListedTime", "2023-0" + k + "-01");
            added.add(copy);
        }
        all.addAll(added);
        try {
            CommunityActivity c = communities(form());
            ListView lv = ((PullToRefreshListView) c.findViewById(R.id.lv_district)).getRefreshableView();
            shows(lv, "天府新城", "青羊苑", "锦江花园");
            lv.performItemClick(null, 3, 0);
            ListDetailsActivity details = AppRun.follow(ListDetailsActivity.class);
            AppRun.until(() -> text(details, R.id.village_name).equals("锦江花园"));
            ((View) details.getWindow().getDecorView().findViewById(R.id.ll_listing)).performClick();
            CaseActivity cases = AppRun.follow(CaseActivity.class);
            HangFragment listing = fragment(cases, HangFragment.class);
            DealFragment deals = fragment(cases, DealFragment.class);
            // only this community's cases, ten a page
            AppRun.until(() -> cases(deals).size() == 10 && cases(listing).size() == 3);
            // The newest original deal still leads, so the older copies fall in behind it.
            assertEquals("2024-03-15 16500.0 126.72", cases(deals).get(0));
            // on the deal tab the sort taps (low first, then high first) sort the deals, not the listings
            cases.findViewById(R.id.rl_closing).performClick();
            cases.findViewById(R.id.aw_unit).performClick();
            // The pause lets the first sort go through before the second tap reverses it.
            AppRun.run(100);
            cases.findViewById(R.id.aw_unit).performClick();
            AppRun.until(() -> cases(deals).get(0).contains("16900.0"));
            // The listing tab keeps its own order: its newest case still leads.
            assertEquals("2024-04-12 17800.0 159.31", cases(listing).get(0));
            try {
                // pull throws a checked Exception that this test method does not declare, so it is
                // wrapped.
                AssessHistoryTest.pull((PullToRefreshListView) deals.getView().findViewById(R.id.listview), false);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // The second page adds the eleventh deal.
            AppRun.until(() -> cases(deals).size() == 11);
        } finally {
            // Removing the copies restores the case list even when an assertion above fails.
            all.removeAll(added);
        }
    }
}
