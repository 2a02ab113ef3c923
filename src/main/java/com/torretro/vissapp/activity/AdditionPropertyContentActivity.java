/*
 * Edits one additional-property entry, starting from the type name, code, id, count and toggle
 * flag passed by the list screen. The user can pick a type through AdditionPropertyTypeActivity.
 * On completion the screen returns all fields, plus the position it received, with result code
 * 200. Name, code and id are set together both in init and from the picker's result, so the three
 * always come from the same source.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class AdditionPropertyContentActivity extends BaseActivity {

    private final int REQUESTCODE = 0x10;

    private EditText et_num;
    private TextView tv_property;
    private String property = "";
    /**
     * code and id come with the entry being edited, or from the type picker's result.
     */
    private String code;
    private  boolean checked = false;
    private ToggleButton tb;
    private String id;
    private int position;

    @Override
    public void init() {


        setContentView(R.layout.activity_addition_property_content);

        tv_property = (TextView) findViewById(R.id.tv_property);
        et_num = (EditText) findViewById(R.id.et_num);
        tb = (ToggleButton) findViewById(R.id.togglebutton);

        if(getIntent() != null){
            // A new entry carries no extras, so position becomes -1 and getStringExtra yields null
            // for the type fields, replacing the empty default of property.
            position = getIntent().getIntExtra("position",-1);
            property = getIntent().getStringExtra("PropertyTypeName");
            code = getIntent().getStringExtra("PropertyTypeCode");
            id = getIntent().getStringExtra("PropertyTypeId");
            tv_property.setText(property);
            et_num.setText(getIntent().getStringExtra("num"));
            checked = getIntent().getBooleanExtra("isChecked", false);
        }

        tb.setChecked(checked);
        tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle state is kept in a field so that the value at completion time is the
                // one returned.
                checked = isChecked;
            }
        });

    }

    public void content(View v){

        switch (v.getId()){
            case R.id.back:


                finish();
                break;

            case R.id.b_complete:

              Intent i = new Intent();
                // Completing needs a non-null, non-empty type name and a non-empty count; any gap
                // only shows a toast and leaves the screen open.
                if(property == null ){
                    toast("信息不完整");
                }else if(!property.equals("")){
                    i.putExtra("PropertyTypeName",property);
                    if(!et_num.getText().toString().equals("")){
                        i.putExtra("num",et_num.getText().toString());
                        i.putExtra("PropertyTypeCode",code);
                        i.putExtra("PropertyTypeId",id);
                        // The position is passed back unchanged, so the list screen can tell which
                        // row this result edits; -1 marks a new entry.
                        i.putExtra("position",position);

                        i.putExtra("isChecked",checked);
                        setResult(200,i);

                        finish();
                    }else{
                        toast("信息不完整");
                    }
                }else{
                    toast("信息不完整");
                }
                break;

            case R.id.rl_type:


              Intent j = new Intent(this,AdditionPropertyTypeActivity.class);
                // The current name lets the picker preselect the matching type.
                j.putExtra("PropertyTypeName",property);
                j.putExtra("propertyTypeInfos",getIntent().getSerializableExtra("propertyTypeInfos"));
                startActivityForResult(j, REQUESTCODE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so backing out of the picker keeps the type chosen
        // before.
        if (resultCode == 0) {
            return;
        }



        if (requestCode == REQUESTCODE && data != null) {

            property = data.getStringExtra("PropertyTypeName");
            code = data.getStringExtra("PropertyTypeCode");
            id = data.getStringExtra("PropertyTypeId");

            tv_property.setText(property);

        }
    }
}
