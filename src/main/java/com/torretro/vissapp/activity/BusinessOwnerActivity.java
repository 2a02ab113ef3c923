/*
 * Lets the user pick people from an organization tree, showing one level of the tree per activity
 * instance. The first page fetches the tree, builds it through `BusinessOwnerDataHelper` and keeps
 * the root in the helper's static `TmpBusinessOwner`. Tapping a non-person row stores that node
 * there and opens a new instance, which reads it back in `handleData`. Selection flags live on the
 * shared `BusinessOwner` nodes, so every level sees the same state, and the count and select-all
 * icon are recomputed from `mBusinessOwner` after each change. Each exit path resets the static
 * `isFirstPage`/`isFirstInto` flags to true so the next launch starts at the root again.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.adapter.BusinessOwnerAdapter;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.event.BusinessOwnerEvent;
import com.torretro.vissapp.event.CountPeopleEvent;
import com.torretro.vissapp.event.SelectAllEvent;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.BusinessOwner;
import com.torretro.vissapp.util.ActivityManager;
import com.torretro.vissapp.util.BusinessOwnerDataHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业务所有人选择
 */

public class BusinessOwnerActivity extends BaseActivity {


    @Bind(com.luck.picture.lib.R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_sure)
    TextView mBtnSure;
    @Bind(R.id.btn_selectAll)
    ImageView btnSelectAll;
    @Bind(R.id.lv_business_owner)
    ListView mLvBusinessOwner;
    @Bind(R.id.rel_search)
    RelativeLayout mRelSearch;
    @Bind(R.id.linearLayout_select_all)
    LinearLayout mLinearLayoutSelectAll;
    @Bind(R.id.ll_have_select_block)
    LinearLayout mLlHaveSelectBlock;
    @Bind(R.id.tv_select_person_num)
    TextView mTvSelectPersonNum;
    @Bind(R.id.et_search_owner)
    EditText mEditTextSearchOwner;

    BusinessOwnerAdapter mAdapter;
    long mCompanyId;
    //选中的全部人员id
    List<Long> mSelectedData;
    /**
     * The tree node this page shows; its children are the list rows, and the count, select-all and
     * `collectData` all work from it.
     */
    BusinessOwner mBusinessOwner;
    List<BusinessOwner> mBusinessOwnerList;
    //是否全选
    boolean mSelectAll = false;

    /**
     * A person row toggles only its own flag, while a non-person row toggles itself and, through
     * the helper, every node below it. Afterwards the count, the rows and the select-all state are
     * recomputed from the page node, so a single tap can flip the icon when it completes or breaks
     * full selection.
     */
    BusinessOwnerAdapter.OnSelectClickListener onSelectClickListener = position -> {

        BusinessOwner item = mAdapter.getItem(position);
        if (item.isPerson()) {
            if (item.isSelected()) {
                item.setSelected(false);
            } else {
                item.setSelected(true);
            }
        } else {
            if (item.isSelected()) {
                item.setSelected(false);
                BusinessOwnerDataHelper.cancelCurrentNodeAllSubCode(item);
            } else {
                item.setSelected(true);
                BusinessOwnerDataHelper.selectCurrentNodeAllSubCode(item);
            }
        }
        mTvSelectPersonNum.setText(BusinessOwnerDataHelper.sumAllSelectPersonNum(mBusinessOwner) + "人");
        mAdapter.notifyDataSetChanged();
        if (BusinessOwnerDataHelper.detectWhetherSelectAll(mBusinessOwner)) {
            btnSelectAll.setImageResource(R.drawable.icon_duoxuan_h);
            mSelectAll = true;
        } else {
            btnSelectAll.setImageResource(R.drawable.icon_duoxuan_n);
            mSelectAll = false;
        }
    };

    /**
     * Pushing this instance into `ActivityManager` is what lets `finishAllActivity` close every
     * opened level at once; the EventBus registration here pairs with the unregister in
     * `onDestroy`.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().pushOneActivity(this);
        EventBus.getDefault().register(this);
    }

    /**
     * When the user returns from a deeper level, selections made there have changed the shared
     * nodes, so the count and rows are refreshed. This is skipped while the list is still null or
     * empty, as on a first page still waiting for the network.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBusinessOwnerList != null && mBusinessOwnerList.size() > 0) {
            mTvSelectPersonNum.setText(BusinessOwnerDataHelper.sumAllSelectPersonNum(mBusinessOwner) + "人");
            mAdapter.refreshDatas(mBusinessOwnerList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().popOneActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        // The content view is set here, before any of the bound views below are used.
        setContentView(R.layout.activity_business_owner);

        tvTitle.setText("业务所有人选择");
        mBtnSure.setText("取消");
        mCompanyId = Login.loginBean.getCompanyId();
        mAdapter = new BusinessOwnerAdapter();
        mAdapter.setOnSelectClickListener(onSelectClickListener);

        mLvBusinessOwner.setAdapter(mAdapter);

        // Only the root page shows the search bar and the selected-count block. Deeper levels
        // remove the search bar (`GONE`) but only hide the count block (`INVISIBLE`), so its space
        // is kept.
        if (BusinessOwnerDataHelper.isFirstPage) {
            mRelSearch.setVisibility(View.VISIBLE);
            mLlHaveSelectBlock.setVisibility(View.VISIBLE);
        } else {
            mRelSearch.setVisibility(View.GONE);
            mLlHaveSelectBlock.setVisibility(View.INVISIBLE);
        }
        //获取所有已选中的业务所有人id
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // When no bundle is passed, `mSelectedData` stays null and `handleData` skips the
            // marking done by `genData`.
            mSelectedData = (List<Long>) bundle.getSerializable("selectedData");
        }

        // The root page loads asynchronously and calls `handleData` from the response; deeper
        // pages reuse the node already handed over in `TmpBusinessOwner`.
        if (BusinessOwnerDataHelper.isFirstPage) {
            getBusinessOwner();
        } else {
            handleData();
        }

        // Any row tap clears both flags, so the new instance takes the `handleData` branch in
        // `init`. For example, tapping a department at the root stores that department and opens a
        // page listing its children. Person rows open nothing; they are selected through
        // `onSelectClickListener`.
        mLvBusinessOwner.setOnItemClickListener((adapterView, view, i, l) -> {
            BusinessOwnerDataHelper.isFirstInto = false;
            BusinessOwnerDataHelper.isFirstPage = false;
            if (!mAdapter.getItem(i).isPerson()) {
                Intent intent = new Intent();
                intent.setClass(this, BusinessOwnerActivity.class);
                BusinessOwnerDataHelper.TmpBusinessOwner = mAdapter.getItem(i);
                startActivity(intent);
            }
        });

        //添加文本框事件监听
        mEditTextSearchOwner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Select-all acts on every child of `mBusinessOwner`, not on the filtered rows, so
                // it is shown only while the query is empty.
                if (TextUtils.isEmpty(s)) {
                    mLinearLayoutSelectAll.setVisibility(View.VISIBLE);
                } else {
                    mLinearLayoutSelectAll.setVisibility(View.GONE);
                }
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 请求业务所有人部门树
    private void getBusinessOwner() {
        // The response is handled only when `State` is 0; on any other value nothing happens and
        // the list stays empty.
        VissHttpUtil.get(this, VISSConstants.GET_BUSINESS_OWNER, new HttpListener() {
            @Override
            public void onHttpListener(String requestStr) {
                JSONObject dataJsonObj = JSONObject.parseObject(requestStr);
                if (dataJsonObj.getIntValue("State") == 0) {
                    List<BusinessOwner> businessOwners = JSONArray.parseArray(dataJsonObj.getString("Data"), BusinessOwner.class);
                    // The built root goes into the static helper field so that every deeper level
                    // can reach the same tree.
                    BusinessOwnerDataHelper.TmpBusinessOwner = BusinessOwnerDataHelper.createTreeWith(businessOwners);
                    BusinessOwnerDataHelper.isFirstInto = true;
                    BusinessOwnerDataHelper.isFirstPage = true;
                    handleData();
                }
            }
        });

    }

    /**
     * Reads the node from `TmpBusinessOwner`, so it must run only after that field has been set,
     * either by the network callback or by a row tap on the previous level.
     */
    private void handleData() {
        mBusinessOwner = BusinessOwnerDataHelper.TmpBusinessOwner;
        tvTitle.setText(mBusinessOwner.getName());
        if (BusinessOwnerDataHelper.detectWhetherSelectAll(mBusinessOwner)) {
            btnSelectAll.setImageResource(R.drawable.icon_duoxuan_h);
            mSelectAll = true;
        } else {
            btnSelectAll.setImageResource(R.drawable.icon_duoxuan_n);
            mSelectAll = false;
        }
        mBusinessOwnerList = mBusinessOwner.getChildren();
        // Marking from the passed ids only happens when a non-empty id list arrived in the bundle.
        if (mSelectedData != null && mSelectedData.size() != 0) {
            genData(mBusinessOwnerList);
        }
        mAdapter.refreshDatas(mBusinessOwnerList);
        mTvSelectPersonNum.setText(BusinessOwnerDataHelper.sumAllSelectPersonNum(mBusinessOwner) + "人");
    }

    //根据已选中的业务所有人id标记人员选中状态
    private void genData(List<BusinessOwner> businessOwnerList) {
        for (BusinessOwner mPeopleOrg : businessOwnerList) {
            if (mPeopleOrg.isPerson() && mSelectedData.contains(mPeopleOrg.getId())) {
                mPeopleOrg.setSelected(true);
                continue;
            }
            if (mPeopleOrg.getChildren() != null && mPeopleOrg.getChildren().size() != 0) {
                genData(mPeopleOrg.getChildren());
            }
        }
    }

    //全选刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSelectAllBtn(SelectAllEvent selectAllEvent) {
        if (selectAllEvent.isSelectAll()) {

            btnSelectAll.setImageResource(R.drawable.icon_duoxuan_h);
        } else {
            btnSelectAll.setImageResource(R.drawable.icon_duoxuan_n);
        }
    }

    //人数变化刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countPeople(CountPeopleEvent countPeopleEvent) {
        // Re-renders the rows and the count only when the event asks for it; the count is summed
        // under this page's node.
        if (countPeopleEvent.isNeedCount()) {
            mAdapter.refreshDatas(mBusinessOwnerList);
            mTvSelectPersonNum.setText(BusinessOwnerDataHelper.sumAllSelectPersonNum(mBusinessOwner) + "人");
        }
    }


    /**
     * `back` posts the current selection and closes only this level. `btn_sure` (labelled 取消 in
     * `init`) closes every level without posting anything. `btn_select_sure` posts the selection
     * and closes every level. All three reset the shared flags first.
     */
    @OnClick({R.id.back, R.id.btn_selectAll, R.id.btn_sure, R.id.btn_select_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                BusinessOwnerDataHelper.isFirstInto = true;
                BusinessOwnerDataHelper.isFirstPage = true;
                EventBus.getDefault().post(collectData());
                finish();
                break;
            case R.id.btn_selectAll:
                // `mSelectAll` decides the direction, so it is toggled only after the helper has
                // applied the change to the whole subtree.
                if (mSelectAll) {
                    btnSelectAll.setImageResource(R.drawable.icon_duoxuan_n);
                    BusinessOwnerDataHelper.cancelCurrentNodeAllSubCode(mBusinessOwner);
                } else {
                    btnSelectAll.setImageResource(R.drawable.icon_duoxuan_h);
                    BusinessOwnerDataHelper.selectCurrentNodeAllSubCode(mBusinessOwner);
                }
                mSelectAll = !mSelectAll;
                mAdapter.notifyDataSetChanged();
                mTvSelectPersonNum.setText(BusinessOwnerDataHelper.sumAllSelectPersonNum(mBusinessOwner) + "人");

                break;
            case R.id.btn_sure:
                BusinessOwnerDataHelper.isFirstInto = true;
                BusinessOwnerDataHelper.isFirstPage = true;
                ActivityManager.getInstance().finishAllActivity();
                break;
            case R.id.btn_select_sure:
                BusinessOwnerDataHelper.isFirstInto = true;
                BusinessOwnerDataHelper.isFirstPage = true;
                EventBus.getDefault().post(collectData());
                ActivityManager.getInstance().finishAllActivity();
                break;
        }
    }

    /**
     * Collects the selected people under this page's node; a null list is reported as a count of 0
     * together with that null list.
     */
    private BusinessOwnerEvent collectData() {
        List<Long> list = BusinessOwnerDataHelper.collectSelectPerson(mBusinessOwner);
        BusinessOwnerEvent event = new BusinessOwnerEvent(list == null ? 0 : list.size(), list);
        return event;
    }

    /**
     * The system back key resets the flags like the on-screen back button does, but unlike that
     * button it posts no selection event.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessOwnerDataHelper.isFirstInto = true;
        BusinessOwnerDataHelper.isFirstPage = true;
    }
}
