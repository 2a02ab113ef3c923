/*
 * Part of the API server's replacement (see StubServer): system inquiry (automatic valuation): address search, the inquiry form and the valuation.
 * Data: "projects" (communities with buildings and rooms; a room's keys named like form fields give the form's values),
 * "inquiryForms" (per property type: sub-types, additional property types, option definitions with their price factors),
 * "valuationRules"; each valuation is kept in "valuations" (read by the history screens).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class InquiryApi {
    static void register(final StubServer s) {
        s.authed(VISSConstants.SYSTEM_ENQUIRY, r -> search(s, r));
        s.authed(VISSConstants.INQUIRY_PAGE, r -> {
            String historyId = r.query.get("historyId");
            if (historyId != null) return history(s, r.account, historyId);
            return page(s, r);
        });
        s.authed(VISSConstants.SearchFloors, r -> {
            JSONObject b = r.json(), p = project(s, b.getString("ProjectId"));
            if (p == null) throw new StubServer.Refusal("请先选择小区");
            String name = b.getString("Name") == null ? "" : b.getString("Name");
            JSONArray out = new JSONArray();
            for (Object o : p.getJSONArray("Buildings")) {
                JSONObject u = (JSONObject) o;
                if (u.getString("Name").contains(name)) out.add(unit(u));
            }
            return out;
        });
        s.authed(VISSConstants.GetRooms, r -> {
            JSONObject[] at = building(s, r.query.get("floorId"));
            if (at == null) throw new StubServer.Refusal("请先选择楼栋");
            JSONObject out = new JSONObject(true);
            out.put("RoomInfos", rooms(at[1]));
            return out;
        });
        s.authed(VISSConstants.ASSESSMENT_RESULT, r -> assess(s, r.account, r.json()));
    }

    /** SYSTEM_ENQUIRY: projects, buildings and rooms of the type whose address holds Name, in the city and counties asked. */
    static JSONArray search(StubServer s, StubServer.Request r) throws Exception {
        long type = typeId(s, r.query.get("PropertyTypeCode"));
        String name = r.query.get("Name") == null ? "" : r.query.get("Name").trim();
        String region = r.query.get("RegionCode"), counties = r.query.get("CountyCode");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.data.getJSONArray("projects")) {
            JSONObject p = (JSONObject) o;
            if (name.isEmpty() || !p.getJSONArray("PropertyTypes").contains((int) type)) continue;
            if (region != null && !region.isEmpty() && !region.equals(p.getString("RegionCode"))) continue;
            if (counties != null && !counties.isEmpty() && !Arrays.asList(counties.split(",")).contains(p.getString("CountyCode"))) continue;
            String code = r.query.get("PropertyTypeCode");
            if (address(p, null, null).contains(name)) rows.add(row(p, "Project", p.getString("CommunityId"), address(p, null, null), code));
            for (Object ob : p.getJSONArray("Buildings")) {
                JSONObject b = (JSONObject) ob;
                if (address(p, b, null).contains(name)) rows.add(row(p, "Building", b.getString("Id"), address(p, b, null), code));
                for (Object or : b.getJSONArray("Rooms")) {
                    JSONObject room = (JSONObject) or;
                    if (address(p, b, room).contains(name)) rows.add(row(p, "Households", room.getString("RoomId"), address(p, b, room), code));
                }
            }
        }
        int size = Integer.parseInt(r.query.getOrDefault("PageSize", "15"));
        int from = Math.min(rows.size(), Integer.parseInt(r.query.getOrDefault("PageIndex", "0")) * size);
        return new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    static JSONObject row(JSONObject p, String level, String id, String address, String code) {
        JSONObject row = new JSONObject(true);
        row.put("Address", address);
        row.put("CityCode", p.getString("RegionCode"));
        row.put("CountyCode", p.getString("CountyCode"));
        row.put("Id", id);
        row.put("Level", level);
        row.put("PropertyType", code);
        row.put("projectName", p.getString("CommunityName"));
        return row;
    }

    /** INQUIRY_PAGE: the form for a room (roomId), building (unitId) or project (ProjectId) and property type. */
    static JSONObject page(StubServer s, StubServer.Request r) throws Exception {
        long type = Long.parseLong(r.query.getOrDefault("propertyId", "0"));
        JSONObject form = form(s, type);
        JSONObject p = null, b = null, room = null;
        JSONObject[] at = room(s, r.query.get("roomId"));
        String unitId = r.query.get("unitId");
        if (at != null && (unitId == null || unitId.equals(at[1].getString("Id")))) {
            p = at[0];
            b = at[1];
            room = at[2];
        } else if ((at = building(s, unitId)) != null) {
            p = at[0];
            b = at[1];
        } else {
            p = project(s, r.query.get("ProjectId"));
        }
        if (p == null) throw new StubServer.Refusal("未找到该房产信息");

        JSONObject d = new JSONObject(true);
        d.put("SessionGuid", UUID.randomUUID().toString());
        d.put("PropertyID", type);
        d.put("CommunityId", p.getString("CommunityId"));
        d.put("ProjectName", p.getString("CommunityName"));
        d.put("Address", address(p, b, room));
        for (String k : new String[] {"ProvinceCode", "RegionCode", "CountyCode"}) d.put(k, p.getLongValue(k));
        JSONArray units = new JSONArray();
        int top = 1;
        for (Object o : p.getJSONArray("Buildings")) {
            units.add(unit((JSONObject) o));
            top = Math.max(top, ((JSONObject) o).getJSONArray("TotalFloor").getIntValue(1));
        }
        d.put("UnitId", units);
        d.put("TotalFloor", b != null ? b.getJSONArray("TotalFloor") : Arrays.asList(1, top));
        d.put("Floor", room != null ? room.getJSONArray("FloorId").toJSONString() : "");
        if (b != null) {
            d.put("UnitNo", b.getString("Id"));
            d.put("UnitName", b.getString("Name"));
            JSONObject roomNo = new JSONObject(true);
            roomNo.put("RoomInfos", rooms(b));
            d.put("RoomNo", roomNo);
        }
        if (room != null) {
            d.put("RoomId", room.getLongValue("RoomId"));
            d.put("RoomName", roomName(b, room));
        }
        // The sub-type picked on the form wins, else the room's or the building's own.
        String sub = r.query.get("propertyType4");
        if (entry(form.getJSONArray("PropertyDataSource"), sub) == null) {
            sub = room != null && room.containsKey("PropertyType3") ? room.getString("PropertyType3") : b != null ? b.getString("PropertyType3") : null;
        }
        JSONObject subType = entry(form.getJSONArray("PropertyDataSource"), sub);
        d.put("PropertyTypeCode", sub);
        d.put("PropertyTypeId", sub);
        d.put("PropertyTypeName", subType == null ? null : subType.getString("Name"));
        d.put("PropertyDataSource", form.getJSONArray("PropertyDataSource"));
        d.put("PropertyTypeInfos", form.getJSONArray("PropertyTypeInfos"));
        JSONArray codens = new JSONArray();
        for (Object o : form.getJSONArray("Codens")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            String f = c.getString("FieldName");
            for (JSONObject src : new JSONObject[] {room, b}) {
                if (src != null && src.containsKey(f)) {
                    c.put("Value", src.get(f));
                    break;
                }
            }
            codens.add(c);
        }
        d.put("Codens", codens);
        return d;
    }

    /** INQUIRY_PAGE with historyId: a stored valuation of the caller's company, as the history details read it. */
    static JSONObject history(StubServer s, JSONObject account, String id) throws Exception {
        for (Object o : valuations(s)) {
            JSONObject v = (JSONObject) o;
            if (v.getString("Id").equals(id) && v.getLongValue("CompanyId") == account.getLongValue("CompanyId")) return v;
        }
        throw new StubServer.Refusal("未找到该询价记录");
    }

    /**
     * ASSESSMENT_RESULT: area x the community's unit price for the type, times the sub-type's factor, the floor rule
     * and the factor of each chosen option; additional properties priced per unit; a range and mortgage price as asked.
     * The valuation is stored in "valuations". Data holds Codens and PriceInfo as JSON text.
     */
    static JSONObject assess(StubServer s, JSONObject account, JSONObject body) throws Exception {
        JSONObject p = project(s, body.getString("CommunityId"));
        if (p == null) throw new StubServer.Refusal("未找到该小区");
        long type = body.getLongValue("PropertyID");
        JSONObject form = form(s, type), rules = s.data.getJSONObject("valuationRules");
        double area = number(body.get("StructureArea"));
        if (area <= 0) throw new StubServer.Refusal("建筑面积有误");

        JSONArray codens = new JSONArray();
        JSONObject out = new JSONObject(true), info = new JSONObject(true);
        Double base = p.getJSONObject("Prices").getDouble(String.valueOf(type));
        if (base == null) {
            info.put("Status", "fail");
            info.put("Message", "该小区暂无足够成交案例，无法自动估价");
            out.put("Codens", codens.toJSONString());
            out.put("PriceInfo", info.toJSONString());
            return out;
        }
        JSONObject sub = entry(form.getJSONArray("PropertyDataSource"), body.getString("PropertyTypeId"));
        if (sub == null) sub = entry(form.getJSONArray("PropertyDataSource"), body.getString("PropertyTypeCode"));
        if (sub == null) throw new StubServer.Refusal("物业类型有误");

        double factor = sub.getDoubleValue("Factor");
        StringBuilder why = new StringBuilder("基准价" + Math.round(base) + "元/㎡，" + sub.getString("Name") + "×" + sub.getString("Factor"));
        int priceType = 0;
        boolean range = false;
        for (Object o : form.getJSONArray("Codens")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            Object v = body.get(c.getString("FieldName"));
            c.remove("Rules");
            c.put("Value", v);
            codens.add(c);
            if (v == null) continue;
            JSONObject def = (JSONObject) o;
            if ("RangeFloor".equals(def.getString("DisplayType"))) {
                JSONArray floors = v instanceof List ? JSON.parseArray(JSON.toJSONString(v)) : new JSONArray();
                if (floors.isEmpty()) continue;
                int floor = Math.min(floors.getIntValue(0), floors.getIntValue(floors.size() - 1));
                for (Object ro : def.getJSONArray("Rules")) {
                    JSONObject rule = (JSONObject) ro;
                    if (floor <= rule.getIntValue("To")) {
                        factor *= rule.getDoubleValue("Factor");
                        why.append("，").append(def.getString("Name")).append(floor).append("层×").append(rule.getString("Factor"));
                        break;
                    }
                }
                continue;
            }
            List<Object> picked = v instanceof List ? JSON.parseArray(JSON.toJSONString(v)) : Arrays.asList(v);
            for (Object item : picked) {
                JSONObject e = entry(def.getJSONArray("DataSource"), item == null ? null : String.valueOf(item));
                if (e == null) continue;
                if ("PriceResultType".equals(def.getString("FieldName"))) priceType = e.getIntValue("Value");
                if ("ShowRang".equals(def.getString("FieldName"))) range = "1".equals(e.getString("Value"));
                if (e.containsKey("Factor")) {
                    factor *= e.getDoubleValue("Factor");
                    why.append("，").append(def.getString("Name")).append(e.getString("Name")).append("×").append(e.getString("Factor"));
                }
            }
        }

        long unitPrice = Math.round(base * factor);
        double total = wan(unitPrice * area);
        JSONArray houseItems = new JSONArray(), freeItems = new JSONArray();
        houseItems.add(item(sub.getString("Name"), trim(area) + "㎡", unitPrice, total));
        JSONArray additionals = body.getJSONArray("Additionals") == null ? new JSONArray() : body.getJSONArray("Additionals");
        for (Object o : additionals) {
            JSONObject a = (JSONObject) o, t = null;
            for (Object ti : form.getJSONArray("PropertyTypeInfos")) {
                JSONObject x = (JSONObject) ti;
                if (x.getString("PropertyTypeId").equals(a.getString("Id")) || x.getString("PropertyTypeCode").equals(a.getString("AdditionalTerm"))) t = x;
            }
            double count = number(a.get("AdditionalArea"));
            if (t == null || count <= 0) throw new StubServer.Refusal("附加物业信息有误");
            double price = wan(t.getDoubleValue("UnitPrice") * count);
            JSONObject it = item(t.getString("PropertyTypeName"), trim(count) + t.getString("ValuationUnit"), t.getLongValue("UnitPrice"), price);
            if (a.getBooleanValue("HavingProperty")) {
                houseItems.add(it);
                total = wan(total * 10000 + price * 10000);
            } else {
                freeItems.add(it);
            }
        }

        double m = priceType == 0 ? 1 : rules.getDoubleValue("Mortgage"), r = range ? rules.getDoubleValue("Range") : 0;
        String id = "A" + System.currentTimeMillis() + (valuations(s).size() + 1);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject[] at = room(s, body.getString("RoomNo"));
        JSONObject room = at == null ? null : at[2];
        info.put("Status", "success");
        info.put("AssessmentId", id);
        info.put("AssessmentTime", now);
        info.put("UnitPrice", unitPrice);
        info.put("TotalPrice", total);
        info.put("BasicPrice", base);
        info.put("PriceResultType", priceType);
        info.put("ShowRang", range);
        info.put("PriceLowProportion", Math.round(unitPrice * m * (1 - r)));
        info.put("PriceHighProportion", Math.round(unitPrice * m * (1 + r)));
        info.put("TotalPriceLowProportion", wan(total * 10000 * m * (1 - r)));
        info.put("TotalPriceHighProportion", wan(total * 10000 * m * (1 + r)));
        info.put("HouseItem", houseItems);
        info.put("PropertyFreeItem", freeItems);
        double decoration = number(body.get("DecorationPrice"));
        if (decoration > 0) {
            info.put("DecorationUnitPrice", Math.round(decoration));
            info.put("DecorationTotalPrice", wan(decoration * area));
        }
        info.put("PriceDescription", why.toString());
        info.put("Address", body.getString("Address"));
        info.put("ProjectName", p.getString("CommunityName"));
        info.put("CommunityId", p.getString("CommunityId"));
        info.put("UnitNo", body.getString("UnitId"));
        info.put("UnitName", body.getString("UnitName"));
        info.put("RoomId", room == null ? 0 : room.getLongValue("RoomId"));
        info.put("RoomName", body.getString("RoomName"));
        info.put("Floor", body.get("FloorId"));
        info.put("TotalFloor", body.get("TotalFloor"));
        info.put("PropertyID", type);
        info.put("PropertyTypeName", sub.getString("Name"));
        info.put("PropertyTypeCode", sub.getString("Value"));
        info.put("PropertyTypeID", sub.getString("Value"));
        for (String k : new String[] {"ProvinceCode", "RegionCode", "CountyCode"}) info.put(k, p.getLongValue(k));

        // The stored inquiry: the history details' fields (HistoryPrice = PriceInfo) plus the list's.
        JSONObject v = new JSONObject(true);
        v.put("Id", id);
        v.put("Account", account.getString("UserName"));
        v.put("CreateUserId", account.getString("Id"));
        v.put("InquirerName", account.getString("Name"));
        v.put("CompanyId", account.getLongValue("CompanyId"));
        v.put("CompanyName", account.getString("CompanyName"));
        v.put("CreateTime", now);
        for (String k : new String[] {"Address", "ProjectName", "CommunityId", "UnitNo", "UnitName", "RoomId", "RoomName", "Floor", "TotalFloor",
                "PropertyID", "PropertyTypeName", "PropertyTypeCode", "PropertyTypeID", "ProvinceCode", "RegionCode", "CountyCode", "ShowRang",
                "PriceDescription", "UnitPrice", "TotalPrice", "BasicPrice"}) {
            v.put(k, info.get(k));
        }
        v.put("FloorAcreage", area);
        v.put("Codens", codens);
        v.put("Additionals", additionals);
        v.put("HistoryPrice", info);
        valuations(s).add(v);

        out.put("Codens", codens.toJSONString());
        out.put("PriceInfo", info.toJSONString());
        return out;
    }

    static JSONArray valuations(StubServer s) {
        if (s.data.getJSONArray("valuations") == null) s.data.put("valuations", new JSONArray());
        return s.data.getJSONArray("valuations");
    }

    static JSONObject item(String name, String count, long unitPrice, double total) {
        JSONObject it = new JSONObject(true);
        it.put("PropertyTypeName", name);
        it.put("Count", count);
        it.put("UnitPrice", unitPrice);
        it.put("TotalPrice", total);
        return it;
    }

    /** Yuan to 10,000 yuan with two decimals. */
    static double wan(double yuan) {
        return Math.round(yuan / 100) / 100.0;
    }

    static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static double number(Object o) {
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject form(StubServer s, long type) throws StubServer.Refusal {
        JSONObject form = s.data.getJSONObject("inquiryForms").getJSONObject(String.valueOf(type));
        if (form == null) throw new StubServer.Refusal("该物业类型暂不支持系统询价");
        return form;
    }

    /** The DataSource entry whose Name or Value is key. */
    static JSONObject entry(JSONArray list, String key) {
        if (list == null || key == null) return null;
        for (Object o : list) {
            JSONObject e = (JSONObject) o;
            if (key.equals(e.getString("Name")) || key.equals(e.getString("Value"))) return e;
        }
        return null;
    }

    static long typeId(StubServer s, String code) {
        for (Object o : s.data.getJSONArray("propertyTypes")) {
            if (((JSONObject) o).getString("Code").equalsIgnoreCase(String.valueOf(code))) return ((JSONObject) o).getLongValue("PropertyTypeId");
        }
        return 0;
    }

    static String address(JSONObject p, JSONObject b, JSONObject room) {
        return p.getString("CommunityAddress") + p.getString("CommunityName") + (b == null ? "" : b.getString("Name")) + (room == null ? "" : roomName(b, room));
    }

    static String roomName(JSONObject b, JSONObject room) {
        return room.getString("UnitNumber") + b.getString("FloorUnit") + room.getString("RoomNumber") + b.getString("RoomUnit");
    }

    static JSONObject unit(JSONObject b) {
        JSONObject u = new JSONObject(true);
        u.put("Name", b.getString("Name"));
        u.put("Value", b.getIntValue("Id"));
        u.put("FloorUnit", b.getString("FloorUnit"));
        u.put("RoomUnit", b.getString("RoomUnit"));
        u.put("PropertyType3", b.getString("PropertyType3"));
        return u;
    }

    static JSONArray rooms(JSONObject b) {
        JSONArray out = new JSONArray();
        for (Object o : b.getJSONArray("Rooms")) {
            JSONObject room = (JSONObject) o, info = new JSONObject(true);
            info.put("UnitNumber", room.getString("UnitNumber"));
            info.put("RoomNumber", room.getString("RoomNumber"));
            info.put("RoomId", room.getLongValue("RoomId"));
            info.put("PropertyType3", room.containsKey("PropertyType3") ? room.getString("PropertyType3") : b.getString("PropertyType3"));
            out.add(info);
        }
        return out;
    }

    static JSONObject project(StubServer s, String id) {
        for (Object o : s.data.getJSONArray("projects")) {
            if (((JSONObject) o).getString("CommunityId").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** {project, building} of a building id, or null. */
    static JSONObject[] building(StubServer s, String id) {
        for (Object o : s.data.getJSONArray("projects")) {
            for (Object b : ((JSONObject) o).getJSONArray("Buildings")) {
                if (((JSONObject) b).getString("Id").equals(id)) return new JSONObject[] {(JSONObject) o, (JSONObject) b};
            }
        }
        return null;
    }

    /** {project, building, room} of a room id, or null. */
    static JSONObject[] room(StubServer s, String id) {
        for (Object o : s.data.getJSONArray("projects")) {
            for (Object b : ((JSONObject) o).getJSONArray("Buildings")) {
                for (Object room : ((JSONObject) b).getJSONArray("Rooms")) {
                    if (((JSONObject) room).getString("RoomId").equals(id)) return new JSONObject[] {(JSONObject) o, (JSONObject) b, (JSONObject) room};
                }
            }
        }
        return null;
    }
}
