/*
 * Lists friends with a round name badge, a shortened name, the number and a row of action
 * controls; the adapter does no calling or messaging itself. Each control posts an EventBus
 * MessageEvent of type "viewHolderClick" whose tap string names the action and whose data is the
 * contact number, leaving the action to subscribers. Row views are recycled through a holder kept
 * in the view tag. Listeners are attached again on every bind so they capture the contact shown
 * now.
 */
package com.xiaofeng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.androidframework.R;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.widget.NameRoundView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendsAdapter3 extends BaseAdapter {

    private Context context;
    /**
     * Read directly on each call; not copied.
     */
    private List<SortContact> friends;

    /**
     * Resolves every row view once per inflated layout, so binding a recycled row needs no
     * lookups.
     */
    private static class FriendViewHolder {
        private TextView alphaText;//排序时用的提示字母
        private ImageView groupImage;
        private NameRoundView photo;
        private TextView nameText;
        private TextView numberText;
        private LinearLayout buttonLayout;
        private TextView callWwwText;//WWW电话
        private ImageView icon1;
        private TextView messageText;
        private TextView smsGetText;
        private TextView smsSendText;//发消息
        private TextView callText;//普通通话
        private ImageView icon2;
        public FriendViewHolder(View view){
            alphaText = (TextView) view.findViewById(R.id.alpha);
            groupImage = (ImageView) view.findViewById(R.id.group_img);
            photo = (NameRoundView) view.findViewById(R.id.frends_phonto);
            nameText = (TextView) view.findViewById(R.id.frends_name);
            numberText = (TextView) view.findViewById(R.id.frends_num);
            callWwwText = (TextView) view.findViewById(R.id.call_phone_www);
            icon1 = (ImageView) view.findViewById(R.id.imageView1);
            messageText = (TextView) view.findViewById(R.id.frends_message);
            smsGetText = (TextView) view.findViewById(R.id.sms_get);
            smsSendText = (TextView) view.findViewById(R.id.sms_send);
            callText = (TextView) view.findViewById(R.id.call_phone);
            icon2 = (ImageView) view.findViewById(R.id.imageView2);
            buttonLayout = (LinearLayout) view.findViewById(R.id.ll_button);
        }
    }

    public FriendsAdapter3(List<SortContact> friends, Context context) {
        this.friends = friends;
        this.context = context;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        FriendViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.frends_item, null);
            holder = new FriendViewHolder(view);
            view.setTag(holder);
        } else {
            holder =(FriendViewHolder) view.getTag();
        }
        // Declared final so the click lambdas below can capture this row's contact.
        final SortContact sortContact = friends.get(i);

        String contName = sortContact.name;
        String name;
        // The same four-character cut as in the other lists: "Catherine" becomes "Cath...", and
        // shorter names stay whole.
        if (contName.length() > 4) {
            name = contName.substring(0, 4) + "...";
        } else {
            name = contName;
        }

        // The badge and the label both show the shortened name.
        holder.photo.setText(name);
        holder.nameText.setText(name);
        holder.numberText.setText(sortContact.number);

        // Each listener builds a new event per click, so no two posts share an event object.
        holder.messageText.setOnClickListener(v->{
            MessageEvent messageEvent = new MessageEvent("viewHolderClick");
            messageEvent.setTap("friendMessage");
            messageEvent.setData(sortContact.number);
            EventBus.getDefault().post(messageEvent);
        });
        // Posts the same tap and data as callWwwText below, so subscribers receive identical
        // events from both controls.
        holder.smsGetText.setOnClickListener(v->{
            MessageEvent messageEvent = new MessageEvent("viewHolderClick");
            messageEvent.setTap("callPhoneWWW");
            messageEvent.setData(sortContact.number);
            EventBus.getDefault().post(messageEvent);
        });
        // The only action that also sends the full, unshortened name, in data1.
        holder.smsSendText.setOnClickListener(v->{
            MessageEvent messageEvent = new MessageEvent("viewHolderClick");
            messageEvent.setTap("toChatActivity");
            messageEvent.setData(sortContact.number);
            messageEvent.setData1(sortContact.name);
            EventBus.getDefault().post(messageEvent);
        });
        // Tap "callPhone" is kept apart from the "callPhoneWWW" taps, so subscribers can tell the
        // ordinary call from the other one.
        holder.callText.setOnClickListener(v->{
            MessageEvent messageEvent = new MessageEvent("viewHolderClick");
            messageEvent.setTap("callPhone");
            messageEvent.setData(sortContact.number);
            EventBus.getDefault().post(messageEvent);
        });
        holder.callWwwText.setOnClickListener(v->{
            MessageEvent messageEvent = new MessageEvent("viewHolderClick");
            messageEvent.setTap("callPhoneWWW");
            messageEvent.setData(sortContact.number);
            EventBus.getDefault().post(messageEvent);
        });

        return view;
    }
}
