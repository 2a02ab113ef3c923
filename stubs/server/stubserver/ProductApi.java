/*
 * Part of the API server's replacement (see StubServer): ordering valuation work: products, areas, organizations, purposes, the order forms.
 *
 * data.json: "regions" (flat province/city/county rows), "products" (one per property type and kind: ProductType 0 quick
 * price return "K...", 1 inquiry sheet "X...", 2 valuation report "G..."; Cities served; SendType 1 = the system picks
 * the organizations), "organizations" (OrgType 10467 member, 10468 non-member; Cities served), "entrustSelects" (code -> name).
 * The forms create orders in "orders" (read by OrderApi): StateType 0 (draft) from the first SaveBaseInfo, 1 after
 * Complete (a supplement, state 6, goes back to 2).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Serves the product, region and organization lists from the shared data and drives the three
 * order forms, where kind 0, 1 and 2 choose the product type, the number prefix K, X or G and the
 * EntrustType. save creates a draft when the body has no Number, taking the Id after the largest
 * one and a per-day number from nextNumber. Otherwise it reloads the order through editable, which
 * admits only the caller's own order of that kind in state 0 or 6. It then copies every body key
 * not in FIXED and derives the names and TimePoint. attach, organize and complete also go through
 * editable, so an order must be saved first. complete answers Data false until organize has set
 * AdvisorOrganizeId, and otherwise moves state 0 to 1 and state 6 to 2. Region checks use city,
 * which maps a county or city id to its city id (a province gives null), and serves, which looks
 * that id up in a product's or organization's Cities.
 */
class ProductApi {
    static final long OTHER_ORG = 10468;
    static final String[] ENTRUST_TYPES = {"16941", "10465", "10466"};
    /** Keys the server sets itself; a form cannot overwrite them. */
    static final List<String> FIXED = Arrays.asList("Id", "Number", "StateType", "EntrustType", "CreateUserId", "CreateUser",
            "CreateUserMobile", "CompanyId", "CompanyName", "CreateTime", "Logs", "Files", "Survey", "AdvisorOrganizeId",
            "AdvisorOrganizeName", "TempOtherOrgization", "CaadOrganizations", "OtherOrganizations");

    static void register(final StubServer s) {
        s.authed(VISSConstants.GETPRODUCTLIST, r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("products")) {
                JSONObject p = (JSONObject) ((JSONObject) o).clone();
                p.remove("Cities");
                p.remove("SendType");
                out.add(p);
            }
            return out;
        });
        s.authed(VISSConstants.GETALLAREAS, r -> s.data.getJSONArray("regions"));
        s.authed(VISSConstants.GET_SPECIAL_PRODUCT_AREA, r -> {
            JSONObject p = product(s, r.param("productId"));
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("regions")) {
                JSONObject a = (JSONObject) o;
                if (city(s, a.getString("Id")) != null && serves(p, city(s, a.getString("Id")))
                        || a.getString("ParentId").equals("0") && provinceServed(s, p, a.getString("Id"))) {
                    out.add(a);
                }
            }
            return out;
        });
        s.authed(VISSConstants.CHECK_PRODUCT_AREA, r -> {
            JSONObject p = product(s, r.param("productId"));
            String at = "0".equals(r.param("countyId")) ? r.param("cityId") : r.param("countyId");
            return serves(p, city(s, at)) ? null : "该产品在所选区域暂未开通服务，请选择其他产品";
        });
        s.authed(VISSConstants.GETORGANIZATIONSNEW, r -> {
            String c = city(s, r.param("areaId"));
            if (c == null) throw new StubServer.Refusal("请先选择区域");
            JSONArray list = new JSONArray();
            int others = 0;
            for (Object o : s.data.getJSONArray("organizations")) {
                JSONObject org = (JSONObject) o;
                if (!serves(org, c)) continue;
                JSONObject v = (JSONObject) org.clone();
                v.remove("Cities");
                list.add(v);
                if (org.getLongValue("OrgType") == OTHER_ORG) others++;
            }
            JSONObject out = new JSONObject(true);
            // One member organization and any number of others.
            out.put("MaxSelected", 1 + others);
            JSONObject p = find(s, r.param("productId"));
            out.put("SendType", p == null ? 0 : p.getIntValue("SendType"));
            out.put("OrganizationInfoList", list);
            return out;
        });
        s.authed(VISSConstants.QUICK_PURPOSE, r -> {
            if (s.data.getJSONObject("entrustSelects") == null) throw new StubServer.Refusal("字典数据未配置");
            return s.data.getJSONObject("entrustSelects");
        });

        s.authed(VISSConstants.QuickAdvisor, r -> twist(s, r));
        s.authed(VISSConstants.AdvisorTWISTS, r -> twist(s, r));
        s.authed(VISSConstants.AssessAgentTWISTS, r -> twist(s, r));

        s.authed(VISSConstants.QUICK_SAVE_BASIC_INFO, r -> {
            JSONObject out = save(s, r, 0);
            out.put("State", "2");
            out.put("Message", "保存成功");
            return out;
        });
        s.authed(VISSConstants.SAVEBASEINFO2, r -> save(s, r, 1));
        s.authed(VISSConstants.SAVEBASEINFO3, r -> save(s, r, 2));
        s.authed(VISSConstants.QUICK_SAVE_ATTACH, r -> attach(s, r, 0));
        s.authed(VISSConstants.SAVEATTACHEMENT, r -> attach(s, r, 1));
        s.authed(VISSConstants.SAVEATTACHEMENT2, r -> attach(s, r, 2));
        s.authed(VISSConstants.SAVEORGANIZATIONS3, r -> organize(s, r, 0));
        s.authed(VISSConstants.SAVEORGANIZATIONS, r -> organize(s, r, 1));
        s.authed(VISSConstants.SAVEORGANIZATIONS2, r -> organize(s, r, 2));
        s.authed(VISSConstants.QUICK_ADVISOR_COMPLETE, r -> complete(s, r, 0));
        s.authed(VISSConstants.COMPLETE, r -> complete(s, r, 1));
        s.authed(VISSConstants.COMPLETE2, r -> complete(s, r, 2));
    }

    static JSONObject product(StubServer s, String id) throws StubServer.Refusal {
        JSONObject p = find(s, id);
        if (p == null) throw new StubServer.Refusal("产品不存在");
        return p;
    }

    static JSONObject find(StubServer s, String productId) {
        for (Object o : s.data.getJSONArray("products")) {
            if (((JSONObject) o).getString("Id").equals(productId)) return (JSONObject) o;
        }
        return null;
    }

    /** The city a region id (county or city) lies in, or null. */
    static String city(StubServer s, String id) {
        for (Object o : s.data.getJSONArray("regions")) {
            JSONObject a = (JSONObject) o;
            if (!a.getString("Id").equals(id)) continue;
            if (a.getString("ParentId").equals("0")) return null;
            for (Object q : s.data.getJSONArray("regions")) {
                if (((JSONObject) q).getString("Id").equals(a.getString("ParentId"))) {
                    return ((JSONObject) q).getString("ParentId").equals("0") ? id : a.getString("ParentId");
                }
            }
        }
        return null;
    }

    static boolean serves(JSONObject productOrOrg, String city) {
        return city != null && productOrOrg.getJSONArray("Cities").toJavaList(Long.class).contains(Long.parseLong(city));
    }

    static boolean provinceServed(StubServer s, JSONObject p, String province) {
        for (Object o : s.data.getJSONArray("regions")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("ParentId").equals(province) && serves(p, a.getString("Id"))) return true;
        }
        return false;
    }

    /** An order's data for a new order made from it (re-inquiry, entrust, cannot-price). */
    static JSONObject twist(StubServer s, StubServer.Request r) throws StubServer.Refusal {
        JSONObject order = OrderApi.find(s, r, "Number", r.param("number"));
        if (!order.getString("PropertyType").equals(r.param("propertyTypeId"))) throw new StubServer.Refusal("物业类型不一致");
        return OrderApi.view(order);
    }

    /** The caller's order of this kind, while it may still be changed: a draft or one waiting for supplements. */
    static JSONObject editable(StubServer s, StubServer.Request r, int kind) throws StubServer.Refusal {
        String number = r.json().getString("Number");
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getString("Number").equals(number) && order.getString("CreateUserId").equals(r.account.getString("Id"))
                    && order.getString("EntrustType").equals(ENTRUST_TYPES[kind])) {
                int st = order.getIntValue("StateType");
                if (st != 0 && st != 6) throw new StubServer.Refusal("订单已提交，不能修改");
                return order;
            }
        }
        throw new StubServer.Refusal("订单不存在");
    }

    static JSONObject save(StubServer s, StubServer.Request r, int kind) throws StubServer.Refusal {
        JSONObject b = r.json();
        JSONObject p = product(s, b.getString("ProductId"));
        if (p.getIntValue("ProductType") != kind) throw new StubServer.Refusal("产品类型不符");
        if (p.getLongValue("PropertyId") != b.getLongValue("PropertyType")) throw new StubServer.Refusal("物业类型与产品不符");
        if (kind != 0 && isBlank(b.getString("Proposer"))) throw new StubServer.Refusal("请输入贷款申请人");
        if (isBlank(b.getString("DetailAddress"))) throw new StubServer.Refusal("请输入地址");
        if (!(number(b.getString("FloorAcreage")) > 0)) throw new StubServer.Refusal("请输入正确的建筑面积");
        String county = b.getString("County");
        if (!serves(p, city(s, county == null || county.equals("0") || county.equals("-1") ? b.getString("City") : county))) {
            throw new StubServer.Refusal("该产品在所选区域暂未开通服务");
        }
        JSONObject order;
        if (isBlank(b.getString("Number"))) {
            order = new JSONObject(true);
            long id = 0;
            for (Object o : s.data.getJSONArray("orders")) id = Math.max(id, ((JSONObject) o).getLongValue("Id"));
            order.put("Id", id + 1);
            order.put("Number", nextNumber(s, "KXG".charAt(kind)));
            order.put("EntrustType", ENTRUST_TYPES[kind]);
            order.put("StateType", 0);
            order.put("CreateUserId", r.account.getLongValue("Id"));
            order.put("CreateUser", r.account.getString("Name"));
            order.put("CreateUserMobile", r.account.getString("Cellphone"));
            order.put("CompanyId", r.account.getLongValue("CompanyId"));
            order.put("CompanyName", r.account.getString("CompanyName"));
            order.put("CreateTime", OrderApi.now());
            s.data.getJSONArray("orders").add(order);
        } else {
            order = editable(s, r, kind);
        }
        for (String k : b.keySet()) {
            if (!FIXED.contains(k)) order.put(k, b.get(k));
        }
        order.put("ProductName", p.getString("InName"));
        order.put("FloorAcreage", number(b.getString("FloorAcreage")));
        if (!isBlank(b.getString("LandAcreage"))) order.put("LandAcreage", number(b.getString("LandAcreage")));
        String t = b.getString("TimePoint");
        order.put("TimePoint", isBlank(t) ? OrderApi.now().substring(0, 10) + "T00:00:00" : t.length() == 10 ? t + "T00:00:00" : t);
        JSONObject names = s.data.getJSONObject("entrustSelects");
        order.put("PurposeName", names.getJSONObject("Purpose").getString(b.getString("Purpose")));
        order.put("ObligeeName", names.getJSONObject("Obligee").getString(b.getString("Obligee")));
        order.put("LandTenureTypeName", names.getJSONObject("LandTenureType").getString(b.getString("LandTenureTypes")));
        JSONObject out = new JSONObject(true);
        out.put("Id", order.getLongValue("Id"));
        out.put("Number", order.getString("Number"));
        return out;
    }

    static Object attach(StubServer s, StubServer.Request r, int kind) throws StubServer.Refusal {
        JSONObject order = editable(s, r, kind);
        int n = 0;
        for (Object o : s.data.getJSONArray("attachments")) {
            if (order.getString("Id").equals(((JSONObject) o).getString("ModuleElementKey"))) n++;
        }
        order.put("AttachmentCount", n);
        return null;
    }

    static Object organize(StubServer s, StubServer.Request r, int kind) throws StubServer.Refusal {
        JSONObject order = editable(s, r, kind);
        JSONObject b = r.json();
        List<JSONObject> members = orgs(s, b.getJSONObject("CaadOrganizations"), order), others = orgs(s, b.getJSONObject("OtherOrganizations"), order);
        if (members.size() > 1) throw new StubServer.Refusal("成员机构只能选择一个");
        List<String> otherNames = new ArrayList<>();
        for (JSONObject m : members) {
            if (m.getLongValue("OrgType") == OTHER_ORG) throw new StubServer.Refusal(m.getString("OrganizeFullName") + "不是成员机构");
        }
        for (JSONObject o : others) {
            if (o.getLongValue("OrgType") != OTHER_ORG) throw new StubServer.Refusal(o.getString("OrganizeFullName") + "是成员机构");
            otherNames.add(o.getString("OrganizeFullName"));
        }
        JSONObject first = !members.isEmpty() ? members.get(0) : others.isEmpty() ? null : others.get(0);
        order.put("AdvisorOrganizeId", first == null ? 0 : first.getLongValue("Id"));
        order.put("AdvisorOrganizeName", first == null ? null : first.getString("OrganizeFullName"));
        order.put("TempOtherOrgization", String.join(",", otherNames));
        order.put("CaadOrganizations", ids(members));
        order.put("OtherOrganizations", ids(others));
        return null;
    }

    /** The organizations a body part names, each checked to serve the order's city. */
    static List<JSONObject> orgs(StubServer s, JSONObject part, JSONObject order) throws StubServer.Refusal {
        List<JSONObject> out = new ArrayList<>();
        JSONArray idList = part == null ? null : part.getJSONArray("organizations");
        String c = city(s, order.getString("County") == null ? order.getString("City") : order.getString("County"));
        for (int i = 0; idList != null && i < idList.size(); i++) {
            JSONObject found = null;
            for (Object o : s.data.getJSONArray("organizations")) {
                if (((JSONObject) o).getLongValue("Id") == idList.getLongValue(i)) found = (JSONObject) o;
            }
            if (found == null || !serves(found, c)) throw new StubServer.Refusal("所选估价机构不服务该区域");
            out.add(found);
        }
        return out;
    }

    static JSONArray ids(List<JSONObject> orgs) {
        JSONArray out = new JSONArray();
        for (JSONObject o : orgs) out.add(o.getLongValue("Id"));
        return out;
    }

    /** Data is the text of {Data: submitted, Message}. */
    static Object complete(StubServer s, StubServer.Request r, int kind) throws StubServer.Refusal {
        JSONObject order = editable(s, r, kind);
        JSONObject out = new JSONObject(true);
        if (order.getLongValue("AdvisorOrganizeId") == 0) {
            out.put("Data", false);
            out.put("Message", "请先选择估价机构");
            return out.toJSONString();
        }
        boolean supplement = order.getIntValue("StateType") == 6;
        order.put("StateType", supplement ? 2 : 1);
        order.put("SubmitTime", OrderApi.now());
        OrderApi.log(order, r, supplement ? "补充资料" : "提交订单");
        out.put("Data", true);
        out.put("Message", "提交成功");
        return out.toJSONString();
    }

    /** The 15 characters the app reads: prefix, date and a six-digit sequence per prefix and day, e.g. X20250301000001. */
    static String nextNumber(StubServer s, char prefix) {
        String head = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date());
        int seq = 0;
        for (Object o : s.data.getJSONArray("orders")) {
            String n = ((JSONObject) o).getString("Number");
            if (n.startsWith(head)) seq = Math.max(seq, Integer.parseInt(n.substring(head.length())));
        }
        return head + String.format("%06d", seq + 1);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
