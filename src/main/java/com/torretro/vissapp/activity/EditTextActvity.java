/*
 * Single-field editor: it shows a title and label from the name extra, prefills the value extra,
 * and returns the typed text to the caller.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.inquiry_history.SystemInquiryActivity;

/**
 * 键入编辑框
 */
public class EditTextActvity extends BaseActivity {

    private TextView tv_title,tv_name;
    private EditText et_value;

    @Override
    public void init() {
        setContentView(R.layout.activity_edittext);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_value = (EditText) findViewById(R.id.et_value);
        if (getIntent().getStringExtra("name") != null) {
            String name = getIntent().getStringExtra("name");
            tv_title.setText(name+"修改");
            tv_name.setText(name);
            Log.i("===","--"+name);
        }
        // Only a non-empty value is prefilled; otherwise the layout's own text stays.
        if (getIntent().getStringExtra("value")!=null&&getIntent().getStringExtra("value").length()!=0){
            et_value.setText(getIntent().getStringExtra("value"));
        }
    }

    public void edittext(View view) {
        switch (view.getId()) {
            case R.id.back: //返回键
                finish();
                break;

            case R.id.edittext:
                // Input made only of spaces is rejected, but the text goes back untrimmed, so "
                // 12 " is returned with its spaces.
                if (et_value.getText().toString().trim().length() != 0) {
                    Intent intent = new Intent(this, SystemInquiryActivity.class);
                    intent.putExtra("value", et_value.getText().toString());
                    // Echoes the caller's position extra, or -1 when it was not supplied.
                    intent.putExtra("position", getIntent().getIntExtra("position",-1));
                    // Callers must match result code 9. The intent's target class plays no part
                    // here, since setResult delivers the intent to the activity that started this
                    // one for a result.
                    setResult(9, intent);
                    finish();
                } else

                    toast("内容不能为空");

                break;
        }
    }

}
