/*
 * Lets the user pick one value from the option list of one entry in
 * SystemInquiryActivity.basicOptions and sends the pick back as an activity result. init uses the
 * "position" extra to choose the option, copies its data sources into list1, and builds flag, a
 * parallel list of check states, by comparing each source value with the option's current value.
 * ModificationAdapter shows a checkmark for each true flag. A row tap records value and checks
 * that row. "Complete" returns value and the position with result code RESULT_CODE.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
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
import com.torretro.vissapp.javabean.DataSource;

import java.util.ArrayList;
import java.util.List;

public class ModificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, man_value;
    private TextView tv_return, tv_complete, resume;
    public String value;
    private ListView listmodfication;
    /**
     * Check state per list1 row, matched by index; getView only uses it when it is non-empty.
     */
    private final List<Boolean> flag = new ArrayList<>();
    Object obj;
    private ModificationAdapter adapter;
    /**
     * Index into SystemInquiryActivity.basicOptions; it defaults to 100 when the Intent has no
     * "position" extra.
     */
    int indexsize = 0;
    public static final int RESULT_CODE = 1;
    public List<DataSource> list1 = new ArrayList<>();

    @Override
    public void init() {
        setContentView(R.layout.activity_modification);
        initView();
        adapter = new ModificationAdapter(this);
        listmodfication.setAdapter(adapter);
        indexsize = getIntent().getIntExtra("position", 100);
        // Guards against a missing list or an out-of-range index. In either case list1 stays
        // empty, and so does the list on screen.
        if (SystemInquiryActivity.basicOptions != null && indexsize < SystemInquiryActivity.basicOptions.size()) {
            list1.addAll(SystemInquiryActivity.basicOptions.get(indexsize).getDataSource());
            resume.setText(SystemInquiryActivity.basicOptions.get(indexsize).getName());
            // The current value is turned into a string so that it can be compared with each data
            // source value by text; a null value becomes "" and no flags are built.
            obj = SystemInquiryActivity.basicOptions.get(indexsize).getValue();
            if (obj != null) {
                obj = SystemInquiryActivity.basicOptions.get(indexsize).getValue().toString();
                // Builds one flag per data source. For example, with current value "2" and source
                // values "1", "2", "3", flag becomes false, true, false, so the second row starts
                // checked.
                for (int j = 0; j < SystemInquiryActivity.basicOptions.get(indexsize).getDataSource().size(); j++) {
                    if (obj.equals(SystemInquiryActivity.basicOptions.get(indexsize).getDataSource().get(j).getValue().toString())) {
                        flag.add(j, true);
                    } else {
                        flag.add(j, false);
                    }
                }
            } else {
                obj = "";
            }
        }
        listmodfication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list1 != null && list1.size() > 0) {
                    for (int i = 0; i < list1.size(); i++) {
                        flag.add(i, false);
                    }
                    adapter.notifyDataSetChanged();
                    // A row that is not yet checked becomes the selection: value is its data
                    // source value, and its checkmark is shown at once on the tapped row view.
                    if (!flag.get(position)) {
                        value = list1.get(position).getValue().toString();
                        man_value = (ImageView) view.findViewById(R.id.man_value);
                        man_value.setVisibility(View.VISIBLE);
                        flag.set(position, true);
                    }
                }
            }
        });
    }

    /**
     * Looks up the header and list views. Back, return and complete all go to onClick.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        listmodfication = (ListView) findViewById(R.id.listmodfication);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        resume = (TextView) findViewById(R.id.resume);
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            // Returns the chosen value under "selectname", together with the option index, so the
            // caller knows which option to update. value is still null if no row was tapped.
            case R.id.tv_complete:
                Intent intent = new Intent();
                intent.putExtra("selectname", value);
                intent.putExtra("position", indexsize);
                setResult(RESULT_CODE, intent);
                finish();
                break;
        }
    }

    /**
     * Adapter over list1 that shows each source's name and a checkmark taken from flag.
     */
    class ModificationAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ViewHoder hoder;
        Context context;

        /**
         * Only the inflater is kept; the context field is not assigned here.
         */
        public ModificationAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New rows are inflated only when there is no recycled view; the ViewHoder constructor
            // tags the view so getTag works in both cases.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.modification_item, null);
                hoder = new ViewHoder(convertView);
            }
            hoder = (ViewHoder) convertView.getTag();
            hoder.man_name.setText(list1.get(position).getName());
            if(flag.size()!=0) {
                // Sets the checkmark both ways, so a recycled row does not keep the previous row's
                // check.
                if (flag.get(position)) {
                    hoder.man_value.setVisibility(View.VISIBLE);
                } else {
                    hoder.man_value.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHoder {
            TextView man_name;
            LinearLayout lay_man;
            ImageView man_value;

            public ViewHoder(View view) {
                man_name = (TextView) view.findViewById(R.id.man_name);
                lay_man = (LinearLayout) view.findViewById(R.id.lay_man);
                man_value = (ImageView) view.findViewById(R.id.man_value);
                view.setTag(this);
            }
        }
    }

}
