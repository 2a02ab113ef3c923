/*
 * Business home screen for the signed-in user. Every time the screen resumes with a network
 * connection, it fetches per-product-type counts from the server and writes them into four
 * counters. Tapping a row opens the matching list screen, and tapping the avatar opens the details
 * screen. A second chain handles the avatar picture: showAnnexPopwindow offers camera or album.
 * onActivityResult sends the picked image to a 1:1 crop, and getImageToView shows the cropped
 * bitmap and saves it as Base64 JPEG in the "set" preferences. A back press exits only when it
 * comes within 1.5 seconds of the previous one.
 */
package com.torretro.vissapp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.InquirySheetActivity;
import com.torretro.vissapp.appraiser.ReturnPriceActivity;
import com.torretro.vissapp.appraiser.ValuationReportActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.MyBusinessBean;
import com.torretro.vissapp.javabean.MyBusinessBeanData;
import com.torretro.vissapp.test.CircleImageView;
import com.torretro.vissapp.util.VissUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyBusinessActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_head;
    private SharedPreferences sp;
    private RelativeLayout returnprice, ll_histor, inquirysheet, valuereport;
    /**
     * Request codes: 0 is the album pick, 1 the camera capture and 2 the crop result;
     * onActivityResult routes on them.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private Intent data;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private SharedPreferences init;
    private TextView tv_sheet, tv_report, tv_return, tv_system;
    /**
     * Statistics rows from the server; getNum appends the rows from each response.
     */
    private final List<MyBusinessBeanData> all = new ArrayList<>();
    private TextView tv_title;


    @Override
    public void init() {
        setContentView(R.layout.activity_my_business);
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (VissUtils.isNetworkConnected(MyBusinessActivity.this)) {
            getNum();
        } else {
            Toast.makeText(this, "无网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void initview() {
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        returnprice = (RelativeLayout) findViewById(R.id.returnprice);
        ll_histor = (RelativeLayout) findViewById(R.id.ll_histor);
        inquirysheet = (RelativeLayout) findViewById(R.id.inquirysheet);
        valuereport = (RelativeLayout) findViewById(R.id.valuereport);
        tv_sheet = (TextView) findViewById(R.id.tv_sheet);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_return = (TextView) findViewById(R.id.tv_return);
        tv_system = (TextView) findViewById(R.id.tv_system);
        tv_title=(TextView)findViewById(R.id.tv_title);
        // The company name is shown only when LoginActivity holds a login result.
        if(LoginActivity.lb!=null){
            tv_title.setText(LoginActivity.lb.getCompanyName());
        }
        returnprice.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        inquirysheet.setOnClickListener(this);
        valuereport.setOnClickListener(this);
        ll_histor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head://详情
                Intent intent = new Intent();
                intent.setClass(this, DetailsActivity.class);
                startActivity(intent);
                break;
            case R.id.returnprice://退件估价
                startActivity(new Intent(MyBusinessActivity.this, ReturnPriceActivity.class));
                break;
            case R.id.ll_histor://估价历史
                startActivity(new Intent(MyBusinessActivity.this, AssessHistoryActivity.class));
                break;
            case R.id.inquirysheet://询价单
                startActivity(new Intent(MyBusinessActivity.this, InquirySheetActivity.class));
                break;
            case R.id.valuereport://估价单
                startActivity(new Intent(MyBusinessActivity.this, ValuationReportActivity.class));
                break;
        }
    }

    //获取信息
    public void getNum() {
        VissHttpGetRequest<HomeActivity> get;
        get = new VissHttpGetRequest<HomeActivity>(new HttpListener() {
            @Override
            public void onHttpListener(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if (obj.getIntValue("State") == 0) {
                    MyBusinessBean myb = JSONObject.parseObject(response, MyBusinessBean.class);
                    all.addAll(myb.getData());
                    int sheet = 0;
                    int report = 0;
                    int returnprice = 0;
                    int system = 0;
                    // Maps product types to counters: 3 is the inquiry sheets, 4 the valuation
                    // reports, 2 the return pricing and 1 the system count. If a type appears more
                    // than once, the last row wins. For example, rows {3,5} and {1,2} give 5, 0,
                    // 0, 2, and any type with no row shows 0.
                    for (int i = 0; i < all.size(); i++) {
                        int type = all.get(i).getProductType();
                        if (type == 3) {
                            sheet = all.get(i).getCount();
                        }
                        if (type == 4) {
                            report = all.get(i).getCount();
                        }
                        if (type == 2) {
                            returnprice = all.get(i).getCount();
                        }
                        if (type == 1) {
                            system = all.get(i).getCount();
                        }
                    }
                    // Prefixing "" makes setText get a String; an int would be read as a resource
                    // id.
                    tv_sheet.setText("" + sheet);
                    tv_report.setText("" + report);
                    tv_return.setText("" + returnprice);
                    tv_system.setText("" + system);
                } else {
                    toast(obj.getString("Message"));
                }
            }
        });
        String url = VISSConstants.GETADVISORSTATISTICS;
        get.execute(url, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", ""));
    }


    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * just shows the hint.
     */
    long lasttime;

    @Override
    public void onBackPressed() {
        // Exits on a second press within 1500 ms. For example, presses at 10000 and 11000 ms
        // differ by 1000, so the activity finishes. A press 2000 ms later only shows the hint and
        // restarts the timer.
        if (System.currentTimeMillis() - lasttime < 1500) {
            finish();
        } else {
            Toast.makeText(this, "再点击一次退出", Toast.LENGTH_SHORT).show();
        }
        lasttime = System.currentTimeMillis();
    }

    //相机
    public void camara() {
        // Asks a camera app for a photo; the result comes back to onActivityResult with
        // CAMERA_REQUEST_CODE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Bottom sheet with camera, album and cancel choices. Each choice first dismisses the sheet,
     * which triggers the dismiss listener.
     */
    private void showAnnexPopwindow() {
        @SuppressLint("WrongViewCast") View subView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_modify_picture, null);
        final PopupWindow window = new PopupWindow(subView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout camara = (RelativeLayout) subView.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) subView.findViewById(R.id.album);
        RelativeLayout cancel = (RelativeLayout) subView.findViewById(R.id.cancel);
        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                camara();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, IMAGE_REQUEST_CODE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // Dims the activity to 40% opacity while the sheet is open. The dismiss listener below
        // puts it back to 1.0, whichever way the sheet closes.
        wl.alpha = 0.4f;
        this.getWindow().setAttributes(wl);
        window.showAtLocation(subView, Gravity.BOTTOM, 0, 0);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1.0f;
                getWindow().setAttributes(wl);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored. The album and camera results both go to the crop step,
        // and only the crop result updates the avatar.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;
                case RESULT_REQUEST_CODE:
                    if (data != null) {
                        getImageToView(data);
                        // Keeps the latest crop result Intent in the field data.
                        this.data = data;
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Starts the system crop action on the image with a fixed 1:1 ratio and 320x320 output. With
     * return-data set to true, the cropped bitmap comes back in the result extras under "data"
     * rather than as a file.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Shows the cropped bitmap as the avatar, then stores it as JPEG at quality 50,
     * Base64-encoded, under key "P" in the "set" preferences. commit writes it at once, on this
     * thread.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            iv_head.setImageDrawable(drawable);
            SharedPreferences.Editor editor = sp.edit();
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 50, bStream);
            byte[] bytes = bStream.toByteArray();
            String icon = Base64.encodeToString(bytes, Base64.DEFAULT);
            editor.putString("P", new String(icon));
            editor.commit();
        }
    }

}
