/*
 * Multi-select picker for one advanced search option. The option at the index passed as position
 * in SystemInquiryActivity.advanceOptions supplies the rows and the heading, names passed in the
 * array extra start checked, and taps toggle rows. Two structures carry the choice: flag holds a
 * Boolean per row that the adapter reads to show the check image, and list3 holds the chosen
 * names, trimmed. Pressing complete returns list3 as valuelist together with the option index
 * under result code 2; back and return finish without setting a result.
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

public class ChekboxActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent with setResult only from the complete button.
     */
    public static final int REUSULT_CODE = 2;
    private ImageView iv_back;
    private TextView tv_return;
    private ListView listmodfication;
    private ChekboxAdapter adapter;
    /**
     * Names of checked rows, trimmed; taps never add a name already present. This list is what
     * gets returned.
     */
    private final ArrayList<String> list3 = new ArrayList<>();
    private TextView resume;
    private TextView tv_complete;
    int selectedPosition = 0;

    /**
     * The adapter reads flag.get(i) as the checked state of row i.
     */
    List<Boolean> flag = new ArrayList<>();
    public List<DataSource> list1 = new ArrayList<>();

    @Override
    public void init() {
        setContentView(R.layout.activity_chekbox);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        listmodfication = (ListView) findViewById(R.id.listmodfication);
        resume = (TextView) findViewById(R.id.resume);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        adapter = new ChekboxAdapter(this);

        // Falls back to 100 when no position extra is given, and advanceOptions must then have an
        // entry at that index.
        selectedPosition = getIntent().getIntExtra("position", 100);
        list1.addAll(SystemInquiryActivity.advanceOptions.get(selectedPosition).getDataSource());
        resume.setText(SystemInquiryActivity.advanceOptions.get(selectedPosition).getName());
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("array");
        // Preselection compares each row's name with each passed name, trimmed. A match records
        // true and adds the name to list3; a null row name records false.
        if (getIntent().getStringArrayListExtra("array") != null) {
            for (int i = 0; i < list1.size(); i++) {
                for (int j = 0; j < stringArrayListExtra.size(); j++) {
                    if (list1.get(i).getName()==null){
                        flag.add(i, false);
                        break;
                    }else if (list1.get(i).getName().toString().equals(stringArrayListExtra.get(j).trim())) {
                        flag.add(i, true);
                        list3.add(stringArrayListExtra.get(j).trim());
                        break;
                    } else {
                        flag.add(i, false);
                    }

                }
            }
            // With an empty array the inner loop never runs, so nothing was added above and every
            // row is filled in as unchecked here.
            if (stringArrayListExtra.size() == 0) {
                for (int i = 0; i < list1.size(); i++) {
                    flag.add(i, false);
                }
            }
        } else {
            for (int i = 0; i < list1.size(); i++) {
                flag.add(i, false);
            }
        }


        listmodfication.setAdapter(adapter);
        listmodfication.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String name = "";
                // An item whose name is null is tracked under an empty name.
                if (list1.get(position).getName() != null) {
                    name = list1.get(position).getName().trim();
                }

                // Unchecking removes the first equal name from list3; checking adds the name only
                // when it is not already there.
                if (flag.get(position)) {
                    flag.set(position, false);
                    for (int i = 0; i < list3.size(); i++) {
                        if (name.equals(list3.get(i))) {
                            list3.remove(i);
                            break;
                        }
                    }

                } else {
                    if (!list3.contains(name)) {
                        list3.add(name.trim());
                    }
                    flag.set(position, true);

                }
                // Redraws the list so the check image follows the new flag.
                adapter.notifyDataSetChanged();
            }
        });


    }

    class ChekboxAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        public ChekboxAdapter(Context context) {
            inflater = LayoutInflater.from(context);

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view gets a holder that tags itself onto the view, and
            // reused views fetch it back with getTag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.modification_item, null);
                new ViewHoder(convertView);
            }
            ViewHoder holder = (ViewHoder) convertView.getTag();
            holder.man_name.setText(list1.get(position).getName());
            // With no flags at all, the check image keeps whatever visibility the inflated or
            // recycled view already had.
            if (flag.size() != 0) {
                if (flag.get(position)) {
                    holder.man_value.setVisibility(View.VISIBLE);
                } else {
                    holder.man_value.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }

    class ViewHoder {
        TextView man_name;
        LinearLayout lay_man;
        ImageView man_value;

        public ViewHoder(View view) {
            this.man_name = (TextView) view.findViewById(R.id.man_name);
            this.lay_man = (LinearLayout) view.findViewById(R.id.lay_man);
            this.man_value = (ImageView) view.findViewById(R.id.man_value);
            // Tagging here is what lets getView retrieve the holder; the adapter never calls
            // setTag itself.
            view.setTag(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_return:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_complete:
                Intent intent = new Intent();
                // The option index is returned alongside the names.
                intent.putStringArrayListExtra("valuelist", list3);
                intent.putExtra("position", selectedPosition);
                setResult(REUSULT_CODE, intent);
                finish();
                break;
            default:
                break;

        }
    }


}
