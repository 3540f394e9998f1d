/*
 * Lets the user look up another user by the phone number typed into the search box, show the
 * match, and send that user a friend request. A text watcher keeps `keyword` in step with the
 * input, and the search button checks it before calling findPhoneFriend. onResponse handles both
 * requests by request code. The search reply fills the friend row from the first list entry and
 * sets the add button from its State. The add reply records the user and marks the button pending.
 * `account` and `staffName` carry data from the search reply to the add request and the chat
 * intent, so adding relies on an earlier successful search.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.RobotUser;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.widget.CircularImageView;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 查找好友
 */
public class SerchFriendsActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener, View.OnClickListener {
    private ImageView backButton;
    private Button seekButton;
    private ImageView clearButton;
    private TextView addStateText;
    private RelativeLayout friendLayout;
    private CircularImageView personImage;
    private EditText searchInput;
    private TextView accountText, nameText, msgNameText, resultText;
    /**
     * keyword mirrors the input text; account, state and staffName are set only by the latest
     * search reply that has a non-empty list.
     */
    private String keyword, account, state, staffName;


    /**
     * Sends the signed-in user's id as sccId and the target account as user; the reply comes back
     * to onResponse under ADD_FRIEND_STATUS.
     */
    private void addFriend(String user) {
        Map<String, String> params = new HashMap<>();
        params.put("sccId", StaticUser.userid);
        params.put("user", user);
        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_AddFriend.jspa", params, this, RequestPortUrl.ADD_FRIEND_STATUS);
    }

    /**
     * Same parameters as addFriend but a different endpoint; the reply is routed to onResponse
     * under ADD_SERCHFRIEND_STATUS.
     */
    private void findPhoneFriend(String user) {
        Map<String, String> params = new HashMap<>();
        params.put("sccId", StaticUser.userid);
        params.put("user", user);
        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_findPhoneFriend.jspa", params, this, RequestPortUrl.ADD_SERCHFRIEND_STATUS);
    }

    /**
     * Dereferences the views bound in initView, so those fields must be assigned before this runs.
     */
    @Override
    protected void initData(Context mContext) {
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        seekButton.setOnClickListener(this);
        addStateText.setOnClickListener(this);
    }

    public void initListener() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = searchInput.getText().toString();
                // Only an exactly empty string hides the clear button, the no-match text and the
                // friend row; whitespace-only input keeps the clear button visible.
                if ("".equals(keyword)) {
                    clearButton.setVisibility(View.INVISIBLE);
                    resultText.setVisibility(View.GONE);
                    friendLayout.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    @Override
    protected void initView(Context mContext) {
        backButton = (ImageView) findViewById(R.id.add_fanhui);
        seekButton = (Button) findViewById(R.id.bt_seek);
        clearButton = (ImageView) findViewById(R.id.ivClearText);
        searchInput = (EditText) findViewById(R.id.et_search);
        personImage = (CircularImageView) findViewById(R.id.person_image);
        nameText = (TextView) findViewById(R.id.tv_name);
        accountText = (TextView) findViewById(R.id.tv_account);
        msgNameText = (TextView) findViewById(R.id.msg_name);
        resultText = (TextView) findViewById(R.id.tv_result);
        addStateText = (TextView) findViewById(R.id.addstate);
        friendLayout = (RelativeLayout) findViewById(R.id.showfriend);
        // Seeds keyword with a non-null string so the search button's length check works before
        // any typing.
        keyword = searchInput.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_fanhui:
                finish();
                break;
            case R.id.bt_seek:
                // Rejects empty and whitespace-only input, e.g. "   " trims to an empty string.
                if ((keyword.length() == 0) | (keyword.trim().isEmpty())) {
                    ToastUtils.show("请输入正确的手机号码");

                } else {
                    if (keyword.equals(StaticUser.userPhone)) {
                        ToastUtils.show("不能添加自己");
                    } else {
                        findPhoneFriend(keyword);
                    }
                }

                break;

            case R.id.ivClearText:
                // Setting empty text fires afterTextChanged, which also hides the earlier result
                // and friend row.
                searchInput.setText("");
                break;
            case R.id.addstate:
                // Sends the account stored by the most recent successful search reply.
                addFriend(account);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.searchfriends);
        init(this);
        initListener();
    }

    @Override
    public <T> void onResponse(T response, int requestCode) {
        if (response == null) {
            return;
        }
        if (requestCode == RequestPortUrl.ADD_SERCHFRIEND_STATUS) {
            String response1 = response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response1);
                // The reply must be an object with a "list" array; only its first element is used.
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                if (jsonArray.length() == 0) {
                    resultText.setVisibility(View.VISIBLE);
                } else {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.get(0);
                    account = jsonObject2.getString("account");
                    // The value is discarded, but getString throws if "goodsname" is missing,
                    // sending the flow to the catch that shows the no-match text.
                    jsonObject2.getString("goodsname");
                    staffName = jsonObject2.getString("StaffName");
                    state = jsonObject2.getString("State");
                    resultText.setVisibility(View.GONE);
                    friendLayout.setVisibility(View.VISIBLE);
                    accountText.setText(account);
                    nameText.setText(staffName);
                    // Drops any chat listener left from an earlier "00" result, so a new match
                    // does not open the previous user's chat.
                    friendLayout.setOnClickListener(null);
                    // "00" disables the button and makes the row open a chat; "01" disables it as
                    // pending; any other value enables adding.
                    if (state.equals("00")) {
                        addStateText.setText("已添加");
                        addStateText.setEnabled(false);
                        friendLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // 进入聊天页面
                                Intent intent = new Intent(SerchFriendsActivity.this, ChatActivity.class);
                                // account and staffName are read from the fields when the row is
                                // clicked, so a later search changes who the chat opens with.
                                intent.putExtra("chatType", 1);
                                intent.putExtra("userId", account);
                                intent.putExtra("userPickeName", staffName);
                                startActivity(intent);
                            }
                        });
                    } else if (state.equals("01")) {
                        addStateText.setText("等待验证");
                        addStateText.setEnabled(false);
                    } else {
                        addStateText.setText("添加");
                        addStateText.setEnabled(true);
                    }
                    // The avatar URL is the account followed by ".jpg".
                    String imageUrl = "http://www.server.example/upload_files/android/namecard/" + account + ".jpg";
                    LoadImg.getInstance().imageLoader.displayImage(imageUrl, personImage, LoadImg.getInstance().options);
                }
            } catch (JSONException e) {
                // Bad JSON or a missing key counts as no match; the friend row is not hidden here,
                // so a row from an earlier search stays as it was.
                resultText.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == RequestPortUrl.ADD_FRIEND_STATUS) {
            String response1 = response.toString();
            try {
                JSONObject jsonObject = new JSONObject(response1);
                String resultString = jsonObject.getString("result");
                // Only a result of "0" counts as success; any other value leaves the button and
                // the list unchanged.
                if (resultString.equals("0")) {
                    RobotUser user = new RobotUser();
                    user.setUsername(account);
                    user.setNick(staffName);
                    // Appends to the list shared through MainActivity; each successful add adds
                    // one entry.
                    MainActivity.robotUsers.add(user);
                    addStateText.setText("等待验证");
                    addStateText.setEnabled(false);
                    ToastUtils.show("申请已发出");
                }
            } catch (JSONException e) {
                // Parse failures are only logged, and the UI is left as it was.
                e.printStackTrace();
            }
        }

    }

    /**
     * Network errors are ignored, and the screen keeps its previous state.
     */
    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {

    }
}
