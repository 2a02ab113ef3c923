/*
 * Shows a filter dialog pinned near the top of the screen, with sectioned selectable items, a city
 * row and an owner row, and posts a FilterEvent built from the selections when the user completes.
 * The host creates it through newInstance with a type and a section list, and may call
 * setFilterData before the view exists so that earlier choices are shown again. onCreateView sizes
 * the window, then init fills FilterAdapter and marks the matching items current. Item clicks flip
 * flags on the shared CommonModel objects, while the city and owner choices come back through the
 * EventBus subscribers, which update mSortModel and mSelectedData.
 */
package com.torretro.vissapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrotro.viss.androidapp.R;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.torretro.vissapp.activity.BusinessOwnerActivity;
import com.torretro.vissapp.activity.IndexActivity;
import com.torretro.vissapp.activity.IndexCityActivity;
import com.torretro.vissapp.adapter.FilterAdapter;
import com.torretro.vissapp.event.BusinessOwnerEvent;
import com.torretro.vissapp.event.FilterEvent;
import com.torretro.vissapp.event.SelectCityEvent;
import com.torretro.vissapp.javabean.CommonModel;
import com.torretro.vissapp.javabean.FilterData;
import com.torretro.vissapp.javabean.SectionModel;
import com.torretro.vissapp.view.SortModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogFragmentFilter extends DialogFragment implements FilterAdapter.OnItemClickListener {
    @Bind(R.id.tv_possessor_value)
    TextView tvPossessorValue;
    @Bind(R.id.rel_select_possessor)
    RelativeLayout relSelectPossessor;
    @Bind(R.id.recyclerView_select)
    RecyclerView mRecyclerView;
    @Bind(R.id.btn_reset)
    Button mBtnReset;
    @Bind(R.id.btn_complete)
    Button mBtnComplete;
    @Bind(R.id.tv_city_value)
    TextView tvCityValue;
    @Bind(R.id.rel_all_city)
    RelativeLayout relAllCity;

    View view;
    /**
     * init replaces this list with the one from the arguments and hands the same SectionModel
     * objects to the adapter, so flags changed here appear in the grid after notifyDataSetChanged.
     */
    List<SectionModel> mSectionModelList = new ArrayList<>();

    /**
     * Earlier selections from setFilterData; they are read only in init, so they must be set
     * before onCreateView runs.
     */
    FilterData filterData;
    /**
     * Chosen owners and chosen city; null means nothing is chosen, and reset sets both back to
     * null.
     */
    List<Long> mSelectedData;
    SortModel mSortModel;
    FilterAdapter mFilterAdapter;

    public static DialogFragmentFilter newInstance(String type, List<SectionModel> sectionModelList) {
        DialogFragmentFilter dialogFragmentFilter = new DialogFragmentFilter();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // The cast throws ClassCastException unless the runtime list implements Serializable, as
        // ArrayList does.
        bundle.putSerializable("sectionModel", (Serializable) sectionModelList);
        dialogFragmentFilter.setArguments(bundle);
        return dialogFragmentFilter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_normal);
        // Registering here lets businessOwnerEvent and selectCityEvent receive results while the
        // dialog is open.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismissal is passed on to the host activity only when it implements
        // OnDismissListener, so the host can react without holding a reference to this fragment.
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering right after unbinding keeps the subscribers from writing to views whose
        // fields are now null.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialogfragment_filter, container, false);
        ButterKnife.bind(this, view);
        Window window = getDialog().getWindow();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The window spans the full width, sits at the top and starts 190 px down, and its height
        // is the display height minus the same 190 px, so it reaches the bottom edge; for example,
        // a 1920 px display gives a height of 1730 with y = 190.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = display.getHeight() - 145 - 45;
        layoutParams.y = 145 + 45;
        window.setAttributes(layoutParams);

        // init must run after ButterKnife.bind because it uses the bound views.
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        mFilterAdapter = new FilterAdapter();
        mFilterAdapter.setOnItemClickListener(this);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        // A 4-column grid whose span sizes come from SectionedSpanSizeLookup over the adapter, so
        // each section lays out its own rows.
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mFilterAdapter, gridLayoutManager));
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mFilterAdapter);

        // For these four types the owner row is hidden when the matching IndexActivity flag is
        // false; any other type keeps the row visible.
        if (getArguments().getString("type").equals("assessHistory") && !IndexActivity.isAnalysisSystem) {
            relSelectPossessor.setVisibility(View.GONE);
        } else if (getArguments().getString("type").equals("returnPrice") && !IndexActivity.isAnalysisQuick) {
            relSelectPossessor.setVisibility(View.GONE);
        } else if (getArguments().getString("type").equals("inquirySheet") && !IndexActivity.isAnalysisAdvisor) {
            relSelectPossessor.setVisibility(View.GONE);
        } else if (getArguments().getString("type").equals("report") && !IndexActivity.isAnalysisReport) {
            relSelectPossessor.setVisibility(View.GONE);
        }
        // Without filterData this stays null, so no "物业选择" item is preselected and no state
        // matches.
        List<String> propertyTypeList = null;
        if (filterData != null) {
            initFilterData();
            propertyTypeList = filterData.getPropertyTypeList();
        }
        mSectionModelList = (List<SectionModel>) getArguments().getSerializable("sectionModel");

        if (mSectionModelList != null && mSectionModelList.size() > 0) {
            for (SectionModel sectionModel : mSectionModelList) {
                List<CommonModel> commonModelList = sectionModel.getCommonModelList();
                for (CommonModel commonModel : commonModelList) {
                    // An item is current when it is in "物业选择" and its value is in the saved
                    // property types, or in "询价状态" and equals the saved state; for example, saved
                    // types [A, C] mark A and C in that section and clear all others.
                    commonModel.setIsCurrent((sectionModel.getSectionTitle().equals("物业选择") && propertyTypeList != null && propertyTypeList.size() != 0 && propertyTypeList.contains(commonModel.getValue())) || (sectionModel.getSectionTitle().equals("询价状态") && filterData != null && commonModel.getValue().equals(filterData.getState())));
                }
            }
            // Clearing before addAll keeps repeated init calls from duplicating sections in the
            // adapter.
            mFilterAdapter.mSectionModelList.clear();
            mFilterAdapter.mSectionModelList.addAll(mSectionModelList);
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.btn_reset, R.id.btn_complete, R.id.rel_all_city, R.id.rel_select_possessor})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_reset:
                // Reset changes only the local state and labels; nothing is posted until complete
                // is pressed.
                for (SectionModel sectionModel : mSectionModelList) {
                    List<CommonModel> commonModelList = sectionModel.getCommonModelList();
                    for (CommonModel commonModel : commonModelList) {
                        commonModel.setIsCurrent(false);
                    }
                }
                mFilterAdapter.notifyDataSetChanged();
                mSelectedData = null;
                mSortModel = null;
                tvCityValue.setText("全部城市");
                tvPossessorValue.setText("未选择");
                break;
            case R.id.btn_complete:
                // collectData reads the flags before dismiss, while the models still hold the
                // user's choices.
                EventBus.getDefault().post(collectData());
                dismiss();
                break;
            case R.id.rel_all_city:
                intent.setClass(getActivity(), IndexCityActivity.class);
                // The current city travels under "bundle" → "sortModel" and is left out when none
                // is chosen, so the city screen opens without a preset.
                if (mSortModel != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sortModel", mSortModel);
                    intent.putExtra("bundle", bundle);
                }
                startActivity(intent);
                break;
            case R.id.rel_select_possessor:
                intent.setClass(getActivity(), BusinessOwnerActivity.class);
                // Owners are passed only when at least one is selected; an empty or null list
                // opens the owner screen with nothing preselected.
                if (mSelectedData != null && mSelectedData.size() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectedData", (Serializable) mSelectedData);
                    intent.putExtra("bundle", bundle);
                }
                startActivity(intent);
                break;
        }
    }


    /**
     * Copies the saved owners and city into local state and labels them; for example, two saved
     * owners show "已选择2人", while none show "未选择".
     */
    private void initFilterData() {
        mSelectedData = filterData.getSelectedOwner();
        mSortModel = filterData.getSortModel();
        if (mSortModel != null) {
            tvCityValue.setText(mSortModel.getName());
        }
        String possessorText = (mSelectedData != null && mSelectedData.size() != 0) ? "已选择" + mSelectedData.size() + "人" : "未选择";
        tvPossessorValue.setText(possessorText);
    }

    /**
     * Current items in "询价状态" set state (the last one wins, and onItemClick keeps at most one),
     * current "物业选择" values are appended to typeList in display order, and other sections are
     * ignored; the event's receiptType stays 0.
     */
    private FilterEvent collectData() {
        List<String> typeList = new ArrayList<>();
        String state = null;
        for (SectionModel sectionmodel : mSectionModelList) {
            List<CommonModel> commonModelList = sectionmodel.getCommonModelList();
            for (CommonModel commonModel : commonModelList) {
                if (commonModel.isCurrent()) {
                    if (sectionmodel.getSectionTitle().equals("询价状态")) {
                        state = commonModel.getValue();
                        continue;
                    }
                    if (sectionmodel.getSectionTitle().equals("物业选择")) {
                        typeList.add(commonModel.getValue());
                        continue;
                    }
                }
            }
        }
        return new FilterEvent(new FilterData(mSelectedData, typeList, mSortModel, state));
    }

    public void setFilterData(FilterData filterData) {
        this.filterData = filterData;
    }

    /**
     * In "询价状态" every other item is cleared first, making it single-select, while other sections
     * toggle freely; for example, with B current, clicking C leaves only C current, and clicking C
     * again leaves none.
     */
    @Override
    public void onItemClick(int sectionIndex, int itemIndex) {
        SectionModel sectionModel = mSectionModelList.get(sectionIndex);
        String title = sectionModel.getSectionTitle();
        List<CommonModel> commonModelList = sectionModel.getCommonModelList();
        CommonModel commonModel = commonModelList.get(itemIndex);
        if (title.equals("询价状态")) {
            for (CommonModel currentModel : commonModelList) {
                if (commonModelList.indexOf(currentModel) == itemIndex) {
                    continue;
                }
                currentModel.setIsCurrent(false);
            }

        }
        if (commonModel.isCurrent()) {
            commonModel.setIsCurrent(false);
        } else {
            commonModel.setIsCurrent(true);
        }
        mFilterAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void businessOwnerEvent(BusinessOwnerEvent event) {
        mSelectedData = event.getSelectedData();
        int ownerCount = event.getCount();
        String possessorText = ownerCount == 0 ? "未选择" : "已选择" + ownerCount + "人";
        tvPossessorValue.setText(possessorText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectCityEvent(SelectCityEvent event) {
        mSortModel = event.getSortModel();
        tvCityValue.setText(mSortModel.getName());
    }
}
