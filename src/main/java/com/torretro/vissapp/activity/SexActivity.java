/*
 * Gender picker that shows a check mark and highlight color on the chosen option and returns the
 * choice to the caller. init turns the incoming "sex" extra into the boolean sex and draws the
 * matching state. onClick switches that state when either option is tapped. The complete button
 * sends the choice back with result code 0X8.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class SexActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_return, tv_complete, woman_name, man_name;
    private ImageView man_value, woman_value;
    private RelativeLayout lay_man, lay_woman;
    /*默认传递性别为男*/
    boolean sex = true;


    @Override
    public void init() {
        setContentView(R.layout.activity_sex);
        //找控件
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        man_name = (TextView) findViewById(R.id.man_name);
        man_value = (ImageView) findViewById(R.id.man_value);
        woman_value = (ImageView) findViewById(R.id.woman_value);
        woman_name = (TextView) findViewById(R.id.woman_name);
        lay_man = (RelativeLayout) findViewById(R.id.lay_man);
        lay_woman = (RelativeLayout) findViewById(R.id.lay_woman);
        //设置监听
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        man_name.setOnClickListener(this);
        man_value.setOnClickListener(this);
        woman_value.setOnClickListener(this);
        woman_name.setOnClickListener(this);
        lay_man.setOnClickListener(this);
        lay_woman.setOnClickListener(this);
       /*获取性别的数据*/
        if (getIntent() != null) {
            // A missing extra counts as 1. Any value other than 0 or 1 leaves sex at its default
            // of true.
            int genderInt = getIntent().getIntExtra("sex", 1);
            if (genderInt == 1) {
                sex = true;
            } else if (genderInt == 0) {
                sex = false;
            }
        }
        /*如果性别为男*/
        if (sex) {
            // These four calls repeat the ones in onClick's branches. Both places must change
            // together or the first screen and later taps will look different.
            man_value.setVisibility(View.VISIBLE);
            woman_value.setVisibility(View.GONE);
            man_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.sex_color));
            woman_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.text_sex));
        } else {
            man_value.setVisibility(View.GONE);
            woman_value.setVisibility(View.VISIBLE);
            woman_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.sex_color));
            man_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.text_sex));
        }

    }

    @Override
    public void onClick(View v) {
        // The back ids finish without calling setResult, so the caller gets the platform's
        // canceled result and no "sex" extra.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_return:
                finish();
                break;
            // The name, the check mark and the whole row all lead here, so a tap anywhere on the
            // male row selects it.
            case R.id.man_name:
            case R.id.man_value:
            case R.id.lay_man:
                //显示男标记，隐藏女标记，更改颜色
                man_value.setVisibility(View.VISIBLE);
                woman_value.setVisibility(View.GONE);
                man_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.sex_color));
                woman_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.text_sex));
                //记录当前选择的性别
                sex = true;
                break;
            case R.id.woman_name:
            case R.id.woman_value:
            case R.id.lay_woman:
                //显示女标记，隐藏男标记，更改颜色
                man_value.setVisibility(View.GONE);
                woman_value.setVisibility(View.VISIBLE);
                woman_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.sex_color));
                man_name.setTextColor(getResources().getColor(com.galrotro.android.vissapi.R.color.text_sex));
                //记录当前选择的性别
                sex = false;
                break;
            // Only this case sends a result. Choices made with the rows are lost if the screen is
            // closed any other way.
            case R.id.tv_complete:
                //创建一个Intent，用于传递值
                Intent intent = new Intent();
                //判断；如果是true，就传递1给intent，如果是false，就传递0给intent
                if (sex) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 0);
                }
                //回传数据
                setResult(0X8,intent);
                finish();
                break;

        }
    }
}
