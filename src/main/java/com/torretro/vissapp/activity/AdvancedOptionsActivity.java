/*
 * Shows a list of option entries copied from SystemInquiryActivity.advanceOptions, lets the user
 * edit each one in a separate screen chosen by its display type, and hands the results back as
 * field-name/value pairs. Tapping a row starts a text, single-select or multi-select editor with
 * startActivityForResult. onActivityResult writes the returned value into the matching Codens in
 * all and refreshes the adapter. The adapter's getView both draws a row and records that row's
 * post value in post_list, so the confirm button renders every row before copying post_list into
 * SystemInquiryActivity.postlist.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.javabean.Codens;
import com.torretro.vissapp.javabean.DataSource;
import com.torretro.vissapp.javabean.InquiryPostBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 高级选项
 */
public class AdvancedOptionsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code shared by the RadioBox/DDLToward and CheckBox editors; onActivityResult tells
     * them apart by result code 1 (single) or 2 (multiple).
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Request code for the TextBox editor.
     */
    private static final int REQUEST1 = 16;
    private AdvancedOptionsAdapter adapter;
    private ListView lv_list;// 列表
    private TextView tv_return;
    private ImageView iv_back;
    private TextView tv_gaoji;
    private TextView tv_assess;
    /**
     * One InquiryPostBean per field name, filled in as rows are rendered; this is what the confirm
     * button hands back.
     */
    private final List<InquiryPostBean> post_list = new ArrayList<>();
    public static String str;
    /**
     * Working list of options; addAll copies references, so setValue on these Codens changes the
     * same objects the source list holds.
     */
    private final List<Codens> all = new ArrayList<>();
    public ArrayList<String> stringArrayListExtra;
    private Codens s;
    public int posin;

    @Override
    public void init() {
        setContentView(R.layout.activity_advanced_options);
        all.addAll(SystemInquiryActivity.advanceOptions);
        lv_list = (ListView) this.findViewById(R.id.lv_list);
        tv_return = (TextView) this.findViewById(R.id.tv_return);
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_gaoji = (TextView) this.findViewById(R.id.tv_gaoji);
        tv_assess = (TextView) this.findViewById(R.id.tv_assess);
        tv_return.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_assess.setOnClickListener(this);
        inview();
        // The title extra picks the mode: only 高级选项 creates the adapter, so under 附加物业 the list
        // stays empty and adapter stays null.
        String title = getIntent().getStringExtra("tv_property_name");
        if (title.equalsIgnoreCase("高级选项")) {
            tv_gaoji.setText(title);
            adapter = new AdvancedOptionsAdapter();// 添加高级选项
            lv_list.setAdapter(adapter);
        } else if (title.equalsIgnoreCase("附加物业")) {
            tv_gaoji.setText(title);
        }
    }

    private void inview() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's display type picks the editor; a tap on any type other than the four
                // handled here does nothing.
                String display_type = all.get(position).getDisplayType();
                if (display_type.equalsIgnoreCase("TextBox")) {
                    try{
                        Intent intent1 = new Intent(AdvancedOptionsActivity.this, EditTextActvity.class);
                        intent1.putExtra("position", position - 1);
                        intent1.putExtra("name", all.get(position).getName());
                        // A null value is sent as an empty string, so the editor always receives
                        // text.
                        intent1.putExtra("value", all.get(position).getValue() == null ? "" : all.get(position).getValue().toString());
                        startActivityForResult(intent1, REQUEST1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (display_type.equalsIgnoreCase("RadioBox")
                        || display_type.equalsIgnoreCase("DDLToward")) {
                    Intent intent = new Intent(AdvancedOptionsActivity.this, SelectActivity.class);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_CODE);
                } else if (display_type.equalsIgnoreCase("CheckBox")) {

                    Intent intent1 = new Intent(AdvancedOptionsActivity.this, ChekboxActivity.class);
                    intent1.putExtra("position", position);
                    Object value = all.get(position).getValue();
                    // A CheckBox row with no value shows a toast and opens no editor.
                    if (value == null) {
                        Toast.makeText(AdvancedOptionsActivity.this, "数据为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A JSONArray value is turned into a list of trimmed strings because the extra
                    // must be an ArrayList<String>; an ArrayList is passed as it is, and any other
                    // type starts the editor with no array extra.
                    if (value instanceof JSONArray) {
                        ArrayList<String> valueList = new ArrayList<>();
                        JSONArray jsonArray = (JSONArray) value;
                        for (int i = 0; i < jsonArray.size(); i++) {
                            valueList.add(jsonArray.getString(i).trim());
                        }
                        intent1.putStringArrayListExtra("array", valueList);
                    }
                    if (value instanceof ArrayList) {
                        intent1.putStringArrayListExtra("array", (ArrayList<String>) value);
                    }
                    // Request code 1 equals REQUEST_CODE, so this result is handled in the same
                    // branch as the single-select editor.
                    startActivityForResult(intent1, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 0 is Activity.RESULT_CANCELED; a cancelled editor leaves every value
        // unchanged.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == REQUEST_CODE) {// 从下拉框返回的信息
            if (resultCode == 1) {
                // 单选结果
                str = data.getStringExtra("selectname");// 点击项的选项
                // The position extra names the row to update; it defaults to 1 when absent.
                posin = data.getIntExtra("position", 1);// 点击
                s = all.get(posin);
                s.setValue(str);
                // s is already the object stored at posin, so this set changes nothing;
                // notifyDataSetChanged re-renders the rows, which also refreshes post_list.
                all.set(posin, s);
                adapter.notifyDataSetChanged();
            } else if (resultCode == 2) {
                // 复选结果
                stringArrayListExtra = data.getStringArrayListExtra("valuelist");// 点击项的选项
                posin = data.getIntExtra("position", 1);// 点击
                s = all.get(posin);
                // A multi-select result stores the ArrayList itself, which getView later splits
                // back into items.
                s.setValue(stringArrayListExtra);
                all.set(posin, s);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST1) {
            String newvalue = data.getStringExtra("value");
            // The -1 default never reaches all.get, because the index is used only when the extra
            // is present.
            int position1 = data.getIntExtra("position", -1);
            if (data.hasExtra("position")) {
                // Undo the - 1 applied when the editor was opened. A missing position changes
                // nothing but still refreshes.
                Codens c = all.get(position1 + 1);
                c.setValue(newvalue);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_assess:
                // Rendering every row with a null convertView makes getView rebuild each row's
                // post entry, so post_list covers all rows, not just those scrolled into view.
                if (adapter != null) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        adapter.getView(i, null, lv_list);
                    }
                }
                // The shared list is replaced rather than merged; when there is no adapter it ends
                // up empty.
                SystemInquiryActivity.postlist.clear();
                SystemInquiryActivity.postlist.addAll(post_list);
                finish();
                break;
        }
    }

    /**
     * Adapter over all; as a side effect, getView writes each row's post value into post_list.
     */
    class AdvancedOptionsAdapter extends BaseAdapter {
        ViewHoder hoder;
        String type;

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
            if (convertView == null) {
                convertView = View.inflate(AdvancedOptionsActivity.this, R.layout.enquiry_item, null);
                // The constructor stores itself as the view's tag, which the next line reads back.
                new ViewHoder(convertView);
            }
            hoder = (ViewHoder) convertView.getTag();
            Codens codens = all.get(position);
            String s1 = codens.getName();
            hoder.tv_name.setText(s1);
            // The raw value is the default text; the branches below replace it when a DataSource
            // name matches.
            hoder.tv_value.setText(codens.getValue() + "");
            Object postValue = codens.getValue();
            type = codens.getDisplayType();
            Object value = codens.getValue();
            List<DataSource> DataSource = new ArrayList<>();
            DataSource.addAll(codens.getDataSource());
            if (value == null) {
                hoder.tv_value.setText("");

            } else if (value instanceof String) {
                String strValue = value.toString();
                if (strValue.equals("")) {
                    hoder.tv_value.setText(strValue);
                } else {
                    // For a single value, the first DataSource entry whose value equals the string
                    // supplies the shown and posted name. For example, "2" with entries (1, A) and
                    // (2, B) shows and posts B. A null-valued entry shows the raw string, and if
                    // nothing matches the raw text set above stays.
                    for (int i = 0; i < DataSource.size(); i++) {
                        if (DataSource.get(i).getValue() != null) {
                            if (strValue.equals(DataSource.get(i).getValue().toString())) {
                                hoder.tv_value.setText(DataSource.get(i).getName());
                                postValue = DataSource.get(i).getName();
                                break;
                            }
                        } else {
                            hoder.tv_value.setText(strValue);
                        }
                    }
                }
            } else if (value != null) {// 如果值不为空
                String string2 = "";
                String strValue = value.toString();
                // Strips the surrounding brackets: an ArrayList of "1" and "3" prints as [1, 3]
                // and becomes "1, 3"; text of length 0 or 1 becomes empty.
                if (strValue.length() > 1) {
                    strValue = strValue.substring(1, strValue.length() - 1);
                    strValue = strValue.trim();
                } else {
                    strValue = "";
                }
                // Splitting "1, 3" gives "1" and " 3"; each item is trimmed before it is compared
                // below.
                String[] values = strValue.split(",");
                List<String> stringList = Arrays.asList(values);
                String[] postvalues = new String[stringList.size()];
                for (int i = 0; i < stringList.size(); i++) {
                    for (int j = 0; j < DataSource.size(); j++) {
                        if (stringList.get(i) != null && DataSource.get(j).getValue() != null) {
                            String mm = stringList.get(i).trim();
                            // Removes the quotes around an item, because a JSON array's text form
                            // quotes its strings.
                            if (mm.startsWith("\"") && mm.endsWith("\"")) {
                                mm = mm.substring(1, mm.length() - 1);
                            }
                            if (mm.equals(DataSource.get(j).getValue().toString())) {
                                // Matched names are joined with no separator, so 1 -> A and 3 -> B
                                // shows AB, while postvalues keeps them as separate entries; an
                                // unmatched item leaves a null slot in postvalues.
                                string2 = string2 + DataSource.get(j).getName();
                                postvalues[i] = DataSource.get(j).getName();
                            }
                        }
                    }
                }

                if (string2 != null & !string2.equals("")) {// 如果选项遍历完成后不为空
                    hoder.tv_value.setText(string2.trim());
                    postValue = postvalues;
                } else {// 无选项对应的value
                    // When no item matched, the raw items are shown joined by commas and posted as
                    // an array, for example "1,3" and {"1","3"}; an empty list gives "" and an
                    // array holding one empty string.
                    String values1 = "";
                    for (int i = 0; i < values.length; i++) {
                        values1 += values[i].trim() + ",";
                    }
                    values1 = values1.substring(0, values1.length() - 1);
                    values1 = values1.trim();
                    hoder.tv_value.setText(values1);
                    postValue = values1.split(",");
                }
            }

            String FieldName = codens.getFieldName();
            // For "Others" the raw value is posted instead of mapped names.
            if (FieldName.equals("Others")) {
                postValue = codens.getValue();
            }

            InquiryPostBean fanshanAlpha = new InquiryPostBean(FieldName, postValue);

            // Drops the earlier entry for this field before appending, which keeps one entry per
            // field name; a re-rendered field moves to the end of the list.
            for (int i = 0; i < post_list.size(); i++) {
                if (post_list.get(i).getFieldName().equals(FieldName)) {
                    post_list.remove(i);
                    break;
                }
            }
            post_list.add(fanshanAlpha);

            return convertView;
        }

        /**
         * Holds a row's views; it is built once per inflated row and reused through the view tag.
         */
        class ViewHoder {
            TextView tv_value;
            TextView tv_name;
            ImageView iv_name;

            public ViewHoder(View view) {
                tv_value = (TextView) view.findViewById(R.id.tv_value);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                iv_name = (ImageView) view.findViewById(R.id.iv_name);

                view.setTag(this);
            }
        }

    }

}
