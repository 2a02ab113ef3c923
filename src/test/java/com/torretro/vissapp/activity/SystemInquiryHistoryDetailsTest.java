/*
 * Opens saved inquiry-history entries from the history list and checks how the details screen
 * renders them. It covers the price blocks chosen by price type, the generated label/value
 * sections, the collapsible decoration section, saving a screenshot, the help popup, and the
 * intents started for the inquiry sheet, report and quick-advice screens. details() finds a row by
 * id, clicks it, follows the started activity and waits for its basic-information section. The
 * readers text(), after() and findText() then inspect the screen; after() depends on each value
 * being the text that comes right after its label in AppRun.texts order.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.constant.PopWindowTitleContent;
import com.torretro.vissapp.enums.TwistEnum;
import com.torretro.vissapp.javabean.TwistModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A history entry's details: prices, tables, inputs, screenshot, help and the follow-on screens. */
@RunWith(RobolectricTestRunner.class)
public class SystemInquiryHistoryDetailsTest {

    /** Opens the details of a history row from the list, once the entry is loaded. */
    static SystemInquiryHistoryDetailsActivity details(String id) {
        AssessHistoryActivity history = AssessHistoryTest.openHistory();
        ListView lv = AssessHistoryTest.list(history, R.id.lv_history);
        // The list fills asynchronously, so the test waits for the id to appear before working out
        // its position.
        AppRun.until(() -> AssessHistoryTest.ids(lv).contains(id));
        // Header views take the first ListView positions, so the item index is shifted by their
        // count. For example, item 0 with one header is clicked at position 1.
        lv.performItemClick(null, AssessHistoryTest.ids(lv).indexOf(id) + lv.getHeaderViewsCount(), 0);
        SystemInquiryHistoryDetailsActivity d = AppRun.follow(SystemInquiryHistoryDetailsActivity.class);
        // The basic-information label appearing marks the entry as loaded; callers read the screen
        // only after this.
        AppRun.until(() -> AppRun.texts(d).contains("基本信息"));
        return d;
    }

    static String text(SystemInquiryHistoryDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The value shown right after a label in the generated sections. */
    static String after(List<String> texts, String label) {
        // indexOf gives -1 for a missing label, which makes this return the first text. When a
        // label occurs more than once, the first occurrence is used.
        return texts.get(texts.indexOf(label) + 1);
    }

    static TwistModel twist(Intent i) {
        // The details screen hands a serialized TwistModel, under the key twistModel, to the
        // screens it opens.
        return (TwistModel) i.getExtras().getSerializable("twistModel");
    }

    @Test
    public void detailsShowPricesInputsAndDecorationAndLeadOn() {
        SystemInquiryHistoryDetailsActivity d = details("H0001");
        assertEquals("165.82", text(d, R.id.tv_history_only_total_price));
        assertEquals("18527", text(d, R.id.tv_history_only_single_price));
        assertEquals("市场评估总价(万元)", text(d, R.id.tv_total_title_price));
        assertEquals("价值时点：2024年03月05日", text(d, R.id.tv_assessment_time));
        assertEquals("基准价: 16800.0(元/平方米)", text(d, R.id.tv_base_price));
        // Only the start of the price description is checked; its tail is not fixed.
        assertTrue(text(d, R.id.tv_price_description).startsWith("基准价16800元/㎡，普通住宅×1.0"));
        List<String> texts = AppRun.texts(d);
        assertEquals("锦江区东大街100号锦江花园1栋1单元301室", after(texts, "地址"));
        assertEquals("四川省-成都市-锦江区", after(texts, "所在区县"));
        assertEquals("1单元301室", after(texts, "室号"));
        assertEquals("89.5㎡", after(texts, "建筑面积"));
        assertEquals("3层", after(texts, "所在楼层"));
        // The advanced-options section comes after the basic information.
        assertTrue(texts.indexOf("高级选项") > texts.indexOf("基本信息"));
        assertEquals("1200元/㎡", after(texts, "装修单价"));
        assertEquals("公园", after(texts, "景观"));
        // This entry has no breakdown table, unlike H0004 in the next test.
        assertFalse(texts.contains("评估结果"));
        // the decoration rows open from their header
        assertFalse(texts.contains("装修总价(万元)"));
        // The header is found by its text, but the click goes to its parent, the container that
        // reacts. The decoration rows enter the texts only after this click.
        View decoration = findText(d.getWindow().getDecorView(), "装修估价");
        ((View) decoration.getParent()).performClick();
        texts = AppRun.texts(d);
        // Consistent with the inputs shown: 1200 元/㎡ × 89.5 ㎡ = 107,400 元, which is 10.74 in units
        // of ten thousand.
        assertEquals("10.74", after(texts, "装修总价(万元)"));
        assertEquals("1200", after(texts, "装修单价(元/㎡)"));

        d.findViewById(R.id.iv_history_screen).performClick();
        // The toast text ends with the saved file's path. The path is cut out after the fixed
        // prefix and must name a non-empty file.
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("图片已保存到 "));
        assertTrue(new File(saved.substring("图片已保存到 ".length())).length() > 0);

        d.findViewById(R.id.iv_history_help).performClick();
        // The popup is taken as the latest one recorded by the application shadow.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        assertEquals(PopWindowTitleContent.MARKET_CONTENT, ((TextView) help.getContentView().findViewById(R.id.tv_market_message)).getText().toString());
        // For a market-price entry the help shows the market text and hides the mortgage text.
        assertEquals(View.GONE, help.getContentView().findViewById(R.id.tv_mortage_message).getVisibility());
        help.getContentView().findViewById(R.id.tv_sure).performClick();
        assertFalse(help.isShowing());

        d.findViewById(R.id.linearlayout_history__sheet).performClick();
        IssueInquiryActivity sheet = AppRun.follow(IssueInquiryActivity.class);
        // The inquiry-sheet screen receives the entry id, the address as ProjectName, and the
        // property type as a string.
        assertEquals("H0001", sheet.getIntent().getStringExtra("Id"));
        assertEquals("锦江区东大街100号锦江花园1栋1单元301室", sheet.getIntent().getStringExtra("ProjectName"));
        assertEquals("92", sheet.getIntent().getStringExtra("propertyType"));
        d.findViewById(R.id.linearlayout_history_report).performClick();
        TwistModel report = twist(AppRun.follow(AppraiserServiceActivity.class).getIntent());
        // The twist reason is compared by enum ordinal. The report opens with product type 2 and
        // the quick advice with 0.
        assertEquals(TwistEnum.SystemInquiryResultToReport.ordinal(), report.getTwistReason());
        assertEquals(2, report.getProductType());
        assertEquals("H0001", report.getHistoryAssessDetailBean().getHistoryPrice().getString("AssessmentId"));
        d.findViewById(R.id.tv_history_shortcut).performClick();
        TwistModel quick = twist(AppRun.follow(AppraiserServiceActivity.class).getIntent());
        assertEquals(TwistEnum.SystemInquiryResultToQuickAdvisor.ordinal(), quick.getTwistReason());
        assertEquals(0, quick.getProductType());
        assertEquals(92, quick.getPropertyType());
    }

    static View findText(View v, String text) {
        // Depth-first search that returns the first TextView whose whole text equals the target,
        // or null if none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void thePriceTypePicksTheLayoutAndTheBreakdownTables() {
        // mortgage only (type 3): the single block shows the mortgage proportions; two house items make a table
        SystemInquiryHistoryDetailsActivity d = details("H0004");
        assertEquals("抵押评估总价(万元)", text(d, R.id.tv_total_title_price));
        assertEquals("105.43", text(d, R.id.tv_history_only_total_price));
        assertEquals("10821.0", text(d, R.id.tv_history_only_single_price));
        List<String> texts = AppRun.texts(d);
        // The fixed offsets tie the check to the order of cells in the results table: the ninth
        // text after the table header is the second item's name.
        assertEquals("车位", texts.get(texts.indexOf("评估结果") + 9));
        assertEquals("124.03", after(texts, "合计"));
        assertEquals("储藏室", texts.get(texts.indexOf("其他物业") + 2));
        // Other-property cells are also read by offset from their section label: the name comes
        // two texts after it and a value eight texts after it.
        assertEquals("3.0", texts.get(texts.indexOf("其他物业") + 8));

        // market and mortgage (type 2): both blocks, the mortgage one from the proportions
        SystemInquiryHistoryDetailsActivity both = details("H0003");
        // With both price types, the two-block layout is shown and the market-only block is
        // hidden.
        assertEquals(View.VISIBLE, both.findViewById(R.id.linearlayout_history_mortage).getVisibility());
        assertEquals(View.GONE, both.findViewById(R.id.linearlayout_history_only_market).getVisibility());
        assertEquals("105.52", text(both, R.id.tv_history_total_price));
        assertEquals("抵押评估总价(万元)", text(both, R.id.tv_hitory_other_title));
        // The mortgage block shows its total and unit prices as low-high ranges.
        assertEquals("85.21-94.18", text(both, R.id.tv_history_mortage_total_price));
        assertEquals("12457.0-13769.0", text(both, R.id.tv_history_mortage_single_price));
    }
}
