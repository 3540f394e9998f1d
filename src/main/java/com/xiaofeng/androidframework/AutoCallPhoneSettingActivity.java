/*
 * Lets the user set up an auto-dial run: which selected people receive a call, a voice recording,
 * or an SMS, and which stored SMS template is used. The selection lives in the application-wide
 * list read by MyApplication.getAutoCallPhones. Each of the three choose buttons opens
 * AutoCallChosePeopleActivity with its own request code. onActivityResult re-reads that shared
 * list and refreshes the count badges. Saving writes the selection back with replaceAutoCallPhones
 * and returns result code 256 with the template extras to the caller. SMS templates come from a
 * JSON array kept in preferences under a per-user key.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.entity.AutoCallPhoneBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.myApplication.MyApplication;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.widget.CommomDialog;

import app.log.PrefUtil;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoCallPhoneSettingActivity extends BaseActivity {
    private TextView titleView;
    private RTextView recordButton;
    private RTextView smsButton;
    private RTextView peopleButton;
    private RTextView saveButton;
    private RTextView peopleCountView;
    private RTextView recordCountView;
    private RTextView smsCountView;
    private RTextView templateNameView;
    private RTextView templateToggle;
    private RTextView cancelTemplateView;
    private ListView templateList;

    /**
     * People currently in the run; the record and SMS badges are counted from the flags of these
     * entries.
     */
    private List<AutoCallPhoneBean> selectedPeople;
    /**
     * One map per stored template with keys name, message and number; the adapter shows only name.
     */
    private List<Map<String, String>> templateItems;
    private SimpleAdapter templateAdapter;
    /**
     * Body of the chosen SMS template; an empty value means no template is chosen, and the save
     * check depends on that.
     */
    private String templateContent;
    private String templateName;

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData(final Context context) {
        titleView.setText("自动拨号设置");
        Intent intent = getIntent();
        selectedPeople = new ArrayList<>();
        templateItems = new ArrayList<>();
        // The adapter wraps this same templateItems list, so loadSmsTemplates must refill it in
        // place rather than replace it.
        templateAdapter = new SimpleAdapter(this, templateItems, R.layout.item_sms_all_moban,
                new String[]{"name"}, new int[]{R.id.item_tv_sms_name});
        templateList.setAdapter(templateAdapter);
        loadSmsTemplates();
        // Only when the caller passes list=true is the screen seeded from the shared application
        // list and the template extras.
        if (getIntent() != null && intent.getBooleanExtra("list", false)) {
            List<AutoCallPhoneBean> people = MyApplication.getInstance().getAutoCallPhones();
            if (selectedPeople != null && selectedPeople.size() > 0) {
                selectedPeople.clear();
            } else {
                selectedPeople = new ArrayList<>();
            }
            // The working list becomes whatever autoCallPhoneListSet returns for the shared list,
            // which replaces the list prepared just above.
            selectedPeople = CommonUtil.autoCallPhoneListSet(people);
            templateContent = intent.getStringExtra("smsMuban");
            templateName = intent.getStringExtra("smsMubanName");
            // The template name is shown only when a template body came with it, so a name without
            // content stays hidden.
            if (!TextUtils.isEmpty(templateContent)) {
                templateNameView.setText(templateName);
            }
            if (selectedPeople.size() > 0) {
                peopleCountView.setVisibility(View.VISIBLE);
                peopleCountView.setText(selectedPeople.size() + "人");
            } else {
                peopleCountView.setVisibility(View.GONE);
            }
            updateCallRecordCount();
            updateSmsCount();
        }
        // The request code matches the type extra, and onActivityResult uses it to decide which
        // badge to refresh.
        peopleButton.setOnClickListener(v -> {
            Intent i = new Intent(AutoCallPhoneSettingActivity.this, AutoCallChosePeopleActivity.class);
            i.putExtra("list", true);
            i.putExtra("from", "setting");
            i.putExtra("type", 100);
            startActivityForResult(i, 100);
        });
        recordButton.setOnClickListener(v -> {
            Intent i = new Intent(AutoCallPhoneSettingActivity.this, AutoCallChosePeopleActivity.class);
            i.putExtra("list", true);
            i.putExtra("from", "setting");
            i.putExtra("type", 200);
            startActivityForResult(i, 200);
        });
        smsButton.setOnClickListener(v -> {
            Intent i = new Intent(AutoCallPhoneSettingActivity.this, AutoCallChosePeopleActivity.class);
            i.putExtra("list", true);
            i.putExtra("from", "setting");
            i.putExtra("type", 300);
            startActivityForResult(i, 300);
        });
        // Example: a template is chosen and the SMS badge reads 25人, so the check passes and 25 >
        // 20 opens the warning dialog. A template with no SMS badge, or an SMS badge with no
        // template, only shows the toast.
        saveButton.setOnClickListener(v -> {
            // A template and SMS recipients must be chosen together, or neither
            if (!TextUtils.isEmpty(templateContent) && smsCountView.getVisibility() == View.VISIBLE
                    || TextUtils.isEmpty(templateContent) && smsCountView.getVisibility() == View.GONE) {
                // Writes the current selection into the shared application list. The screen closes
                // only if the returned list is non-empty, so an empty selection leaves the user
                // here without feedback.
                List<AutoCallPhoneBean> replaceCallPhones = MyApplication.getInstance().replaceAutoCallPhones(selectedPeople);
                // The SMS count is read back from the badge text by removing the 人 suffix. This
                // works because updateSmsCount writes that text as a number followed by 人.
                int smsCount = smsCountView.getVisibility() == View.VISIBLE
                        ? Integer.parseInt(smsCountView.getText().toString().replace("人", "")) : 0;
                if (smsCount > 20) {
                    // With more than 20 SMS recipients the result is only returned after the user
                    // confirms; cancelling keeps the screen open.
                    CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, "根据运营商不同,短时间大量发送短信可能导致短信功能无法正常使用,如出现此问题请联系运营商,和本app无关", (dialog, confirm) -> {
                        if (confirm) {
                            if (replaceCallPhones != null && replaceCallPhones.size() > 0) {
                                Intent data = new Intent().putExtra("smsMuban", templateContent)
                                        .putExtra("smsMubanName", templateName).putExtra("list", true);
                                // Result code 256 is the value that onActivityResult here also
                                // treats as success from the chooser.
                                setResult(256, data);
                                finish();
                            }
                        }
                    });
                    commomDialog.setNegativeButton("考虑一下").setPositiveButton("继续发送").show();
                } else {
                    if (replaceCallPhones != null && replaceCallPhones.size() > 0) {
                        Intent data = new Intent()
                                .putExtra("smsMuban", templateContent)
                                .putExtra("smsMubanName", templateName)
                                .putExtra("list", true);
                        setResult(256, data);
                        finish();
                    }
                }
            } else {
                ToastUtils.show("短信模板和短信接收人要同时选择");
            }
        });
        templateToggle.setOnClickListener(v -> {
            // With no stored templates the list would open empty, so the user is sent to create
            // one first.
            if (templateItems == null || templateItems.size() <= 0) {
                ToastUtils.show("请先去短信功能创建短信模板");
                return;
            }
            // The cancel link is shown only while the template list is expanded, and the arrow
            // icon follows the expanded state.
            if (templateList.getVisibility() == View.GONE) {
                cancelTemplateView.setVisibility(View.VISIBLE);
                templateToggle.setIconNormal(getResources().getDrawable(R.drawable.ic_expand_more_808080_24dp));
                templateList.setVisibility(View.VISIBLE);
            } else {
                templateToggle.setIconNormal(getResources().getDrawable(R.drawable.ic_arrow_right_808080_24dp));
                templateList.setVisibility(View.GONE);
                cancelTemplateView.setVisibility(View.GONE);
            }
        });
        templateList.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes templateItems directly because this ListView has no header row.
            Map<String, String> map = templateItems.get(position);
            templateContent = map.get("message");
            templateName = map.get("name");
            templateNameView.setText(templateName);
        });
        cancelTemplateView.setOnClickListener(v -> {
            // Clearing the body to an empty string puts the save check into its no-template case,
            // so the SMS badge must then be hidden to save.
            templateContent = "";
            templateName = "";
            templateNameView.setText("");
        });
    }

    @Override
    protected void initView(Context context) {
        titleView = (TextView) findViewById(2131299511);
        recordButton = (RTextView) findViewById(R.id.rtv_call_phone_record);
        smsButton = (RTextView) findViewById(R.id.rtv_sms);
        peopleButton = (RTextView) findViewById(R.id.rtv_call_phone_people);
        saveButton = (RTextView) findViewById(R.id.rtv_save);
        peopleCountView = (RTextView) findViewById(R.id.rtv_call_phone_people_number);
        recordCountView = (RTextView) findViewById(R.id.rtv_call_phone_record_number);
        smsCountView = (RTextView) findViewById(R.id.rtv_call_phone_sms_number);
        templateNameView = (RTextView) findViewById(R.id.rtv_sms_muban_name);
        templateToggle = (RTextView) findViewById(R.id.rtv_sms_muban);
        cancelTemplateView = (RTextView) findViewById(R.id.rtv_quxiao_muban);
        templateList = (ListView) findViewById(R.id.lv_sms_muban);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // People chooser: the selection is rebuilt from the chose flags in the shared list,
            // and the shared list is then replaced with only the ticked entries.
            case 100:
                if (resultCode == 256) {
                    if (data != null && data.getBooleanExtra("list", false)) {
                        List<AutoCallPhoneBean> autoPeople = MyApplication.getInstance().getAutoCallPhones();
                        if (autoPeople != null && autoPeople.size() > 0) {
                            if (selectedPeople != null && selectedPeople.size() != 0) {
                                selectedPeople.clear();
                            } else {
                                selectedPeople = new ArrayList<>();
                            }
                            // Keep only the people that were ticked in the chooser
                            for (int i = 0; i < autoPeople.size(); i++) {
                                AutoCallPhoneBean bean = autoPeople.get(i);
                                if (bean.isChose()) {
                                    selectedPeople.add(bean);
                                }
                            }
                        }
                        // These run even when the shared list was empty, so the badges are then
                        // recounted from the unchanged previous selection.
                        updateSmsCount();
                        updateCallRecordCount();
                        // Storing only the ticked people back means later opens of the chooser
                        // start from this filtered list.
                        if (selectedPeople.size() > 0) {
                            MyApplication.getInstance().replaceAutoCallPhones(selectedPeople);
                            peopleCountView.setVisibility(View.VISIBLE);
                            peopleCountView.setText(selectedPeople.size() + "人");
                        } else {
                            peopleCountView.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            // Record chooser: the selection is reloaded from the shared list, and only the record
            // badge is recounted.
            case 200:
                if (resultCode == 256) {
                    List<AutoCallPhoneBean> autoPeople = MyApplication.getInstance().getAutoCallPhones();
                    if (autoPeople != null && autoPeople.size() > 0) {
                        if (selectedPeople != null && selectedPeople.size() != 0) {
                            selectedPeople.clear();
                        } else {
                            selectedPeople = new ArrayList<>();
                        }
                        selectedPeople = CommonUtil.autoCallPhoneListSet(autoPeople);
                        updateCallRecordCount();
                    }
                }
                break;
            // SMS chooser: same reload as the record case, but only the SMS badge is recounted.
            case 300:
                if (resultCode == 256) {
                    List<AutoCallPhoneBean> autoPeople = MyApplication.getInstance().getAutoCallPhones();
                    if (autoPeople != null && autoPeople.size() > 0) {
                        if (selectedPeople != null && selectedPeople.size() != 0) {
                            selectedPeople.clear();
                        } else {
                            selectedPeople = new ArrayList<>();
                        }
                        selectedPeople = CommonUtil.autoCallPhoneListSet(autoPeople);
                        updateSmsCount();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_call_phone_setting);
        init(this);
    }

    /**
     * Counts selected people whose getYuYin flag is set and shows that count on the record badge.
     * Example: 5 selected with 2 flagged shows 2人, and 0 flagged hides the badge. An empty
     * selection leaves the badge as it was.
     */
    @SuppressLint("SetTextI18n")
    private void updateCallRecordCount() {
        if (selectedPeople != null && selectedPeople.size() > 0) {
            int callResult = 0;
            for (int i = 0; i < selectedPeople.size(); i++) {
                if (selectedPeople.get(i).getYuYin()) {
                    callResult++;
                }
            }
            if (callResult != 0) {
                recordCountView.setVisibility(View.VISIBLE);
                recordCountView.setText(callResult + "人");
            } else {
                recordCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as the record count, but it counts getDuanXin. The save check uses this badge's
     * visibility and its numeric text.
     */
    @SuppressLint("SetTextI18n")
    private void updateSmsCount() {
        if (selectedPeople != null && selectedPeople.size() > 0) {
            int callResult = 0;
            for (int i = 0; i < selectedPeople.size(); i++) {
                if (selectedPeople.get(i).getDuanXin()) {
                    callResult++;
                }
            }
            if (callResult != 0) {
                smsCountView.setVisibility(View.VISIBLE);
                smsCountView.setText(callResult + "人");
            } else {
                smsCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds templateItems from the preference string stored under smsMoban: plus the current
     * user phone. Example: a stored array of two objects with name and message yields two rows
     * named after each object's name. A missing or empty preference leaves the list empty, so the
     * toggle shows its toast.
     */
    private void loadSmsTemplates() {
        if (templateItems != null) {
            templateItems.clear();
        }
        String result = PrefUtil.getString(this, "smsMoban:" + StaticUser.userPhone, "");
        if (!TextUtils.isEmpty(result)) {
            JSONArray jsonArray = JSON.parseArray(result);
            for (int i = 0; i < jsonArray.size(); i++) {
                Map<String, String> map = new HashMap<>();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                map.put("name", jsonObject.getString("name"));
                map.put("message", jsonObject.getString("message"));
                map.put("number", jsonObject.getString("number"));
                templateItems.add(map);
            }
        }
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED and none of the
     * selection or template extras.
     */
    public void backClose(View view) {
        finish();
    }
}
