/*
 * Fills an editable contact form from a JSON result passed in the "result" extra, then can save
 * the edited values as a phone contact. onCreate sets the layout, runs initView to find the views
 * and then initData, which needs those views. initData reads the "words_result" object and, for
 * each of TEL, TITLE, COMPANY, ADDR, MOBILE and NAME, puts the first array entry into a field and
 * its edit box. A second MOBILE entry is kept only in mobile2, and cardName keeps the recognised
 * name, so neither can be edited. The save-to-phone button reads the edit boxes again and passes
 * everything to Utils.addUserToPhone.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ruffian.library.RTextView;
import com.xiaofeng.utils.Utils;

public class ShowCardInfoActivity extends AppCompatActivity {

    private EditText addressEdit;
    private EditText companyEdit;
    private EditText mobileEdit,officeEdit;
    private EditText nameEdit;
    private EditText titleEdit;
    private ImageView closeIcon;
    private RTextView saveToAppButton,saveToPhoneButton;
    /**
     * These fields hold recognised values until save-to-phone overwrites the editable ones with
     * the edit-box text.
     */
    String address,company,mobile,mobile2,name,telephone,jobTitle,cardName;



    protected void initData(Context that) {
        Intent intent=getIntent();
        String result = intent.getStringExtra("result");
        // When the extra is missing or empty, no field is filled and no button, including the
        // close icon, gets a listener.
        if(!TextUtils.isEmpty(result)){
            JSONObject resultJson = JSON.parseObject(result);
            JSONObject wordsResult = resultJson.getJSONObject("words_result");
            // getString on a key gives its JSON text, or null when the key is missing, so the
            // emptiness check runs before getJSONArray; for {"TEL":["a","b"]}, telephone becomes
            // "a".
            if(!TextUtils.isEmpty(wordsResult.getString("TEL"))){
                JSONArray tels = wordsResult.getJSONArray("TEL");
                if(tels!=null&&tels.size()>0) {
                    telephone = tels.getString(0);
                    officeEdit.setText(telephone);
                }
            }
            if(!TextUtils.isEmpty(wordsResult.getString("TITLE"))) {
                JSONArray titles = wordsResult.getJSONArray("TITLE");
                if (titles != null && titles.size() > 0) {
                    jobTitle = titles.getString(0);
                    titleEdit.setText(jobTitle);
                }
            }
            if(!TextUtils.isEmpty(wordsResult.getString("COMPANY"))) {
                JSONArray companys = wordsResult.getJSONArray("COMPANY");
                if (companys != null && companys.size() > 0) {
                    company = companys.getString(0);
                    companyEdit.setText(company);
                }
            }
            if(!TextUtils.isEmpty(wordsResult.getString("ADDR"))) {
                JSONArray addrs = wordsResult.getJSONArray("ADDR");
                if (addrs != null && addrs.size() > 0) {
                    address = addrs.getString(0);
                    addressEdit.setText(address);
                }
            }
            if(!TextUtils.isEmpty(wordsResult.getString("MOBILE"))) {
                JSONArray mobiles = wordsResult.getJSONArray("MOBILE");
                if (mobiles != null && mobiles.size() > 0) {
                    mobile = mobiles.getString(0);
                    mobileEdit.setText(mobile);
                    // A second mobile number is kept only when the array has two or more entries;
                    // there is no edit box for it.
                    if(mobiles.size()>1){
                        mobile2 = mobiles.getString(1);
                    }
                }
            }
            String nameStr=wordsResult.getString("NAME");
            if(!TextUtils.isEmpty(nameStr)) {
                JSONArray names =wordsResult.getJSONArray("NAME");
                if (names != null && names.size() > 0) {
                    name = names.getString(0);
                    nameEdit.setText(name);
                }
            }
            // cardName takes the same first NAME entry as name, but unlike name it is not replaced
            // with the edit-box text on save.
            if(!TextUtils.isEmpty(nameStr)) {
                JSONArray names =wordsResult.getJSONArray("NAME");
                if (names != null && names.size() > 0) {
                    cardName = names.getString(0);
                }
            }

            saveToAppButton.setOnClickListener(v -> {
            });

            // The current edit-box text replaces the recognised values, so corrections the user
            // made are what gets saved; mobile2 and cardName go through as recognised.
            saveToPhoneButton.setOnClickListener(v -> {
                company=companyEdit.getText().toString();
                name=nameEdit.getText().toString();
                mobile=mobileEdit.getText().toString();
                address=addressEdit.getText().toString();
                jobTitle=titleEdit.getText().toString();
                telephone=officeEdit.getText().toString();
                Utils.addUserToPhone(that,name,company,cardName,mobile,mobile2,telephone,jobTitle,address);
            });

            closeIcon.setOnClickListener(v -> {
                finish();
            });



        }

    }

    protected void initView(Context that) {
        companyEdit=(EditText)findViewById(R.id.et_company);
        nameEdit=(EditText)findViewById(R.id.et_xingming);
        titleEdit=(EditText)findViewById(R.id.et_zhiye);
        mobileEdit=(EditText)findViewById(R.id.et_mobile);
        addressEdit=(EditText)findViewById(R.id.et_address);
        officeEdit=(EditText)findViewById(R.id.et_office);
        saveToAppButton=(RTextView)findViewById(R.id.rtv_save_to_app);
        saveToPhoneButton=(RTextView)findViewById(R.id.rtv_save_to_phone);
        closeIcon=(ImageView)findViewById(R.id.iv_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_card_info);
        // initView must come first, because initData writes to the edit boxes it assigns.
        initView(this);
        initData(this);
    }
}
