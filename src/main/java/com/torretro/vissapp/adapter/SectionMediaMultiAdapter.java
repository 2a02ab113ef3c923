/*
 * Shows media in up to three titled sections on a sectioned RecyclerView: section 0 reads
 * projectList, section 1 buildingList and section 2 roomList, while titleList supplies the section
 * count and the header titles. Callers fill these public lists and then set a listener through
 * setOnItemClickListener. Each item is either a fixed video placeholder or an image rendered from
 * its file path. A tap hands the section's list, the section index and the item index to the
 * listener, and no section has a footer.
 */
package com.torretro.vissapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotro.viss.androidapp.R;
import com.luck.picture.lib.model.Media;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:头部多类型条目类Media适配器
 */
public class SectionMediaMultiAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder, MediaViewHolder, FootViewHolder> {
    private onItemClickListener onItemClickListener;
    public List<String> titleList = new ArrayList<>();
    public List<Media> projectList = new ArrayList<>();
    public List<Media> buildingList = new ArrayList<>();
    public List<Media> roomList = new ArrayList<>();


    /**
     * Receives the tapped section's whole list; the second argument carries the section index and
     * the third the item's index within that section.
     */
    public interface onItemClickListener {
        void mediaClick(List<Media> mediaList, int position, int currentPosition);
    }


    @Override
    protected int getSectionCount() {
        // Sections exist only for titleList entries, so with two titles the room list is never
        // shown even if it is filled.
        return titleList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Any section past 2 reports no items, so a fourth title gives an empty section.
        if (section == 0) {
            return projectList.size();
        } else if (section == 1) {
            return buildingList.size();
        } else if (section == 2) {
            return roomList.size();
        }
        return 0;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }


    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_header, null);
        return new HeaderViewHolder(view);
    }

    @Override
    protected MediaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, null);
        return new MediaViewHolder(view);
    }

    /**
     * Never called, because hasFooterInSection returns false for every section.
     */
    @Override
    protected FootViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int section) {
        // Section 0 is labelled by index, but later headers are matched by title text: a header
        // shows the building count only if its title is "楼栋" and the room count only if it is "户",
        // e.g. "楼栋(4)" for four buildings.
        if (section == 0) {
            holder.tvTitle.setText(titleList.get(section) + "(" + projectList.size() + ")");
        }
        if (titleList.get(section).equals("楼栋")) {
            holder.tvTitle.setText(titleList.get(section) + "(" + buildingList.size() + ")");
        }
        if (titleList.get(section).equals("户")) {
            holder.tvTitle.setText(titleList.get(section) + "(" + roomList.size() + ")");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindItemViewHolder(MediaViewHolder holder, final int section, final int position) {
        if (section == 0) {
            Media media = projectList.get(position);
            // Items whose file type is "video" show the pic_shipin drawable instead of loading the
            // file; all others go through render with their path.
            if (media.getFileType().equals("video")) {
                holder.itemPhoto.setImageResource(R.drawable.pic_shipin);
            } else {
                holder.render(media.getFilepath());
            }
        }
        if (section == 1) {
            Media media = buildingList.get(position);
            if (media.getFileType().equals("video")) {
                holder.itemPhoto.setImageResource(R.drawable.pic_shipin);
            } else {
                holder.render(media.getFilepath());
            }
        }
        if (section == 2) {
            Media media = roomList.get(position);
            if (media.getFileType().equals("video")) {
                holder.itemPhoto.setImageResource(R.drawable.pic_shipin);
            } else {
                holder.render(media.getFilepath());
            }
        }
        // Each bind replaces the click listener, so the captured section and position always match
        // the current row. The listener field must be set before any tap, because onClick calls it
        // without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (section == 0) {
                    onItemClickListener.mediaClick(projectList, section, position);
                }
                if (section == 1) {
                    onItemClickListener.mediaClick(buildingList, section, position);
                }
                if (section == 2) {
                    onItemClickListener.mediaClick(roomList, section, position);
                }
            }
        });
    }

    @Override
    protected void onBindSectionFooterViewHolder(FootViewHolder holder, int section) {

    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
