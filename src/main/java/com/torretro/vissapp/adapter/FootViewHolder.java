/*
 * Wraps a footer row view as a RecyclerView holder with no bound fields.
 */
package com.torretro.vissapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FootViewHolder extends RecyclerView.ViewHolder {
    public FootViewHolder(View itemView) {
        super(itemView);
    }
}
