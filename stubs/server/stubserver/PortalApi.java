/*
 * Part of the API server's replacement (see StubServer): the portal and user area - the launch
 * advert, login and logout with tokens, the user's details and push id.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.galrotro.android.vissapi.VISSConstants;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

/**
 * Registers the portal and account routes: the advert with its picture and page addresses made
 * absolute, login, logout, user details, the release info and the push id. Login compares the
 * decoded password with the MD5 hex of the account's stored password, then stores a fresh random
 * token on that account record in the shared data. authorize accepts a Basic header only when its
 * user name and token match that record, and logout removes the token.
 */
class PortalApi {
    static void register(final StubServer s) {
        s.open(VISSConstants.GET_ADVERTISEMENT_INFO, r -> {
            JSONObject ad = s.data.getJSONObject("advertisement");
            JSONObject out = new JSONObject(true);
            out.put("Id", ad.getString("Id"));
            out.put("ImgUrl", r.url(ad.getString("Img")));
            out.put("HtmlUrl", r.url(ad.getString("Page")));
            return out;
        });
        s.open(VISSConstants.LOGIN, r -> login(s, r.json()));
        s.authed(VISSConstants.LOGINOUT, r -> {
            r.account.remove("Token");
            return null;
        });
        s.authed(VISSConstants.USERINFO, r -> {
            JSONObject a = r.account, out = new JSONObject(true);
            for (String k : new String[] {"Id", "Name", "Cellphone", "Email", "Sex", "Unit", "Area", "Phone", "QQ", "Birthday", "Remarks"}) {
                out.put(k, a.get(k));
            }
            out.put("LoginName", a.getString("UserName"));
            return out;
        });
        s.authed(VISSConstants.GETNEWVERSION, r -> {
            JSONObject out = (JSONObject) s.data.getJSONObject("release").clone();
            out.put("DownloadUrl", r.url(out.getString("DownloadUrl")));
            return out;
        });
        s.authed(VISSConstants.SETPUSHID, r -> {
            r.account.put("PushId", r.param("PushId"));
            return null;
        });
    }

    static JSONObject login(StubServer s, JSONObject body) throws Exception {
        JSONObject a = account(s, body.getString("UserName"));
        // The app sends Base64(MD5 hex of the password).
        String sent = body.getString("PassWord") == null ? "" : new String(Base64.getMimeDecoder().decode(body.getString("PassWord")), StandardCharsets.UTF_8).trim();
        if (a == null || !sent.equalsIgnoreCase(md5(a.getString("Password")))) {
            throw new StubServer.Refusal("用户名或密码错误");
        }
        a.put("Token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject user = new JSONObject(true);
        user.put("Id", a.getString("Id"));
        user.put("Account", a.getString("UserName"));
        user.put("Name", a.getString("Name"));
        user.put("AppToken", a.getString("Token"));
        JSONObject out = new JSONObject(true);
        out.put("CompanyId", a.getLongValue("CompanyId"));
        out.put("CompanyName", a.getString("CompanyName"));
        out.put("DefaultPropertyTypeId", a.getLongValue("DefaultPropertyTypeId"));
        JSONArray types = new JSONArray();
        for (Object o : s.data.getJSONArray("propertyTypes")) {
            JSONObject t = (JSONObject) ((JSONObject) o).clone();
            if (t.getLongValue("PropertyTypeId") == a.getLongValue("DefaultPropertyTypeId")) {
                t.put("DefaultAreaId", a.getString("DefaultAreaId"));
            }
            t.put("Areas", s.data.getJSONObject("areas"));
            types.add(t);
        }
        out.put("PropertyTypes", types);
        out.put("UserModel", user);
        return out;
    }

    static JSONObject account(StubServer s, String userName) {
        for (Object o : s.data.getJSONArray("accounts")) {
            if (((JSONObject) o).getString("UserName").equals(userName)) return (JSONObject) o;
        }
        return null;
    }

    /** The account whose "Basic base64(userName:Token)" the request carries, else the expired-session refusal. */
    static JSONObject authorize(StubServer s, StubServer.Request r) throws StubServer.Refusal {
        String h = r.headers.get("authorization");
        if (h != null && h.startsWith("Basic ")) {
            String[] ut = new String(Base64.getMimeDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            JSONObject a = account(s, ut[0]);
            if (a != null && ut.length == 2 && ut[1].equals(a.getString("Token"))) return a;
        }
        throw new StubServer.Refusal("登录已过期，请重新登录", 12002);
    }

    static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
