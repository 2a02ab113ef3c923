/*
 * Drives the message tab and the screens it opens under Robolectric against AppRun's in-process
 * server, whose data arrays the tests edit directly before logging in. Helpers add unread chats
 * and business notices to the logged-in account's server lists and mark the existing ones read.
 * Other helpers read rows back through the list adapters. Each test seeds data, logs in, opens the
 * tab, then polls with AppRun.until while the app's background loads finish. Assertions cover
 * unread badges, chat rows grouped by sender, the local copies held by ChatDBManager, SysDBManager
 * and MsgDBManager, paging, offline fallback, and which screen a tap starts.
 */
package com.torretro.vissapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrotro.viss.androidapp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.vissapp.AppRun;
import com.torretro.vissapp.VissApplication;
import com.torretro.vissapp.appraiser.InquirySheetDetailsActivity;
import com.torretro.vissapp.javabean.BusinessInformBeanData;
import com.torretro.vissapp.javabean.MessageChatBeanData;
import com.torretro.vissapp.javabean.SystemInformBeanItems;
import com.torretro.vissapp.sqlite.ChatDBManager;
import com.torretro.vissapp.sqlite.MsgDBManager;
import com.torretro.vissapp.sqlite.SysDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The message tab: chats, system notices and business notifications against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Exact text of the recorded system-news request, compared with count to tell when a pull-down
     * has reached the server.
     */
    private static final String NEWS = "GET /api/System/User/GetUnReadNews";

    /**
     * Returns the live array the server holds under key for the account, so edits change what the
     * server answers next; both the key and the account entry must exist.
     */
    private static JSONArray own(String key) {
        return AppRun.server().data.getJSONObject(key).getJSONArray("zhangwei");
    }

    /** Everything the account holds is read, so a test sees only what it adds. */
    private static void readAll() {
        // System news is left alone, so the tests still expect an unread system count on the tab.
        for (String key : new String[] {"chatMessages", "businessNotifies"}) {
            for (Object o : own(key)) ((JSONObject) o).put("HasRead", true);
        }
    }

    /**
     * Appends an unread chat to the server list and returns that same object, so a test can later
     * watch its HasRead flag flip once the app reports it read; the ordered JSONObject keeps keys
     * in insertion order.
     */
    private static JSONObject chat(String number, String name, String content, String time) {
        JSONObject m = new JSONObject(true);
        m.put("Number", number);
        m.put("Name", name);
        m.put("Content", content);
        m.put("ReceiveTime", time);
        m.put("HasRead", false);
        own("chatMessages").add(m);
        return m;
    }

    private static JSONObject notify(String name, String content, String time) {
        JSONObject n = new JSONObject(true);
        // Id is 9000 plus the current list size, so successive notices get increasing ids: with 3
        // stored notices the next is "9003", then "9004".
        n.put("Id", String.valueOf(9000 + own("businessNotifies").size()));
        n.put("Name", name);
        n.put("Type", "Inquiry");
        n.put("Sender", "蓉信房地产评估有限公司");
        n.put("Receiver", "张伟");
        n.put("Content", content);
        n.put("SendTime", time);
        n.put("HasRead", false);
        own("businessNotifies").add(n);
        return n;
    }

    /**
     * Clicks the tab button and casts whatever AppRun reports as the current tab, so the cast
     * fails if the message tab did not open.
     */
    private static MessageActivity messageTab(HomeActivity home) {
        home.findViewById(R.id.main_tab_message).performClick();
        return (MessageActivity) AppRun.currentTab(home);
    }

    private static ListView list(android.app.Activity a, int id) {
        // The pull-to-refresh widget wraps a plain ListView; its adapter includes the header
        // views, which is why callers offset positions.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The message tab's header rows (the list's second header, after the pull header). */
    private static View top(MessageActivity m) {
        ListView lv = list(m, R.id.msg_listview);
        // Position 0 is the pull header. getView with a null convertView builds a fresh row each
        // call, so callers fetch again to see later values.
        return lv.getAdapter().getView(1, null, lv);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The chat row at index (after the two headers), as the list draws it. */
    private static View chatRow(MessageActivity m, int index) {
        ListView lv = list(m, R.id.msg_listview);
        // Offset 2 skips the pull header and the top header rows, so index 0 is the first chat
        // row.
        return lv.getAdapter().getView(2 + index, null, lv);
    }

    private static int rows(android.app.Activity a, int id) {
        ListView lv = list(a, id);
        // Counts data rows only: an adapter count of 4 with 2 headers and 0 footers gives 2.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Pulls the list down (start) or up (end) as the user's gesture would. */
    @SuppressWarnings("unchecked")
    private static void pull(android.app.Activity a, int id, boolean down) {
        PullToRefreshListView v = (PullToRefreshListView) a.findViewById(id);
        try {
            // Reads the listener the screen registered from the library's private field and calls
            // it directly, bypassing touch handling; if the field is not found, the reflective
            // failure is rethrown as IllegalStateException.
            Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            f.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(v);
            if (down) l.onPullDownToRefresh(v); else l.onPullUpToRefresh(v);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int count(String call) {
        int n = 0;
        // Iterates over a copy so requests recorded by background work during the loop do not
        // disturb the iteration.
        for (String c : new ArrayList<>(AppRun.server().calls)) if (c.equals(call)) n++;
        return n;
    }

    private static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info, the app's connectivity check sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void messageTabShowsUnreadCountsAndTheChatsBySender() {
        // Obtains the server before readAll edits its data.
        AppRun.server();
        readAll();
        chat("13900000021", "王敏", "明天上午九点看房。", "2024-06-01T09:00:00");
        chat("13900000022", "刘洋", "报告已收到，谢谢。", "2024-06-01T09:10:00");
        chat("13900000021", "王敏", "钥匙在物业处。", "2024-06-01T09:20:00");
        JSONObject n = notify("询价提醒", "春熙公寓询价已受理。", "2024-06-01T08:00:00");
        HomeActivity home = AppRun.login();
        TextView badge = (TextView) home.findViewById(R.id.text_num);
        // The badge waits for the home screen's own load; the expected 3 is the three chats, and
        // the unread notice is not part of it.
        AppRun.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());

        MessageActivity m = messageTab(home);
        // Opening the tab hides the badge at once, before the tab's load answers.
        assertEquals(View.GONE, badge.getVisibility());
        // Three chats from two sender numbers give two rows; the wait also needs both header
        // counts to be visible.
        AppRun.until(() -> rows(m, R.id.msg_listview) == 2 && shown(top(m), R.id.num_system) && shown(top(m), R.id.num_business));
        View top = top(m);
        JSONArray news = AppRun.server().data.getJSONArray("systemNews");
        JSONObject newest = news.getJSONObject(news.size() - 1);
        // The system count is capped at 10: 12 stored news items show "10", 4 show "4". The
        // summary line shows the last item in the server's array.
        assertEquals(String.valueOf(Math.min(10, news.size())), text(top, R.id.num_system));
        assertEquals(newest.getString("NewsContent"), text(top, R.id.tv_c1));
        assertEquals("1", text(top, R.id.num_business));
        assertEquals(n.getString("Content"), text(top, R.id.tv_c2));
        // Only the date part of SendTime is shown.
        assertEquals("2024-06-01", text(top, R.id.tv_d2));

        // The sender whose latest message is newest comes first and shows that message. Its count
        // is 2, one per unread message; the other sender's count is 1.
        View first = chatRow(m, 0), second = chatRow(m, 1);
        assertEquals("13900000021", text(first, R.id.tv_title));
        assertEquals("钥匙在物业处。", text(first, R.id.tv_content3));
        assertEquals("2", text(first, R.id.tv_num));
        assertEquals("13900000022", text(second, R.id.tv_title));
        assertEquals("1", text(second, R.id.tv_num));
        // Waits until the app has told the server the chats are read, so the reload below finds
        // only the message added next.
        AppRun.until(() -> own("chatMessages").getJSONObject(own("chatMessages").size() - 1).getBooleanValue("HasRead"));

        // A reload finds nothing unread: the counts drop, the rows stay.
        chat("13900000022", "刘洋", "下午三点方便通话吗？", "2024-06-01T10:00:00");
        // After the reload, only the new message is unread. The first sender's row drops its
        // count, the second shows the new text with count 1, and the row order is kept.
        pull(m, R.id.msg_listview, true);
        AppRun.until(() -> "下午三点方便通话吗？".equals(text(chatRow(m, 1), R.id.tv_content3)));
        assertFalse(shown(chatRow(m, 0), R.id.tv_num));
        assertEquals("1", text(chatRow(m, 1), R.id.tv_num));
    }

    @Test
    public void readStateSurvivesAReload() {
        AppRun.server();
        readAll();
        chat("13900000031", "赵磊", "图片已上传。", "2024-06-02T09:00:00");
        JSONObject n = notify("补充资料提醒", "东湖小区需要补充土地证。", "2024-06-02T08:00:00");
        MessageActivity m = messageTab(AppRun.login());
        // One sender gives one chat row; the wait also needs both header counts, so the tab's load
        // has finished.
        AppRun.until(() -> rows(m, R.id.msg_listview) == 1 && shown(top(m), R.id.num_business) && shown(top(m), R.id.num_system));
        top(m).findViewById(R.id.ll_business).performClick();
        AppRun.follow(BusinessInformActivity.class);
        // Opening the business screen is what marks the notice read on the server.
        AppRun.until(() -> n.getBooleanValue("HasRead"));
        top(m).findViewById(R.id.ll_system).performClick();
        SystemInformActivity s = AppRun.follow(SystemInformActivity.class);
        // Waits for the system screen to load its rows before checking state.
        AppRun.until(() -> rows(s, R.id.lv_system) > 0);
        // The chat was already marked read by the tab's own load.
        assertTrue(own("chatMessages").getJSONObject(own("chatMessages").size() - 1).getBooleanValue("HasRead"));

        // Signing in again (local copies cleared) and reloading brings none of them back as unread.
        HomeActivity home = AppRun.login();
        MessageActivity again = messageTab(home);
        // Both summary lines filled means the tab's loads have answered.
        AppRun.until(() -> !text(top(again), R.id.tv_c1).isEmpty() && !text(top(again), R.id.tv_c2).isEmpty());
        View top = top(again);
        assertFalse(shown(top, R.id.num_system));
        assertFalse(shown(top, R.id.num_business));
        assertEquals(n.getString("Content"), text(top, R.id.tv_c2));
        // No chat rows: the chat was read on the server, and the local copy was cleared at
        // sign-in.
        assertEquals(0, rows(again, R.id.msg_listview));
        assertEquals(View.GONE, home.findViewById(R.id.text_num).getVisibility());
    }

    @Test
    public void chatShowsOneSendersMessagesFromTheLocalDatabase() {
        AppRun.server();
        readAll();
        chat("13900000041", "孙丽", "您好，请问估价费用怎么算？", "2024-06-03T09:00:00");
        chat("13900000042", "周强", "资料明天送到。", "2024-06-03T09:05:00");
        chat("13900000041", "孙丽", "好的，我等您回复。", "2024-06-03T09:10:00");
        MessageActivity m = messageTab(AppRun.login());
        AppRun.until(() -> rows(m, R.id.msg_listview) == 2);
        ListView lv = list(m, R.id.msg_listview);
        // Position 2 is the first chat row, because the pull header and the top header rows come
        // before it.
        lv.performItemClick(chatRow(m, 0), 2, 0);
        MessageChatActivity c = AppRun.follow(MessageChatActivity.class);
        assertEquals("13900000041", c.getIntent().getStringExtra("number"));
        ListView msgs = (ListView) c.findViewById(R.id.listview);
        // Only this sender's two messages are listed, not the other sender's.
        AppRun.until(() -> msgs.getAdapter().getCount() == 2);
        assertEquals("与孙丽聊天", ((TextView) c.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您好，请问估价费用怎么算？", ((MessageChatBeanData) msgs.getAdapter().getItem(0)).getContent());
        // Item 1 is the later message, and its date field shows the full ReceiveTime string.
        assertEquals("2024-06-03T09:10:00", text(msgs.getAdapter().getView(1, null, msgs), R.id.tv_date));

        // Refreshing again stores nothing twice.
        pull(m, R.id.msg_listview, true);
        AppRun.run(500);
        // After another load, the database still holds three rows, one per message.
        assertEquals(3, new ChatDBManager(m).queryAll().size());
    }

    @Test
    public void aPullDownDuringTheFirstLoadStoresEachMessageOnce() {
        AppRun.server();
        readAll();
        chat("13900000051", "吴芳", "合同扫描件已发送。", "2024-06-04T09:00:00");
        chat("13900000051", "吴芳", "请查收。", "2024-06-04T09:01:00");
        // Baseline for the mark-all-read request, so the wait below counts only calls made from
        // here on.
        int read = count("GET /api/System/User/SetAllMessagesRead");
        HomeActivity home = AppRun.login();
        AppRun.until(() -> home.findViewById(R.id.text_num).getVisibility() == View.VISIBLE);
        // A slow network: the user pulls down before the tab's first load has answered.
        CountDownLatch network = new CountDownLatch(1);
        // Blocks AsyncTask's serial executor until the latch opens. Work the app submits to that
        // executor queues behind it, so the first load and the pull-down's load both run after
        // countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                network.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        MessageActivity m = messageTab(home);
        pull(m, R.id.msg_listview, true);
        network.countDown();
        // Two mark-all-read calls mean both loads ran; one sender gives one row. The extra run
        // then lets any storing finish.
        AppRun.until(() -> count("GET /api/System/User/SetAllMessagesRead") >= read + 2 && rows(m, R.id.msg_listview) == 1);
        AppRun.run(300);
        List<MessageChatBeanData> stored = new ChatDBManager(m).queryAll();
        assertEquals(2, stored.size());
        // A set of the same size as the list means no two stored items are equal under their
        // equals method.
        assertEquals(2, new HashSet<>(stored).size());
    }

    @Test
    public void systemNoticesArePagedAndKeptForOffline() {
        AppRun.server();
        JSONArray news = AppRun.server().data.getJSONArray("systemNews");
        // Tops the news up to 12 items. Each new item takes the id one past the last one, with a
        // day of month of 10 plus that id: id 6 gives day 16.
        while (news.size() < 12) {
            JSONObject item = new JSONObject(true);
            int id = news.getJSONObject(news.size() - 1).getIntValue("Id") + 1;
            item.put("Id", id);
            item.put("Title", "周报第" + id + "期");
            item.put("Type", "公告");
            item.put("Publisher", "系统管理员");
            item.put("ReleaseTime", String.format("2024-05-%02dT09:00:00.000", 10 + id));
            item.put("NewsContent", "本周成都市成交均价周报。");
            news.add(item);
        }
        int total = news.size(), newestId = news.getJSONObject(total - 1).getIntValue("Id");
        HomeActivity home = AppRun.login();
        MessageActivity m = messageTab(home);
        AppRun.until(() -> shown(top(m), R.id.num_system));
        top(m).findViewById(R.id.ll_system).performClick();
        SystemInformActivity s = AppRun.follow(SystemInformActivity.class);
        // The first page holds 10 rows. Item 1 sits after the pull header and is the newest
        // notice.
        AppRun.until(() -> rows(s, R.id.lv_system) == 10);
        ListView lv = list(s, R.id.lv_system);
        SystemInformBeanItems first = (SystemInformBeanItems) lv.getAdapter().getItem(1);
        assertEquals(newestId, first.getId());
        assertEquals(news.getJSONObject(total - 1).getString("Title"), text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));

        pull(s, R.id.lv_system, false);
        // Pull-up loads the next page. With 12 notices, min(12, 20) gives 12 rows.
        AppRun.until(() -> rows(s, R.id.lv_system) == Math.min(total, 20));
        String dbName = VissApplication.getInstance().getSystemDbName();
        assertEquals("sham.db", dbName);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(dbName).exists());
        // Every notice loaded so far has been written to the system database file.
        assertEquals(Math.min(total, 20), new SysDBManager(s).queryAll().size());

        // Pull down: the cache, sorted newest first, and only notices newer than the newest cached.
        int calls = count(NEWS);
        // Pull-down must reach the server, yet leave the row count, the top item and the stored
        // count unchanged.
        pull(s, R.id.lv_system, true);
        AppRun.until(() -> count(NEWS) > calls);
        AppRun.run(300);
        assertEquals(Math.min(total, 20), rows(s, R.id.lv_system));
        assertEquals(newestId, ((SystemInformBeanItems) lv.getAdapter().getItem(1)).getId());
        assertEquals(Math.min(total, 20), new SysDBManager(s).queryAll().size());

        // The message tab counts none of them unread any more.
        MessageActivity back = messageTab(home);
        AppRun.until(() -> !text(top(back), R.id.tv_c1).isEmpty());
        // The system count disappears once the notices have been viewed.
        assertFalse(shown(top(back), R.id.num_system));

        // Offline, the notices come from the local database.
        offline();
        top(back).findViewById(R.id.ll_system).performClick();
        SystemInformActivity cached = AppRun.follow(SystemInformActivity.class);
        // Offline, the rows come from the database, and the network-error toast is shown.
        AppRun.until(() -> rows(cached, R.id.lv_system) == Math.min(total, 20)
                && "网络异常，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void businessNotificationsMergeWithTheLocalCopyAndOpenTheirDetails() {
        AppRun.server();
        readAll();
        JSONObject n1 = notify("报告盖章完成", "春熙公寓估价报告已盖章完成。", "2024-06-05T09:00:00");
        MessageActivity m = messageTab(AppRun.login());
        AppRun.until(() -> shown(top(m), R.id.num_business));
        top(m).findViewById(R.id.ll_business).performClick();
        BusinessInformActivity b = AppRun.follow(BusinessInformActivity.class);
        // One row, and the server's copy is marked read once the screen loads.
        AppRun.until(() -> rows(b, R.id.lv_system) == 1 && n1.getBooleanValue("HasRead"));
        ListView lv = list(b, R.id.lv_system);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("报告盖章完成", text(row, R.id.tv_name));
        assertEquals("春熙公寓估价报告已盖章完成。", text(row, R.id.tv_content));
        // The local copy keeps the server's id.
        assertEquals(n1.getString("Id"), new MsgDBManager(b).queryAll().get(0).getId());

        lv.performItemClick(row, 1, 0);
        BusinessInformDetailsActivity d = AppRun.follow(BusinessInformDetailsActivity.class);
        // The details screen receives the notice's id under the "Id" extra and loads the rest
        // itself.
        assertEquals(n1.getString("Id"), d.getIntent().getStringExtra("Id"));
        AppRun.until(() -> !text(d.getWindow().getDecorView(), R.id.tv_content).isEmpty());
        View dv = d.getWindow().getDecorView();
        assertEquals("春熙公寓估价报告已盖章完成。", text(dv, R.id.tv_content));
        assertEquals("报告盖章完成", text(dv, R.id.tv_name));
        assertEquals("蓉信房地产评估有限公司", text(dv, R.id.tv_send));
        assertEquals("张伟", text(dv, R.id.tv_receiver));
        assertEquals("2024-06-05T09:00:00", text(dv, R.id.tv_date));

        // Next visit: nothing unread on the server, the local copy is shown.
        top(m).findViewById(R.id.ll_business).performClick();
        BusinessInformActivity again = AppRun.follow(BusinessInformActivity.class);
        // The server has nothing unread, so the single row comes from the local copy.
        AppRun.until(() -> rows(again, R.id.lv_system) == 1);
        // A new one arrives: pull down shows it, pull up merges the stored ones, newest first.
        JSONObject n2 = notify("询价完成", "您的询价单X20240605000002已询价完成。", "2024-06-05T10:00:00");
        // Pull-down lists only what the server holds unread, the new notice alone.
        pull(again, R.id.lv_system, true);
        ListView lv2 = list(again, R.id.lv_system);
        AppRun.until(() -> rows(again, R.id.lv_system) == 1
                && n2.getString("Id").equals(((BusinessInformBeanData) lv2.getAdapter().getItem(1)).getId()));
        pull(again, R.id.lv_system, false);
        // Pull-up adds the stored notice below the new one.
        AppRun.until(() -> rows(again, R.id.lv_system) == 2);
        assertEquals(n2.getString("Id"), ((BusinessInformBeanData) lv2.getAdapter().getItem(1)).getId());
        assertEquals(n1.getString("Id"), ((BusinessInformBeanData) lv2.getAdapter().getItem(2)).getId());

        // A notice naming an order opens that order.
        lv2.performItemClick(lv2.getAdapter().getView(1, null, lv2), 1, 0);
        // A notice whose content names an order number starts the order details screen with that
        // number, mark 1 and yet 0.
        Intent order = AppRun.nextStarted();
        assertNotNull(order);
        assertEquals(InquirySheetDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("X20240605000002", order.getStringExtra("number"));
        assertEquals(1, order.getIntExtra("mark", -1));
        assertEquals(0, order.getIntExtra("yet", -1));
    }

    @Test
    public void aSeededNotificationNamingAReportOpensThatReport() {
        AppRun.server();
        readAll();
        // Finds the stored notice that names the report number and makes it unread, so the
        // business screen lists it.
        JSONObject seeded = null;
        for (Object o : own("businessNotifies")) {
            if (((JSONObject) o).getString("Content").contains("G20240418000004")) seeded = (JSONObject) o;
        }
        seeded.put("HasRead", false);
        MessageActivity m = messageTab(AppRun.login());
        AppRun.until(() -> shown(top(m), R.id.num_business));
        top(m).findViewById(R.id.ll_business).performClick();
        BusinessInformActivity b = AppRun.follow(BusinessInformActivity.class);
        AppRun.until(() -> rows(b, R.id.lv_system) == 1);
        ListView lv = list(b, R.id.lv_system);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
        InquirySheetDetailsActivity d = AppRun.follow(InquirySheetDetailsActivity.class);
        // Waits until the details screen shows the property address the server holds for that
        // report, which proves it loaded the named report.
        AppRun.until(() -> "成都市锦江区锦江花园3栋1501".equals(text(d.getWindow().getDecorView(), R.id.tv_property_address)));
    }
}
