/*
 * Shows the signed-in user's shop business card: the header with avatar, title, name and customer
 * type is read from StaticUser, and below it are section rows that each open another screen.
 * onCreate registers the activity with the default EventBus before calling init. bindCardInfo runs
 * from initData and again whenever a "BasicDataRefresh" message arrives, so changes saved
 * elsewhere appear without reopening the card. The "add more" button opens a PersonPopupWindow
 * whose choices reveal one of six optional section rows. Every row also gets a touch listener that
 * greys it while pressed, and onDestroy unregisters from EventBus.
 */
package com.xiaofeng.androidframework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.networkresources.BankardActivity;
import com.xiaofeng.networkresources.PeCertificateActivity;
import com.xiaofeng.networkresources.ShopAdressActivity;
import com.xiaofeng.networkresources.WebsitActivity;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.widget.CircularImageView;
import com.xiaofeng.widget.PersonPopupWindow;

import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText;
    private CircularImageView avatarImage;
    private TextView nameText;
    private TextView vipText;
    /**
     * These six rows are kept as fields, unlike ll1 to ll4, because popupListener makes them
     * visible after a popup choice.
     */
    private LinearLayout fengcaiLayout;
    private LinearLayout lvliLayout;
    private LinearLayout huodongLayout;
    private LinearLayout xingquLayout;
    private LinearLayout luntanLayout;
    private LinearLayout wenzhangLayout;

    /**
     * Replaced on each "add more" tap; popupListener dismisses whichever popup was created last,
     * and it is set before that popup can deliver any click.
     */
    PersonPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_card);
        //注册eventbus
        EventBus.getDefault().register(this);
        init(this);
    }

    /**
     * Delivered on the main thread because the thread mode is MAIN, so bindCardInfo may touch
     * views directly. Only the exact message "BasicDataRefresh" triggers a rebind; null events and
     * other messages are ignored. It rereads StaticUser.userName, so the new name must already be
     * stored there when the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void basicDataRefresh(MessageEvent messageEvent) {
        if (messageEvent != null) {
            String message = messageEvent.getMessage();
            if (!TextUtils.isEmpty(message) && "BasicDataRefresh".equals(message)) {
                bindCardInfo(StaticUser.userName);
            }
        }
    }

    /**
     * bindCardInfo writes into views that initView assigns, so it only works once those fields are
     * set.
     */
    @Override
    protected void initData(Context context) {
        bindCardInfo(StaticUser.userName);
    }

    /**
     * Looks up every view once. The back icon, QR icon and rows ll1 to ll4 stay local because only
     * their listeners are needed later; the header views and the six optional rows become fields.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView(Context context) {
        ImageView pre = findViewById(R.id.pre_person);
        titleText = findViewById(R.id.person_title);
        avatarImage = findViewById(R.id.person_img);
        nameText = findViewById(R.id.person_name);
        vipText = findViewById(R.id.person_vip);
        ImageView personMa = findViewById(R.id.person_ma);
        LinearLayout ll1 = findViewById(R.id.ll_person_1);
        LinearLayout ll2 = findViewById(R.id.ll_person_2);
        LinearLayout ll3 = findViewById(R.id.ll_person_3);
        LinearLayout ll4 = findViewById(R.id.ll_person_4);
        fengcaiLayout = findViewById(R.id.ll_person_5);
        lvliLayout = findViewById(R.id.ll_person_6);
        huodongLayout = findViewById(R.id.ll_person_7);
        xingquLayout = findViewById(R.id.ll_person_8);
        luntanLayout = findViewById(R.id.ll_person_9);
        wenzhangLayout = findViewById(R.id.ll_person_10);
        Button addMore = findViewById(R.id.add_more);
        //添加点击事件
        pre.setOnClickListener(this);
        personMa.setOnClickListener(this);
        ll1.setOnClickListener(this);
        // Each row gets its own highlight listener. Because that listener returns false, the click
        // listener set just above still fires.
        ll1.setOnTouchListener(new TouchHighlightListener());
        ll2.setOnClickListener(this);
        ll2.setOnTouchListener(new TouchHighlightListener());
        ll3.setOnClickListener(this);
        ll3.setOnTouchListener(new TouchHighlightListener());
        ll4.setOnClickListener(this);
        ll4.setOnTouchListener(new TouchHighlightListener());
        fengcaiLayout.setOnClickListener(this);
        fengcaiLayout.setOnTouchListener(new TouchHighlightListener());
        lvliLayout.setOnClickListener(this);
        lvliLayout.setOnTouchListener(new TouchHighlightListener());
        huodongLayout.setOnClickListener(this);
        huodongLayout.setOnTouchListener(new TouchHighlightListener());
        xingquLayout.setOnClickListener(this);
        xingquLayout.setOnTouchListener(new TouchHighlightListener());
        luntanLayout.setOnClickListener(this);
        luntanLayout.setOnTouchListener(new TouchHighlightListener());
        wenzhangLayout.setOnClickListener(this);
        wenzhangLayout.setOnTouchListener(new TouchHighlightListener());
        addMore.setOnClickListener(this);
    }

    /**
     * Rebuilds the header from StaticUser and the given name. The avatar URL is the phone number
     * plus ".jpg" under the namecard folder, and the default mipmap serves as both placeholder and
     * error image. A name that is empty or equal to the phone number counts as unset: the title
     * falls back to the generic card text and the name line is cleared. For example, the name "张三"
     * gives the title "张三网站商城名片" and the name line "张三".
     */
    private void bindCardInfo(String name) {
        //加载头像
        String url = "http://www.cardmall.example/upload_files/android/namecard/" + StaticUser.userPhone
                + ".jpg";
        GlideUtils.setRoundImage(this, url, avatarImage, R.mipmap.morenimg, R.mipmap.morenimg, true);
        //设置姓名和客户类别
        if (!TextUtils.isEmpty(name) && !name.equals(StaticUser.userPhone)) {
            titleText.setText(name + "网站商城名片");
            nameText.setText(name);
        } else {
            titleText.setText("个人商城名片");
            nameText.setText("");
        }
        // The customer type is set whichever name branch ran.
        vipText.setText(StaticUser.cusTypeName);
    }

    /**
     * Dispatches by view id. Back finishes the activity, and the QR icon and the section rows open
     * their screens. The resume row opens the shared web activity with the staff id appended as
     * the staffid query parameter.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.pre_person) {
            this.finish();
        } else if (id == R.id.person_ma) {
            intent = new Intent(PersonCardActivity.this, DimensionActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_person_1) {
            intent = new Intent(PersonCardActivity.this, BasicDataActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_person_2) {
            intent = new Intent(PersonCardActivity.this, PeCertificateActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_person_3) {
            intent = new Intent(PersonCardActivity.this, BankardActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_person_4) {
            intent = new Intent(PersonCardActivity.this, ShopAdressActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_person_5) {
            intent = new Intent(PersonCardActivity.this, WebsitActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_person_6) {
            intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("title", "个人简历");
            intent.putExtra("titleshow", "0");
            intent.putExtra("sign", "2");
            intent.putExtra("url", "http://www.cardmall.example/page/ea/main/production/"
                    + "resume/resumeManagement/candidates.jsp?type=&staffid="
                    + StaticUser.userId);
            startActivity(intent);
        } else if (id == R.id.ll_person_8) {
            intent = new Intent(PersonCardActivity.this, InterestActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_person_10) {
            intent = new Intent(PersonCardActivity.this, ArticleActivity.class);
            startActivity(intent);
        } else if (id == R.id.add_more) {
            // A new popup is built on every tap and stored so popupListener can dismiss it. It is
            // anchored to the person_cards view at bottom centre with zero offsets.
            popupWindow = new PersonPopupWindow(this, popupListener);
            popupWindow.showAtLocation((View) findViewById(R.id.person_cards),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /** 为PopupWindow里的View（或者View里的控件）绑定事件 */
    private final View.OnClickListener popupListener = new View.OnClickListener() {
        // Dismisses the popup first, so even an unrecognised id closes it. A known id is mapped to
        // its optional section row, which is then made visible; an unknown id returns without
        // changing any row.
        @Override
        public void onClick(View view) {
            LinearLayout layout;
            popupWindow.dismiss();
            int id = view.getId();
            if (id == R.id.select_fengcai) {
                layout = fengcaiLayout;
            } else if (id == R.id.select_lvli) {
                layout = lvliLayout;
            } else if (id == R.id.select_huodong) {
                layout = huodongLayout;
            } else if (id == R.id.select_xingqu) {
                layout = xingquLayout;
            } else if (id == R.id.select_luntan) {
                layout = luntanLayout;
            } else if (id == R.id.select_wenzhang) {
                layout = wenzhangLayout;
            } else {
                return;
            }
            layout.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is only called for an activity that is actually
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** 设置触摸监听 */
    class TouchHighlightListener implements View.OnTouchListener {
        /**
         * Sets a light grey background on press and a transparent one on release or cancel; the
         * transparent colour replaces whatever background the row had before. Returning false
         * leaves the event unconsumed, so the row's click listener still receives it.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.setBackgroundColor(Color.parseColor("#DCDCDC"));
            } else if ((motionEvent.getAction() == MotionEvent.ACTION_UP)
                    || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                view.setBackgroundColor(Color.parseColor("#00000000"));
            }
            return false;
        }
    }
}
