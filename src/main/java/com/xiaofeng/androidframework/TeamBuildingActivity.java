/*
 * Shows the signed-in user's team screen: a header of per-category member counts above a paged
 * contact list, with buttons that open calling, SMS and record screens. initData wires listeners
 * onto the views that initView looks up, including those inflated into the list header, so
 * initView has to run first. The category grid and the contact list each fill from a POST request.
 * The fastjson reply is parsed on success into the shared lists memberCounts and contactList, and
 * then the matching adapter is notified. Row taps in the list arrive as EventBus MessageEvents,
 * which are mapped from a tap string to a numeric type and sent to the call, SMS, chat or mail
 * helpers.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.FriendsAdapter3;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.refreshlistview.PullRefreshListView;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;
import com.xiaofeng.widget.MyGridView;

import app.log.Logger2;
import app.http.ApiClient;
import app.base.BaseActivity;
import app.call.BackgroundWorker;
import app.call.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class TeamBuildingActivity extends BaseActivity {

    private PullRefreshListView contactListView;                    //联系人列表

    /**
     * Rows for the category grid, each map holding "name", "number" and sometimes "type".
     * countAdapter wraps this same list, so it is cleared and refilled in place instead of being
     * replaced.
     */
    private List<Map<String, String>> memberCounts;

    private ImageView logoImage;                                    //头像
    private ImageView backButton;                                   //返回按钮
    private TextView nameText;                                      //名称
    private TextView typeText;                                      //级别
    private TextView changeText;                                    //修改级别

    private RTextView tuanduiButton;
    private RTextView huiyuanButton;
    private RTextView zhuceButton;
    private RTextView weizhuceButton;
    private MyGridView memberGrid;
    private RTextView qunfaButton;
    private RTextView bohaoRecordButton;
    private RTextView smsRecordButton;
    private RTextView autoDialButton;
    private RTextView zhucefensiButton; //注册粉丝
    private RTextView weizhucefensiButton;      //未注册粉丝
    private RTextView yixiangkehuButton;      //意向客户
    private RTextView bohaoButton;  //拨号按钮

    private SimpleAdapter countAdapter;

    /**
     * Created by startCall when a network call is posted, and cancelled from the handler once the
     * reply is parsed.
     */
    public ProgressDialog progressDialog;

    /**
     * Backs contactAdapter and is appended to page by page; page 1 empties it first.
     */
    public List<SortContact> contactList;
    private FriendsAdapter3 contactAdapter;

    /**
     * Category sent with every contact query. It starts as "3" and is overwritten when a grid item
     * is tapped, so later refresh and load-more calls query the tapped category.
     */
    private String typeId = "3";

    /**
     * Handles what 2, the reply posted by the BackgroundWorker that startCall starts. A status
     * code of 1 keeps the connecting dialog up for 8 seconds before closing it. Any other code, or
     * a JSON parse failure, closes it at once.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case 2:
                    String stringData = (String)msg.obj;
                    try{
                        int net_state = JsonParser.parseConnectCode(stringData);		//解析返回的状态码
                        if(net_state == 1){
                            // 8000 ms delay: after a successful status the dialog stays visible
                            // for 8 s and then closes.
                            handler.postDelayed(() -> progressDialog.cancel(), 8000);
                        }else{
                            progressDialog.cancel();
                            Toast.makeText(TeamBuildingActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                    break;
            }
            // Returning false from a Handler.Callback reports the message as not consumed.
            return false;
        }
    });

    //获取联系人列表
    private void loadContacts(String typeId) {
        // Requests one page of contacts for typeId at the current pageNumber and appends the rows,
        // so callers set pageNumber before calling. Refresh is re-enabled here because initData
        // switches it off until the first load.
        contactListView.setCanRefresh(true);
        // On page 1 the old rows are dropped before the request, so a refresh or a new category
        // starts from an empty list.
        if (pageNumber == 1) {
            contactList.clear();
            contactAdapter.notifyDataSetChanged();
        }
        Map<String, String> params = new HashMap<>();
        params.put("", StaticUser.userid);
        params.put("", typeId);
        params.put("pageNumber", pageNumber + "");
        ApiClient.getInstance().postRequest("http://www.platform.example/ea/android/sajax_ea_findVipAccout.jspa", params, new ApiClient.ResultCallback<String>() {
            // Failures are ignored: the list, pageNumber and the paging flags stay as they were.
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onSuccess(String data) {
                Logger2.logError(data);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                // getIntValue gives 0 when pageCount is absent, and then the end-of-data test
                // below cannot match any page.
                int pageCount = jsonObject.getIntValue("pageCount");

                // Page 1 comes from the first load, a pull-to-refresh or a category tap, and later
                // pages come from load-more, so the matching indicator is closed.
                if (pageNumber == 1) {
                    contactListView.finishRefresh();
                } else {
                    contactListView.finishLoadMore();
                }

                // Example: with pageCount 3, pages 1 and 2 keep load-more on, and page 3 sets the
                // end text and turns it off. The test is equality, so a pageNumber past pageCount
                // leaves load-more enabled.
                if (pageNumber == pageCount) {
                    contactListView.setEndText("没有更多数据");
                    contactListView.setCanLoadMore(false);
                } else {
                    contactListView.setCanLoadMore(true);
                }

                // Each VIPlist entry becomes one SortContact, built from its name, its account and
                // one more field. Rows are appended, so page 2 follows page 1 in the list.
                JSONArray arr = jsonObject.getJSONArray("VIPlist");
                for (int i = 0; i < arr.size(); i++) {
                    com.alibaba.fastjson.JSONObject object = arr.getJSONObject(i);
                    SortContact sortContact = new SortContact(object.getString("name"), object.getString("account"), object.getString(""));
                    contactList.add(sortContact);
                }
                if (contactAdapter != null) {
                    contactAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 1-based page for the contact query. Refresh and category taps reset it to 1, and load-more
     * increments it before requesting.
     */
    private int pageNumber = 1;

    /**
     * Sum of the category counts from the latest loadMemberCount reply, shown on tuanduiButton.
     */
    private int totalCount = 0;

    //加载分类统计数据并展示
    private void loadMemberCount() {
        // The old rows and the running total are dropped before the request is sent, so the
        // reply's sum starts from zero.
        if (memberCounts != null && memberCounts.size() > 0) {
            memberCounts.clear();
            totalCount = 0;
        }

        Map<String, String> params = new HashMap<>();
        params.put("", StaticUser.userid);
        ApiClient.getInstance().postRequest("http://www.platform.example/ea/android/sajax_ea_findVipNum.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onSuccess(String data) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                JSONArray array = jsonObject.getJSONArray("countlist");
                // countlist is an array of arrays, each [name, number] or [name, number, type].
                // Example: ["A","5","7"] and ["B","3"] give totalCount 8, and only the first row
                // gets a "type" key.
                for (int i = 0; i < array.size(); i++) {
                    JSONArray itemArray = array.getJSONArray(i);
                    String name = itemArray.getString(0);
                    String number = itemArray.getString(1);
                    // A blank count still adds a grid row but adds nothing to the total. A
                    // non-numeric count makes parseInt throw.
                    if (!TextUtils.isEmpty(number)) {
                        int numbers = Integer.parseInt(number);
                        totalCount += numbers;
                    }
                    // The grid shows the count text as received, so a null count shows as the text
                    // "null".
                    String numbers = number + "";
                    Map<String, String> map = new HashMap<>();
                    map.put("name", name);
                    map.put("number", numbers);
                    if (itemArray.size() > 2) {
                        map.put("type", itemArray.getString(2));
                    }
                    memberCounts.add(map);
                }

                // The total is written once every row has been summed.
                tuanduiButton.setText("" + totalCount + "");
                if (countAdapter != null) {
                    countAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //打开聊天界面
    public void openChat(MessageEvent event) {
        // Opens a one-to-one chat with the account in the event data, labelled with data1. If
        // MainActivity.connectionBeans holds a bean with that account, the first match's sccid is
        // added as an extra. Null events are ignored.
        if (event != null) {
            Intent it = new Intent(this, ChatActivity.class);
            String userName = event.getData();
            it.putExtra("chatType", 1);
            it.putExtra("userId", userName);
            it.putExtra("userPickeName", event.getData1());
            String sccId = "";
            if (MainActivity.connectionBeans.size() != 0) {
                for (int i = 0; i < MainActivity.connectionBeans.size(); i++) {
                    if (MainActivity.connectionBeans.get(i).getAccount().equals(userName)) {
                        sccId = MainActivity.connectionBeans.get(i).getSccid();
                        it.putExtra("", sccId);
                        break;
                    }
                }
            }
            startActivity(it);
        }
    }

    //普通拨号
    public void callPhone(String name, String number) {
        // With CALL_PHONE granted this dials through ContactUtil.localcall. Otherwise it requests
        // the permission with code 13. The call is not retried after a grant, so the user has to
        // tap again.
        if (PermissionCheck.checkPermission(this, Manifest.permission.CALL_PHONE)) {
            ContactUtil.localcall(name, this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CALL_PHONE}, 13);
        }

    }

    //网络电话拨号
    public void startCall(String phoneWWW) {
        // The branch depends on StaticUser.huiyuan. The first branch shows an upgrade dialog, and
        // confirming it opens the membership application page in ReceiveNoteActivity. The second
        // branch posts the call request in the background.
        if ("".equals(StaticUser.huiyuan)) {
            new CommomDialog(this).setTitle("")
                    .setMessage("您当前不是会员，无法使用免费电话功能，建议您升级为会员！！\n        " +
                            "(代理商以上级别永久免费)")
                    .setListener((dialog, confirm) -> {
                        if (confirm) {
                            Intent it = new Intent(this, ReceiveNoteActivity.class);
                            it.putExtra("title", "申请加入联营经济平台会员");
                            it.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
                            it.putExtra("isreturn", "0");
                            startActivity(it);
                        }
                    }).show();
        } else {
            String CRM_URL = "http://api.yaloe.com/webapi.php?act=getUserInfo&appid=YOUR_APP_ID&sign=" + com.xiaofeng.utils.MD5Utils.encode("&appid=YOUR_APP_IDYOUR_APP_KEY");
            // netcall turns the number, with spaces removed, into the worker's URL. The worker
            // posts it with no parameters and reports back to handler as what 2.
            String TASKID = com.xiaofeng.utils.ContactUtil.netcall(phoneWWW.replace(" ", ""));
            ArrayList<NameValuePair> params = new ArrayList<>();
            BackgroundWorker worker = new BackgroundWorker(handler);
            worker.params = params;
            worker.messageWhat = 2;
            worker.url = TASKID;

            worker.postParams();

            // The dialog opens after the request is posted. setCancelable lets Back close it
            // early, and the handler closes it otherwise.
            progressDialog = ProgressDialog.show(this, "电话正在接通", "", true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(dialog -> progressDialog.cancel());
        }
    }

    //发送邮件
    public void sendEmail(String email) {
        com.xiaofeng.utils.ContactUtil.netemail(email, this);
    }

    //发送短信
    public void sendSms(String phone) {
        // Needs SEND_SMS. Without it the permission is requested with code 12, and the action is
        // not repeated after a grant.
        if (PermissionCheck.checkPermission(this, Manifest.permission.SEND_SMS)) {
            com.xiaofeng.utils.ContactUtil.netemail(phone, this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.SEND_SMS}, 12);
        }
    }

    /**
     * Runs after initView. It fills the header from StaticUser, builds both adapters, wires every
     * button and list listener, and then starts the first count and contact requests.
     */
    @Override
    protected void initData(Context context) {
        // contactList must exist before contactAdapter wraps it below.
        contactList = new ArrayList<>();
        // Paired with the unregister in onDestroy; while registered, row taps reach
        // onViewHolderItemClick.
        EventBus.getDefault().register(this);
        GlideUtils.setRoundHaveCaCheGlide(context, StaticUser.headImage + "", logoImage, R.mipmap.no_user, R.mipmap.no_user);
        backButton.setOnClickListener(v -> finish());
        String cusTypeName = StaticUser.cusTypeName;
        if (!TextUtils.isEmpty(cusTypeName)) {
            typeText.setText(cusTypeName);
        }
        String userName = StaticUser.userName;
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        }
        changeText.setOnClickListener(v -> startActivityForResult(new Intent(this, ChangeLevelActivity.class), -1));
        // Toggles the category grid. Opening it refetches the counts; closing it does not.
        tuanduiButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(StaticUser.userName)) {
                nameText.setText(StaticUser.userName);
            }
            if (memberGrid.getVisibility() == View.VISIBLE) {
                memberGrid.setVisibility(View.GONE);
            } else {
                memberGrid.setVisibility(View.VISIBLE);
                loadMemberCount();
            }
        });

        // Created before the first loadMemberCount call, because that call's reply appends to this
        // list.
        memberCounts = new ArrayList<>();
        countAdapter = new SimpleAdapter(this, memberCounts, R.layout.item_tuandui_list, new String[]{"name", "number"}, new int[]{R.id.tv_name, R.id.tv_number});
        contactAdapter = new FriendsAdapter3(contactList, context);
        memberGrid.setAdapter(countAdapter);
        loadMemberCount();

        // Picking a category with a non-empty name hides the grid and the level text and shows the
        // category name. It then either opens a common web page or reloads contacts from page 1.
        memberGrid.setOnItemClickListener((parent, view, position, id) -> {
            Map<String, String> map = memberCounts.get(position);
            String name = map.get("name");
            if (name != null && !TextUtils.isEmpty(name)) {
                memberGrid.setVisibility(View.GONE);
                typeText.setVisibility(View.GONE);
                nameText.setText(name);

                // Stored before the branch, so later refresh and load-more calls also use the
                // tapped category.
                typeId = map.containsKey("type") ? map.get("type") : "";
                if (name.contains("")) {
                    CommonUtil.toCommonWebActivity(this, "", "2", "1",
                            "" + StaticUser.userid, 0);
                } else {
                    pageNumber = 1;
                    loadContacts(typeId);
                }
            }
        });

        contactListView.setAdapter(contactAdapter);

        contactListView.setOnRefreshListener(() -> {
            pageNumber = 1;
            loadContacts(typeId);
        });

        // Load-more advances pageNumber before the request, and a failed request does not roll it
        // back.
        contactListView.setOnLoadListener(() -> {
            pageNumber++;
            loadContacts(typeId);
        });

        huiyuanButton.setOnClickListener(v -> {
            Intent it = new Intent(this, ReceiveNoteActivity.class);
            it.putExtra("title", "申请加入联营经济平台会员");
            it.putExtra("url", "http://www.platform.example/ea/wfjplatform/ea_getPlatform.jspa?type=getPlatform&user=" + StaticUser.userPhone);
            it.putExtra("isreturn", "0");
            startActivity(it);
        });

        // Needs a loaded list. replaceContacts receives it, and DaoRuActivity opens with list=true
        // and type=1 only when the result is non-empty.
        autoDialButton.setOnClickListener(v -> {
            if (contactList == null || contactList.size() == 0) {
                com.hjq.toast.ToastUtils.show("没有联系人数据");
                return;
            }
            List<SortContact> contacts = MyApplication.getInstance().replaceContacts(contactList);
            if (contacts != null && contacts.size() > 0) {
                startActivity(new Intent(this, DaoRuActivity.class)
                        .putExtra("list", true)
                        .putExtra("type", 1)
                );
            }
        });

        // Unlike the bulk-SMS and auto-dial buttons, this one opens even with no contacts and
        // passes whether replaceContacts returned any rows.
        smsRecordButton.setOnClickListener(v -> {
            List<SortContact> contacts = MyApplication.getInstance().replaceContacts(contactList);
            Intent it = new Intent(this, SmsSendRecordActivity.class);
            it.putExtra("list", (contacts != null && contacts.size() > 0));
            startActivity(it);
        });

        bohaoRecordButton.setOnClickListener(v -> {
            com.xiaofeng.utils.ContactUtil.toPhoneRecord(this);
        });

        qunfaButton.setOnClickListener(v -> {
            if (contactList == null || contactList.size() == 0) {
                com.hjq.toast.ToastUtils.show("没有联系人数据");
                return;
            }
            List<SortContact> contacts = MyApplication.getInstance().replaceContacts(contactList);
            Intent it = new Intent(this, SmsAllActivity.class);
            it.putExtra("list", (contacts != null && contacts.size() > 0));
            startActivity(it);
        });

        bohaoButton.setOnClickListener(v -> {
            com.xiaofeng.utils.ContactUtil.toPhoneDial("", this);
        });

        // Pull and load-more stay off until the first load. loadContacts turns refresh back on,
        // and its reply decides load-more.
        contactListView.setCanLoadMore(false);
        contactListView.setCanRefresh(false);
        loadContacts(typeId);
    }

    @Override
    protected void initView(Context context) {
        // Looks up the activity's own views and then builds the list header that holds the buttons
        // and the category grid.
        contactListView = (PullRefreshListView) findViewById(R.id.lv_number);
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        backButton = (ImageView) findViewById(R.id.iv_back);
        nameText = (TextView) findViewById(R.id.tv_name);
        typeText = (TextView) findViewById(R.id.tv_type);
        changeText = (TextView) findViewById(R.id.tv_change);

        // Inflating with the list as parent and attachToRoot false gives the header list layout
        // params without attaching it. addHeaderView attaches it below.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_team_building_head, contactListView, false);

        tuanduiButton = (RTextView) headView.findViewById(R.id.rtv_tuandui);
        huiyuanButton = (RTextView) headView.findViewById(R.id.rtv_huiyuan);
        zhuceButton = (RTextView) headView.findViewById(R.id.rtv_zhuce);
        weizhuceButton = (RTextView) headView.findViewById(R.id.rtv_weizhuce);
        memberGrid = headView.findViewById(R.id.mgv_list);
        qunfaButton = (RTextView) headView.findViewById(R.id.rtv_qunfa);
        bohaoRecordButton = (RTextView) headView.findViewById(R.id.rtv_bohao_jilu);
        smsRecordButton = (RTextView) headView.findViewById(R.id.rtv_duanxin_jilu);
        autoDialButton = (RTextView) headView.findViewById(R.id.rtv_zidongbohao);
        zhucefensiButton = (RTextView) headView.findViewById(R.id.rtv_zhucefensi);
        weizhucefensiButton = (RTextView) headView.findViewById(R.id.rtv_weizhucefensi);
        yixiangkehuButton = (RTextView) headView.findViewById(R.id.rtv_yixiangkehu);
        bohaoButton = (RTextView) headView.findViewById(R.id.rtv_bohao);
        // The header is added here, before initData calls setAdapter on the list.
        contactListView.addHeaderView(headView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started activity returning RESULT_OK (-1) causes the category counts to be
        // refetched.
        if (resultCode == -1) {
            loadMemberCount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so that findViewById calls in this class can find the
        // views.
        setContentView(R.layout.activity_team_building);
        init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An exception from unregistering is caught and printed, so destruction carries on.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. Only events with message "viewHolderClick" are handled. The
     * tap string picks a type from 0 to 4, which selects network call, phone call, SMS, chat or
     * mail. An unknown tap leaves type -1 and does nothing, and a null tap throws in the string
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewHolderItemClick(MessageEvent event) {
        String eventMessage = event.getMessage();
        int type = -1;
        if ("viewHolderClick".equals(eventMessage)) {
            String tap = event.getTap();
            switch (tap) {
                case "smsSendGet":
                    type = 2;
                    break;
                case "callPhone":
                    type = 1;
                    break;
                case "callPhoneWWW":
                    type = 0;
                    break;
                case "friendMessage":
                    type = 4;
                    break;
                case "toChatActivity":
                    type = 3;
                    break;
            }
            switch (type) {
                case 0:
                    startCall(event.getData());
                    break;
                case 1:
                    callPhone(event.getData(), "");
                    break;
                case 2:
                    sendSms(event.getData());
                    break;
                case 3:
                    openChat(event);
                    break;
                case 4:
                    sendEmail(event.getData());
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 12 (SMS) and 13 (call) only show a toast on denial. An empty result array, as from
        // a cancelled request, shows nothing.
        switch (requestCode) {
            case 12:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    com.hjq.toast.ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
            case 13:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    com.hjq.toast.ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
                }
                break;
        }
    }
}
