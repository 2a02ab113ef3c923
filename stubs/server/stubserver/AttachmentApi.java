/*
 * Part of the API server's replacement (see StubServer): attachments and the chunked file upload.
 * A file is announced (…UploadFileInfo: identity, size, chunk count, each chunk's MD5), then sent
 * chunk by chunk; each chunk is checked against its bytes and the announced MD5, and the reassembled
 * file against the announced size, before it is kept as the user's temporary file or an order's
 * attachment. Attachment records live in data.json "attachments", the six types in "attachmentTypes".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AttachmentApi {
    /** Order states that still take attachments: to assign, assessing, reviewing, more data, survey. */
    static final List<Integer> PENDING = Arrays.asList(1, 2, 4, 6, 15, 16);

    /** An announced file whose chunks are arriving. */
    static class Upload {
        JSONObject info, account;
        byte[][] parts;
    }

    /** Announced uploads by FileIdentity, and the bytes of kept files by attachment Id. */
    static final Map<String, Upload> uploads = new HashMap<>();
    static final Map<String, byte[]> kept = new HashMap<>();

    static void register(final StubServer s) {
        s.authed(VISSConstants.USERUPLOADFILEINFO, r -> announce(s, r.account, r.json(), null));
        s.authed(VISSConstants.DATAUPLOADFILEINFO, r -> {
            JSONObject order = order(s, r.account, r.json().getString("ModuleElementKey"));
            type(s, r.json().getString("AttachTypeName"));
            return announce(s, r.account, r.json(), order.getString("Id"));
        });
        s.authed(VISSConstants.USERUPLOAD, r -> chunk(s, r));
        // DATAUPLOAD also carries the chunks of inquiry-sheet pictures (SheetApi): those go on to it
        final StubServer.Endpoint sheetChunks = s.authed.get(StubServer.path(VISSConstants.DATAUPLOAD));
        s.authed(VISSConstants.DATAUPLOAD, r -> {
            boolean mine;
            synchronized (uploads) {
                mine = uploads.containsKey(r.json().getString("FileIdentity"));
            }
            return mine || sheetChunks == null ? chunk(s, r) : sheetChunks.handle(r);
        });
        // kept files are served at their FileUrl, files/attachments/<Id>/<FileName>
        s.http.createContext("/files/attachments/", ex -> {
            String[] parts = ex.getRequestURI().getPath().split("/");
            byte[] b = parts.length > 3 ? kept.get(parts[3]) : null;
            ex.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (b != null) out.write(b);
            }
        });
        s.authed(VISSConstants.GETATTACHMENTTYPES, r -> s.data.getJSONArray("attachmentTypes"));
        s.authed(VISSConstants.GETUSERFILES, r -> {
            if (!r.account.getString("Id").equals(r.query.get("moduleElementKey"))) {
                throw new StubServer.Refusal("无权查看该用户的文件");
            }
            JSONArray out = new JSONArray();
            for (JSONObject f : files(s)) {
                if (f.getBooleanValue("IsTemp") && r.account.getString("Id").equals(f.getString("UserId"))) out.add(reply(r, f));
            }
            return out;
        });
        s.authed(VISSConstants.GETDATAFILES, r -> {
            String orderId = order(s, r.account, r.query.get("moduleElementKey")).getString("Id");
            JSONArray out = new JSONArray();
            for (JSONObject f : files(s)) {
                if (!f.getBooleanValue("IsTemp") && orderId.equals(f.getString("ModuleElementKey"))) out.add(reply(r, f));
            }
            return out;
        });
        s.authed(VISSConstants.MODIFYTYPE, r -> {
            JSONObject f = file(s, r.account, r.json());
            f.put("AttachTypeName", type(s, r.json().getString("AttachmentType")));
            return null;
        });
        s.authed(VISSConstants.DELETEFILE, r -> {
            JSONObject f = file(s, r.account, r.json());
            s.data.getJSONArray("attachments").remove(f);
            kept.remove(f.getString("Id"));
            return null;
        });
        s.authed(VISSConstants.REMOVETOENTRUST, r -> {
            JSONObject body = r.json();
            JSONObject f = file(s, r.account, body);
            if (!f.getBooleanValue("IsTemp")) throw new StubServer.Refusal("该文件已属于单据");
            JSONObject order = order(s, r.account, body.getString("ModuleElementKey"));
            f.put("AttachTypeName", type(s, body.getString("AttachType")));
            f.put("IsTemp", false);
            f.put("ModuleName", "Entrust");
            f.put("ModuleElementKey", order.getString("Id"));
            return null;
        });
        s.authed(VISSConstants.PENDINGLIST2, r -> pending(s, r, "10466"));
        s.authed(VISSConstants.PENDINGLIST3, r -> pending(s, r, "10465", "10464"));
    }

    /** Records an announced file; orderId null makes it the user's temporary file. */
    static Object announce(StubServer s, JSONObject account, JSONObject info, String orderId) throws StubServer.Refusal {
        String identity = info.getString("FileIdentity");
        int count = info.getIntValue("Count");
        JSONObject md5s = info.getJSONObject("AttachesIndexMd5");
        if (identity == null || identity.isEmpty()) throw new StubServer.Refusal("文件标识不能为空");
        if (count < 1 || md5s == null || md5s.size() != count || info.getLongValue("Size") <= 0) {
            throw new StubServer.Refusal("分片信息不完整");
        }
        synchronized (uploads) {
            if (uploads.containsKey(identity)) throw new StubServer.Refusal("文件标识重复");
            Upload u = new Upload();
            u.info = (JSONObject) info.clone();
            u.info.put("OrderId", orderId);
            u.account = account;
            u.parts = new byte[count][];
            uploads.put(identity, u);
        }
        return null;
    }

    /** One chunk: FileIdentity, Index, Data (Base64), Size, AttachMd5. The last one keeps the file. */
    static Object chunk(StubServer s, StubServer.Request r) throws Exception {
        JSONObject body = r.json();
        Upload u;
        synchronized (uploads) {
            u = uploads.get(body.getString("FileIdentity"));
        }
        if (u == null || !u.account.getString("Id").equals(r.account.getString("Id"))) throw new StubServer.Refusal("文件信息不存在，请重新上传");
        int index = body.getIntValue("Index");
        if (index < 0 || index >= u.parts.length) throw new StubServer.Refusal("分片序号不正确");
        byte[] data = Base64.getDecoder().decode(body.getString("Data") == null ? "" : body.getString("Data"));
        if (data.length != body.getIntValue("Size")) throw new StubServer.Refusal("分片大小不符");
        String md5 = chunkMd5(data);
        if (!md5.equalsIgnoreCase(body.getString("AttachMd5"))
                || !md5.equalsIgnoreCase(u.info.getJSONObject("AttachesIndexMd5").getString(String.valueOf(index)))) {
            throw new StubServer.Refusal("分片校验失败");
        }
        synchronized (u) {
            u.parts[index] = data;
            for (byte[] p : u.parts) {
                if (p == null) return null;
            }
            if (uploads.remove(body.getString("FileIdentity")) == null) return null;
        }
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (byte[] p : u.parts) whole.write(p);
        if (whole.size() != u.info.getLongValue("Size")) throw new StubServer.Refusal("文件大小不符，请重新上传");
        return keep(s, u, whole.toByteArray()).getString("Id");
    }

    /** The reassembled file becomes an attachment record; its bytes are kept by Id. */
    static JSONObject keep(StubServer s, Upload u, byte[] bytes) throws Exception {
        JSONObject f = new JSONObject(true);
        int id = 5000;
        for (JSONObject o : files(s)) id = Math.max(id, o.getIntValue("Id"));
        String name = u.info.getString("FileName");
        String orderId = u.info.getString("OrderId");
        f.put("Id", String.valueOf(id + 1));
        f.put("UserId", u.account.getString("Id"));
        f.put("IsTemp", orderId == null);
        f.put("ModuleName", orderId == null ? "User" : "Entrust");
        f.put("ModuleElementKey", orderId == null ? u.account.getString("Id") : orderId);
        f.put("FileName", name);
        f.put("AttachTypeName", u.info.getString("AttachTypeName") == null ? "Other" : u.info.getString("AttachTypeName"));
        f.put("FileUrl", "files/attachments/" + f.getString("Id") + "/" + name);
        f.put("FileType", u.info.getString("FileType"));
        f.put("Size", bytes.length);
        f.put("Count", u.parts.length);
        f.put("IsMutilate", u.parts.length > 1);
        f.put("FileIdentity", u.info.getString("FileIdentity"));
        f.put("Md5", hex(MessageDigest.getInstance("MD5").digest(bytes)));
        s.data.getJSONArray("attachments").add(f);
        kept.put(f.getString("Id"), bytes);
        return f;
    }

    /** MD5 the app sends for a chunk: of the chunk's text form "UploadInfo [b=[1, 2, ...]]" (util.MD5 of UploadInfo). */
    static String chunkMd5(byte[] data) throws Exception {
        String text = "UploadInfo [b=" + Arrays.toString(data) + "]";
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] d) {
        return String.format("%032x", new BigInteger(1, d));
    }

    static List<JSONObject> files(StubServer s) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.data.getJSONArray("attachments")) out.add((JSONObject) o);
        return out;
    }

    /** The caller's file named by Id or FileIdentity (a temporary file, or one on the caller's order). */
    static JSONObject file(StubServer s, JSONObject account, JSONObject body) throws StubServer.Refusal {
        String id = body.getString("Id"), identity = body.getString("FileIdentity");
        for (JSONObject f : files(s)) {
            boolean named = identity != null && !identity.isEmpty() ? identity.equals(f.getString("FileIdentity")) : id != null && id.equals(f.getString("Id"));
            if (named && account.getString("Id").equals(f.getString("UserId"))) return f;
        }
        throw new StubServer.Refusal("文件不存在");
    }

    /** The caller's order with this Id. */
    static JSONObject order(StubServer s, JSONObject account, String id) throws StubServer.Refusal {
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("Id").equals(id) && account.getString("Id").equals(order.getString("CreateUserId"))) return order;
        }
        throw new StubServer.Refusal("单据不存在");
    }

    /** One of the six attachment type values. */
    static String type(StubServer s, String value) throws StubServer.Refusal {
        for (Object o : s.data.getJSONArray("attachmentTypes")) {
            if (((JSONObject) o).getString("Value").equals(value)) return value;
        }
        throw new StubServer.Refusal("请选择正确的附件类型");
    }

    /** An attachment as AnnexListBeanData reads it, with absolute URLs. */
    static JSONObject reply(StubServer.Request r, JSONObject f) {
        JSONObject out = new JSONObject(true);
        for (String k : new String[] {"Id", "ModuleName", "ModuleElementKey", "FileName", "AttachTypeName", "Size", "Count", "FileType", "IsTemp", "IsMutilate", "FileIdentity"}) {
            out.put(k, f.get(k));
        }
        String url = r.url(f.getString("FileUrl"));
        out.put("FileUrl", url);
        if (f.getString("FileName").toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
            out.put("PictureThumbnailUrl", url);
            out.put("PictureEnlargedUrl", url);
        }
        return out;
    }

    /** The caller's orders of these types that still take attachments, newest first; paged when Pageindex is sent. */
    static JSONObject pending(StubServer s, StubServer.Request r, String... types) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (Arrays.asList(types).contains(order.getString("EntrustType")) && PENDING.contains(order.getIntValue("StateType"))
                    && r.account.getString("Id").equals(order.getString("CreateUserId"))) {
                all.add(order);
            }
        }
        all.sort((a, b) -> String.valueOf(b.get("CreateTime")).compareTo(String.valueOf(a.get("CreateTime"))));
        int size = r.query.containsKey("PageSize") ? Integer.parseInt(r.query.get("PageSize")) : Math.max(1, all.size());
        int page = r.query.containsKey("Pageindex") ? Integer.parseInt(r.query.get("Pageindex")) : 1;
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JSONObject item = new JSONObject(true);
            for (String k : new String[] {"Id", "Number", "StateType", "DetailAddress", "ProjectName", "Proposer", "TimePoint", "CreateTime",
                    "FloorAcreage", "AssessTotalPrice", "AssessSinglePrice", "PropertyType", "ProductId", "CreateUserId"}) {
                item.put(k, all.get(i).get(k));
            }
            items.add(item);
        }
        JSONObject out = new JSONObject(true);
        out.put("TotalItemCount", all.size());
        out.put("Items", items);
        return out;
    }
}
