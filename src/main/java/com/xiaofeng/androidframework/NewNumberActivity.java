/*
 * A form screen that creates a phone contact from a name and a mobile number. initView binds the
 * four views, and initData sets the title and button text and validates the input on save.
 * saveContact then writes the contact through the contacts provider, posts a "newNumberFinish"
 * event and closes the screen.
 */
package com.xiaofeng.androidframework;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;

import com.hjq.toast.ToastUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.tools.MessageEvent;
import com.xiaofeng.utils.MobileCheckUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建联系人界面
 *
 */
public class NewNumberActivity extends BaseActivity {

    private EditText nameInput, numberInput;

    private TextView titleView;

    private RTextView saveButton;

    /**
     * 保存联系人信息
     *
     * @param name
     * @param phoneNumber
     */
    public void saveContact(String name, String phoneNumber) {
        // An empty raw-contact row is inserted first only to get its id, which links the two data
        // rows inserted next; writing requires the contacts write permission.
        ContentValues values = new ContentValues();
        Uri rawContactUri = getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        // Clearing between inserts stops the columns of one row, such as data2, from carrying over
        // into the next insert.
        values.clear();

        // 往data表入姓名数据
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
        // For the name MIME type, data2 is the given-name column, so the whole input is stored as
        // the given name.
        values.put("data2", name);
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        // 往data表入电话数据
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
        values.put("data1", phoneNumber);
        // For the phone MIME type, data2 is instead the phone-type column, here set to mobile.
        values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        ToastUtils.show("联系人数据添加成功");
        // Subscribers learn that a contact was saved through this event before the screen closes.
        EventBus.getDefault().post(new MessageEvent("newNumberFinish"));
        finish();
    }

    public void backClose(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_number);
        init(this);
    }

    @Override
    protected void initData(Context context) {
        titleView.setText("新建联系人");
        saveButton.setText("保存");
        saveButton.setOnClickListener(view -> {
            String name = nameInput.getText().toString();
            String number = numberInput.getText().toString();
            // The checks run in order and stop at the first failure: empty name, empty number,
            // then mobile format. An empty name is therefore reported even when the number is also
            // empty or malformed.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请填写联系人姓名");
                return;
            }
            if (TextUtils.isEmpty(number)) {
                ToastUtils.show("请填写联系人号码");
                return;
            }
            if (!MobileCheckUtil.isMobile(number)) {
                ToastUtils.show("请填写正确的手机号码");
                return;
            }
            saveContact(name, number);
        });
    }

    @Override
    protected void initView(Context context) {
        titleView = findViewById(R.id.top_title);
        saveButton = findViewById(R.id.rtv_save);
        nameInput = findViewById(R.id.et_new_number_name);
        numberInput = findViewById(R.id.et_new_number_number);
    }
}
