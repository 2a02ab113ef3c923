/*
 * Lets the user pick a property type from a horizontal list and a city from a letter-grouped list,
 * and saves the choice in the "viss" SharedPreferences. City data comes from the areas JSON of the
 * matching type in Login.loginBean, keyed by initial letter. initData turns that JSON into
 * mInOrderLetters, word, mCityData and mCityIndexList, the flat list that CityAdapter shows.
 * Tapping a city writes temporary keys at once; the complete button writes AreaName, PropertyName
 * and PropertyTypeId and closes the screen. init uses the @Bind fields, so they must already be
 * bound.
 */
package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.adapter.CityAdapter;
import com.torretro.vissapp.adapter.PropertyAdapter;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.bean.Login;
import com.torretro.vissapp.enums.PropertyTypeEnum;
import com.torretro.vissapp.javabean.CityData;
import com.torretro.vissapp.javabean.LoginBeanPropertyTypes;
import com.torretro.vissapp.util.MyLetterListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 一个包含物业类型选择和城市选择的界面，具有记录当前城市和物业类型的功能
 * 通过SharePreference来记录
 */
public class SelectPropertyCityActivity extends BaseActivity implements PropertyAdapter.OnItemClickListener {

    @Bind(R.id.property_recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.lv_city)
    ListView mLvCity;
    @Bind(R.id.lv_letter)
    MyLetterListView mLvLetter;
    @Bind(R.id.frameLayout_content)
    FrameLayout mFrameLayout;
    @Bind(R.id.btn_complete)
    TextView btnComplete;

    /**
     * Holds the letters present for the current type, in A–Z order; each initData call replaces
     * it.
     */
    public static String[] word;//存放城市索引
    private List<LoginBeanPropertyTypes> mPropertyTypes = new ArrayList<>();//物业类型集合
    PropertyAdapter mPropertyAdapter;
    JSONObject mCurrentPropertyCityData;
    String mDefaultCityName="";
    Set<String> mDisOrderLetters;//乱序字母集合
    String mDefaultPropertyName = "";
    List<String> mInOrderLetters = new ArrayList<>();//字母集合
    /**
     * Each letter header is followed by the names of its cities, for example ["B", city1, city2,
     * "S", city3].
     */
    List<String> mCityIndexList = new ArrayList<>();//排序后的城市和索引显示集合----展示所用
    List<CityData> mCityData = new ArrayList<>();//字母对应的子城市
    /**
     * Sets the fixed order for the JSON keys; any key that is not one of these 26 letters is
     * dropped from the index.
     */
    String[] mLetters = new String[]{//字母对应数组
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z"};
    CityAdapter mCityAdapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Message 1 is sent by initData after the letters are rebuilt, so the letter
                    // bar redraws.
                    mLvLetter.invalidate();
                    break;
            }
        }
    };
    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(final String s) {
            String target = "";
            for (int i = 0; i < mInOrderLetters.size(); i++) {
                if (mInOrderLetters.get(i).equals(s)) {//跳到选中字母的下一个字母
                    if (i == mInOrderLetters.size() - 1) {//最后一个字母时停在该字母
                        target = mInOrderLetters.get(i);
                    } else {
                        target = mInOrderLetters.get(i + 1);//下档判断
                    }
                    break;
                } else {
                    target = mInOrderLetters.get(0);
                }
            }
            for (int i = 0; i < mCityIndexList.size(); i++) {
                if (mCityIndexList.get(i).equals(target)) {
                    // The ListView counts header views before the adapter rows, so the row index
                    // shifts by one when a header is present.
                    if (mLvCity.getHeaderViewsCount() == 0) {
                        mLvCity.setSelection(i);
                    } else {
                        mLvCity.setSelection(i + 1);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_select_property_city);
        //1.SharePreference取出存储的城市值，如果没有默认是空
        SharedPreferences sp=getSharedPreferences("viss", MODE_PRIVATE);
        // Holds the last completed city, or an empty string when none was saved. If the user
        // completes without tapping a city, this value is written back unchanged.
        mDefaultCityName=sp.getString("AreaName","");
        //物业类型适配器绑定
        //recycleview水平滚动rv
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPropertyAdapter = new PropertyAdapter();
        mPropertyAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mPropertyAdapter);
        //城市列表List适配器绑定
        mCityAdapter = new CityAdapter();
        mLvCity.setAdapter(mCityAdapter);
        //有上次保存的城市值时设为默认选中
        if (!TextUtils.isEmpty(mDefaultCityName)) {
            mCityAdapter.setmDefaultName(mDefaultCityName);
        }
        //设置字母索引的触摸监听
        mLvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
        //初始化物业类型列表
        if (Login.loginBean.getPropertyTypes() != null) {
            //重点：使用Login类中的静态属性
            List<LoginBeanPropertyTypes> propertyTypes = Login.loginBean.getPropertyTypes();
            if (propertyTypes.size() > 0) {
                for (int i = 0; i < propertyTypes.size(); i++) {
                    // Only types that PropertyTypeEnum recognizes are listed. The type whose id
                    // equals the login default is pre-checked and its cities are loaded; if none
                    // matches, the city list stays empty until a type is tapped.
                    if (PropertyTypeEnum.valueByCode(propertyTypes.get(i).getPropertyTypeId()) != null) {
                        if (propertyTypes.get(i).getPropertyTypeId() == Login.loginBean.getDefaultPropertyTypeId()) {
                            propertyTypes.get(i).setClickFlag(true);
                            mDefaultPropertyName = propertyTypes.get(i).getName();
                            initData(propertyTypes.get(i).getPropertyTypeId());
                        }
                        mPropertyTypes.add(propertyTypes.get(i));
                    }
                }
                //setdata
                mPropertyAdapter.mPropertyTypes.clear();
                mPropertyAdapter.mPropertyTypes.addAll(mPropertyTypes);
                mPropertyAdapter.notifyDataSetChanged();
            }
        }
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Only rows made entirely of characters in the common CJK ideograph range
                    // respond, which excludes the single-letter headers; because of the star, an
                    // empty string also matches.
                    if (Pattern.compile("^[\u4e00-\u9fa5]*$").matcher(mCityIndexList.get(position)).find()) {
                        SharedPreferences sp=getSharedPreferences("viss", MODE_PRIVATE);
                        SharedPreferences.Editor editor=sp.edit();
                        // If several cities share the tapped name, the last one's values are
                        // written; if none match, Children and Id keep their earlier values.
                        for (int i = 0; i < mCityData.size(); i++) {
                            if (mCityData.get(i).getName().equals(mCityIndexList.get(position))) {
                                editor.putString("Children", mCityData.get(i).getChildren());
                                editor.putString("Id", mCityData.get(i).getId());

                            }
                        }
                        // These keys are written on every city tap, independently of the complete
                        // button; only onViewClicked writes AreaName.
                        editor.putString("AreaNameTemp",mCityIndexList.get(position));
                        editor.putString("PropertyNameTemp",mDefaultPropertyName);
                        editor.commit();
                        Log.i("===", "areaName--"+sp.getString("AreaName","")+mCityIndexList.get(position));
                        mCityAdapter.setmDefaultName(mCityIndexList.get(position));
                        mDefaultCityName = mCityIndexList.get(position);
                        mCityAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds all city-index state for one property type and clears it first, so switching types
     * does not mix lists. Only the first type with a matching id is used; if none matches, the
     * lists stay empty and the adapter is not refreshed here.
     */
    private void initData(long propertyTypeId) {
        if (mCityIndexList.size() > 0) {
            mCityIndexList.clear();
        }
        if (mCityData.size() > 0) {
            mCityData.clear();
        }
        if (mInOrderLetters.size() > 0) {
            mInOrderLetters.clear();
        }
        List<LoginBeanPropertyTypes> propertyTypes = Login.loginBean.getPropertyTypes();
        for (LoginBeanPropertyTypes types : propertyTypes) {
            if (types.getPropertyTypeId() == propertyTypeId) {
                //此时把复杂的json类型的值放存储在变量中
                mCurrentPropertyCityData = types.getAreas();
                // The key set may come in any order, so the loop below rebuilds the order from
                // mLetters: keys {"S", "B"} give [B, S].
                mDisOrderLetters = mCurrentPropertyCityData.keySet();
                //mInOrderLetters是按抽中的物业类型出现的字母表集合
                for (String key : mLetters) {
                    if (mDisOrderLetters.contains(key)) {
                        mInOrderLetters.add(key);
                    }
                }
                word = new String[mInOrderLetters.size()];
                mInOrderLetters.toArray(word);
                if (mLvLetter != null) {
                    handler.sendEmptyMessage(1);
                }
                //跟据字母的索引展示分类的城市名称
                for (String letter : mInOrderLetters) {
                    JSONArray jsonArray = mCurrentPropertyCityData.getJSONArray(letter);//取值
                    mCityIndexList.add(letter);
                    if (jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each entry is serialized back to text and parsed into a CityData,
                            // which is kept for the Children and Id lookup when a city is tapped.
                            CityData cityData = JSONObject.parseObject(jsonArray.getJSONObject(i).toJSONString(), CityData.class);
                            mCityData.add(cityData);
                            mCityIndexList.add(cityData.getName());
                        }
                    }
                }
                mCityAdapter.refreshDatas(mCityIndexList);
                break;
            }
        }
    }


    @OnClick(R.id.btn_complete)
    public void onViewClicked() {//监听"完成"按钮
        SharedPreferences sp=getSharedPreferences("viss", MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("AreaName",mDefaultCityName);//此值是记录点哪个就为哪个，未点就没有或没有保存值
        editor.putString("PropertyName", mDefaultPropertyName);
        editor.putLong("PropertyTypeId", Login.loginBean.getDefaultPropertyTypeId());
        editor.commit();
        finish();
    }

    //物业类型选项选择监听器
    @Override
    public void onItemClick(View view, int position) {
        //点击某个---全部置为FALSE
        for (LoginBeanPropertyTypes types : mPropertyTypes) {
            // All flags are cleared first, so only the tapped type shows as checked.
            types.setClickFlag(false);
        }
        // Storing the id in the shared login bean makes it the id that onViewClicked saves and the
        // type that init pre-checks next time.
        Login.loginBean.setDefaultPropertyTypeId(mPropertyTypes.get(position).getPropertyTypeId());
        //重新初始化所有数据
        initData(mPropertyTypes.get(position).getPropertyTypeId());
        mPropertyTypes.get(position).setClickFlag(true);
        // mDefaultCityName is not reset here, so complete still saves the previously chosen city
        // until another city is tapped.
        mDefaultPropertyName = mPropertyTypes.get(position).getName();
        mPropertyAdapter.notifyDataSetChanged();
        mCityAdapter.refreshDatas(mCityIndexList);
    }
}
