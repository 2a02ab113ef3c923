/*
 * Shows a dictionary list handed in by the caller and returns the tapped entry as the activity
 * result. The caller names the dictionary in the "dictName" extra and puts a list of PurposeBean
 * items under an extra whose key is that same name. init reads both and sets the title, and
 * initValue copies the list into the adapter. A tap sends the bean back under "data", with a
 * result code chosen from the dictionary name, and then finishes.
 */
package com.torretro.vissapp.appraiser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.adapter.PurposeAdapter;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.enums.ReturnCodeEnum;
import com.torretro.vissapp.javabean.PurposeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：证载用途查询页面
 */
public class SelectPurposeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private PurposeAdapter mAdapter;
    /**
     * view
     */

    private ListView mListView_org;
    private TextView mTvTitle;
    private Button mButton_Complete;
    private LinearLayout mLinearLayout_Back;
    private SharedPreferences sp;
    /**
     * Dictionary name from the caller; it picks the title, the extra key that holds the list, and
     * the result code.
     */
    private String dictName = null;
    private final List<Boolean> selected = new ArrayList<>();
    /**
     * Result value for the complete button; while it is -1 that button does nothing.
     */
    private long code = -1;

    @Override
    public void init() {
        setContentView(R.layout.activity_select_purpose);
        sp = getSharedPreferences("set", 0);
        mListView_org = (ListView) findViewById(R.id.listview_purpose);
        mTvTitle = (TextView) findViewById(com.luck.picture.lib.R.id.tv_title);
        mLinearLayout_Back = (LinearLayout) findViewById(R.id.back);
        mButton_Complete = (Button) findViewById(R.id.complete);
        mLinearLayout_Back.setOnClickListener(this);
        mButton_Complete.setOnClickListener(this);
        dictName = getIntent().getStringExtra("dictName");
        // Each known name sets its own title, and an unknown name leaves the layout's title as it
        // is; "Purpose" and "loadUtility" share the same title.
        if ("Purpose".equals(dictName)) {
            mTvTitle.setText("证载用途");
        }
        if ("Obligee".equals(dictName)) {
            mTvTitle.setText("权利人属性");
        }
        if ("LandTenureType".equals(dictName)) {
            mTvTitle.setText("使用权来源");
        }
        if ("priceType".equals(dictName)) {
            mTvTitle.setText("价格类型");
        }
        if ("commonCondition".equals(dictName)) {
            mTvTitle.setText("共有情况");
        }
        if ("loadUtility".equals(dictName)) {
            mTvTitle.setText("证载用途");
        }
        mListView_org.setOnItemClickListener(this);

        // Replaces the empty default list, so the caller must put the list under a key equal to
        // dictName.
        mList = (List<PurposeBean>) getIntent().getSerializableExtra(dictName);
        initValue();
    }

    private List<PurposeBean> mList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complete:
                // Returns code with result 200 only once it differs from -1; otherwise the tap is
                // ignored and the page stays open.
                if (code != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    setResult(200, intent);
                    finish();
                }
                break;
        }
    }

    public void initValue() {
        mAdapter = new PurposeAdapter();
        mListView_org.setAdapter(mAdapter);
        mAdapter.mList.addAll(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mList directly, which matches the rows because initValue appended
        // mList to the adapter's list in the same order.
        PurposeBean bean = mList.get(i);
        // The target class plays no part here: the intent only carries the chosen bean back to the
        // caller through setResult.
        Intent intent = new Intent(SelectPurposeActivity.this, ShortCutOthersActivity.class);
        intent.putExtra("data", bean);
        ReturnCodeEnum rce = ReturnCodeEnum.codeByType(dictName);
        // Three names get fixed result codes and every other name takes its code from
        // ReturnCodeEnum.codeByType; for example "priceType" returns 34, and the caller reads the
        // bean from "data".
        if (dictName.equals("priceType")) {
            setResult(34, intent);
        } else if (dictName.equals("commonCondition")) {
            setResult(48, intent);
        } else if (dictName.equals("loadUtility")) {
            setResult(49, intent);
        } else {
            setResult(rce.getCode(), intent);
        }
        finish();
    }
}
