/*
 * Shows the price records for the sheet whose Id is passed in the launching intent. init sets the
 * layout, hides the confirm button, titles the screen and attaches an empty adapter. It then
 * requests the records and loads the parsed list into the adapter.
 */
package com.torretro.vissapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.adapter.MakePriceLogAdapter;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.http.upload.VissHttpUtil;
import com.torretro.vissapp.javabean.InquirySheetDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class MakePriceLogActivity extends BaseActivity {
    @Bind(com.luck.picture.lib.R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_sure)
    TextView btnSure;
    @Bind(R.id.lv_make_price_log)
    ListView mLvMakePriceLog;
    MakePriceLogAdapter mAdapter;
    private String mId = "";
    List<InquirySheetDetailsBean> mList = new ArrayList<>();
    @Override
    public void init() {
        setContentView(R.layout.activity_make_price_log);
        mAdapter = new MakePriceLogAdapter();
        btnSure.setVisibility(View.GONE);
        tvTitle.setText("价格记录");
        // If the Id extra is missing or empty, mId stays "", so the request below goes to the bare
        // log URL.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Id"))) {
            mId = getIntent().getStringExtra("Id");
        }
        mLvMakePriceLog.setAdapter(mAdapter);
        getMakePriceLog();

    }

    private void getMakePriceLog() {
        // The sheet id is appended directly to the end of the endpoint path.
        VissHttpUtil.get(this, VISSConstants.MAKE_PRICE_LOG + mId, new HttpListener() {


            @Override
            public void onHttpListener(String response) {
                JSONObject object = JSONObject.parseObject(response);
                // The adapter is refreshed only when State is 0; on any other state the list keeps
                // what it already shows.
                if (object.getIntValue("State") == 0) {
                List<InquirySheetDetailsBean> list = JSON.parseArray(object.getString("Data"), InquirySheetDetailsBean.class);
                mAdapter.refreshDatas(list);
                }
                    }

        });
    }
}
