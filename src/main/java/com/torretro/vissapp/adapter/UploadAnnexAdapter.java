/*
 * Lists attachments queued for upload, one row per ItemAnnex. Each row shows a Glide thumbnail of
 * the file, its size, and a shortened file name. While the upload is unfinished, the row also
 * shows a progress ring and a start/pause button. An icon and label show the photo type given at
 * construction.
 */
package com.torretro.vissapp.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.NewUploadAnnexActivity;
import com.torretro.vissapp.javabean.ItemAnnex;
import com.torretro.vissapp.util.RoundProgressBar;
import com.torretro.vissapp.util.VissUtils;

import java.io.File;

/**
 * Description:上传附件列表
 */
public class UploadAnnexAdapter extends CommonAdapter<ItemAnnex> {
    private String mSheetId;
    private String mPhotoType;
    private NewUploadAnnexActivity mActivity ;


    /**
     * Supplies the photo type that picks each row's type icon and label.
     */
    public UploadAnnexAdapter(String sheetId, String photoType) {
        super();
        this.mSheetId = sheetId;
        this.mPhotoType = photoType;
    }

    /**
     * Leaves mPhotoType null, so every row shows the unspecified-type icon and label.
     */
    public UploadAnnexAdapter(NewUploadAnnexActivity activity) {
        super();
        this.mActivity = activity ;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_annex, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //Glide会使用MediaMetadataRetriever自动抓取视频的第一帧作为预览图，你只需要把路径传给它或者一个Uri
        Glide.with(parent.getContext()).load(new File(getItem(position).getPath())).into(holder.imgThumbnail);

        holder.tvSize.setText(VissUtils.getFileSize(parent.getContext(), getItem(position).getPath()));
        holder.progressBar.setProgress(getItem(position).getProgress());
        String filePath=getItem(position).getPath();
        // The name is the text after the last "/", and names longer than 30 characters keep only
        // their last 30. A 35-character name therefore shows characters 5 to 34 and keeps its
        // extension. A path with no "/" leaves the name view as it was.
        int index=filePath.lastIndexOf("/");
        String fileName;
        if(index!=-1){
            fileName=filePath.substring(index+1);
            if(fileName.length()>30){
                holder.tvFileName.setText(fileName.substring(fileName.length()-30,fileName.length()));
            }else{
                holder.tvFileName.setText(fileName);
            }

        }

        // Progress of exactly 100 counts as finished and hides both the ring and the start/pause
        // button; any other value shows them.
        if(getItem(position).getProgress()==100){
            holder.progressBar.setVisibility(View.GONE);
            holder.imgStartPause.setVisibility(View.GONE);
        }else{
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imgStartPause.setVisibility(View.VISIBLE);
        }
        // Six type codes each map to an icon and a Chinese label. A non-empty code outside them
        // changes neither view, and a null or empty type shows the reinquiry icon with "未指定类型".
        if(!TextUtils.isEmpty(mPhotoType)){
            if(mPhotoType.equals("LandCertificate")){
                holder.imgType.setImageResource(R.drawable.icon_landcertificate);
                holder.tvType.setText("土地证");
            }else if(mPhotoType.equals("HouseCertificate")){
                holder.imgType.setImageResource(R.drawable.icon_housecertificate);
                holder.tvType.setText("房产证");
            }else if(mPhotoType.equals("HousePhoto")){
                holder.imgType.setImageResource(R.drawable.icon_housephotos);
                holder.tvType.setText("房屋照片");
            } else if(mPhotoType.equals("Contract")){
                holder.imgType.setImageResource(R.drawable.icon_contract);
                holder.tvType.setText("合同");
            } else if(mPhotoType.equals("Credentials")){
                holder.imgType.setImageResource(R.drawable.icon_id);
                holder.tvType.setText("身份证");
            } else if(mPhotoType.equals("Other")){
                holder.imgType.setImageResource(R.drawable.icon_other);
                holder.tvType.setText("其他");
            }
        }else{
            holder.imgType.setImageResource(R.drawable.icon_reinquiry);
            holder.tvType.setText("未指定类型");
        }
        return convertView;

    }

    static class ViewHolder {
        @Bind(R.id.img_thumbnail)
        ImageView imgThumbnail;
        @Bind(R.id.tv_fileName)
        TextView tvFileName;
        @Bind(R.id.tv_size)
        TextView tvSize;
        @Bind(R.id.img_type)
        ImageView imgType;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.progressBar)
        RoundProgressBar progressBar;
        @Bind(R.id.img_start_pause)
        ImageView imgStartPause;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
