/*
 * Confirmation screen shown after a submission. The "complete" intent extra picks the title and
 * notice text. Back closes the screen and posts a RefreshInvoicesEvent on the default EventBus,
 * while submit returns to HomeActivity.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.event.RefreshInvoicesEvent;

import org.greenrobot.eventbus.EventBus;

public class EasyInquiryCompletedActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_complete_alert;

	@Override
	public void init() {
		setContentView(R.layout.activity_easy_inquiry_completed);
		tv_title = (TextView) findViewById(com.lzy.imagepicker.R.id.title);
		tv_complete_alert = (TextView) findViewById(R.id.tv_complete_alert);
		// 10 and 20 are the only handled values; a missing extra, read as 0, or any other value
		// keeps the text defined in the layout.
		int ci = getIntent().getIntExtra("complete", 0);
		switch (ci) {
			case 10:
				tv_title.setText("出具询价单");
				tv_complete_alert.setText("您的委托已提交，可通过“询价单”列表跟踪项目后续进度。");
				break;
			case 20:
				tv_title.setText("委托估价报告");
				tv_complete_alert.setText("您的委托已提交，可通过“估价报告”列表跟踪项目后续进度。");
				break;
		}
	}

	public void easyinquirycompleted(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			EventBus.getDefault().post(new RefreshInvoicesEvent(true));// 发出出具广播去刷新询价单列表
			break;
		case R.id.submit:
			Intent intent = new Intent(EasyInquiryCompletedActivity.this,
					HomeActivity.class);
			// CLEAR_TOP removes every activity above an existing HomeActivity in the task, this
			// screen included, instead of stacking a new home screen on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index", 200);
			startActivity(intent);
			break;
		}
	}
}
