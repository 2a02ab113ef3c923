/*
 * Lets the user edit a name. The current value arrives in the "name" extra. The complete button
 * returns the edited text to the caller under the same key with result code 1. The back icon and
 * return text close the screen without setting a result.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

/**姓名修改
 */
public class NameModificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_return;
    private TextView tv_complete;
    private EditText et_value;
    @Override
    public void init() {
        setContentView(R.layout.activity_name_modification);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        et_value = (EditText) findViewById(R.id.et_value);
        if (getIntent() != null) {
            // If the "name" extra is absent, getStringExtra yields null and the field shows empty
            // text.
            et_value.setText(getIntent().getStringExtra("name"));
        }
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        et_value.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_complete:
                Intent intent = new Intent();
                intent.putExtra("name",et_value.getText().toString());
                // The caller must check for result code 1 to read the edited name.
                setResult(1,intent);
                finish();

                break;
        }
    }
}
