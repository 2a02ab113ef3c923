/*
 * Part of the API server's replacement (see StubServer): inquiry sheets issued from a valuation: the
 * form's pick lists, templates, the template pictures (uploaded in chunks) and the saved sheet as a PDF.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Handles inquiry sheets for the caller's own valuations, which assessment looks up among
 * InquiryApi's valuations. A picture is first registered by SHEETIMGSUPLOAD under a new _Id.
 * UPLOADSHEETIMG then announces it with a chunk count and per-index MD5 values, and DATAUPLOAD
 * sends it chunk by chunk. Once every slot is filled, the joined bytes are cut to the announced
 * Size and put into FILES, and the picture gets its FileUrl. SAVETEMPLATECONTENT fills a
 * template's {key} placeholders with the valuation's figures and the form fields, swaps in the
 * chosen img sources, and renders the result through pdf into FILES as sheet-N.pdf. The
 * /files/sheets/ context serves whatever FILES holds and answers 404 for unknown names.
 */
class SheetApi {
    /** Uploaded pictures and saved sheets, served as /files/sheets/NAME. */
    static final Map<String, byte[]> FILES = Collections.synchronizedMap(new HashMap<String, byte[]>());
    static final String[] FORM = {"LenderName", "ProposerPhone", "CertificateAddress", "AssessPurpose", "PropertyRightNo",
            "Contains", "Owner", "PlanningPurpose", "PracticalUse"};

    static void register(final StubServer s) {
        final JSONArray images = list(s, "sheetImages"), sheets = list(s, "sheets");
        final Map<String, JSONObject> uploads = Collections.synchronizedMap(new HashMap<String, JSONObject>());
        s.http.createContext("/files/sheets/", ex -> {
            String name = ex.getRequestURI().getPath().replaceFirst(".*/", "");
            byte[] b = FILES.get(name);
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "image/jpeg");
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (b != null) out.write(b);
            }
        });

        s.authed(VISSConstants.GET_LOAD_UTILITY_COMMEN_SITUATION, r -> {
            JSONObject lists = s.data.getJSONObject("sheetSelects"), out = new JSONObject(true);
            // both lists travel as JSON text inside Data
            out.put("CoownershipCircumstance", lists.getJSONArray("CoownershipCircumstance").toJSONString());
            out.put("PlanningPurpose", lists.getJSONArray("PlanningPurpose").toJSONString());
            return out;
        });
        s.authed(VISSConstants.GETTEMPLATES, r -> {
            JSONObject a = assessment(s, r, r.param("assessmentId"));
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("sheetTemplates")) {
                JSONObject t = (JSONObject) o;
                if (t.getLongValue("PropertyType") != a.getLongValue("PropertyID")) continue;
                JSONObject one = new JSONObject(true);
                one.put("value", t.getLongValue("value"));
                one.put("Name", t.getString("Name"));
                one.put("HtmlText", fill(t.getString("HtmlText"), result(a)));
                one.put("UserImage", t.getBooleanValue("UserImage"));
                out.add(one);
            }
            return out;
        });
        s.authed(VISSConstants.GETPICTURETYPES, r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("sheetPictureTypes")) {
                JSONObject t = (JSONObject) o;
                if (t.getString("RangeType").equals(r.param("rangeType")) && t.getJSONArray("PropertyTypes").contains(intOf(r.param("propertyType")))) {
                    JSONObject one = new JSONObject(true);
                    one.put("Id", t.getString("Id"));
                    one.put("Name", t.getString("Name"));
                    out.add(one);
                }
            }
            return out;
        });
        s.authed(VISSConstants.GETIMAGES, r -> {
            assessment(s, r, r.rest);
            JSONArray out = new JSONArray();
            for (Object o : images) {
                JSONObject i = (JSONObject) o;
                if (i.getString("AssessmentId").equalsIgnoreCase(r.rest) && i.getString("RangeType").equals(r.param("modelName")) && i.containsKey("FileUrl")) {
                    JSONObject one = (JSONObject) i.clone();
                    one.put("FileUrl", r.url(i.getString("FileUrl")));
                    out.add(one);
                }
            }
            return out;
        });
        // registers the pictures about to be uploaded; their _Id ties each one to its file
        s.authed(VISSConstants.SHEETIMGSUPLOAD, r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.json().getJSONArray("Imgs")) {
                JSONObject in = (JSONObject) o, type = pictureType(s, in.getString("PictureTypeId")), i = new JSONObject(true);
                assessment(s, r, in.getString("AssessmentId"));
                // the same number under both names: the app's bean reads them crosswise
                i.put("Id", images.size() + 1);
                i.put("_Id", i.getString("Id"));
                for (String k : new String[] {"AssessmentId", "PropertyId", "RangeType", "PictureTypeId"}) i.put(k, in.getString(k));
                out.add(i.clone());
                i.put("PictureType", type.getString("Id"));
                i.put("PictureTypeName", type.getString("Name"));
                i.put("FileType", "picture");
                i.put("Examine", false);
                images.add(i);
            }
            return out;
        });
        s.authed(VISSConstants.UPLOADSHEETIMG, r -> {
            JSONObject in = r.json();
            if (image(images, in.getString("ModuleElementKey")) == null) throw new StubServer.Refusal("询价图片不存在");
            in.put("Chunks", new byte[in.getIntValue("Count")][]);
            uploads.put(in.getString("FileIdentity"), in);
            return null;
        });
        // one chunk of a file announced by UPLOADSHEETIMG; the last one completes the picture
        s.authed(VISSConstants.DATAUPLOAD, r -> {
            JSONObject in = r.json(), u = uploads.get(in.getString("FileIdentity"));
            if (u == null) throw new StubServer.Refusal("文件信息不存在");
            byte[] chunk = Base64.getDecoder().decode(in.getString("Data"));
            String md5 = AttachmentApi.chunkMd5(chunk);
            int index = in.getIntValue("Index");
            if (!md5.equals(in.getString("AttachMd5")) || !md5.equals(u.getJSONObject("AttachesIndexMd5").getString(String.valueOf(index)))) {
                throw new StubServer.Refusal("文件校验失败");
            }
            byte[][] chunks = (byte[][]) u.get("Chunks");
            chunks[index] = chunk;
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (byte[] c : chunks) {
                if (c == null) return null;
                file.write(c);
            }
            // chunks are sent as whole 100 KB buffers: the file is as long as UPLOADSHEETIMG said
            JSONObject i = image(images, u.getString("ModuleElementKey"));
            String name = u.getString("FileName"), saved = i.getString("_Id") + name.substring(Math.max(0, name.lastIndexOf('.')));
            FILES.put(saved, Arrays.copyOf(file.toByteArray(), u.getIntValue("Size")));
            i.put("FileName", name);
            i.put("FileUrl", "files/sheets/" + saved);
            uploads.remove(in.getString("FileIdentity"));
            return null;
        });
        s.authed(VISSConstants.SAVETEMPLATECONTENT, r -> {
            JSONObject in = r.json(), a = assessment(s, r, in.getString("AssessmentId")), t = null;
            for (Object o : s.data.getJSONArray("sheetTemplates")) {
                JSONObject one = (JSONObject) o;
                if (one.getString("value").equals(in.getString("TemplateId")) && one.getLongValue("PropertyType") == a.getLongValue("PropertyID")) t = one;
            }
            if (t == null) throw new StubServer.Refusal("询价单模板不存在或已停用");
            if (isEmpty(in.getString("CertificateAddress"))) throw new StubServer.Refusal("请填写证载地址");
            Map<String, String> values = result(a);
            for (String k : FORM) values.put(k, in.getString(k) == null ? "" : in.getString(k));
            String system = values.get("Address"), certificate = values.get("CertificateAddress");
            values.put("MergeAddress", certificate.equals(system) ? certificate : certificate + "系统询价地址:" + system);
            Document doc = Jsoup.parse(fill(t.getString("HtmlText"), values));
            JSONObject chosen = in.getJSONObject("UserImgs") == null ? new JSONObject() : in.getJSONObject("UserImgs");
            for (Element img : doc.getElementsByTag("img")) {
                if (chosen.containsKey(img.id())) img.attr("src", chosen.getString(img.id()));
            }
            JSONObject sheet = new JSONObject(true);
            sheet.put("Id", sheets.size() + 1);
            sheet.put("UserName", r.account.getString("UserName"));
            sheet.put("AssessmentId", in.getString("AssessmentId"));
            sheet.put("TemplateId", t.getLongValue("value"));
            for (String k : FORM) sheet.put(k, values.get(k));
            sheet.put("UserImgs", chosen);
            sheet.put("FileUrl", "files/sheets/sheet-" + sheet.getString("Id") + ".pdf");
            FILES.put("sheet-" + sheet.getString("Id") + ".pdf", pdf(doc));
            sheets.add(sheet);
            JSONObject out = new JSONObject(true);
            out.put("Data", true);
            out.put("Message", r.url(sheet.getString("FileUrl")));
            // the app reads Data as JSON text
            return out.toJSONString();
        });
    }

    /** The caller's valuation with this AssessmentId (kept by InquiryApi). */
    static JSONObject assessment(StubServer s, StubServer.Request r, String id) throws StubServer.Refusal {
        for (Object o : InquiryApi.valuations(s)) {
            JSONObject v = (JSONObject) o;
            if (v.getString("Id").equalsIgnoreCase(String.valueOf(id)) && r.account.getString("Id").equals(v.getString("CreateUserId"))) return v;
        }
        throw new StubServer.Refusal("未找到该询价记录");
    }

    /** The valuation's figures that templates show. */
    static Map<String, String> result(JSONObject v) {
        Map<String, String> out = new HashMap<>();
        JSONObject price = v.getJSONObject("HistoryPrice");
        out.put("Address", v.getString("Address"));
        for (String k : new String[] {"TotalPrice", "UnitPrice", "AssessmentTime"}) out.put(k, price.getString(k));
        return out;
    }

    static String fill(String html, Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            html = html.replace("{" + e.getKey() + "}", e.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        return html;
    }

    static JSONObject pictureType(StubServer s, String id) throws StubServer.Refusal {
        for (Object o : s.data.getJSONArray("sheetPictureTypes")) {
            if (((JSONObject) o).getString("Id").equals(id)) return (JSONObject) o;
        }
        throw new StubServer.Refusal("请选择图片类型");
    }

    static JSONObject image(JSONArray images, String id) {
        for (Object o : images) {
            if (((JSONObject) o).getString("_Id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    static JSONArray list(StubServer s, String key) {
        if (!s.data.containsKey(key)) s.data.put(key, new JSONArray());
        return s.data.getJSONArray(key);
    }

    static Integer intOf(String v) {
        try {
            return Integer.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean isEmpty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /**
     * The filled sheet as PDF: A4 pages with the headings' and paragraphs' text in the reader's built-in
     * Song font (STSong-Light, UCS-2 codes) and the pictures, re-encoded as JPEG.
     */
    static byte[] pdf(Document doc) throws IOException {
        List<byte[]> objs = new ArrayList<>();
        objs.add(null);
        objs.add(null);
        objs.add(ascii("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [4 0 R] >>"));
        objs.add(ascii("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 5 0 R /DW 1000 /W [1 95 500] >>"));
        objs.add(ascii("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"));
        List<Integer> pages = new ArrayList<>();
        StringBuilder page = new StringBuilder(), xobjects = new StringBuilder();
        float y = 790;
        for (Element e : doc.body().select("h1,h2,h3,h4,p,img")) {
            BufferedImage picture = e.tagName().equals("img") ? picture(e.attr("src")) : null;
            List<String> lines = e.tagName().equals("img") ? new ArrayList<String>() : wrap(e.text(), e.tagName().startsWith("h") ? 26 : 40);
            float size = e.tagName().startsWith("h") ? 18 : 12, height = picture == null ? lines.size() * size * 1.5f
                    : 240f * picture.getHeight() / picture.getWidth() + 8;
            if (y - height < 50 && page.length() > 0) {
                pages.add(page(objs, page, xobjects));
                y = 790;
            }
            for (String line : lines) {
                y -= size * 1.5f;
                page.append(String.format("BT /F1 %.0f Tf 50 %.1f Td <%s> Tj ET\n", size, y, hex(line)));
            }
            if (picture != null) {
                BufferedImage rgb = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(picture, 0, 0, Color.WHITE, null);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                ImageIO.write(rgb, "jpg", jpeg);
                objs.add(stream(String.format("/Type /XObject /Subtype /Image /Width %d /Height %d /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode",
                        rgb.getWidth(), rgb.getHeight()), jpeg.toByteArray()));
                xobjects.append(" /Im").append(objs.size()).append(' ').append(objs.size()).append(" 0 R");
                y -= height;
                page.append(String.format("q 240 0 0 %.1f 50 %.1f cm /Im%d Do Q\n", height - 8, y + 4, objs.size()));
            }
        }
        pages.add(page(objs, page, xobjects));
        StringBuilder kids = new StringBuilder();
        for (int p : pages) kids.append(p).append(" 0 R ");
        objs.set(0, ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objs.set(1, ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ascii("%PDF-1.4\n"));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(out.size());
            out.write(ascii((i + 1) + " 0 obj\n"));
            out.write(objs.get(i));
            out.write(ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) tail.append(String.format("%010d 00000 n \n", o));
        tail.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(ascii(tail.toString()));
        return out.toByteArray();
    }

    /** Adds the page's contents and the page; returns the page's object number and empties the buffers. */
    private static int page(List<byte[]> objs, StringBuilder content, StringBuilder xobjects) {
        objs.add(stream("", ascii(content.toString())));
        objs.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + objs.size()
                + " 0 R /Resources << /Font << /F1 3 0 R >> /XObject <<" + xobjects + " >> >> >>"));
        content.setLength(0);
        xobjects.setLength(0);
        return objs.size();
    }

    /** A picture the sheet names by its /files/sheets/ address, or null. */
    private static BufferedImage picture(String url) throws IOException {
        byte[] b = FILES.get(url.replaceFirst(".*/files/sheets/", ""));
        return b == null || !url.contains("/files/sheets/") ? null : ImageIO.read(new ByteArrayInputStream(b));
    }

    private static List<String> wrap(String text, int perLine) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < text.length(); i += perLine) lines.add(text.substring(i, Math.min(text.length(), i + perLine)));
        return lines;
    }

    private static String hex(String text) {
        StringBuilder h = new StringBuilder();
        for (char c : text.toCharArray()) h.append(String.format("%04X", (int) c));
        return h.toString();
    }

    private static byte[] stream(String dict, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ascii("<< " + dict + " /Length " + data.length + " >>\nstream\n");
        out.write(head, 0, head.length);
        out.write(data, 0, data.length);
        byte[] end = ascii("\nendstream");
        out.write(end, 0, end.length);
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
