/*
 * Lists the available property types, marks one as selected and returns its id, code and name to
 * the caller. The type list arrives as a serialized intent extra. The parallel Boolean list
 * checked holds one flag per type, and index remembers the chosen row. init preselects the type
 * whose name matches the name passed in, each tap clears all flags and sets the tapped one, and
 * the complete button reports the entry at index with result code 200.
 */
package com.torretro.vissapp.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.PropertyTypeInfos;

import java.util.ArrayList;
import java.util.List;

public class AdditionPropertyTypeActivity extends BaseActivity {


    private ListView mListView;
    private TextView title;
    private AdditionTypeAdapter mAdapter;
    /**
     * Stays null until the intent extra is read, which is why the adapter's count and item methods
     * check for null.
     */
    private List<PropertyTypeInfos> infos = null;
    private List<Boolean> checked = new ArrayList<>();
    /**
     * Defaults to 0, so completing without a tap or a name match returns the first type.
     */
    private int index;

    @Override
    public void init() {

        // Reuses the entry list's layout under its own title.
        setContentView(R.layout.activity_addition_property);

        title = (TextView) findViewById(com.luck.picture.lib.R.id.tv_title);
        title.setText("附加物业类型");
        mListView = (ListView) findViewById(R.id.lv_add);
        mAdapter = new AdditionTypeAdapter();
        // The adapter is attached before infos is read; getCount returns 0 until then, and the
        // notifyDataSetChanged call below shows the loaded rows.
        mListView.setAdapter(mAdapter);

        infos = (List<PropertyTypeInfos>) getIntent().getSerializableExtra("propertyTypeInfos");
        String PropertyTypeName = "";
        if(getIntent() != null){
            PropertyTypeName = getIntent().getStringExtra("PropertyTypeName");
        }
        if(infos != null){
            // Builds one flag per type in the same order; when several types share the passed
            // name, each is flagged and index ends on the last of them.
            for (int i = 0; i < infos.size(); i++) {
                if(PropertyTypeName != null){
                    if(PropertyTypeName.equals(infos.get(i).getPropertyTypeName())){
                        checked.add(i,true);
                        index = i;
                    }else{
                        checked.add(i,false);
                    }
                }else{
                    checked.add(i,false);
                }

            }
        }


        mAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ImageView imageView = (ImageView) view.findViewById(R.id.iv_selected);

                // Clearing every flag first means the check below always passes, so the tapped row
                // ends up as the only one marked.
                for (int i = 0; i < infos.size(); i++) {
                    checked.set(i,false);
                }


                mAdapter.notifyDataSetChanged();

                // 实现互斥
                if (!checked.get(position)) {
                    checked.set(position, true);
                    imageView.setVisibility(View.VISIBLE);
                }
                // Rebinding every row hides the marks of rows that were selected before and keeps
                // the tapped row's mark.
                mAdapter.notifyDataSetChanged();
                index  = position;



            }
        });

    }




    public void addition(View v){

        switch (v.getId()){
            case R.id.back:


                finish();
                break;

            case R.id.b_complete:

               if(infos.size() == 0){

                   toast("没有选择附加业务");
               }else{

                   Intent i = new Intent();
                   // Prepending "" turns the id into a String, which the content screen reads back
                   // with getStringExtra.
                   i.putExtra("PropertyTypeId",""+infos.get(index).getPropertyTypeId());
                   i.putExtra("PropertyTypeCode",infos.get(index).getPropertyTypeCode());
                   i.putExtra("PropertyTypeName",infos.get(index).getPropertyTypeName());
                   setResult(200,i);
                   finish();
               }


                break;


        }
    }


    class AdditionTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.size();
        }

        @Override
        public Object getItem(int position) {
            return infos == null ? null : infos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AdditionPropertyTypeActivity.this, R.layout.organization_item, null);
                new ViewHolder(convertView);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            PropertyTypeInfos depart = infos.get(position);
            viewHolder.tv_name.setText(depart.getPropertyTypeName());
            // Skips the mark when checked was never filled, as happens when no type list arrived.
            if (checked.size() != 0) {
                if (checked.get(position)) {
                    viewHolder.iv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv;

            public ViewHolder(View rootView) {
                this.tv_name = (TextView) rootView.findViewById(R.id.tv);
                this.iv = (ImageView) rootView.findViewById(R.id.iv_selected);
                rootView.setTag(this);
            }
        }
    }
}
