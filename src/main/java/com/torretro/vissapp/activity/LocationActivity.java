/*
 * Collects an address from three text fields and hands it back to the calling activity. Back and
 * return finish without setting a result; complete joins the city, region and detail text, puts it
 * under "value" and finishes with result code 9.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class LocationActivity extends BaseActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_return;
    private TextView tv_complete;
    private EditText et_cityvalue;
    private EditText et_regionvalue;
    private EditText et_detailedaddress;

    @Override
    public void init() {
        setContentView(R.layout.activity_location);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        tv_return= (TextView) findViewById(R.id.tv_return);
        tv_complete= (TextView) findViewById(R.id.tv_complete);
        et_cityvalue= (EditText) findViewById(R.id.et_cityvalue);
        et_regionvalue= (EditText) findViewById(R.id.et_regionvalue);
        et_detailedaddress= (EditText) findViewById(R.id.et_detailedaddress);
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        // The three fields have no case in onClick, so clicks on them are ignored there.
        et_cityvalue.setOnClickListener(this);
        et_regionvalue.setOnClickListener(this);
        et_detailedaddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_complete:
                Intent intent = new Intent();
                // The parts are joined with no separator, so "A", "B" and "C" give "ABC".
                intent.putExtra("value",
                        et_cityvalue.getText().toString() +
                        et_regionvalue.getText().toString() +
                        et_detailedaddress.getText().toString());
                setResult(9, intent);
                finish();
                break;
        }
    }
}
