/*
 * Shows survey groups in a ListView, filled from a JSON array that arrives in a
 * ReceiveBaseJsonEvent over EventBus. The fragment registers in onCreate and unregisters in
 * onDestroy, so it keeps receiving while its view is torn down and rebuilt.
 */
package com.torretro.vissapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.adapter.SurveyGroupAdapter;
import com.torretro.vissapp.event.ReceiveBaseJsonEvent;
import com.torretro.vissapp.javabean.SurveyGroupFields;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentBaseInfo extends Fragment {
    View view;
    private SurveyGroupAdapter mSurveyGroupAdapter;
    private ListView mListView_Survey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached, so later calls reuse it and the ListView found in
        // init stays valid.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_base_info, null, false);
            init();
        }
        return view;
    }

    private void init() {
        mListView_Survey = (ListView) view.findViewById(R.id.lv_base_info);
    }

    /**
     * Runs on the main thread because it touches the ListView; the view must already exist, since
     * mListView_Survey is set only in init.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveData(ReceiveBaseJsonEvent baseInfoJsonEvent) {
        // fastjson parses the whole array into SurveyGroupFields; a fresh adapter is then set for
        // each event, so new data replaces the old instead of being appended.
        List<SurveyGroupFields> surveyGroupFields = JSONArray.parseArray(baseInfoJsonEvent.getJsonData(), SurveyGroupFields.class);
        mSurveyGroupAdapter = new SurveyGroupAdapter(getActivity(), this);
        mListView_Survey.setAdapter(mSurveyGroupAdapter);
        mSurveyGroupAdapter.mList.addAll(surveyGroupFields);
        mSurveyGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
