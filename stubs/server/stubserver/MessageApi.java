/*
 * Part of the API server's replacement (see StubServer): messages, chats, system notices and business notifications.
 * Chats and business notifications are held per account (by user name) with a HasRead flag that the read calls set;
 * system notices are the same for everyone, and the app keeps its own LastReadId for them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.android.vissapi.VISSConstants;

import java.util.ArrayList;
import java.util.List;

class MessageApi {
    static void register(final StubServer s) {
        // Unread chats, oldest first: the app keeps the last one of each sender as the row's text.
        s.authed(VISSConstants.GETMESSAGES, r -> {
            List<JSONObject> unread = unread(own(s, "chatMessages", r));
            unread.sort((a, b) -> a.getString("ReceiveTime").compareTo(b.getString("ReceiveTime")));
            JSONArray out = new JSONArray();
            for (JSONObject m : unread) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[] {"Number", "Name", "Content", "ReceiveTime"}) o.put(k, m.get(k));
                out.add(o);
            }
            return out;
        });
        s.authed(VISSConstants.SETALLMESSAGESREAD, r -> {
            for (JSONObject m : own(s, "chatMessages", r)) m.put("HasRead", true);
            return null;
        });
        // Unread notifications, newest first (the message tab shows the first as the latest).
        s.authed(VISSConstants.GETUNREADNOTIFIES, r -> {
            List<JSONObject> unread = unread(own(s, "businessNotifies", r));
            unread.sort((a, b) -> b.getString("SendTime").compareTo(a.getString("SendTime")));
            return new JSONArray(new ArrayList<Object>(unread));
        });
        s.authed(VISSConstants.SETALLNOTIFYREADED, r -> {
            for (JSONObject n : own(s, "businessNotifies", r)) n.put("HasRead", true);
            return null;
        });
        s.authed(VISSConstants.READNOTIFY, r -> {
            for (JSONObject n : own(s, "businessNotifies", r)) {
                if (n.getString("Id").equalsIgnoreCase(r.rest)) {
                    n.put("HasRead", true);
                    return n;
                }
            }
            throw new StubServer.Refusal("通知不存在");
        });
        // Notices newer than LastReadId, newest first, a page at a time.
        s.authed(VISSConstants.GETUNREADNEWS, r -> {
            int last = number(r.query.get("LastReadId"), 0);
            int index = number(r.query.get("PageIndex"), 1), size = number(r.query.get("PageSize"), 10);
            List<JSONObject> unread = new ArrayList<>();
            for (Object o : s.data.getJSONArray("systemNews")) {
                if (((JSONObject) o).getIntValue("Id") > last) unread.add((JSONObject) o);
            }
            unread.sort((a, b) -> b.getIntValue("Id") - a.getIntValue("Id"));
            int from = Math.min(unread.size(), (index - 1) * size), to = Math.min(unread.size(), index * size);
            JSONObject out = new JSONObject(true);
            out.put("CurrentPageIndex", index);
            out.put("TotalItemCount", unread.size());
            out.put("PageSize", size);
            out.put("Items", new JSONArray(new ArrayList<Object>(unread.subList(from, to))));
            return out;
        });
    }

    /** The caller's list under key (an object of lists by user name); empty when the account has none. */
    static List<JSONObject> own(StubServer s, String key, StubServer.Request r) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = s.data.getJSONObject(key).getJSONArray(r.account.getString("UserName"));
        if (list != null) {
            for (Object o : list) out.add((JSONObject) o);
        }
        return out;
    }

    static List<JSONObject> unread(List<JSONObject> all) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            if (!o.getBooleanValue("HasRead")) out.add(o);
        }
        return out;
    }

    static int number(String value, int otherwise) {
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}
