/*
 * Shows photo and video media in a four-column grid split into three sections, and opens a preview
 * screen when an item is tapped. Media arrives as a JSON array carried by an EventBus event
 * delivered on the main thread. Each entry is routed into one of three adapter lists by its type
 * string, and then the adapter is refreshed. The root view is inflated and set up once and kept
 * across view recreation. The fragment stays registered on the event bus from onCreate to
 * onDestroy.
 */
package com.torretro.vissapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.galrotro.viss.androidapp.R;
import com.luck.picture.lib.model.Media;
import com.luck.picture.lib.ui.PicturePreviewActivity;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.torretro.vissapp.adapter.SectionMediaMultiAdapter;
import com.torretro.vissapp.event.ReceivePhotoJsonEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentPhotoVideo extends Fragment implements  SectionMediaMultiAdapter.onItemClickListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;


    View view;
    SectionMediaMultiAdapter mSectionMediaMultiAdapter;
    List<String> mTitleList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached in a field, so inflation and init run only on the first
        // call, and later calls reuse the same grid and adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_photo_video, null, false);
            ButterKnife.bind(this, view);
            init();
        }
        // Binding is repeated on every call because onDestroyView unbinds the field even though
        // the cached view survives.
        ButterKnife.bind(this, view);
        return view;
    }

    private void init() {

        mTitleList.add("项目");
        mTitleList.add("楼栋");
        mTitleList.add("户");

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);

        recyclerview.setLayoutManager(manager);
        mSectionMediaMultiAdapter = new SectionMediaMultiAdapter();
        mSectionMediaMultiAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(mSectionMediaMultiAdapter);

        // The span lookup is built from both the adapter and this manager, so it is attached after
        // both exist.
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(mSectionMediaMultiAdapter, manager));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receivePhotoJsonData(ReceivePhotoJsonEvent event) {
        // Relies on init having created the adapter, which happens in the first onCreateView.
        // Entries whose type matches none of the three labels are dropped. Each event appends to
        // the existing lists and adds the three section titles again, rather than replacing them.
        List<Media> mediaList = JSONArray.parseArray(event.getPhotoJsonData(), Media.class);


        for (int i = 0; i < mediaList.size(); i++) {

            if (mediaList.get(i).getType().equals("项目")) {

                mSectionMediaMultiAdapter.projectList.add(mediaList.get(i));
            }

            if (mediaList.get(i).getType().equals("楼栋")) {

                mSectionMediaMultiAdapter.buildingList.add(mediaList.get(i));
            }

            if (mediaList.get(i).getType().equals("户")) {

                mSectionMediaMultiAdapter.roomList.add(mediaList.get(i));
            }

        }
        mSectionMediaMultiAdapter.titleList.addAll(mTitleList);
        mSectionMediaMultiAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void startPreview(List<Media> mediaList, int parentId, int position) {

        Intent intent = new Intent();
        // The list is cast to Serializable for the extra. The parent id travels as the section
        // alongside the tapped position, and 100 is the request code of the launch.
        intent.putExtra("previewSelectList", (Serializable) mediaList);
        intent.putExtra("position", position);
        intent.putExtra("section", parentId);

        intent.setClass(getActivity(), PicturePreviewActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void mediaClick(List<Media> mediaList, int parentId, int position) {

        startPreview(mediaList, parentId, position);
    }
}
