/*
 * Shows a list of phone numbers and dials them one after another, recording each call and letting
 * the user log a visit or send an SMS after each call. Numbers come from one of three sources
 * chosen by the "from" extra: lists held by MyApplication (optionally saved as an import record),
 * a single JSON record, or a consult list fetched from the server. Dialing starts in
 * onClick/startCallAt; a "callPhoneNumber" EventBus event then opens DaoRuDialog2 for the entry at
 * position, and its buttons stop the session, or advance position and post handler message 1 to
 * dial the next number a second later. callList is the displayed and dialed list, fullCallList the
 * unfiltered copy that search filters from, and position indexes callList throughout. Each
 * recording is named number_timestamp_flag; saving swaps the flag from "false" to "true", and
 * files still holding "false" are deleted when a session ends.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.AutoCallAdapter;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.entity.DaoRuBean;
import com.xiaofeng.entity.DaoRuListBean;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.phoneContracts.AutoCallPhoneComparator;
import com.xiaofeng.phoneContracts.SortContact;
import com.xiaofeng.refreshlistview.xlistview.XListView;
import com.xiaofeng.tools.CallRecord;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.utils.ContactUtil;
import com.xiaofeng.utils.DateAndTimeUtil;
import com.xiaofeng.utils.FileUtils;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;
import com.xiaofeng.widget.DaoRuDialog2;

import app.base.BaseActivity;
import app.constant2.AppConstants;
import app.http.ApiClient;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.log.Logger2;
import app.log.PrefUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DaoRuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Paths are built as recordDir + fileName with nothing added between them, so this value has
     * to end with a path separator for the files to be found.
     */
    private static final String recordDir = AppConstants.recordDir;
    private TextView titleView;
    private RTextView batchSetButton, startCallButton;
    private XListView listView;
    /**
     * The adapter and position both use callList. fullCallList is the full set that
     * onSearchTextChanged restores and that filterContacts searches.
     */
    private List<AutoCallPhoneBean> callList, fullCallList;
    private List<SortContact> contactList;
    private AutoCallAdapter listAdapter;
    /**
     * Query extras for the server source. loadConsultList and refreshList reuse them, and
     * openCustomerDetail forwards them to the detail screen.
     */
    private String isIntentCustomer, companyId, returnVisit, startTime, endTime, fromSource, importTime;
    private String body;
    private CustomProgress progressDialog;
    private CommomDialog warningDialog;
    private DaoRuDialog2 callDialog;
    private EditText searchEdit;
    private ImageView clearButton;
    /**
     * Written only by locationListener after a fix with no error. Zero in either value means there
     * is no fix, and sendSMS then leaves the address placeholder empty.
     */
    private double latitude, longitude;
    /**
     * Message 1 dials the entry at position after giving the recorder a new file name. Messages 2
     * and 3 come from the rename thread in renameRecording to report success or failure and close
     * the progress dialog.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // position has already been advanced by sendSmsAndNext or skipToNextCall
                    // before this delayed message arrives. The call receiver is not restarted here
                    // because it keeps running from startCallAt until the session stops.
                    int positionNew = position;
                    AutoCallPhoneBean data = callList.get(positionNew);
                    String fileName = makeRecordFileName(position);
                    callRecord.changeRecordFileName(fileName);
                    ContactUtil.localcall(data.getNumber(), DaoRuActivity.this);
                    break;
                case 2:
                    runOnUiThread(() -> ToastUtils.show("操作成功"));
                    hideProgress();
                    break;
                case 3:
                    runOnUiThread(() -> ToastUtils.show("操作失败"));
                    hideProgress();
                    break;
            }
            return false;
        }
    });
    /**
     * Built in initView. Its output file name is changed before every call so that each call gets
     * its own recording.
     */
    private CallRecord callRecord;
    /**
     * Index into callList of the number being handled. Start, stop and finishCallAndReport reset
     * it to 0, and each handled call moves it on by one.
     */
    private int position = 0;
    /**
     * Links attached to the SMS. Each item holds its picked URL in cUrl and, after uploadNewsUrls
     * succeeds, the URL returned by the server in sUrl.
     */
    private ArrayList<CreateSmsMobanActivity.NewsItem> selectedNews = new ArrayList<>();
    /**
     * Set to "01" or "02" by the dialog check boxes, or "00" when the clicked box is unchecked. It
     * is empty until one is clicked, and addConsult sends it as isIntentCustomer.
     */
    private String smsType = "";
    /**
     * Cleared when the user declines the recording-permission dialog. It gates the recording
     * notice shown in initData.
     */
    private boolean showRecordPrompt = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dao_ru);
        Intent intent = getIntent();
        // The contact list is read from MyApplication only when "list" is true. Otherwise
        // contactList stays null and type 1 produces an empty list.
        boolean needRead = intent.getBooleanExtra("list", false);
        callList = new ArrayList<>();
        fullCallList = new ArrayList<>();
        // An empty value uses the local lists, "rec" uses the single record in the "body" extra,
        // and any other value loads from the server.
        fromSource = intent.getStringExtra("from");
        if (TextUtils.isEmpty(fromSource)) {
            if (needRead) {
                MyApplication instance = MyApplication.getInstance();
                contactList = instance.getContacts();
            }
            int type = getIntent().getIntExtra("type", 0);
            // Type 1 copies every contact, each marked chosen with the SMS and voice flags off.
            if (1 == type) {
                if (contactList != null && contactList.size() > 0) {
                    for (int i = 0; i < contactList.size(); i++) {
                        AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
                        SortContact contactBean = contactList.get(i);
                        autoCallPhoneBean.setName(contactBean.name);
                        autoCallPhoneBean.setNumber(contactBean.number);
                        autoCallPhoneBean.setSortLetters(contactBean.sortLetters);
                        // The sort fields are copied so that filterContacts can match on sortKey
                        // and sortToken.
                        autoCallPhoneBean.sortKey = contactBean.sortKey;
                        autoCallPhoneBean.sortToken = contactBean.sortToken;
                        autoCallPhoneBean.setDuanxin(false);
                        autoCallPhoneBean.setYuYin(false);
                        autoCallPhoneBean.setChose(true);
                        callList.add(autoCallPhoneBean);
                        fullCallList.add(autoCallPhoneBean);
                    }
                }
            } else {
                MyApplication instance = MyApplication.getInstance();
                List<AutoCallPhoneBean> autoCallPhones = instance.getAutoCallPhones();
                // Type 3 also saves the chosen numbers as an import record. For example, with five
                // phones of which three are chosen, three DaoRuBeans are saved and daoRuBeansNum
                // becomes 3.
                if (3 == type && null != autoCallPhones) {
                    DaoRuListBean mainBean = new DaoRuListBean();
                    // The parent is saved first because each child needs getId() for its
                    // import_id.
                    mainBean.save();
                    for (int i = 0; i < autoCallPhones.size(); i++) {
                        AutoCallPhoneBean callPhoneBean = autoCallPhones.get(i);
                        if (callPhoneBean.isChose()) {
                            DaoRuBean dao = new DaoRuBean();
                            dao.setPhoneNumber(callPhoneBean.getNumber());
                            dao.setName(callPhoneBean.getName());
                            dao.setNoCall(1);
                            dao.setAlreadyDialed(0);
                            dao.setNotDialed(0);
                            dao.setImport_id(mainBean.getId());
                            dao.save();
                            mainBean.getDaoRuBeans().add(dao);
                        }
                    }
                    // This timestamp is both the start and the end time. It is also the key that
                    // onPause and onDestroy use to find this record and update its end time.
                    importTime = DateAndTimeUtil.currentDateAndTime();
                    mainBean.setImportStartTime(importTime);
                    mainBean.setImportEndTime(importTime);
                    int daoRuNum = mainBean.getDaoRuBeans().size();
                    mainBean.setDaoRuBeansNum(daoRuNum);
                    mainBean.setFromName("周边粉丝");
                    mainBean.update(mainBean.getId());
                }
                // For every type other than 1, only the entries marked chosen in the MyApplication
                // list are shown.
                if (null != autoCallPhones) {
                    for (int i = 0; i < autoCallPhones.size(); i++) {
                        AutoCallPhoneBean autoCallPhoneBean = autoCallPhones.get(i);
                        if (autoCallPhoneBean.isChose()) {
                            callList.add(autoCallPhoneBean);
                            fullCallList.add(autoCallPhoneBean);
                        }
                    }
                }
            }
        } else if ("rec".equals(fromSource)) {
            // The same body string is forwarded unchanged to the detail screen by
            // openCustomerDetail.
            body = intent.getStringExtra("body");
            JSONObject jb = JSON.parseObject(body);
            String name = jb.getString("name");
            String tel = jb.getString("tel");
            String CRId = jb.getString("crId");
            String ppid = jb.getString("ppid");
            String date = jb.getString("date");
            String goodsname = jb.getString("goodsname");
            String isIntentCustomer = jb.getString("isIntentCustomer");

            AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
            autoCallPhoneBean.setName(name);
            autoCallPhoneBean.setNumber(tel);
            autoCallPhoneBean.setCrId(CRId);
            autoCallPhoneBean.setGoodsName(goodsname);
            autoCallPhoneBean.setDate(date);
            autoCallPhoneBean.setPpid(ppid);
            autoCallPhoneBean.setIsIntentCustomer(isIntentCustomer);
            autoCallPhoneBean.sortKey = StringUtils.getSortLetter(name);
            autoCallPhoneBean.setDuanxin(false);
            autoCallPhoneBean.setYuYin(false);
            autoCallPhoneBean.setChose(true);
            // Only callList receives this entry; fullCallList stays empty for this source.
            callList.add(autoCallPhoneBean);
        } else {
            isIntentCustomer = intent.getStringExtra("isIntentCustomer");
            companyId = intent.getStringExtra("companyId");
            returnVisit = intent.getStringExtra("returnVisit");
            startTime = intent.getStringExtra("start");
            endTime = intent.getStringExtra("end");
            // The request is asynchronous, so the lists are filled later in its response callback.
            loadConsultList(startTime, endTime, isIntentCustomer, returnVisit, companyId, "", "", "getData");
        }
        // Registration is needed for callPhoneNumber to receive events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        initLocation();
        init(this);
    }

    @Override
    protected void initView(Context context) {
        // The recorder uses MPEG_4 output and the VOICE_COMMUNICATION audio source. Its receiver
        // is started in startCallAt and stopped when a session ends.
        callRecord = new CallRecord.Builder(this)
                .setLogEnable(true)
                .setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                .setRecordDirName("ShuZiDiQiuRecord")
                .setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                .setShowSeed(true)
                .build();
        titleView = findViewById(R.id.title_header);
        batchSetButton = findViewById(R.id.title_right);
        batchSetButton.setText("批量设置");
        listView = findViewById(R.id.xlv_List);
        startCallButton = findViewById(R.id.rtv_start_call);
        searchEdit = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.ivClearText);
        startCallButton.setOnClickListener(this);
        // Templates are fetched up front so that smsMobanList is filled before the call dialog
        // needs it.
        loadSmsTemplates();
    }

    @Override
    protected void initData(Context context) {
        titleView.setText("导入电话");
        // The adapter is given callList itself, so the clear and add calls elsewhere followed by
        // notifyDataSetChanged update the view without a new adapter.
        listAdapter = new AutoCallAdapter(callList, context);
        listView.setAdapter(listAdapter);
        // Loading more is enabled but does nothing except close the footer; there is no paging.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }

            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The click position runs one ahead of callList, hence position - 1. The phone number,
            // not a crId, is what reaches openCustomerDetail and becomes its "parameter" extra.
            openCustomerDetail(callList.get(position - 1).getNumber());
        });
        //录音未授权
        if (showRecordPrompt && !PermissionCheck.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
            new CommomDialog(this, R.style.dialog, "您没有同意录音权限,录音功能不可用")
                    .setTitle("温馨提示").setPositiveButton("去设置").setNegativeButton("知道了")
                    .setListener((dialog, confirm) -> {
                        if (confirm) {
                            callOrRequestPermission("", "录音");
                        }
                    }).show();
        }
        // The batch settings screen is opened with the current list.
        batchSetButton.setOnClickListener(v -> openSmsSettings(context));
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Each edit refilters the list.
                onSearchTextChanged(s);
            }
        });
    }

    /**
     * Hands callList to MyApplication and opens the settings screen with request code 100. The
     * template body and name are passed only when set. Nothing opens when replaceAutoCallPhones
     * returns null or an empty list.
     */
    private void openSmsSettings(Context context) {
        MyApplication instance = MyApplication.getInstance();
        List<AutoCallPhoneBean> autoCallPhones = instance.replaceAutoCallPhones(callList);
        if (autoCallPhones != null && autoCallPhones.size() > 0) {
            Intent intent = new Intent(context, AutoCallPhoneSettingActivity.class);
            if (!TextUtils.isEmpty(smsMuban)) {
                intent.putExtra("smsMuban", smsMuban);
            }
            if (!TextUtils.isEmpty(smsMubanName)) {
                intent.putExtra("smsMubanName", smsMubanName);
            }
            startActivityForResult(intent.putExtra("list", true), 100);
        }
    }

    /**
     * A non-empty keyword replaces callList with the matches from fullCallList, and an empty one
     * restores the full set. Because position indexes callList, filtering changes which entry a
     * later dial refers to.
     */
    private void onSearchTextChanged(Editable s) {
        String keyword = s.toString();
        if ("".equals(keyword)) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (keyword.length() > 0) {
            if (callList != null && callList.size() > 0) {
                callList.clear();
            }
            List<AutoCallPhoneBean> filterDataList = filterContacts(keyword);
            callList.addAll(filterDataList);
        } else {
            if (callList.size() > 0) {
                callList.clear();
            }
            callList.addAll(fullCallList);
        }
        listAdapter.notifyDataSetChanged();
        // Scrolls back to the top so the first match is visible.
        listView.setSelection(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 256) {//接收返回的数据
            if (null != callList && callList.size() > 0) {
                // The list is cleared rather than replaced so that the adapter keeps the same
                // reference.
                callList.clear();

            } else {
                callList = new ArrayList<>();
            }

            // The list is refilled only when the result carries "list" = true; otherwise callList
            // stays empty.
            if (data != null && data.getBooleanExtra("list", false)) {
                MyApplication instance = MyApplication.getInstance();
                List<AutoCallPhoneBean> autoCallPhones = instance.getAutoCallPhones();
                smsMuban = data.getStringExtra("smsMuban");
                smsMubanName = data.getStringExtra("smsMubanName");
                if (null != autoCallPhones && autoCallPhones.size() > 0) {
                    for (int i = 0; i < autoCallPhones.size(); i++) {
                        AutoCallPhoneBean autoCallPhoneBean = autoCallPhones.get(i);
                        // Every returned entry gets the template chosen in settings.
                        autoCallPhoneBean.setSmsMuban(smsMuban);
                        autoCallPhoneBean.setSmsMubanName(smsMubanName);
                        callList.add(autoCallPhoneBean);
                    }
                    if (callList != null && listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else if (requestCode == 100 && resultCode == 100) {//接收返回的数据
            if (data != null) {
                // The list arrives as a Serializable extra and is cast back to List<DataBean>.
                List<DataBean> list = (List<DataBean>) data.getSerializableExtra("list");
                if (list != null && list.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        DataBean dataBean = list.get(i);
                        String url = dataBean.getUrl();
                        builder.append(url);
                        if (i != list.size() - 1) {
                            builder.append(",");
                        }
                        // Each picked item keeps its URL as cUrl. Its sUrl stays empty until
                        // uploadNewsUrls fills it, which is how uploadNewsUrls knows to upload it.
                        CreateSmsMobanActivity.NewsItem newsItem = new CreateSmsMobanActivity.NewsItem();
                        newsItem.setCUrl(url);
                        newsItem.setBean(dataBean);
                        selectedNews.add(newsItem);
                    }
                    uploadNewsUrls();
                }
            }
        } else if (requestCode == 273 && resultCode == 273) {
            if (callDialog != null && data != null) {
                // The returned URL is added to the open call dialog under a fixed label.
                callDialog.addNews("批发市场", data.getStringExtra("backUrl"));
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rtv_start_call) {
            boolean isStart = "开始\n拨打".equals(startCallButton.getText().toString());
            // Reset first so that a fresh start begins at the first entry.
            position = 0;
            if (isStart) {
                // "auto_number" is the last number whose dialog was opened, written in
                // callPhoneNumber. findCallPosition gives the index after it, or 0 if not found.
                // For example, a stored number at index 2 returns 3, so resuming begins with the
                // fourth entry.
                String number = PrefUtil.getString(this, "auto_number", "");
                int index = findCallPosition(number);
                // A result of 0 means there is nothing to resume. When the stored number is the
                // last entry, the result equals the list size and startCallAt reports that the
                // previous run finished.
                if (!TextUtils.isEmpty(number) && index != 0) {
                    new CommomDialog(this, R.style.dialog, "是否继续上次拨打?", (dialog, confirm) -> {
                        int callIndex = index;
                        if (confirm) {
                            Logger2.logError("i-->" + callIndex);
                        } else {
                            position = 0;
                            Logger2.logError("callNumber-->" + position);
                            callIndex = position;
                        }
                        // startCallAt does not set position. On resume, position was already set
                        // to the same index by findCallPosition; declining resets it to 0.
                        startCallAt(callIndex);
                    }).show();
                } else {
                    startCallAt(position);
                }
            } else {
                // Stopping deletes recordings not marked to keep, restores the start label and
                // stops the call receiver.
                deleteUnsavedRecordings();
                startCallButton.setText("开始\n拨打");
                callRecord.stopCallReceiver();
            }
        }
    }

    /**
     * Returns the 1-based index of the first entry whose number equals the argument, or 0. It also
     * sets position to that value as a side effect, which startCallAt relies on when resuming.
     */
    private int findCallPosition(String number) {
        if (callList != null && callList.size() > 0) {
            for (int i = 0; i < callList.size(); i++) {
                boolean isOK = callList.get(i).getNumber().equals(number);
                if (isOK) {
                    position = i + 1;
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * Builds number_yyyyMMddHHmmssSSS_yuYin and stores it on the entry. For example, number
     * "12345" with yuYin false gives "12345_<17-digit timestamp>_false", and the trailing flag is
     * what renameRecording and deleteUnsavedRecordings look for.
     */
    private String makeRecordFileName(int position) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String formatDate = formatter.format(date);
        if (callList != null && callList.size() > 0) {
            AutoCallPhoneBean autoCallPhoneBean = callList.get(position);
            String number = autoCallPhoneBean.getNumber();
            String yuYin = "" + autoCallPhoneBean.getYuYin();
            String fileName = number + "_" + formatDate + "_" + yuYin;
            autoCallPhoneBean.setLuyinFileName(fileName);
            callList.set(position, autoCallPhoneBean);
            return fileName;
        } else {
            // With an empty list the name is only the timestamp.
            return formatDate;
        }
    }

    /**
     * Dials callList[index]. An index past the end shows the "already finished" toast, and an
     * empty list shows the "no numbers" toast.
     */
    private void startCallAt(int index) {
        Logger2.logError("" + index);
        if (null != callList && callList.size() > 0) {
            if (index < callList.size()) {
                AutoCallPhoneBean data = callList.get(index);
                PermissionCheck.checkPermission(this, Manifest.permission.RECORD_AUDIO);
                // The file name is set before the receiver starts so that the first recording of
                // the session uses it.
                String fileName = makeRecordFileName(index);
                callRecord.changeRecordFileName(fileName);
                callRecord.startCallReceiver();
                // Without CALL_PHONE this requests the permission with code 19, and
                // onRequestPermissionsResult then dials the entry at position.
                callOrRequestPermission(data.getNumber(), "始终允许拨打电话");
            } else {
                ToastUtils.show("上次电话已打完");
            }
        } else {
            ToastUtils.show("暂无电话");
        }
    }

    /**
     * On a background thread, deletes every file in recordDir whose name contains "false", meaning
     * recordings that were never switched to kept by renameRecording.
     */
    private void deleteUnsavedRecordings() {
        Executors.defaultThreadFactory().newThread(() -> {
            List<String> allFileName = FileUtils.getFilesAllName(recordDir);
            if (null != allFileName && allFileName.size() > 0) {
                for (int i = 0; i < allFileName.size(); i++) {
                    String string = allFileName.get(i);
                    boolean b = string.contains("false");
                    if (b) {
                        boolean delete = new File(recordDir + string).delete();
                        Logger2.logError(string + ":" + delete);
                    }
                }
            }
        }).start();
    }

    /**
     * Shows progress, then on a background thread renames each file whose name contains the
     * entry's luyinFileName, swapping the opposite flag text for isSaveLuyin. For example, saving
     * turns "..._false..." into "..._true...", and unsaving reverses it. Each renamed file posts
     * message 2 or 3, and finding no match posts 3, so the progress dialog always closes.
     */
    private void renameRecording(AutoCallPhoneBean autoCallPhoneBean, int index, boolean isSaveLuyin) {
        if (progressDialog == null) {
            progressDialog = CustomProgress.show(this, "", false, false, null);
        } else {
            progressDialog.setMessage("");
        }
        if (progressDialog != null) {
            progressDialog.show();
        }

        Executors.defaultThreadFactory().newThread(() -> {
            String luyinFileName = autoCallPhoneBean.getLuyinFileName();
            List<String> allFileName = FileUtils.getFilesAllName(recordDir);
            boolean found = false;
            if (allFileName != null && allFileName.size() > 0) {
                for (int i = 0; i < allFileName.size(); i++) {
                    String oldFileName = allFileName.get(i);
                    boolean b = oldFileName.contains(luyinFileName);
                    if (b) {
                        found = true;
                        String oldCompletePath = recordDir + oldFileName;
                        // replace works on the whole path, so every occurrence of the flag text in
                        // the path is swapped.
                        String newCompletePath = oldCompletePath.replace("" + !isSaveLuyin, "" + isSaveLuyin);
                        String newLuyinFileName = luyinFileName.replace("" + !isSaveLuyin, "" + isSaveLuyin);
                        boolean c = FileUtils.renameFile(oldCompletePath, newCompletePath);
                        if (c) {
                            autoCallPhoneBean.setLuyinFileName(newLuyinFileName);
                            callList.set(index, autoCallPhoneBean);
                            Logger2.logError(oldCompletePath + "\n修改成功\n" + newCompletePath);
                            handler.sendEmptyMessage(2);
                        } else {
                            Logger2.logError(oldCompletePath + "\n修改失败\n" + newCompletePath);
                            handler.sendEmptyMessage(3);
                        }
                    }
                }
                if (!found) {
                    handler.sendEmptyMessage(3);
                }
            } else {
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    /**
     * For the server and "rec" sources, the visit is logged first. The dialog's crId argument ends
     * up as the visitContent field. Then the SMS is sent and the session moves on; for example,
     * with three entries and position 2, position becomes 3, which is not below 3, so the session
     * ends.
     */
    private void sendSmsAndNext(AutoCallPhoneBean autoCallPhoneBean, String number, String yuyin, String crId) {
        if (!TextUtils.isEmpty(fromSource)) {
            String crId1 = autoCallPhoneBean.getCrId();
            Logger2.logError(crId1);
            addConsult(crId1, "", crId, "", smsType, StaticUser.userId);
        }
        sendSMS(number, yuyin);
        position += 1;
        if (position < callList.size()) {
            // The one-second delay comes before handler message 1 dials the next entry.
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            deleteUnsavedRecordings();
            callRecord.stopCallReceiver();
            startCallButton.setText("开始\n拨打");
            ToastUtils.show("拨打完毕");
        }
    }

    /**
     * Same as sendSmsAndNext but without the SMS: the visit is logged, then the next entry is
     * dialed or the session ends after the last one.
     */
    private void skipToNextCall(AutoCallPhoneBean autoCallPhoneBean, String crId) {
        if (!TextUtils.isEmpty(fromSource)) {
            String crId1 = autoCallPhoneBean.getCrId();
            Logger2.logError(crId1);
            addConsult(crId1, "", crId, "", smsType, StaticUser.userId);
        }
        position += 1;
        if (position < callList.size()) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            deleteUnsavedRecordings();
            callRecord.stopCallReceiver();
            startCallButton.setText("开始\n拨打");
            ToastUtils.show("拨打完毕");
        }

    }

    /**
     * Ends the session at once and resets position to 0, so a plain restart begins from the first
     * entry. The visit is still logged for non-local sources.
     */
    private void finishCallAndReport(AutoCallPhoneBean autoCallPhoneBean, String crId) {
        position = 0;
        if (!TextUtils.isEmpty(fromSource)) {
            String crId1 = autoCallPhoneBean.getCrId();
            Logger2.logError(crId1);
            addConsult(crId1, "", crId, "", smsType, StaticUser.userId);
        }
        deleteUnsavedRecordings();
        startCallButton.setText("开始\n拨打");
        callRecord.stopCallReceiver();
    }

    /**
     * Reads the box state after the click. The last box clicked decides smsType, so ticking one
     * box and then the other leaves the second box's code.
     */
    private void setSmsTypeChecked(View view, int checkBoxId, String s) {
        CheckBox checkBox = view.findViewById(checkBoxId);
        if (checkBox.isChecked()) {
            smsType = s;
        } else {
            smsType = "00";
        }
        Logger2.logError(smsType);
    }

    /**
     * The rename runs only when the entry already has a recording name, which makeRecordFileName
     * assigns. The current position is used as its index.
     */
    private void saveRecording(AutoCallPhoneBean autoCallPhoneBean, View view) {
        CheckBox checkBox = view.findViewById(R.id.cb_save_luyin);
        boolean checked = checkBox.isChecked();
        if (!TextUtils.isEmpty(autoCallPhoneBean.getLuyinFileName())) {
            renameRecording(autoCallPhoneBean, position, checked);
        }
        Logger2.logError("luyin->" + checked);
    }

    /**
     * Only the server and "rec" sources have a detail screen. Every query extra is forwarded so
     * that the screen can rebuild the same context.
     */
    private void openCustomerDetail(String crId) {
        if (!TextUtils.isEmpty(fromSource)) {
            Intent intent = new Intent(DaoRuActivity.this, ShowCompanyCustomerItemActivity.class);
            intent.putExtra("isIntentCustomer", isIntentCustomer);
            intent.putExtra("companyId", companyId);
            intent.putExtra("returnVisit", returnVisit);
            intent.putExtra("start", startTime);
            intent.putExtra("end", endTime);
            intent.putExtra("parameter", crId);
            intent.putExtra("body", body);
            intent.putExtra("from", fromSource);
            startActivity(intent);
        }
    }

    /**
     * Posts to the UI thread, so the rename thread can call it through the handler.
     */
    private void hideProgress() {
        runOnUiThread(() -> {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Local and "rec" lists have nothing to reload, so the refresh header simply stops. The server
     * source clears both lists and refetches with "shuaxin", which skips the loading dialog.
     */
    private void refreshList() {
        if (TextUtils.isEmpty(fromSource) || "rec".equals(fromSource)) {
            listView.stopRefresh();
        } else {
            //拿取网络数据
            if (callList != null && callList.size() > 0) {
                callList.clear();
            }
            if (fullCallList != null && fullCallList.size() > 0) {
                fullCallList.clear();
            }
            loadConsultList(startTime, endTime, isIntentCustomer, returnVisit, companyId, "", "", "shuaxin");
        }
    }

    public void backClose(View view) {
        finish();
    }

    /**
     * Requests one high-accuracy fix with address and without cache. onStop stops the client and
     * onDestroy releases it.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 设置定位参数
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        locationOption.setLocationCacheEnable(false);
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    private void showToast(String text) {
        ToastUtils.show(text);
    }

    /**
     * 高德地图定位监听
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                int errorCode = location.getErrorCode();
                if (0 == errorCode) {
                    double longitude = location.getLongitude();// 经度
                    double latitude = location.getLatitude();// 纬度
                    DaoRuActivity.this.latitude = latitude;
                    DaoRuActivity.this.longitude = longitude;
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                }

            }
        }
    };

    /**
     * 拨打电话, 没有权限时申请权限
     *
     * @param msg          拨打的电话号码
     * @param nopermission 为"录音"时申请录音权限, 否则为提示文字
     */
    public void callOrRequestPermission(String msg, String nopermission) {
        if ("录音".equals(nopermission)) {
            boolean b = PermissionCheck.checkPermission(this, Manifest.permission.RECORD_AUDIO);
            if (!b) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 14);
            }
        } else {
            boolean check = PermissionCheck.checkPermission(this, Manifest.permission.CALL_PHONE);
            if (check) {
                ContactUtil.localcall(msg, this);
                // After dialing, the ContactUtil warning dialog with the nopermission text appears
                // whenever shouldShowRequestPermissionRationale returns false. That dialog is kept
                // in warningDialog so that onPause and onDestroy can dismiss it.
                boolean permissionOpen = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
                if (!permissionOpen) {
                    warningDialog = ContactUtil.showWaringDialog(DaoRuActivity.this, nopermission);
                    warningDialog.show();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 19);
            }
        }

    }

    public AMapLocationClientOption locationOption = null;
    public AMapLocationClient locationClient = null;

    /**
     * Maps the arguments to request fields: CRId to crId, listen to islisten, crId to
     * visitContent, str to clientType, s to isIntentCustomer and uId to visitStaffID. The callers
     * pass the dialog text as crId and smsType as s. The response is only logged, and errors are
     * ignored.
     */
    public void addConsult(String CRId, String listen, String crId, String str, String s, String uId) {
        Logger2.logError(CRId);
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("crId", CRId);
        stringHashMap.put("islisten", listen);
        stringHashMap.put("visitContent", crId);
        stringHashMap.put("clientType", str);
        stringHashMap.put("isIntentCustomer", s);
        stringHashMap.put("visitStaffID", uId);

        VolleyRequestHelper.get("http://www.app-server.example/ea/android/sajax_ea_addConsult.jspa",
                stringHashMap,
                new VolleyRequestHelper.ResponseListener() {
                    @Override
                    public <T> void onResponse(T t, int flag) {
                        String data = t.toString();
                        Logger2.logError(data);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int flag) {

                    }
                }, 0);
    }

    /**
     * 拿取服务器数据
     *
     * @param from 为 "shuaxin" 时表示下拉刷新, 不显示加载框
     */
    public void loadConsultList(String start, String end, String isIntentCustomer, String returnVisit,
                                String parameter, String companyId, String companyStaff, String from) {
        if (!"shuaxin".equals(from)) {
            if (progressDialog == null) {
                progressDialog = CustomProgress.show(this, "正在加载数据...", false, false, null);
            } else {
                progressDialog.setMessage("正在加载数据...");
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        // Rows are collected in a local list and appended to callList only after every row is
        // parsed.
        List<AutoCallPhoneBean> list = new ArrayList<>();
        HashMap<String, String> stringHashMap = new HashMap<>(7);
        stringHashMap.put("start", start);
        stringHashMap.put("end", end);
        stringHashMap.put("isIntentCustomer", isIntentCustomer);
        stringHashMap.put("returnVisit", returnVisit);
        stringHashMap.put("companyId", parameter);
        stringHashMap.put("staffId", companyId);
        stringHashMap.put("parameter", companyStaff);

        VolleyRequestHelper.get("http://www.app-server.example/ea/android/sajax_ea_getConsultList.jspa",
                stringHashMap,
                new VolleyRequestHelper.ResponseListener() {
                    @Override
                    public <T> void onResponse(T t, int flag) {
                        // Only a refresh has the header and footer to close; a first load used the
                        // progress dialog instead.
                        if ("shuaxin".equals(from)) {
                            listView.stopRefresh();
                            listView.stopLoadMore();
                        }
                        String data = t.toString();
                        Logger2.logError(data);
                        JSONObject jsonObject = JSON.parseObject(data);
                        JSONArray consultList = jsonObject.getJSONArray("consultList");
                        for (int i = 0; i < consultList.size(); i++) {
                            JSONObject consult = consultList.getJSONObject(i);
                            String name = consult.getString("name");
                            String tel = consult.getString("tel");
                            String CRId = consult.getString("crId");
                            String ppid = consult.getString("ppid");
                            String date = consult.getString("date");
                            String goodsName = consult.getString("goodsname");
                            String isIntentCustomer = consult.getString("isIntentCustomer");

                            AutoCallPhoneBean autoCallPhoneBean = new AutoCallPhoneBean();
                            autoCallPhoneBean.setName(name);
                            autoCallPhoneBean.setNumber(tel);
                            autoCallPhoneBean.setCrId(CRId);
                            autoCallPhoneBean.setGoodsName(goodsName);
                            autoCallPhoneBean.setDate(date);
                            autoCallPhoneBean.setPpid(ppid);
                            autoCallPhoneBean.setIsIntentCustomer(isIntentCustomer);
                            autoCallPhoneBean.sortKey = StringUtils.getSortLetter(name);
                            autoCallPhoneBean.setDuanxin(false);
                            autoCallPhoneBean.setYuYin(false);
                            autoCallPhoneBean.setChose(true);
                            list.add(autoCallPhoneBean);
                        }

                        AutoCallPhoneComparator comparator = new AutoCallPhoneComparator();
                        // Duplicates are removed before the rows are appended, and the whole of
                        // callList is then sorted with AutoCallPhoneComparator.
                        List<AutoCallPhoneBean> users = CommonUtil.removeDuplicteUsers(list);
                        callList.addAll(users);
                        Collections.sort(callList, comparator);
                        // fullCallList receives everything in callList after sorting. Since
                        // refreshList clears both lists first, the two end up with the same
                        // entries.
                        fullCallList.addAll(callList);
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                        }
                        hideProgress();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, int flag) {
                        hideProgress();
                    }
                }, 0);
    }

    /**
     * 过滤筛选结果
     *
     * @param filterStr 过滤字符串
     */
    public List<AutoCallPhoneBean> filterContacts(String filterStr) {
        List<AutoCallPhoneBean> filterDataList = new ArrayList<>();
        if (filterStr.matches("^([0-9]|[/+]).*")) {
            String numberStr = filterStr.replaceAll("-|\\s", "");
            for (AutoCallPhoneBean sortModel : fullCallList) {
                if (sortModel.getNumber() != null && sortModel.getName() != null) {
                    if (sortModel.getNumber().contains(numberStr) || sortModel.getName().contains(filterStr)) {
                        if (!filterDataList.contains(sortModel)) {
                            filterDataList.add(sortModel);
                        }
                    }
                }
            }

        } else {
            for (AutoCallPhoneBean sortModel : fullCallList) {
                if (sortModel.getNumber() != null && sortModel.getName() != null) {
                    if (sortModel.getName().toLowerCase(Locale.CHINESE).contains(filterStr.toLowerCase(Locale.CHINESE)) || sortModel.sortKey.toLowerCase(Locale.CHINESE)
                            .replace(" ", "").contains(filterStr.toLowerCase(Locale.CHINESE)) || sortModel.sortToken.simpleSpell.toLowerCase(Locale.CHINESE)
                            .contains(filterStr.toLowerCase(Locale.CHINESE)) || sortModel.sortToken.wholeSpell.toLowerCase(Locale.CHINESE)
                            .contains(filterStr.toLowerCase(Locale.CHINESE))) {
                        // The contains check keeps the same entry from being added twice if it
                        // appears more than once in fullCallList.
                        if (!filterDataList.contains(sortModel)) {
                            filterDataList.add(sortModel);
                        }
                    }
                }
            }

        }
        return filterDataList;
    }

    /**
     * Events are delivered on the main thread. "callPhoneNumber" opens the dialog for the entry at
     * position, and "PhoneCancel" removes the entry at the index carried in the event data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhoneNumber(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if ("callPhoneNumber".equals(message)) {
            AutoCallPhoneBean data = callList.get(position);
            if (data != null) {
                String number = data.getNumber();
                // The number is saved so that onClick can offer to resume after it.
                PrefUtil.putString("auto_number", number);
                boolean isMobile = MobileCheckUtil.isMobile(number);
                Logger2.logError("" + isMobile);
                // The listener dispatches on the clicked view id. Its yuyin and crId arguments are
                // the SMS text and the dialog text passed on to sendSMS and addConsult.
                callDialog = new DaoRuDialog2(this, isMobile, data, smsMobanList, (dialog, view, yuyin, crId) -> {
                    int id = view.getId();
                    if (id == R.id.iv_close) {
                        finishCallAndReport(data, crId);
                    } else if (id == R.id.ll_chose_wangzhi) {//添加网址
                        // Items whose sUrl no longer appears in the message text are dropped
                        // first, then five is the limit. For example, with five items and one link
                        // deleted from the text, four remain and the picker opens.
                        String etMessage = callDialog.getETMessage();
                        ArrayList<CreateSmsMobanActivity.NewsItem> selectNewsItems = new ArrayList<>();
                        for (int i = 0; i < selectedNews.size(); i++) {
                            CreateSmsMobanActivity.NewsItem newsItem = selectedNews.get(i);
                            String sUrl = newsItem.getSUrl();
                            if (!etMessage.contains(sUrl)) {
                                selectNewsItems.add(newsItem);
                            }
                        }
                        selectedNews.removeAll(selectNewsItems);
                        int newsSize = selectedNews.size();
                        if (newsSize >= 5) {
                            showToast("最多添加五个网址");
                            return;
                        }
                        // The picker is given the current count and items; its result returns as
                        // (100, 100) and is handled in onActivityResult.
                        Intent intent = new Intent(this, MyNewsListActivity.class).putExtra("length", newsSize)
                                .putExtra("news", selectedNews);
                        startActivityForResult(intent, 100);
                    } else if (id == R.id.rtv_save1) {//跳过
                        // Skip moves to the next number without sending an SMS.
                        dialog.dismiss();
                        skipToNextCall(data, crId);
                    } else if (id == R.id.rtv_save2) {
                        // Sends the SMS and ends the session.
                        dialog.dismiss();
                        sendSMS(number, yuyin);
                        finishCallAndReport(data, crId);
                    } else if (id == R.id.rtv_save3) {
                        // Sends the SMS and continues with the next number.
                        dialog.dismiss();
                        sendSmsAndNext(data, number, yuyin, crId);
                    } else if (id == R.id.ll_yixiang_kehu) {//意向
                        // Intent customer sets code "01"; unticking sets "00".
                        setSmsTypeChecked(view, R.id.cb_yixiang_kehu, "01");
                    } else if (id == R.id.ll_chengjiao_kehu) {//成交
                        // Deal customer sets code "02"; unticking sets "00".
                        setSmsTypeChecked(view, R.id.cb_chengjiao_kehu, "02");
                    } else if (id == R.id.ll_save_luyin) {//录音
                        // The recording is kept or unkept according to the box.
                        saveRecording(data, view);
                    } else if (id == R.id.add_pifa) {
                        Intent intent = new Intent(this, MyNewsListActivity.class).putExtra("flag", 2);
                        startActivityForResult(intent, 100);
                    }
                });
                // The dialog cannot be dismissed by back or an outside tap, so the session only
                // moves through its buttons.
                callDialog.setCancelable(false);
                callDialog.show();
            } else {
                ToastUtils.show("获取电话信息失败");
            }
        } else if ("PhoneCancel".equals(message)) {
            String data = messageEvent.getData();
            if (!TextUtils.isEmpty(data)) {
                // Removing an entry shifts the indices after it; position is not changed here.
                int i = Integer.parseInt(data);
                callList.remove(i);
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * smsMuban holds the template chosen in settings until sendSMS overwrites it with the last
     * expanded body. openSmsSettings forwards whichever is current.
     */
    String smsMuban, smsMubanName;
    /**
     * Each template map has qmsID, name, message, surl and num, where num is the cost text shown
     * in the dialog.
     */
    private List<Map<String, String>> smsMobanList = new ArrayList<>();

    /**
     * The list is cleared first so that a repeat call does not duplicate entries. The staff id is
     * posted and each returned template is URL-decoded.
     */
    private void loadSmsTemplates() {
        if (smsMobanList != null) {
            smsMobanList.clear();
        }
        Map<String, String> map = new HashMap<>(1);
        map.put("staffID", StaticUser.userId);
        ApiClient.getInstance().postRequest("http://www.app-server.example/ea/mes/mes_ea_getdxTemp.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String failMsg) {
                showToast("查询模板错误");
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray templist = jsonObject.getJSONArray("templist");
                if (templist != null && templist.size() > 0) {
                    for (int i = 0; i < templist.size(); i++) {
                        JSONObject object = templist.getJSONObject(i);
                        Map<String, String> template = new HashMap<>(4);
                        template.put("qmsID", object.getString("qmsID"));
                        template.put("name", object.getString("titleName"));
                        String message = StringUtils.toURLDecode(object.getString("content"));
                        template.put("message", message);
                        template.put("surl", object.getString("surl"));
                        // The cost counts 60-character parts at 8 points each. For example, 130
                        // characters gives 130 / 60 = 2 plus 1 for the remainder of 10, so 3 parts
                        // and 24 points. An empty message gives 0.
                        int i1 = message.length() % 60 != 0 ? 1 : 0;
                        template.put("num", "发送约需" + (((message.length() / 60) + i1) * 8) + "积分/人/条");
                        smsMobanList.add(template);
                    }
                }
            }
        });
    }

    /**
     * Uploads only the items without an sUrl, URL-encoded and joined by commas. The server's
     * comma-separated result is paired by position with what was sent: the i-th returned URL is
     * given to items whose cUrl equals the i-th sent URL once decoded.
     */
    private void uploadNewsUrls() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectedNews.size(); i++) {
            CreateSmsMobanActivity.NewsItem newsItem = selectedNews.get(i);
            String sUrl = newsItem.getSUrl();
            if (TextUtils.isEmpty(sUrl)) {
                builder.append(StringUtils.toURLEncoder(newsItem.getBean().getUrl()));
                if (i != selectedNews.size() - 1) {
                    builder.append(",");
                }
            }
        }

        Map<String, String> map = new HashMap<>(2);
        map.put("curl", builder.toString());
        map.put("staffID", StaticUser.userId);
        ApiClient.getInstance().postRequest("http://www.app-server.example/ea/mes/mes_ea_addUrl.jspa", map, new ApiClient.ResultCallback<String>() {
            @Override
            public void onFail(String failMsg) {
            }

            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = JSON.parseObject(result);
                    String resultURL = object.getString("result");
                    Logger2.logError(resultURL);
                    String[] split1 = resultURL.split(",");
                    String[] split = builder.toString().split(",");
                    Logger2.logError(Arrays.toString(split1));
                    for (int i = 0; i < split1.length; i++) {
                        String sUrl = split1[i];
                        for (int j = 0; j < selectedNews.size(); j++) {
                            CreateSmsMobanActivity.NewsItem news = selectedNews.get(j);
                            String cUrl = news.getCUrl();
                            Logger2.logError(cUrl, StringUtils.toURLDecode(split[i]));
                            if (!TextUtils.isEmpty(cUrl) && cUrl.equals(StringUtils.toURLDecode(split[i]))) {
                                news.setSUrl(sUrl);
                            }
                        }
                    }

                    Logger2.logError(selectedNews.size() + "");
                    // Items with a bean whose sUrl appears in the server result are then added to
                    // the open dialog as titled links.
                    for (int i = 0; i < selectedNews.size(); i++) {
                        CreateSmsMobanActivity.NewsItem newsItem = selectedNews.get(i);
                        DataBean bean = newsItem.getBean();
                        if (bean != null) {
                            Logger2.logError(resultURL, newsItem.getSUrl());
                            if (!TextUtils.isEmpty(resultURL) && resultURL.contains(newsItem.getSUrl()) && callDialog != null) {
                                callDialog.addNews(bean.getNewtitle(), newsItem.getSUrl());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            locationClient.onDestroy();
            if (callRecord != null) {
                callRecord.stopCallReceiver();
            }
            if (smsReceiversRegistered) {
                unregisterReceiver(sendReceiver);
                unregisterReceiver(deliveredReceiver);
            }
            EventBus.getDefault().unregister(this);
            if (warningDialog != null) {
                if (warningDialog.isShowing()) {
                    warningDialog.dismiss();
                }
                warningDialog = null;
            }
            if (callDialog != null) {
                if (callDialog.isShowing()) {
                    callDialog.dismiss();
                }
                callDialog = null;
            }
            Intent intent = getIntent();
            int type = intent.getIntExtra("type", 0);
            if (type == 3) {
                // A new bean with only the end time set is applied by updateAll to rows whose
                // importStartTime equals importTime, which is the record made in onCreate. i is
                // the number of rows changed.
                DaoRuListBean mainBean = new DaoRuListBean();
                mainBean.setImportEndTime(DateAndTimeUtil.currentDateAndTime());
                int i = mainBean.updateAll("importStartTime=?", importTime);
                Logger2.logError("change->" + i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        if (type == 3) {
            DaoRuListBean mainBean = new DaoRuListBean();
            mainBean.setImportEndTime(DateAndTimeUtil.currentDateAndTime());
            int i = mainBean.updateAll("importStartTime=?", importTime);
            Logger2.logError("change->" + i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Call permission result. When granted, the entry at position is dialed.
            case 19:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int index = position;
                    AutoCallPhoneBean data = callList.get(index);
                    //允许
                    callOrRequestPermission(data.getNumber(), "始终允许拨打电话");

                } else {
                    // No rationale while the permission is still missing is treated as "don't ask
                    // again". The dialog then offers system settings or saves "AutoCallCallPhone"
                    // = true.
                    boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE);
                    if (!b) {
                        boolean permission = PermissionCheck.checkPermission(this, Manifest.permission.CALL_PHONE);
                        if (!permission) {
                            //权限被点了不再提示要求
                            new CommomDialog(DaoRuActivity.this)
                                    .setTitle("温馨提示")
                                    .setPositiveButton("去设置").setNegativeButton("不再提示")
                                    .setMessage("由于拨打电话权限已被拒绝,自动拨号将无法正常使用,如不需要此功能,请点击不再提示")
                                    .setListener((dialog, confirm) -> {
                                        if (confirm) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        } else {
                                            boolean b1 = PrefUtil.putBoolean(DaoRuActivity.this, "AutoCallCallPhone", true);
                                            String text = b1 ? "已设置为拨打电话功能不再使用" : "设置失败";
                                            ToastUtils.show(text);
                                        }
                                    }).show();
                        }
                    } else {
                        // When a rationale applies, the reason is explained and confirming asks
                        // again with the same code.
                        new CommomDialog(DaoRuActivity.this, R.style.dialog,
                                "此权限是用来使用自动拨号功能,如果关闭此权限将不能使用自动拨号")
                                .setTitle("温馨提示")
                                .setPositiveButton("我要使用")
                                .setNegativeButton("我不需要")
                                .setListener((dialog, confirm) -> {
                                    if (confirm) {
                                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 19);
                                    }
                                }).show();
                    }
                }
                break;
            // Recording permission result. Granting needs no action because recording starts with
            // the next session.
            case 14:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    boolean b = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                    if (!b) {
                        boolean a = PermissionCheck.checkPermission(this, Manifest.permission.RECORD_AUDIO);
                        if (!a) {
                            new CommomDialog(DaoRuActivity.this)
                                    .setTitle("温馨提示")
                                    .setPositiveButton("去设置").setNegativeButton("不再提示")
                                    .setMessage("由于录音权限已被拒绝,录音功能将无法正常使用,如不需要此功能,请点击不再提示")
                                    .setListener((dialog, confirm) -> {
                                        if (confirm) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        } else {
                                            // Declining only clears showRecordPrompt; nothing is
                                            // saved, so it lasts for this screen only.
                                            showRecordPrompt = false;
                                            ToastUtils.show("录音功能本次不再提示");
                                        }
                                    }).show();
                        }
                    } else {
                        new CommomDialog(DaoRuActivity.this, R.style.dialog,
                                "此权限是用来使用通话自动录音功能,如果关闭此权限将不能享受录音功能")
                                .setTitle("温馨提示")
                                .setPositiveButton("尝试一下")
                                .setNegativeButton("我不需要")
                                .setListener((dialog, confirm) -> {
                                    if (confirm) {
                                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 14);
                                    }
                                }).show();
                    }

                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with startLocation in initLocation; the fix is requested only once anyway.
        locationClient.stopLocation();
    }

    /**
     * Resets smsMuban and expands placeholders. #账号# becomes StaticUser.userPhone, #地址# becomes a
     * map marker link with longitude then latitude (empty without a fix), and #姓名# becomes
     * StaticUser.userName. Each step works on the result of the previous one. For example, a body
     * with #姓名# and #地址# and no fix ends with the name filled in and the address removed.
     */
    public void sendSMS(String smsReceiverN, String smsBodyStr) {
        PendingIntent mPI, mPI2;
        Logger2.logError(smsBodyStr);
        smsMuban = "";
        if (!TextUtils.isEmpty(smsBodyStr)) {
            if (smsBodyStr.contains("#账号#") || smsBodyStr.contains("#地址#") || smsBodyStr.contains("#姓名#")) {
                if (smsBodyStr.contains("#账号#")) {
                    smsMuban = TextUtils.isEmpty(smsMuban) ? smsBodyStr.replace("#账号#", StaticUser.userPhone) : smsMuban.replace("#账号#", StaticUser.userPhone);
                }
                if (smsBodyStr.contains("#地址#")) {
                    String url = "";
                    if (latitude != 0 && longitude != 0) {
                        url = "https://uri.amap.com/marker?position=" + longitude + "," + latitude;
                    }
                    smsMuban = TextUtils.isEmpty(smsMuban) ? smsBodyStr.replace("#地址#", url) : smsMuban.replace("#地址#", url);
                }
                if (smsBodyStr.contains("#姓名#")) {
                    smsMuban = TextUtils.isEmpty(smsMuban) ? smsBodyStr : smsMuban;
                    smsMuban = smsMuban.replace("#姓名#", StaticUser.userName);
                }
            } else {
                smsMuban = smsBodyStr;
            }

            SmsManager manager = SmsManager.getDefault();
            Intent iMt = new Intent("com.xiaofeng.androidframework.send");
            Intent iMr = new Intent("com.xiaofeng.androidframework.delivered");
            // Every part of the message reuses these two PendingIntents, so sendReceiver handles
            // each sent-status broadcast the same way.
            mPI = PendingIntent.getBroadcast(DaoRuActivity.this, 0, iMt, 0);
            mPI2 = PendingIntent.getBroadcast(DaoRuActivity.this, 0, iMr, 0);
            // The receivers are registered once, on the first SMS, and the flag tells onDestroy
            // whether to unregister them.
            if (!smsReceiversRegistered) {
                registerReceiver(sendReceiver, new IntentFilter("com.xiaofeng.androidframework.send"));
                registerReceiver(deliveredReceiver, new IntentFilter("com.xiaofeng.androidframework.delivered"));
                smsReceiversRegistered = true;
            }

            // The body is split into parts that fit in single messages and sent as one multipart
            // message through the default SMS center.
            ArrayList<String> divide = manager.divideMessage(smsMuban);
            ArrayList<PendingIntent> sentPendingIntents = new ArrayList<PendingIntent>();
            ArrayList<PendingIntent> deliverPendingIntents = new ArrayList<PendingIntent>();
            for (int j = 0; j < divide.size(); j++) {
                sentPendingIntents.add(mPI);
                deliverPendingIntents.add(mPI2);
            }
            manager.sendMultipartTextMessage(smsReceiverN, null, divide, sentPendingIntents, deliverPendingIntents);

        } else {
            ToastUtils.show("短信内容为空");
        }
    }

    /**
     * Set by sendSMS after both receivers are registered.
     */
    private boolean smsReceiversRegistered;
    /**
     * Shows a success toast for RESULT_OK and a failure toast for the generic, radio-off and
     * null-PDU errors. Any other result code shows nothing.
     */
    BroadcastReceiver sendReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if (b != null) {
                b.keySet();
            }
            int result = getResultCode();
            switch (result) {
                case Activity.RESULT_OK:
                    showToast("发送成功！");
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    showToast("发送失败！");
                    break;
            }
        }
    };
    /**
     * Delivery reports are received but not acted on.
     */
    BroadcastReceiver deliveredReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };
}
