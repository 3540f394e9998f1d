/*
 * Collects search filters for a company's customers and hands them to DaoRuActivity. companyId
 * comes from StaticUser when the activity is constructed and is replaced by a non-empty
 * "companyId" intent extra in initData. The start and end fields begin as DateUtils-formatted
 * times and can be changed with date-time pickers. Two option pickers map chosen labels to
 * customer-type and return-visit codes held in fields. The OK button sends these values as intent
 * extras.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.ruffian.library.RTextView;
import com.xiaofeng.entity.StaticUser;

import app.base.BaseActivity;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 企业客户
 */
public class CompanyCustomerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 企业编号
     */
    private String companyId;
    /**
     * 企业编号提示文本
     */
    private TextView textHinyCompanyId;
    /**
     * 开始时间
     */
    private RTextView startTime;
    /**
     * 结束时间
     */
    private RTextView endTime;
    /**
     * 客户类型
     */
    private RTextView tvCustomerType;
    /**
     * 回访类型
     */
    private RTextView tvBackType;
    /**
     * 客户类型编码：00、01、02 或 ""
     */
    private String customerTypeCode;
    /**
     * 回访类型编码：00、01 或 ""
     */
    private String returnVisitCode;

    /**
     * Runs before onCreate, so StaticUser.companyid is read at instantiation. Both codes stay ""
     * until a picker sets them.
     */
    public CompanyCustomerActivity(){
        this.companyId = StaticUser.companyid;
        customerTypeCode = "";
        returnVisitCode = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_customer);
        init(this);
    }

    @Override
    protected void initView(Context context) {
        textHinyCompanyId = (TextView)findViewById(R.id.tv_hint_company_id);
        startTime = (RTextView)findViewById(R.id.rtv_start_time);
        startTime.setOnClickListener(this);
        endTime = (RTextView)findViewById(R.id.rtv_end_time);
        endTime.setOnClickListener(this);

        tvCustomerType = (RTextView)findViewById(R.id.tv_customer_type);
        tvCustomerType.setOnClickListener(this);
        tvBackType = (RTextView)findViewById(R.id.tv_back_type);
        tvBackType.setOnClickListener(this);

        RTextView tv_ok = (RTextView)findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {
        //处理传过来的参数
        Intent intent = getIntent();
        if (intent !=null){
            Logger2.logError(companyId);
            // This local shadows the field. Only a non-empty extra overrides it, and the value is
            // logged before and after.
            String companyId = intent.getStringExtra("companyId");
            if(!TextUtils.isEmpty(companyId)){
                this.companyId = companyId;
            }
            Logger2.logError(this.companyId);
        }


        textHinyCompanyId.setText("");
        //设置开始与结束日期文本
        startTime.setText(DateUtils.currentDateAndTimeBefore(new Date(),"yyyy-MM-dd HH:mm:ss",1));
        endTime.setText(DateUtils.currentDateAndTime(new Date(),"yyyy-MM-dd HH:mm:ss"));

    }

    public void backClose(View v){
        finish();
    }

    @Override
    public void onClick(View v) {
        // The allowed range is recomputed on each click: earliest is 2014-01-01 00:00:00 (Calendar
        // month 0 is January) and latest is now, to the second. Both pickers open positioned at
        // the current time, not at the field's text.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set( 2014, 0, 1 ,0 , 0 , 0 );
        Calendar endDate = Calendar.getInstance();
        endDate.set( startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), startDate.get(Calendar.SECOND));

        switch (v.getId()){
            case R.id.rtv_start_time: //选择时间
                com.bigkoo.pickerview.builder.TimePickerBuilder startTimePV = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v1) -> {
                    startTime.setText(DateUtils.currentDateAndTime(date,"yyyy-MM-dd HH:mm:ss"));
                });
                // Six true flags show year, month, day, hour, minute and second columns.
                startTimePV.setType(new boolean[]{true, true, true, true, true, true});
                startTimePV.setRangDate(selectedDate, endDate);
                startTimePV.setDate(startDate);

                startTimePV.build().show();
                break;
            case R.id.rtv_end_time: //选择时间
                com.bigkoo.pickerview.builder.TimePickerBuilder endTimePV = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v1) -> {
                    endTime.setText(DateUtils.currentDateAndTime(date,"yyyy-MM-dd HH:mm:ss"));
                });
                endTimePV.setType(new boolean[]{true, true, true, true, true, true});
                endTimePV.setRangDate(selectedDate, endDate);
                endTimePV.setDate(startDate);

                endTimePV.build().show();
                break;
            case R.id.tv_customer_type: //选择客户类型
                final List<String> cvsList = new ArrayList<>();
                cvsList.add("");
                cvsList.add("");
                cvsList.add("");
                cvsList.add("");

                // options1 is the index into cvsList; the other two indexes are unused because the
                // picker has one column. The chosen label is displayed and compared with the
                // listed labels to pick the code stored in customerTypeCode.
                com.bigkoo.pickerview.builder.OptionsPickerBuilder bybier = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(CompanyCustomerActivity.this, (options1, option2, options3, v1) -> {
                    //返回的分别是三个级别的选中位置
                    String bytpe = cvsList.get(options1);
                    tvCustomerType.setText(bytpe);
                    if (bytpe.equals("")) {
                        customerTypeCode = "00";
                    } else if (bytpe.equals("")) {
                        customerTypeCode = "01";
                    } else if (bytpe.equals("")) {
                        customerTypeCode = "02";
                    } else {
                        customerTypeCode = "";
                    }
                });

                com.bigkoo.pickerview.view.OptionsPickerView pvOptions = bybier.build();
                // A single list gives a one-column picker.
                pvOptions.setPicker(cvsList);
                pvOptions.show();
                break;
            case R.id.tv_back_type:
                final List<String> reVistList = new ArrayList<>();
                reVistList.add("");
                reVistList.add("");
                reVistList.add("");

                // Works like the customer-type picker, but sets returnVisitCode from the chosen
                // label.
                com.bigkoo.pickerview.builder.OptionsPickerBuilder reVistOpion = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(CompanyCustomerActivity.this, (option1,option2,option3,view)->{
                    String backType = reVistList.get(option1);
                    tvBackType.setText(backType);
                    if (backType.equals("")) {
                        returnVisitCode = "01";
                    } else if (backType.equals("")) {
                        returnVisitCode = "00";
                    } else {
                        returnVisitCode = "";
                    }
                });
                com.bigkoo.pickerview.view.OptionsPickerView backPro = reVistOpion.build();
                backPro.setPicker(reVistList);
                backPro.show();
                break;
            case R.id.tv_ok:
                // All filters travel as strings; start and end are sent exactly as the displayed
                // text, without parsing.
                Intent intent = new Intent(this,DaoRuActivity.class);
                intent.putExtra("isIntentCustomer",customerTypeCode);
                intent.putExtra("companyId",companyId);
                intent.putExtra("returnVisit",returnVisitCode);
                intent.putExtra("start",startTime.getText().toString());
                intent.putExtra("end",endTime.getText().toString());
                intent.putExtra("from","");

                startActivity(intent);
                break;
        }
    }
}
