/*
 * Shows a list of community entries, each with a name, an address, apartment and villa prices and
 * an image. Tapping a row's name area folds or unfolds its apartment and villa price panels. A
 * list of booleans, checked, runs parallel to the entries and holds each position's unfolded
 * state. getView restores a row's panels from checked, and the click listener writes the new state
 * back, so a recycled view shows the state of the position it now displays. The entry list is kept
 * by reference, not copied.
 */
package com.torretro.vissapp.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.CommunityActivity;
import com.torretro.vissapp.javabean.Community_List;
import com.torretro.vissapp.util.AsyncImageLoader;
import com.torretro.vissapp.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityListAdapter extends BaseAdapter {

    /**
     * The caller's own list, so entries the caller adds show up in getCount and getView.
     */
    private final List<Community_List> lists;
    private final ListView lv;
    /**
     * Used to build the row inflater and to load the fold arrow drawables.
     */
    private final CommunityActivity context;
    private final LayoutInflater inflater;
    private final AsyncImageLoader imageLoader;
    /**
     * Set in each getView call to the entry being bound, and read only within that call.
     */
    Community_List community_list;
    /**
     * One flag per position, true when that row's price panels are shown.
     */
    private final List<Boolean> checked = new ArrayList<>();

    public CommunityListAdapter(List<Community_List> lists, ListView lv,
                                CommunityActivity context) {
        super();
        this.lists = lists;
        this.lv = lv;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new AsyncImageLoader();

        Log.i("===", "size---" + lists.size());

        // Seeds one false flag for each entry present now; entries added later get their flags in
        // getView.
        for (int i = 0; i < lists.size(); i++) {
            checked.add(i, false);
        }

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The list grows after construction, so checked grows with it.
        while (checked.size() <= position) checked.add(false);
        if (convertView == null) {
            holder = new ViewHolder();
            new MyListener(position, holder);
            convertView = inflater.inflate(R.layout.community_list, null);

            // Each child is looked up once, when the row view is first inflated, and kept in the
            // holder so that reused rows skip findViewById.
            holder.iv_house = (ImageView) convertView
                    .findViewById(R.id.iv_house);
            holder.tv_region = (TextView) convertView
                    .findViewById(R.id.tv_community);
            holder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            holder.tv_riseprice = (TextView) convertView
                    .findViewById(R.id.tv_rise);
            holder.tv_village = (TextView) convertView
                    .findViewById(R.id.tv_house);
            holder.ll_name = (LinearLayout) convertView
                    .findViewById(R.id.ll_name);
            holder.iv_Expand = (ImageView) convertView
                    .findViewById(R.id.iv_Expand);
            holder.ll_apartment = (LinearLayout) convertView
                    .findViewById(R.id.ll_apartment);
            holder.ll_villa = (LinearLayout) convertView
                    .findViewById(R.id.ll_villa);
            holder.ll_top=(LinearLayout)convertView.findViewById(R.id.ll_top);

            holder.line=convertView.findViewById(R.id.line);


            holder.apartmentpricenow=(TextView)convertView.findViewById(R.id.apartmentpricenow);
            holder.apartmentpricerose=(TextView)convertView.findViewById(R.id.apartmentpricerose);
            holder.villapricerose=(TextView)convertView.findViewById(R.id.villapricerose);
            holder.villapricenow=(TextView)convertView.findViewById(R.id.villapricenow);
            convertView.setTag(holder);

        } else {
            // The tag set at inflation returns the same holder, so a reused row rebinds the same
            // child views.
            holder = (ViewHolder) convertView.getTag();
        }


            community_list = lists.get(position);

            holder.tv_village.setText(community_list.getCommunityName());
        String province=community_list.getProvinceName();
            String districts=community_list.getCountyName();
            String streets=community_list.getCommunityAddress();
            // Joins province, county and street with no separator; a null part shows as the text
            // null.
            holder.tv_region.setText(province+districts+streets);
            // The folded row shows the apartment price and rise; for example a price of 12000 and
            // a rise of 3.5 give ￥12000 and +3.5%.
            holder.tv_price.setText("￥"+community_list.getApartmentPriceNow());
            holder.tv_riseprice.setText("+"+community_list.getApartmentPriceRose()+"%");

            holder.apartmentpricenow.setText("￥"+community_list.getApartmentPriceNow());
            holder.apartmentpricerose.setText("+"+community_list.getApartmentPriceRose()+"%");

            holder.villapricerose.setText("+"+community_list.getVillaPriceRose()+"%");
            holder.villapricenow.setText("￥"+community_list.getVillaPriceNow());



            String img_url = community_list.getImgUrl();
            Log.d("===", "========" + img_url);
            // With no URL, the image is cleared.
            if (img_url != null && !img_url.equals("")) {
                ImageUtils.load(img_url, holder.iv_house);
            } else {
                // Without this, a recycled row would keep the picture of the entry it showed
                // before.
                holder.iv_house.setImageDrawable(null);
            }
       // Final copy so the anonymous listener can reach this row's holder.
       final ViewHolder vholder=holder;

        // The listener is replaced on each bind, so it acts on this row's holder. Its outcome
        // depends on this row's own fold state.
        holder.ll_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The new state is the opposite of what is shown now: a hidden villa panel means
                // this tap opens the row.
                boolean open = vholder.ll_villa.getVisibility() != View.VISIBLE;
                // Stores the state under the position captured at this bind, so scrolling the row
                // away and back restores it.
                checked.set(position, open);
                if (open){
                    // Unfolded uses icon_folda_h and shows both panels and the divider line.
                    // Folded uses icon_folda_n and hides them with GONE, so they take no space.
                    vholder.iv_Expand.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.icon_folda_h));
                    vholder.ll_villa.setVisibility(View.VISIBLE);
                    vholder.ll_apartment.setVisibility(View.VISIBLE);
                    vholder.line.setVisibility(View.VISIBLE);
                    Log.i("CommunityListAdapter", "position = " + view.getId());
                }else {
                    vholder.iv_Expand.setImageDrawable(context.getResources()
                            .getDrawable(R.drawable.icon_folda_n));
                    vholder.ll_villa.setVisibility(View.GONE);
                    vholder.ll_apartment.setVisibility(View.GONE);
                    vholder.line.setVisibility(View.GONE);
                    Log.i("CommunityListAdapter", "position = " + view.getId());
                }
            }
        });

        // Resets the fold state of a recycled row from checked.
        if (checked.get(position)) {
            holder.iv_Expand.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_folda_h));
            holder.ll_villa.setVisibility(View.VISIBLE);
            holder.ll_apartment.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.iv_Expand.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_folda_n));
            holder.ll_villa.setVisibility(View.GONE);
            holder.ll_apartment.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches one row's child views and is stored as that row view's tag.
     */
    private class ViewHolder {
        ImageView iv_house, iv_Expand;
        TextView tv_region, tv_price, tv_riseprice, tv_village,apartmentpricenow,apartmentpricerose
        ,villapricerose,villapricenow;
        LinearLayout ll_name, ll_apartment, ll_villa,ll_top;
        View line;
    }

    private class MyListener implements View.OnClickListener {
        int mPosition;
        ViewHolder mviewHolder;

        public MyListener(int inPosition, ViewHolder inviewHolder) {
            mPosition = inPosition;
            mviewHolder = inviewHolder;
        }

        public void onClick(View view) {
            Log.i("CommunityListAdapter", "position = " + mPosition);
            if (checked.get(mPosition)) {

                mviewHolder.iv_Expand.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_folda_h));
                mviewHolder.ll_villa.setVisibility(View.VISIBLE);
                mviewHolder.ll_apartment.setVisibility(View.VISIBLE);
                mviewHolder.line.setVisibility(View.VISIBLE);
                checked.set(mPosition, false);
            } else {

                mviewHolder.iv_Expand.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_folda_n));
                mviewHolder.ll_villa.setVisibility(View.GONE);
                mviewHolder.ll_apartment.setVisibility(View.GONE);
                mviewHolder.line.setVisibility(View.GONE);
                checked.set(mPosition, true);
            }

        }
    }
}
