/*
 * Shows the list of additional-property entries and lets the user add or edit them through
 * AdditionPropertyContentActivity. Entries are copied from the static carray into the instance
 * list infos, which backs the adapter. The list footer starts a new entry with request code
 * REQUESTCODE, and a tap on a row edits that row with request code 100. onActivityResult then
 * either appends a new bean or overwrites the tapped one, and refreshes the list. Only the
 * complete button copies infos back into carray, so leaving through the back button drops the
 * edits made on this screen.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.AdditionPropertyBean;

import java.util.ArrayList;
import java.util.List;

public class AdditionPropertyActivity extends BaseActivity {

    private ListView mListView;
    private TextView title;
    private AdditionAdapter mAdapter;
    private View v;
    private  TextView footer_title;;
    private final  int REQUESTCODE = 0x10;
    private List<AdditionPropertyBean> infos = new ArrayList<>();
    /**
     * Static, so the saved entries outlive this activity and are what the next instance starts
     * from; it is written only when the user completes.
     */
    public static List<AdditionPropertyBean> carray = new ArrayList<>();

    @Override
    public void init() {

        setContentView(R.layout.activity_addition_property);

        title = (TextView) findViewById(com.luck.picture.lib.R.id.tv_title);
        title.setText("附加物业");
        mListView = (ListView) findViewById(R.id.lv_add);
        mAdapter = new AdditionAdapter();
        // The footer reuses the row layout, and its tv_addition shows the label that the next new
        // entry will get.
        v =  getLayoutInflater().inflate(R.layout.addition_progerty_item, null);
        footer_title = (TextView) v.findViewById(R.id.tv_addition);
        if(carray != null){
            if(carray.size() != 0){
                infos.addAll(carray);

                // With two saved entries this shows the prefix followed by 3, the number that the
                // next appended entry will carry.
                footer_title.setText("附加物业"+(infos.size()+1));
            }
        }else{
            carray = new ArrayList<>();
        }

        mListView.addFooterView(v);
        mListView.setAdapter(mAdapter);

        listener();

    }

    public void listener(){

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


              Intent i = new Intent(AdditionPropertyActivity.this,AdditionPropertyContentActivity.class);
                // The type list is only forwarded from this activity's own intent, so that the
                // content screen and then the type picker can offer it.
                i.putExtra("propertyTypeInfos",getIntent().getSerializableExtra("propertyTypeInfos"));
                startActivityForResult(i, REQUESTCODE);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(AdditionPropertyActivity.this,AdditionPropertyContentActivity.class);
                // No header is added to the list, so the row position indexes infos directly; the
                // position is sent out and echoed back in the result so the right bean gets
                // updated.
                i.putExtra("position",position);
                i.putExtra("PropertyTypeName",infos.get(position).getPropertyTypeName());
                i.putExtra("num",infos.get(position).getNum());
                i.putExtra("isChecked",infos.get(position).isChecked());
                i.putExtra("PropertyTypeCode",infos.get(position).getPropertyTypeCode());
                i.putExtra("PropertyTypeId",infos.get(position).getPropertyTypeId());
                i.putExtra("propertyTypeInfos",getIntent().getSerializableExtra("propertyTypeInfos"));
                startActivityForResult(i, 100);
            }
        });
    }

    public void addition(View v){
        switch (v.getId()){
            case R.id.back:

                finish();

                break;

            case R.id.b_complete:

                carray.clear();
                carray.addAll(infos);

                finish();

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, for example when the content screen is left without
        // setResult, and nothing changes then.
        if (resultCode == 0x0) {
            return;
        }
              String  PropertyTypeName = "";
              String PropertyTypeCode = "";
              String  PropertyTypeId = "";
              String  num = "";
              boolean isChecked = false;
              int position = -1;
            // Without data the values keep the defaults above, and a position of -1 makes an edit
            // result change nothing.
            if(data != null){
                PropertyTypeName = data.getStringExtra("PropertyTypeName");
                PropertyTypeCode = data.getStringExtra("PropertyTypeCode");
                PropertyTypeId = data.getStringExtra("PropertyTypeId");
                num = data.getStringExtra("num");
                isChecked = data.getBooleanExtra("isChecked", false);
                position =data.getIntExtra("position",-1);
            }




        if(requestCode == REQUESTCODE){
            // Names are numbered from the list size: with 2 entries the new bean is named with 3,
            // and the footer then moves on to 4.
            String name = "附加物业"+(infos.size()+1);
            AdditionPropertyBean bean = new AdditionPropertyBean(name,PropertyTypeName,PropertyTypeCode,PropertyTypeId,num,isChecked);

            infos.add(bean);
            footer_title.setText("附加物业"+(infos.size()+1));
        }else if(requestCode == 100){

            if(position != -1){
                AdditionPropertyBean bean = infos.get(position);
                bean.setPropertyTypeName(PropertyTypeName);
                bean.setPropertyTypeCode(PropertyTypeCode);
                bean.setPropertyTypeId(PropertyTypeId);
                bean.setChecked(isChecked);
                bean.setNum(num);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    class AdditionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry their ViewHolder as tag, which the holder's constructor
            // sets, so only a freshly inflated view creates one.
            if (convertView == null) {
                convertView = View.inflate(AdditionPropertyActivity.this, R.layout.addition_progerty_item, null);
                new ViewHolder(convertView);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final AdditionPropertyBean depart = infos.get(position);
            viewHolder.tv_addition.setText(depart.getName());
            viewHolder.tv_property.setText(depart.getPropertyTypeName());



            return convertView;
        }

        class ViewHolder {
            public TextView tv_addition;
            public TextView tv_property;

            public ViewHolder(View rootView) {
                this.tv_addition = (TextView) rootView.findViewById(R.id.tv_addition);
                this.tv_property = (TextView) rootView.findViewById(R.id.tv_property);
                rootView.setTag(this);
            }
        }
    }
}
