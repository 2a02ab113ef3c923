/*
 * Feeds an image grid whose first cell is an add tile and whose later cells each show one
 * ImageBean from dataList. getView sets an image cell's review icon and description at once, then
 * posts a Message holding the cell's holder and data index. The Handler later loads the picture
 * and decides whether the delete button shows. Tapping the description of a bean without a file
 * URL opens the activity's type popup. The delete button calls removeImage on whichever of three
 * fragment types was passed in.
 */
package com.torretro.vissapp.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.UploadImageActivity;
import com.torretro.vissapp.appraiser.fragment.UploadBuildingImageFragment;
import com.torretro.vissapp.appraiser.fragment.UploadHouseholdsImageFragment;
import com.torretro.vissapp.appraiser.fragment.UploadProjectImageFragment;
import com.torretro.vissapp.javabean.ImageBean;
import com.torretro.vissapp.javabean.PictureTypeBean;
import com.torretro.vissapp.util.BitmapTools;
import com.torretro.vissapp.util.ImageUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	/**
	 * Image beans shown after the add tile; cell position p maps to index p - 1, and a null list
	 * leaves only the add tile.
	 */
	List<ImageBean> dataList;
	UploadImageActivity activity = null;
	int width = 0;
	int index = 0;
	String rangeType = "";
	String propertyType = "";
	List<PictureTypeBean> pictureTypeBeanList = null;
	/**
	 * One extra cell for the add tile: three beans give a count of 4.
	 */
	@Override
	public int getCount() {
		if (dataList == null) {
			return 1;
		} else {
			return 1 + dataList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}
	public GridViewAdapter(List<ImageBean> dataList,String rangeType,String propertyType, UploadImageActivity activity, List<PictureTypeBean> pictureTypeBeanList,Fragment fragment) {
		this.dataList = dataList;
		this.rangeType = rangeType;
		this.propertyType = propertyType;
		this.activity = activity;
		this.pictureTypeBeanList = pictureTypeBeanList;
		this.fragment = fragment;
		width = activity.getResources().getDisplayMetrics().widthPixels;
		// Example: a 1080-pixel-wide screen gives width 1040, so each tile is 1040 / 3 = 346
		// pixels square.
		width = width - 40;
	}
	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the
	 * fragment assigned there.
	 */
	Fragment fragment = null;
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder  holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(activity, R.layout.add_image_item, null);
			holder.imageView_item = (ImageView) view.findViewById(R.id.iv_item);
			holder.imageView_review = (ImageView)view.findViewById(R.id.iv_review);
			holder.textView_desc = (TextView)view.findViewById(R.id.tv_item_desc);
			holder.imageView_shanchu = (ImageView)view.findViewById(R.id.iv_shanchu);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width / 3, width / 3);
			holder.imageView_item.setLayoutParams(params);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		if (position == 0) {
			// A recycled image cell may still have a queued load message tagged with this holder;
			// removing it keeps that load from replacing the add icon.
			handler.removeCallbacksAndMessages(holder);
			holder.imageView_item.setImageResource(R.drawable.icon_attach_add);
			holder.imageView_shanchu.setVisibility(View.GONE);
			holder.imageView_shanchu.setOnClickListener(null);
			holder.imageView_review.setVisibility(View.GONE);
			holder.textView_desc.setVisibility(View.GONE);
		} else {
			holder.imageView_review.setVisibility(View.VISIBLE);
			holder.textView_desc.setVisibility(View.VISIBLE);
			// The picture is set later by the handler, with what carrying the data index; for
			// position 3 the message holds index 2.
			Message message = new Message();
			message.obj = holder;
			message.what = position - 1;
			index = position -1;
			handler.sendMessage(message);
			final ImageBean imageBean = dataList.get(position - 1);
			if (imageBean.isExamine()) {
				holder.imageView_review.setImageResource(R.drawable.reviewed);
			} else {
				holder.imageView_review.setImageResource(R.drawable.unreview);
			}
			holder.textView_desc.setText(imageBean.getPictureTypeName());
			// Only a bean without a file URL lets its description be tapped to choose a picture
			// type; otherwise the listener is cleared, because the view may be recycled from such
			// a cell.
			if (imageBean.getFileUrl() == null) {
				holder.textView_desc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						GridViewAdapter.this.activity.showPopWindow(v,GridViewAdapter.this.pictureTypeBeanList,fragment, position - 1);
					}
				});
			} else {
				holder.textView_desc.setOnClickListener(null);
			}

			holder.imageView_shanchu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fragment of any other type makes this tap do nothing.
					if(fragment instanceof UploadProjectImageFragment){
						((UploadProjectImageFragment)fragment).removeImage(position - 1);
					} else if(fragment instanceof UploadHouseholdsImageFragment){
						((UploadHouseholdsImageFragment)fragment).removeImage(position - 1);
					} else if(fragment instanceof UploadBuildingImageFragment){
						((UploadBuildingImageFragment)fragment).removeImage(position - 1);
					}
				}
			});
		}
		return view;
	}

	/**
	 * Created with no Looper argument, it runs messages on the thread that built the adapter, so
	 * each picture load happens there after getView has returned.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ViewHolder  holder = (ViewHolder) msg.obj;
			ImageBean imageBean = dataList.get(msg.what);
			if (imageBean.isExamine()) {
				holder.imageView_review.setImageResource(R.drawable.reviewed);
			} else {
				holder.imageView_review.setImageResource(R.drawable.unreview);
			}
			holder.textView_desc.setText(imageBean.getPictureTypeName());
			// A bean with neither URL nor thumbnail is decoded from its local path at tile size,
			// and only this case shows the delete button.
			if (imageBean.getFileUrl() == null && imageBean.getThumbnail() == null) {
				Bitmap bitmap = BitmapTools.getImageThumbnail(imageBean.getFilePath(),
						width / 3, width / 3);
				holder.imageView_item.setImageBitmap(bitmap);
				holder.imageView_shanchu.setVisibility(View.VISIBLE);
			}else if(imageBean.getThumbnail() == null){
				holder.imageView_shanchu.setVisibility(View.GONE);
				ImageUtils.uploadAnnex(imageBean.getFileUrl(), holder.imageView_item);
			}else{
				holder.imageView_shanchu.setVisibility(View.GONE);
				ImageUtils.uploadAnnex(imageBean.getThumbnail(), holder.imageView_item);
			}
			
		}

	};

}
