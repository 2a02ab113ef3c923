/*
 * Form screen whose buttons close it, open the attachment list, open the completion screen, or
 * pick a date through the VissUtils dialog and show it in tv_date.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.listener.VissDatePicker;
import com.torretro.vissapp.util.VissUtils;

public class DetailsInquiryActivity extends BaseActivity {

    private TextView tv_date;
    @Override
    public void init() {
        setContentView(R.layout.activity_easy_inquiry);
        tv_date=(TextView)findViewById(R.id.tv_date);
    }

    public void easyinquiry(View view) {
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.upload:
            // Starts AnnexListActivity without an "Id" extra, so that activity keeps its Id field
            // unset.
            startActivity(new Intent(DetailsInquiryActivity.this,AnnexListActivity.class));
            break;
        case R.id.submit:
            startActivity(new Intent(DetailsInquiryActivity.this,EasyInquiryCompletedActivity.class));
            break;
        case R.id.date:
           // The callback receives the chosen date as a string and writes it to tv_date unchanged.
           new VissUtils(DetailsInquiryActivity.this, new VissDatePicker() {
               @Override
               public void onDatePicker(String date) {
                   tv_date.setText(date);
               }
           }).myDatePickerDialog();
            break;
        default:
            break;
        }
    }
}
