/*
 * Lets the user create or edit an SMS template. initView binds the views and click handlers, and
 * initData fills the form from the launching Intent and watches the body text. On save, the body
 * goes to a keyword-check endpoint, then is posted with the category, the title and the
 * comma-joined server links of the attached news items. After a successful save the user may send
 * a test message to their own phone, which first fills in the placeholders and checks the balance.
 * The newsItems list is the state shared by news picking, span deletion and saving.
 */
package com.xiaofeng.androidframework;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.entity.DataBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.CommonUtil;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.utils.Utils;
import com.xiaofeng.widget.CommomDialog;
import com.xiaofeng.widget.ContactEditText;

import app.base.BaseActivity;
import app.http.ApiClient;
import app.log.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every button that initView registers. Each POST goes through
 * ApiClient and is handled in a ResultCallback.
 */
public class CreateSmsMobanActivity extends BaseActivity implements View.OnClickListener{
    private ImageView topBackView;
    private RTextView typeView;
    private TextView titleView;
    private RTextView extraTextView;
    private ContactEditText contentEditText;
    private EditText nameEditText;
    /**
     * Rebuilt on each successful category fetch, so it always reflects the latest list.
     */
    private OptionsPickerView<String> categoryPicker;
    /**
     * Coordinates come from Intent extras that default to 0. A zero value in either one leaves the
     * address placeholder empty.
     */
    private double longitude;
    private double latitude;
    /**
     * A non-empty value means an existing template is being edited rather than created.
     */
    private String templateId;
    List<String> categories = new ArrayList<>();
    private TextView sizeCounter;
    /**
     * Holds the three placeholder tokens plus any links from the "surl" extra. The content view
     * receives the list so that this text is shown as spans.
     */
    private ArrayList<String> placeholders = new ArrayList<>();
    /**
     * Rebuilt on every save from the sUrl of each news item. saveTemplate reads it as the "surl"
     * parameter.
     */
    private StringBuilder urlBuilder = new StringBuilder();
    /**
     * Each item's cUrl is the picked URL, and its sUrl is the link returned by the server. The
     * picker may only be opened while the list holds fewer than five items.
     */
    private ArrayList<NewsItem> newsItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sms_moban);
        init(this);
    }

    /**
     * 获取模板分类数据
     */
    private void showCategoryPicker(final Context context, final TextView textView) {
        Map<String, String> params = new HashMap<>();
        //请求数据
        ApiClient.getInstance().postRequest("http://www.sms-platform.example/ea/mes/mes_ea_getTempCate.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Expects a top-level "gdcate" array of plain strings in the response.
                    JSONArray array = JSON.parseObject(response).getJSONArray("gdcate");
                    // Clearing first keeps repeated taps from piling up duplicate entries.
                    categories.clear();
                    for (int i = 0; i < array.size(); i++) {
                        String category = array.getString(i);
                        categories.add(category);
                    }
                    if (categories.size() > 0) {
                        //展示数据
                        categoryPicker = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> textView.setText(categories.get(options1))).build();
                        categoryPicker.setPicker(categories);
                        categoryPicker.show(textView);
                    }
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * 插入span
     */
    private void insertSpan(ContactEditText editText, String urlString) {
        editText.addSpan(urlString);
    }


    /**
     * 保存模板
     */
    public void validateAndSave() {
        // Fields are checked in the order category, title, content. The first empty one shows a
        // toast and stops the save.
        String qmsBHTypeName = typeView.getText().toString();
        String titleName = nameEditText.getText().toString();
        String contentMsg = contentEditText.getText().toString();
        if (TextUtils.isEmpty(qmsBHTypeName)) {
            ToastUtils.show("请选择分类");
            return;
        }
        if (TextUtils.isEmpty(titleName)) {
            ToastUtils.show("请添加标题");
            return;
        }
        if (TextUtils.isEmpty(contentMsg)) {
            ToastUtils.show("请添加短信模板内容");
            return;
        }
        // With two items whose sUrl values are a and b, this yields "a,b". With no items it yields
        // an empty string.
        urlBuilder.setLength(0);
        for (int i = 0; i < newsItems.size(); i++) {
            urlBuilder.append(newsItems.get(i).sUrl);
            if (i != newsItems.size() - 1) {
                urlBuilder.append(",");
            }
        }
        Map<String, String> params = new HashMap<>();
        //内容含&时需编码
        if (contentMsg.contains("&")) {
            params.put("content", StringUtils.toURLEncoder(contentMsg));
        } else {
            params.put("content", contentMsg);
        }
        //屏蔽词检测
        ApiClient.getInstance().postRequest("http://www.sms-platform.example/ea/mes/mes_ea_checkkeyword.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger2.logError(response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Passing is detected by a fixed phrase anywhere in the raw response text. Any
                    // other response shows its "result" field in a dialog and does not save.
                    if (response.contains("没有包含屏蔽词")) {
                        saveTemplate(qmsBHTypeName, titleName, contentMsg);
                    } else {
                        //否则出现提示框
                        CommomDialog commomDialog = new CommomDialog(CreateSmsMobanActivity.this, R.style.dialog);
                        commomDialog.setMessage(jsonObject.getString("result"));
                        commomDialog.setPositiveButton("知道了");
                        commomDialog.show();
                    }
                } catch (Exception e) {
                    // A response that is not valid JSON is only logged, so the user sees neither a
                    // save nor a dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Must run after validateAndSave has rebuilt urlBuilder. The content is always URL-encoded
     * here, even when it has no "&". qmsID is sent only in edit mode, which turns the request into
     * an update.
     */
    public void saveTemplate(String qmsBHTypeName, String titleName, String contentMsg) {
        Map<String, String> params = new HashMap<>(6);
        //有这个id，为修改
        if (!TextUtils.isEmpty(templateId)) {
            params.put("qmsID", templateId);
        }
        params.put("titleName", titleName);
        params.put("cate", qmsBHTypeName);
        String content = StringUtils.toURLEncoder(contentMsg);
        Logger2.logError(content);
        params.put("content", content);
        params.put("surl", urlBuilder.toString());
        params.put("staffID", StaticUser.userId);
        ApiClient.getInstance().postRequest("http://www.sms-platform.example/ea/mes/mes_ea_addTelTemp.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger2.logError(response);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String result = jsonObject.getString("result");
                    // A result of "0" counts as success. Any other non-empty response shows the
                    // failure toast, and an empty response shows nothing.
                    if ("0".equals(result)) {
                        ToastUtils.show(!TextUtils.isEmpty(templateId) ? "修改成功" : "添加成功");

                        new CommomDialog(CreateSmsMobanActivity.this, R.style.dialog, getString(R.string.ceshi_tishi), new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Confirming sends a test of the raw content just saved. Declining
                                // returns result code 256 and closes the screen.
                                if (confirm) {
                                    replacePlaceholders(contentMsg);
                                } else {
                                    ToastUtils.show("取消测试");
                                    setResult(256);
                                    finish();
                                }
                            }
                        }).setTitle("建议").setPositiveButton("发送测试").show();
                    } else {

                        ToastUtils.show("保存失败");
                    }
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtils.show(!TextUtils.isEmpty(templateId) ? "修改失败" : "添加失败");
            }
        });
    }


    /**
     * A null or empty message becomes "" and is still sent on. String.replace swaps every
     * occurrence of a token, not just the first, and both branches end in the same balance check.
     */
    private void replacePlaceholders(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        if (message != null) {
            if (message.contains("#账号#") || message.contains("#地址#") || message.contains("#姓名#")) {
                if (message.contains("#账号#")) {
                    message = message.replace("#账号#", StaticUser.userPhone);
                }
                if (message.contains("#地址#")) {
                    String addressStr = "";
                    // Both coordinates must be non-zero to build the map link, in
                    // longitude-then-latitude order. Otherwise the token is replaced with an empty
                    // string.
                    if (latitude != 0 && longitude != 0) {
                        addressStr = "https://uri.amap.com/marker?position=" + longitude + "," + latitude;
                    }
                    message = message.replace("#地址#", addressStr);
                }
                if (message.contains("#姓名#")) {
                    message = message.replace("#姓名#", StaticUser.userName);
                }
                checkBalanceAndSend(message, this);
            } else {
                checkBalanceAndSend(message, this);
            }
        }
    }

    /**
     * 检查余额，足够时发送测试短信，否则提示充值
     */
    private void checkBalanceAndSend(final String message, final Context context) {
        Map<String, String> params = new HashMap<>(2);
        params.put("staffID", StaticUser.userId);
        params.put("sccid", StaticUser.userid);
        ApiClient.getInstance().postRequest("http://www.sms-platform.example/ea/mes/mes_ea_getSyMessage.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    Logger2.logError(response);
                    JSONObject jsonObject = JSON.parseObject(response);
                    String smsCount = jsonObject.getString("ysnum");
                    String score = jsonObject.getString("scorenum");
                    //按内容长度计算发送所需积分
                    int length = message.length() + 10;
                    // Adds 10 characters to the message length, then charges 8 per started block
                    // of 60. For example, 50 characters gives 60 and costs 8, while 55 characters
                    // gives 65, which rounds up to two blocks and costs 16.
                    int cost = (length / 60 + (length % 60 == 0 ? 0 : 1)) * 8;
                    int smsScore = 0;
                    if (!TextUtils.isEmpty(smsCount)) {
                        smsScore = Integer.parseInt(smsCount) * 8;
                    }
                    // The amount available is scorenum plus ysnum times 8. When scorenum is empty,
                    // only the ysnum part counts.
                    if (cost > (!TextUtils.isEmpty(score) ? Double.parseDouble(score) + smsScore : smsScore)) {
                        new CommomDialog(context, R.style.dialog, "余额不足,是否前去充值积分?", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    CommonUtil.toCommonWebActivity(context, "电子钱包", "2", "1",
                                            "http://www.sms-platform.example/ea/jinbi/ea_gethyjifen.jspa?user="
                                                    + StaticUser.userPhone + "&sccid=" + StaticUser.userid + "&khd=1", 0);
                                } else {
                                    ToastUtils.show("发送取消");
                                }
                            }
                        }).show();
                        // Stops here so that nothing is sent when the balance is too low, whatever
                        // the user picks in the dialog.
                        return;
                    }
                    sendGroupSms(message);
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Sends only to the current user's own number. Any non-empty response closes the screen with
     * result 256, whether the send succeeded or failed.
     */
    private void sendGroupSms(final String message) {
        Map<String, String> params = new HashMap<>(4);
        params.put("tels", StaticUser.userPhone);
        params.put("content", TextUtils.isEmpty(message) ? "" : message);
        params.put("staffID", StaticUser.userId);
        params.put("sccid", StaticUser.userid);
        ApiClient.getInstance().postRequest("http://www.sms-platform.example/ea/mes/mes_ea_groupSendTel.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String result = jsonObject.getString("result");
                    ToastUtils.show("0".equals(result) ? "发送成功,请静待发送结果" : "发送失败");
                    setResult(256);
                    finish();
                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the news picker launched in onClick, and the picker reports
        // success with result code 100.
        if (requestCode == 100 && resultCode == 100) {
            List<DataBean> dataBeans = (List<DataBean>) data.getSerializableExtra("list");
            Logger2.logError("选中的新闻", "新闻:" + dataBeans.toString());
            if (dataBeans != null && dataBeans.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < dataBeans.size(); i++) {
                    // Each picked URL gets "&m=v" appended. This becomes the item's cUrl, which
                    // uploadNewsLinks later matches against.
                    String urlString = dataBeans.get(i).getUrl() + "&m=v";
                    Logger2.logError("选中的新闻", "URL:" + urlString);
                    NewsItem newsItem = new NewsItem();
                    newsItem.setBean(dataBeans.get(i));
                    newsItem.setCUrl(urlString);
                    // New items have no sUrl yet. uploadNewsLinks fills it in from the server
                    // response.
                    newsItems.add(newsItem);
                    stringBuilder.append(urlString);
                    if (i != dataBeans.size() - 1) {
                        stringBuilder.append(",");
                    }
                    insertSpan(contentEditText, urlString);
                    Logger2.logError("选中的新闻", "StringBuilder:" + stringBuilder);
                }
                uploadNewsLinks();
            }
        }
    }

    /**
     * Inserts the title plus two spaces at the cursor, or appends them when the cursor is at the
     * end. The cursor then moves past the insert, for example from 5 to 11 for a four-character
     * title, and the span for smsStr is added.
     */
    private void insertTextWithSpan(String title, String smsStr) {
        // 获取光标位置
        int cursorPosition = contentEditText.getSelectionStart();
        Editable editable = contentEditText.getEditableText();
        if (cursorPosition >= 0 && cursorPosition < editable.length()) {
            editable.insert(cursorPosition, title + "  ");
        } else {
            editable.append(title).append("  ");
        }
        contentEditText.setSelection(cursorPosition + title.length() + 2); // 重新设置光标位置
        contentEditText.addSpan(smsStr); // 设置 span

    }

    /**
     * Sends only items that have no sUrl yet, URL-encoded and comma-joined. The reply's
     * comma-separated "result" is paired with that list by position: the i-th returned link goes
     * to the item whose cUrl equals the i-th decoded sent URL.
     */
    private void uploadNewsLinks() {
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < newsItems.size(); i++) {
            NewsItem newsItem = newsItems.get(i);
            if (TextUtils.isEmpty(newsItem.getSUrl())) {
                urls.append(StringUtils.toURLEncoder(newsItem.getCUrl()));
                if (i != newsItems.size() - 1) {
                    urls.append(",");
                }
            }
        }

        Map<String, String> params = new HashMap<>(2);
        params.put("curl", urls.toString());
        params.put("staffID", StaticUser.userId);
        ApiClient.getInstance().postRequest("http://www.sms-platform.example/ea/mes/mes_ea_addUrl.jspa", params, new ApiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    String result = jsonObject.getString("result");
                    Logger2.logError(result);
                    String[] split = result.split(",");
                    // Splits the encoded list rather than the raw URLs, so commas inside a URL
                    // cannot shift the positions.
                    String[] splitC = urls.toString().split(",");

                    for (int i = 0; i < split.length; i++) {
                        String item = split[i];
                        Logger2.logError("选中的新闻code1:" + item);
                        for (int j = 0; j < newsItems.size(); j++) {
                            NewsItem newsItem = newsItems.get(j);
                            String curl = newsItem.getCUrl();
                            if (!TextUtils.isEmpty(curl)) {
                                if (curl.equals(StringUtils.toURLDecode(splitC[i]))) {
                                    newsItem.setSUrl(item);
                                    Logger2.logError("选中的新闻code2:" + item);
                                }
                            }
                        }
                    }

                    Logger2.logError("" + newsItems.size());
                    // Only items picked in this session carry a DataBean. Items restored from the
                    // Intent are skipped, so their titles are not inserted again.
                    for (int i = 0; i < newsItems.size(); i++) {
                        NewsItem newsItem = newsItems.get(i);
                        DataBean bean = newsItem.getBean();
                        if (bean != null) {
                            Logger2.logError("" + result, "" + newsItem);
                            if (!TextUtils.isEmpty(result)) {
                                if (result.contains(newsItem.getSUrl())) {
                                    insertTextWithSpan(bean.getNewtitle(), newsItem.getSUrl());
                                    Logger2.logError("链接url", newsItem.getSUrl());
                                    Logger2.logError("链接urlc", newsItem.getCUrl());
                                    Logger2.logError("链接title", bean.getNewtitle());
                                }
                            }

                        }
                    }

                }
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    public void backClose(View view) {
        this.finish();
    }

    @Override
    protected void initData(Context context) {
        // Starts with the add-mode title, which is switched to the edit-mode title further down
        // when templateId is present.
        titleView.setText("添加模板");
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("name");
        String miaoshu = intent.getStringExtra("message");
        String surl = intent.getStringExtra("surl");
        String cate = intent.getStringExtra("cate");
        templateId = intent.getStringExtra("qmsID");

        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        placeholders.add("#账号#");
        placeholders.add("#地址#");
        placeholders.add("#姓名#");

        // A value containing commas holds several links, and each one becomes a news item and a
        // placeholder. A single link takes the else branch.
        if (!TextUtils.isEmpty(surl) && surl.contains(",")) {
            //长度大于1
            String[] split = surl.split(",");
            for (String item : split) {
                NewsItem newsItem = new NewsItem();
                newsItem.setSUrl(item);
                placeholders.add(item);
                newsItems.add(newsItem);
            }
        } else if (!TextUtils.isEmpty(surl)) {
            NewsItem newsItem = new NewsItem();
            newsItem.setSUrl(surl);
            newsItems.add(newsItem);
            placeholders.add(surl);
        }


        if (!TextUtils.isEmpty(templateId)) {
            titleView.setText("修改模板");
        }
        if (!TextUtils.isEmpty(titleName)) {
            nameEditText.setText(titleName);
        }
        if (!TextUtils.isEmpty(miaoshu)) {
            // Deferred with post until the view has been laid out, because getMeasuredWidth is
            // still 0 before the first layout.
            contentEditText.post(() -> {
                int width = contentEditText.getMeasuredWidth();
                contentEditText.setMaxWidthForView(2 * width);
                contentEditText.setAllSpan(miaoshu, placeholders);
            });
        }
        if (!TextUtils.isEmpty(cate)) {
            typeView.setText(cate);
        }

        contentEditText.addTextChangedListener(new TextWatcher() {
            // Holds the text that the coming edit will replace, as captured in beforeTextChanged.
            // onTextChanged then compares it with the stored links.
            private String removedText = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                removedText = charSequence.subSequence(start, start + count).toString();
                Logger2.logError("测试12:" + charSequence.toString(), "start:" + start, "after:" + after, "count:" + count);
                Logger2.logError(charSequence.toString());

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String content = charSequence.toString();
                Logger2.logError(charSequence.toString(), "start:" + start, "before:" + before, "count:" + count);
                // Only edits that remove more than one character at once, such as deleting a whole
                // link span, are checked. Removed text that exactly matches an item's sUrl drops
                // that item, and the break stops after the first match so the loop never continues
                // over a changed list.
                if (before > 1) {
                    String delspan = removedText;
                    for (int j = 0; j < newsItems.size(); j++) {
                        NewsItem newsItem = newsItems.get(j);
                        if (newsItem != null) {
                            String sUrl = newsItem.getSUrl();
                            if (delspan.equals(sUrl)) {
                                newsItems.remove(newsItem);
                                Logger2.logError(newsItems.size() + "-->" + delspan);
                                break;
                            }
                        }
                    }
                }
                // Shows the current character count, or clears the counter when the field is
                // empty.
                if (charSequence.length() > 0) {
                    sizeCounter.setText("" + charSequence.length());
                } else {
                    sizeCounter.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initView(Context context) {
        // initData uses the fields assigned here, so this method must run first.
        topBackView = findViewById(R.id.iv_top_back);
        typeView = findViewById(R.id.rtv_type);
        titleView = findViewById(R.id.tv_3_top_title);
        extraTextView = findViewById(R.id.tv_2_top_more);

        contentEditText = findViewById(R.id.et_add_sms_moban);

        RTextView sendUserV = findViewById(R.id.rtv_add_sms_user);
        RTextView sendNameV = findViewById(R.id.rtv_add_sms_send_name);
        RTextView sendAddressV = findViewById(R.id.rtv_add_sms_send_address);
        nameEditText = findViewById(R.id.et_add_sms_moban_name);

        RTextView saveV = findViewById(R.id.rtv_add_sms_save);
        sizeCounter = findViewById(R.id.tv_sms_message_size);

        saveV.setOnClickListener(this);
        sendUserV.setOnClickListener(this);
        sendNameV.setOnClickListener(this);
        sendAddressV.setOnClickListener(this);

        RTextView sendNewsUrlV = findViewById(R.id.rtv_add_sms_send_news_url);
        sendNewsUrlV.setOnClickListener(this);
        typeView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rtv_type:
                showCategoryPicker(this, typeView);
                break;
            case R.id.rtv_add_sms_user:
                insertSpan(contentEditText, "#账号#");
                break;
            case R.id.rtv_add_sms_send_name:
                insertSpan(contentEditText, "#姓名#");
                break;
            case R.id.rtv_add_sms_send_address:
                insertSpan(contentEditText, "#地址#");
                break;
            case R.id.rtv_add_sms_send_news_url:
                Utils.hideKey(this, contentEditText);
                Utils.hideKey(this, nameEditText);
                int length = newsItems.size();
                // Allows opening the picker with 0 to 4 items, so at most five news links can be
                // attached.
                if (length < 5) {
                    Intent intent = new Intent(this, MyNewsListActivity.class);
                    intent.putExtra("length", length);
                    // Passes the current list so the picker knows what is already attached. This
                    // relies on NewsItem being Serializable.
                    intent.putExtra("news", newsItems);
                    startActivityForResult(intent, 100);
                } else {
                    ToastUtils.show("最多添加五条新闻");
                }
                break;
            case R.id.rtv_add_sms_save:
                // Hides the keyboard for both fields before validating.
                Utils.hideKey(this, contentEditText);
                Utils.hideKey(this, nameEditText);
                validateAndSave();
                break;
            default:
                break;
        }
    }


    /**
     * Links a picked DataBean with its picked URL (cUrl) and its server link (sUrl). Items rebuilt
     * from the Intent carry only sUrl.
     */
    static class NewsItem implements Serializable {
        private DataBean bean;
        private String cUrl;
        private String sUrl;

        public DataBean getBean() {
            return bean;
        }

        public void setBean(DataBean bean) {
            this.bean = bean;
        }

        public void setCUrl(String cUrl) {
            this.cUrl = cUrl;
        }

        public String getCUrl() {
            return cUrl;
        }

        public void setSUrl(String sUrl) {
            this.sUrl = sUrl;
        }

        public String getSUrl() {
            return sUrl;
        }

    }
}
