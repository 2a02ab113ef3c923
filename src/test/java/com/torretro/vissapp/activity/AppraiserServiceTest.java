/*
 * Drives the product picker of a valuation order against the stub server. The first test walks the
 * three property-type tabs, opens products from the residential and shop lists, and checks the
 * extras each order form receives. The second test builds the intent that the completed inquiry
 * list would send for a stored order. It then checks that a product the area does not serve is
 * refused and that the chosen form opens prefilled. The shared helpers come from EasyInquiryTest.
 */
package com.torretro.vissapp.activity;

import static com.torretro.vissapp.appraiser.EasyInquiryTest.products;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.service;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.tap;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.appraiser.EasyInquiryActivity;
import com.torretro.vissapp.appraiser.ShortCutActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;
import com.torretro.vissapp.javabean.TwistModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Choosing the product of a valuation order. */
@RunWith(RobolectricTestRunner.class)
public class AppraiserServiceTest {

    /**
     * Collects every TextView's text under v, depth first. Unlike AppRun.texts, it includes hidden
     * views and empty texts.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static TwistModel twist(Intent i) {
        // The order form receives its input as this serializable extra.
        return (TwistModel) i.getExtras().getSerializable("twistModel");
    }

    @Test
    public void eachProductOpensItsOrderForm() {
        AppraiserServiceActivity a = service();
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("住宅", tabs.getTabAt(0).getText());
        assertEquals("商铺", tabs.getTabAt(1).getText());
        assertEquals("办公", tabs.getTabAt(2).getText());
        ListView list = products(a);
        assertEquals(3, list.getCount());

        tap(list, "快捷回价");
        ShortCutActivity quick = AppRun.follow(ShortCutActivity.class);
        // Product id and type ordinal are read from the TwistModel extra, not from the screen.
        assertEquals(201, twist(quick.getIntent()).getProductId());
        assertEquals(ProductTypeEnum.QUICK_RETURN_PRICE.ordinal(), twist(quick.getIntent()).getProductType());

        tap(list, "估价报告");
        EasyInquiryActivity report = AppRun.follow(EasyInquiryActivity.class);
        assertEquals("委托估价报告", text(report, com.lzy.imagepicker.R.id.title));
        assertEquals(View.GONE, report.findViewById(R.id.rel_seal).getVisibility());
        // The city field fills in after a request, so the test waits for it.
        AppRun.until(() -> text(report, R.id.tv_city).equals("成都市"));

        tabs.getTabAt(1).select();
        // Selecting a tab replaces the product ListView, so the test waits for a different
        // instance before reading it.
        AppRun.until(() -> products(a) != list);
        ListView shops = products(a);
        assertEquals(3, shops.getCount());
        tap(shops, "询价单");
        EasyInquiryActivity sheet = AppRun.follow(EasyInquiryActivity.class);
        assertEquals(205, twist(sheet.getIntent()).getProductId());
        assertEquals(26, twist(sheet.getIntent()).getPropertyType());
    }

    @Test
    public void anEntrustedOrderOffersOnlyProductsServingItsArea() {
        // Logs in first so the screen's requests run under a logged-in session.
        AppRun.login();
        // as the completed inquiry sheets list starts it for X20240402000010 (重庆市渝中区)
        JSONObject row = null;
        // The order is read straight from the stub's data, so the bean holds exactly what the
        // server stores.
        for (Object o : AppRun.server().data.getJSONArray("orders")) {
            if (((JSONObject) o).getString("Number").equals("X20240402000010")) row = (JSONObject) o;
        }
        InquirySheetDetailsBean bean = JSONObject.parseObject(row.toJSONString(), InquirySheetDetailsBean.class);
        TwistModel model = new TwistModel();
        model.setTwistReason(TwistEnum.CompletedInquirySheetToAppraiserService.ordinal());
        model.setPropertyType(bean.getPropertyType());
        model.setProductId(bean.getProductId());
        model.setProductType(ProductTypeEnum.MANUAL_INQUIRY_SHEET.ordinal());
        model.setNumber(bean.getNumber());
        model.setInquirySheetDetailsBean(bean);
        Intent i = new Intent().putExtra("twistModel", model);
        AppraiserServiceActivity a = AppRun.open(AppraiserServiceActivity.class, i);
        // The product list loads asynchronously, and waiting for a non-empty list avoids counting
        // one that is still empty.
        AppRun.until(() -> products(a) != null && products(a).getCount() > 0);
        ListView list = products(a);
        assertEquals(2, list.getCount());

        // the report product is not offered in 重庆市
        tap(list, "估价报告");
        // The refusal is found as a dialog carrying this message, and a null nextStarted confirms
        // that no form was opened.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该产品在所选区域暂未开通服务，请选择其他产品"));
        assertNull(AppRun.nextStarted());

        // the inquiry sheet is, and its form opens on the old order's data
        tap(list, "询价单");
        EasyInquiryActivity e = AppRun.follow(EasyInquiryActivity.class);
        // The form fills in from the order asynchronously, so the test waits on the proposer field
        // before checking the others.
        AppRun.until(() -> text(e, R.id.et_proposer).equals("罗佳"));
        assertEquals("重庆市渝中区解放碑大道8号1601", text(e, R.id.et_address));
        assertEquals("渝中区", text(e, R.id.tv_area));
    }
}
