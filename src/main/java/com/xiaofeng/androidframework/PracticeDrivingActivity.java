/*
 * Runs a student's practice session against a BLE training terminal. On start it checks the
 * Bluetooth adapter and asks for Bluetooth to be enabled or for coarse location permission. It
 * then starts BLEService with a device name taken from the "result" extra and registers a
 * non-exported receiver for the service's broadcasts. Commands go out as broadcasts with a "send"
 * extra, and replies come back as "mTxtRead" JSON and "mTxtStatus" strings. The first data reply
 * triggers a Volley student fetch, whose response uploads the student to the terminal and enables
 * the start/stop button. Boolean fields shared by the receiver, timer and network callbacks decide
 * when exitPractice tears everything down.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.GroupedListAdapter;
import com.xiaofeng.entity.ChildItem;
import com.xiaofeng.entity.CountTime;
import com.xiaofeng.entity.IsConnected;
import com.xiaofeng.service.BLEService;
import com.xiaofeng.utils.DateAndTimeUtil;
import com.xiaofeng.utils.ImageUtilCgq;
import com.xiaofeng.utils.JSONObjectUtil;

import com.android.volley.VolleyError;
import app.json.JsonParser;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实训系统--学员学习页面
 */
public class PracticeDrivingActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener{
    private TextView studyTimeText, titleText, timeText, mileageText, stateText;
    private ImageView stateImage, clockBackImage,clockHandImage,bannerImage;
    private Button beginButton;
    /**
     * Last JSON parsed by the receiver; onResponse reads it to compare students, and the fetch is
     * only started after it has been assigned.
     */
    private JSONObject readJson;
    private DrivingStatusReceiver receiver;
    /** 启动服务的意图*/
    private Intent serviceIntent;
    /**最近一次上传到终端的学员id*/
    private String lastStudentId = "";
    /**
     * Starts empty and is replaced by the fetched student record in onResponse; showStudentInfo
     * reads from it.
     */
    private CountTime countTime;
    /**
     * Set once the first matching status arrives; after that, any other non-null status makes the
     * page exit.
     */
    private boolean hasStatus = false;
    /**
     * Makes button enabling happen once, whichever receiver branch reaches it first.
     */
    private boolean startEnabled = false;
    /**
     * Read by the 30-second timer: if still false when it ends, the page exits.
     */
    private boolean dataReceived = false;
    /**
     * Limits the student fetch to one request per activity instance.
     */
    private boolean firstFetch = true;
    /**
     * Separates a working flag of "0" during learning, which exits, from an idle "0", which only
     * hides the clock.
     */
    private boolean isLearning = false;
    private String uploadJson;
    private CountDownTimer countDownTimer;
    /**
     * Guard that lets the body of exitPractice run at most once, since the receiver, network
     * callbacks, timer and onDestroy can all call it.
     */
    private boolean active = true;
    private ExpandableListView infoListView;

    @Override
    protected void initData(final Context context) {
        // Starts in a disconnected, idle state: clock hidden and button disabled until the
        // terminal responds.
        countTime = new CountTime();
        updateConnectionState(0);
        setClockViewsHidden(true);
        beginButton.setBackgroundResource(R.mipmap.stop);
        beginButton.setEnabled(false);
        serviceIntent = new Intent(this, BLEService.class);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth; returning here also skips installing
        // the button listener.
        if(mBluetoothAdapter == null){
            ToastUtils.show("");
            finish();
            return;
        }
        studyTimeText.setText(getIntent().getStringExtra(""));
        studyTimeText.setText("今日已学时间");
        timeText.setText("");
        mileageText.setText("今日已练里程");
        // Request code 2 is handled in onActivityResult, which repeats the connection branching
        // below.
        if (!mBluetoothAdapter.isEnabled()) {
            // 使能BLE
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent,2);//启动Activity,并通过onActivityResult()监听状态
        } else {
            // When a connection is already flagged, only the receiver is registered and the
            // service is not started again.
            if (IsConnected.getCurrent().hasConnected) {
                Log.e("--DEVtag--", "");
                receiver = new DrivingStatusReceiver();
                registerStatusReceiver();
            } else {
                // Request code 1 comes back through onRequestPermissionsResult, which calls
                // connectDevice only on a grant.
                if (ContextCompat.checkSelfPermission(PracticeDrivingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PracticeDrivingActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            1);
                } else {
                    connectDevice();
                }
            }
        }
        //开始、停止按钮-点击事件
        beginButton.setOnClickListener(v -> {
            //发送停止学习消息
            try {
                // The stop command only hides the button; learning state changes when the terminal
                // reports it through the receiver.
                JSONObject sendJson = new JSONObject();
                sendJson.put("", "");
                sendJson.put("", getIntent().getStringExtra(""));
                sendJson.put("", "0");
                Log.e("--DEVtag--", "发送停止学习指令");
                sendBleCommand(sendJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            beginButton.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    protected void initView(final Context context) {

        // initData uses these views, so they must be bound before it runs.
        beginButton = (Button) findViewById(R.id.begin);
        stateText = (TextView) findViewById(R.id.state);
        titleText = (TextView) findViewById(R.id.title);
        studyTimeText = (TextView) findViewById(R.id.title1);
        timeText = (TextView) findViewById(R.id.timeTV);
        mileageText = (TextView) findViewById(R.id.lc);
        bannerImage = (ImageView) findViewById(R.id.banner);
        stateImage = (ImageView) findViewById(R.id.state_img);
        clockBackImage = (ImageView) findViewById(R.id.clock_bk);
        clockHandImage = (ImageView) findViewById(R.id.clock_zz);
        infoListView = (ExpandableListView) findViewById(R.id.info_listview);
    }

    /**
     * 设置计时器指针、表盘、时间显示、里程显示的可见性
     * @param isHide 是否隐藏
     */
    private void setClockViewsHidden(boolean isHide){
        int id = View.VISIBLE;
        // INVISIBLE keeps the views' layout space, so the screen does not shift when the clock
        // appears.
        if(isHide){ id = View.INVISIBLE; }
        clockBackImage.setVisibility(id);
        clockHandImage.setVisibility(id);
        timeText.setVisibility(id);
        mileageText.setVisibility(id);
    }

    /**
     * 发送蓝牙数据
     * @param cmd json字符串
     */
    private void sendBleCommand(String cmd){
        Intent intent = new Intent();
        // Restricted to this app's package by setPackage; the action string must match the filter
        // of the service's receiver.
        intent.setAction("femto.com.deviceble.service.BleService.receiveAction");//action与服务端接收的ACTION要对应，否则接收不到消息
        intent.setPackage(getPackageName());
        intent.putExtra("send", cmd);
        sendBroadcast(intent);
        Log.e("--DEVtag--","");
    }

    /**
     * 设置蓝牙连接状态图片显示
     * @param status 连接状态，0未连接，2已连接，其他值不处理
     */
    private void updateConnectionState(int status) {
        // Only 0 and 2 change the views; 1, 3 and any other value leave them as they are.
        switch (status) {
            case 0:
                stateText.setText("");
                stateImage.setImageBitmap(ImageUtilCgq.streamBitmap(this, R.mipmap.disconnect));
                break;
            case 1:
                break;
            case 2:
                stateText.setText("");
                stateImage.setImageBitmap(ImageUtilCgq.streamBitmap(this, R.mipmap.connected));
                break;
            case 3:
                break;
        }
    }

    /**
     * 蓝牙开始连接
     */
    private void connectDevice(){
        Log.e("--DEVtag--", "");
        // With no "result" extra nothing happens: no service and no receiver, so the page stays
        // disconnected.
        String scanResult = getIntent().getStringExtra("result");
        if (scanResult != null) {
            // Strips the "start<" and ">end" markers and keeps the text before the first colon,
            // e.g. "start<ABC:12>end" becomes "ABC".
            String deviceName = scanResult.replaceAll("start<", "").replaceAll(">end", "").split(":")[0];
            // Set before startService, so the name is in place when the service starts.
            BLEService.deviceName = deviceName;
            startService(serviceIntent);
            // Blocks the calling thread for one second before the receiver is registered.
            SystemClock.sleep(1000);
            receiver = new DrivingStatusReceiver();
            registerStatusReceiver();
        }
    }

    /**
     * 返回上一级，先反注册receiver再执行finish
     */
    private void exitPractice(){
        if(!active){return;}
        active = false;
        Log.e("--DEVtag--","断开连接返回上级");
        // Clears the shared flag so the next visit goes through the full connect path again.
        IsConnected.getCurrent().hasConnected = false;
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is caught so teardown continues.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopService(serviceIntent);
        Log.e("--DEVtag--","");
        ToastUtils.show("");
        // Pauses one second so the toast shows before the page closes.
        SystemClock.sleep(1000);
        finish();
    }

    private void showStudentInfo(){
        // Builds one group with six child rows, keyed by group index 0 in the map the adapter
        // takes.
        List<String> titleList = new ArrayList<>();
        titleList.add("");
        List<ChildItem> childList = new ArrayList<>();
        childList.add(new ChildItem("",countTime.getName()));
        childList.add(new ChildItem("",""));
        // Concatenating with "" turns the numbers into strings, e.g. 12 becomes "12".
        childList.add(new ChildItem("",""+ countTime.getScLearnTime2()+""));
        childList.add(new ChildItem("",""+countTime.getK2Xslcs()+""));
        childList.add(new ChildItem("",""+countTime.getScLearnTime3()+""));
        childList.add(new ChildItem("",""+countTime.getK3Xslcs()+""));
        Map<Integer,List<ChildItem>> map = new HashMap<>();
        map.put(0, childList);

        BaseExpandableListAdapter adapter = new GroupedListAdapter(this, titleList, map);
        infoListView.setGroupIndicator(null);
        infoListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        registerForContextMenu(infoListView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_driving);
        init(this);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the same connection branching whether or not the user enabled Bluetooth, then
        // resets the UI to disconnected.
        if (requestCode == 2) {
            if (IsConnected.getCurrent().hasConnected) {
                receiver = new DrivingStatusReceiver();
                registerStatusReceiver();
            } else {
                if (ContextCompat.checkSelfPermission(PracticeDrivingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PracticeDrivingActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            1);
                } else {
                    connectDevice();
                }
            }
            setClockViewsHidden(true);
            updateConnectionState(0);
            beginButton.setEnabled(false);
            beginButton.setBackgroundResource(R.mipmap.stop);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults is empty when the request is cancelled; a denial or cancellation
                // leaves the page without a connection.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    connectDevice();
                }
                break;
        }
    }

    private void registerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("femto.com.deviceble.SendAndReceiveActivity.receiveAction");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver; the action must
        // match what the service broadcasts.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("--DEVtag--","activity页面destroy");
        // exitPractice does nothing if it already ran; a failing unregister below is caught.
        exitPractice();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**调用网络接口，获取学员资料*/
    public void fetchStudent(String student_id){
        HashMap<String, String> paramsMap = new HashMap<>();
        String url = "http://203.0.113.10/elkc/api/getStudent/" + student_id;
        // Tag 2075 comes back as the method argument of onResponse and onErrorResponse; the
        // parameter map is empty.
        VolleyRequestHelper.get(url,paramsMap,this,2075);
    }
    @Override
    public <T> void onResponse(T response, int method) {
        if(response!=null){
            try {
                JSONObject jsonObject = new JSONObject(response.toString());
                // A resultCode other than "0" is ignored silently: no toast and no exit.
                if (jsonObject.getString("resultCode").equals("0")) {
                    JsonParser jsonParser = new JsonParser();
                    countTime = jsonParser.fromJson(jsonObject.getJSONObject("record").toString(), CountTime.class);
                    String readStudentId = countTime.getStunum();
                    Log.e("--DEVtag--", "获取学员信息成功" + countTime.getName());
                    String currentStudent = readJson.getString("");
                    JSONObject newJson = new JSONObject();
                    newJson.put("", "");
                    newJson.put("", countTime.getStunum());
                    newJson.put("", countTime.getName());
                    newJson.put("", countTime.getPersonNum());
                    newJson.put("", getIntent().getStringExtra(""));
                    newJson.put("", getIntent().getStringExtra("classId"));
                    // Uploads only when the terminal reports no current student or a different
                    // one, so a repeated response for the same student sends nothing.
                    if (TextUtils.isEmpty(currentStudent) || !readStudentId.equals(currentStudent)) {
                        // Kept so the receiver can enable the button once the terminal echoes this
                        // id back.
                        lastStudentId = countTime.getStunum();
                        uploadJson = newJson.toString();
                        // Blocks one second before the upload broadcast.
                        SystemClock.sleep(1000);
                        sendBleCommand(uploadJson);
                        showStudentInfo();
                        Log.e("--DEVtag--", "上传学员信息");
                    }
                }
            } catch (Exception e) {
                // Any parse failure or missing key, in the response or in readJson, ends the
                // session.
                ToastUtils.show("");
                exitPractice();
                Log.e("--DEVtag--", "");
                e.printStackTrace();
            }
        }else{
            ToastUtils.show("");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int method) {
        // A network failure ends the session just as a bad response does.
        ToastUtils.show("");
        exitPractice();
        Log.e("--DEVtag--","");
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread; its sleeps block the UI.
     */
    private class DrivingStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
                // The read payload is handled first, then the status string; one intent may carry
                // both.
                String jsonString = intent.getStringExtra("mTxtRead");
                if (jsonString != null) {
                    try {
                        readJson = new JSONObject(jsonString);
                        // Branches are tested in order and only the first match runs; the final
                        // else handles the terminal's working data.
                        if (readJson.getString("").equals("")) {
                            Log.e("--DEVtag--","");
                        } else if (readJson.getString("").equals("")) {
                            if (!startEnabled) {
                                Log.e("--DEVtag--", "");
                                beginButton.setEnabled(true);
                                startEnabled = true;
                            }
                        } else if (!readJson.getString("").equals("")) {
                            // Within this branch, only a matching inner value exits; otherwise the
                            // message is ignored.
                            if (readJson.getString("").equals("")) {
                                ToastUtils.show("");
                                exitPractice();
                            }
                        } else {
                            // Any message reaching this branch marks the link connected and stops
                            // the 30-second timer from exiting.
                            updateConnectionState(2);
                            dataReceived = true;
                            if (firstFetch) {
                                firstFetch = false;
                                fetchStudent("");
                            }
                            String deviceId = readJson.getString("");
                            // Enables the button once the id read from the message matches the
                            // student last uploaded.
                            if (deviceId != null && deviceId.equals(lastStudentId)) {
                                if (!startEnabled) {
                                    Log.e("--DEVtag--", "收到终端回传学员ID");
                                    beginButton.setEnabled(true);
                                    startEnabled = true;
                                }
                            }

                            //读取模块得到的数据
                            if (JSONObjectUtil.hasNotEmptyKey(readJson, "")) {
                                String IsWorking = readJson.getString("");
                                // A drop to "0" while learning exits, "0" while idle hides the
                                // clock, "1" shows progress, and any other value exits.
                                if(isLearning && IsWorking.equals("0")){
                                    exitPractice();
                                    Log.e("--DEVtag--","正在学习、突然断开");
                                } else if (IsWorking.equals("0")) {
                                    //没在学习，闹钟隐藏
                                    setClockViewsHidden(true);
                                } else if (IsWorking.equals("1")) {
                                    //在学习，按钮变为停止键，文字显示已学时间里程数，闹钟显示
                                    Log.e("--DEVtag--", "");
                                    beginButton.setEnabled(true);
                                    updateConnectionState(2);
                                    setClockViewsHidden(false);
                                    isLearning = true;
                                    beginButton.setBackgroundResource(R.mipmap.stop);
                                    // Integer division truncates meters to whole kilometers, e.g.
                                    // 2500 gives 2.
                                    mileageText.setText("今日已练里程" + Integer.parseInt(readJson.getString("")) / 1000 + "");//km单位
                                    // The hand angle on the next call scales its seconds value so
                                    // that 14400 s is 180 degrees: 7200 s gives 90, and 100 s
                                    // gives 1 after integer truncation.
                                    timeText.setText(DateAndTimeUtil.convertSecondToTime(Integer.valueOf(readJson.getString(""))));
                                    //14400秒对应180度
                                    clockHandImage.setImageBitmap(ImageUtilCgq.turnImage(ImageUtilCgq.streamBitmap(getBaseContext(), R.mipmap.clock_zz), Integer.valueOf(readJson.getString("")) * 180 / 14400));
                                } else {
                                    isLearning = false;
                                    exitPractice();
                                    Log.e("--DEVtag--", "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A missing key or malformed JSON stops read handling here, but the status
                        // part below still runs.
                        e.printStackTrace();
                    }
                }

            String mTxtStatus = intent.getStringExtra("mTxtStatus");
            if (mTxtStatus != null && mTxtStatus.equals("")) {
                // Marks that the first status was seen, so later non-matching statuses exit the
                // page.
                hasStatus = true;
                setClockViewsHidden(true);
                updateConnectionState(2);
                infoListView.setVisibility(View.VISIBLE);
                // Gives the terminal 30 seconds, with no work per tick; dataReceived is set in the
                // receiver's final branch.
                countDownTimer = new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }
                    @Override
                    public void onFinish() {
                        //倒计时30秒，期间没有收到数据就返回上一页面
                        if (!dataReceived) {
                            exitPractice();
                            Log.e("--DEVtag--", "");
                        } else {
                            // Clears the reference once data has arrived in time.
                            countDownTimer = null;
                        }
                    }
                }.start();
            } else if (mTxtStatus != null && mTxtStatus.equals("未扫描到设备")) {
                // No device found ends the session at once.
                exitPractice();
                Log.e("--DEVtag--","未扫描到设备");
            } else if (mTxtStatus != null) {
                // Other statuses show disconnected, but exit only after the first status has been
                // seen.
                updateConnectionState(0);
                setClockViewsHidden(true);
                SystemClock.sleep(1000);
                // Before hasStatus is set, intermediate statuses only update the UI.
                if (hasStatus) {
                    exitPractice();
                }
            }
        }

    }

}
