/*
 * Shows the property entries from the static SystemInquiryActivity.pdlist as a single-choice list
 * and returns the chosen entry's value. flag holds one selected marker per entry, and index holds
 * the selected position. init marks the entry whose value equals the "Id" extra, and a row tap
 * moves the mark. The adapter shows a check image only on the marked row. The complete button
 * returns the value at index with result code PROPERTY.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.javabean.PropertyDataSource;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.helper.StringUtil;

/**
 * 物业管理公司
 */
public class PropertyDataSourceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_return;
    private TextView resume;
    private TextView tv_complete;
    private PropertyDataSourceAdapter adapter;
    private ListView listmodfication;
    /**
     * Kept parallel to all: flag.get(i) is true only for the selected row.
     */
    private final List<Boolean> flag = new ArrayList<>();
    /**
     * Defaults to 0, so when no entry matches the "Id" extra, complete returns the first entry.
     */
    private int index;
    private final List<PropertyDataSource> all = new ArrayList<>();
    /**
     * The result code the caller checks for.
     */
    public static final int PROPERTY = 3;
    private String Id = "";
    /**
     * Counts getView calls for the log line.
     */
    int i = 1;

    @Override
    public void init() {
        setContentView(R.layout.activity_property_data_source);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        resume = (TextView) findViewById(R.id.resume);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        listmodfication = (ListView) findViewById(R.id.listmodfication);
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);


        String tenementname = getIntent().getStringExtra("tenementname");

        if (getIntent().getStringExtra("Id") != null) {
            Id = getIntent().getStringExtra("Id");
        }

        // The static list is copied once here, so later changes to it are not shown.
        all.addAll(SystemInquiryActivity.pdlist);
        for (int i = 0; i < all.size(); i++) {
            // Compares Id with each value's toString; a blank Id marks no row.
            if (!StringUtil.isBlank(Id) && Id.equals(all.get(i).getValue().toString())) {
                flag.add(i, true);
                index = i;
            } else {
                flag.add(i, false);
            }
        }
        adapter = new PropertyDataSourceAdapter();
        listmodfication.setAdapter(adapter);
        listener();
    }

    public void listener() {
        listmodfication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                index = i;
                // Clears every mark and then sets the tapped one, keeping exactly one row
                // selected.
                for (int j = 0; j < all.size(); j++) {
                    flag.set(j, false);
                }
                if(!flag.get(i)) {
                    flag.set(i, true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_complete:
                try {
                    // With an empty list nothing is returned and the screen stays open.
                    if(all.size() != 0 ){
                        Intent it = new Intent();
                        it.putExtra("Property", all.get(index).getValue().toString());
                        setResult(PROPERTY, it);
                        finish();
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    class PropertyDataSourceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return all.size();
        }

        @Override
        public Object getItem(int position) {
            return all.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view gets a ViewHoder stored as its tag, and reused views
            // keep theirs.
            if (convertView == null) {
                convertView = View.inflate(PropertyDataSourceActivity.this, R.layout.modification_item, null);
                new ViewHoder(convertView);
            }
            ViewHoder tag = (ViewHoder) convertView.getTag();
            Log.i("===", "---i___" + i);
            i++;
            tag.man_name.setText(all.get(position).getName());
            if (flag.size() != 0) {

                // Visibility is set both ways because a recycled row may carry the state of
                // another position.
                if (flag.get(position)) {
                    tag.man_value.setVisibility(View.VISIBLE);
                } else {
                    tag.man_value.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    class ViewHoder {
        TextView man_name;
        LinearLayout lay_man;
        ImageView man_value;

        /**
         * Stores itself as the view's tag so getView can fetch it.
         */
        public ViewHoder (View convertView){
            man_name = (TextView) convertView.findViewById(R.id.man_name);
            lay_man = (LinearLayout) convertView.findViewById(R.id.lay_man);
            man_value = (ImageView) convertView.findViewById(R.id.man_value);
            convertView.setTag(this);
        }
    }
}
