/*
 * Checks an order's detail pages as reached from the inquiry-sheet list. details opens the list,
 * opens the order's row, taps its details button and waits until the address has loaded. The
 * business-info test reads the list's TitleValue items as title=value pairs. The survey tests
 * switch the three radio pages in turn (base info, photos, map) and read each page's view after a
 * short run of the app.
 */
package com.torretro.vissapp.appraiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.TextureMapView;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.BusinessInfoActivity;
import com.torretro.vissapp.activity.HousePropertySurveyActivity;
import com.torretro.vissapp.javabean.TitleValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** An order's details: the business info list and the property survey with its three pages. */
@RunWith(RobolectricTestRunner.class)
public class InquirySheetDetailsTest {

    static InquirySheetDetailsActivity details(String number) {
        InquirySheetActivity list = InquirySheetTest.openList(AppRun.login());
        InquirySheetRowTest.row(list, number).findViewById(R.id.details).performClick();
        InquirySheetDetailsActivity d = AppRun.follow(InquirySheetDetailsActivity.class);
        // The details are fetched after the screen opens, and an empty address text means they
        // have not arrived yet.
        AppRun.until(() -> InquirySheetTest.text(d, R.id.tv_property_address).length() > 0);
        return d;
    }

    @Before
    public void noFilter() {
        // filterData is static and survives between tests. Clearing it before each test keeps a
        // filter set elsewhere from hiding the rows these tests open.
        InquirySheetActivity.filterData = null;
    }

    @Test
    public void businessInfoListsTheOrdersFields() {
        details("X20240320000006").findViewById(R.id.rel_business_info).performClick();
        BusinessInfoActivity info = AppRun.follow(BusinessInfoActivity.class);
        ListView lv = (ListView) info.findViewById(R.id.lv_business_info);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TitleValue tv = (TitleValue) lv.getAdapter().getItem(i);
            // Joining title and value with = lets one containsAll check both halves of each pair.
            // rows.toString() is the failure message, so a failure shows every row.
            rows.add(tv.getTitle() + "=" + tv.getValue());
        }
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("贷款申请人=吴芳", "估价机构=蓉信房地产评估有限公司",
                "物业类型=住宅", "建筑面积(平方米)=102.0", "价值时点=2024-03-20", "查勘联系人=吴芳", "业务备注=参照同小区近期成交案例")));
    }

    @Test
    public void surveyShowsBaseInfoPhotosPerLevelAndThePositionOnTheMap() {
        details("X20240320000006").findViewById(R.id.rel_house_property_survey).performClick();
        HousePropertySurveyActivity survey = AppRun.follow(HousePropertySurveyActivity.class);
        // The survey data arrives later, and the GIS data being non-empty is taken as the sign
        // that it has loaded.
        AppRun.until(() -> !survey.getGisData().isEmpty());
        AppRun.run(100);
        ListView base = (ListView) survey.findViewById(R.id.lv_base_info);
        // two groups, each a header row and two field rows
        assertEquals(6, base.getAdapter().getCount());
        // The base page must also show the estate group's heading text.
        assertTrue(AppRun.texts(survey).contains("楼盘信息"));

        survey.findViewById(R.id.rBtn_photo_video).performClick();
        AppRun.run(100);
        RecyclerView photos = (RecyclerView) survey.findViewById(R.id.recyclerview);
        // three level headers and 1 + 1 + 2 photos
        assertEquals(7, photos.getAdapter().getItemCount());

        survey.findViewById(R.id.rBtn_Gis_info).performClick();
        AppRun.run(100);
        MapStatus at = ((TextureMapView) survey.findViewById(R.id.baidumap)).getMap().getMapStatus();
        // The map is centred on the survey's stored position, and the tolerance of 1e-9 means an
        // exact match.
        assertEquals(30.6574, at.target.latitude, 1e-9);
        assertEquals(104.0806, at.target.longitude, 1e-9);
        assertEquals(15f, at.zoom, 0f);
    }

    @Test
    public void aSurveyWithoutPositionSaysSoOnTheMapPage() {
        details("X20240305000002").findViewById(R.id.rel_house_property_survey).performClick();
        HousePropertySurveyActivity survey = AppRun.follow(HousePropertySurveyActivity.class);
        // This order gives no GIS data to wait on, so the wait is for the survey request itself to
        // show up in the server's call log.
        AppRun.until(() -> AppRun.server().calls.contains("GET /api/Entrust/Entrust/GetSurveyInfo"));
        AppRun.run(200);
        survey.findViewById(R.id.rBtn_Gis_info).performClick();
        AppRun.run(100);
        assertEquals("暂无地址信息", ShadowToast.getTextOfLatestToast());
        // Without a position the map is never moved, and its status stays null.
        assertEquals(null, ((TextureMapView) survey.findViewById(R.id.baidumap)).getMap().getMapStatus());
    }
}
