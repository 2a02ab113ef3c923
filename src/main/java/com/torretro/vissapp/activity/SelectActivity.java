/*
 * Shows one advanced option from SystemInquiryActivity.advanceOptions as a single-choice list and
 * returns the chosen value to the caller. init reads the option index from the "position" extra,
 * copies that option's data sources into list1, and builds flag, a list of Booleans that runs
 * parallel to list1 and marks the selected row. Row taps rewrite flag and value, then refresh
 * SelectAdapter, which shows the check image only on flagged rows. The complete button returns
 * value and the index with RESULT_CODE; the back and return views finish without setting a result.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

/**
 * 高级选项的单选界面
 * 选中一个可选项后，点击完成把选中的值和选项序号返回
 */
public class SelectActivity extends BaseActivity implements View.OnClickListener {
    // 返回选择内容时使用的ResultCode
    public static final int RESULT_CODE = 1;
    // 用户左上角按钮
    private ImageView iv_back;
    // 提交按钮
    private TextView tv_complete;
    // 选项名称和返回按钮
    private TextView tv_return, resume;
    // 可选项展示的ListView
    private ListView listmodfication;
    // listItem的适配器
    private SelectAdapter adapter;
    // 用于记录传递进的Selection是哪一个，index是选项在列表浏览框中的序号，
    int selectedIndex = 0;
    // 选择后的用于显示的结果
    Object currentValue;
    // 用于标记当前选中位置的标记序列
    private final List<Boolean> flag = new ArrayList<Boolean>();
    //传递过来的所有选项
    public List<DataSource> list1 = new ArrayList<>();
    //传递过来的被选中选项
    public String value = "";

    //进行数据初始化，填写控件默认值
    @Override
    public void init() {
        setContentView(R.layout.activity_select);
        initView();
        adapter = new SelectAdapter(this);
        listmodfication.setAdapter(adapter);
        // The index selects the entry of SystemInquiryActivity.advanceOptions that every later
        // lookup in init uses, so it must be a valid index into that list.
        selectedIndex = getIntent().getIntExtra("position", 100);
        Log.i("---", "a-->" + selectedIndex);

        //得到选项值列表
        list1.addAll(SystemInquiryActivity.advanceOptions.get(selectedIndex).getDataSource());
        //得到当前被选中的选项
        currentValue = SystemInquiryActivity.advanceOptions.get(selectedIndex).getValue();
        //根据当前是否有被选中的选项初始化标记序列
        if (currentValue != null) {
            // Comparing as strings lets a stored value match an option value of another type that
            // has the same text.
            currentValue = SystemInquiryActivity.advanceOptions.get(selectedIndex).getValue().toString();
            //此时遍历可选对象的每个元素，匹配己有的对象
            for (int i = 0; i < SystemInquiryActivity.advanceOptions.get(selectedIndex).getDataSource().size(); i++) {
                // Every option whose value text equals the current value is flagged. If several
                // match, each shows as checked and value keeps the text of the last match. flag
                // ends with one entry per option, in list1 order.
                if (currentValue.equals(((DataSource) SystemInquiryActivity.advanceOptions.get(selectedIndex).getDataSource().get(i)).getValue().toString())) {//在此处找到了选择的值
                    flag.add(i, true);
                    value = currentValue.toString();
                } else flag.add(i, false);
            }
        } else {
            //没有值，所有选项都是false，取默认值
            for (int i = 0; i < SystemInquiryActivity.advanceOptions.get(selectedIndex).getDataSource().size(); i++) {
                flag.add(i, false);
            }
            // With no stored value, value stays empty, so pressing complete without a tap returns
            // an empty string.
            currentValue = "";
        }

        //设置选项的属性名-比如生活方式、
        resume.setText(SystemInquiryActivity.advanceOptions.get(selectedIndex).getName());
        // The adapter was attached before flag was filled, but it reads flag only when drawing, so
        // the rows still show the initial marks.
        listmodfication.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    if (flag.size() != 0) {
                        // Tapping the row that is already checked acts as a toggle: all rows are
                        // cleared and the result becomes empty. Tapping any other row clears all
                        // marks and then checks only that row, so after a tap at most one row is
                        // checked.
                        if (flag.get(position)) {
                            for (int j = 0; j < flag.size(); j++) {
                                flag.set(j, false);
                            }
                            value = "";
                        } else {
                            for (int j = 0; j < flag.size(); j++) {
                                flag.set(j, false);
                            }
                            // value starts as the option marked on entry and changes on a tap.
                            // Pressing complete without tapping returns that marked option.
                            value = list1.get(position).getValue().toString();
                            flag.set(position, true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Binds the header views and routes their clicks to onClick; it must run after setContentView
     * so that findViewById can find them.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        listmodfication = (ListView) findViewById(R.id.listmodfication);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        //显示属性名称，选择的可选项展示
        resume = (TextView) findViewById(R.id.resume);
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    //根据控件的不同ID进行不同的业务处理逻辑
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            // The caller gets the option index back under "position", so it can tell which
            // advanced option the "selectname" value belongs to.
            case R.id.tv_complete:
                Intent intent = new Intent();
                // 需要传出的
                intent.putExtra("selectname", value);
                intent.putExtra("position", selectedIndex);
                setResult(RESULT_CODE, intent);
                finish();
        }
    }

    /**
     * 结果适配器
     */
    class SelectAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;

        public SelectAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count comes from list1, the same source flag was built from, so
            // flag.get(position) stays in range.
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
            try {
                ViewHoder viewHoder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.modification_item, null);
                    viewHoder = new ViewHoder(convertView);
                }
                // The ViewHoder constructor sets the tag, so the tag is present both on newly
                // inflated rows and on recycled ones.
                viewHoder = (ViewHoder) convertView.getTag();
                viewHoder.man_name.setText(list1.get(position).getName());
                //根据标记序列显示选择标记
                if (flag.size() != 0) {
                    if (flag.get(position)) {
                        viewHoder.man_value.setVisibility(View.VISIBLE);
                    } else {
                        viewHoder.man_value.setVisibility(View.GONE);
                    }
                }
                return convertView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Holds a row's child views and stores itself as the row view's tag, so getView does not
     * repeat the findViewById calls.
     */
    class ViewHoder {
        TextView man_name;
        LinearLayout lay_man;
        ImageView man_value;

        public ViewHoder(View v) {
            man_name = (TextView) v.findViewById(R.id.man_name);
            lay_man = (LinearLayout) v.findViewById(R.id.lay_man);
            man_value = (ImageView) v.findViewById(R.id.man_value);
            v.setTag(this);
        }
    }
}
