/*
 * Tests for the assess-history search screen. A city chosen in the history's filter sheet is kept
 * when the search opens, so a text search only matches histories in that city. Tapping a row opens
 * the details screen with the history id, and a text that matches nothing empties the list.
 * AssessHistoryTest supplies the helpers that open the history and read row ids and texts.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.AssessHistoryActivity;
import com.torretro.vissapp.activity.AssessHistoryTest;
import com.torretro.vissapp.activity.IndexCityActivity;
import com.torretro.vissapp.activity.SystemInquiryHistoryDetailsActivity;
import com.torretro.vissapp.fragment.DialogFragmentFilter;
import com.torretro.vissapp.view.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The history's search screen: text search within the active filter, and a text nothing matches. */
@RunWith(RobolectricTestRunner.class)
public class SearchAssessHistoryTest {

    /**
     * A ButterKnife tap closes its debounce until a posted reopen runs; one made at the end of an
     * earlier test died with that test's looper.
     */
    @Before
    public void reopenButterKnifeClicks() throws Exception {
        // enabled is a static field, so null is passed as the target. Without this reset, the
        // first tap of this test could be dropped.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @Test
    public void searchFindsByTextWithinTheFilterAndShowsNothingForNoMatch() {
        AssessHistoryActivity history = AssessHistoryTest.openHistory();
        // the filter sheet: city 重庆市
        history.findViewById(R.id.assess_history_btn_filter).performClick();
        AppRun.run(0);
        DialogFragmentFilter filter = (DialogFragmentFilter) history.getSupportFragmentManager().findFragmentByTag("filterDialog");
        // Opens the city chooser, whose pick goes back into the open filter sheet.
        filter.getView().findViewById(R.id.rel_all_city).performClick();
        AppRun.run(0);
        IndexCityActivity cities = AppRun.follow(IndexCityActivity.class);
        ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
        // Taps every row named 重庆市. If there is none, nothing is tapped and the search below would
        // not be narrowed.
        for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
            if (((SortModel) cityList.getAdapter().getItem(i)).getName().equals("重庆市")) cityList.performItemClick(null, i, i);
        }
        filter.getView().findViewById(R.id.btn_complete).performClick();
        AppRun.run(0);

        history.findViewById(R.id.assess_history_search).performClick();
        SearchAssessHistoryActivity search = AppRun.follow(SearchAssessHistoryActivity.class);
        ListView lv = AssessHistoryTest.list(search, R.id.assess_history_search_listview);
        EditText text = (EditText) search.findViewById(R.id.assess_history_search_edit);
        text.setText("花园");
        // 锦江花园 is in 成都, so only 渝中花园 is found
        AppRun.until(() -> AssessHistoryTest.ids(lv).contains("H0004"));
        // Exactly one history must match, which shows the city filter reached the search.
        assertEquals(Collections.singletonList("H0004"), AssessHistoryTest.ids(lv));
        View row = AssessHistoryTest.row(lv, "H0004");
        assertEquals("渝中花园", AssessHistoryTest.text(row, R.id.tv_historyname));
        assertEquals("王芳", AssessHistoryTest.text(row, R.id.tv_inquirer));
        // Taps the first data row after any headers and expects the details screen to receive id
        // H0004.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent details = AppRun.nextStarted();
        assertEquals(SystemInquiryHistoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("H0004", details.getStringExtra("id"));

        text.setText("无此小区");
        // After the list empties, run(200) lets any late reply arrive, and the list must still be
        // empty.
        AppRun.until(() -> AssessHistoryTest.ids(lv).isEmpty());
        AppRun.run(200);
        assertEquals(0, AssessHistoryTest.ids(lv).size());
        search.findViewById(R.id.assess_history_search_cancel).performClick();
        // Cancel closes the search screen.
        assertEquals(true, search.isFinishing());
    }
}
