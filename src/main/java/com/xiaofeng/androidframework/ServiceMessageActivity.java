/*
 * Shows the stored push-message history in seven fixed, expandable groups with pinned headers.
 * loadMessages parses the JSON array saved under "JPushMessage" and skips entries whose extras are
 * empty. It sends those with msgid "consult" to consultations and the rest to reminders, then
 * resets the unread counter and the launcher badge. getGroups builds the group entities, filling
 * only the first group from consultations and the "我的提醒" group from reminders. EventBus "refresh"
 * events clear, reload and rebind the lists.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.AllBadgeUtils;
import com.xiaofeng.utils.BadgeUtils;
import com.xiaofeng.widget.ExpandRecycler.PatrolGroupAdapter;
import com.xiaofeng.widget.ExpandRecycler.PatrolItem;
import com.xiaofeng.widget.ExpandRecycler.PinnedHeaderItemDecoration;
import com.xiaofeng.widget.ExpandRecycler.PinnedHeaderRecyclerView;
import com.xiaofeng.widget.ExpandRecycler.expand.ExpandGroupItemEntity;

import app.base.BaseActivity;
import app.log.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceMessageActivity extends BaseActivity {
    private PinnedHeaderRecyclerView headerRecyclerView;
    /**
     * consultations and reminders are replaced on every loadMessages call and read by getGroups.
     */
    private ArrayList<Map<String, String>> consultations;//有关通讯。
    private ArrayList<Map<String, String>> reminders;//我的提醒。
    private LinearLayoutManager layoutManager;
    private PatrolGroupAdapter adapter;

    public void backClose(View view) {
        this.finish();
    }

    @Override
    protected void initData(Context mContext) {

        // getGroups dereferences both lists, so loadMessages must have run before the adapter is
        // built.
        adapter = new PatrolGroupAdapter(mContext);

        adapter.setData(getGroups());//适配数据组套
        headerRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView(Context mContext) {
        // Subscribes so setListViewDataRefresh receives MessageEvents on the main thread;
        // onDestroy unregisters.
        EventBus.getDefault().register(mContext);
        TextView cx = (TextView) findViewById(R.id.dl_cx);
        cx.setText("服务消息");

        headerRecyclerView = (PinnedHeaderRecyclerView) findViewById(R.id.phr_service_message_list);
        layoutManager = new LinearLayoutManager(mContext);
        headerRecyclerView.setLayoutManager(layoutManager);
        headerRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        loadMessages();//加载本地数据。
        setupHeaderClick();//标题栏处理
    }

    private void loadMessages() {
        // When the "xiaoxizhushou" flag is set, posts "refreshMessage"; this screen's own
        // subscriber reacts only to "refresh", so that event does not reload this screen.
        if (PrefUtil.getBoolean(ServiceMessageActivity.this, "xiaoxizhushou", false)) {
            EventBus.getDefault().post(new MessageEvent("refreshMessage"));
        }
        // The empty default means no history, and both lists stay empty.
        String getMessages = PrefUtil.getString(this, "JPushMessage", "");//获取推送推送历史记录。

        // New lists are allocated on each call, so the adapter shows them only after getGroups and
        // setData run again.
        reminders = new ArrayList<>();
        consultations = new ArrayList<>();
        if (!TextUtils.isEmpty(getMessages)) {
            JSONArray jsonArray = JSON.parseArray(getMessages);

            for (int i = 0; i < jsonArray.size(); ++i) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);//一个消息对象。
                Map<String, String> map = new HashMap<>();//为数组准备对象。
                String extras = jsonObject.getString("extras");//消息正文。
                // Entries whose extras are missing, empty or exactly "{}" are dropped and appear
                // in neither list.
                if (!TextUtils.isEmpty(extras) && !"{}".equals(extras)) {
                    JSONObject assistant = JSON.parseObject(extras);
                    String msgId = assistant.getString("msgid");//消息类型。
                    map.put("title", assistant.getString("title"));//消息描述。
                    // The type from the extras is kept unless msgid is "envelope" or "someoneDq",
                    // which replace it with fixed labels.
                    map.put("type", assistant.getString("type"));//消息描述。

                    if ("envelope".equals(msgId)) {
                        map.put("type", "微分金到账");
                    } else if ("someoneDq".equals(msgId)) {
                        map.put("type", "抢单");
                    }

                    map.put("time", jsonObject.getString("time"));
                    map.put("extras", extras);
                    //消息分类：

                    if ("consult".equals(msgId)) {//有关通讯。
                        consultations.add(map);
                    } else {//我的提醒 。
                        reminders.add(map);
                    }
                }


            }
        }
        // Resets the badge only if the zero unread count was stored, then tries each badge helper
        // in turn, moving to the next only when the previous one returns false.
        if (PrefUtil.putInt(this, "unReader", 0)) {
            if (!ShortcutBadger.applyCount(this, 0)) {
                if (!AllBadgeUtils.setCount(0, this)) {
                    BadgeUtils.setBadgeCount(this, 0);
                }
            }
        }
    }

    private void setupHeaderClick() {
        headerRecyclerView.setOnPinnedHeaderClickListener(position -> {
            adapter.switchExpand(position);
            //点击悬停条目, 定位展开或者收起的组头的位置
            layoutManager.scrollToPositionWithOffset(position, 0);
        });
    }

    private List<ExpandGroupItemEntity<String, PatrolItem>> getGroups() {
        List<String> groupNames = new ArrayList<>();//组的标题数据。
        // The list order is the display order; only the first group and "我的提醒" get children, and
        // the other five stay empty.
        groupNames.add("消息提醒");//固定标题。
        groupNames.add("通讯提醒");
        groupNames.add("数字提醒");
        groupNames.add("商圈提醒");
        groupNames.add("我的提醒");
        groupNames.add("待办审批提醒");
        groupNames.add("操作助手提醒");
        List<ExpandGroupItemEntity<String, PatrolItem>> allGroups = new ArrayList<>();
        for (int i = 0; i < groupNames.size(); i++) {
            ExpandGroupItemEntity<String, PatrolItem> group = new ExpandGroupItemEntity<>();
            // Every group starts expanded.
            group.setExpand(true);
            String groupName = groupNames.get(i);
            group.setParent(groupName);
            List<PatrolItem> itemChildList = new ArrayList<>();


            // Maps each reminder: type becomes the factory name, title the user, and the raw
            // extras go along for later use.
            if ("我的提醒".equals(groupName)) {
                //动态增加Child项目。
                for (int k = 0; k < reminders.size(); ++k) { //控制项目数量
                    PatrolItem item = new PatrolItem();
                    Map<String, String> map = reminders.get(k);
                    item.setFactoryName(map.get("type"));
                    item.setUser(map.get("title"));
                    item.setTime(map.get("time"));
                    item.setExt(map.get("extras"));
                    itemChildList.add(item);
                }
            }

            // Consultation messages are shown under the first group, not under a group of their
            // own.
            if ("消息提醒".equals(groupName)) {
                for (int j = 0; j < consultations.size(); ++j) { //控制项目数量
                    Map<String, String> map = consultations.get(j);
                    PatrolItem item = new PatrolItem();
                    item.setFactoryName(map.get("type"));
                    item.setUser(map.get("title"));
                    item.setTime(map.get("time"));
                    item.setExt(map.get("extras"));
                    itemChildList.add(item);
                }

            }


            group.setChildList(itemChildList);
            allGroups.add(group);
        }

        return allGroups;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_message);
        init(this);//初始化

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setListViewDataRefresh(MessageEvent event) { //收到刷新消息后。
        String messageStr = event.getMessage();
        // Only the exact message "refresh" triggers a reload.
        if (!TextUtils.isEmpty(messageStr) && messageStr.equals("refresh")) {

            // loadMessages allocates new lists afterward, so these clears only empty the old ones.
            if (reminders != null && reminders.size() > 0) {
                reminders.clear();
            }
            if (consultations != null && consultations.size() > 0) {
                consultations.clear();
            }
            loadMessages();

            // adapter is still null if the event arrives before initData has run; the lists are
            // reloaded but nothing is rebound then.
            if (adapter != null) {
                adapter.setData(getGroups());
                adapter.notifyDataSetChanged();
            }

        }
    }
}
