package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.easemob.chatuidemo.domain.RobotUser;
import com.hjq.toast.ToastUtils;
import com.xiaofeng.entity.ConnectionBean;
import com.xiaofeng.androidframework.videos.VideoConferencingMainActivity;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.contacts.CallTabsFragment;
import app.contacts.WebFragment;
import cn.jpush.android.api.JPushInterface;
import device.printer.aidl.DeviceService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：底部标签切换首页、消息、电话和我的。
 * The home screen that Splash, Login and the push receiver open.
 */
public class MainActivity extends BaseActivity {

    private static MainActivity instance;
    public static List<ConnectionBean> connectionBeans = new ArrayList<>();
    public static List<RobotUser> robotUsers = new ArrayList<>();
    /** The POS terminal's printer service, on a terminal that has one. */
    public DeviceService deviceService;
    /** 名片识别的拍照请求码 */
    private static final int CARD_PHOTO = 129;
    private int shownTab;

    public static MainActivity getInstance3() {
        return instance;
    }

    public static MainActivity getInstances() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        init(this);
        EventBus.getDefault().register(this);
    }

    /** The taps on the phone book's rows (FriendsAdapter2), handled by the phone book of the phone tab. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewHolderItemClick(MessageEvent event) {
        if ("viewHolderClick".equals(event.getMessage())) {
            PhoneContactsView phoneBook = PhoneContactsView.getInstance();
            switch (event.getTap()) {
                case "callPhoneWWW":
                    phoneBook.checkMembership(event.getData());
                    break;
                case "callPhone":
                    phoneBook.callPhone(event.getData(), "");
                    break;
                case "smsSend":
                    phoneBook.sendSms(event.getData());
                    break;
                case "friendMessage":
                    phoneBook.sendEmail(event.getData());
                    break;
                case "card_ocr":
                    // 拍名片，同 WebFragment.startActivityShow
                    Intent intent = new Intent(this, CameraActivity.class);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtils.getSaveFile(getApplication()).getAbsolutePath());
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, "general");
                    startActivityForResult(intent, CARD_PHOTO);
                    break;
                default:
                    break;
            }
        }
    }

    /** The push alias that the terminal check names: the terminal number (zhongduan) or the account (zhanghao). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetAlias(MessageEvent event) {
        if ("setAlias".equals(event.getMessage())) {
            JPushInterface.setAlias(this, 1, event.getData());
        }
    }

    /** The photographed card, recognised by the OCR SDK, is shown for saving. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CARD_PHOTO && resultCode == RESULT_OK) {
            OcrRequestParams param = new OcrRequestParams();
            param.setImageFile(FileUtils.getSaveFile(getApplication()));
            OCR.getInstance(this).recognizeBusinessCard(param, new OnResultListener<OcrResponseResult>() {
                @Override
                public void onResult(OcrResponseResult result) {
                    startActivity(new Intent(MainActivity.this, ShowCardInfoActivity.class).putExtra("result", result.getJsonRes()));
                }

                @Override
                public void onError(OCRError error) {
                    ToastUtils.show("名片识别失败");
                }
            });
        }
    }

    @Override
    protected void initView(Context context) {
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        tabs.check(R.id.tab_home);
    }

    /**
     * A meeting link's room (roomId, meetingPsw put by the login) goes on to the meeting home, which enters it.
     * Once the home page is up, it checks whether this device is a bound terminal (its answer names the push alias).
     * The login screen stops push, as a logout does: the home resumes it.
     */
    @Override
    protected void initData(Context context) {
        JPushInterface.resumePush(getApplicationContext());
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roomId"))) {
            startActivity(new Intent(this, VideoConferencingMainActivity.class).putExtras(getIntent()));
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_content);
            if (page instanceof WebFragment && page.isAdded()) {
                ((WebFragment) page).checkPosNumber(this, ((WebFragment) page).forAndroidDeviceId());
            }
        });
    }

    /** RadioGroup.check() reports the new tab twice: its fragment is built once. */
    private void showTab(int tabId) {
        if (tabId == shownTab) {
            return;
        }
        shownTab = tabId;
        Fragment fragment = createTab(tabId);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
        }
    }

    /** The fragment of each tab. */
    private Fragment createTab(int tabId) {
        if (tabId == R.id.tab_home) {
            return new WebFragment();
        } else if (tabId == R.id.tab_message) {
            return new WorkMessageFragment();
        } else if (tabId == R.id.tab_phone) {
            return new CallTabsFragment();
        } else if (tabId == R.id.tab_mine) {
            return new Fragment4();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }
}
