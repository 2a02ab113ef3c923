/*
 * Drives the system inquiry flow under Robolectric: an address search from the home tab opens the
 * inquiry form, child screens fill its fields, and pressing assess stores a valuation on the
 * in-process server and opens the result screen. Each child screen is followed as it starts, and
 * its result is handed back by hand with back, in the order child finishes, then parent receives.
 * Tests check both the text on screen and the JSON the server stored, read through valuations,
 * lastValuation and input. The number of valuations is taken before each test and trimmed back to
 * after it, because the server's data outlives each test.
 */
package com.torretro.vissapp.inquiry_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.AdditionPropertyActivity;
import com.torretro.vissapp.activity.AdditionPropertyContentActivity;
import com.torretro.vissapp.activity.AdditionPropertyTypeActivity;
import com.torretro.vissapp.activity.AdvancedOptionsActivity;
import com.torretro.vissapp.activity.AssessActivity;
import com.torretro.vissapp.activity.ChekboxActivity;
import com.torretro.vissapp.activity.EditTextActvity;
import com.torretro.vissapp.activity.FloorActivity;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.activity.ModificationActivity;
import com.torretro.vissapp.activity.PropertyDataSourceActivity;
import com.torretro.vissapp.activity.SelectActivity;
import com.torretro.vissapp.activity.SelectRoomNoActivity;
import com.torretro.vissapp.activity.SystemPropertyActivity;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.appraiser.EasyInquiryTest;
import com.torretro.vissapp.appraiser.ShortCutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The system inquiry form, its child screens and the valuation (a phone-sized screen shows every row). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class SystemInquiryTest {
    static final String ROOM_301 = "锦江区东大街100号锦江花园1栋1单元301室";
    static final String BUILDING_1 = "锦江区东大街100号锦江花园1栋";
    /**
     * The size of the valuation array when the test began; drop trims the array back to it.
     */
    private int stored;

    /** The server lives as long as the JVM: valuations made here are dropped after each test. */
    @Before
    public void count() {
        stored = valuations().size();
    }

    @After
    public void drop() {
        // Trims from the end back to the stored size; when nothing was added the loop does not
        // run.
        JSONArray all = valuations();
        while (all.size() > stored) all.remove(all.size() - 1);
    }

    /** Logs in and types text into the address search opened from the home tab's property-type label. */
    public static SystemPropertyActivity search(String text) {
        // The home tab is taken from the freshly signed-in screen, and tapping its type label
        // opens the address search.
        IndexActivity index = (IndexActivity) AppRun.currentTab(AppRun.login());
        index.findViewById(R.id.lay_name).performClick();
        SystemPropertyActivity sp = AppRun.follow(SystemPropertyActivity.class);
        ((EditText) sp.findViewById(R.id.et_name)).setText(text);
        return sp;
    }

    /** Taps the search row with this address and waits for the inquiry form it opens to load. */
    public static SystemInquiryActivity open(SystemPropertyActivity sp, String address) {
        // The results arrive asynchronously, so the row's index is polled until it exists.
        AppRun.until(() -> row(sp, address) >= 0);
        // The index in sp.list is used as the list position.
        tap((ListView) sp.findViewById(R.id.lv_systemlist), row(sp, address));
        SystemInquiryActivity form = AppRun.follow(SystemInquiryActivity.class);
        // The address shows once the form has loaded the property; the extra 100 ms of run time
        // lets the rest of the form settle.
        AppRun.until(() -> text(form, R.id.tv_address).equals(address));
        AppRun.run(100);
        return form;
    }

    static int row(SystemPropertyActivity sp, String address) {
        // A linear search that returns -1 while no result has this address.
        for (int i = 0; i < sp.list.size(); i++) {
            if (sp.list.get(i).getAddress().equals(address)) return i;
        }
        return -1;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(ListView list, int position) {
        // Runs 50 ms of pending work before the item click and runs the queue again after it, so
        // the click starts from a settled screen and its effects have happened on return.
        AppRun.run(50);
        shadowOf(list).performItemClick(position);
        AppRun.run(0);
    }

    /** Taps basic option n (the form's list has its header row first). */
    static void option(SystemInquiryActivity form, int n) {
        tap((ListView) form.findViewById(R.id.listenquiry), n + 1);
    }

    /** Hands a finished child screen's result back to the screen that started it. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Robolectric does not pass a finished activity's result to its parent by itself; this
        // delivers the child's start intent, result code and data to the parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.run(0);
    }

    static void edit(Activity parent, String value) {
        // The editor is confirmed with its edittext button, which returns the typed value.
        EditTextActvity editor = AppRun.follow(EditTextActvity.class);
        ((EditText) editor.findViewById(R.id.et_value)).setText(value);
        editor.findViewById(R.id.edittext).performClick();
        back(parent, editor);
    }

    /** Picks choice c of advanced option n and confirms the advanced options. */
    static void advanced(SystemInquiryActivity form, int n, int c) {
        form.findViewById(R.id.ll_advanced).performClick();
        AdvancedOptionsActivity options = AppRun.follow(AdvancedOptionsActivity.class);
        // n and c are list positions, in the advanced list and in the picker.
        tap((ListView) options.findViewById(R.id.lv_list), n);
        SelectActivity select = AppRun.follow(SelectActivity.class);
        tap((ListView) select.findViewById(R.id.listmodfication), c);
        select.findViewById(R.id.tv_complete).performClick();
        back(options, select);
        AppRun.run(100);
        // The options screen's assess button confirms the advanced options.
        options.findViewById(R.id.tv_assess).performClick();
    }

    /** Presses 评估 and opens the result screen the app starts. */
    static AssessActivity assess(SystemInquiryActivity form) {
        // A short run first lets the results from the child screens settle before the press.
        AppRun.run(100);
        form.findViewById(R.id.tv_assess).performClick();
        return AppRun.follow(AssessActivity.class);
    }

    /** The server's stored valuations. */
    static JSONArray valuations() {
        JSONObject data = AppRun.server().data;
        // The array is created on first use, so counting and trimming work before any valuation
        // has been stored.
        if (data.getJSONArray("valuations") == null) data.put("valuations", new JSONArray());
        return data.getJSONArray("valuations");
    }

    static JSONObject lastValuation() {
        JSONArray all = valuations();
        // The newest valuation is the last one appended.
        return all.getJSONObject(all.size() - 1);
    }

    static Object input(JSONObject valuation, String field) {
        // Codens holds the sent inputs as FieldName/Value pairs; null is returned when the field
        // was not sent.
        for (Object o : valuation.getJSONArray("Codens")) {
            if (((JSONObject) o).getString("FieldName").equals(field)) return ((JSONObject) o).get("Value");
        }
        return null;
    }

    @Test
    public void fillTheFormThroughItsChildScreens() {
        // This search result is a building, so the form starts without a room.
        SystemInquiryActivity form = open(search("锦江花园1栋"), BUILDING_1);
        assertEquals("1栋", text(form, R.id.tv_house));
        assertEquals("普通住宅", text(form, R.id.tv_type));

        // building: the picker searches the project's buildings and returns the tapped one
        form.findViewById(R.id.ll_house).performClick();
        SelectUnitIdActivity units = AppRun.follow(SelectUnitIdActivity.class);
        // The picker receives the form's unit number and project id, and lists the project's
        // buildings.
        assertEquals("300101", units.getIntent().getStringExtra("unitNO"));
        assertEquals("3001", units.getIntent().getStringExtra("projectId"));
        AppRun.until(() -> ((ListView) units.findViewById(R.id.listview_unitid)).getAdapter().getCount() == 2);
        // Row 1 is the second building; completing changes the form's address and building.
        tap((ListView) units.findViewById(R.id.listview_unitid), 1);
        units.findViewById(R.id.complete).performClick();
        back(form, units);
        AppRun.until(() -> text(form, R.id.tv_address).equals("锦江区东大街100号锦江花园2栋"));
        assertEquals("2栋", text(form, R.id.tv_house));

        // room: a typed number, then one from the building's list
        form.findViewById(R.id.ll_room).performClick();
        SelectRoomNoActivity rooms = AppRun.follow(SelectRoomNoActivity.class);
        ((EditText) rooms.findViewById(R.id.et_room_number)).setText("2802");
        rooms.findViewById(R.id.btn_submit).performClick();
        back(form, rooms);
        assertEquals("2802", text(form, R.id.tv_room));
        form.findViewById(R.id.ll_room).performClick();
        SelectRoomNoActivity rooms2 = AppRun.follow(SelectRoomNoActivity.class);
        // The second picker receives the unit number of the building picked above, not the one the
        // form opened with.
        assertEquals("300102", rooms2.getIntent().getStringExtra("unitNo"));
        AppRun.until(() -> AppRun.texts(rooms2).contains("1单元2801室"));
        tap((ListView) rooms2.findViewById(R.id.listview_room_numer), 0);
        back(form, rooms2);
        AppRun.until(() -> text(form, R.id.tv_room).equals("1单元2801室"));
        // Picking a listed room fills the area, floor and orientation from that room's data.
        assertTrue(AppRun.texts(form).containsAll(Arrays.asList("143.2", "28", "南")));

        // property type
        form.findViewById(R.id.ll_type).performClick();
        PropertyDataSourceActivity types = AppRun.follow(PropertyDataSourceActivity.class);
        tap((ListView) types.findViewById(R.id.listmodfication), 1);
        types.findViewById(R.id.tv_complete).performClick();
        back(form, types);
        assertEquals("公寓", text(form, R.id.tv_type));
        // Runs 500 ms before the basic options are tapped.
        AppRun.run(500);

        // basic options: area, orientation, floor range
        option(form, 0);
        edit(form, "150");
        option(form, 2);
        ModificationActivity toward = AppRun.follow(ModificationActivity.class);
        tap((ListView) toward.findViewById(R.id.listmodfication), 2);
        toward.findViewById(R.id.tv_complete).performClick();
        back(form, toward);
        option(form, 1);
        FloorActivity floors = AppRun.follow(FloorActivity.class);
        // Floors are tapped highest first: position 11 is floor 12 and position 2 is floor 3, yet
        // the range is written low to high, as 3-12.
        tap((ListView) floors.findViewById(R.id.listmodfication), 11);
        tap((ListView) floors.findViewById(R.id.listmodfication), 2);
        floors.findViewById(R.id.tv_complete).performClick();
        back(form, floors);
        AppRun.run(100);
        assertTrue(AppRun.texts(form).containsAll(Arrays.asList("150", "东", "3-12")));

        // advanced options: a single choice, a multiple choice and a typed value
        form.findViewById(R.id.ll_advanced).performClick();
        AdvancedOptionsActivity options = AppRun.follow(AdvancedOptionsActivity.class);
        ListView optionList = (ListView) options.findViewById(R.id.lv_list);
        // Advanced rows: 2 is the decoration (one choice), 4 the landscape (several choices, rows
        // 0 and 1) and 3 the typed decoration price.
        tap(optionList, 2);
        SelectActivity decoration = AppRun.follow(SelectActivity.class);
        tap((ListView) decoration.findViewById(R.id.listmodfication), 2);
        decoration.findViewById(R.id.tv_complete).performClick();
        back(options, decoration);
        tap(optionList, 4);
        ChekboxActivity landscape = AppRun.follow(ChekboxActivity.class);
        tap((ListView) landscape.findViewById(R.id.listmodfication), 0);
        tap((ListView) landscape.findViewById(R.id.listmodfication), 1);
        landscape.findViewById(R.id.tv_complete).performClick();
        back(options, landscape);
        tap(optionList, 3);
        edit(options, "1200");
        AppRun.run(100);
        assertTrue(AppRun.texts(options).containsAll(Arrays.asList("精装", "江景公园", "1200")));
        options.findViewById(R.id.tv_assess).performClick();

        // additional property: an owned parking space
        form.findViewById(R.id.ll_additionproperty).performClick();
        AdditionPropertyActivity extras = AppRun.follow(AdditionPropertyActivity.class);
        // Type 0 is a parking space, owned, with a count of 1; completing then closes the
        // additional-property screen.
        addExtra(extras, 0, "1", true);
        extras.findViewById(R.id.b_complete).performClick();

        AssessActivity result = assess(form);
        AppRun.run(100);
        // The result echoes each input with its unit, and the two landscapes are joined by a
        // space.
        assertTrue(AppRun.texts(result).containsAll(Arrays.asList("150㎡", "3-12层", "东", "装修估价", "高级选项", "精装", "江景 公园", "1200元/㎡")));
        JSONObject v = lastValuation();
        assertEquals("2栋", v.getString("UnitName"));
        assertEquals("1单元2801室", v.getString("RoomName"));
        assertEquals("公寓", v.getString("PropertyTypeName"));
        assertEquals(150.0, v.getDoubleValue("FloorAcreage"), 0);
        // Floor is sent as [low, high].
        assertEquals(Arrays.asList(3, 12), v.getJSONArray("Floor"));
        assertEquals("东", input(v, "Toward"));
        assertEquals("精装", input(v, "Decoration"));
        // Landscape is sent as a list of labels, while the decoration price is sent as the typed
        // string.
        assertEquals(Arrays.asList("江景", "公园"), input(v, "Landscape"));
        assertEquals("1200", input(v, "DecorationPrice"));
        JSONObject parking = v.getJSONArray("Additionals").getJSONObject(0);
        // The parking entry is sent with its type id, its term and its ownership flag.
        assertEquals("9211", parking.getString("Id"));
        assertEquals("Garage", parking.getString("AdditionalTerm"));
        assertTrue(parking.getBooleanValue("HavingProperty"));
    }

    /** Adds an additional property of type t with a count, owned or not, through the content and type screens. */
    static void addExtra(AdditionPropertyActivity extras, int t, String count, boolean owned) {
        // the footer row (its own click listener) adds an entry
        ListView list = (ListView) extras.findViewById(R.id.lv_add);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        AdditionPropertyContentActivity content = AppRun.follow(AdditionPropertyContentActivity.class);
        // The type is picked before the count and ownership are set.
        pickType(content, t);
        ((EditText) content.findViewById(R.id.et_num)).setText(count);
        ((android.widget.ToggleButton) content.findViewById(R.id.togglebutton)).setChecked(owned);
        content.findViewById(R.id.b_complete).performClick();
        back(extras, content);
    }

    static void pickType(AdditionPropertyContentActivity content, int t) {
        content.findViewById(R.id.rl_type).performClick();
        AdditionPropertyTypeActivity type = AppRun.follow(AdditionPropertyTypeActivity.class);
        tap((ListView) type.findViewById(R.id.lv_add), t);
        type.findViewById(R.id.b_complete).performClick();
        back(content, type);
    }

    @Test
    public void valuationShowsThePriceOfTheFormAndChangesWithTheArea() {
        // Opening at room level fills every required field, so assess succeeds with no edits.
        SystemInquiryActivity form = open(search("锦江花园1栋1单元301"), ROOM_301);
        AssessActivity result = assess(form);
        AppRun.run(100);
        List<String> seen = AppRun.texts(result);
        // 16800 x 0.99 (3rd floor) x 1.03 (south) = 17131 yuan/㎡; x 89.5㎡ = 153.32 (10,000 yuan)
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("153.32", "17131", "基准价: 16800.0(元/平方米)",
                "基准价16800元/㎡，普通住宅×1.0，所在楼层3层×0.99，朝向南×1.03", ROOM_301, "1栋", "1单元301室", "89.5㎡", "3层", "南", "市场价")));
        assertEquals(View.VISIBLE, result.findViewById(R.id.linearlayout_only_market).getVisibility());
        JSONObject v = lastValuation();
        // The valuation is stored under the signed-in account.
        assertEquals("zhangwei", v.getString("Account"));
        assertEquals(153.32, v.getDoubleValue("TotalPrice"), 0);

        // A new area of 120 keeps the unit price: 17131 x 120 = 2,055,720 yuan, shown as 205.57 in
        // units of 10,000 yuan.
        option(form, 0);
        edit(form, "120");
        AssessActivity bigger = assess(form);
        AppRun.run(100);
        assertTrue(AppRun.texts(bigger).containsAll(Arrays.asList("205.57", "17131")));
        assertEquals(205.57, lastValuation().getDoubleValue("TotalPrice"), 0);
    }

    @Test
    public void aDecorationTotalUnderTenThousandYuanStillShowsItsSection() {
        SystemInquiryActivity form = open(search("锦江花园1栋1单元301"), ROOM_301);
        form.findViewById(R.id.ll_advanced).performClick();
        AdvancedOptionsActivity options = AppRun.follow(AdvancedOptionsActivity.class);
        tap((ListView) options.findViewById(R.id.lv_list), 3);
        // 50 yuan/㎡ x 89.5㎡ = 0.4475 (10,000 yuan)
        edit(options, "50");
        AppRun.run(100);
        // Confirms the options; assess is then pressed on the form.
        options.findViewById(R.id.tv_assess).performClick();
        AssessActivity result = assess(form);
        AppRun.run(100);
        assertTrue(AppRun.texts(result).contains("装修估价"));
    }

    @Test
    public void priceTypeAndRangePickTheResultLayout() {
        SystemInquiryActivity form = open(search("锦江花园1栋1单元301"), ROOM_301);
        // Option 1, choice 1, gives a range. The figures fit the unit price of 17131 plus or minus
        // 5%: 17131 x 0.95 = 16274.45, shown as 16274, and x 1.05 = 17987.55, shown as 17988, with
        // totals 16274 x 89.5 = 145.65 and 17988 x 89.5 = 160.99.
        advanced(form, 1, 1);
        AssessActivity range = assess(form);
        AppRun.run(100);
        assertEquals(View.VISIBLE, range.findViewById(R.id.linearlayout_mortage).getVisibility());
        assertEquals("安全总价范围(万元)", text(range, R.id.tv_other_title));
        assertEquals("16274.0-17988.0", text(range, R.id.tv_mortage_single_price));
        assertEquals("145.65-160.99", text(range, R.id.tv_mortage_total_price));

        // Option 1 back to choice 0 and option 0 to choice 1 show the market and mortgage values
        // side by side; 14561 fits 17131 x 0.85 = 14561.35, and 14561 x 89.5 = 130.32.
        advanced(form, 1, 0);
        advanced(form, 0, 1);
        AssessActivity both = assess(form);
        AppRun.run(100);
        assertEquals(View.VISIBLE, both.findViewById(R.id.linearlayout_market).getVisibility());
        assertEquals("抵押评估总价(万元)", text(both, R.id.tv_other_title));
        assertEquals("14561.0", text(both, R.id.tv_mortage_single_price));
        assertEquals("130.32", text(both, R.id.tv_mortage_total_price));
        assertEquals("153.32", text(both, R.id.tv_total_price));

        // Option 0, choice 2, with the range again shows the mortgage alone in the single layout:
        // 14561 x 0.95 = 13832.95, shown as 13833, and x 1.05 = 15289.05, shown as 15289, with
        // totals 123.81 and 136.84.
        advanced(form, 0, 2);
        advanced(form, 1, 1);
        AssessActivity mortgage = assess(form);
        AppRun.run(100);
        assertEquals(View.VISIBLE, mortgage.findViewById(R.id.linearlayout_only_market).getVisibility());
        assertEquals(View.GONE, mortgage.findViewById(R.id.linearlayout_market).getVisibility());
        assertEquals("抵押评估总价(万元)", text(mortgage, R.id.tv_totalPrice_title));
        assertEquals("13833.0-15289.0", text(mortgage, R.id.tv_only_single_price));
        assertEquals("123.81-136.84", text(mortgage, R.id.tv_only_total_price));
    }

    @Test
    public void additionalPropertiesAreEditedAndPricedByOwnership() {
        SystemInquiryActivity form = open(search("锦江花园1栋1单元301"), ROOM_301);
        form.findViewById(R.id.ll_additionproperty).performClick();
        AdditionPropertyActivity extras = AppRun.follow(AdditionPropertyActivity.class);
        // Two parking entries: one owned with a count of 1, one not owned with a count of 8.
        addExtra(extras, 0, "1", true);
        addExtra(extras, 0, "8", false);
        ListView list = (ListView) extras.findViewById(R.id.lv_add);
        // editing keeps an entry's type unless another is picked
        tap(list, 0);
        AdditionPropertyContentActivity first = AppRun.follow(AdditionPropertyContentActivity.class);
        ((EditText) first.findViewById(R.id.et_num)).setText("2");
        first.findViewById(R.id.b_complete).performClick();
        back(extras, first);
        // Entry 1 gets type 1, the storeroom, and its count of 8 is shown in square metres.
        tap(list, 1);
        AdditionPropertyContentActivity second = AppRun.follow(AdditionPropertyContentActivity.class);
        pickType(second, 1);
        second.findViewById(R.id.b_complete).performClick();
        back(extras, second);
        AppRun.run(100);
        assertTrue(AppRun.texts(extras).containsAll(Arrays.asList("附加物业1", "车位", "附加物业2", "储藏室", "附加物业3")));
        extras.findViewById(R.id.b_complete).performClick();

        AssessActivity result = assess(form);
        AppRun.run(100);
        // owned: house 153.32 + 2 parking spaces x 120000 = 177.32; not owned: 8㎡ storeroom x 5000 apart
        assertTrue(AppRun.texts(result).toString(), AppRun.texts(result).containsAll(Arrays.asList("评估结果", "普通住宅", "89.5㎡", "车位", "2个",
                "24.0", "合计", "177.32", "其他物业", "储藏室", "8㎡", "5000", "4.0")));
        // The 24.0 shown is 2 x 120000 yuan in units of 10,000 yuan, and the 4.0 is 8 x 5000.
        JSONArray sent = lastValuation().getJSONArray("Additionals");
        assertEquals("9211", sent.getJSONObject(0).getString("Id"));
        assertEquals("Storeroom", sent.getJSONObject(1).getString("AdditionalTerm"));
    }

    @Test
    public void theFormRefusesToValueWithARequiredFieldEmpty() {
        SystemPropertyActivity sp = search("锦江花园");
        // The form for a whole project has no property type, and that check comes first.
        SystemInquiryActivity project = open(sp, "锦江区东大街100号锦江花园");
        project.findViewById(R.id.tv_assess).performClick();
        assertEquals("物业类型不能为空", ShadowToast.getTextOfLatestToast());
        // Without a building the room picker still opens, but a toast follows after it starts, so
        // the test waits for it.
        project.findViewById(R.id.ll_room).performClick();
        AppRun.follow(SelectRoomNoActivity.class);
        AppRun.until(() -> "请先选择楼栋".equals(ShadowToast.getTextOfLatestToast()));
        // The project form is finished so the next open starts again from the search.
        project.finish();

        SystemInquiryActivity building = open(sp, BUILDING_1);
        building.findViewById(R.id.tv_assess).performClick();
        // A building-level form has a type but no area.
        assertEquals("建筑面积不能为空", ShadowToast.getTextOfLatestToast());
        option(building, 0);
        EditTextActvity editor = AppRun.follow(EditTextActvity.class);
        // An empty editor is refused on confirm and stays open.
        editor.findViewById(R.id.edittext).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.et_value)).setText("100");
        editor.findViewById(R.id.edittext).performClick();
        back(building, editor);
        // the orientation picker confirmed with nothing chosen leaves the orientation empty
        option(building, 2);
        ModificationActivity toward = AppRun.follow(ModificationActivity.class);
        toward.findViewById(R.id.tv_complete).performClick();
        back(building, toward);
        AppRun.run(100);
        building.findViewById(R.id.tv_assess).performClick();
        assertEquals("主朝向不能为空", ShadowToast.getTextOfLatestToast());
        // None of the refused presses started the result screen.
        assertEquals(null, AppRun.nextStarted());
    }

    @Test
    public void anExpiredSessionInTheBuildingPickerOffersReloginThroughHome() {
        SystemInquiryActivity form = open(search("锦江花园1栋"), BUILDING_1);
        // Removing the first account's token makes the building picker's next server call end in
        // the expired-session dialog.
        AppRun.server().data.getJSONArray("accounts").getJSONObject(0).remove("Token");
        form.findViewById(R.id.ll_house).performClick();
        // The previous dialog is kept so the wait ends only when a new one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AppRun.follow(SelectUnitIdActivity.class);
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已过期，请重新登录", shadowOf(dialog).getMessage().toString());
        // The confirm button starts the home screen with a loginout extra of 100.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] relogin = new Intent[1];
        AppRun.until(() -> (relogin[0] = AppRun.nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), relogin[0].getComponent().getClassName());
        assertEquals(100, relogin[0].getIntExtra("loginout", 0));
    }

    @Test
    public void floorRangeIsOrderedAndTheTotalFloorCanBeRegenerated() {
        SystemInquiryActivity form = open(search("锦江花园1栋1单元301"), ROOM_301);
        option(form, 1);
        FloorActivity floors = AppRun.follow(FloorActivity.class);
        ListView list = (ListView) floors.findViewById(R.id.listmodfication);
        // The seeded 18 floors give one row per floor.
        assertEquals("楼层1~18", text(floors, R.id.resume));
        assertEquals(18, list.getAdapter().getCount());
        floors.findViewById(R.id.tv_complete).performClick();
        // Completing with no floor picked shows a toast instead of returning.
        assertEquals("请选择楼层", ShadowToast.getTextOfLatestToast());
        tap(list, 11);
        tap(list, 2);
        floors.findViewById(R.id.tv_complete).performClick();
        // The two taps, 11 then 2, come back ordered as 3-12.
        assertEquals("3-12", shadowOf(floors).getResultIntent().getStringExtra("value"));
        back(form, floors);
        assess(form);
        assertEquals(Arrays.asList(3, 12), lastValuation().getJSONArray("Floor"));
        // The price description uses the low floor, 3, with its factor of 0.99.
        assertTrue(lastValuation().getString("PriceDescription").contains("所在楼层3层×0.99"));

        option(form, 1);
        FloorActivity again = AppRun.follow(FloorActivity.class);
        // Setting the total floor to 20 rebuilds the list with 20 rows.
        again.findViewById(R.id.ll_modify_floor_num).performClick();
        ((EditText) again.findViewById(R.id.fi_et)).setText("20");
        again.findViewById(R.id.fi_btn).performClick();
        ListView regenerated = (ListView) again.findViewById(R.id.listmodfication);
        assertEquals("楼层1~20", text(again, R.id.resume));
        assertEquals(20, regenerated.getAdapter().getCount());
        // Position 19 is floor 20, and a single tap gives a one-floor range, [20, 20].
        tap(regenerated, 19);
        again.findViewById(R.id.tv_complete).performClick();
        back(form, again);
        assess(form);
        assertEquals(Arrays.asList(20, 20), lastValuation().getJSONArray("Floor"));
        // After the change, the total floor is sent as [0, 20].
        assertEquals(Arrays.asList(0, 20), lastValuation().getJSONArray("TotalFloor"));
    }

    @Test
    public void aPropertyTheServerCannotValueOffersAQuickInquiry() {
        SystemInquiryActivity form = open(search("天府新城5栋"), "武侯区天府大道北段1号天府新城5栋1单元1203室");
        // This property cannot be valued, so assess shows a popup instead of a result.
        form.findViewById(R.id.tv_assess).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        // The popup is polled from the application's shadow until it is showing.
        AppRun.until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        View pop = popup[0].getContentView();
        assertEquals("快捷询价", ((TextView) pop.findViewById(R.id.tv_pop_shortcut)).getText().toString());
        pop.findViewById(R.id.tv_pop_shortcut).performClick();
        AppraiserServiceActivity chooser = AppRun.follow(AppraiserServiceActivity.class);
        // Choosing quick inquiry closes the popup.
        assertFalse(popup[0].isShowing());
        // only the quick return products are offered
        AppRun.until(() -> EasyInquiryTest.products(chooser) != null && EasyInquiryTest.products(chooser).getCount() > 0);
        ListView products = EasyInquiryTest.products(chooser);
        // Only one product is offered, and tapping it opens the quick form.
        assertEquals(1, products.getCount());
        EasyInquiryTest.tap(products, "快捷回价");
        ShortCutActivity quick = AppRun.follow(ShortCutActivity.class);
        // The quick form carries the property's address and then loads its city.
        assertEquals("武侯区天府大道北段1号天府新城5栋1单元1203室", EasyInquiryTest.text(quick, R.id.et_address));
        AppRun.until(() -> EasyInquiryTest.text(quick, R.id.tv_city).equals("成都市"));
        // No valuation was stored.
        assertEquals(stored, valuations().size());
    }
}
