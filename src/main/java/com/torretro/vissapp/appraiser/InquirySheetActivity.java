/*
 * Hosts four order-list fragments (all, awaiting survey, awaiting seal, completed) in one
 * container and switches between them by showing one and hiding the rest. Tab clicks, a
 * RefreshInvoicesEvent and a FilterEvent each reset the page index to 1 and ask the current
 * fragment to reload, using request parameters built from the static filter state. The current tab
 * is tracked in searchIndex (1 to 4), which picks the fragment to reload and is also passed to the
 * search screen. Filter choices come back from the filter dialog as an EventBus event and are kept
 * in the static filterData until onDestroy clears them.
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
import com.torretro.vissapp.appraiser.fragment.InquirySheetAllFragment;
import com.torretro.vissapp.appraiser.fragment.InquirySheetSealFragment;
import com.torretro.vissapp.appraiser.fragment.InquirySheetWaitFragment;
import com.torretro.vissapp.appraiser.fragment.InquirySheetYetFragment;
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

public class InquirySheetActivity extends BaseActivity {
    //tab页切换的图标
    private ImageView tab1;
    private ImageView tab2;
    private ImageView tab3;
    private ImageView tab4;
    //询价单碎片
    private FragmentTransaction transaction;
    private InquirySheetAllFragment allFragment;
    private InquirySheetWaitFragment waitFragment;
    private InquirySheetSealFragment sealFragment;
    private InquirySheetYetFragment completeFragment;
    // 待盖章碎片的参数 bundle
    private Bundle args = new Bundle();
    //主页tab页
    private Button b_num1;
    private Button b_num2;

    private Button b_num3;
    private Button b_num4;
    /**
     * Current tab: 1 all, 2 awaiting survey, 3 awaiting seal, 4 completed; it starts at 1 to match
     * the fragment shown in init.
     */
    private int searchIndex = 1;
    /**
     * Every reload path in this class sets this back to 1 before getEntrustParams reads it, so
     * each reload here asks for the first page of 20 rows.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    /**
     * Static, so the last applied filter is shared with anything reading this class; it stays null
     * until the first FilterEvent and is reset to null in onDestroy.
     */
    public static FilterData filterData;

    /**
     * Registering for events here must be matched by the unregister in onDestroy, otherwise
     * EventBus keeps delivering to, and holding, a destroyed activity.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    /**
     * Existing fragments are looked up by tag first, so when the FragmentManager has restored
     * them, no second copy is added on top; only missing ones are created, and all four share the
     * same container with just "all" visible.
     */
    @Override
    public void init() {
        setContentView(R.layout.activity_inquiry_sheet);

        tab1 = (ImageView) findViewById(R.id.iv_inum1);
        tab2 = (ImageView) findViewById(R.id.iv_inum2);
        tab3 = (ImageView) findViewById(R.id.iv_inum3);
        tab4 = (ImageView) findViewById(R.id.iv_inum4);
        b_num1 = (Button) findViewById(R.id.b_num1);
        b_num2 = (Button) findViewById(R.id.b_num2);
        b_num3 = (Button) findViewById(R.id.b_num3);
        b_num4 = (Button) findViewById(R.id.b_num4);
        // The "bs" value reaches only the seal fragment, and only when it is newly created here; a
        // restored seal fragment keeps the arguments it already had.
        args.putInt("bs", 100);
        transaction = getSupportFragmentManager().beginTransaction();
        allFragment = (InquirySheetAllFragment) getSupportFragmentManager().findFragmentByTag("all");
        waitFragment = (InquirySheetWaitFragment) getSupportFragmentManager().findFragmentByTag("wait");
        sealFragment = (InquirySheetSealFragment) getSupportFragmentManager().findFragmentByTag("seal");
        completeFragment = (InquirySheetYetFragment) getSupportFragmentManager().findFragmentByTag("complete");
        if (allFragment == null) {
            allFragment = new InquirySheetAllFragment();
            transaction.add(R.id.fragment, allFragment, "all");
        }
        if (waitFragment == null) {
            waitFragment = new InquirySheetWaitFragment();
            transaction.add(R.id.fragment, waitFragment, "wait");
        }
        if (sealFragment == null) {
            sealFragment = new InquirySheetSealFragment();
            sealFragment.setArguments(args);
            transaction.add(R.id.fragment, sealFragment, "seal");
        }
        if (completeFragment == null) {
            completeFragment = new InquirySheetYetFragment();
            transaction.add(R.id.fragment, completeFragment, "complete");
        }
        // The starting visibility matches searchIndex = 1 and the first tab icon.
        transaction.show(allFragment).hide(waitFragment).hide(sealFragment).hide(completeFragment);
        transaction.commit();
    }

    /**
     * Clearing the static filterData means a later instance of this screen starts with no filter
     * applied.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        tab1 = null;
        tab2 = null;
        tab3 = null;
        tab4 = null;
        transaction = null;
        allFragment = null;
        waitFragment = null;
        sealFragment = null;
        completeFragment = null;
        b_num1 = null;
        b_num2 = null;
        b_num3 = null;
        b_num4 = null;
        args = null;
        filterData = null;
    }

    /**
     * Return the buttons bound in init; after onDestroy they return null.
     */
    public Button getNum3() {
        return b_num3;
    }

    public Button getNum2() {
        return b_num2;
    }

    public Button getNum4() {
        return b_num4;
    }

    /**
     * These setters only ever make the buttons visible; nothing in this class hides them again.
     */
    public void setNum2Visible() {
        b_num2.setVisibility(View.VISIBLE);
    }

    public void setNum3Visible() {
        b_num3.setVisibility(View.VISIBLE);
    }

    public void setNum4Visible() {
        b_num4.setVisibility(View.VISIBLE);
    }

    /**
     * A new transaction is begun on every click and committed at the end of the method, including
     * the back, search and filter branches where nothing is added to it.
     */
    public void inquirysheet(View view) {
        transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            // 切换到全部：
            case R.id.iall:
                tab1.setVisibility(View.VISIBLE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.GONE);
                tab4.setVisibility(View.GONE);
                //显示全部碎片
                transaction.show(allFragment).hide(waitFragment).hide(sealFragment).hide(completeFragment);
                // 重置获取列表的页码,先获取全部的数据
                mPageIndex = 1;
                // The load is started on the fragment instance directly, before the show/hide
                // transaction is committed.
                allFragment.getAllData(getEntrustParams());
                searchIndex = 1;
                break;
            // 待查勘：
            case R.id.iwait:
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.VISIBLE);
                tab3.setVisibility(View.GONE);
                tab4.setVisibility(View.GONE);
                // 如果已经附加到碎片
                if (waitFragment.isAdded()) {
                    transaction.show(waitFragment).hide(allFragment).hide(sealFragment).hide(completeFragment);
                } else {
                    // 没有就添加
                    transaction.add(R.id.fragment, waitFragment);
                    transaction.show(waitFragment).hide(allFragment).hide(sealFragment).hide(completeFragment);
                }
                mPageIndex = 1;
                waitFragment.getWaitData(getEntrustParams());
                searchIndex = 2;
                break;
            // 切换到待盖章：
            case R.id.iseal:
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.VISIBLE);
                tab4.setVisibility(View.GONE);
                // 不是第一次加载
                if (sealFragment.isAdded()) {
                    //显示碎片
                    transaction.show(sealFragment).hide(allFragment).hide(completeFragment).hide(waitFragment);
                } else {
                    //添加碎片
                    transaction.add(R.id.fragment, sealFragment);
                    transaction.show(sealFragment).hide(allFragment).hide(completeFragment).hide(waitFragment);
                }
                mPageIndex = 1;
                sealFragment.getSealData(getEntrustParams());
                searchIndex = 3;
                break;
            //切换到已完成
            case R.id.icompleted:
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.GONE);
                tab3.setVisibility(View.GONE);
                tab4.setVisibility(View.VISIBLE);
                //判断是否是第一次加载已完成
                if (completeFragment.isAdded()) {
                    //显示已完成碎片
                    transaction.show(completeFragment).hide(allFragment).hide(waitFragment).hide(sealFragment);
                } else {
                    //添加碎片
                    transaction.add(R.id.fragment, completeFragment);
                    transaction.show(completeFragment).hide(allFragment).hide(waitFragment).hide(sealFragment);
                }
                mPageIndex = 1;
                completeFragment.getCompleteData(getEntrustParams());
                searchIndex = 4;
                break;
            // 返回：
            case R.id.back:
                finish();
                break;
            //搜索
            case R.id.search:
                Intent intent = new Intent(this, SearchInquiryActivity.class);
                // The search screen receives the current tab number, plus the active filter only
                // when one has been applied.
                intent.putExtra("searchIndex", searchIndex);
                if (filterData != null) {
                    intent.putExtra("filterData", filterData);
                }
                startActivity(intent);
                break;
            case R.id.inquiry_sheet_btn_filter:
                // 询价单筛选
                DialogFragmentFilter filter = DialogFragmentFilter.newInstance("inquirySheet", IndexActivity.mSectionModelList);
                if (filterData != null) {
                    filter.setFilterData(filterData);
                }
                filter.show(getSupportFragmentManager(), "filterDialog");
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Runs on the main thread; reloads only the current tab from page 1, and does nothing when the
     * event's refresh flag is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshInvoices(RefreshInvoicesEvent event) {
        if (event.isRefresh()) {
            // 刷新当前tab页
            switch (searchIndex) {
                // 全部
                case 1:
                    mPageIndex = 1;
                    allFragment.getAllData(getEntrustParams());
                    break;
                // 待查勘
                case 2:
                    mPageIndex = 1;
                    waitFragment.getWaitData(getEntrustParams());
                    break;
                // 待盖章
                case 3:
                    mPageIndex = 1;
                    sealFragment.getSealData(getEntrustParams());
                    break;
                // 已完成
                case 4:
                    mPageIndex = 1;
                    completeFragment.getCompleteData(getEntrustParams());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Collects the owner list, state, property types and sort model from filterData, or leaves
     * them all null when no filter is set, and passes them with the page index, the page size and
     * a fixed pair of codes to EntrustParamsUtils. The sort value is parsed from the model's
     * string with Long.parseLong, so "3" becomes 3L, while a non-numeric value throws
     * NumberFormatException.
     */
    private EntrustParams getEntrustParams() {
        // 获取已选的筛选参数
        EntrustParamsUtils util;
        List<Long> userIdList = null;
        String stateTypeList = null;
        List<String> PropertyTypeList = null;
        Long sortValue = null;
        SortModel selectedSort = null;
        if (filterData != null) {
            userIdList = filterData.getSelectedOwner();
            stateTypeList = filterData.getState();
            PropertyTypeList = filterData.getPropertyTypeList();
            selectedSort = filterData.getSortModel();
        }
        util = new EntrustParamsUtils(mPageIndex, mPageSize, new String[]{"10465", "10464"}, null,
                userIdList, stateTypeList, PropertyTypeList, selectedSort != null ? Long.valueOf(Long.parseLong(selectedSort.getValue())) : sortValue);
        return util.initEntrustParams();
    }

    //回调方法，从第二个页面回来的时候会执行这个方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The event must carry a non-null FilterData, because getSortModel is called on it at once.
     * Only the visible tab reloads now; the other tabs use the new filter when they are next
     * selected, since tab clicks also build their parameters from filterData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void filterEvent(FilterEvent event) {
        filterData = event.getFilterData();
        filterData.getSortModel();
        mPageIndex = 1;
        // 全部
        if (searchIndex == 1) {
            allFragment.getAllData(getEntrustParams());
        }
        // 待查勘
        else if (searchIndex == 2) {
            waitFragment.getWaitData(getEntrustParams());
        }
        // 待盖章
        else if (searchIndex == 3) {
            sealFragment.getSealData(getEntrustParams());
        }
        // 已完成
        else if (searchIndex == 4) {
            completeFragment.getCompleteData(getEntrustParams());
        }
    }
}
