/*
 * Inflates the attachment screen, looks up a back icon and two text views, and sends clicks on all
 * three to this activity's onClick, which switches on the clicked view's id; tapping the return
 * text closes the screen with finish().
 */
package com.torretro.vissapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;

public class AddAttachmentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView  iv_back;
    private TextView tv_assess;
    private TextView tv_return;

    @Override
    public void init() {

        setContentView(R.layout.activity_add_attachment);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_assess = (TextView) findViewById(R.id.tv_assess);

        // Because the activity itself is the listener, each of these clicks reaches the single
        // onClick below, so a new clickable view needs a registration here and a matching case
        // there.
        iv_back.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        tv_assess.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                break;

            case R.id.tv_return:
                finish();
                break;

            case R.id.tv_assess:

                break;
        }
    }
}
