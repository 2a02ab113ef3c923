/*
 * City picker that lists the cities held in IndexActivity.mCityList, grouped under pinyin
 * initials, with a side letter bar for jumping. init sorts the list before handing it to
 * SortAdapter. A tap posts a SelectCityEvent carrying the chosen SortModel on the default EventBus
 * and closes the screen. The list is only as full as mCityList, which is filled by IndexActivity's
 * city request.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.event.SelectCityEvent;
import com.torretro.vissapp.javabean.CommonModel;
import com.torretro.vissapp.view.CharacterParser;
import com.torretro.vissapp.view.PinyinComparator;
import com.torretro.vissapp.view.SideBar;
import com.torretro.vissapp.view.SortAdapter;
import com.torretro.vissapp.view.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IndexCityActivity extends BaseActivity {
    @Bind(R.id.lv_city)
    ListView mLvCity;
    @Bind(R.id.tv_letter_dialog)
    TextView mTvLetterDialog;
    @Bind(R.id.sidebar)
    SideBar mSidebar;
    @Bind(R.id.btn_sure)
    TextView btnSure;
    @Bind(com.luck.picture.lib.R.id.tv_title)
    TextView tvTitle;
    private List<SortModel> mSortModelList;
    SortAdapter mSortAdapter;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;


    @Override
    public void init() {
        setContentView(R.layout.activity_index_city);
        tvTitle.setText("全部城市");
        // The confirm button is hidden; a single tap on a row makes the selection.
        btnSure.setVisibility(View.GONE);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mSidebar.setTextView(mTvLetterDialog);
        mSortModelList = getCityData();
        // Sorting runs before the adapter is created and works on the same list, so a ListView
        // position also indexes mSortModelList in the click handler.
        Collections.sort(mSortModelList, pinyinComparator);
        mSortAdapter = new SortAdapter(mSortModelList);
        mLvCity.setAdapter(mSortAdapter);
        //设置右侧触摸监听
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mSortAdapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no city carries the touched letter, and the
                // list then stays where it is.
                if (position != -1) {
                    mLvCity.setSelection(position);
                }
            }
        });

//      listview点击事件
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortModel mSortModel = mSortModelList.get(position);
                EventBus.getDefault().post(new SelectCityEvent(mSortModel));
                finish();
            }
        });
    }

    /**
     * 获取城市数据
     */
    private List<SortModel> getCityData() {
        Intent intent = getIntent();
        SortModel sortModel = null;
        // An optional "bundle" extra may carry a previously chosen "sortModel"; its value decides
        // which city is marked selected.
        if (intent.getBundleExtra("bundle") != null) {
            sortModel = (SortModel) intent.getBundleExtra("bundle").getSerializable
                    ("sortModel");
        }
        List<SortModel> list = new ArrayList<SortModel>();
        // An empty or null mCityList yields an empty list rather than an error.
        if (IndexActivity.mCityList != null && IndexActivity.mCityList.size() > 0) {
            for (CommonModel commonModel : IndexActivity.mCityList) {
                SortModel sortModel1 = new SortModel();
                sortModel1.setName(commonModel.getText());
                sortModel1.setValue(commonModel.getValue());
                // The values are compared with equals, so a city is selected only when its value
                // matches the passed one; with no passed model, no city is selected.
                sortModel1.setSelected(sortModel != null && sortModel.getValue().equals
                        (sortModel1.getValue
                                ()));
                // The sort letter is the uppercased first character of the name's pinyin from
                // CharacterParser, so a pinyin starting with b gives B; a first character outside
                // A to Z falls back to "#".
                String pinyin = characterParser.getSelling(commonModel.getText()).substring(0, 1)
                        .toUpperCase();
                if (pinyin.matches("[A-Z]")) {
                    sortModel1.setSortLetters(pinyin.toUpperCase());
                } else {
                    sortModel1.setSortLetters("#");
                }
                list.add(sortModel1);
            }
        }
        return list;
    }
}
