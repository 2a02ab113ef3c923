/*
 * Hosts the app's main screen: a TabHost with four child activities, switched by a row of image
 * buttons, plus a middle camera button that opens a dialog for taking or picking photos. onCreate
 * wires the views and starts a version check and an unread-message count request, both sent with
 * credentials from the "set" preferences. It then builds the tabs, configures the shared
 * ImagePicker and applies any tab or logout hint carried by the launching intent. Picked or
 * captured photos come back through onActivityResult and are forwarded to
 * SelectRightBusinessActivity, and both VISS services are stopped when this activity is destroyed.
 */
package com.torretro.vissapp.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.appraiser.IntermediateVissService;
import com.torretro.vissapp.appraiser.SelectRightBusinessActivity;
import com.torretro.vissapp.appraiser.VissService;
import com.torretro.vissapp.javabean.MessageChatBean;
import com.torretro.vissapp.javabean.VersionNumberBean;
import com.torretro.vissapp.javabean.VersionNumberBeanData;
import com.torretro.vissapp.util.CheckPermission;
import com.torretro.vissapp.util.GlideImageLoader;
import com.torretro.vissapp.util.MidAutumnDialog;
import com.torretro.vissapp.util.TakePhotoUtils;
import com.torretro.vissapp.util.VissUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends TabActivity implements View.OnClickListener {
    private ImageButton main_tab_home;
    private ImageButton main_tab_mybusiness;
    private ImageButton main_tab_photograph;
    private ImageButton main_tab_message;
    private ImageButton main_tab_other;
    private TabHost tabHost;
    /**
     * Preferences file "set", read for DeviceId, userName and Token when building request
     * credentials; it is assigned in init, so it is null until init has run.
     */
    private SharedPreferences sp;
    /**
     * Unread-message badge: GetMessages shows it with a count, and opening the message tab hides
     * it.
     */
    private TextView tv_num;


    /**
     * Installed version name, stored by GetVersionNumber so the same value can go into the query
     * and be compared in the response callback.
     */
    String versionName = "";

    /**
     * Latest image selection from the picker; each result replaces its contents rather than
     * appending to them.
     */
    private ArrayList<ImageItem> selImageList = new ArrayList<>();
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private int maxImgCount = 10;               //允许选择图片最大数
    public static int home = 0;

    /**
     * Raw list from the latest picker result; when it is null, selImageList keeps its previous
     * contents.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        // Order matters: init must run first because GetVersionNumber and GetMessages read sp, and
        // initTab must run before secondStart, which switches tabs by tag.
        init();
        GetVersionName();
        GetVersionNumber();
        initTab();
        initImagePicker();
        // The home button starts highlighted; secondStart may move the highlight if the intent
        // carries a tab hint.
        main_tab_home.setSelected(true);
        VissApplication.getInstance().addActivity(this);
        secondStart();
        // Only the unread count depends on the network check; the version request above has
        // already been sent either way.
        if (VissUtils.isNetworkConnected(this)) {
            GetMessages();
        } else {
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 第二次进入该界面
     */
    public void secondStart() {
        // Extras are read with a default of 0, so a plain launch changes nothing. The checks run
        // in sequence without returning, so if "index" is 200 and "msg" is also 200 or 100, the
        // later "msg" branch decides the final tab.
        if (getIntent() != null) {
            if (getIntent().getIntExtra("index", 0) == 200) {
                main_tab_home.setSelected(false);
                main_tab_mybusiness.setSelected(true);
                main_tab_message.setSelected(false);
                main_tab_other.setSelected(false);
                tabHost.setCurrentTabByTag("mybusiness");
            }
            if (getIntent().getIntExtra("msg", 0) == 200) {
                main_tab_home.setSelected(false);
                main_tab_mybusiness.setSelected(false);
                main_tab_message.setSelected(false);
                main_tab_other.setSelected(true);
                tabHost.setCurrentTabByTag("other");
            }
            if (getIntent().getIntExtra("msg", 0) == 100) {
                main_tab_home.setSelected(false);
                main_tab_mybusiness.setSelected(false);
                main_tab_message.setSelected(true);
                main_tab_other.setSelected(false);
                tabHost.setCurrentTabByTag("message");
            }
            // A "loginout" value of 100 opens LoginActivity and finishes this activity, after any
            // tab switch above has already been applied.
            if (getIntent().getIntExtra("loginout", 0) == 100) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }

    }


    /**
     * 图片选择器
     */
    private void initImagePicker() {
        // Settings go on the ImagePicker singleton, so they hold for the ImageGridActivity that
        // defineDialog launches.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void defineDialog() {
        // Touching outside does not close the dialog, so the user leaves it only through one of
        // the three views below, and each of them dismisses it first.
        final MidAutumnDialog midAutumnDialog = new MidAutumnDialog(this, R.layout.camera_dialog, R.style.dialog);
        midAutumnDialog.setCanceledOnTouchOutside(false);
        midAutumnDialog.show();
        View inflate = midAutumnDialog.findViewById(R.id.photograph);
        View inflate2 = midAutumnDialog.findViewById(R.id.upload_photo);
        // This cancel view's ID comes from the image picker library's resources, not the app's.
        View inflate3 = midAutumnDialog.findViewById(com.lzy.imagepicker.R.id.camera);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midAutumnDialog.dismiss();
                // File permission is checked before camera permission; if either check returns
                // false, the tap ends with the dialog already closed, so the user has to open it
                // again.
                if (!CheckPermission.newInstance(HomeActivity.this).getFilePermission()) {
                    return;
                }
                if (!CheckPermission.newInstance(HomeActivity.this).getCameraPermission()) {
                    return;
                }
                TakePhotoUtils.takePhoto(HomeActivity.this);
            }
        });
        inflate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midAutumnDialog.dismiss();
                Intent intent = new Intent(HomeActivity.this, ImageGridActivity.class);
                // The picked images come back in onActivityResult under REQUEST_CODE_SELECT.
                startActivityForResult(intent, REQUEST_CODE_SELECT);

            }
        });

        inflate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                midAutumnDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED, so a cancelled picker or camera returns here
        // without touching selImageList.
        if (resultCode == 0) {
            return;
        }
        // Branches test resultCode before requestCode, so a 1007 request reaches the last branch
        // only when its result code matches neither picker code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // If the extra is null, the list keeps its old images, yet
                // SelectRightBusinessActivity is still started with them.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
                Intent intent = new Intent(this, SelectRightBusinessActivity.class);
                // Several images travel under "paths", while the camera branch below passes one
                // path under "path", so the receiver tells the two cases apart by key.
                intent.putExtra("paths", selImageList);
                startActivity(intent);
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // Preview results only refresh the stored selection; nothing is launched.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                }
            }
        } else if (requestCode == 1007) {
            try {
                Intent intent = new Intent(this, SelectRightBusinessActivity.class);
                // The photo location comes from TakePhotoUtils.cachPath rather than from the
                // returned intent, which is not read in this branch.
                intent.putExtra("path", TakePhotoUtils.cachPath);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 初始化tab,tabHost
     */
    private void initTab() {

        // These tags are the keys used by onClick and secondStart, so renaming one here means
        // renaming it there as well.
        tabHost = getTabHost();
        tabHost.addTab(tabHost
                .newTabSpec("index")
                .setIndicator("index")
                .setContent(
                        new Intent(this, IndexActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("mybusiness")
                .setIndicator("mybusiness")
                .setContent(
                        new Intent(this, MyBusinessActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("message")
                .setIndicator("message")
                .setContent(
                        new Intent(this, MessageActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("other")
                .setIndicator("other")
                .setContent(
                        new Intent(this, SettingActivity.class)));
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // The badge comes back only when GetMessages runs again and gets a non-empty list.
                if (s.equals("message")) {
                    //消息tab
                    tv_num.setVisibility(View.GONE);
                }
            }
        });
    }

    private void init() {
        sp = getSharedPreferences("set", MODE_PRIVATE); // 只能自己访问
        main_tab_home = (ImageButton) findViewById(R.id.main_tab_home);
        main_tab_mybusiness = (ImageButton) findViewById(R.id.main_tab_mybusiness);
        main_tab_photograph = (ImageButton) findViewById(R.id.main_tab_photograph);
        main_tab_message = (ImageButton) findViewById(R.id.main_tab_message);
        main_tab_other = (ImageButton) findViewById(R.id.main_tab_other);
        tv_num = (TextView) findViewById(R.id.text_num);
        // All five buttons share this activity's onClick, which dispatches on the view ID.
        main_tab_home.setOnClickListener(this);
        main_tab_mybusiness.setOnClickListener(this);
        main_tab_photograph.setOnClickListener(this);
        main_tab_message.setOnClickListener(this);
        main_tab_other.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_home:
                // Each tab case clears the other three highlights by hand; this class does not
                // highlight the photograph button.
                main_tab_home.setSelected(true);
                main_tab_mybusiness.setSelected(false);
                main_tab_message.setSelected(false);
                main_tab_other.setSelected(false);
                tabHost.setCurrentTabByTag("index");
                break;
            case R.id.main_tab_mybusiness:
                main_tab_home.setSelected(false);
                main_tab_mybusiness.setSelected(true);
                main_tab_message.setSelected(false);
                main_tab_other.setSelected(false);
                tabHost.setCurrentTabByTag("mybusiness");
                break;
            case R.id.main_tab_photograph:
                tabHost.setCurrentTabByTag("photograph");
                // Opens the take-or-pick dialog and leaves the current highlight unchanged.
                defineDialog();
                break;
            case R.id.main_tab_message:
                main_tab_home.setSelected(false);
                main_tab_mybusiness.setSelected(false);
                main_tab_message.setSelected(true);
                main_tab_other.setSelected(false);
                tabHost.setCurrentTabByTag("message");
                break;
            case R.id.main_tab_other:
                main_tab_home.setSelected(false);
                main_tab_mybusiness.setSelected(false);
                main_tab_message.setSelected(false);
                main_tab_other.setSelected(true);
                tabHost.setCurrentTabByTag("other");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Service lifetime is tied to this screen: leaving it, including through finish() in
        // secondStart's logout branch, stops both services.
        stopService(new Intent(this, VissService.class));
        stopService(new Intent(this, IntermediateVissService.class));
    }

    /**
     * 获取消息提示总数
     */
    public void GetMessages() {
        // Arguments are the URL, DeviceId, VISSConstants.VERSION and "userName:Token", with each
        // preference defaulting to ""; GetVersionNumber builds the same credential string.
        new VissHttpGetRequest<HomeActivity>(new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "message--chat-" + result);
                // On State 0 the response is parsed again into MessageChatBean, and the badge
                // shows the number of entries in its data, so three entries display "3". An empty
                // or missing list leaves the badge as it was.
                if (JSONObject.parseObject(result).getIntValue("State") == 0) {
                    MessageChatBean messageChatBean = JSONObject.parseObject(result, MessageChatBean.class);
                    if (messageChatBean.getData() != null && messageChatBean.getData().size() != 0) {
                        tv_num.setVisibility(View.VISIBLE);
                        tv_num.setText(messageChatBean.getData().size() + "");
                    }
                }
            }
        }).execute(VISSConstants.GETMESSAGES, sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "") + "");
    }

    /**
     * 获取当前应用版本名称
     */
    public String GetVersionName() {
        // This local shadows the versionName field; the method only returns the value, and
        // GetVersionNumber stores it.
        String versionName = "";
        // 首先获取包管理器
        PackageManager pm = this.getPackageManager();
        try {
            // 获取包管理器中的包信息
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // Yields the installed package's versionName, or "" when it is null, empty or the
            // lookup throws.
            versionName = pi.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Data from every successful version response is appended here, but only the first element is
     * read, so a second call on the same activity still compares against the first answer.
     */
    private final List<VersionNumberBeanData> all = new ArrayList<>();

    public void GetVersionNumber() {
        versionName = GetVersionName();
        new VissHttpGetRequest<HomeActivity>(new HttpListener() {
            @Override
            public void onHttpListener(String result) {
                Log.i("===", "result===版本号" + result);
                JSONObject jsonObject1 = JSONObject.parseObject(result);
                if (jsonObject1.getIntValue("State") == 0) {
                    VersionNumberBean versionNumberBean = JSONObject.parseObject(result, VersionNumberBean.class);
                    all.add(versionNumberBean.getData());
                    final String versionNumber = all.get(0).getVersionNumber();
                    // downloadUrl is only logged; the update dialog below is given a fixed store
                    // page instead.
                    final String downloadUrl = all.get(0).getDownloadUrl();
                    // Dot-separated parts are compared numerically, so "1.10" ranks above "1.9".
                    if (compareVersion(versionNumber, versionName) > 0) {
                        Log.i("===", "更新地址" + downloadUrl);
                        InstallOpendialog("http://a.app.qq.com/o/simple.jsp?pkgname=com.galrotro.viss.androidapp");
                    }
                } else {
                    // On a non-zero State, Data is itself JSON text that is parsed again to show
                    // its Error field in a toast.
                    Toast.makeText(HomeActivity.this, "" + JSONObject.parseObject(jsonObject1.getString("Data")).get("Error"), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(VISSConstants.GETNEWVERSION + versionName + "&DeviceType=1", sp.getString("DeviceId", ""), VISSConstants.VERSION, sp.getString("userName", "") + ":" + sp.getString("Token", "") + "");
    }

    /**
     * Returns positive, zero or negative as a compareTo does. Each dot-separated part keeps only
     * its digits and drops leading zeros. A missing part counts as "", so "1.0" equals "1" because
     * "0" strips to "". An empty local name splits into one "" part, so "2.1" against it returns 1
     * at the first part, and GetVersionNumber then offers the update.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            // A longer digit string is the larger number, e.g. "100" against "99" returns 3 - 2 =
            // 1. Strings of equal length compare in numeric order as plain strings, so no integer
            // parsing can overflow.
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public void InstallOpendialog(final String url) {
        // Cancel has no listener and only dismisses the dialog; confirm passes the URL to
        // whichever app handles ACTION_VIEW for it.
        new AlertDialog.Builder(this)
                .setTitle("更新提示")
                .setMessage("是否更新到新版本？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                })
                .show();
    }


}
