/*
 * Loads an HTML inquiry template passed in the intent, makes every img that has an id clickable,
 * fills {Placeholder} tokens from a PropertyBean, and shows the result in a WebView with a
 * JavaScript bridge. Tapping an image goes through JsInterface to UploadImageActivity. Its result
 * (request 1000) is recorded in imgInfoMap and swapped into the page through showInfoFromJava.
 * saveTemplateContent posts the template, assessment, bean fields and collected images to the
 * server, then opens SystemPDFActivity when the reply reports an inquiry document. A bottom popup
 * offers camera, album or temporary-file sources; the camera result (request 17) feeds bitmap
 * tasks and SelectFileTypeActivity.
 */
package com.torretro.vissapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.HttpListener;
import com.galrotro.android.vissapi.VISSConstants;
import com.galrotro.android.vissapi.VissHttpPostRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.appraiser.SelectFileTypeActivity;
import com.torretro.vissapp.appraiser.TemporaryFileActivity;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.PropertyBean;
import com.torretro.vissapp.photoalbum.PhotoAlbumActivity;
import com.torretro.vissapp.util.BitmapAsyncTask;
import com.torretro.vissapp.util.BitmapAsyncTaskSecondary;
import com.torretro.vissapp.util.VissUtils;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class InquiryHTMLActivity extends BaseActivity {
    private WebView wv;
    private PropertyBean propertyBean = null;
    private String templateId;
    private String assessmentId;
    private String html;

    private SharedPreferences sp;
    /**
     * Request code for the system camera capture; it is kept apart from 1000, which
     * onActivityResult uses for image uploads started from the page.
     */
    private static final int REQUEST1 = 17;
    /**
     * Maps an img element id to its uploaded url. It is filled in onActivityResult for request
     * 1000 and sent as UserImgs on save; a second upload for the same id overwrites the earlier
     * url.
     */
    private final Map<String, String> imgInfoMap = new HashMap<>();

    @Override
    public void init() {
        setContentView(R.layout.activity_inquiry_pdf);
        // The "set" preferences supply DeviceId, userName and Token, which saveTemplateContent
        // sends as request headers.
        sp = this.getSharedPreferences("set",MODE_PRIVATE);
        wv = (WebView) findViewById(R.id.pdf);
        Intent intent = getIntent();
        if (intent != null) {
            templateId = intent.getStringExtra("TemplateId");
            assessmentId = intent.getStringExtra("AssessmentId");
            // propertyBean stays null when there are no extras; the placeholder replacement below
            // is then skipped and the tokens stay visible in the page.
            if (getIntent().getExtras() != null) {
                propertyBean = (PropertyBean) getIntent().getExtras().getSerializable("propertyBean");
            }
            if (intent.getStringExtra("html") != null) {
                html = getIntent().getStringExtra("html");
            }
        }
        // Jsoup builds a full document with html, head and body, so doc.toString() below
        // serializes the whole page, closing tags included.
        Document doc = Jsoup.parse(html);

        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Only images with a non-empty id get the handler, because that id is the only thing
            // passed back to Java and later used by getElementById to find the element again.
            if (element.id() != null && element.id().length() != 0) {
                element.attr("onclick", "addImage(this.id)");
            }
        }
        html = doc.toString();
        // The script is appended as text after the serialized markup. addImage forwards the tapped
        // id to the bridge object named AndroidWebView, and showInfoFromJava lets Java set that
        // image's src.
        html += "<script type=\"text/javascript\">" +
                "function addImage(imgId){" +
                "\twindow.AndroidWebView.showInfoFromJs(imgId);" +
                "} " +
                "function showInfoFromJava(imgId,url){" +
                "document.getElementById(imgId).src=url;" +
                "}" +
                "</script>";
        html += "</body></Html>";
        // Each token is replaced, at every occurrence, with the HTML-escaped bean value, and a
        // null value becomes empty; for example an owner "A&B" appears as "A&amp;B". {Contains}
        // takes commonCondition and {PlanningPurpose} takes loadUtility.
        if (propertyBean != null && html != null && html.length() != 0) {
            if (html.indexOf("{LenderName}") != -1) {
                html = html.replace("{LenderName}", TextUtils.htmlEncode(propertyBean.getLenderName() == null ? "" : propertyBean.getLenderName()));
            }
            if (html.indexOf("{ProposerPhone}") != -1) {
                html = html.replace("{ProposerPhone}", TextUtils.htmlEncode(propertyBean.getProposerPhone() == null ? "" : propertyBean.getProposerPhone()));
            }
            if (html.indexOf("{CertificateAddress}") != -1) {
                html = html.replace("{CertificateAddress}", TextUtils.htmlEncode(propertyBean.getCertificateAddress() == null ? "" : propertyBean.getCertificateAddress()));
            }
            if (html.indexOf("{AssessPurpose}") != -1) {
                html = html.replace("{AssessPurpose}", TextUtils.htmlEncode(propertyBean.getAssessPurpose() == null ? "" : propertyBean.getAssessPurpose()));
            }
            if (html.indexOf("{PropertyRightNo}") != -1) {
                html = html.replace("{PropertyRightNo}", TextUtils.htmlEncode(propertyBean.getPropertyRightNo() == null ? "" : propertyBean.getPropertyRightNo()));
            }
            if (html.indexOf("{Contains}") != -1) {
                html = html.replace("{Contains}", TextUtils.htmlEncode(propertyBean.getCommonCondition() == null ? "" : propertyBean.getCommonCondition()));
            }
            if (html.indexOf("{Owner}") != -1) {
                html = html.replace("{Owner}", TextUtils.htmlEncode(propertyBean.getOwner() == null ? "" : propertyBean.getOwner()));
            }
            if (html.indexOf("{PlanningPurpose}") != -1) {
                html = html.replace("{PlanningPurpose}", TextUtils.htmlEncode(propertyBean.getLoadUtility() == null ? "" : propertyBean.getLoadUtility()));
            }
            if (html.indexOf("{PracticalUse}") != -1) {
                html = html.replace("{PracticalUse}", TextUtils.htmlEncode(propertyBean.getPracticalUse() == null ? "" : propertyBean.getPracticalUse()));
            }
            // TextUtils.equals treats two nulls as equal. With system "X" and certificate "Y", the
            // token becomes "Y" followed by the label and "X".
            if (html.indexOf("{MergeAddress}") != -1) {
                //判断权证旧地址与系统询价地址是否一致,一致使用权证旧地址显示，否则将权证旧地址与系统地址合并显示
                if (TextUtils.equals(propertyBean.getSystemAddress(), propertyBean.getCertificateAddress()))
                    html = html.replace("{MergeAddress}", TextUtils.htmlEncode(propertyBean.getCertificateAddress() == null ? "" : propertyBean.getCertificateAddress()));
                else
                    html = html.replace("{MergeAddress}", TextUtils.htmlEncode(propertyBean.getCertificateAddress() + "系统询价地址:" + (propertyBean.getSystemAddress() == null ? "" : propertyBean.getSystemAddress())));
            }
        }
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // The name "AndroidWebView" must match the object that the injected addImage script calls.
        wv.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        Log.i("===", "assess--" + assessmentId);

    }

    private class JsInterface {
        private final Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void showInfoFromJs(String imgId) {
            Intent intent = new Intent(mContext, UploadImageActivity.class);
            // Copies every extra of this activity's intent, then adds imgId so UploadImageActivity
            // can hand the id back with the url. Request code 1000 matches the branch in
            // onActivityResult.
            intent.putExtras(getIntent());
            intent.putExtra("imgId", imgId);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Click dispatcher by view id: back finishes the activity, next saves the template; other ids
     * do nothing.
     */
    public void html(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                saveTemplateContent();
                break;
            default:
                break;
        }
    }

    /*保存查询询价单模板*/
    public void saveTemplateContent() {
        // Without a network connection only a toast is shown and nothing is sent.
        if (VissUtils.isNetworkConnected(this)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("TemplateId", templateId);
            jsonObject.put("AssessmentId", assessmentId);
            // LenderName and CertificateAddress are always put, even when null; every later field
            // is added only when non-empty.
            jsonObject.put("LenderName", propertyBean.getLenderName());
            jsonObject.put("CertificateAddress", propertyBean.getCertificateAddress());
            if (!TextUtils.isEmpty(propertyBean.getOwner()))
                jsonObject.put("Owner", propertyBean.getOwner());
            if (!TextUtils.isEmpty(propertyBean.getAssessPurpose()))
                jsonObject.put("AssessPurpose", propertyBean.getAssessPurpose());
            if (!TextUtils.isEmpty(propertyBean.getCommonCondition()))
                jsonObject.put("Contains", propertyBean.getCommonCondition());
            // UserImgs is sent only after at least one image has been uploaded from the page.
            if (imgInfoMap.size() > 0) {
                jsonObject.put("UserImgs", imgInfoMap);
            }
            if (!TextUtils.isEmpty(propertyBean.getLoadUtility()))
                jsonObject.put("PlanningPurpose", propertyBean.getLoadUtility());
            if (!TextUtils.isEmpty(propertyBean.getProposerPhone()))
                jsonObject.put("ProposerPhone", propertyBean.getProposerPhone());
            if (!TextUtils.isEmpty(propertyBean.getPracticalUse()))
                jsonObject.put("PracticalUse", propertyBean.getPracticalUse());
            if (!TextUtils.isEmpty(propertyBean.getPropertyRightNo()))
                jsonObject.put("PropertyRightNo", propertyBean.getPropertyRightNo());
            Map<String, String> headers = new HashMap<>();
            headers.put("DeviceId", sp.getString("DeviceId", ""));
            headers.put("version", VISSConstants.VERSION);
            // Authorization is "userName:Token"; missing preferences give empty parts, for example
            // ":".
            headers.put("Authorization", sp.getString("userName", "") + ":" + sp.getString("Token", ""));
            loger("json---" + jsonObject);
            new VissHttpPostRequest<>(this, jsonObject, headers, HomeActivity.class,
                    new HttpListener() {
                        @Override
                        public void onHttpListener(String response) {
                            JSONObject jsonObject = JSONObject.parseObject(response);
                            loger("html---" + response);
                            // The reply nests two envelopes. At the top level, State 0 means
                            // success and Data is a JSON string. Inside it, a true Data means an
                            // inquiry document exists and Message is passed to SystemPDFActivity
                            // as "pdf". A false Data shows Message as a toast, and a non-zero
                            // top-level State shows the top-level Message.
                            if (jsonObject.getIntValue("State") == 0) {
                                String data = jsonObject.getString("Data");
                                if (!StringUtil.isBlank(data)) {
                                    JSONObject dataObj = JSONObject.parseObject(data);
                                    boolean isqueryInquiry = dataObj.getBooleanValue("Data");
                                    //true表示有询价单
                                    if (isqueryInquiry) {
                                        Intent intent = new Intent(InquiryHTMLActivity.this, SystemPDFActivity.class);
                                        try {
                                            intent.putExtra("pdf", dataObj.getString("Message"));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            toast("暂无电子询价单");
                                        }
                                    } else {
                                        toast(dataObj.getString("Message"));
                                    }

                                }
                            } else toast(jsonObject.getString("Message"));
                        }
                    }).execute(VISSConstants.SAVETEMPLATECONTENT);
        } else Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is RESULT_CANCELED, so cancelled screens return here before any
        // handling, including the super call.
        if (resultCode == 0) {
            return;
        }
        if (requestCode == REQUEST1) {
            try {
                if (data != null) {
                    // The camera intent sets no output URI, so the camera returns a thumbnail
                    // Bitmap in the "data" extra and no URI. A picker returns a URI instead,
                    // handled by BitmapAsyncTask.
                    if (data.getData() == null) {
                        Bitmap bmp = (Bitmap) data.getParcelableExtra("data");
                        BitmapAsyncTaskSecondary secondary = new BitmapAsyncTaskSecondary();
                        secondary.execute(bmp);
                    } else {
                        Uri uri = data.getData();
                        BitmapAsyncTask bitmapAsyncTask = new BitmapAsyncTask(this);
                        bitmapAsyncTask.execute(uri);
                    }
                    Intent intent = new Intent(this, SelectFileTypeActivity.class);
                    // HomeActivity.home is a static value set before each capture flow: 0 here and
                    // for the album, 200 for temporary files.
                    HomeActivity.home = 0;
                    intent.putExtra("record", assessmentId);
                    startActivity(intent);
                } else {
                    toast("failed");
                }
            } catch (Exception e) {

            }
        } else if (requestCode == 1000) {
            // UploadImageActivity is expected to return the url together with the original imgId.
            String url = data.getStringExtra("url");
            String imgId = data.getStringExtra("imgId");
            imgInfoMap.put(imgId, url);
            // quote the values as JS string literals so they cannot break out of the call
            wv.loadUrl("javascript:showInfoFromJava(" + JSONObject.toJSONString(imgId) + "," + JSONObject.toJSONString(url) + ")");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the system camera; the photo comes back to onActivityResult under REQUEST1.
     */
    public void camara() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST1);
    }

    /**
     * Shows the upload-source menu at the bottom of the screen. The window is dimmed to 0.4 alpha
     * while it is open, and the dismiss listener restores 1. Each button dismisses the popup
     * first, so the dimming is always undone before another screen opens.
     */
    private void showAnnexPopwindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.upload_annex_popwindow, null);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout camera = (RelativeLayout) view.findViewById(R.id.camara);
        RelativeLayout album = (RelativeLayout) view.findViewById(R.id.album);
        RelativeLayout temporary = (RelativeLayout) view.findViewById(R.id.temporary);
        RelativeLayout cancel = (RelativeLayout) view.findViewById(R.id.cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                camara();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(InquiryHTMLActivity.this, PhotoAlbumActivity.class);
                HomeActivity.home = 0;
                intent.putExtra("record", assessmentId);
                startActivity(intent);
            }
        });
        temporary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(InquiryHTMLActivity.this, TemporaryFileActivity.class);
                HomeActivity.home = 200;
                intent.putExtra("record", assessmentId);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        // A non-null background lets a focusable PopupWindow close on outside touches and on the
        // back key. Its alpha byte is zero, so the color is fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }
}
