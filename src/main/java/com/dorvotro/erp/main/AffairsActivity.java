/*
 * Lists the user's work logs and lets them add, edit or delete one. initView requests the first
 * page of up to 31 logs for the staff and company ids saved in preferences. loadListener appends
 * each log's fields to seven parallel lists that share one index, and the adapter shows two of
 * them. Adding or editing hands over to AddAffailsActivity through DictData fields and finishes
 * this screen, but only between 17:30 and 08:29. Deleting sends the log id, and the reply handler
 * removes that id's row from every list.
 */
package com.dorvotro.erp.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.erp.adapter.AffairsAdapter;
import app.base.BaseActivity;
import app.constant.DictData;
import app.log.PrefUtil;
import app.network.ApiRequester;

import com.dorvotro.bean.AffairsBean;
import com.dorvotro.bean.AffairsList;
import com.dorvotro.bean.StringResultBean;
import com.dorvotro.util.LoadingDialog;
import com.xiaofeng.androidframework.R;

import lib.http.core.RequestCallback.ErrorCallback;
import lib.http.core.RequestCallback.SuccessCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AffairsActivity extends BaseActivity {
    private ListView logList;
    private TextView addButton;
    private ImageView backButton;
    /**
     * All seven lists stay the same length and order; row i of the list view is index i of each
     * list.
     */
    private ArrayList<String> todayDates = new ArrayList<>();// 当前日期
    private ArrayList<String> jobContents = new ArrayList<>();// 工作内容
    private ArrayList<String> startDates = new ArrayList<>();// 工作开始时间
    private ArrayList<String> endDates = new ArrayList<>();// 工作结束时间
    private ArrayList<String> jobLocations = new ArrayList<>();// 工作地点
    private ArrayList<String> bisects = new ArrayList<>();
    private ArrayList<String> logBookIds = new ArrayList<>();// 日志id

    /**
     * Replaced with a fresh map for every delete request.
     */
    private HashMap<String, String> logBookParams = new HashMap<>();
    // The log id of the delete request whose response is being handled.
    private String deletedLogBookId;

    private AffairsAdapter adapter;

    private int selectedPosition;

    /**
     * Only closes the loading dialog opened in initView; no message is shown.
     */
    private ErrorCallback errorListener = error -> LoadingDialog.dismissLoading();

    private SuccessCallback<String> loadListener = new SuccessCallback<String>() {
        @Override
        public void onSuccess(String response)
        {
            AffairsBean affairsBean;
            JsonParser jsonParser = new JsonParser();
            affairsBean = jsonParser.parse(response, AffairsBean.class);
            // A result of "0" means logs came back; their fields are appended to whatever the
            // lists already hold, not swapped in.
            if ("0".equals(affairsBean.getReslut()))
            {
                for (AffairsList affairsList : affairsBean.getList())
                {
                    todayDates.add(affairsList.getTodayDate());
                    jobContents.add(affairsList.getJobContent());
                    startDates.add(affairsList.getStartdate());
                    endDates.add(affairsList.getEnddate());
                    jobLocations.add(affairsList.getJobLocation());
                    bisects.add(affairsList.getBisect());
                    logBookIds.add(affairsList.getLogBookID());
                }
            }
            else
            {
                LoadingDialog.showToast(AffairsActivity.this, "暂无日志！");
            }
            // Runs on both branches, so the loading dialog closes even when no logs came back.
            adapter.notifyDataSetChanged();
            LoadingDialog.dismissLoading();
        }
    };

    /**
     * Handles a failed delete request; no loading dialog is opened for deletes, so there is none
     * to close here.
     */
    private ErrorCallback deleteListener = new ErrorCallback() {
        @Override
        public void onError(VolleyError error)
        {
            LoadingDialog.showToast(AffairsActivity.this, "未删除！");
        }
    };

    /**
     * Here a result of "1" means deleted. The rows are removed at the index of the log id that
     * was sent with the delete request (none when a later delete already removed it).
     */
    private SuccessCallback<String> deleteResultListener = new SuccessCallback<String>() {
        @Override
        public void onSuccess(String response)
        {
            JsonParser jsonParser = new JsonParser();
            StringResultBean resultBean = jsonParser.parse(response, StringResultBean.class);
            if ("1".equals(resultBean.getResult()))
            {
                // Looking up the id's current index rather than using the tapped position keeps
                // the right row even after earlier deletes have shifted the lists.
                int index = logBookIds.indexOf(deletedLogBookId);
                if (index >= 0)
                {
                    // Each list loses the same index, which keeps the parallel lists aligned.
                    todayDates.remove(index);
                    startDates.remove(index);
                    endDates.remove(index);
                    jobLocations.remove(index);
                    logBookIds.remove(index);
                    bisects.remove(index);
                    jobContents.remove(index);
                    adapter.notifyDataSetChanged();
                }
                LoadingDialog.showToast(AffairsActivity.this, "已删除！");
            }
            else
            {
                LoadingDialog.showToast(AffairsActivity.this, "未删除！");
            }
        }

    };

    @Override
    protected void initData(Context context) {
    }

    @Override
    protected void initView(Context context) {
        addButton = (TextView) findViewById(R.id.txAdd);
        backButton = (ImageView) findViewById(R.id.btn_Back11);
        logList = (ListView) findViewById(R.id.lv_affairs);
        // pageSize 31 with pageNumber 1 asks for only the first page; missing preferences are sent
        // as empty ids.
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("staffID", PrefUtil.get(context, "erp_staffid", ""));
        params.put("companyID", PrefUtil.get(context, "erp_comId", ""));
        params.put("pageSize", "31");
        params.put("pageNumber", "1");
        LoadingDialog.showLoading(this, "正在加载数据....");
        ApiRequester.getInstance(this).getUserLoList(params, loadListener, errorListener);
        // The adapter is built on the same list objects that loadListener fills, and
        // notifyDataSetChanged is called on it after each load.
        adapter = new AffairsAdapter(this, todayDates, jobContents);
        logList.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affairs);
        init(this);

        addButton.setOnClickListener(v -> {
            try
            {
                // Hour and minute are cut at offsets from the end of this 19-character text.
                // Characters 11–12 give HH and 14–15 give mm, so a time ending 18:05:00 yields
                // hour 18 and minutes 5.
                String currentTime =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                if (currentTime != null)
                {
                    DictData.currentDateTime = currentTime;
                    int hour = Integer.parseInt((currentTime.substring(currentTime.length() - 8, currentTime.length() - 6)));
                    int minutes = Integer.parseInt((currentTime.substring(currentTime.length() - 5, currentTime.length() - 3)));
                    DictData.workDate = currentTime.substring(0, 10);// 点击日志上的加号。初始化上班日期
                    // Blocks 08:30 through 17:29. At 08:45 the hour is 8 and the minutes 45, so it
                    // is blocked; at 17:30 the hour is 17 and the minutes 30, so it passes to the
                    // add screen.
                    if (hour >= 9 && hour < 17 || hour == 8 && minutes >= 30 || hour == 17 && minutes < 30)
                    {
                        LoadingDialog.showToast(this, "当前不是写日志时间段(写日志时间为17:30到次日8:30)");
                    }
                    else
                    {
                        // Tells AddAffailsActivity to start a new log; this screen is finished, so
                        // its list is loaded again when it is reopened.
                        DictData.logEditMode = "add";
                        Intent intent = new Intent(AffairsActivity.this, AddAffailsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            catch (Exception e)
            {
                // If formatting or parsing throws, the add screen opens without the time check.
                DictData.logEditMode = "add";
                Intent intent = new Intent(AffairsActivity.this, AddAffailsActivity.class);
                startActivity(intent);
                finish();
            }
        });
        backButton.setOnClickListener(v -> {
            onBackPressed();
        });
        logList.setOnItemClickListener((parent, view, position, id) -> {
            selectedPosition = position;
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BDAlertDialog);
            builder.setTitle("提示：");
            builder.setMessage("请选择您要的操作！");
            builder.setPositiveButton("修改", (dialog, which) -> {
                // Removing the space leaves 18 characters, but the offsets count from the end, so
                // they still land on HH and mm.
                String currentTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString().replace(" ", "");
                int hour = Integer.parseInt(currentTime.substring(currentTime.length() - 8, currentTime.length() - 6));
                int minutes = Integer.parseInt((currentTime.substring(currentTime.length() - 5, currentTime.length() - 3)));
                if (hour >= 9 && hour < 17 || hour == 8 && minutes >= 30 || hour == 17 && minutes < 30)
                {
                    LoadingDialog.showToast(this, "当前不是写日志时间段(写日志时间为17:30到次日8:30)");
                }
                else
                {
                    // Copies the tapped row's fields and log id from the parallel lists into
                    // DictData, so the edit screen can show and update that log.
                    DictData.logEditMode = "change";
                    DictData.logEndDate = endDates.get(position);
                    DictData.logStartDate = startDates.get(position);
                    DictData.logJobLocation = jobLocations.get(position);
                    DictData.logBisect = bisects.get(position);
                    DictData.logJobContent = jobContents.get(position);
                    DictData.logTodayDate = todayDates.get(position);
                    DictData.logBookId = logBookIds.get(position);
                    Intent intent = new Intent(AffairsActivity.this, AddAffailsActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("删除", (dialog, which) -> {
                // Captured now so the reply can be matched to this request even if other deletes
                // were sent since.
                final String deleteId = logBookIds.get(position);
                // A map of its own per request: the body is read when the request is sent.
                logBookParams = new HashMap<>();
                logBookParams.put("logBookID", deleteId);
                DictData.logEditMode = "";
                ApiRequester.getInstance(this)
                        .queryLogbookByDate(logBookParams, response -> {
                            // Set just before forwarding, so deleteResultListener reads the id of
                            // this reply and not the id of whichever delete was started last.
                            deletedLogBookId = deleteId;
                            deleteResultListener.onSuccess(response);
                        }, deleteListener);
            });
            builder.create().show();
        });
    }

}
