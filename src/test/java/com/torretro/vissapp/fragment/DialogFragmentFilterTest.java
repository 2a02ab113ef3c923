/*
 * Drives the assessment history's filter sheet under Robolectric: it opens the sheet from the
 * history screen, taps a property type, chooses a city in the index picker and chooses people in
 * the business-owner tree, then applies the sheet to the history list. The owner tree is two
 * levels of the same activity, so the root is held in an ActivityController and paused while a
 * department level is followed. Helpers draw adapter rows with getView to read their bound text or
 * tap their select boxes. Server records added for paging are removed in a finally block because
 * later tests share the server data.
 */
package com.torretro.vissapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.AssessHistoryActivity;
import com.torretro.vissapp.activity.AssessHistoryTest;
import com.torretro.vissapp.activity.BusinessOwnerActivity;
import com.torretro.vissapp.activity.IndexCityActivity;
import com.torretro.vissapp.javabean.BusinessOwner;
import com.torretro.vissapp.view.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The history's filter sheet: property types, the city picker and the business-owner tree. */
@RunWith(RobolectricTestRunner.class)
public class DialogFragmentFilterTest {

    /**
     * A ButterKnife tap closes its debounce until a posted reopen runs; one made at the end of an
     * earlier test died with that test's looper.
     */
    @Before
    public void reopenButterKnifeClicks() throws Exception {
        // The flag is a private static field, so it is opened by reflection and set with a null
        // receiver.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    static DialogFragmentFilter openFilter(AssessHistoryActivity history) {
        // The run after the click lets the fragment transaction commit, so the look-up by tag
        // finds the sheet.
        history.findViewById(R.id.assess_history_btn_filter).performClick();
        AppRun.run(0);
        return (DialogFragmentFilter) history.getSupportFragmentManager().findFragmentByTag("filterDialog");
    }

    /** Taps item n (from 0) of the sheet's first section. */
    static void tapType(DialogFragmentFilter filter, int n) {
        RecyclerView types = (RecyclerView) filter.getView().findViewById(R.id.recyclerView_select);
        // The RecyclerView has no size of its own here, so it is measured and laid out at a fixed
        // 1000 by 800; with no layout there are no view holders to find.
        types.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1000, 800);
        // Adapter position 0 comes before the section's items, hence n + 1; the tap goes to the
        // item's content text.
        types.findViewHolderForAdapterPosition(n + 1).itemView.findViewById(com.luck.picture.lib.R.id.tv_content).performClick();
    }

    static void pickCity(DialogFragmentFilter filter, String name) {
        tap(filter.getView().findViewById(R.id.rel_all_city));
        IndexCityActivity cities = AppRun.follow(IndexCityActivity.class);
        ListView lv = (ListView) cities.findViewById(R.id.lv_city);
        // Every row whose name matches is clicked; picking a city is expected to finish the picker
        // and return the name to the sheet.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((SortModel) lv.getAdapter().getItem(i)).getName().equals(name)) lv.performItemClick(null, i, i);
        }
        assertTrue(cities.isFinishing());
    }

    /** A tap, then the frame it ends (the sheet's and the picker's buttons take one tap a frame). */
    static void tap(View v) {
        v.performClick();
        AppRun.run(0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The owner picker's rows as the adapter binds them: name and its count. */
    static String rows(BusinessOwnerActivity picker) {
        ListView lv = (ListView) picker.findViewById(R.id.lv_business_owner);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is drawn with a null convertView, so its text comes from fresh binding: a
            // department's name followed by its count in the form (selected/total), or a person's
            // name alone.
            View row = lv.getAdapter().getView(i, null, lv);
            out.append(text(row, R.id.tv_personName_or_InstituteName)).append(text(row, R.id.tv_select_and_totalNum)).append(' ');
        }
        // trim drops the space left after the last row.
        return out.toString().trim();
    }

    /** Taps the select box of the row with this name. */
    static void tick(BusinessOwnerActivity picker, String name) {
        ListView lv = (ListView) picker.findViewById(R.id.lv_business_owner);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((BusinessOwner) lv.getAdapter().getItem(i)).getName().equals(name)) {
                // The click lands on a freshly drawn view, and its listener must update the
                // picker's selection, which the count of people then shows.
                lv.getAdapter().getView(i, null, lv).findViewById(R.id.img_select).performClick();
            }
        }
    }

    /** Opens the owner picker from the sheet as the platform would, kept as a controller so it can pause. */
    static ActivityController<BusinessOwnerActivity> openOwners(DialogFragmentFilter filter) {
        tap(filter.getView().findViewById(R.id.rel_select_possessor));
        // The started intent is taken from the queue and built into an activity with setup(), so
        // the test controls its lifecycle.
        Intent i = AppRun.nextStarted();
        ActivityController<BusinessOwnerActivity> c = Robolectric.buildActivity(BusinessOwnerActivity.class, i).setup();
        // The title changes once the tree's root has loaded, so the rows are read only after this
        // wait.
        AppRun.until(() -> text(c.get().getWindow().getDecorView(), R.id.tv_title).equals("华信评估"));
        return c;
    }

    /** Copies of 王芳's seeded Chongqing inquiry, so her filtered list needs two pages. */
    static JSONArray addCopies(int n) {
        JSONArray all = AppRun.server().data.getJSONArray("valuations"), added = new JSONArray();
        for (Object o : all) {
            // Only the record with Id H0004 is copied.
            if (((JSONObject) o).getString("Id").equals("H0004")) {
                for (int k = 1; k <= n; k++) {
                    JSONObject copy = (JSONObject) ((JSONObject) o).clone();
                    // Each copy gets its own Id, P01 to Pnn, and its own creation day, so no two
                    // records are alike.
                    copy.put("Id", String.format("P%02d", k));
                    copy.put("CreateTime", String.format("2023-06-%02d 08:00:00", k));
                    added.add(copy);
                }
            }
        }
        // The copies are added after the loop so the array is not changed while it is being
        // iterated.
        all.addAll(added);
        return added;
    }

    @Test
    public void theSheetNarrowsTheHistoryAndPagingStartsAgainAtPageOne() throws Exception {
        // 21 copies plus the original make 22 matching records, two more than a page of 20.
        JSONArray copies = addCopies(21);
        try {
            // Opened once and thrown away, so the second opening checks a repeated sign-in.
            AssessHistoryTest.openHistory();
            // signed in again: the sheet still lists each property type once
            AssessHistoryActivity history = AssessHistoryTest.openHistory();
            PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.lv_history);
            ListView lv = list.getRefreshableView();
            // The unfiltered history already spans more than one page, so it is loaded into page
            // two before filtering.
            AppRun.until(() -> AssessHistoryTest.ids(lv).size() == 20);
            AssessHistoryTest.pull(list, false);
            AppRun.until(() -> AssessHistoryTest.ids(lv).size() > 20);

            DialogFragmentFilter filter = openFilter(history);
            tapType(filter, 0);
            assertEquals(4, ((RecyclerView) filter.getView().findViewById(R.id.recyclerView_select)).getAdapter().getItemCount());
            pickCity(filter, "重庆市");
            assertEquals("重庆市", text(filter.getView(), R.id.tv_city_value));
            ActivityController<BusinessOwnerActivity> root = openOwners(filter);
            assertEquals("估价一部(0/2) 估价二部(0/2)", rows(root.get()));
            ((ListView) root.get().findViewById(R.id.lv_business_owner)).performItemClick(null, 0, 0);
            // The root is paused before the department level is followed, as happens when another
            // activity comes on top.
            root.pause();
            BusinessOwnerActivity dept = AppRun.follow(BusinessOwnerActivity.class);
            assertEquals("估价一部", text(dept.getWindow().getDecorView(), R.id.tv_title));
            tick(dept, "王芳");
            assertEquals("1人", text(dept.getWindow().getDecorView(), R.id.tv_select_person_num));
            tap(dept.findViewById(R.id.btn_select_sure));
            // Confirming in the department closes both levels at once.
            assertTrue(dept.isFinishing() && root.get().isFinishing());
            assertEquals("已选择1人", text(filter.getView(), R.id.tv_possessor_value));

            // Applying the sheet reloads from page one, so the list drops back to 20 rows, led by
            // the original record.
            tap(filter.getView().findViewById(R.id.btn_complete));
            // 王芳's 22 Chongqing homes: page one, then page two on pull-up
            AppRun.until(() -> AssessHistoryTest.ids(lv).size() == 20 && AssessHistoryTest.ids(lv).get(0).equals("H0004"));
            AssessHistoryTest.pull(list, false);
            AppRun.until(() -> AssessHistoryTest.ids(lv).size() == 22);
            // The 22nd row, at index 21, is the first copy.
            assertEquals("P01", AssessHistoryTest.ids(lv).get(21));
        } finally {
            // removeAll drops the copies by equality, even when a step above failed.
            AppRun.server().data.getJSONArray("valuations").removeAll(copies);
        }
    }

    @Test
    public void theOwnerTreeSearchesItsPeopleAndSelectsAll() {
        AssessHistoryActivity history = AssessHistoryTest.openHistory();
        DialogFragmentFilter filter = openFilter(history);
        ActivityController<BusinessOwnerActivity> root = openOwners(filter);
        ListView lv = (ListView) root.get().findViewById(R.id.lv_business_owner);
        // a trip into a department and back leaves the root's rows as they were
        lv.performItemClick(null, 1, 1);
        root.pause();
        BusinessOwnerActivity dept = AppRun.follow(BusinessOwnerActivity.class);
        assertEquals("李娜 赵强", rows(dept));
        tap(dept.findViewById(R.id.back));
        // Resuming the root after the department closes must leave its rows unchanged, as the
        // later check of the rows shows.
        root.resume();

        EditText search = (EditText) root.get().findViewById(R.id.et_search_owner);
        search.setText("王");
        // The search runs as the text changes; one person remains, and the select-all bar is
        // hidden while a search is active.
        AppRun.until(() -> lv.getAdapter().getCount() == 1);
        assertEquals("王芳", rows(root.get()));
        assertEquals(View.GONE, root.get().findViewById(R.id.linearLayout_select_all).getVisibility());
        search.setText("");
        // Clearing the search brings back the department rows with their counts.
        AppRun.until(() -> lv.getAdapter().getCount() != 1);
        assertEquals("估价一部(0/2) 估价二部(0/2)", rows(root.get()));

        // Select all takes everyone in both departments: 2 + 2 = 4 people, each department showing
        // 2/2.
        tap(root.get().findViewById(R.id.btn_selectAll));
        assertEquals("4人", text(root.get().getWindow().getDecorView(), R.id.tv_select_person_num));
        assertEquals("估价一部(2/2) 估价二部(2/2)", rows(root.get()));
        tap(root.get().findViewById(R.id.btn_select_sure));
        assertEquals("已选择4人", text(filter.getView(), R.id.tv_possessor_value));
        // The sheet keeps the ids of the chosen people.
        List<Long> all = filter.mSelectedData;
        assertTrue(all.containsAll(java.util.Arrays.asList(1001L, 1002L, 1003L, 1004L)));
    }
}
