/*
 * Shows the stored chat messages for one contact as a list of HTML bubbles. init reads the
 * contact's number and name from the launching Intent, then starts ChatDetailsAsync. That task
 * reads every row from ChatDBManager on a background thread, and back on the UI thread keeps only
 * the rows whose number matches. The matches go into the shared msg list, which ChatAdapter draws
 * from.
 */
package com.torretro.vissapp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotro.android.vissapi.VissHttpGetRequest;
import com.galrotro.viss.androidapp.R;
import com.torretro.vissapp.base.BaseActivity;
import com.torretro.vissapp.javabean.MessageChatBeanData;
import com.torretro.vissapp.sqlite.ChatDBManager;

import java.util.ArrayList;
import java.util.List;

public class MessageChatActivity extends BaseActivity {
    private ListView mListView;
    /**
     * Backing list for ChatAdapter. It is only filled in onPostExecute, on the UI thread, and then
     * notifyDataSetChanged is called.
     */
    private final List<MessageChatBeanData> msg = new ArrayList<>();
    private ChatAdapter mAdapter;
    private TextView tv_title;
    /**
     * Contact number used to filter the chat rows. If the Intent has no "number" extra it stays
     * null, so equals(null) is false for every row and the list stays empty.
     */
    private String number;
    private VissHttpGetRequest<HomeActivity> get;
    private SharedPreferences sp;
    private ChatDBManager chatDb = null;

    @Override
    public void init() {
        setContentView(R.layout.activity_message_chat);
        chatDb = new ChatDBManager(this);
        sp = getSharedPreferences("set", Context.MODE_PRIVATE);
        mListView = (ListView) findViewById(R.id.listview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mAdapter = new ChatAdapter();
        mListView.setAdapter(mAdapter);
        if (getIntent().getStringExtra("number") != null) {
            number = getIntent().getStringExtra("number");
        }
        if (getIntent().getStringExtra("name") != null) {
            String name = getIntent().getStringExtra("name");
            // Title reads "chat with <name>"; it is left unchanged when no name extra is given.
            tv_title.setText("与" + name + "聊天");
        }
        // Started last so that mAdapter and number are already set when onPostExecute uses them.
        new ChatDetailsAsync().execute();
    }

    /**
     * Click handler shared by views of this screen; only the back id acts, by closing the
     * activity.
     */
    public void chat(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Loads the chat rows off the main thread and publishes the matching ones to msg. A modal
     * progress dialog stays up from onPreExecute until onPostExecute.
     */
    class ChatDetailsAsync extends AsyncTask<Void, Void, List<MessageChatBeanData>> {
        private ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MessageChatActivity.this);
            dialog.setMessage("加载中...");
            dialog.setIndeterminate(false);
            dialog.setCancelable(true);
            // The back key can cancel the dialog, but a touch outside it cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected List<MessageChatBeanData> doInBackground(Void... params) {
            // Copies the database result into a fresh list so that onPostExecute gets its own list
            // to filter.
            List<MessageChatBeanData> l = new ArrayList<>();
            // 查询所有的聊天记录
            l.addAll(chatDb.queryAll());
            return l;
        }

        @Override
        protected void onPostExecute(List<MessageChatBeanData> resu) {
            super.onPostExecute(resu);
            // 关闭dialog
            if (dialog != null) {
                dialog.dismiss();
            }
            Log.i("===", "num--" + number);
            // Filters on the UI thread: a row is appended to msg only when its number equals the
            // number from the Intent. For example, with rows numbered A, B, A and number A, two
            // rows are shown.
            for (int i = 0; i < resu.size(); i++) {
                Log.i("===", "resu---" + resu.get(i).getNumber());
                if (resu.get(i).getNumber().equals(number)) {
                    msg.add(resu.get(i));
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over msg. Item ids are simply the positions.
     */
    class ChatAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return msg.size();
        }

        @Override
        public Object getItem(int position) {
            return msg.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A new row view is inflated only when there is none to recycle. The ViewHolder
                // constructor stores itself as the view's tag, which the next line reads back for
                // both new and recycled views.
                convertView = View.inflate(MessageChatActivity.this, R.layout.message_chat_item, null);
                holder = new ViewHolder(convertView);
            }
            holder = (ViewHolder) convertView.getTag();
            MessageChatBeanData msgData = msg.get(position);
            // Both WebViews get the same HTML content with JavaScript on; the visibility of the
            // two layouts decides which bubble is seen.
            holder.wv1.loadDataWithBaseURL(null, msgData.getContent(), "text/html", "utf-8", null);
            holder.wv1.getSettings().setJavaScriptEnabled(true);
            holder.wv1.setWebChromeClient(new WebChromeClient());
            holder.wv1.setBackgroundColor(getResources().getColor(R.color.grey6));
            holder.wv2.loadDataWithBaseURL(null, msgData.getContent(), "text/html", "utf-8", null);
            holder.wv2.getSettings().setJavaScriptEnabled(true);
            holder.wv2.setWebChromeClient(new WebChromeClient());
            holder.wv2.setBackgroundColor(getResources().getColor(R.color.grey6));
            holder.tv_date.setText(msgData.getReceiveTime());
            // An empty name shows layout_b and hides layout_a; any other name does the reverse.
            // Both branches set both layouts, so a recycled row never keeps its previous state.
            if (msgData.getName().equals("")) {
                holder.layout_a.setVisibility(View.GONE);
                holder.layout_b.setVisibility(View.VISIBLE);
            } else {
                holder.layout_a.setVisibility(View.VISIBLE);
                holder.layout_b.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the row's child views; the constructor tags the row view with this holder so
         * getView can fetch it again.
         */
        class ViewHolder {
            TextView tv_date, tv_content_a, tv_content_b;
            LinearLayout layout_a;

            RelativeLayout layout_b;
            WebView wv1, wv2;
            View view1, view2;

            public ViewHolder(View view) {
                tv_date = (TextView) view.findViewById(R.id.tv_date);
                layout_a = (LinearLayout) view.findViewById(R.id.layout_a);
                layout_b = (RelativeLayout) view.findViewById(R.id.layout_b);
                wv1 = (WebView) view.findViewById(R.id.mc_wv1);
                wv2 = (WebView) view.findViewById(R.id.mc_wv2);
                view1 = view.findViewById(R.id.view1);
                view2 = view.findViewById(R.id.view2);

                view.setTag(this);
            }
        }
    }

}
