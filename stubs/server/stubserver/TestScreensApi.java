/*
 * Part of the API server's replacement (see StubServer): what the app's debug screens
 * (com.torretro.vissapp.test) call that no other area serves - the old organization list by area.
 * data.json "testuserData": the "testuser" account's order and attachment, joined to "orders" and
 * "attachments" (the debug screens name order Id 16 / X000215000064).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

class TestScreensApi {
    static void register(final StubServer s) {
        JSONObject seed = s.data.getJSONObject("testuserData");
        s.data.getJSONArray("orders").addAll(seed.getJSONArray("orders"));
        s.data.getJSONArray("attachments").addAll(seed.getJSONArray("attachments"));
        // GETORGANIZATIONS?areaId=: the organizations serving the area's city.
        s.authed(VISSConstants.GETORGANIZATIONS, r -> {
            String c = ProductApi.city(s, r.param("areaId"));
            if (c == null) throw new StubServer.Refusal("请先选择区域");
            JSONArray list = new JSONArray();
            for (Object o : s.data.getJSONArray("organizations")) {
                if (!ProductApi.serves((JSONObject) o, c)) continue;
                JSONObject v = (JSONObject) ((JSONObject) o).clone();
                v.remove("Cities");
                list.add(v);
            }
            JSONObject out = new JSONObject(true);
            out.put("OrganizationInfoList", list);
            return out;
        });
    }
}
