/*
 * Lists the meeting rooms the current user created, loads them page by page from the server into a
 * pull-to-refresh list, and carries out room actions that list items request over EventBus. The
 * fragment registers on EventBus in onCreate and unregisters in onDestroy. onViewCreated sets up
 * the list view, context and meetings list, and onActivityCreated then adds the refresh and
 * load-more listeners and builds the adapter over that list. loadCreatedRooms fills meetings one
 * page at a time, while joinRoom, openEditMeeting, deleteRoom, publishNotice and shareInvitation
 * act on an item chosen by list index or meeting ID. One progress dialog is created on first use,
 * shared by those requests and dismissed in their callbacks.
 */
package app.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.xiaofeng.adapter.MeetingRoomAdapter;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.videos.CreateMeetingActivity;
import com.xiaofeng.entity.MeetingBean;
import com.xiaofeng.entity.OrgPeopleBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.VideoEvent;
import com.xiaofeng.utils.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.log.Logger2;
import app.http.ApiClient;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频会议我创建的fragment
 */
public class MyCreatedRoomFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private PullRefreshListView listView;
    private MeetingRoomAdapter adapter;
    /**
     * Taken from the inflated view in onViewCreated; used for the dialog, the adapter, intents and
     * the share sheet.
     */
    private Context context;
    /**
     * Rows handed to the adapter in onActivityCreated. Request callbacks clear, append, remove and
     * replace entries here, then notify the adapter.
     */
    private List<MeetingBean> meetings;
    /**
     * Created on first use by whichever request needs it, then reused. Each callback dismisses it,
     * and onDestroy dismisses it and drops it.
     */
    private CustomProgress progressDialog;
    /**
     * Mirrors the last onHiddenChanged value and starts false, so onResume reloads only while the
     * fragment is visible.
     */
    private boolean hidden;
    /**
     * One-based page last requested. Refresh and resume reset it to 1, load-more increments it,
     * and a failed load-more rolls it back.
     */
    private int pageNumber = 1;

    public MyCreatedRoomFragment() {
    }

    /**
     * Packs both strings into the arguments Bundle under ARG_PARAM1 and ARG_PARAM2 before
     * returning the new fragment.
     */
    public static MyCreatedRoomFragment newInstance(String param1, String param2) {
        MyCreatedRoomFragment fragment = new MyCreatedRoomFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logError("onCreate");
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        // Lets itemClickChange receive posted VideoEvent objects; onDestroy undoes this
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger2.logError("onCreateView");
        return inflater.inflate(R.layout.fragment_my_create_room, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so that onResume can skip the reload while the fragment is hidden.
        this.hidden = hidden;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.logError("onViewCreated");
        // listView, context and meetings must exist before onActivityCreated adds listeners and
        // builds the adapter from them.
        listView = view.findViewById(R.id.prl_list_my_create);
        context = view.getContext();
        meetings = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each visible resume restarts from page 1 without the progress dialog, so the list is
        // rebuilt from the server.
        if (!hidden) {
            pageNumber = 1;
            loadCreatedRooms(pageNumber, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.logError("onActivityCreated");
        // Pull-to-refresh resets paging. The page-1 response clears meetings before adding rows,
        // so a refresh replaces the list.
        listView.setOnRefreshListener(() -> {
            pageNumber = 1;
            loadCreatedRooms(1, false);
        });
        // The counter is bumped before the request. If the request fails, onErrorResponse rolls it
        // back so the same page is asked for again.
        listView.setOnLoadListener(() -> {
            pageNumber++;
            loadCreatedRooms(pageNumber, false);
        });
        // Only this first load passes true and shows the progress dialog; refresh, load-more and
        // resume load silently.
        loadCreatedRooms(pageNumber, true);
        listView.setAutoLoadMore(true);
        adapter = new MeetingRoomAdapter(context, meetings);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismisses a still-visible dialog and clears the field so nothing later touches it.
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Ends the list's loading state. 0x100 finishes a pull-to-refresh (page 1) and 0x200 finishes
     * a load-more (later pages); both then notify the adapter if it has been built.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x100:
                    listView.finishRefresh();
                    if (adapter == null) {
                        return false;
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 0x200:
                    listView.finishLoadMore();
                    if (adapter == null) {
                        return false;
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Requests one page of the user's created rooms. Page 1 replaces meetings and later pages
     * append to it, then the method decides from the server's page counters whether load-more
     * stays enabled.
     */
    private void loadCreatedRooms(final int page, boolean isShowDialog) {
        if (isShowDialog) {
            if (progressDialog == null) {
                progressDialog = CustomProgress.show(context, "正在操作...", false, true, null);
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        Map<String, String> params = new HashMap<>();
        // The server takes the user ID and the page number as a string, e.g. page 2 becomes "2".
        params.put("sccid", StaticUser.userid);
        params.put("pageNumber", page + "");
        String url = "http://www.meeting-service.example/ea/android/video_myCreatedRoom.jspa";
        VolleyRequestHelper.get(url, params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error, int errorCode) {
                // A failed request still hides the dialog and ends the list's loading indicator,
                // so the list never stays stuck mid-refresh.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Rolls back only a load-more that is still the latest request. Example:
                // pageNumber goes to 3, page 3 fails, pageNumber returns to 2, and the next
                // load-more asks for 3 again.
                if (page > 1 && pageNumber == page) {
                    pageNumber--;
                }
                // Picks the same completion message as a success would: 0x100 for page 1, 0x200
                // otherwise.
                handler.sendEmptyMessage(page == 1 ? 0x100 : 0x200);
            }

            @Override
            public <T> void onResponse(T response, int responseCode) {
                String jsonObject = response.toString();
                Logger2.logError(jsonObject);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Page 1 clears earlier rows so a refresh or resume does not duplicate them; later
                // pages keep them and append.
                if (page == 1) {
                    if (meetings != null && meetings.size() > 0) {
                        meetings.clear();
                    }
                    handler.sendEmptyMessage(0x100);
                } else {
                    handler.sendEmptyMessage(0x200);
                }
                if (!TextUtils.isEmpty(jsonObject)) {
                    JSONObject json = JSON.parseObject(jsonObject);
                    String list = json.getString("list");
                    // This local hides the field: it is the page number the server reports,
                    // compared with pageCount below, and the fragment's counter is not changed.
                    int pageNumber = json.getIntValue("pageNumber");
                    int pageCount = json.getIntValue("pageCount");
                    json.getIntValue("recordCount");
                    // A missing or empty list returns here, before the load-more flag or end text
                    // is touched, so the earlier setting stays.
                    if (TextUtils.isEmpty(list))
                        return;
                    JSONArray listArray = json.getJSONArray("list");
                    for (int i = 0; i < listArray.size(); i++) {
                        JSONObject jb = listArray.getJSONObject(i);
                        MeetingBean meetingBean = new MeetingBean();
                        String name = jb.getString("meetingName");
                        String id = jb.getString("roomid");
                        String sTime = jb.getString("startDate");
                        String eTime = jb.getString("endDate");
                        String meetingID = jb.getString("meetingID");
                        meetingBean.setName(name);
                        meetingBean.setId(id);
                        meetingBean.setsTime(sTime);
                        meetingBean.seteTime(eTime);
                        meetingBean.setMeetingID(meetingID);
                        // State "00" marks a room that can still be changed, and any other
                        // non-empty state marks it fixed. A missing state leaves the bean's
                        // default.
                        String state = jb.getString("state");
                        if (!TextUtils.isEmpty(state)) {
                            if ("00".equals(state)) {
                                meetingBean.setCanChange(true);
                            } else {
                                meetingBean.setCanChange(false);
                            }
                        }
                        // Rows are appended in server order after any rows from earlier pages.
                        meetings.add(meetingBean);
                    }
                    if (meetings.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    // more pages remain, keep loading enabled
                    if (pageNumber != pageCount) {
                        listView.setCanLoadMore(true);
                        return;
                    }
                }
                // Reached when the body is empty or the server's page number equals pageCount,
                // e.g. page 4 of 4. Load-more is then turned off and the end-of-data text is
                // shown.
                listView.setCanLoadMore(false);
                listView.setEndText("没有更多数据");
            }
        }, 1);
    }

    /**
     * Looks up the room at list index num, fetches its password, and passes both to enterRoom. A
     * failed fetch only hides the dialog.
     */
    private void joinRoom(int num) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.show(context, "正在操作...", false, true, null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // num is an index into meetings as it is now, so it must match the row the event came
        // from.
        MeetingBean meetingBean = meetings.get(num);
        Map<String, String> params = new HashMap<>();
        // Final so that the response callback below can pass it to enterRoom.
        final String roomid = meetingBean.getId();
        params.put("roomid", roomid);
        String url = "http://www.meeting-service.example/ea/android/video_getRoomPsw.jspa";
        VolleyRequestHelper.get(url, params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error, int errorCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public <T> void onResponse(T response, int responseCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String jsonObject = response.toString();
                Logger2.logError(jsonObject);
                Logger2.logError(StaticUser.userid);
                if (!TextUtils.isEmpty(jsonObject)) {
                    JSONObject json = JSON.parseObject(jsonObject);
                    String result = json.getString("result");
                    // A missing or empty result becomes "", which enterRoom treats as a room
                    // without a password.
                    if (TextUtils.isEmpty(result)) {
                        enterRoom(roomid, "");
                    } else {
                        enterRoom(roomid, result);
                    }
                }
            }
        }, 1);
    }

    /**
     * Checks that the current user, identified by phone number, may enter the room. On success it
     * hands the room to the host activity if that activity implements RoomEntryCallback.
     */
    private void enterRoom(final String roomId, final String pwd) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.show(context, "正在操作...", false, true, null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("user", StaticUser.userPhone);
        params.put("roomid", roomId);
        String url = "http://www.meeting-service.example/ea/android/video_doUserRightByRoomid.jspa";
        VolleyRequestHelper.get(url, params, new VolleyRequestHelper.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error, int errorCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public <T> void onResponse(T response, int responseCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                String jsonObject = response.toString();
                Logger2.logError(jsonObject);
                // An empty body or a literal "{}" is ignored without a toast; only a parsed answer
                // with a wrong code shows the failure message.
                if (!TextUtils.isEmpty(jsonObject) && !"{}".equals(jsonObject)) {
                    JSONObject json = JSON.parseObject(jsonObject);
                    String result = json.getString("result");
                    // "0000" is the success code in this server's replies; deleteRoom checks for
                    // the same value.
                    if ("0000".equals(result)) {
                        Logger2.logError("123456wfj", roomId);
                        // With no password, the two-argument onEnterRoom is used; otherwise the
                        // password is passed on as well.
                        if (TextUtils.isEmpty(pwd)) {
                            if (getActivity() instanceof MeetingRooms.RoomEntryCallback) {
                                ((MeetingRooms.RoomEntryCallback) getActivity()).onEnterRoom(context, roomId);
                            }
                        } else {
                            if (getActivity() instanceof MeetingRooms.RoomEntryCallback) {
                                ((MeetingRooms.RoomEntryCallback) getActivity()).onEnterRoom(context, roomId, pwd);
                            }
                        }
                    } else {
                        // Any code other than "0000" in a non-empty reply means entry was refused.
                        ToastUtils.show("进入房间失败");
                    }
                }
            }
        }, 1);
    }

    /**
     * Fetches the full record for meetingID data and opens the editor with it and its participant
     * list, but only while the meeting is still editable.
     */
    private void openEditMeeting(String data) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.show(context, "正在操作...", false, true, null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("meetingID", data);
        String url = "http://www.meeting-service.example/ea/android/video_getEditRoomInfo.jspa";
        ApiClient.getInstance().postRequest(url, params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The reply holds the meeting under "staffMeeting" and its participants under
                // "smlist".
                JSONObject jsonObject = JSON.parseObject(response);
                JSONObject jb = jsonObject.getJSONObject("staffMeeting");
                String state = jb.getString("state");
                // Only state "00" may be edited, the same value that marks a row changeable in
                // loadCreatedRooms.
                if (!TextUtils.isEmpty(state) && state.equals("00")) {
                    MeetingBean meetingBean = new MeetingBean();
                    String meetingID = jb.getString("meetingID");
                    String sTime = jb.getString("startDate");
                    String eTime = jb.getString("endDate");
                    String name = jb.getString("meetingName");
                    String theme = jb.getString("meetingTheme");
                    String meetingpsw = jb.getString("meetingpsw");
                    String chairpsw = jb.getString("chairpsw");
                    meetingBean.setMeetingID(meetingID);
                    meetingBean.setsTime(sTime);
                    meetingBean.seteTime(eTime);
                    meetingBean.setName(name);
                    meetingBean.setTheme(theme);
                    meetingBean.setMeetIngPassword(meetingpsw);
                    meetingBean.setZhuxiPsw(chairpsw);
                    // Each participant becomes an OrgPeopleBean holding its staff ID, name and
                    // phone number, collected into a list that is sent as a parcelable extra.
                    JSONArray smlist = jsonObject.getJSONArray("smlist");
                    ArrayList<OrgPeopleBean> peopleBeans = new ArrayList<>();
                    for (int i = 0; i < smlist.size(); i++) {
                        JSONObject people = smlist.getJSONObject(i);
                        OrgPeopleBean bean = new OrgPeopleBean();
                        String staffName = people.getString("staffName");
                        String tel = people.getString("tel");
                        String staffID = people.getString("staffID");
                        bean.setStaffID(staffID);
                        bean.setStaffName(staffName);
                        bean.setTel(tel);
                        peopleBeans.add(bean);
                    }
                    // The editor receives the meeting under "bean" and the participants under
                    // "peopleList".
                    Intent intent = new Intent(context, CreateMeetingActivity.class);
                    intent.putExtra("bean", meetingBean);
                    intent.putParcelableArrayListExtra("peopleList", peopleBeans);
                    startActivity(intent);
                } else {
                    ToastUtils.show("已不可编辑");
                }
            }
        });
    }

    /**
     * Deletes meeting meetingId on the server and then removes its row at index num locally.
     */
    private void deleteRoom(String meetingId, final int num) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.show(context, "正在操作...", false, true, null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("meetingID", meetingId);
        String url = "http://www.meeting-service.example/ea/android/video_deleteRoom.jspa";
        ApiClient.getInstance().postRequest(url, params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JSONObject resObj = JSON.parseObject(response);
                String result = resObj.getString("result");
                // A non-empty "0000" result counts as success; every other reply shows the failure
                // toast and leaves the list unchanged.
                if (!TextUtils.isEmpty(result) && "0000".equals(result)) {
                    ToastUtils.show("删除成功");
                    // Example: with 5 rows and num 3, row 3 is removed in place. If the list has
                    // meanwhile shrunk to 3 rows or fewer, page 1 is reloaded with the dialog
                    // instead.
                    if (meetings.size() > num) {
                        meetings.remove(num);
                    } else {
                        pageNumber = 1;
                        loadCreatedRooms(pageNumber, true);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show("操作失败");
                }
            }
        });
    }

    /**
     * Publishes the notice for meeting data; on success the row at index num is updated locally
     * rather than reloaded.
     */
    private void publishNotice(String data, final int num) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.show(context, "正在操作...", false, true, null);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("meetingID", data);
        String url = "http://www.meeting-service.example/ea/android/video_pubNotice.jspa";
        ApiClient.getInstance().postRequest(url, params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                JSONObject resObj = JSON.parseObject(response);
                String result = resObj.getString("result");
                // Any non-empty result counts as success, not only a particular code.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.show("操作失败");
                } else {
                    ToastUtils.show("操作成功");
                    MeetingBean meetingBean = meetings.get(num);
                    // The row is marked unchangeable, and the returned result becomes its ID, the
                    // value that joinRoom later sends as roomid.
                    meetingBean.setCanChange(false);
                    meetingBean.setId(result);
                    meetings.set(num, meetingBean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Reads meetingJson as a meeting object with meetingName, roomid and startDate, builds the
     * invitation text and a link carrying the room ID and user ID, and opens the share sheet.
     */
    private void shareInvitation(String data, String meetingJson) {
        Logger2.logError(meetingJson);
        JSONObject resObj = JSON.parseObject(meetingJson);
        String meetingName = resObj.getString("meetingName");
        String roomid = resObj.getString("roomid");
        String startDate = resObj.getString("startDate");
        // Example shape: a name line, an indented start-date line, then an indented room-number
        // line.
        String text = "会议名称:" + meetingName + "\n" + " " + startDate + "\n" + " 会议号:" + roomid;
        String url = "http://www.meeting-service.example/ea/videoroom/ea_inventMeeting.jspa?roomid=" + roomid + "&sccid=" + StaticUser.userid;
        Logger2.logError(url);
        // Passing "1" as the callback makes showShare attach no result listener for this share.
        showShare(text, StaticUser.userName + "的会议邀请", url, "http://www.meeting-service.example/images/AppClient/logo2x.png", "1");
    }

    /**
     * Runs for each posted VideoEvent while registered, but acts only on the
     * "myCreateMeetingChange" message and then dispatches on the tap string.
     */
    @Subscribe
    public void itemClickChange(VideoEvent event) {
        if (event.getMessage().equals("myCreateMeetingChange")) {
            // An unknown tap value matches no case and does nothing. getData carries a meeting ID,
            // getNum a list index, and getData1 the meeting JSON used for sharing.
            switch (event.getTap()) {
                case "jiaru":
                    joinRoom(event.getNum());
                    break;
                case "fenxiang":
                    shareInvitation(event.getData(), event.getData1());
                    break;
                case "EditMeetingRoom":
                    openEditMeeting(event.getData());
                    break;
                case "deleteMeetingRoom":
                    deleteRoom(event.getData(), event.getNum());
                    break;
                case "fabu":
                    publishNotice(event.getData(), event.getNum());
                    break;
            }
        }
    }

    /**
     * Initialises MobSDK, then configures a one-key share with the given title, text, image and
     * link. titleUrl is used as the title link, the content link and the site link.
     */
    public void showShare(String text, String title, String titleUrl, String imgurl, String callback) {
        MobSDK.init(context);
        final OnekeyShare oks = new OnekeyShare();
        final String TAG = "--Main--";
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(titleUrl);
        oks.setText(text);
        oks.setImageUrl(imgurl);
        oks.setUrl(titleUrl);
        oks.setComment("欢迎您的加入");
        oks.setSite(getString(com.necer.R.string.app_name));
        oks.setSiteUrl(titleUrl);
        // A listener that logs and toasts failure, success or cancellation is attached only when
        // callback is not "1".
        if (!callback.equals("1")) {
            oks.setCallback(new PlatformActionListener() {

                @Override
                public void onError(Platform arg0, int arg1, Throwable arg2) {
                    Log.e(TAG, "分享失败");
                    ToastUtils.show("分享失败");
                }

                @Override
                public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                    Log.e(TAG, "分享成功");
                    ToastUtils.show("分享成功");
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {
                    Log.e(TAG, "分享取消");
                    ToastUtils.show("分享取消");
                }
            });
        }

        // Hides a fixed set of share targets, so only the remaining platforms appear in the sheet.
        oks.addHiddenPlatform("TencentWeibo");
        oks.addHiddenPlatform("ShortMessage");
        oks.addHiddenPlatform("Facebook");
        oks.addHiddenPlatform("Twitter");
        oks.addHiddenPlatform("Renren");
        oks.addHiddenPlatform("KaiXin");
        oks.addHiddenPlatform("Email");
        oks.addHiddenPlatform("Douban");
        oks.addHiddenPlatform("YouDao");
        oks.addHiddenPlatform("SohuSuishenkan");
        oks.addHiddenPlatform("Evernote");
        oks.addHiddenPlatform("LinkedIn");
        oks.addHiddenPlatform("GooglePlus");
        oks.addHiddenPlatform("FourSquare");
        oks.addHiddenPlatform("Pinterest");
        oks.addHiddenPlatform("Flickr");
        oks.addHiddenPlatform("Tumblr");
        oks.addHiddenPlatform("Dropbox");
        oks.addHiddenPlatform("VKontakte");
        oks.addHiddenPlatform("Instagram");
        oks.addHiddenPlatform("Yixin");
        oks.addHiddenPlatform("YixinMoments");
        oks.addHiddenPlatform("Mingdao");
        oks.addHiddenPlatform("Line");
        oks.addHiddenPlatform("KakaoTalk");
        oks.addHiddenPlatform("KakaoStory");
        oks.addHiddenPlatform("WhatsApp");
        oks.addHiddenPlatform("Bluetooth");
        oks.addHiddenPlatform("Pocket");
        oks.addHiddenPlatform("Instapaper");
        oks.addHiddenPlatform("FacebookMessenger");
        oks.addHiddenPlatform("Alipay");
        //去掉新浪微博分享
        oks.addHiddenPlatform("SinaWeibo");
        // Opens the share sheet; the listener reports the outcome only if one was attached above.
        oks.show(context);
    }

}
