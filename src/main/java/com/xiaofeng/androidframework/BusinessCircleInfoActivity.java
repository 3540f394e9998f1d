/*
 * Shows one feed post in full, followed by its comments. initView looks up the views, and initData
 * fills them from the BusinessCircleBean passed as the "bean" extra. The post's comma-separated
 * picture string is turned into a list for the nine-image grid, and tapping a grid image opens
 * ImageShowActivity with that index and the whole list. The avatar is loaded as a round image, and
 * the comment list is filled with twenty locally built sample comments through an adapter that is
 * also handed the message input field.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ruffian.library.RTextView;
import com.xiaofeng.adapter.BusinessCircleInfoAdapter;
import com.xiaofeng.entity.BusinessCircleBean;
import com.xiaofeng.utils.GlideUtils;
import com.xiaofeng.utils.StringUtils;
import com.xiaofeng.widget.NineGridTestLayout;
import com.xiaofeng.zoom.CustomListView;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessCircleInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIcon;
    private TextView titleText;
    private RelativeLayout titleLayout;
    private ImageView avatarIcon;
    private TextView nameText;
    private TextView timeText;
    private TextView contentText;
    private NineGridTestLayout imageGrid;
    private View dividerLine;
    private RTextView goodsButton, messagesButton;
    private CustomListView commentList;
    private EditText messageInput;
    private RTextView sendButton;
    private List<BusinessCircleBean> commentBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_circle_info);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        backIcon = (ImageView) findViewById(R.id.fanhui);
        titleText = (TextView) findViewById(R.id.main_text);
        titleLayout = (RelativeLayout) findViewById(R.id.main_title);
        avatarIcon = (ImageView) findViewById(R.id.icon);
        nameText = (TextView) findViewById(R.id.name);
        timeText = (TextView) findViewById(R.id.time);
        contentText = (TextView) findViewById(R.id.content);
        imageGrid = (NineGridTestLayout) findViewById(R.id.layout_nine_grid);
        dividerLine = findViewById(R.id.line);
        goodsButton = (RTextView) findViewById(R.id.goods);
        goodsButton.setOnClickListener(this);
        messagesButton = (RTextView) findViewById(R.id.messages);
        messagesButton.setOnClickListener(this);
        commentList = (CustomListView) findViewById(R.id.list);
        messageInput = (EditText) findViewById(R.id.et_message);
        sendButton = (RTextView) findViewById(R.id.rtv_send);
    }

    @Override
    protected void initData(Context context) {
        // The launching intent must carry a BusinessCircleBean under "bean"; the lines below call
        // its getters without a null check.
        BusinessCircleBean bean = getIntent().getParcelableExtra("bean");
        nameText.setText(bean.getName());
        timeText.setText(bean.getTime());
        contentText.setText(bean.getContent());
        // Appending an empty string turns the int into text, so setText takes a CharSequence
        // instead of reading the number as a string resource id.
        goodsButton.setText(bean.getGoodNubmer() + "");
        messagesButton.setText(bean.getMessageNubmer() + "");
        List<String> resources = StringUtils.toList(bean.getPicture());
        // A null or empty picture list hides the grid completely instead of leaving an empty
        // block.
        if (resources == null || resources.size() == 0) {
            imageGrid.setVisibility(View.GONE);
        } else {
            imageGrid.setUrlList(resources);
        }
        imageGrid.setOnItemMyClick((contact, imageView, imageInfo) -> {
            Intent intent = new Intent(this, ImageShowActivity.class);
            intent.putExtra("index", contact);
            // putExtra takes an ArrayList of strings here, so the image list is passed as one for
            // ImageShowActivity to read back.
            intent.putExtra("imageList", (ArrayList<String>) imageInfo);
            startActivity(intent);
        });
        GlideUtils.setRoundImage(this, bean.getIcon(), avatarIcon, R.mipmap.icon_touxiangda, R.mipmap.icon_touxiangda);
        // A second setOnClickListener replaces the listener set in initView, so taps on these two
        // counters now reach these empty lambdas instead of onClick.
        goodsButton.setOnClickListener((View v) -> {
        });
        messagesButton.setOnClickListener((View v) -> {
        });
        // Twenty sample comments, each with like and comment counts equal to its index and the
        // index appended to its content, name and time text.
        commentBeans = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            BusinessCircleBean businessCircleBean = new BusinessCircleBean();
            businessCircleBean.setContent("帮圈非常好。" + i);
            businessCircleBean.setTime("2019-4-" + i + "1 09:00:00");
            businessCircleBean.setName("爱笑的人" + i);
            businessCircleBean.setMessageNubmer(i);
            businessCircleBean.setGoodNubmer(i);
            businessCircleBean.setIcon("http://");
            commentBeans.add(businessCircleBean);
        }
        BusinessCircleInfoAdapter adapter = new BusinessCircleInfoAdapter(commentBeans, context);
        // The adapter gets the shared input field, so actions on a comment row can work with the
        // message box below the list.
        adapter.setReplyInput(messageInput);
        commentList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
