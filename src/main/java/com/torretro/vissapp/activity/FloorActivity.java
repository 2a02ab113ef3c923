/*
 * Lets the user pick one or two floors from a list and returns them as a range to the calling
 * screen. init fills list1 with floor rows, either taken from the selected entry of
 * SystemInquiryActivity.basicOptions or generated from a [start, end] JSON range passed in the
 * intent, and keeps flag as one Boolean per row. Taps alternate between two selection slots,
 * value1 and value2, whose rows get a check mark. The floor-count panel can replace all positive
 * rows with 1..N. Completing writes list1 back to basicOptions, stores a min/max floor on
 * SystemInquiryActivity.ib and returns the range with result code 3.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;
import com.torretro.vissapp.javabean.Codens;
import com.torretro.vissapp.javabean.DataSource;

import java.util.ArrayList;
import java.util.List;

public class FloorActivity extends BaseActivity implements OnClickListener {

	private FloorActivityAdapter adapter;
	private ImageView iv_back;
	private TextView tv_return;
	private ListView listmodfication;
	private TextView tv_complete;
	private TextView resume;
	private EditText fi_et;
	private Button fi_btn;
	private LinearLayout llModifyFloorNum; // 计算总楼层
	private RelativeLayout fi_re;
	private LinearLayout fi_li;
	/**
	 * Index into SystemInquiryActivity.basicOptions, taken from the "position" extra and sent back
	 * with the result.
	 */
	private int indexsize=-1;
	/**
	 * Check-mark state per row. It must stay the same length as list1, because getView and the tap
	 * handler both index it by row position.
	 */
	private final List<Boolean> flag = new ArrayList<>();
	private final List<DataSource> list1 = new ArrayList<>();
	private final List<Codens> list2 = new ArrayList<>();
	/**
	 * Row positions of the two picked floors; -1 means the slot is empty.
	 */
	private int value1 = -1;
	private int value2 = -1;
	/**
	 * Chooses which slot the next tap fills: false fills value1, true fills value2.
	 */
	private boolean which = false;
	/**
	 * Result code passed to setResult when a floor range is returned.
	 */
	public static final int ZSPRESULT_CODE=3;
	
	@Override
	public void init() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_floor);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_return = (TextView) findViewById(R.id.tv_return);
		listmodfication = (ListView) findViewById(R.id.listmodfication);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		resume = (TextView) findViewById(R.id.resume);
		iv_back.setOnClickListener(this);
		tv_return.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		Intent intent=getIntent();
		// The default of 100 applies when the extra is missing, and the value is used directly as
		// an index into basicOptions.
		indexsize = intent.getIntExtra("position", 100);
		Log.i("===", "isdex---"+indexsize);
		System.out.println(indexsize);
		// list1 is a separate list holding the option's rows, so removals here leave the option's
		// own list alone until completion sets it.
		list1.addAll(SystemInquiryActivity.basicOptions.get(indexsize).getDataSource());
		list2.add(SystemInquiryActivity.basicOptions.get(indexsize));
		
		String values =	getIntent().getStringExtra("value");
		// 读取传入的楼层范围
		int start = -1;
		int end = -1;
		// The extra is a JSON array such as [0,20]. A start of 0 is treated as 1, giving the label
		// 楼层1~20.
		if (values != null) {
			JSONArray floor = JSONArray.parseArray(getIntent().getStringExtra(
					"value"));
			start = floor.getIntValue(0);
			end = floor.getIntValue(1);
			if(start==0){
				start=1;
			}
			resume.setText("楼层" + start + "~" + end);
		}

		// list1 为空时按楼层范围自行生成
		if (list1.size() == 0) {
			// Each row uses i as both name and value, so [3,5] gives rows 3, 4 and 5. With no
			// value extra, start and end stay -1 and one row named "-1" is made.
			for (int i = start; i <= end; i++) {
				list1.add(new DataSource(i + "", i, "", "", ""));
			}
		}
		
		// flag starts all false, so no row is checked on entry.
		for (int i = 0; i < list1.size(); i++) {
			flag.add(i, false);
		}

		fi_li = (LinearLayout) findViewById(R.id.fi_li);
		fi_re = (RelativeLayout) findViewById(R.id.fi_re);
		fi_et = (EditText) findViewById(R.id.fi_et);
		fi_btn = (Button) findViewById(R.id.fi_btn);

		// 图片上的监听事件 --计算总楼层
		llModifyFloorNum = (LinearLayout) findViewById(R.id.ll_modify_floor_num);
		// Swaps the header panel for the floor-count input panel; a valid entry in fi_btn swaps
		// them back.
		llModifyFloorNum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				fi_re.setVisibility(View.GONE);
				fi_li.setVisibility(View.VISIBLE);
			}
		});

		// 输入一个楼层, 然后这些楼层都为计算总楼层
		fi_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String maxfloor = fi_et.getText().toString().trim();
				// The label is updated before validation, so it shows the typed text even when the
				// input is rejected.
				resume.setText("楼层1~"+ maxfloor);
				if (maxfloor.length() == 0) {
					toast("请输入正确的总楼层");
				} else {
					int end;
					try {
						end = Integer.parseInt(maxfloor);
					} catch (NumberFormatException e) {
						toast("请输入正确的总楼层");
						return;
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(listmodfication.getWindowToken(), 0);

					fi_li.setVisibility(View.GONE);
					fi_re.setVisibility(View.VISIBLE);
					fi_et.setText("");
					// Empty input and non-numeric text such as "5a" are both rejected above.
					// Walks backwards so each removal doesn't shift rows not yet checked. Only
					// values above 0 are dropped, so rows with 0 or negative values stay ahead of
					// the new 1..end rows.
					for (int i = list1.size()-1; i > -1 ; i--) {
						if(Integer.parseInt(list1.get(i).getValue().toString())>0){
							list1.remove(i);
						}
					}
					
					// Appends rows 1..end, so input 12 adds 12 rows; 0 or a negative number adds
					// none.
					for (int i = 1; i < end + 1; i++) {
						list1.add(new DataSource(i + "", i, "", "", ""));
					}

					// flag is rebuilt to match the new list1 length and both slots are cleared,
					// because old positions may now point at removed or shifted rows.
					flag.clear();

					for (int i = 0; i < list1.size(); i++) {
						flag.add(false);
					}
					value1 = -1;
					value2 = -1;

					adapter.notifyDataSetChanged();
				}
			}
		});

		adapter = new FloorActivityAdapter();

		listmodfication.setAdapter(adapter);

		listener();
	}

	// 点击列表楼层的
	public void listener() {

		listmodfication.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View chendu, int index,
					long arg3) {
				// Taps fill the slots in turn: taps on rows 2, 5 and 7 give value1=2, then
				// value2=5, then value1=7 with value2 still 5. Tapping one row twice puts it in
				// both slots.
				if (which) {
					value2 = index;
					which = false;
				} else {
					value1 = index;
					which = true;
				}
				// All marks are cleared and only the rows held in the two slots are marked again,
				// so at most two rows show a check.
				for (int i = 0; i < list1.size(); i++) {
					flag.set(i, false);
				}

				if (value1 != -1) {
					flag.set(value1, true);
				}

				if (value2 != -1) {
					flag.set(value2, true);
				}
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {


			// 完成
			case R.id.tv_complete:
				if (value1 == -1 && value2 == -1) {
					toast("请选择楼层");
				} else {
					Intent intent = new Intent();
					String values = "";
					// When only one slot is filled, both ends use that row, so a single pick
					// returns a single floor.
					String timestart = list1.get(
							value1 == -1 ? value2 : value1).getValue()
							.toString();
					String timeend = list1.get(value2 == -1 ? value1 : value2)
							.getValue().toString();

					try {
						
						// Writes the possibly edited rows back to the option, so they are shown
						// when this screen opens again for the same position.
						SystemInquiryActivity.basicOptions.get(indexsize).setDataSource(list1);
						
						// Both bounds start at 0. minFloor stays 0 unless a value is negative, and
						// maxFloor stays 0 unless a value is positive; rows 1..10 give [0, 10].
						int maxFloor = 0;
						int minFloor = 0;
						
						
						for (int i = 0; i < list1.size(); i++) {
							if (maxFloor < Integer.parseInt(list1.get(i)
									.getValue().toString())) {
								maxFloor = Integer.parseInt(list1.get(i)
										.getValue().toString());
							}

							if (minFloor > Integer.parseInt(list1.get(i)
									.getValue().toString())) {
								minFloor = Integer.parseInt(list1.get(i)
										.getValue().toString());
							}
						}
				
						List<Integer> floor = new ArrayList<>();
						floor.add(minFloor);
						floor.add(maxFloor);
						SystemInquiryActivity.ib.getData().setTotalFloor(floor);

						// 按楼层数值从小到大拼接
						int timeintegerstart = Integer.compare(Integer.parseInt(timestart), Integer.parseInt(timeend));
						if (timeintegerstart < 0) {
							values = timestart + "-" + timeend;
						} else if (timeintegerstart > 0) {
							values = timeend + "-" + timestart;
						} else if (timeintegerstart == 0) {
							values = timestart;
						}
						intent.putExtra("value", values);
						intent.putExtra("position", indexsize);

						setResult(ZSPRESULT_CODE, intent);
						finish();
					} catch (Exception e) {

						// A row value that is not a number throws NumberFormatException in the
						// loop above; the screen then stays open and shows this toast.
						toast("信息有误");
					}

				}
				break;
			case R.id.tv_return:
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**
	 * Holds one row's views and sets itself as that view's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHoder {
		TextView man_name;
		LinearLayout lay_man;
		ImageView man_value;

		public ViewHoder(View textView) {
			man_name = (TextView) textView.findViewById(R.id.man_name);
			lay_man = (LinearLayout) textView.findViewById(R.id.lay_man);
			man_value = (ImageView) textView.findViewById(R.id.man_value);

			textView.setTag(this);
		}
	}

	/**
	 * Reads list1 and flag directly, so any change to either needs notifyDataSetChanged.
	 */
	class FloorActivityAdapter extends BaseAdapter {
		ViewHoder hoder;

		@Override
		public int getCount() {
			return list1.size();
		}

		@Override
		public Object getItem(int position) {
			return list1.get(position);
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup arg2) {

			if (convertView == null) {
				convertView = View.inflate(FloorActivity.this,
						R.layout.modification_item, null);
				new ViewHoder(convertView);
			}
			hoder = (ViewHoder) convertView.getTag();

			hoder.man_name.setText(list1.get(postion).getName());

			// The check image is shown only for rows whose flag is true.
			if (flag.size() != 0) {
				if (flag.get(postion)) {
					hoder.man_value.setVisibility(View.VISIBLE);
				} else {
					hoder.man_value.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

}
