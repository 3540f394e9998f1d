/*
 * Lists the meeting rooms linked to the signed-in user's phone number and hands a tapped room to
 * the host activity. loadRooms posts to the server through ApiClient and fills meetings, clearing
 * it first only for type 1. It then signals handler with 0x100 after a refresh or 0x200 after a
 * load-more, so the list stops the matching indicator and redraws. onViewCreated must run before
 * onActivityCreated, which wires the listeners, starts the first load and creates the adapter over
 * meetings.
 */
package app.contacts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.adapter.MeetingAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.MeetingBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.utils.WeakHandler;

import app.log.Logger2;
import app.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinRoomFragment extends Fragment {

    private PullRefreshListView listView;

    /**
     * Created in onViewCreated and shared with the adapter, so the adapter sees every change
     * loadRooms makes.
     */
    private List<MeetingBean> meetings;

    private MeetingAdapter adapter;

    /**
     * Last value passed to onHiddenChanged; it stays false until the fragment is first hidden, so
     * onResume reloads only while the fragment is shown.
     */
    private boolean hidden;

    private Context context;

    /**
     * loadRooms only checks whether it receives 1: refresh and onResume pass 1 and set page to 1,
     * while load-more passes ++page, for example 2 after a refresh, so those rows are appended.
     */
    private int page = 0;

    /**
     * A message that arrives before the adapter exists only stops the indicator; any other what
     * value is ignored.
     */
    private WeakHandler handler = new WeakHandler(message -> {
        switch (message.what) {
            case 0x100:
                listView.finishRefresh();
                if (null == adapter) {
                    return false;
                }
                break;
            case 0x200:
                listView.finishLoadMore();
                if (null == adapter) {
                    return false;
                }
                break;
            default:
                return false;
        }
        adapter.notifyDataSetChanged();
        return false;
    });

    public JoinRoomFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the fragment arguments, where onCreate reads them back.
     */
    public static JoinRoomFragment newInstance(String param1, String param2) {
        JoinRoomFragment fragment = new JoinRoomFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logError("onCreate");
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger2.logError("onCreateView");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_can_join_room, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.logError("onViewCreated");
        meetings =  new ArrayList<>();
        listView = (PullRefreshListView) view.findViewById(R.id.prl_list_can_join);
        context = view.getContext();
    }

    private void loadRooms(final int type) {
        Map<String,String> paramsMap = new HashMap<String,String>();
        paramsMap.put("user", StaticUser.userPhone);
        ApiClient.getInstance().postRequest("http://www.platform.example/ea/android/video_getRoominfoByUserName.jspa",
                paramsMap, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String e) {
                // A failure still sends the refresh or load-more message so the indicator does not
                // keep spinning.
                handler.sendEmptyMessage(1 == type ? 0x100 : 0x200);
            }

            @Override
            public void onSuccess(final String  result) {
                if (1 == type) {
                    if (meetings != null && meetings.size() > 0) meetings.clear();
                    handler.sendEmptyMessage(0x100);
                } else {
                    handler.sendEmptyMessage(0x200);
                }
                // An empty or null body leaves meetings unchanged; otherwise "result" must hold an
                // array of rooms, each mapped to a MeetingBean with name, id, current and maximum
                // user counts and password.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.size(); i++){
                        final JSONObject jsp = jsonArray.getJSONObject(i);
                        MeetingBean bean = new MeetingBean();
                        bean.setName(jsp.getString("meetingName"));
                        bean.setId(jsp.getString("roomid"));
                        bean.setPeopleNumber(jsp.getString("curusercount"));//当前参与用户数量
                        bean.setMaxNumber(jsp.getString("maxusercount"));//当前房间可最多参与的人数
                        bean.setMeetIngPassword(jsp.getString("meetingpsw"));//密码
                        meetings.add(bean);
                    }
                }
                // Skipped when meetings is empty, since the message sent above already triggers a
                // redraw.
                if (meetings.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger2.logError("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        listView.setOnRefreshListener(() -> {
            page = 1;
            loadRooms(1);
        });
        listView.setOnLoadListener(() -> loadRooms(++page));
        // This first load starts before the adapter is created; handler's null check covers a
        // reply that comes back before then.
        loadRooms(1);
        adapter = new MeetingAdapter(getContext(), meetings);
        listView.setAdapter(adapter);
        listView.setEndText("没有更多数据");//底部显示无数据的文本
        listView.setCanLoadMore(false);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows are read at position - 1, so list position 1 is the first room. A room without
            // a password is entered directly, otherwise the password is passed along; nothing
            // happens if the activity does not implement MeetingRoomFragment.RoomEntryCallback.
            MeetingBean bean = meetings.get(position - 1);
            final String password = bean.getMeetIngPassword();
            final String meetingid = bean.getId();
            if (TextUtils.isEmpty(password)) {
                if (getActivity() instanceof MeetingRoomFragment.RoomEntryCallback) {
                    ((MeetingRoomFragment.RoomEntryCallback) getActivity()).enterRoom(context, meetingid);
                }
            } else {
                if (getActivity() instanceof MeetingRoomFragment.RoomEntryCallback) {
                    ((MeetingRoomFragment.RoomEntryCallback) getActivity()).enterRoomWithPassword(context, meetingid, password);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.logError("onHiddenChanged->" + hidden);
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            page = 1;
            loadRooms(1);
        }
    }

    @Override
    public void onDestroy() {
        Logger2.logError("onViewCreated");
        super.onDestroy();
    }
}
