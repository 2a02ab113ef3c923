/*
 * ButterKnife.bind in the constructor fills tvTitle from itemView, so render can set the header
 * text straight away.
 */
package com.torretro.vissapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.luck.picture.lib.R;

/** ViewHolder for a header item showing a title. */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

  @Bind(R.id.tv_title)
  TextView tvTitle;

  public HeaderViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void render(String text) {
    tvTitle.setText(text);
  }
}
