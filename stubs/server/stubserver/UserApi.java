/*
 * Part of the API server's replacement (see StubServer): the home tab, the user's profile and the settings (issue: home, profile, settings).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class UserApi {
    static void register(final StubServer s) {
        s.authed(VISSConstants.GET_STATUS_LIST, r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("searchStates")) {
                JSONObject st = (JSONObject) o;
                out.add(common(out.size(), st.getString("Value"), st.getString("Text"), "State"));
            }
            return out;
        });
        s.authed(VISSConstants.GET_PROPERTY_LIST_AND_CITYS, r -> {
            JSONArray types = new JSONArray(), citys = new JSONArray();
            for (Object o : s.data.getJSONArray("propertyTypes")) {
                JSONObject t = (JSONObject) o;
                types.add(common(types.size(), t.getString("PropertyTypeId"), t.getString("Name"), "PropertyType"));
            }
            for (Map.Entry<String, Object> letter : s.data.getJSONObject("areas").entrySet()) {
                for (Object o : (JSONArray) letter.getValue()) {
                    JSONObject c = (JSONObject) o;
                    citys.add(common(citys.size(), c.getString("Id"), c.getString("Name"), "City"));
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("PropertyTypes", types);
            out.put("Citys", citys);
            return out;
        });
        // Which business-analysis titles (owner filters) the account may see.
        s.authed(VISSConstants.GET_BUSINESS_ANALYSIS, r -> {
            JSONArray rights = s.data.getJSONObject("authorities").getJSONArray(r.account.getString("UserName"));
            JSONObject out = new JSONObject(true);
            for (String k : new String[] {"VissClientYwfxSystem", "VissClientYwfxQuick", "VissClientYwfxAdvisor", "VissClientYwfxReport"}) {
                out.put(k, rights != null && rights.contains(k));
            }
            return out;
        });
        // The caller's business per product: 1 system inquiries, 2 quick price returns, 3 inquiry sheets, 4 reports.
        s.authed(VISSConstants.GETADVISORSTATISTICS, r -> {
            String me = r.account.getString("Id");
            int[] counts = new int[5];
            for (Object o : InquiryApi.valuations(s)) {
                if (me.equals(((JSONObject) o).getString("CreateUserId"))) counts[1]++;
            }
            for (Object o : s.data.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                if (!me.equals(order.getString("CreateUserId")) || order.getIntValue("StateType") == 0) continue;
                String type = order.getString("EntrustType");
                counts["16941".equals(type) ? 2 : "10466".equals(type) ? 4 : 3]++;
            }
            JSONArray out = new JSONArray();
            for (int type = 1; type <= 4; type++) {
                JSONObject c = new JSONObject(true);
                c.put("ProductType", type);
                c.put("Count", counts[type]);
                out.add(c);
            }
            return out;
        });
        // Details and Information send the whole profile; the id key differs (Id / Us_ID), the caller's account is changed.
        s.authed(VISSConstants.CHANGE_MESSAGE, r -> {
            JSONObject b = r.json();
            if (b.getString("Name") == null || b.getString("Name").trim().isEmpty()) {
                throw new StubServer.Refusal("姓名不能为空");
            }
            for (String k : new String[] {"Name", "Unit", "Birthday", "Phone", "Cellphone", "Email", "QQ", "Remarks", "Area"}) {
                if (b.containsKey(k)) r.account.put(k, b.getString(k));
            }
            if (b.containsKey("Sex")) r.account.put("Sex", b.getIntValue("Sex"));
            return null;
        });
        s.authed(VISSConstants.CHANGE_PASSWORD, r -> {
            JSONObject b = r.json();
            if (!r.account.getString("Password").equals(b.getString("OldPwd"))) {
                throw new StubServer.Refusal("原密码错误");
            }
            String pwd = b.getString("NewPwd");
            if (pwd == null || pwd.isEmpty()) throw new StubServer.Refusal("新密码不能为空");
            if (!pwd.equals(b.getString("ConfirmPwd"))) throw new StubServer.Refusal("两次输入的密码不一致");
            r.account.put("Password", pwd);
            return null;
        });
        s.authed(VISSConstants.SETCHATPUSHENABLE, r -> push(r, "ChatPushEnable"));
        s.authed(VISSConstants.SETNEWSPUSHENABLE, r -> push(r, "NewsPushEnable"));
        s.authed(VISSConstants.SETNOTIFYPUSHENABLE, r -> push(r, "NotifyPushEnable"));
        s.authed(VISSConstants.FEEDBACK, r -> {
            String content = r.json().getString("Content");
            if (content == null || content.trim().isEmpty()) throw new StubServer.Refusal("内容不能为空");
            JSONObject f = new JSONObject(true);
            f.put("UserName", r.account.getString("UserName"));
            f.put("Content", content);
            f.put("Time", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
            s.data.getJSONArray("feedback").add(f);
            return null;
        });
    }

    static JSONObject common(int index, String value, String text, String cls) {
        JSONObject m = new JSONObject(true);
        m.put("Index", index);
        m.put("Value", value);
        m.put("Text", text);
        m.put("CommonClass", cls);
        m.put("IsCurrent", false);
        m.put("ParentValue", null);
        return m;
    }

    /** Keeps one push switch on the caller's account. */
    static Object push(StubServer.Request r, String key) {
        r.account.put(key, r.json().getBooleanValue("Enable"));
        return null;
    }
}
