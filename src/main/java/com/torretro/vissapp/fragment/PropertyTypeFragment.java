/*
 * Lists the products that can be chosen for one property type and, when one is picked, forwards
 * the shared TwistModel to the matching input screen. newInstance packs the property type, the
 * product list and the model into arguments. On the first onCreateView, init reads them and
 * narrows the list according to the model's twist reason. In create mode a tap jumps straight on.
 * In edit mode the product's availability in the stored area is first checked with an HTTP GET,
 * and the jump only happens when the server reports no problem.
 */
package com.torretro.vissapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.mylhyl.superdialog.SuperDialog;
import com.orhanobut.logger.Logger;
import com.torretro.vissapp.activity.AppraiserServiceActivity;
import com.torretro.vissapp.adapter.AppraiserAdapter;
import com.torretro.vissapp.appraiser.EasyInquiryActivity;
import com.torretro.vissapp.appraiser.ShortCutActivity;
import com.torretro.vissapp.enums.ProductTypeEnum;
import com.torretro.vissapp.javabean.GetProductListBeanData;
import com.torretro.vissapp.javabean.TwistModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyTypeFragment extends Fragment {
    @Bind(R.id.lv_productList)
    ListView mLvProduct;
    public String TAG = "";
    View view;
    public static final String PROPERTY_TYPE = "propertyType";
    public static final String PRODUCT_LIST = "productList";

    private AppraiserAdapter mAdapter;

    private int productType = -1;
    private long productId = 0;
    /**
     * Preferences file named set, read for the device id, user name and token sent with the area
     * check.
     */
    private SharedPreferences sp;
    private String mPropertyType = "";
    
    /**
     * After any handled twist reason it holds the same items, in the same order, as the adapter,
     * because click positions index into it.
     */
    List<GetProductListBeanData> mProductList = new ArrayList<>();
    /**
     * Area ids sent with the availability check; they stay 0 for twist reasons 0 and 4.
     */
    long mProvinceId = 0;
    long mCityId = 0;
    long mCountyId = 0;

    TwistModel mTwistModel;
    /**
     * True for twist reasons 0 and 4, where a tap skips the area check.
     */
    boolean isCreateService = false;

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, the preference lookup and init happen once per instance because the view is
        // cached. Rebinding after the check covers views that onDestroyView has unbound.
        if (view == null) {
            view = inflater.inflate(R.layout.appraiser_listview, null);
            ButterKnife.bind(this, view);
            sp = getActivity().getSharedPreferences("set", Context.MODE_PRIVATE);
            init();
        }
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The list is cast to Serializable, so callers must pass a list type that implements it, such
     * as ArrayList.
     */
    public static PropertyTypeFragment newInstance(String propertyType, List<GetProductListBeanData> list, TwistModel twistModel) {
        PropertyTypeFragment fragment = new PropertyTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROPERTY_TYPE, propertyType);
        bundle.putSerializable(PRODUCT_LIST, (Serializable) list);
        bundle.putSerializable("twistModel", twistModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void init() {

        mAdapter = new AppraiserAdapter();
        mLvProduct.setAdapter(mAdapter);

        if (getArguments() != null) {

            mPropertyType = getArguments().getString(PROPERTY_TYPE);

            // Whenever arguments exist, init expects the model to be present. Reasons 1 to 3 also
            // read its inquiry sheet details, and reasons 5 and 6 read its history assessment
            // details.
            mTwistModel = (TwistModel) getArguments().getSerializable("twistModel");
            mProductList = (List<GetProductListBeanData>) getArguments().getSerializable(PRODUCT_LIST);
            
            int twistReason = mTwistModel.getTwistReason();

            switch (twistReason) {

                case 0:
                    isCreateService = true;
                    mAdapter.refreshDatas(mProductList);
                    break;

                case 1:
                case 2:
                case 3://修改产品的ID不变

                    mProvinceId = mTwistModel.getInquirySheetDetailsBean().getProvince();
                    mCityId = mTwistModel.getInquirySheetDetailsBean().getCity();
                    mCountyId = mTwistModel.getInquirySheetDetailsBean().getCounty();

                    List<GetProductListBeanData> filterList = filterProductListById(mTwistModel.getProductId(), mProductList);
                    mAdapter.refreshDatas(filterList);

                    // mProductList is cleared and refilled rather than replaced so it keeps
                    // matching the adapter. filterList is a separate new list, so clearing first
                    // does not empty it.
                    mProductList.clear();
                    mProductList.addAll(filterList);
                    
                    break;

                case 4://修改成询价的时候，只能选询价
                    isCreateService = true;
                    List<GetProductListBeanData> filterList_QuickReport = filterProductListByType(mTwistModel.getProductType(), mProductList);
                    mAdapter.refreshDatas(filterList_QuickReport);

                    mProductList.clear();
                    mProductList.addAll(filterList_QuickReport);

                    break;

                case 5:
                    // Reasons 5 and 6 take the area from the history assessment details, with the
                    // region code used as the city id, and then filter by product type.
                    mProvinceId = mTwistModel.getHistoryAssessDetailBean().getProvinceCode();
                    mCityId = mTwistModel.getHistoryAssessDetailBean().getRegionCode();
                    mCountyId = mTwistModel.getHistoryAssessDetailBean().getCountyCode();

                    List<GetProductListBeanData> filterList_HistoryQuickReport = filterProductListByType(mTwistModel.getProductType(), mProductList);
                    mAdapter.refreshDatas(filterList_HistoryQuickReport);

                    mProductList.clear();
                    mProductList.addAll(filterList_HistoryQuickReport);
                    break;

                case 6:
                    mProvinceId = mTwistModel.getHistoryAssessDetailBean().getProvinceCode();
                    mCityId = mTwistModel.getHistoryAssessDetailBean().getRegionCode();
                    mCountyId = mTwistModel.getHistoryAssessDetailBean().getCountyCode();

                    List<GetProductListBeanData> filterList_HistoryReport = filterProductListByType(mTwistModel.getProductType(), mProductList);
                    mAdapter.refreshDatas(filterList_HistoryReport);

                    mProductList.clear();
                    mProductList.addAll(filterList_HistoryReport);
                    break;
                // Any other reason leaves the adapter empty while mProductList still holds the
                // full argument list.
                default:
                    break;
            }

        }
        mLvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                 //先判断是否为创建业务，如果是，则直接跳转；如果为编辑业务，则先判断位置，后跳转

                 if(isCreateService){
                     jumpTransferValue(position);
                 }else {
                     // The position indexes both mProductList and the adapter, so the id looked up
                     // here belongs to the tapped row.
                     judgeArea(mProductList.get(position).getId(), position);
                 }
            }


        });
    }

    /**
     * Checks on the server whether the product is available in the selected area,
     * then jumps on or shows the returned message.
     *
     * @param productId
     */
    private void judgeArea(long productId, final int position) {
        // The listener captures the tapped position, so a successful check opens the row that was
        // clicked.
        get = new VissHttpGetRequest<AppraiserServiceActivity>(getActivity(), AppraiserServiceActivity.class, new HttpListener() {
            @Override
            public void onHttpListener(String result) {

                Logger.d(result);

                JSONObject jsonObj = JSONObject.parseObject(result);

                int state = jsonObj.getIntValue("State");

                String data = jsonObj.getString("Data");

                //等于0的时候并且data为空的时候，才跳转，否则都弹出dialog
                if (state == 0 & TextUtils.isEmpty(data)) {

                    // For example, State 0 with an empty Data jumps on. State 0 with a message in
                    // Data, or any nonzero State, shows that Data text in a dialog instead.
                    jumpTransferValue(position);

                } else {
                    new SuperDialog.Builder(getActivity())
                            .setRadius(15)
                            .setMessage(data, Color.parseColor("#000000"))
                            .setPositiveButton("我知道了", Color.parseColor("#12AAEB"), new SuperDialog.OnClickPositiveListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).build();
                }
            }
        });
        // The query carries the three area ids and the product id. The remaining arguments pass
        // the stored device id, the app version and a userName:Token pair; the stored values fall
        // back to empty strings when not saved.
        get.execute(VISSConstants.CHECK_PRODUCT_AREA + "provinceId=" + mProvinceId + "&cityId=" + mCityId + "&countyId=" + mCountyId + "&productId=" + productId,
                sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }

    /**
     * Chooses the next screen from the raw product type of the item at position: 0 goes to
     * ShortCutActivity, while 1 and every other value go to EasyInquiryActivity. The model records
     * the matching enum ordinal rather than the raw value. The same mTwistModel instance is
     * updated on every tap, so a later tap overwrites the product id, property type and product
     * type that an earlier tap set.
     */
    private void jumpTransferValue(int position) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (mProductList.get(position).getProductType() == 0) {
            //快报：创建并编辑
            intent.setClass(getActivity(), ShortCutActivity.class);
            mTwistModel.setProductType(ProductTypeEnum.QUICK_RETURN_PRICE.ordinal());
        } else if (mProductList.get(position).getProductType() == 1) {
            //编辑手工询价单
            mTwistModel.setProductType(ProductTypeEnum.MANUAL_INQUIRY_SHEET.ordinal());
            intent.setClass(getActivity(), EasyInquiryActivity.class);

        } else {
            //编辑评估报告
            mTwistModel.setProductType(ProductTypeEnum.EVALUATE_REPROT.ordinal());
            intent.setClass(getActivity(), EasyInquiryActivity.class);

        }
        mTwistModel.setProductId(mProductList.get(position).getId());
        mTwistModel.setPropertyType(mProductList.get(position).getPropertyId());

        bundle.putSerializable("twistModel", mTwistModel);
        intent.putExtras(bundle);
        startActivity(intent);


    }

    /**
     * 根据产品类型过滤，适用于页面的编辑和新建评估业务：
     *
     * @param productType : 产品类型
     * @param productList : 产品列表结合
     * @return 过滤之后的集合
     */
    private List<GetProductListBeanData> filterProductListByType(int productType, List<GetProductListBeanData> productList) {

        // Keeps matching items in their original order; an empty or fully unmatched input gives an
        // empty list, never null.
        List<GetProductListBeanData> result = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {

            if (productType == productList.get(i).getProductType()) {
                result.add(productList.get(i));
            }
        }
        return result;
    }

    /**
     * 根据产品ID过滤，适用于页面编辑
     *
     * @param productId   :产品ID
     * @param productList ：产品集合
     * @return 过滤之后的集合
     */

    private List<GetProductListBeanData> filterProductListById(long productId, List<GetProductListBeanData> productList) {

        // Keeps items whose source product ids contain productId. For example, productId 12 keeps
        // an item listing 12 and 30 but drops one listing only 30. A productId of 0 or below
        // matches nothing, so the result is empty.
        List<GetProductListBeanData> result = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            if (productId > 0) {
                if (productList.get(i).getFromProductIds().contains(productId)) {
                    result.add(productList.get(i));
                }
            }
        }
        return result;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Holds the most recent area check request; each judgeArea call replaces it.
     */
    VissHttpGetRequest<AppraiserServiceActivity> get;

}
