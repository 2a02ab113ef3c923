/*
 * Single-field edit screen: it shows the field named by the "name" extra and prefills the current
 * "value" extra. Complete returns the edited text to the caller with result code 8.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class ModifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_value;
    private TextView tv_name, resume, tv_return, tv_complete;
    private ImageView iv_back;

    @Override
    public void init() {
        setContentView(R.layout.activity_modify);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        resume = (TextView) findViewById(R.id.resume);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_value = (EditText) findViewById(R.id.et_value);
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        resume.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        et_value.setOnClickListener(this);
        if (getIntent().getStringExtra("name") != null) {
            String name = getIntent().getStringExtra("name");
            resume.setText(name + "修改");
            tv_name.setText(name);
            // Landline, mobile number and QQ fields switch the keyboard to numeric input; all
            // other fields keep the layout's input type.
            if (name.equals("固定电话") || name.equals("手机号码") || name.equals("QQ")) {
                et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
        if (getIntent().getStringExtra("value") != null) {
            et_value.setText(getIntent().getStringExtra("value"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Click listeners are also set on resume, tv_name and et_value, but only these ids act
            // in the switch.
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_complete:
                Intent intent = new Intent();
                // Appending "" turns the Editable into a String for the extra.
                intent.putExtra("value", et_value.getText() + "");
                setResult(8, intent);
                finish();
                break;
        }
    }
}
