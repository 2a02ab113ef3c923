/*
 * Part of the API server's replacement (see StubServer): inquiry history and communities with their cases.
 * History: the "valuations" InquiryApi keeps (plus the seeded "inquiryHistory"), the caller's company's only;
 * a re-inquiry values a stored entry's inputs again. Communities: "projects" with "communities" (alias, rises,
 * pictures, fields) and "cases"; "orgUsers": each company's departments and users (area names from "regions").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HistoryApi {
    static void register(final StubServer s) {
        InquiryApi.valuations(s).addAll(s.data.getJSONArray("inquiryHistory"));
        s.authed(VISSConstants.HISTORICAL_INQUIRY_NEW, r -> history(s, r));
        // One property's valuations (GET, SearchParam.*); the search screen posts its list query here too.
        s.authed(VISSConstants.HISTORICAL_INQUIRY, r -> history(s, r));
        s.authed(VISSConstants.INQUIRYPRICERESULT, r -> reinquire(s, r));
        s.authed(VISSConstants.GET_BUSINESS_OWNER, r -> {
            JSONArray users = s.data.getJSONObject("orgUsers").getJSONArray(r.account.getString("CompanyId"));
            return users == null ? new JSONArray() : users;
        });
        s.authed(VISSConstants.COMMUNITY_LIST, r -> communities(s, r));
        s.authed(VISSConstants.PLOT_DETAILS, r -> plot(s, r));
        s.authed(VISSConstants.HANG_CASE, r -> cases(s, r, "hang"));
        s.authed(VISSConstants.CLOSING_CASE, r -> cases(s, r, "deal"));
    }

    /**
     * A list query's value: the posted Search's or body's key, else the URL's SearchParam.key or key; "" if absent.
     * Names match in any case, as the server's model binding does (the app posts bean names in camel case).
     */
    @SuppressWarnings("unchecked")
    static String arg(StubServer.Request r, String key) {
        JSONObject b = r.json();
        Object search = named(b, "Search"), v = search instanceof Map ? named((Map<String, ?>) search, key) : null;
        if (v == null) v = named(b, key);
        if (v == null) v = named(r.query, "SearchParam." + key);
        if (v == null) v = named(r.query, key);
        return v == null ? "" : String.valueOf(v).trim();
    }

    static Object named(Map<String, ?> map, String key) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return null;
    }

    /** True when the comma list is empty or holds value. */
    static boolean in(String list, Object value) {
        return list.isEmpty() || Arrays.asList(list.split(",")).contains(String.valueOf(value));
    }

    /** HISTORICAL_INQUIRY(_NEW): newest first, by text, property types, inquirers, city, county and type. */
    static JSONObject history(StubServer s, StubServer.Request r) {
        String text = arg(r, "Text");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : InquiryApi.valuations(s)) {
            JSONObject v = (JSONObject) o;
            if (v.getLongValue("CompanyId") != r.account.getLongValue("CompanyId")) continue;
            if (!text.isEmpty() && !(v.getString("Address") + v.getString("ProjectName")).contains(text)) continue;
            if (!in(arg(r, "PropertyType"), v.get("PropertyID")) || !in(arg(r, "PropertyID"), v.get("PropertyID"))) continue;
            if (!in(arg(r, "AssessmentBy"), v.get("CreateUserId")) || !in(arg(r, "RegionCode"), v.get("RegionCode"))) continue;
            if (!in(arg(r, "CountyCode"), v.get("CountyCode"))) continue;
            JSONObject row = new JSONObject(true);
            for (String k : new String[] {"Id", "PropertyID", "ProjectName", "FloorAcreage", "CompanyName", "InquirerName", "CreateTime",
                    "ProvinceCode", "RegionCode", "CountyCode", "UnitPrice", "TotalPrice"}) {
                row.put(k, v.get(k));
            }
            row.put("PropertyTypeDisplayName", v.getString("PropertyTypeName"));
            row.put("DetailAddress", v.getString("Address"));
            row.put("UnitPriceFormat", InquiryApi.trim(v.getDoubleValue("UnitPrice")));
            row.put("TotalPriceFormat", InquiryApi.trim(v.getDoubleValue("TotalPrice")));
            row.put("AssessmentTimeSort", v.getString("CreateTime"));
            row.put("AssessmentTime", v.getString("CreateTime"));
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JSONObject v) -> v.getString("CreateTime")).reversed());
        return page(r, rows, 20);
    }

    /** Page PageIndex (from 1) of PageSize rows as Data.Items. */
    static JSONObject page(StubServer.Request r, List<JSONObject> rows, int size) {
        int index = Math.max(1, (int) InquiryApi.number(arg(r, "PageIndex")));
        if (!arg(r, "PageSize").isEmpty()) size = (int) InquiryApi.number(arg(r, "PageSize"));
        int from = Math.min(rows.size(), (index - 1) * size);
        JSONObject out = new JSONObject(true);
        out.put("Items", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        out.put("TotalCount", rows.size());
        return out;
    }

    /** INQUIRYPRICERESULT/id: values the stored entry's inputs again at today's prices, stored as the caller's. */
    static Object reinquire(StubServer s, StubServer.Request r) throws Exception {
        JSONObject v = null, body = new JSONObject();
        for (Object o : InquiryApi.valuations(s)) {
            JSONObject e = (JSONObject) o;
            // r.rest comes lower-cased
            if (e.getString("Id").equalsIgnoreCase(r.rest) && e.getLongValue("CompanyId") == r.account.getLongValue("CompanyId")) v = e;
        }
        if (v == null) throw new StubServer.Refusal("未找到该询价记录");
        for (Object o : v.getJSONArray("Codens")) body.put(((JSONObject) o).getString("FieldName"), ((JSONObject) o).get("Value"));
        String[] keys = {"CommunityId", "CommunityId", "PropertyID", "PropertyID", "PropertyTypeId", "PropertyTypeID", "PropertyTypeCode",
                "PropertyTypeCode", "Address", "Address", "UnitId", "UnitNo", "UnitName", "UnitName", "RoomNo", "RoomId", "RoomName", "RoomName",
                "TotalFloor", "TotalFloor", "Additionals", "Additionals"};
        for (int i = 0; i < keys.length; i += 2) body.put(keys[i], v.get(keys[i + 1]));
        JSONObject info = JSON.parseObject(InquiryApi.assess(s, r.account, body).getString("PriceInfo"));
        if (!"success".equals(info.getString("Status"))) throw new StubServer.Refusal(info.getString("Message"));
        return info.getString("AssessmentId");
    }

    static String regionName(StubServer s, String id) {
        for (Object o : s.data.getJSONArray("regions")) {
            if (((JSONObject) o).getString("Id").equals(id)) return ((JSONObject) o).getString("Name");
        }
        return "";
    }

    static JSONObject extras(StubServer s, String communityId) {
        JSONObject x = s.data.getJSONObject("communities").getJSONObject(communityId);
        return x == null ? new JSONObject() : x;
    }

    /** A project as the community list reads it; prices are the residential (92) ones. */
    static JSONObject community(StubServer s, JSONObject p) {
        JSONObject x = extras(s, p.getString("CommunityId")), c = new JSONObject(true);
        for (String k : new String[] {"CommunityId", "CommunityName", "CommunityAddress", "ProvinceCode", "RegionCode", "CountyCode", "TimeOfCompletion"}) {
            c.put(k, p.getString(k));
        }
        c.put("CommunityAlias", x.getString("Alias"));
        c.put("ProvinceName", regionName(s, p.getString("ProvinceCode")));
        c.put("RegionName", regionName(s, p.getString("RegionCode")));
        c.put("CountyName", regionName(s, p.getString("CountyCode")));
        Double price = p.getJSONObject("Prices").getDouble("92");
        c.put("ApartmentPriceNow", price == null ? "--" : InquiryApi.trim(price));
        c.put("ApartmentPriceRose", x.getString("PriceRose"));
        c.put("VillaPriceNow", x.containsKey("VillaPrice") ? x.getString("VillaPrice") : "--");
        c.put("VillaPriceRose", x.getString("VillaRose"));
        return c;
    }

    static int year(String date) {
        return (int) InquiryApi.number(date.split("-")[0]);
    }

    /** COMMUNITY_LIST: by city, name/alias/address text, completion years and price; sorted as the app's labels read (Asc=1: high to low). */
    static JSONObject communities(StubServer s, StubServer.Request r) {
        String text = arg(r, "Text"), from = arg(r, "TimeOfCompletionFrom"), to = arg(r, "TimeOfCompletionTo");
        String low = arg(r, "PriceNowFrom"), high = arg(r, "PriceNowTo");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.data.getJSONArray("projects")) {
            JSONObject c = community(s, (JSONObject) o);
            double price = InquiryApi.number(c.get("ApartmentPriceNow"));
            if (!in(arg(r, "RegionCode"), c.get("RegionCode"))) continue;
            if (!text.isEmpty() && !(c.getString("CommunityName") + c.getString("CommunityAlias") + c.getString("CommunityAddress")).contains(text)) continue;
            if (!from.isEmpty() && year(c.getString("TimeOfCompletion")) < year(from) || !to.isEmpty() && year(c.getString("TimeOfCompletion")) > year(to)) continue;
            if (!low.isEmpty() && price < InquiryApi.number(low) || !high.isEmpty() && price > InquiryApi.number(high)) continue;
            rows.add(c);
        }
        String key = named(r.query, "Sort.ApartmentPriceRoseAsc") != null ? "ApartmentPriceRose" : "ApartmentPriceNow";
        rows.sort(Comparator.comparingDouble((JSONObject c) -> InquiryApi.number(c.get(key))));
        if ("1".equals(named(r.query, "Sort." + key + "Asc"))) Collections.reverse(rows);
        return page(r, rows, 10);
    }

    /** PLOT_DETAILS: name, picture captions and the field list of a community. */
    static JSONObject plot(StubServer s, StubServer.Request r) throws Exception {
        JSONObject p = InquiryApi.project(s, arg(r, "communityId"));
        if (p == null) throw new StubServer.Refusal("未找到该小区");
        JSONObject c = community(s, p), x = extras(s, p.getString("CommunityId"));
        Double price = p.getJSONObject("Prices").getDouble(arg(r, "propertyTypeId"));
        List<String[]> fields = new ArrayList<>(Arrays.asList(new String[][] {{"小区名称", c.getString("CommunityName")},
                {"所在区县", c.getString("ProvinceName") + c.getString("RegionName") + c.getString("CountyName")},
                {"小区地址", c.getString("CommunityAddress")}, {"竣工年份", c.getString("TimeOfCompletion")},
                {"均价(元/㎡)", price == null ? "--" : InquiryApi.trim(price)}}));
        JSONArray more = x.getJSONArray("Fields") == null ? new JSONArray() : x.getJSONArray("Fields");
        for (Object o : more) fields.add(((JSONArray) o).toArray(new String[0]));
        JSONArray list = new JSONArray();
        for (String[] f : fields) {
            JSONObject row = new JSONObject(true);
            row.put("FieldNameCn", f[0]);
            row.put("FieldValue", f[1]);
            list.add(row);
        }
        JSONArray imgs = new JSONArray();
        for (Object o : x.getJSONArray("Pictures") == null ? new JSONArray() : x.getJSONArray("Pictures")) {
            JSONObject img = new JSONObject(true);
            img.put("PictureTypeName", o);
            imgs.add(img);
        }
        JSONObject data = new JSONObject(true), project = new JSONObject(true);
        project.put("groupfeildlist", list);
        data.put("ProjectName", c.getString("CommunityName"));
        data.put("Imgs", imgs);
        data.put("projectdata", project);
        return data;
    }

    /** HANG_CASE / CLOSING_CASE: a kind's cases by city, community and property type; newest first unless Sort.* (true: ascending). */
    static JSONObject cases(StubServer s, StubServer.Request r, String kind) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.data.getJSONArray("cases")) {
            JSONObject k = (JSONObject) o, p = InquiryApi.project(s, k.getString("CommunityId"));
            if (!kind.equals(k.getString("Kind")) || !in(arg(r, "CommunityId"), k.get("CommunityId")) || !in(arg(r, "RegionCode"), p.get("RegionCode"))) continue;
            if (!arg(r, "PropertyType").isEmpty() && !p.getJSONArray("PropertyTypes").contains((int) InquiryApi.number(arg(r, "PropertyType")))) continue;
            JSONObject c = new JSONObject(true);
            c.put("CommunityID", p.getLongValue("CommunityId"));
            c.put("CommunityAlias", extras(s, p.getString("CommunityId")).getString("Alias"));
            c.put("ProjectName", p.getString("CommunityName"));
            c.put("Address", p.getString("CommunityAddress"));
            c.put("HousingStructure", k.getString("Structure"));
            c.put("DecorateSituation", k.getString("Decorate"));
            c.put("ListedTime", k.getString("ListedTime"));
            c.put("FloorNum", k.getString("FloorNum"));
            c.put("UpperFloorNum", k.getString("FloorNum").split("/")[0]);
            c.put("TradingUnitPrice", k.getDoubleValue("UnitPrice"));
            c.put("TradingPrice", InquiryApi.wan(k.getDoubleValue("UnitPrice") * k.getDoubleValue("FloorArea")));
            c.put("FloorArea", k.getDoubleValue("FloorArea"));
            rows.add(c);
        }
        String key = "ListedTime";
        for (String sort : new String[] {"ListedPrice", "ListedTotlePrice"}) {
            if (named(r.query, "Sort." + sort) != null) key = sort;
        }
        String field = key.equals("ListedPrice") ? "TradingUnitPrice" : key.equals("ListedTotlePrice") ? "TradingPrice" : "ListedTime";
        Comparator<JSONObject> order = field.equals("ListedTime") ? Comparator.comparing((JSONObject c) -> c.getString(field))
                : Comparator.comparingDouble((JSONObject c) -> c.getDoubleValue(field));
        rows.sort(order);
        if (!"true".equals(named(r.query, "Sort." + key))) Collections.reverse(rows);
        return page(r, rows, 10);
    }
}
