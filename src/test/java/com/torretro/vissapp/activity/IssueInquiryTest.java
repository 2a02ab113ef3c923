/*
 * Drives the inquiry-sheet flow end to end under Robolectric. A logged-in session opens the
 * valuation's details or result screen, and its sheet button starts IssueInquiryActivity. From
 * there the filled form goes to ChoiceInquiryStyleActivity, the chosen template opens in
 * InquiryHTMLActivity, a picture tap leads to UploadImageActivity, and saving leads to
 * SystemPDFActivity. Each private helper advances one step and returns the next screen, so tests
 * chain them, as in template(sheetForm()), and assert on started intents, toasts and the fake
 * server's data arrays. Network steps run asynchronously, so helpers wait on AppRun.until or on
 * the loading dialog before touching the next screen.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.appraiser.SelectPurposeActivity;
import com.torretro.vissapp.javabean.InquiryResultBean;
import com.torretro.vissapp.javabean.PropertyBean;
import com.torretro.vissapp.photoalbum.PhotoAlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Issuing an inquiry sheet from a valuation: the form, the template, its pictures and the PDF. */
@RunWith(RobolectricTestRunner.class)
public class IssueInquiryTest {
    /** zhangwei's valuation of a flat in 锦江花园 (stub data). */
    private static final String ID = "H0001", ADDRESS = "锦江区东大街100号锦江花园1栋1单元301室";

    /** The history entry's sheet button (details opened as AssessHistoryActivity opens them) starts the form. */
    private static IssueInquiryActivity sheetForm() {
        // A session must exist before the details screen loads; the propertyId extra 92 comes back
        // later as the "92" propertyType extra on the started intents.
        AppRun.login();
        SystemInquiryHistoryDetailsActivity details = AppRun.open(SystemInquiryHistoryDetailsActivity.class,
                new Intent().putExtra("id", ID).putExtra("propertyId", 92));
        // Waits until the asynchronous load has filled the basic-information section, so the sheet
        // button is clicked only after the valuation's data is on screen.
        AppRun.until(() -> AppRun.texts(details).contains("基本信息"));
        details.findViewById(R.id.linearlayout_history__sheet).performClick();
        // follow brings up the activity that the click started; loaded() then waits for that
        // screen's loading dialog to close.
        IssueInquiryActivity form = AppRun.follow(IssueInquiryActivity.class);
        loaded();
        return form;
    }

    /** The valuation's result screen, given the result SystemInquiryActivity hands it; its sheet button starts the form. */
    private static IssueInquiryActivity sheetFormFromResult() {
        AppRun.login();
        JSONObject v = null;
        // Looks up the stored valuation whose Id matches ID; the stub data must hold it, because v
        // stays null otherwise.
        for (Object o : AppRun.server().data.getJSONArray("valuations")) {
            if (ID.equals(((JSONObject) o).getString("Id"))) v = (JSONObject) o;
        }
        // Cloned so the puts below add keys only to the copy, not to the server's own HistoryPrice
        // object.
        JSONObject info = (JSONObject) v.getJSONObject("HistoryPrice").clone();
        // Adds the property fields to the price info, building the priceInfo JSON that the result
        // screen receives, so the template is filled from this valuation.
        for (String k : new String[] {"Address", "ProjectName", "UnitName", "RoomName", "PropertyID", "PropertyTypeName", "ProvinceCode", "RegionCode", "CountyCode"}) {
            info.put(k, v.get(k));
        }
        InquiryResultBean result = new InquiryResultBean();
        result.setCodens(v.getJSONArray("Codens").toJSONString());
        result.setPriceInfo(info.toJSONString());
        Bundle b = new Bundle();
        // The bean travels as a Serializable extra under the inquiryResultBean key.
        b.putSerializable("inquiryResultBean", result);
        AssessActivity assess = AppRun.open(AssessActivity.class, new Intent().putExtras(b));
        assess.findViewById(R.id.ll_entyrn).performClick();
        IssueInquiryActivity form = AppRun.follow(IssueInquiryActivity.class);
        loaded();
        return form;
    }

    /** Waits for the screen's loading dialog to close. */
    private static void loaded() {
        // Looks at the most recent dialog, which is the loading dialog of the screen just
        // followed, and polls until it is no longer showing.
        AppRun.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks row `row` of the picker opened by `button`, handing the result back as the platform would. */
    private static void pick(IssueInquiryActivity form, int button, int row) {
        form.findViewById(button).performClick();
        SelectPurposeActivity pick = AppRun.follow(SelectPurposeActivity.class);
        shadowOf((ListView) pick.findViewById(R.id.listview_purpose)).performItemClick(row);
        // A row click must finish the picker, which shows that it set its result.
        assertTrue(pick.isFinishing());
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the form by hand.
        shadowOf(form).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** The form filled in and sent on to the template choice. */
    private static ChoiceInquiryStyleActivity templateChoice(IssueInquiryActivity form) {
        type(form, R.id.et__lender_name, "成都银行");
        type(form, R.id.et__lender_phone, "028-86660000");
        type(form, R.id.et_owner_name, "王五");
        type(form, R.id.et_propertyRightNo, "川(2020)成都市第0012345号");
        type(form, R.id.et_assessPurpose, "抵押贷款");
        type(form, R.id.et_practical_use, "自住");
        // Row 1 of the common-condition list and row 0 of the planned-use list; the template test
        // expects these rows' texts in the filled page.
        pick(form, R.id.rel_common_condition, 1);
        pick(form, R.id.rel_load_utility, 0);
        form.findViewById(R.id.tv_assess).performClick();
        ChoiceInquiryStyleActivity choice = AppRun.follow(ChoiceInquiryStyleActivity.class);
        loaded();
        return choice;
    }

    /** The template with pictures chosen and opened. */
    private static InquiryHTMLActivity template(IssueInquiryActivity form) {
        ChoiceInquiryStyleActivity choice = templateChoice(form);
        ((GridView) choice.findViewById(R.id.gv_name)).performItemClick(null, 1, 1);
        choice.findViewById(R.id.tv_assess).performClick();
        return AppRun.follow(InquiryHTMLActivity.class);
    }

    /** The page's script calling the activity, as a tap on a picture does. */
    private static void tapPicture(InquiryHTMLActivity html, String imgId) throws Exception {
        // Robolectric's WebView runs no script, so the object registered under the name
        // AndroidWebView is taken from the shadow and its method is invoked by reflection.
        Object js = shadowOf((WebView) html.findViewById(R.id.pdf)).getJavascriptInterface("AndroidWebView");
        Method m = js.getClass().getMethod("showInfoFromJs", String.class);
        // getMethod finds only public methods, but the interface's class may not be public, so
        // access is opened before the invoke.
        m.setAccessible(true);
        m.invoke(js, imgId);
    }

    private static UploadImageActivity pictures(InquiryHTMLActivity html) throws Exception {
        // "img1" names the picture slot in the page; the result sent back to the template carries
        // the same id.
        tapPicture(html, "img1");
        UploadImageActivity up = AppRun.follow(UploadImageActivity.class);
        loaded();
        return up;
    }

    private static PopupWindow popup() {
        // The upload screen's menus open as PopupWindows; the latest one registered with the
        // application is the one just shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A picture file in the device's album. */
    private static File albumPicture() throws Exception {
        // The picture is written to the public DCIM directory so the album screen has a picture to
        // list; mkdirs is needed because the directory may not exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File f = new File(dir, "gate.jpg");
        // A 320×240 bitmap filled with one colour and compressed to JPEG at quality 90; a later
        // test compares the uploaded bytes with this file.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Adds the album's picture to a tab's grid through the add cell. */
    private static void addFromAlbum(UploadImageActivity up, GridView grid) {
        // Cell 0 is the add cell; tapping it opens the popup that offers the album and camera
        // choices.
        grid.performItemClick(null, 0, 0);
        popup().getContentView().findViewById(R.id.album).performClick();
        PhotoAlbumActivity album = AppRun.follow(PhotoAlbumActivity.class);
        ((GridView) album.findViewById(R.id.photo_album_grid)).performItemClick(null, 0, 0);
        album.findViewById(R.id.photo_album_complete).performClick();
        // The album's result is delivered to the upload screen by hand, as the picker's result is
        // in pick.
        shadowOf(up).receiveResult(album.getIntent(), shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    /** Gives the new picture at grid cell `cell` the picture type in row `row` of the type list. */
    private static void setType(GridView grid, int cell, int row) {
        // Builds a fresh view for the cell from the adapter and clicks its description label to
        // open the type-list popup. A newly added picture sits at the index equal to the grid's
        // count before the add.
        grid.getAdapter().getView(cell, null, grid).findViewById(R.id.tv_item_desc).performClick();
        shadowOf((ListView) popup().getContentView().findViewById(R.id.listview_popupwindow)).performItemClick(row);
    }

    private static void upload(UploadImageActivity up) {
        up.findViewById(R.id.tv_uploadimage).performClick();
        // The upload finishes asynchronously; the success toast marks the end, and the loading
        // dialog must then close before the grids are checked.
        AppRun.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        loaded();
    }

    private static JSONObject lastImage() {
        JSONArray all = AppRun.server().data.getJSONArray("sheetImages");
        // The newest upload is the last entry of sheetImages; with an empty array the index would
        // be −1.
        return all.getJSONObject(all.size() - 1);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies the stream in 8 KiB chunks until read returns −1 at its end; with a non-empty
            // buffer, read never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** How the PDF writes a text: UCS-2 hex codes. */
    private static String pdfText(String s) {
        StringBuilder h = new StringBuilder();
        // Each char becomes four uppercase hex digits, so 'A' (65) gives "0041"; a character
        // outside the BMP is two chars and gives two groups.
        for (char c : s.toCharArray()) h.append(String.format("%04X", (int) c));
        return h.toString();
    }

    @Test
    public void formFillsPickersAndOpensTheTemplateChoice() {
        IssueInquiryActivity form = sheetForm();
        // The certificate address is already filled from the valuation before the user types
        // anything.
        assertEquals(ADDRESS, text(form, R.id.et_certificateAddress));
        type(form, R.id.et__lender_name, "成都银行");
        type(form, R.id.et_owner_name, "王五");
        pick(form, R.id.rel_common_condition, 1);
        pick(form, R.id.rel_load_utility, 2);
        assertEquals("共同共有", text(form, R.id.tv_contains_choose));
        assertEquals("办公", text(form, R.id.tv_load_utility_choose));
        form.findViewById(R.id.tv_assess).performClick();
        // nextStarted returns the intent the click started, without bringing up that screen.
        Intent next = AppRun.nextStarted();
        assertEquals(ChoiceInquiryStyleActivity.class.getName(), next.getComponent().getClassName());
        PropertyBean bean = (PropertyBean) next.getSerializableExtra("propertyBean");
        assertEquals("成都银行", bean.getLenderName());
        assertEquals("王五", bean.getOwner());
        assertEquals(ADDRESS, bean.getCertificateAddress());
        assertEquals("共同共有", bean.getCommonCondition());
        assertEquals("办公", bean.getLoadUtility());
        assertEquals(ID, next.getStringExtra("Id"));
        // The propertyType extra carries the propertyId 92 from the details intent, as a string.
        assertEquals("92", next.getStringExtra("propertyType"));
    }

    @Test
    public void formRefusesAnEmptyCertificateAddress() {
        IssueInquiryActivity form = sheetForm();
        // A value made only of spaces counts as empty, so the form refuses it just as it would
        // refuse a blank field.
        type(form, R.id.et_certificateAddress, "  ");
        form.findViewById(R.id.tv_assess).performClick();
        assertEquals("请完善必填信息", ShadowToast.getTextOfLatestToast());
        // No intent was started, so the form stays on screen.
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void templatesOfThePropertyTypeOpenTheChosenOne() {
        ChoiceInquiryStyleActivity choice = templateChoice(sheetForm());
        GridView grid = (GridView) choice.findViewById(R.id.gv_name);
        assertEquals(2, grid.getCount());
        assertEquals("住宅询价单（附照片）", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name)).getText().toString());
        // Pressing on before any template is chosen only shows a prompt.
        choice.findViewById(R.id.tv_assess).performClick();
        assertEquals("请选择模板", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        choice.findViewById(R.id.tv_assess).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(InquiryHTMLActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("TemplateId"));
        assertEquals(ID, next.getStringExtra("AssessmentId"));
        // The html extra is the template already filled with the valuation's price.
        assertTrue(next.getStringExtra("html").contains("评估总价：165.82万元"));
    }

    @Test
    public void templateIsFilledAndAPictureTapReplacesTheImage() throws Exception {
        // Uses the result-screen route, so the page is filled from the price info that
        // sheetFormFromResult built.
        InquiryHTMLActivity html = template(sheetFormFromResult());
        WebView wv = (WebView) html.findViewById(R.id.pdf);
        // The shadow keeps the HTML the activity passed to loadDataWithBaseURL.
        String page = shadowOf(wv).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("贷款机构：成都银行，电话：028-86660000"));
        assertTrue(page.contains("所有权人：王五，权证号：川(2020)成都市第0012345号"));
        assertTrue(page.contains("共有情况：共同共有，规划用途：住宅，实际用途：自住"));
        // The trailing < pins the end of the certificate-address value, so any longer text there
        // would fail the check.
        assertTrue(page.contains("证载地址：锦江花园<"));
        assertTrue(page.contains("onclick=\"addImage(this.id)\""));
        tapPicture(html, "img1");
        Intent up = AppRun.nextStarted();
        assertEquals(UploadImageActivity.class.getName(), up.getComponent().getClassName());
        assertEquals("img1", up.getStringExtra("imgId"));
        assertEquals(ID, up.getStringExtra("AssessmentId"));
        assertEquals("92", up.getStringExtra("propertyType"));
        // Code 1001 with the imgId and url extras is the result that UploadImageActivity returns
        // when a picture is picked, as the pictures test asserts.
        shadowOf(html).receiveResult(up, 1001, new Intent().putExtra("imgId", "img1").putExtra("url", "http://api.example/files/sheets/9.jpg"));
        // The activity pushes the chosen picture into the page through a javascript: URL that
        // calls showInfoFromJava with the slot id and the url.
        assertEquals("javascript:showInfoFromJava(\"img1\",\"http://api.example/files/sheets/9.jpg\")", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void picturesAreAddedTypedUploadedAndPicked() throws Exception {
        // The album picture must exist before the album screen lists its contents.
        File photo = albumPicture();
        InquiryHTMLActivity html = template(sheetForm());
        UploadImageActivity up = pictures(html);
        assertEquals(ADDRESS, text(up, R.id.tv_upload_title));
        GridView project = (GridView) up.findViewById(R.id.gridview_project_image);
        // The new picture will sit at index before, just after the existing cells.
        int before = project.getCount();
        addFromAlbum(up, project);
        assertEquals(before + 1, project.getCount());
        up.findViewById(R.id.tv_uploadimage).performClick();
        // An upload is refused while any new picture still has no type.
        assertEquals("请先设置图片类型", ShadowToast.getTextOfLatestToast());
        // Row 1 of the project tab's type list; the server then records the picture with RangeType
        // 10 and that type's name.
        setType(project, before, 1);
        upload(up);
        JSONObject img = lastImage();
        assertEquals("10", img.getString("RangeType"));
        assertEquals("小区环境", img.getString("PictureTypeName"));
        // Fetching FileUrl returns exactly the bytes of the album file, so the upload sent the
        // JPEG unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch("http://api.example/" + img.getString("FileUrl")));
        // The count is unchanged after the upload: the uploaded entry takes the place of the
        // pending one instead of being added beside it.
        assertEquals(before + 1, project.getCount());

        up.findViewById(R.id.tab_building).performClick();
        GridView building = (GridView) up.findViewById(R.id.gridview_building_image);
        int buildings = building.getCount();
        building.performItemClick(null, 0, 0);
        // The camera choice starts ACTION_IMAGE_CAPTURE; the result below returns the shot as a
        // bitmap under "data", the form a capture without an output URI returns it in.
        popup().getContentView().findViewById(R.id.camara).performClick();
        Intent camera = AppRun.nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(200, 80, 40));
        shadowOf(up).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertEquals(buildings + 1, building.getCount());
        setType(building, buildings, 0);
        upload(up);
        // Building-tab uploads are stored with RangeType 11 and household uploads with 12, while
        // project uploads use 10.
        assertEquals("11", lastImage().getString("RangeType"));
        assertEquals("楼栋外观", lastImage().getString("PictureTypeName"));
        assertEquals(buildings + 1, building.getCount());
        // the households tab offers the rooms' types
        up.findViewById(R.id.tab_households).performClick();
        GridView rooms = (GridView) up.findViewById(R.id.gridview_households_image);
        int roomCount = rooms.getCount();
        rooms.performItemClick(null, 0, 0);
        popup().getContentView().findViewById(R.id.camara).performClick();
        shadowOf(up).receiveResult(AppRun.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("data", shot));
        setType(rooms, roomCount, 0);
        upload(up);
        assertEquals("12", lastImage().getString("RangeType"));
        assertEquals("客厅", lastImage().getString("PictureTypeName"));

        up.findViewById(R.id.tab_project).performClick();
        assertEquals(before + 1, project.getCount());
        // Tapping an uploaded picture finishes the screen with code 1001, the slot id and the full
        // URL of that picture.
        project.performItemClick(null, before, 0);
        assertTrue(up.isFinishing());
        assertEquals(1001, shadowOf(up).getResultCode());
        assertEquals("img1", shadowOf(up).getResultIntent().getStringExtra("imgId"));
        assertEquals("http://api.example/" + img.getString("FileUrl"), shadowOf(up).getResultIntent().getStringExtra("url"));
        // the next visit lists the building's picture from the server
        UploadImageActivity again = pictures(html);
        again.findViewById(R.id.tab_building).performClick();
        assertEquals(buildings + 1, ((GridView) again.findViewById(R.id.gridview_building_image)).getCount());
    }

    @Test
    public void saveRendersThePdfAndOpensIt() throws Exception {
        albumPicture();
        InquiryHTMLActivity html = template(sheetForm());
        UploadImageActivity up = pictures(html);
        GridView project = (GridView) up.findViewById(R.id.gridview_project_image);
        int before = project.getCount();
        addFromAlbum(up, project);
        setType(project, before, 0);
        upload(up);
        project.performItemClick(null, before, 0);
        // Hands the picked picture back to the template, so slot img1 is set before saving.
        shadowOf(html).receiveResult(up.getIntent(), shadowOf(up).getResultCode(), shadowOf(up).getResultIntent());

        // Saving sends the sheet to the server, and SystemPDFActivity then starts an ACTION_VIEW
        // intent on the PDF's url.
        html.findViewById(R.id.next).performClick();
        SystemPDFActivity pdf = AppRun.follow(SystemPDFActivity.class);
        String url = pdf.getIntent().getStringExtra("pdf");
        Intent view = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        JSONArray sheets = AppRun.server().data.getJSONArray("sheets");
        JSONObject sheet = sheets.getJSONObject(sheets.size() - 1);
        assertEquals(ID, sheet.getString("AssessmentId"));
        assertEquals("成都银行", sheet.getString("LenderName"));
        assertEquals("http://api.example/" + lastImage().getString("FileUrl"), sheet.getJSONObject("UserImgs").getString("img1"));
        // ISO-8859-1 maps each byte to exactly one char, so the binary file can be searched as a
        // string.
        String file = new String(fetch(url), StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("%PDF-1.4") && file.endsWith("%%EOF\n"));
        // The PDF writes its texts as UCS-2 hex codes, so the expected texts are encoded by
        // pdfText before the search.
        assertTrue(file.contains(pdfText("贷款机构：成都银行，电话：028-86660000")));
        assertTrue(file.contains(pdfText("评估总价：165.82万元")));
        // An image object in the file shows the uploaded picture was embedded.
        assertTrue(file.contains("/Subtype /Image"));
    }

    @Test
    public void saveShowsTheServersRefusal() {
        InquiryHTMLActivity html = template(sheetForm());
        JSONArray templates = AppRun.server().data.getJSONArray("sheetTemplates");
        // Removes the template that template() chose at index 1, so saving refers to a template
        // the server no longer has; the finally block puts it back at the same index even if an
        // assertion fails.
        JSONObject withdrawn = templates.getJSONObject(1);
        templates.remove(1);
        try {
            html.findViewById(R.id.next).performClick();
            AppRun.until(() -> "询价单模板不存在或已停用".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(AppRun.nextStarted());
        } finally {
            templates.add(1, withdrawn);
        }
    }
}
