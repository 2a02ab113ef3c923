/*
 * Tests the home tab inside the logged-in shell: what it loads at startup into IndexActivity's
 * static lists and flags, which screen each tile opens, how a sign-in without defaults is handled,
 * and how the default type and city are chosen, stored in the viss preferences and shown again
 * after a resume. Because those lists and flags are static, they carry over between sign-ins, so
 * one test clears flags before waiting on them. The last test reaches the sorted city list through
 * the history screen's filter dialog and checks that the choice comes back to it.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.appraiser.AskSealActivity;
import com.torretro.vissapp.appraiser.InquirySheetActivity;
import com.torretro.vissapp.appraiser.NotificationReportActivity;
import com.torretro.vissapp.appraiser.ReturnPriceActivity;
import com.torretro.vissapp.appraiser.UploadFileManagerActivity;
import com.torretro.vissapp.appraiser.ValuationReportActivity;
import com.torretro.vissapp.javabean.TwistModel;
import com.torretro.vissapp.view.SortModel;
import com.torretro.vissapp.zxing.richscan.MipcaActivityCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab: banner, tiles, the startup lists, and choosing the default property type and city. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /** The home tab as the platform would start it, kept as a controller so it can be paused and resumed. */
    private static ActivityController<IndexActivity> homeTab(HomeActivity home) {
        TabHost tabs = home.getTabHost();
        // The intent is the one the TabHost holds for the current tab, so the activity gets the
        // same extras as a real start.
        Intent i = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class, i).setup();
        // run(0) lets tasks queued during setup run before the test reads the views.
        AppRun.run(0);
        return c;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void touch(View v, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same spot and time make a tap at x 5 and the given y; the bars under
        // test pick their entry from y.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void homeTabLoadsItsListsAndEachTileOpensItsScreen() {
        IndexActivity index = homeTab(AppRun.login()).get();
        // The lists load after start, so the test waits for two sections and the report flag
        // before reading anything.
        AppRun.until(() -> IndexActivity.mSectionModelList.size() == 2 && IndexActivity.isAnalysisReport);
        assertEquals("成都市", text(index, R.id.tv_city));
        assertEquals("住宅", text(index, R.id.tv_house));
        ViewPager banner = (ViewPager) index.findViewById(R.id.viewPager);
        // Three banner pages with one indicator dot each.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) index.findViewById(R.id.point_group)).getChildCount());
        assertEquals(4, IndexActivity.mCityList.size());
        assertEquals("住宅", IndexActivity.mPropertyTypeModelList.get(0).getCommonModelList().get(0).getText());
        assertTrue(IndexActivity.isAnalysisSystem && IndexActivity.isAnalysisQuick && IndexActivity.isAnalysisAdvisor);

        index.findViewById(R.id.appraiser_service).performClick();
        // The service screen is started for a result with a TwistModel of property type 92, the
        // same code the search gets below.
        Intent service = shadowOf(index).getNextStartedActivityForResult().intent;
        TwistModel twist = (TwistModel) service.getExtras().getSerializable("twistModel");
        assertEquals(92, twist.getPropertyType());
        // The test opens that screen itself from the intent to check it starts with these extras.
        AppRun.open(AppraiserServiceActivity.class, service);

        Object[][] tiles = {
                {R.id.notification_report, NotificationReportActivity.class},
                {R.id.file_upload, MipcaActivityCapture.class},
                {R.id.inquiry_history, AssessHistoryActivity.class},
                {R.id.return_price, ReturnPriceActivity.class},
                {R.id.inquiry_sheet, InquirySheetActivity.class},
                {R.id.map_location, UploadFileManagerActivity.class},
                {R.id.application_seal, AskSealActivity.class},
                {R.id.valuation_report, ValuationReportActivity.class},
                {R.id.linear_select, SelectPropertyCityActivity.class},
        };
        // Each pair is a tile id and the activity its click starts; follow takes up that activity
        // before the next tile is tapped.
        for (Object[] tile : tiles) {
            index.findViewById((Integer) tile[0]).performClick();
            AppRun.follow(((Class<?>) tile[1]).asSubclass(Activity.class));
        }
        index.findViewById(R.id.lay_name).performClick();
        SystemPropertyActivity search = AppRun.follow(SystemPropertyActivity.class);
        assertEquals(92, search.getIntent().getLongExtra("propertyCode", 0));
    }

    @Test
    public void signingInAgainWithoutDefaultsKeepsOneTypeListAndBlocksAppraisals() {
        // The flags are static and may still be true from earlier tests, so clearing one makes
        // each wait below see the load of its own sign-in.
        IndexActivity.isAnalysisReport = false;
        homeTab(AppRun.login());
        AppRun.until(() -> IndexActivity.mSectionModelList.size() == 2 && IndexActivity.isAnalysisReport);
        IndexActivity.isAnalysisSystem = false;
        ActivityController<IndexActivity> tab = homeTab(AppRun.login("lina01", "secret77"));
        IndexActivity index = tab.get();
        AppRun.until(() -> IndexActivity.isAnalysisSystem && IndexActivity.mSectionModelList.size() == 2);
        // After two sign-ins only one type list remains, so a sign-in replaces the list rather
        // than adding to it.
        assertEquals(1, IndexActivity.mPropertyTypeModelList.size());
        assertTrue(!IndexActivity.isAnalysisQuick && !IndexActivity.isAnalysisAdvisor && !IndexActivity.isAnalysisReport);
        assertEquals("", text(index, R.id.tv_city));

        index.findViewById(R.id.appraiser_service).performClick();
        // Without a default type the service tile shows this toast, leading space included, and
        // starts nothing.
        assertEquals(" 未设置默认物业类型，暂时无法操作", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.nextStarted());
        // with no type chosen, Done keeps "none" rather than failing
        index.findViewById(R.id.linear_select).performClick();
        SelectPropertyCityActivity select = AppRun.follow(SelectPropertyCityActivity.class);
        assertEquals(0, ((ListView) select.findViewById(R.id.lv_city)).getCount());
        // Done with nothing chosen still finishes; run(0) lets the finish go through.
        select.findViewById(R.id.btn_complete).performClick();
        AppRun.run(0);
        assertTrue(select.isFinishing());
        // Pausing and resuming makes the tab read the stored defaults again; the stored type id is
        // 0, not the -1 fallback, so Done did write it.
        tab.pause().resume();
        assertEquals("", text(index, R.id.tv_house));
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("viss", Context.MODE_PRIVATE).getLong("PropertyTypeId", -1));
    }

    @Test
    public void choosingTypeAndCityIsStoredAndShownOnTheHomeTab() {
        ActivityController<IndexActivity> tab = homeTab(AppRun.login());
        IndexActivity index = tab.get();
        index.findViewById(R.id.linear_select).performClick();
        SelectPropertyCityActivity select = AppRun.follow(SelectPropertyCityActivity.class);
        ListView cities = (ListView) select.findViewById(R.id.lv_city);
        assertEquals("成都市", cities.getAdapter().getItem(3));

        RecyclerView types = (RecyclerView) select.findViewById(R.id.property_recyclerView);
        // A RecyclerView creates view holders only after measure and layout, so it is sized to
        // 1000 by 200 before position 1 is asked for.
        types.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1000, 200);
        // Tapping the second type swaps the city list for that type's cities; the stored names
        // below show it is 商铺.
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the letter bar lists the letters of that type's cities; touching the last one shows its group
        View letters = select.findViewById(R.id.lv_letter);
        // Each letter row is a third of the bar's height but at most 20 dp, and 2.5 rows hits the
        // middle of the third letter. For a bar 300 px high at density 1, row = min(100, 20) = 20,
        // so y = 50 lies in the third band, 40 to 60.
        float row = Math.min(letters.getHeight() / 3f, 20 * select.getResources().getDisplayMetrics().density);
        touch(letters, 2.5f * row);
        // The touched letter selects position 5, and position 6 then holds 上海市.
        assertEquals(5, cities.getSelectedItemPosition());
        cities.performItemClick(null, 6, 6);
        select.findViewById(R.id.btn_complete).performClick();
        AppRun.run(0);
        assertTrue(select.isFinishing());

        // The choice lands in the viss preferences: city name, type name, type id 26 and the
        // city's Id.
        SharedPreferences viss = RuntimeEnvironment.getApplication().getSharedPreferences("viss", Context.MODE_PRIVATE);
        assertEquals("上海市", viss.getString("AreaName", ""));
        assertEquals("商铺", viss.getString("PropertyName", ""));
        assertEquals(26, viss.getLong("PropertyTypeId", 0));
        assertEquals("310100", viss.getString("Id", ""));
        // The resumed tab shows the stored city and type.
        tab.pause().resume();
        assertEquals("上海市", text(index, R.id.tv_city));
        assertEquals("商铺", text(index, R.id.tv_house));
    }

    @Test
    public void theFiltersCityListIsSortedByPinyinAndHandsBackTheChoice() {
        IndexActivity index = homeTab(AppRun.login()).get();
        AppRun.until(() -> IndexActivity.mCityList.size() == 4);
        // This city list is reached from the history screen's filter dialog, not from the home
        // tab.
        index.findViewById(R.id.inquiry_history).performClick();
        AssessHistoryActivity history = AppRun.follow(AssessHistoryActivity.class);
        history.findViewById(R.id.assess_history_btn_filter).performClick();
        // run(0) lets the dialog fragment attach before it is looked up by its tag.
        AppRun.run(0);
        DialogFragment filter = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag("filterDialog");
        filter.getView().findViewById(R.id.rel_all_city).performClick();
        AppRun.run(0);
        IndexCityActivity cities = AppRun.follow(IndexCityActivity.class);

        ListView list = (ListView) cities.findViewById(R.id.lv_city);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            order.append(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        // The adapter's SortModel names, joined, must come in this order.
        assertEquals("北京市成都市上海市重庆市", order.toString());
        View bar = cities.findViewById(R.id.sidebar);
        // The touch falls in the middle of the nineteenth of 27 equal bands (18.5 of 27), which
        // selects position 2, 上海市.
        touch(bar, bar.getHeight() * 18.5f / 27);
        assertEquals(2, list.getSelectedItemPosition());
        // Tapping 上海市 finishes the city screen with the choice; run(0) then lets the filter dialog
        // show it.
        list.performItemClick(null, 2, 2);
        assertTrue(cities.isFinishing());
        AppRun.run(0);
        assertEquals("上海市", ((TextView) filter.getView().findViewById(R.id.tv_city_value)).getText().toString());
    }
}
