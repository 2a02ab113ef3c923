/*
 * Requests a full valuation report through the property-type tabs. The test opens the tabs for an
 * address, taps the report product and fills the form, picking province, city and district from
 * popups one after another. It checks that a malformed email is refused, chooses one organization
 * and submits. It then checks the completed screen's extra, the last server call and the stored
 * record.
 */
package com.torretro.vissapp.appraiser;

import static com.torretro.vissapp.appraiser.EasyInquiryTest.lastOrder;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.organizations;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.pickArea;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.tap;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.text;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.type;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The full valuation report request of the property-type tabs. */
@RunWith(RobolectricTestRunner.class)
public class FullReportTest {

    @Test
    public void aFullReportIsRequestedFromTheReportProductsTab() {
        AppraiserActivity a = AppraiserTest.openForAddress("北京市朝阳区建国路88号");
        tap(AppraiserTest.products(a), "估价报告");
        FullReportActivity f = AppRun.follow(FullReportActivity.class);

        // Each popup pick follows straight after the click that opens it, because pickArea reads
        // the newest popup window.
        f.findViewById(R.id.province).performClick();
        pickArea("北京");
        f.findViewById(R.id.city).performClick();
        pickArea("北京市");
        f.findViewById(R.id.area).performClick();
        pickArea("朝阳区");
        type(f, R.id.et_ask, "赵敏");
        type(f, R.id.et_address, "北京市朝阳区建国路88号");
        type(f, R.id.et_area, "120");
        type(f, R.id.et_contact, "张伟");
        type(f, R.id.et_phone, "13800000001");
        // an address without "@" is refused, and one on a domain other than .com is taken
        type(f, R.id.et_email, "zhangwei.com");
        // The organization click is refused while the email is malformed, so no picker is started
        // yet.
        f.findViewById(R.id.select).performClick();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_email, "zhangwei@example.cn");
        f.findViewById(R.id.select).performClick();
        organizations(f, "京华房地产估价有限公司");
        assertEquals("京华房地产估价有限公司", text(f, R.id.tv_select));
        // Choosing the organization saves a draft, and the wait ends once the newest record
        // carries the chosen organization's id, 31.
        AppRun.until(() -> lastOrder().getLongValue("AdvisorOrganizeId") == 31);

        f.findViewById(R.id.submit).performClick();
        EasyInquiryCompletedActivity done = AppRun.follow(EasyInquiryCompletedActivity.class);
        // The completed screen is told which flow finished through the complete extra. It is 3
        // here, and the default of 0 would mean the extra is missing.
        assertEquals(3, done.getIntent().getIntExtra("complete", 0));
        List<String> calls = AppRun.server().calls;
        // This flow completes through the AssessAgent endpoint, while the sheet form used the
        // Advisor one.
        assertEquals("POST /api/Entrust/AssessAgent/Complete", calls.get(calls.size() - 1));
        JSONObject o = lastOrder();
        assertEquals("10466", o.getString("EntrustType"));
        assertEquals(1, o.getIntValue("StateType"));
        assertEquals(203, o.getLongValue("ProductId"));
        assertEquals(92, o.getLongValue("PropertyType"));
        assertEquals(110105, o.getLongValue("County"));
        assertEquals("赵敏", o.getString("Proposer"));
        assertEquals("zhangwei@example.cn", o.getString("Email"));
    }
}
