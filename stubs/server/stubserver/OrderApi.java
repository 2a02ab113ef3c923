/*
 * Part of the API server's replacement (see StubServer): the orders (inquiry sheets, quick price returns, reports): lists, details, row actions.
 *
 * An order in data.json "orders" carries the fields of the app's InquirySheetDetailsBean (Id, Number, StateType,
 * ProductId, PropertyType, Province, City, County, DetailAddress, Proposer, FloorAcreage, TimePoint, CreateTime,
 * CreateUserId, CompanyId, AssessTotalPrice in 10 000 yuan, AssessSinglePrice in yuan/m2, ...) plus EntrustType
 * (10465 / 10464 inquiry sheet "X...", 16941 quick price return "K...", 10466 valuation report "G...") and the
 * server's own keys: Logs [{Content, OperatorRole, Operator, OperatorMobile, OperateTime}], Files [{FileType, FileUrl}],
 * Survey {Groups, Images, Gis}, PriceHistory, RemindCount. StateType 0 is a draft (listed nowhere); the codes are the
 * app's ReturnPriceStateEnum.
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

class OrderApi {
    static final List<Integer> PENDING = Arrays.asList(1, 2, 3, 4, 5, 6, 15, 16, 17);
    static final List<Integer> WAIT_SEAL = Arrays.asList(7, 8, 9);
    static final List<Integer> COMPLETED = Arrays.asList(11, 12, 13);
    static final List<String> SHEET = Arrays.asList("10465", "10464");
    static final List<String> OWN = Arrays.asList("Logs", "Files", "Survey", "PriceHistory", "RemindCount");

    static void register(final StubServer s) {
        s.authed(VISSConstants.GET_ALL, r -> page(s, r, null));
        s.authed(VISSConstants.GET_PENDING_LIST, r -> page(s, r, PENDING));
        s.authed(VISSConstants.GET_WAIT_SEAL_LIST, r -> page(s, r, WAIT_SEAL));
        s.authed(VISSConstants.GET_COMPLETED_LIST, r -> page(s, r, COMPLETED));
        // The lists that page by query (Pageindex, PageSize): completed orders of one kind.
        s.authed(VISSConstants.COMPLETEDLIST, r -> pageByQuery(s, r, Arrays.asList("16941"), COMPLETED));
        s.authed(VISSConstants.COMPLETEDLIST3, r -> pageByQuery(s, r, SHEET, COMPLETED));
        s.authed(VISSConstants.ONLYE_GET_COMPLETED_XJD, r -> pageByQuery(s, r, SHEET, Arrays.asList(12)));
        s.authed(VISSConstants.ONLY_GET_COMPLETED_VP, r -> pageByQuery(s, r, Arrays.asList("10466"), Arrays.asList(12)));

        s.authed(VISSConstants.GET, r -> view(find(s, r, "Number", r.param("number"))));
        s.authed(VISSConstants.GET_INQUIRY, r -> view(find(s, r, "Number", r.param("number"))));
        s.authed(VISSConstants.GET_NUMBER, r -> view(find(s, r, "Number", r.param("number"))));
        s.authed(VISSConstants.GET_ORDER_DETAIL, r -> {
            JSONObject out = new JSONObject(true);
            out.put("Information", view(find(s, r, "Id", r.rest)).toJSONString());
            return out;
        });
        s.authed(VISSConstants.GETLOGS, r -> {
            JSONArray logs = find(s, r, "Id", r.param("moduleKey")).getJSONArray("Logs");
            return logs == null ? new JSONArray() : logs;
        });
        s.authed(VISSConstants.GETFILESBYTYPE, r -> {
            JSONArray out = new JSONArray();
            JSONArray files = find(s, r, "Id", r.param("moduleElementKey")).getJSONArray("Files");
            for (int i = 0; files != null && i < files.size(); i++) {
                JSONObject f = files.getJSONObject(i);
                if (f.getString("FileType").equals(r.param("fileType"))) {
                    JSONObject o = new JSONObject(true);
                    o.put("FileUrl", r.url(f.getString("FileUrl")));
                    out.add(o);
                }
            }
            return out;
        });
        s.authed(VISSConstants.GET_SURVEY_DETAIL_INFO, r -> {
            JSONObject survey = find(s, r, "Number", r.param("number")).getJSONObject("Survey");
            if (survey == null) throw new StubServer.Refusal("暂无查勘信息");
            JSONArray images = new JSONArray();
            for (Object o : survey.getJSONArray("Images")) {
                JSONObject m = (JSONObject) ((JSONObject) o).clone();
                m.put("filepath", r.url(m.getString("filepath")));
                images.add(m);
            }
            JSONObject data = new JSONObject(true), gis = new JSONObject(true), out = new JSONObject(true);
            data.put("data", survey.getJSONArray("Groups"));
            gis.put("data", survey.getString("Gis"));
            out.put("surveyData", data);
            out.put("surveyImage", images);
            out.put("surveyGis", gis);
            return out;
        });

        s.authed(VISSConstants.REMIND_INQUIRY, r -> remind(s, r));
        s.authed(VISSConstants.REMIND, r -> remind(s, r));
        s.authed(VISSConstants.REMIND2, r -> remind(s, r));
        s.authed(VISSConstants.REVOKE_INQUIRY, r -> revoke(s, r));
        s.authed(VISSConstants.REVOKE, r -> revoke(s, r));
        s.authed(VISSConstants.REVOKE2, r -> revoke(s, r));
        s.authed(VISSConstants.SEALREQUEST, r -> seal(s, r));
        s.authed(VISSConstants.APPLY_SEAL, r -> seal(s, r));
        s.authed(VISSConstants.REVOKESEAL, r -> revokeSeal(s, r));
        s.authed(VISSConstants.CANCEL_SEAL, r -> revokeSeal(s, r));
        s.authed(VISSConstants.MAKE_PRICE, r -> makePrice(s, r, find(s, r, "Id", r.param("id"))));
        s.authed(VISSConstants.MAKE_PRICE_LOG, r -> {
            JSONArray prices = find(s, r, "Id", r.param("id")).getJSONArray("PriceHistory");
            return prices == null ? new JSONArray() : prices;
        });
    }

    /** A list of the caller's (or the chosen owners') orders, filtered and paged by the EntrustParams body. */
    static JSONObject page(StubServer s, StubServer.Request r, List<Integer> states) {
        JSONObject b = r.json();
        JSONObject search = b.getJSONObject("Search") == null ? new JSONObject() : b.getJSONObject("Search");
        JSONObject pg = b.getJSONObject("Page") == null ? new JSONObject() : b.getJSONObject("Page");
        JSONArray owners = search.getJSONArray("CreateUserIds");
        JSONArray types = search.getJSONArray("EntrustTypes");
        JSONArray propertyTypes = search.getJSONArray("PropertyTypes");
        String state = search.getString("State"), text = search.getString("text");
        Long city = search.getLong("City");
        List<JSONObject> hits = new ArrayList<>();
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            int st = order.getIntValue("StateType");
            if (st == 0 || states != null && !states.contains(st)) continue;
            if (types != null && !types.contains(order.getString("EntrustType"))) continue;
            if (owners == null || owners.isEmpty()) {
                if (!order.getString("CreateUserId").equals(r.account.getString("Id"))) continue;
            } else if (!owners.toJavaList(Long.class).contains(order.getLong("CreateUserId"))
                    || order.getLongValue("CompanyId") != r.account.getLongValue("CompanyId")) continue;
            if (state != null && !state.isEmpty() && !state.equals(String.valueOf(st))) continue;
            if (propertyTypes != null && !propertyTypes.isEmpty() && !propertyTypes.contains(order.getString("PropertyType"))) continue;
            if (city != null && order.getLongValue("City") != city) continue;
            if (text != null && !text.trim().isEmpty() && !matches(order, text.trim())) continue;
            hits.add(order);
        }
        if (b.getJSONObject("Order") != null && b.getJSONObject("Order").getBooleanValue("CreateTime")) {
            hits.sort((x, y) -> y.getString("CreateTime").compareTo(x.getString("CreateTime")));
        }
        return pageOf(hits, pg.getIntValue("PageIndex"), pg.getIntValue("PageSize"));
    }

    static JSONObject pageByQuery(StubServer s, StubServer.Request r, List<String> types, List<Integer> states) {
        String text = r.query.get("SearchParam.Text");
        List<JSONObject> hits = new ArrayList<>();
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (types.contains(order.getString("EntrustType")) && states.contains(order.getIntValue("StateType"))
                    && order.getString("CreateUserId").equals(r.account.getString("Id"))
                    && (text == null || matches(order, text.trim()))) {
                hits.add(order);
            }
        }
        hits.sort((x, y) -> y.getString("CreateTime").compareTo(x.getString("CreateTime")));
        return pageOf(hits, Integer.parseInt(r.query.getOrDefault("Pageindex", "1")), Integer.parseInt(r.query.getOrDefault("PageSize", "10")));
    }

    static JSONObject pageOf(List<JSONObject> hits, int index, int size) {
        index = Math.max(index, 1);
        size = size <= 0 ? 20 : size;
        JSONArray items = new JSONArray();
        for (int i = (index - 1) * size; i < hits.size() && i < index * size; i++) items.add(view(hits.get(i)));
        JSONObject out = new JSONObject(true);
        out.put("TotalItemCount", hits.size());
        out.put("PageIndex", index);
        out.put("PageSize", size);
        out.put("Items", items);
        return out;
    }

    static boolean matches(JSONObject order, String text) {
        for (String k : new String[] {"Number", "DetailAddress", "Proposer", "ProjectName"}) {
            if (order.getString(k) != null && order.getString(k).contains(text)) return true;
        }
        return false;
    }

    /** The order as the app reads it: without the server's own keys. */
    static JSONObject view(JSONObject order) {
        JSONObject out = new JSONObject(true);
        for (String k : order.keySet()) {
            if (!OWN.contains(k)) out.put(k, order.get(k));
        }
        return out;
    }

    /** The caller's company's order whose key equals value. */
    static JSONObject find(StubServer s, StubServer.Request r, String key, String value) throws StubServer.Refusal {
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (value != null && value.equals(order.getString(key))
                    && order.getLongValue("CompanyId") == r.account.getLongValue("CompanyId")) return order;
        }
        throw new StubServer.Refusal("订单不存在");
    }

    /** The order a row action names: body Number (the URL's "?number=" stays empty in the app's calls). */
    static JSONObject target(StubServer s, StubServer.Request r) throws StubServer.Refusal {
        String number = r.json().getString("Number");
        return find(s, r, "Number", number != null ? number : r.query.get("number"));
    }

    static Object remind(StubServer s, StubServer.Request r) throws StubServer.Refusal {
        JSONObject order = target(s, r);
        if (!Arrays.asList(1, 2, 4, 7, 8, 15, 16).contains(order.getIntValue("StateType"))) {
            throw new StubServer.Refusal("订单已不在处理中，无需催单");
        }
        order.put("RemindCount", order.getIntValue("RemindCount") + 1);
        log(order, r, "催单（第" + order.getIntValue("RemindCount") + "次）");
        return null;
    }

    /** Unassigned orders are revoked at once; orders being worked on wait for the organization (x -> x+1). */
    static Object revoke(StubServer s, StubServer.Request r) throws StubServer.Refusal {
        JSONObject order = target(s, r);
        int st = order.getIntValue("StateType");
        if (st == 11 || st == 12) throw new StubServer.Refusal("订单已完成，不能撤销");
        if (Arrays.asList(1, 6, 7, 13, 14, 15).contains(st)) {
            order.put("StateType", 10);
        } else if (Arrays.asList(2, 4, 8, 16).contains(st)) {
            order.put("StateType", st + 1);
        } else {
            throw new StubServer.Refusal(st == 10 ? "订单已撤销" : "订单正在撤销中");
        }
        log(order, r, "撤销订单");
        return null;
    }

    static Object seal(StubServer s, StubServer.Request r) throws StubServer.Refusal {
        JSONObject order = target(s, r);
        if (order.getIntValue("StateType") != 12) throw new StubServer.Refusal("只有已完成的订单可以申请盖章");
        order.put("StateType", 7);
        order.put("NeedSeal", true);
        log(order, r, "申请盖章");
        return null;
    }

    static Object revokeSeal(StubServer s, StubServer.Request r) throws StubServer.Refusal {
        JSONObject order = target(s, r);
        if (!Arrays.asList(7, 8).contains(order.getIntValue("StateType"))) throw new StubServer.Refusal("没有待处理的盖章申请");
        order.put("StateType", 12);
        log(order, r, "撤销盖章");
        return null;
    }

    /**
     * A completed quick price return is priced again (at most twice): the organization re-values it against the
     * completed orders of its property type in its city, and each price the order has had is kept.
     */
    static Object makePrice(StubServer s, StubServer.Request r, JSONObject order) throws StubServer.Refusal {
        int count = order.getIntValue("ReadJustCount");
        if (order.getIntValue("StateType") != 12 || !"16941".equals(order.getString("EntrustType"))) {
            throw new StubServer.Refusal("只有已完成的快捷回价可以调价");
        }
        if (count >= 2) throw new StubServer.Refusal("调价次数已用完");
        double sum = 0;
        int n = 0;
        for (Object o : s.data.getJSONArray("orders")) {
            JSONObject c = (JSONObject) o;
            if (COMPLETED.contains(c.getIntValue("StateType")) && c.getDoubleValue("AssessSinglePrice") > 0
                    && c.getLongValue("City") == order.getLongValue("City") && c.getLongValue("PropertyType") == order.getLongValue("PropertyType")) {
                sum += c.getDoubleValue("AssessSinglePrice");
                n++;
            }
        }
        if (order.getJSONArray("PriceHistory") == null) {
            order.put("PriceHistory", new JSONArray());
            order.getJSONArray("PriceHistory").add(price(order, order.getString("CreateTime")));
        }
        double single = Math.round(sum / n);
        order.put("AssessSinglePrice", single);
        order.put("AssessTotalPrice", Math.round(single * order.getDoubleValue("FloorAcreage") / 100) / 100.0);
        order.put("IsReadjust", true);
        order.put("ReadJustCount", count + 1);
        order.getJSONArray("PriceHistory").add(price(order, now()));
        log(order, r, "价格调整：" + (long) single + "元/㎡");
        return null;
    }

    static JSONObject price(JSONObject order, String time) {
        JSONObject p = new JSONObject(true);
        for (String k : new String[] {"Number", "ProjectName", "AssessSinglePrice", "AssessTotalPrice"}) p.put(k, order.get(k));
        p.put("CreateTime", time);
        return p;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static void log(JSONObject order, StubServer.Request r, String content) {
        JSONObject l = new JSONObject(true);
        l.put("Content", content);
        l.put("OperatorRole", "委托方");
        l.put("Operator", r.account.getString("Name"));
        l.put("OperatorMobile", r.account.getString("Cellphone"));
        l.put("OperateTime", now());
        if (order.getJSONArray("Logs") == null) order.put("Logs", new JSONArray());
        order.getJSONArray("Logs").add(l);
    }
}
