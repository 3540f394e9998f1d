/*
 * Shows another user's profile, chosen by the "sccid" extra, with one button whose action depends
 * on the friendship flag the server returns. initView reads the extra and requests the profile
 * with code 1. onResponse fills the views on the UI thread and sets isFriend, account and
 * staffName, which the button handler needs. When the two are not yet friends, the button sends a
 * friend request with ADD_FRIEND_STATUS and stays disabled unless the server refuses it. Any
 * request error or null reply closes the screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.RobotUser;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.utils.ToastUtil;
import com.xiaofeng.widget.CircularImageView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener {
    private CircularImageView avatarView; // 头像
    private TextView nameView; // 姓名
    private TextView phoneView; // 手机
    private Button addButton; // 添加好友
    /**
     * Set only by the profile reply; the button handler compares it and sends it.
     */
    private String account; // 账号
    private String staffName;// 员工名
    private String targetSccid; // 对方sccid
    /**
     * Set from the reply's guanxi value; it decides whether the button opens a chat or sends a
     * friend request.
     */
    private boolean isFriend = false;// 状态

    // 加载个人信息
    private void loadPersonalData(String sccid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("zsccid", StaticUser.userid);
        map.put("bsccid", sccid);
        VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_getPersonalData.jspa", map, this, 1);
    }

    @Override
    protected void initData(Context context) {
        addButton.setOnClickListener(v -> {
            if (isFriend) { // 进入聊天
                // Comparing with the user's own phone number blocks a chat with oneself.
                if (account.equals(StaticUser.userPhone)) { // 自己不能和自己聊天
                    ToastUtil.showToast(FriendsActivity.this, "不能和自己聊天");
                } else {
                    Intent intent = new Intent(FriendsActivity.this, com.easemob.chatuidemo.activity.ChatActivity.class);
                    intent.putExtra("userId", account);
                    intent.putExtra("sccId", targetSccid);
                    intent.putExtra("userPickeName", staffName);
                    startActivity(intent);
                }
            } else {
                Map<String, String> map = new HashMap<String, String>();
                map.put("sccId", StaticUser.userid);
                map.put("user", account);
                // Disabled before sending so repeated taps cannot send more requests; only a
                // non-zero result enables it again.
                addButton.setEnabled(false);
                VolleyRequestHelper.get("http://www.server.example/ea/android/sajax_ea_AddFriend.jspa", map, this, RequestPortUrl.ADD_FRIEND_STATUS);
            }
        });
    }

    @Override
    protected void initView(final Context context) {
        avatarView = (CircularImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        addButton = (Button) findViewById(R.id.btn_add);
        Intent intent = getIntent();
        targetSccid = intent.getStringExtra("sccid");

        loadPersonalData(targetSccid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        init(this);
    }

    @Override
    public void onErrorResponse(VolleyError e, int requestCode) {
        // Applies to both request codes, so a failed friend request also closes the profile.
        ToastUtil.showToast(FriendsActivity.this, "连接服务器失败");
        finish();
    }

    @Override
    public <T> void onResponse(T response, int requestCode) {
        if (response == null) {
            ToastUtil.showToast(FriendsActivity.this, "连接服务器失败");
            finish();
            return;
        }
        String data = response.toString();
        try {
            switch (requestCode) {
                case 1:
                    // The profile sits under the "list" key. A missing field raises JSONException,
                    // which is printed and leaves the views unchanged.
                    JSONObject jb = new JSONObject(data);
                    JSONObject object = jb.getJSONObject("list");
                    staffName = object.getString("staffName"); // 用户名
                    final String custypeName = object.getString("custypeName"); // 商家名
                    final String headImage = object.getString("headimage"); // 头像
                    final boolean relation = object.getBoolean("guanxi"); // 朋友关系状态
                    String sccid = object.getString("sccid"); // sccid
                    account = object.getString("account"); // 账户
                    String staffId = object.getString("staffid"); // 员工id
                    // isFriend changes only when this Runnable runs, so the button's behaviour
                    // follows the posted update.
                    FriendsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nameView.setText(staffName);
                            phoneView.setText(custypeName);
                            LoadImg.getInstance().imageLoader.displayImage(
                                    "http://www.server.example/" + headImage, avatarView,
                                    LoadImg.getInstance().options);
                            if (relation) { // 已经是朋友
                                addButton.setText("发送消息");
                                addButton.setBackground(getResources().getDrawable(R.drawable.btn_green_normal_shape));
                                isFriend = true;
                            } else { // 还不是朋友
                                isFriend = false;
                                addButton.setText("添加好友");
                                addButton.setBackground(getResources().getDrawable(R.drawable.btn_orange_normal_shape));
                            }
                        }
                    });
                    break;
                case RequestPortUrl.ADD_FRIEND_STATUS:
                    String json = response.toString();
                    JSONObject obj = new JSONObject(json);
                    String result = obj.getString("result");
                    // A result of "0" is treated as success: the user is added to
                    // MainActivity.robotUsers with account as the username and staffName as the
                    // nick, and the button stays disabled with the waiting text.
                    if ("0".equals(result)) {
                        RobotUser robotUser = new RobotUser();
                        robotUser.setUsername(account);
                        robotUser.setNick(staffName);
                        MainActivity.robotUsers.add(robotUser);
                        addButton.setText("等待验证");
                        addButton.setEnabled(false);
                        ToastUtil.showToast(FriendsActivity.this, "申请已发出");
                    } else {
                        // Any other result enables the button again so the user can retry.
                        addButton.setEnabled(true);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
