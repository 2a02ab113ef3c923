/*
 * Shows property types, each an icon with a name, from the public mPropertyTypes list. Each item
 * view gets its ButterKnife-bound holder and a click listener once, in onCreateViewHolder.
 * onBindViewHolder then has the holder pick its icon and text color from the bean's name and
 * clickFlag. Clicks go to the listener set through setItemClickListener, with the item's position
 * at click time.
 */
package com.torretro.vissapp.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.javabean.LoginBeanPropertyTypes;

import java.util.ArrayList;
import java.util.List;

public class PropertyAdapter extends RecyclerView.Adapter {
  /**
   * Starts empty and is read directly by getItemCount and bindView, so the item count always
   * equals its size.
   */
  public List<LoginBeanPropertyTypes> mPropertyTypes = new ArrayList<>();
  /**
   * May stay null; taps are then ignored.
   */
  public OnItemClickListener itemClickListener;

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view =
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_property, null);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ViewHolder mViewHolder = (ViewHolder) holder;
    mViewHolder.bindView(position);
  }

  @Override public int getItemCount() {
    return mPropertyTypes.size();
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  /**
   * An inner class, so each holder reads the adapter's list and listener fields directly.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.img_property)
    ImageView imgProperty;
    @Bind(R.id.tv_property)
    TextView tvProperty;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // The listener is attached once per holder; getLayoutPosition at click time gives the
      // holder's current position, so it stays right after the holder is rebound to another item.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onItemClick(v, getLayoutPosition());
          }
        }
      });
    }

    public void bindView(int position) {
      LoginBeanPropertyTypes mLoginBeanPropertyTypes = mPropertyTypes.get(position);
      // A String switch throws NullPointerException if getName returns null.
      switch (mLoginBeanPropertyTypes.getName()) {
        case "住宅":
          // A set clickFlag picks the _h icon and the #32B9FD text color, a cleared one the _n
          // icon and black; every case below follows the same rule.
          if (mLoginBeanPropertyTypes.isClickFlag()) {
            imgProperty.setImageResource(R.drawable.icon_residential_h);
            tvProperty.setTextColor(Color.parseColor("#32B9FD"));
          } else {
            imgProperty.setImageResource(R.drawable.icon_residential_n);
            tvProperty.setTextColor(Color.parseColor("#000000"));
          }
          break;
        case "办公":
          if (mLoginBeanPropertyTypes.isClickFlag()) {
            imgProperty.setImageResource(R.drawable.icon_official_h);
            tvProperty.setTextColor(Color.parseColor("#32B9FD"));
          } else {
            imgProperty.setImageResource(R.drawable.icon_official_n);
            tvProperty.setTextColor(Color.parseColor("#000000"));
          }
          break;
        case "商铺":
          if (mLoginBeanPropertyTypes.isClickFlag()) {
            imgProperty.setImageResource(R.drawable.icon_business_h);
            tvProperty.setTextColor(Color.parseColor("#32B9FD"));
          } else {
            imgProperty.setImageResource(R.drawable.icon_business_n);
            tvProperty.setTextColor(Color.parseColor("#000000"));
          }
          break;
        case "工业":
          if (mLoginBeanPropertyTypes.isClickFlag()) {
            imgProperty.setImageResource(R.drawable.icon_industry_h);
            tvProperty.setTextColor(Color.parseColor("#32B9FD"));
          } else {
            imgProperty.setImageResource(R.drawable.icon_industry_n);
            tvProperty.setTextColor(Color.parseColor("#000000"));
          }
          break;
        case "土地":
          if (mLoginBeanPropertyTypes.isClickFlag()) {
            imgProperty.setImageResource(R.drawable.icon_land_h);
            tvProperty.setTextColor(Color.parseColor("#32B9FD"));
          } else {
            imgProperty.setImageResource(R.drawable.icon_land_n);
            tvProperty.setTextColor(Color.parseColor("#000000"));
          }
          break;
        // This last case reuses the same two drawables as the first case.
        case "综合":
          if (mLoginBeanPropertyTypes.isClickFlag()) {
            imgProperty.setImageResource(R.drawable.icon_residential_h);
            tvProperty.setTextColor(Color.parseColor("#32B9FD"));
          } else {
            imgProperty.setImageResource(R.drawable.icon_residential_n);
            tvProperty.setTextColor(Color.parseColor("#000000"));
          }
          break;
      }
      // The name text is set in every case, including names matched by none of the cases, which
      // leave the icon and color unchanged.
      tvProperty.setText(mLoginBeanPropertyTypes.getName());
    }
  }
}
