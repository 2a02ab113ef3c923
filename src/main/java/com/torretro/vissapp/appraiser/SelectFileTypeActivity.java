/*
 * Lets the user pick an attachment type from a fixed grid of six icons and labels, then either
 * hands the choice to the upload screen or sends it straight to the server. init builds the grid,
 * reads optional extras, and fills the shared static list `all` from the server only when it is
 * still empty. A grid click copies the type value at the same position in `all` into `value`. The
 * ensure button routes on the incoming extras to NewUploadAnnexActivity, to updateType or to
 * moveToEntrust. A 200 result from the upload screen, or a successful move, is passed back as
 * "select"=200 before the activity closes.
 */
package com.torretro.vissapp.appraiser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.activity.HomeActivity;
import com.torretro.vissapp.activity.NewUploadAnnexActivity;
import com.torretro.vissapp.appraiser.fragment.AppraiserResidentialFragment;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.SelectFileTypeBean;
import com.torretro.vissapp.javabean.SelectFileTypeBeanData;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：选择文件类型
 */
public class SelectFileTypeActivity extends BaseActivity
{
    /**
     * Static, so it outlives each activity instance and is fetched once per process. Grid clicks
     * read it by grid position, so entry i is taken as the type of cell i, and a click on a cell
     * past the list's end would throw.
     */
    public static List<SelectFileTypeBeanData> all = new ArrayList<>();
    private VissHttpPostRequest<HomeActivity> post;
    private TextView address;
    private AppraiserResidentialFragment.Back back;
    private GridView gridView;
    private SelectAdapter adapter;
    /**
     * Parallel arrays: cell i shows image[i] with name[i], and the adapter's count comes from
     * image.length.
     */
    private int[] image = {R.drawable.icon_landcertificate, R.drawable.icon_housecertificate, R.drawable.icon_housephotos, R.drawable.icon_contract, R.drawable.icon_id, R.drawable.icon_other};
    private String[] name = {"土地证", "房产证", "房屋照片", "合同", "身份证", "其他"};
    private SharedPreferences sp;
    /**
     * Empty means no type has been picked yet; every ensure branch except "record" refuses to
     * continue while it is empty.
     */
    private String value = "";
    /**
     * Taken from the "FileIdentity" extra; when non-empty it makes updateType identify the
     * attachment by FileIdentity instead of by "Id".
     */
    private String FileIdentity = "";

    /**
     * Drops view and adapter references; the static `all` is left filled, so a later instance
     * skips the fetch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        gridView = null;
        adapter = null;
        image = null;
        name = null;
        sp = null;
        address = null;
        post = null;
    }

    @Override
    public void init()
    {
        setContentView(R.layout.activity_selece_file_type);
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        gridView = (GridView) findViewById(com.galrotro.android.vissapi.R.id.gridview);
        adapter = new SelectAdapter();
        gridView.setAdapter(adapter);
        // The address label is only made visible when an "address" extra is supplied; otherwise it
        // keeps the layout's own visibility.
        if (getIntent().getStringExtra("address") != null)
        {
            address = (TextView) findViewById(R.id.tv_address);
            String addressText = getIntent().getStringExtra("address");
            address.setVisibility(View.VISIBLE);
            address.setText(addressText);
        }
        if (getIntent().getStringExtra("FileIdentity") != null)
        {
            FileIdentity = getIntent().getStringExtra("FileIdentity");
        }
        // If this fetch fails or there is no network, `all` stays empty and grid clicks leave
        // `value` unchanged, so the ensure button keeps showing the "not chosen" toast.
        if (all.size() == 0)
        {
            getAnnexType();
        }
        listener();
    }

    public void select(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            // Routing order: a "record" extra wins over "Id" unless a server file ("numberId") is
            // being moved, and "Id" wins over "numberId". With none of them, the picked type is
            // passed on to NewUploadAnnexActivity.
            case R.id.ensure:
                // Built up front but only started by the "record" branch and the final fallback
                // branch; the "Id" and "numberId" branches never use it.
                Intent intent = new Intent(SelectFileTypeActivity.this, NewUploadAnnexActivity.class);
                if (getIntent().getStringExtra("path") != null)
                {
                    intent.putExtra("path", getIntent().getStringExtra("path"));
                }
                if (getIntent().getSerializableExtra("paths") != null)
                {
                    intent.putExtra("paths", getIntent().getSerializableExtra("paths"));
                }
                // This branch forwards `value` even when it is still empty, unlike the other
                // branches, which check it first.
                if (getIntent().getStringExtra("record") != null && getIntent().getStringExtra("numberId") == null)
                {
                    intent.putExtra("record", getIntent().getStringExtra("record"));
                    Log.i("===", "select--"+getIntent().getStringExtra("record"));
                    intent.putExtra("value", value);
                    startActivityForResult(intent, 100);
                } else
                {
                    if (getIntent().getStringExtra("Id") != null)
                    {

                        // An empty value means no cell was clicked, or the types never loaded, so
                        // the user is asked to pick one.
                        if (value != null & !value.equals(""))
                        {
                            // A non-empty FileIdentity takes precedence over the "Id" extra.
                            if (!FileIdentity.equals(""))
                            {
                                updateType(FileIdentity, "");
                            } else
                            {
                                updateType("", getIntent().getStringExtra("Id"));
                            }

                        } else
                        {
                            toast("您还没有选择附件类型");
                        }
                    } else if (getIntent().getStringExtra("numberId") != null)
                    {
                        // ModuleElementKey is read as is and may be null if the caller did not
                        // supply it.
                        String  numberId = getIntent().getStringExtra("numberId");
                        String  moduleElementKey = getIntent().getStringExtra("ModuleElementKey");
                        if (value != null & !value.equals(""))
                        {
                            moveToEntrust(moduleElementKey,numberId);
                        } else
                        {
                            toast("您还没有选择附件类型");
                        }

                    }
                    else
                    {
                        if (value != null & !value.equals(""))
                        {
                            intent.putExtra("value", value);
                            startActivityForResult(intent, 100);
                        } else
                        {
                            toast("您还没有选择附件类型");
                        }

                    }
                }


                break;
        }
    }


     /**
      * Posts the module key, the id and the chosen type to REMOVETOENTRUST. On State 0 it returns
      * result 200 with "select"=200, the same signal the upload path returns, so the caller
      * handles both alike.
      */
     public  void moveToEntrust(String moduleElementKey,String  id)
     {
         if (!VissUtils.isNetworkConnected(SelectFileTypeActivity.this))
         {
             Toast.makeText(SelectFileTypeActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
             return;
         }
         JSONObject object = new JSONObject();
         Map<String, String> map = new HashMap<>();
         map.put("DeviceId", sp.getString("DeviceId", ""));
         map.put("version", VISSConstants.VERSION);
         // Authorization is "userName:Token" from preferences; with neither saved it becomes just
         // ":".
         map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
         object.put("ModuleElementKey",moduleElementKey);
         object.put("Id",id);
         // This endpoint takes the type under "AttachType", while updateType sends it as
         // "AttachmentType".
         object.put("AttachType",value);

         Log.i("===","xittongcuowu-"+object);
         post = new VissHttpPostRequest<>(SelectFileTypeActivity.this, object, map, HomeActivity.class, new HttpListener()
         {
             @Override
             public void onHttpListener(String result)
             {
                 // The response must carry "State"; 0 means success, and any other value shows the
                 // server's "Message".
                 JSONObject object = JSONObject.parseObject(result);
                 int state = object.getIntValue("State");
                 Log.i("===","result--"+result);
                 if (state == 0)
                 {
                     toast("成功");
                     Intent intent = new Intent();
                     intent.putExtra("select",200);
                     setResult(200,intent);
                     finish();
                 } else
                 {
                     toast(object.getString("Message"));
                 }
             }
         });
         post.execute(VISSConstants.REMOVETOENTRUST);
     }

    /**
     * Sends exactly one identifier: an empty fileIdentity means "Id" is sent. For example,
     * updateType("", "42") posts {"Id":"42","AttachmentType":value}. On success it finishes
     * without setting a result.
     */
    public void updateType(String fileIdentity, String id)
    {
        if (!VissUtils.isNetworkConnected(SelectFileTypeActivity.this))
        {
            Toast.makeText(SelectFileTypeActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject object = new JSONObject();
        Map<String, String> map = new HashMap<>();
        map.put("DeviceId", sp.getString("DeviceId", ""));
        map.put("version", VISSConstants.VERSION);
        map.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
        if (fileIdentity.equals(""))
        {
            object.put("Id", id);
        } else
        {
            object.put("FileIdentity", fileIdentity);
        }
        object.put("AttachmentType", value);
        post = new VissHttpPostRequest<>(SelectFileTypeActivity.this, object, map, HomeActivity.class, new HttpListener()
        {
            @Override
            public void onHttpListener(String result)
            {
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                if (state == 0)
                {
                    toast("更改成功");
                    finish();
                } else
                {
                    toast(object.getString("Message"));
                }
            }
        });
        post.execute(VISSConstants.MODIFYTYPE);
    }

    /**
     * Always shows the six fixed cells from image/name, whether or not `all` has loaded.
     */
    class SelectAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return image.length;
        }

        @Override
        public Object getItem(int position)
        {
            return image[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflates only when the grid has no view to recycle; recycled views already carry
            // their holder as tag.
            if (convertView == null)
            {
                convertView = View.inflate(SelectFileTypeActivity.this, R.layout.select_file_type_item, null);
                // the holder attaches itself to the view as its tag
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.iv_icon.setImageDrawable(getResources().getDrawable(image[position]));
            holder.tv_name.setText(name[position]);
            return convertView;
        }

        class ViewHolder
        {
            TextView tv_name;
            ImageView iv_icon;

            public ViewHolder(View view)
            {
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                view.setTag(this);
            }
        }
    }

    /**
     * The click position indexes `all` directly; while `all` is empty, a click only logs the
     * current value.
     */
    public void listener()
    {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (all.size() != 0)
                {
                    value = all.get(position).getValue();
                }
                loger("---value----" + value);
            }
        });
    }

    /**
     * Only result 200 carrying "upload"=200 is passed up as "select"=200. Other result codes
     * return early, without calling super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 200:
                if (data != null && data.getIntExtra("upload", 0) == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("select", 200);
                    setResult(200, intent);
                    finish();
                }
                break;
            default:
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a GET with the device id, version and authorization as separate arguments; on State 0
     * the "Data" entries are appended to `all`, and otherwise the server message is shown.
     */
    public void getAnnexType()
    {
        if (!VissUtils.isNetworkConnected(SelectFileTypeActivity.this))
        {
            Toast.makeText(SelectFileTypeActivity.this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        VissHttpGetRequest<HomeActivity> request = new VissHttpGetRequest<>(SelectFileTypeActivity.this, HomeActivity.class, new HttpListener()
        {
            @Override
            public void onHttpListener(String result)
            {
                JSONObject object = JSONObject.parseObject(result);
                int state = object.getIntValue("State");
                if (state == 0)
                {
                    SelectFileTypeBean fileTypeBean = JSONObject.parseObject(result, SelectFileTypeBean.class);
                    all.addAll(fileTypeBean.getData());
                } else
                {
                    toast(object.getString("Message"));
                }
            }
        });
        request.execute(VISSConstants.GETATTACHMENTTYPES, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }
}
