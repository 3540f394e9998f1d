/*
 * Lists call-recording files from the app's record directory, filters them by number, name or
 * spelling, opens one for playback on tap and deletes one after confirmation on long press.
 * initData builds the adapter over the shared recordings list, then either starts loading at once
 * or asks for storage permissions, and onRequestPermissionsResult starts the load once they are
 * granted. loadRecordFiles reads file names on a background thread, turns each matching name into
 * a CallRecord2, sorts the list and posts message 1, on which the handler dismisses the progress
 * dialog and refreshes the adapter. Typing a search swaps in a new adapter over a filtered list;
 * clearing it swaps back to one over the full list.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.ContactRecordAdapter;
import com.xiaofeng.phoneContracts.CallRecord2;
import com.xiaofeng.phoneContracts.CallRecordComparator;
import com.xiaofeng.tools.CustomProgress;
import com.xiaofeng.utils.EmptyViewController;
import com.xiaofeng.utils.FileUtils;
import com.xiaofeng.utils.MobileCheckUtil;
import com.xiaofeng.utils.PermissionCheck;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.WeakHandler;
import com.xiaofeng.widget.CommomDialog;

import app.base.BaseActivity;
import app.constant2.AppConstants;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordToWordActivity extends BaseActivity{

    private TextView etTitle;
    private EditText etSearchFiles;
    private ImageView ivClearText;
    private ListView lvAllFiles;
    private CustomProgress progressDialog;
    private ContactRecordAdapter adapter;
    private EmptyViewController emptyView;
    /**
     * Shared by the loader thread, the filter, the adapter and the delete handler; the adapter
     * made in initData holds this same list, so loads refill it in place instead of replacing it.
     */
    private List<CallRecord2> recordings;
    //录音文件加载完成的消息
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 1 is handled; any other message falls through and the callback returns
            // false.
            switch (msg.what){
                case 1://录音文件加载完成
                    // Wrapped in runOnUiThread so the dialog and adapter are touched on the main
                    // thread whichever thread delivers the message.
                    runOnUiThread(() ->{
                        if (progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
            return false;
        }
    });

    @SuppressLint("SimpleDateFormat")
    private void loadRecordFiles(){
        // A new progress dialog is shown for each load and is dismissed only when the handler
        // receives message 1.
        progressDialog = CustomProgress.show(this,"正在加载录音文件...",false,false,null);
        progressDialog.show();
        // Clearing in place keeps the adapter's reference valid; a new list is made only when the
        // field is still null.
        if (recordings!=null&&recordings.size()>0){
            recordings.clear();
        }
        else if (recordings==null){
            recordings = new ArrayList<>();
        }
        //开始读取录音文件
        new Thread(()->{
            // File listing runs off the main thread; a null or empty result is treated as having
            // no recordings.
            List<String> allFileName = FileUtils.getFilesAllName(AppConstants.recordDir);
            if (allFileName==null||allFileName.size()<=0){
                // Message 1 is still sent on an empty directory so the progress dialog is
                // dismissed, and the empty text is shown separately.
                handler.sendEmptyMessage(1);
                runOnUiThread(()->{
                    if (emptyView!=null){
                        emptyView.showEmptyTextView("没有录音文件");
                    }
                });
            }
            else {//加载录音文件
                runOnUiThread(()->{
                    // The total counts every file name, including names the check below skips.
                    progressDialog.setMessage("加载录音文件(0/" + allFileName.size() + ")");
                    if (emptyView!=null){
                        emptyView.restoreView();
                    }
                });
                for (int i = 0; i < allFileName.size(); i++) {
                    String fileNames = allFileName.get(i);
                    if (!TextUtils.isEmpty(fileNames)){
                        // Only names with an underscore that also contain "true" are kept; for
                        // "123_abc_true" the split gives number "123" and date segment "abc".
                        if (fileNames.contains("_") && fileNames.contains("true")){
                            //文件名以"_"分隔：第一段为号码，第二段为日期
                            String[] splits = fileNames.split("_");
                            String number = splits[0];
                            // The number is looked up to a display name, which is passed twice to
                            // the CallRecord2 constructor along with the number.
                            String person = MobileCheckUtil.getPerson(number);
                            CallRecord2 recordingName = new CallRecord2(person, number, person);
                            String date = splits[1];
                            SimpleDateFormat sdf= new SimpleDateFormat("");
                            // If parsing throws, the record is still added, with date and time
                            // left as CallRecord2 sets them by default.
                            try {
                                Date dt=sdf.parse(date);
                                recordingName.date = dt.getTime();
                                recordingName.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dt);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            recordingName.fileName = fileNames;
                            // The sort letter and sort token come from the display name; the
                            // token's spellings are what the text search in filterRecords matches.
                            recordingName.sortLetters = StringUtils.getSortLetter(person);
                            recordingName.sortToken = StringUtils.parseSortKey(person);
                            recordings.add(recordingName);
                            // Copied to an effectively final local for the lambda; the message
                            // shows the zero-based index, so the last of 5 names reads 4/5.
                            int finalI = i;
                            runOnUiThread(()->{
                                progressDialog.setMessage("加载录音文件(" + finalI + "/" + allFileName.size() + ")");
                            });
                        }
                    }
                }
                //排序
                Collections.sort(recordings,new CallRecordComparator());
                //界面刷新
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * 通过关键字筛选通话录音
     */
    public List<CallRecord2> filterRecords(String filterStrForCallLog){
        // Builds a new list and leaves recordings untouched; List.contains keeps each record from
        // being added twice.
        List<CallRecord2> filterDateList = new ArrayList<>();
        // Input starting with a digit, '+' or '/' is a number search against simpleNumber and
        // name; "+86" takes this branch, "zs" takes the text branch below.
        if (filterStrForCallLog.matches("^([0-9]|[/+]).*")){//数字
            filterStrForCallLog = filterStrForCallLog.replaceAll("", "");
            for (CallRecord2 record : recordings) {
                // Records with a null number or name are skipped in both branches.
                if (record.number != null && record.name != null ){
                    if (record.simpleNumber.contains(filterStrForCallLog) || record.name.contains(filterStrForCallLog)){
                        if (!filterDateList.contains(record)) {
                            filterDateList.add(record);
                        }
                    }
                }
            }
        } else {
            // Case-insensitive substring match over the name, the sort key with spaces removed,
            // and the short and whole spellings of the sort token; "zs" matches a record whose
            // simpleSpell contains "zs".
            for (CallRecord2 record : recordings) {
                if (record.number != null&&record.name != null ){
                    if (record.name.toLowerCase(Locale.CHINESE).contains(filterStrForCallLog.toLowerCase(Locale.CHINESE))
                            || record.sortKey.toLowerCase(Locale.CHINESE).replace(" ","").contains(filterStrForCallLog.toLowerCase(Locale.CHINESE))
                            || record.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(filterStrForCallLog.toLowerCase(Locale.CHINESE))
                            || record.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(filterStrForCallLog.toLowerCase(Locale.CHINESE))){
                        if (!filterDateList.contains(record)) {
                            filterDateList.add(record);
                        }
                    }
                }
            }
        }
        return filterDateList;
    }

    /**
     * 退出
     */
    public void backClose(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_to_word);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        etTitle = (TextView) findViewById(R.id.tv_title);
        etSearchFiles = (EditText) findViewById(R.id.et_search);
        ivClearText = (ImageView) findViewById(R.id.ivClearText);
        lvAllFiles = (ListView) findViewById(R.id.lv_all_files);
    }

    @Override
    protected void initData(Context context) {
        etTitle.setText("");
        // Wraps the list view so the loader can swap in an empty-text message and later restore
        // the list.
        emptyView = new EmptyViewController(this,findViewById(R.id.lv_all_files));
        // The adapter keeps this list, so the background load fills what it shows.
        recordings = new ArrayList<>();
        adapter = new ContactRecordAdapter(this,recordings);
        lvAllFiles.setAdapter(adapter);
        /*判断有没有读取权限,以及是否拥有写入文件功能*/
        if (PermissionCheck.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                PermissionCheck.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //加载文件
            loadRecordFiles();
        } else {
            // Request code 256 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 256);
        }
        // getItemAtPosition reads from whichever adapter is current, so taps on filtered results
        // open the right file and time.
        lvAllFiles.setOnItemClickListener((parent, view, position, id) -> {
            startActivity(new Intent(context, PlayRecordingActivity.class)
                    .putExtra("fileName",((CallRecord2) parent.getItemAtPosition(position)).fileName)
                    .putExtra("time",((CallRecord2) parent.getItemAtPosition(position)).time)
            );
        });
        ivClearText.setOnClickListener(v -> {
            // Setting empty text fires afterTextChanged, which hides this icon and restores the
            // full list.
            etSearchFiles.setText("");
        });
        etSearchFiles.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String filterStr = etSearchFiles.getText().toString();
                if ("".equals(filterStr)) {
                    ivClearText.setVisibility(View.INVISIBLE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                // Each change builds a new adapter instead of filtering in place; the cast holds
                // because filterRecords returns an ArrayList.
                if (filterStr.length() > 0) {
                    List<CallRecord2> filterRecords = filterRecords(filterStr);
                    if (adapter != null) {
                        adapter = null;
                    }
                    adapter = new ContactRecordAdapter(RecordToWordActivity.this, (ArrayList<CallRecord2>) filterRecords);
                } else {
                    if (adapter != null) {
                        adapter = null;
                    }
                    // Goes back to the shared list so later loads and deletions show up.
                    adapter = new ContactRecordAdapter(RecordToWordActivity.this, recordings);
                }
                lvAllFiles.setAdapter(adapter);
                // Scrolls back to the top after every change of adapter.
                lvAllFiles.setSelection(0);
            }
        });
        // Returning true consumes the long press so the item click does not also open playback.
        lvAllFiles.setOnItemLongClickListener((parent, view, position, id) -> {
            CallRecord2 recordingName = (CallRecord2) parent.getItemAtPosition(position);
            new CommomDialog(context,R.style.dialog, ""+ MobileCheckUtil.getPerson(recordingName.number) +"", (dialog, confirm) -> {
                if (confirm){
                    if (recordings!=null&&recordings.size()>0){
                        // The path is recordDir and the file name joined with nothing between, so
                        // recordDir has to end with a separator.
                        File file = new File(AppConstants.recordDir + recordingName.fileName);
                        // The entry leaves the list only when the file was actually deleted, so a
                        // failed delete keeps it visible.
                        if (file.delete()){
                            recordings.remove(recordingName);
                            runOnUiThread(()-> {
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                ToastUtils.show("");
                            });
                        }
                    }
                }
            }).show();
            return true;
        });
    }

    //请求权限的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE given the order the
        // permissions were requested in.
        if (requestCode == 256 && grantResults.length>0) {
            if (grantResults[0]==PackageManager.PERMISSION_GRANTED) {
                //加载文件
                loadRecordFiles();
            } else {
                // On denial nothing is loaded, and the list stays empty until permission is
                // granted and a load runs.
                ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
            }
        }
    }
}
