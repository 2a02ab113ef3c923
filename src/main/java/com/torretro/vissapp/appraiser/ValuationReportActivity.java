/*
 * Hosts four report-list fragments (all, waiting, waiting-for-seal and done) in one container and
 * shows one at a time. A tab click in returnprice shows that fragment and records it in
 * searchIndex. It then resets the page to 1 and asks the fragment to reload with parameters from
 * getEntrustParams. The activity is registered with EventBus from onCreate to onDestroy. A
 * RefreshInvoicesEvent reloads the current tab, and a FilterEvent first stores the new filter in
 * the static filterData and then reloads. Search and the filter dialog are opened from the same
 * click handler.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.appraiser.fragment.ValueReportAllFragment;
import com.torretro.vissapp.appraiser.fragment.ValueReportWaitFragment;
import com.torretro.vissapp.appraiser.fragment.ValueReportWaitSealFragment;
import com.torretro.vissapp.appraiser.fragment.ValueReportYetFragment;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.event.FilterEvent;
import com.torretro.vissapp.event.RefreshInvoicesEvent;
import com.torretro.vissapp.fragment.DialogFragmentFilter;
import com.torretro.vissapp.javabean.EntrustParams;
import com.torretro.vissapp.javabean.FilterData;
import com.torretro.vissapp.util.EntrustParamsUtils;
import com.torretro.vissapp.view.SortModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ValuationReportActivity extends BaseActivity {

    private ValueReportAllFragment af;
    private ValueReportWaitFragment wf;
    private ValueReportYetFragment yf;
    private ValueReportWaitSealFragment vwsf;
    private ImageView tab1, tab2, tab3, tab4;
    private Button b_num1, b_num2, b_num3, b_num4;
    private FragmentTransaction ft;
    /**
     * bw passes the int 100 under the key "bw", and only to wf.
     */
    private Bundle bw = new Bundle();
    private Bundle by = new Bundle();
    /**
     * Tab code: 1 all, 2 wait, 3 wait-seal, 4 yet. It is handed to the search screen and chooses
     * which fragment refreshInvoices and filterEvent reload.
     */
    private int searchIndex = 1;

    /**
     * Being static, this field is shared by every instance of the activity and readable from other
     * classes. onDestroy sets it back to null, so a chosen filter lasts only as long as the
     * activity.
     */
    public static FilterData filterData;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate; without it EventBus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        ft = null;
        af = null;
        wf = null;
        yf = null;
        vwsf = null;
        tab1 = null;
        tab2 = null;
        tab3 = null;
        tab4 = null;
        b_num1 = null;
        b_num2 = null;
        b_num3 = null;
        b_num4 = null;
        bw = null;
        by = null;
        filterData = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before init builds the fragments, and both subscriber methods run
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_valuation_report);
        ft = getSupportFragmentManager().beginTransaction();
        af = new ValueReportAllFragment();
        wf = new ValueReportWaitFragment();
        yf = new ValueReportYetFragment();
        vwsf = new ValueReportWaitSealFragment();
        bw.putInt("bw", 100);
        wf.setArguments(bw);
        ft.add(R.id.fragment, af);
        ft.add(R.id.fragment, wf);
        ft.add(R.id.fragment, yf);
        ft.add(R.id.fragment, vwsf);
        // All four fragments are added to the same container with only af visible, and tab clicks
        // switch them by show and hide.
        ft.show(af).hide(wf).hide(vwsf).hide(yf);
        ft.commit();
        tab1 = (ImageView) findViewById(R.id.iv_num1);
        tab2 = (ImageView) findViewById(R.id.iv_num2);
        tab3 = (ImageView) findViewById(R.id.iv_num3);
        tab4 = (ImageView) findViewById(R.id.iv_num4);
        b_num1 = (Button) findViewById(R.id.b_num1);
        b_num2 = (Button) findViewById(R.id.b_num2);
        b_num3 = (Button) findViewById(R.id.b_num3);
        b_num4 = (Button) findViewById(R.id.button_wait_seal_num);
    }

    /**
     * The getters and setVisibleNum methods expose the four count buttons; the fourth is bound to
     * R.id.button_wait_seal_num, the wait-seal tab's button.
     */
    public Button getNum1() {
        return b_num1;
    }

    public Button getNum2() {
        return b_num2;
    }

    public Button getNum3() {
        return b_num3;
    }

    public Button getB_num4() {
        return b_num4;
    }

    public void setVisibleNum1() {
        b_num1.setVisibility(View.VISIBLE);
    }

    public void setVisibleNum2() {
        b_num2.setVisibility(View.VISIBLE);
    }

    public void setVisibleNum3() {
        b_num3.setVisibility(View.VISIBLE);
    }

    public void setVisibleNum4() {
        b_num4.setVisibility(View.VISIBLE);
    }

    /**
     * For the four tab ids this method moves the indicator and shows the matching fragment. It
     * sets mPageIndex to 1 before getEntrustParams runs, so the reload asks for the first page.
     * Back, search and filter leave the transaction empty, but it is still committed below.
     */
    public void returnprice(View v) {
        ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.all:
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.GONE);
                tab4.setVisibility(View.GONE);
                ft.show(af).hide(wf).hide(yf).hide(vwsf);

                mPageIndex = 1;
                af.getAllData(getEntrustParams());

                // searchIndex is set after the reload call, but the call does not read it.
                searchIndex = 1;
                break;
            case R.id.wait:
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.VISIBLE);
                tab3.setVisibility(View.GONE);
                tab4.setVisibility(View.GONE);
                ft.show(wf).hide(af).hide(yf).hide(vwsf);

                mPageIndex = 1;
                wf.getWaitData(getEntrustParams());

                searchIndex = 2;
                break;
            case R.id.yet:
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.VISIBLE);
                tab4.setVisibility(View.GONE);
                ft.show(yf).hide(wf).hide(af).hide(vwsf);

                mPageIndex = 1;
                yf.getYetData(getEntrustParams());

                // The yet tab is code 4 and wait_seal is code 3, which follows the switches in
                // refreshInvoices and filterEvent rather than the order of the tabs on screen.
                searchIndex = 4;
                break;
            case R.id.wait_seal:
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.GONE);
                tab4.setVisibility(View.VISIBLE);
                ft.show(vwsf).hide(af).hide(wf).hide(yf);

                mPageIndex = 1;
                vwsf.getSealData(getEntrustParams());

                searchIndex = 3;
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(this, SearchValuationActivity.class);
                intent.putExtra("searchIndex", searchIndex);
                // The search screen always receives searchIndex and receives the current filter
                // only when one is set.
                if (filterData != null)
                    intent.putExtra("filterData", filterData);
                startActivity(intent);
                break;
            case R.id.report_btn_filter:
                // The dialog is built with the "report" key and the section list from
                // IndexActivity, and it is pre-filled with the current filter when one exists.
                DialogFragmentFilter dialogFragmentFilter = DialogFragmentFilter.newInstance("report", IndexActivity.mSectionModelList);
                if (filterData != null)
                    dialogFragmentFilter.setFilterData(filterData);
                dialogFragmentFilter.show(getSupportFragmentManager(), "filterDialog");
                break;
        }
        ft.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInvoices(RefreshInvoicesEvent event) {
        // Events whose isRefresh() is false are ignored. For a true event only the visible tab
        // reloads from page 1, and a searchIndex outside 1 to 4 reloads nothing.
        if (event.isRefresh()) {
            switch (searchIndex) {
                case 1:
                    mPageIndex = 1;
                    af.getAllData(getEntrustParams());
                    break;
                case 2:
                    mPageIndex = 1;
                    wf.getWaitData(getEntrustParams());
                    break;
                case 3:
                    mPageIndex = 1;
                    vwsf.getSealData(getEntrustParams());
                    break;
                case 4:
                    mPageIndex = 1;
                    yf.getYetData(getEntrustParams());
                    break;
            }
        }
    }

    /**
     * Paging state read by getEntrustParams: mPageIndex is set only to 1 in this class, and each
     * request asks for 20 items.
     */
    int mPageIndex = 1, mPageSize = 20;

    /**
     * Without a filter, the owners, state, property types and sort are all passed as null. With
     * one, sort is parsed from the SortModel value string, so a value of "2" becomes 2L. The fixed
     * one-element id array and the null fourth argument go to EntrustParamsUtils unchanged.
     */
    private EntrustParams getEntrustParams() {
        List<Long> selectedOwner = null;
        Long sort = null;
        String state = null;
        List<String> propertyType = null;
        if (filterData != null) {
            selectedOwner = filterData.getSelectedOwner();
            state = filterData.getState();
            propertyType = filterData.getPropertyTypeList();

            SortModel sortModel = filterData.getSortModel();
            sort = sortModel != null ? Long.parseLong(sortModel.getValue()) : null;
        }
        EntrustParamsUtils entrustParams = new EntrustParamsUtils(mPageIndex, mPageSize
                , new String[]{"10466"}
                , null, selectedOwner, state, propertyType, sort);
        return entrustParams.initEntrustParams();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterEvent(FilterEvent filterEvent) {
        // The stored filter is replaced even when it was set before, so later tab clicks and
        // refreshes also use it.
        filterData = filterEvent.getFilterData();
        SortModel sortModel = filterData.getSortModel();
        // Paging restarts at 1, and the visible tab reloads with the same code-to-fragment mapping
        // that refreshInvoices uses.
        mPageIndex = 1;
        if (searchIndex == 1) {
            af.getAllData(getEntrustParams());
        } else if (searchIndex == 2) {
            wf.getWaitData(getEntrustParams());
        } else if (searchIndex == 3) {
            vwsf.getSealData(getEntrustParams());
        } else if (searchIndex == 4) {
            yf.getYetData(getEntrustParams());
        }
    }
}
