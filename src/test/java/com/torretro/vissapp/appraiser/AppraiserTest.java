/*
 * Checks the product-choice screen reached two ways: from the address search for an unfound
 * address, and from an order entrusted out of the inquiry-sheet list. shown() walks the view tree
 * for the visible product list, and products() waits until that list exists and has rows. Most
 * tests then tap a product by name, follow the next activity and check what it was filled with.
 * The last test renders rows through the adapter directly to check the separator colour on a
 * reused row.
 */
package com.torretro.vissapp.appraiser;

import static com.torretro.vissapp.appraiser.EasyInquiryTest.order;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.tap;
import static com.torretro.vissapp.appraiser.EasyInquiryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.activity.SystemPropertyActivity;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing the product from the property-type tabs the order lists and the address search open. */
@RunWith(RobolectricTestRunner.class)
public class AppraiserTest {

    /** The product list of the tab on show. */
    static ListView shown(View v) {
        // isShown() skips lists in tabs that are not on display. The depth-first walk returns the
        // first shown list it reaches.
        if (v.getId() == R.id.lv_productList && v.isShown()) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = shown(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    static ListView products(AppraiserActivity a) {
        // The list must also have rows, since it can be present before its products arrive.
        AppRun.until(() -> shown(a.getWindow().getDecorView()) != null && shown(a.getWindow().getDecorView()).getCount() > 0);
        return shown(a.getWindow().getDecorView());
    }

    /** The tabs as the address search starts them for an address it cannot find. */
    static AppraiserActivity openForAddress(String address) {
        AppRun.login();
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        // Builds the same "bundle" extra with an address that the search screen passes for an
        // unfound address.
        return AppRun.open(AppraiserActivity.class, new Intent().putExtra("bundle", bundle));
    }

    @Test
    public void anAddressTheSearchCannotFindGoesToAQuickPriceReturn() {
        IndexActivity index = (IndexActivity) AppRun.currentTab(AppRun.login());
        index.findViewById(R.id.lay_name).performClick();
        SystemPropertyActivity search = AppRun.follow(SystemPropertyActivity.class);
        EditText name = (EditText) search.findViewById(R.id.et_name);
        name.setText("金沙湾");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppraiserActivity a = AppRun.follow(AppraiserActivity.class);
        ListView list = products(a);
        // Opened for one address, the screen offers three products.
        assertEquals(3, list.getCount());
        // opened for one address, the tabs are locked under a mask
        FrameLayout tabs = (FrameLayout) a.findViewById(R.id.framelayout);
        // The second child laid over the tabs is clickable, so it takes touches meant for the tabs
        // beneath it.
        assertEquals(2, tabs.getChildCount());
        assertTrue(tabs.getChildAt(1).isClickable());

        tap(list, "快捷回价");
        ShortCutActivity q = AppRun.follow(ShortCutActivity.class);
        assertEquals("金沙湾", text(q, R.id.et_address));
        // The city fills in asynchronously after the screen opens.
        AppRun.until(() -> text(q, R.id.tv_city).equals("成都市"));
        q.findViewById(R.id.area).performClick();
        EasyInquiryTest.pickArea("青羊区");
        EasyInquiryTest.type(q, R.id.et_area, "70");
        q.findViewById(R.id.select_shortcut).performClick();
        EasyInquiryTest.organizations(q, "蓉信房地产评估有限公司");
        JSONObject draft = EasyInquiryTest.lastOrder();
        // The draft records the quick-price product, the typed address and the county of the area
        // picked above.
        assertEquals(201, draft.getLongValue("ProductId"));
        assertEquals("金沙湾", draft.getString("DetailAddress"));
        assertEquals(510105, draft.getLongValue("County"));
    }

    @Test
    public void anOrderEntrustedFromTheListsOpensItsFormOnTheOrdersData() {
        AppRun.login();
        // as the inquiry sheet list's "entrust" starts it for X20240320000006
        InquirySheetDetailsBean bean = JSONObject.parseObject(order("X20240320000006").toJSONString(), InquirySheetDetailsBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("json", bean);
        // These extras are set the way the entrust action passes them.
        Intent i = new Intent().putExtra("propertytype", String.valueOf(bean.getPropertyType())).putExtra("productId", bean.getProductId())
                .putExtra("number", bean.getNumber()).putExtra("bundle", bundle).putExtra("residential", 200);
        AppraiserActivity a = AppRun.open(AppraiserActivity.class, i);
        ListView list = products(a);
        // only the products an inquiry sheet can turn into
        assertEquals(2, list.getCount());
        tap(list, "询价单");
        EasyInquiryActivity e = AppRun.follow(EasyInquiryActivity.class);
        AppRun.until(() -> text(e, R.id.et_proposer).equals("吴芳"));
        assertEquals("成都市锦江区锦江花园5栋801", text(e, R.id.et_address));
        assertEquals("锦江区", text(e, R.id.tv_area));
        assertEquals("市场价值", text(e, R.id.tv_price_type));
        // The form's data came through the twist request, which shows up in the server's call log.
        assertTrue(AppRun.server().calls.contains("GET /api/Entrust/Advisor/Twist"));
    }

    @Test
    public void aRowOfTheTypeOnOfferLosesTheDimmedSeparatorOfARecycledRow() {
        // opened for an address, the tabs dim every product but the quick price return
        AppraiserActivity a = openForAddress("北京市朝阳区建国路88号");
        products(a);
        a.findViewById(R.id.tab_business).performClick();
        // Waits until the business tab's products have replaced the previous tab's, as detected by
        // the first item's property id.
        AppRun.until(() -> ((GetProductListBeanData) products(a).getItemAtPosition(0)).getPropertyId() == 26);
        ListView list = products(a);
        // Records the last quick-return (type 0) and report (type 2) positions; either one stays 0
        // if that type is missing.
        int quick = 0, report = 0;
        for (int i = 0; i < list.getCount(); i++) {
            int type = ((GetProductListBeanData) list.getItemAtPosition(i)).getProductType();
            if (type == 0) quick = i;
            if (type == 2) report = i;
        }
        // Builds the report row first, then passes it as the recycled view for the quick-return
        // row. The quick row must therefore set its own separator colour rather than keep the
        // report row's.
        View row = list.getAdapter().getView(report, null, list);
        row = list.getAdapter().getView(quick, row, list);
        assertEquals(a.getResources().getColor(R.color.grey3), ((ColorDrawable) row.findViewById(R.id.view_line).getBackground()).getColor());
    }
}
