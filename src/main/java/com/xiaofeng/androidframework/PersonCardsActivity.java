/*
 * Displays the full member card for the user held in StaticUser. Name, customer type and avatar
 * come straight from StaticUser. Phone, company, bank card, delivery address, two showcase images,
 * job wishes and a news list are fetched from the card endpoint through VolleyRequestHelper and
 * applied in onResponse. loadUserInfo runs once after init in onCreate and again on each
 * "BasicDataRefresh" EventBus message, so the whole card reloads after basic data changes. Clicks
 * open the screen for each section, and the share icon builds a OnekeyShare panel with a referral
 * link.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.mob.MobSDK;
import com.xiaofeng.adapter.NewsListAdapter2;
import com.xiaofeng.common.RequestPortUrl;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.entity.VipBean;
import com.xiaofeng.networkresources.BankardActivity;
import com.xiaofeng.networkresources.ShopAdressActivity;
import com.xiaofeng.networkresources.WebsitActivity;
import com.xiaofeng.tools.LoadImg;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CircularImageView;
import com.xiaofeng.zoom.CustomListView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class PersonCardsActivity extends BaseActivity implements View.OnClickListener,
        VolleyRequestHelper.ResponseListener {

    private ImageView backButton; //返回
    private ImageView editButton; //修改基本资料
    private ImageView shareButton; //分享
    private TextView nameText; //姓名
    private TextView custText; //客户类别
    private TextView phoneText; //手机
    private TextView postText; //职务
    private TextView industryText; //行业
    private TextView companyText; //公司
    private CircularImageView headImage; //头像
    private TextView bankText; //银行
    private TextView cardNoText; //银行卡号
    private RelativeLayout bankCardLayout; //银行卡布局
    private TextView receiverText; //收货人
    private TextView receiverPhoneText; //收货人手机号
    private TextView addressText; //收货地址
    private LinearLayout addressLayout; //收货地址布局
    private LinearLayout picLayout; //两张图片的布局
    private ImageView route0Image;
    private ImageView route1Image;
    private TextView jobPositionText; //求职职位
    private TextView salaryText; //求职薪资
    private TextView regionText; //求职地区
    private LinearLayout wantPositionLayout;
    private LinearLayout wantSalaryLayout;
    private LinearLayout wantRegionLayout;

    /**
     * The adapter is built around this list, not a copy. onResponse clears and refills it in
     * place, so the adapter keeps seeing the same reference.
     */
    private List<VipBean> newsList = new ArrayList<>();
    private NewsListAdapter2 newsAdapter;
    /**
     * These are fields so the Weibo callback inside shareCard can read the URL and overwrite the
     * title.
     */
    private String shareUrl; //分享的URL
    private String shareTitle; //分享的标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_card);
        //注册eventbus
        EventBus.getDefault().register(this);
        // init must come first, because loadUserInfo below writes into views that initView
        // assigns.
        init(this);  //初始化
        //加载用户信息
        loadUserInfo();
    }

    /**
     * These entry rows only need click listeners. initData attaches those listeners, so it depends
     * on initView having assigned the rows.
     */
    RelativeLayout bankCardEntry;
    RelativeLayout addressEntry;
    RelativeLayout resumeEntry;
    RelativeLayout workEntry;
    RelativeLayout articleEntry;

    @Override
    protected void initView(Context context) {
        backButton = findViewById(R.id.fanhui);
        editButton = findViewById(R.id.xiugai);
        shareButton = findViewById(R.id.send);
        headImage = findViewById(R.id.image_head);
        nameText = findViewById(R.id.vip_name);
        custText = findViewById(R.id.vipcust);
        phoneText = findViewById(R.id.vip_phone);
        industryText = findViewById(R.id.vip_hangye);
        companyText = findViewById(R.id.vip_gongsi);
        postText = findViewById(R.id.vip_zhiwei);
        receiverText = findViewById(R.id.vip_shouhuoren);
        receiverPhoneText = findViewById(R.id.vip_dianhua);
        addressText = findViewById(R.id.vip_shouhuodizhi);
        bankText = findViewById(R.id.vip_yihang);
        cardNoText = findViewById(R.id.vip_kahao);
        bankCardLayout = findViewById(R.id.vip_yinhangka);
        addressLayout = findViewById(R.id.vip_shhdz);
        picLayout = findViewById(R.id.vip_pic);
        route0Image = findViewById(R.id.iv_route0);
        route1Image = findViewById(R.id.iv_route1);
        CustomListView listView = findViewById(R.id.vip_list);
        // The adapter is handed newsList itself, which is why onResponse mutates that list and
        // then calls notifyDataSetChanged.
        newsAdapter = new NewsListAdapter2(newsList);
        listView.setAdapter(newsAdapter);
        bankCardEntry = findViewById(R.id.vip_yhk);
        addressEntry = findViewById(R.id.vip_shdz);
        workEntry = findViewById(R.id.vip_jlfc);
        resumeEntry = findViewById(R.id.vip_qzjl);
        articleEntry = findViewById(R.id.vip_grxw);
        jobPositionText = findViewById(R.id.vip_zw);
        salaryText = findViewById(R.id.vip_xinzi);
        regionText = findViewById(R.id.vip_diqu);
        wantPositionLayout = findViewById(R.id.qiwangzhiwei);
        wantSalaryLayout = findViewById(R.id.qiwangxinzi);
        wantRegionLayout = findViewById(R.id.qiwangdiqu);
    }

    /**
     * Only wires click listeners; the card data is loaded by loadUserInfo, not here.
     */
    @Override
    protected void initData(Context context) {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bankCardEntry.setOnClickListener(this);
        addressEntry.setOnClickListener(this);
        workEntry.setOnClickListener(this);
        resumeEntry.setOnClickListener(this);
        articleEntry.setOnClickListener(this);
    }

    /** 加载用户基本信息 */
    private void loadUserInfo() {
        // Name, customer type and avatar are set at once from StaticUser; everything else waits
        // for the network reply.
        nameText.setText(StaticUser.userName);
        custText.setText(StaticUser.cusTypeName);
        String path = "http://www.cardmall.example/upload_files/android/namecard/"
                + StaticUser.userPhone + ".jpg";
        //加载头像
        GlideUtils.setRoundImage(this, path, headImage, R.mipmap.morenimg,
                R.mipmap.morenimg, true);
        // The staff id is the only parameter. The reply reaches this activity's onResponse tagged
        // NEW_CARD_STATUS. A failure goes to the empty onErrorResponse, which leaves the card as
        // it was.
        Map<String, String> params = new HashMap<>();
        params.put("staffID", StaticUser.userId);
        VolleyRequestHelper.get("http://www.cardmall.example/ea/namecard/personal_"
                + "ajax_getCard.jspa", params, this, RequestPortUrl.NEW_CARD_STATUS);
    }

    /**
     * Routes by view id. Editing basic data is started with request code 256. The resume entry
     * opens the shared web activity with the staff id as the staffid query parameter; back
     * finishes the activity.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.fanhui) {
            this.finish();
        } else if (id == R.id.xiugai) {
            intent = new Intent(this, BasicDataActivity.class);
            startActivityForResult(intent, 256);
        } else if (id == R.id.send) {
            shareCard();
        } else if (id == R.id.vip_yhk) {
            intent = new Intent(PersonCardsActivity.this, BankardActivity.class);
            startActivity(intent);
        } else if (id == R.id.vip_shdz) {
            intent = new Intent(PersonCardsActivity.this, ShopAdressActivity.class);
            startActivity(intent);
        } else if (id == R.id.vip_jlfc) {
            intent = new Intent(PersonCardsActivity.this, WebsitActivity.class);
            startActivity(intent);
        } else if (id == R.id.vip_qzjl) {
            intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("title", "个人简历");
            intent.putExtra("titleshow", "0");
            intent.putExtra("sign", "2");
            intent.putExtra("url", "http://www.cardmall.example/page/ea/main/production/"
                    + "resume/resumeManagement/candidates.jsp?type=&staffid="
                    + StaticUser.userId);
            startActivity(intent);
        } else if (id == R.id.vip_grxw) {
            intent = new Intent(PersonCardsActivity.this, ArticleActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from unregistering is printed instead of thrown, so destruction carries
        // on.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Only the exact "BasicDataRefresh"
     * message reloads the card, which repeats both the StaticUser header update and the network
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void basicDataRefresh(MessageEvent messageEvent) {
        if (messageEvent != null) {
            String message = messageEvent.getMessage();
            if (!TextUtils.isEmpty(message) && "BasicDataRefresh".equals(message)) {
                loadUserInfo();
            }
        }
    }

    /**
     * Parses the reply as one JSON object with the sections basic, bank, address, mien, job and
     * news, handled in that order. getJSONObject and getString throw when a key is missing, and
     * the single catch then skips every later section; the adapter refresh after the catch still
     * runs. An empty section object, one of length 0, leaves its views untouched. The what code is
     * not checked, and in this class only the request from loadUserInfo leads here.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public <T> void onResponse(T response, int what) {
        String resp = response.toString();
        try {
            JSONObject object = new JSONObject(resp);
            JSONObject basicData = object.getJSONObject("basic");
            if (basicData.length() != 0) {
                phoneText.setText(basicData.getString("number"));
                industryText.setText(basicData.getString("industry"));
                companyText.setText(basicData.getString("company"));
                postText.setText(basicData.getString("post"));
            }
            JSONObject bankData = object.getJSONObject("bank");
            if (bankData.length() != 0) {
                String bankName = bankData.getString("bankname");
                bankText.setText(bankName);
                cardNoText.setText(bankData.getString("bankaccount"));
                // The card block appears if either the bank name or the account number is
                // non-empty.
                if (!bankName.isEmpty() || !bankData.getString("bankaccount").isEmpty()) {
                    bankCardLayout.setVisibility(View.VISIBLE);
                }
                // The colour is chosen by bank name. The first three banks use substring matches,
                // so "中国建设银行" gets the jianhang colour, while the fourth needs the exact name. Any
                // other bank falls back to the generic yinhang colour.
                if (bankName.contains("建设银行")) {
                    bankCardLayout.setBackgroundColor(getResources().getColor(R.color.jianhang));
                } else if (bankName.contains("农业银行")) {
                    bankCardLayout.setBackgroundColor(getResources().getColor(R.color.nonghang));
                } else if (bankName.contains("工商银行")) {
                    bankCardLayout.setBackgroundColor(getResources().getColor(R.color.gonghang));
                } else if (bankName.equals("中国银行")) {
                    bankCardLayout.setBackgroundColor(getResources().getColor(R.color.zhongguo));
                } else {
                    bankCardLayout.setBackgroundColor(getResources().getColor(R.color.yinhang));
                }
            }
            JSONObject shopAddress = object.getJSONObject("address");
            if (shopAddress.length() != 0) {
                receiverText.setText("收货人  :  " + shopAddress.getString("receiptconsignee"));
                receiverPhoneText.setText(shopAddress.getString("receiptnumber"));
                addressText.setText("收货地址   ：" + shopAddress.getString("receiptaddress"));
                // The address block is revealed only when the receipt address is non-empty; a
                // receiver name and phone alone do not reveal it.
                if (!shopAddress.getString("receiptaddress").equals("")
                        && !shopAddress.getString("receiptaddress").isEmpty()) {
                    addressLayout.setVisibility(View.VISIBLE);
                    addressText.setVisibility(View.VISIBLE);
                }
            }
            JSONObject imageData = object.getJSONObject("mien");
            if (imageData.length() != 0) {
                String route0 = imageData.getString("route0");
                String route1 = imageData.getString("route1");
                // The picture block is shown when at least one route is non-empty. Both images are
                // then requested, each route being appended to the site root URL.
                if (!route0.equals("") || !route1.equals("")) {
                    picLayout.setVisibility(View.VISIBLE);
                }
                String url0 = "http://www.cardmall.example/" + route0;
                String url1 = "http://www.cardmall.example/" + route1;
                LoadImg.getInstance().imageLoader.displayImage(url0, route0Image,
                        LoadImg.getInstance().options);
                LoadImg.getInstance().imageLoader.displayImage(url1, route1Image,
                        LoadImg.getInstance().options);
            }
            JSONObject jobData = object.getJSONObject("job");
            if (jobData.length() != 0) {
                jobPositionText.setText(jobData.getString("position"));
                salaryText.setText(jobData.getString("salary"));
                regionText.setText(jobData.getString("region"));
                // Each wish row (position, salary, region) is shown on its own when its field is
                // non-empty, so a reply with only a salary reveals just the salary row.
                if (!jobData.getString("position").equals("")
                        || !jobData.getString("position").isEmpty()) {
                    wantPositionLayout.setVisibility(View.VISIBLE);
                }
                if (!jobData.getString("salary").equals("")
                        || !jobData.getString("salary").isEmpty()) {
                    wantSalaryLayout.setVisibility(View.VISIBLE);
                }
                if (!jobData.getString("region").equals("")
                        || !jobData.getString("region").isEmpty()) {
                    wantRegionLayout.setVisibility(View.VISIBLE);
                }
            }
            JSONArray newsData = object.getJSONArray("news");
            // Clearing before the refill makes a reload replace the news items instead of
            // appending to them.
            if (newsList.size() != 0) {
                newsList.clear();
            }
            if (newsData.length() != 0) {
                // Each array entry maps title, describe and picture onto a new VipBean, in the
                // order of the response.
                for (int i = 0; i < newsData.length(); i++) {
                    JSONObject data = newsData.getJSONObject(i);
                    VipBean vipBean = new VipBean();
                    vipBean.setNewsTitle(data.getString("title"));
                    vipBean.setNewsDesc(data.getString("describe"));
                    vipBean.setNewsPath(data.getString("picture"));
                    newsList.add(vipBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the list view is refreshed even after a parse
        // failure. It then shows the cleared or partly filled list.
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Network errors are ignored; the card keeps whatever it showed before.
     */
    @Override
    public void onErrorResponse(VolleyError error, int what) {}

    /** 一键分享 */
    private void shareCard() {
        // The SDK is initialised on every share tap, just before the panel is built.
        MobSDK.init(this);
        final OnekeyShare oks = new OnekeyShare();
        // Title and URL are rebuilt on each share. The URL carries StaticUser.userid as sccid and
        // the phone number as wfjuser.
        shareTitle = "共享资源共享金";
        shareUrl = "http://www.cardmall.example/ea/wfjshop/ea_getjspzc.jspa?"
                + "sccid=" + StaticUser.userid + "&wfjuser=" + StaticUser.userPhone;
        oks.disableSSOWhenAuthorize();
        // 新浪微博使用单独的分享文本
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            // Runs per chosen platform, after setTitle below has already taken the original title.
            // Only for SinaWeibo is the text replaced by the slogan followed directly by the URL,
            // with no separator. That string also overwrites shareTitle, which the next call to
            // shareCard resets.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("SinaWeibo".equals(platform.getName())) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("交换数字地球名片，大家齐享千万金");
                    builder.append(shareUrl);
                    shareTitle = builder.toString();
                    paramsToShare.setText(shareTitle);
                }
            }
        });
        oks.setTitle(shareTitle);
        oks.setTitleUrl(shareUrl);
        oks.setText("交换名片  添加人脉  大家共享千万金");
        oks.setImageUrl("http://www.cardmall.example/images/WFJClient/logo2x.png");
        oks.setUrl(shareUrl);
        oks.setComment("数字地球欢迎您的加入"); //我对此分享内容的评论
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        // Results are only logged; success, error and cancel change no state.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("--Main--", "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("--Main--", "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("--Main--", "分享取消");
            }
        });
        //去除一些不想要的分享平台
        oks.addHiddenPlatform("TencentWeibo");
        // Together with TencentWeibo just above, each name added here is removed from the share
        // panel; platforms not named stay available.
        oks.addHiddenPlatform("ShortMessage");
        oks.addHiddenPlatform("Facebook");
        oks.addHiddenPlatform("Twitter");
        oks.addHiddenPlatform("Renren");
        oks.addHiddenPlatform("KaiXin");
        oks.addHiddenPlatform("Email");
        oks.addHiddenPlatform("Douban");
        oks.addHiddenPlatform("YouDao");
        oks.addHiddenPlatform("SohuSuishenkan");
        oks.addHiddenPlatform("Evernote");
        oks.addHiddenPlatform("LinkedIn");
        oks.addHiddenPlatform("GooglePlus");
        oks.addHiddenPlatform("FourSquare");
        oks.addHiddenPlatform("Pinterest");
        oks.addHiddenPlatform("Flickr");
        oks.addHiddenPlatform("Tumblr");
        oks.addHiddenPlatform("Dropbox");
        oks.addHiddenPlatform("VKontakte");
        oks.addHiddenPlatform("Instagram");
        oks.addHiddenPlatform("Yixin");
        oks.addHiddenPlatform("YixinMoments");
        oks.addHiddenPlatform("Mingdao");
        oks.addHiddenPlatform("Line");
        oks.addHiddenPlatform("KakaoTalk");
        oks.addHiddenPlatform("KakaoStory");
        oks.addHiddenPlatform("WhatsApp");
        oks.addHiddenPlatform("Bluetooth");
        oks.addHiddenPlatform("Pocket");
        oks.addHiddenPlatform("Instapaper");
        oks.addHiddenPlatform("FacebookMessenger");
        oks.addHiddenPlatform("Alipay");
        // 启动分享GUI
        oks.show(this);
    }
}
