/*
 * Lets a looked-up student choose a course mode, a vehicle group and an item, builds an exam code
 * from them, then scans a QR code and opens PracticeDrivingActivity. onCreate reads cardnum and
 * kemu and requests the student record. A reply with resultCode "0" stores the student fields,
 * maps cartype to carTypeCode and enables the begin button. The mode buttons set courseMode, the
 * group buttons set vehicleType and swap the list, and list clicks set subjectCode. Begin runs
 * startExam, which checks the choices and the camera permission and opens the scanner with request
 * 100; the scan result goes to handleScanResult.
 */
package com.xiaofeng.androidframework;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.base.BaseActivity;
import app.http.VolleyRequestHelper;
import com.android.volley.VolleyError;
import app.log.Logger2;

import com.Zxing.CaptureActivity;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JishiLiancheActivity extends BaseActivity implements VolleyRequestHelper.ResponseListener, View.OnClickListener {

    private ImageView bannerView;
    private Button scButton, mnqButton, menuTwoButton, menuThreeButton;
    private Button beginButton;
    private ListView listView;
    private OptionAdapter optionAdapter;
    /**
     * Student fields stay empty until onResponse reads a record with resultCode "0".
     */
    private String studentId = "";
    private String studentName = "";
    private String personNum = "";
    private String courseMode = "";
    private String vehicleType = "";
    private String carTypeCode = "";
    private String subjectCode = "";
    private String examCode = "";
    private String selectedItem = "";
    private String subject = "";

    /**
     * Three entries, mapped to subject codes 11 to 13 by list position.
     */
    String[] options2 = new String[]{
            "", "",
            "",
    };
    /**
     * Sixteen entries, mapped to subject codes 21 to 36 by list position.
     */
    String[] options3 = new String[]{
            "", "", "", "",
            "", "", "",
            "", "", "", "",
            "", "",
            "", "",
            "",
    };
    /**
     * Chooses which array and code offset the list click uses; set by the group buttons.
     */
    private boolean useOptions3 = false;

    private void handleScanResult(String scanQR) {
        // Empty scan text is ignored without a message; other text must begin with "start" and end
        // with "end" to start practice.
        if (!scanQR.equals("")) {
            if (scanQR.startsWith("start") && scanQR.endsWith("end")) {
                Intent intent = new Intent(this, PracticeDrivingActivity.class);
                intent.putExtra("result", scanQR);
                intent.putExtra("", studentId);
                intent.putExtra("", studentName);
                intent.putExtra("", personNum);
                // The current time in whole seconds, e.g. 1700000000123 ms gives "1700000000".
                intent.putExtra("classId", String.valueOf(System.currentTimeMillis() / 1000));
                intent.putExtra("", examCode);
                intent.putExtra("", selectedItem);
                intent.putExtra("", vehicleType);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.show("非计时终端二维码");
            }
        }
    }

    /**
     * Maps the record's cartype text to a two-digit code in carTypeCode; an unmatched value
     * returns early and leaves carTypeCode unchanged, so startExam reports it missing while it is
     * still empty.
     */
    private void mapCarType(String cartype) {
        String code;
        if ("".equals(cartype)) {
            code = "00";
        } else if ("".equals(cartype)) {
            code = "01";
        } else if ("".equals(cartype)) {
            code = "02";
        } else if ("".equals(cartype)) {
            code = "03";
        } else if ("".equals(cartype)) {
            code = "11";
        } else if ("".equals(cartype)) {
            code = "12";
        } else if ("".equals(cartype)) {
            code = "21";
        } else if ("".equals(cartype)) {
            code = "22";
        } else if ("".equals(cartype)) {
            code = "23";
        } else if ("".equals(cartype)) {
            code = "24";
        } else if ("".equals(cartype)) {
            code = "25";
        }else if ("".equals(cartype)) {
            code = "31";
        }else if ("".equals(cartype)) {
           code = "32";
        }else if ("".equals(cartype)) {
            code = "33";
        }else if ("".equals(cartype)) {
            code = "41";
        }else if ("".equals(cartype)) {
            code = "42";
        }else if ("".equals(cartype)) {
            code = "43";
        }else {
            return;
        }


        carTypeCode = code;
    }

    /**
     * The card number is appended to the path and params stays empty; the reply goes to
     * onResponse, which does not check the 2075 key.
     */
    private void loadStudent(String cardnum) {
        Map<String, String> params = new HashMap<>();
        VolleyRequestHelper.get("http://203.0.113.10/elkc/api/getStudent/" + cardnum, params, this, 2075);
    }

    /**
     * Checks courseMode, vehicleType, subjectCode and carTypeCode in that order, then requires the
     * chosen group to equal subject from the kemu extra. For example, "1" + "01" + "2" + "12" +
     * "0000" gives the exam code "1012120000".
     */
    private void startExam() {
        String msg = "";
        if(courseMode.equals("") ) msg="请选择课程方式";
        else if(vehicleType.equals("") ) msg="";
        else if( subjectCode.equals("") ) msg="";
        else if( carTypeCode.equals("") ) msg="";
        else if (vehicleType.equals(subject)){
            examCode = courseMode + carTypeCode + vehicleType + subjectCode + "0000";
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When the grant comes back, onRequestPermissionsResult opens the same scanner
                // with request 100, so a first-time grant still continues the flow.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 12);
                return;
            }
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("", 4);
            startActivityForResult(intent, 100);
            return;
        }
        else msg="";
        ToastUtils.show(msg);
    }



    @Override
    protected void initData(Context mContext) {
        scButton.setOnClickListener(this);
        mnqButton.setOnClickListener(this);
        menuTwoButton.setOnClickListener(this);
        menuThreeButton.setOnClickListener(this);
    }

    @Override
    protected void initView(Context mContext) {
        bannerView = findViewById(R.id.banner);
        listView = findViewById(R.id.jslc_lv);
        scButton = findViewById(R.id.sc);
        beginButton = findViewById(R.id.begin);
        mnqButton = findViewById(R.id.mnq);
        menuTwoButton = findViewById(R.id.menutwo);
        menuThreeButton = findViewById(R.id.menuthree);
        // Stays disabled until the student lookup succeeds, so startExam never runs with empty
        // student fields.
        beginButton.setEnabled(false);
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startExam();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                optionAdapter.setSelected(position);
                if(!useOptions3){
                    // Position plus an offset gives the subject code, e.g. position 1 gives "12"
                    // in the first group and "22" in the second.
                    subjectCode = String.valueOf(position+11);
                    selectedItem = options2[position];
                }else{
                    subjectCode = String.valueOf(position+21);
                    selectedItem = options3[position];
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any returned intent with request 100 goes to
        // handleScanResult.
        if (requestCode == 100 && data != null) {
            String scanResult = data.getStringExtra("result");
            handleScanResult(scanResult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jishi_lianche);
        Intent intent = getIntent();
        Logger2.logError(""+intent.getStringExtra("cardnum"));
        // A missing kemu becomes "0", which never equals vehicleType "2" or "3", so startExam can
        // only show the mismatch toast.
        subject = String.valueOf(intent.getIntExtra("kemu", 0));
        loadStudent(intent.getStringExtra("cardnum"));
        init(this);

    }

    @Override
    public void onErrorResponse(VolleyError error, int key) {
        ToastUtils.show("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("", 4);
                startActivityForResult(intent, 100);
            } else {
                ToastUtils.show("您没有授权该权限，请在设置中打开授权,保证正常使用");
            }
        }
    }

    @Override
    public <T> void onResponse(T response, int key) {
        // A null reply only shows a toast; a non-"0" resultCode or a JSON failure closes the
        // screen.
        if (response == null) {
            ToastUtils.show("");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String code = jsonObject.getString("resultCode");
            if (code.equals("0")) {
                studentId = jsonObject.getJSONObject("record").getString("stunum");
                studentName = jsonObject.getJSONObject("record").getString("name");
                personNum = jsonObject.getJSONObject("record").getString("personNum");
                // Called after the other fields are set; if cartype maps to nothing, begin is
                // still enabled and startExam reports the missing code.
                mapCarType(jsonObject.getJSONObject("record").getString("cartype"));
                beginButton.setEnabled(true);
                Logger2.logError("hjkl");
            } else {
                ToastUtils.show("非学员不能练车");
                finish();
            }
        } catch (JSONException e) {
            ToastUtils.show("");
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sc:
                scButton.setBackgroundResource(R.drawable.orange_bk);
                mnqButton.setBackgroundResource(R.drawable.border_jslc_table);
                scButton.setTextColor(Color.WHITE);
                mnqButton.setTextColor(Color.BLACK);
                courseMode = "1";
                break;
            case R.id.mnq:
                mnqButton.setBackgroundResource(R.drawable.orange_bk);
                scButton.setBackgroundResource(R.drawable.border_jslc_table);
                mnqButton.setTextColor(Color.WHITE);
                scButton.setTextColor(Color.BLACK);
                courseMode = "3";
                break;
            case R.id.menutwo:
                useOptions3 = false;
                menuTwoButton.setBackgroundResource(R.drawable.orange_bk);
                menuThreeButton.setBackgroundResource(R.drawable.border_jslc_table);
                menuTwoButton.setTextColor(Color.WHITE);
                menuThreeButton.setTextColor(Color.BLACK);

                // A new adapter starts with no row selected, and subjectCode is cleared with it,
                // so an item from the new list must be picked before startExam passes.
                optionAdapter=null;
                optionAdapter = new OptionAdapter(this, options2);
                listView.setAdapter(optionAdapter);
                subjectCode = "";
                vehicleType = "2";
                break;
            case R.id.menuthree:
                useOptions3 = true;
                menuThreeButton.setBackgroundResource(R.drawable.orange_bk);
                menuTwoButton.setBackgroundResource(R.drawable.border_jslc_table);
                menuThreeButton.setTextColor(Color.WHITE);
                menuTwoButton.setTextColor(Color.BLACK);

                optionAdapter=null;
                optionAdapter = new OptionAdapter(this, options3);
                listView.setAdapter(optionAdapter);
                subjectCode = "";
                vehicleType = "3";
                break;
            default:
                break;
        }
    }

    /**
     * 选项列表的adapter
     */
    public class OptionAdapter extends BaseAdapter {
        private Context context;
        private String[] items;
        /**
         * -1 means no row is highlighted; each new adapter starts this way.
         */
        private int selectedIndex;

        OptionAdapter(Context context, String[] items) {
            super();
            this.context = context;
            this.items = items;
            this.selectedIndex = -1;
        }

        /**
         * Redraws every row, so only the chosen row keeps the orange style.
         */
        private void setSelected(int index) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_jslc_listview, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = convertView.findViewById(R.id.jslc_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            // 对ViewHolder中的元素设置相关的属性
            if ((selectedIndex != -1) && (position == selectedIndex)) {
                viewHolder.textView.setBackgroundResource(R.drawable.orange_bk);
                viewHolder.textView.setTextColor(Color.WHITE);
            } else {
                viewHolder.textView.setBackgroundResource(R.drawable.border_jslc_table);
                viewHolder.textView.setTextColor(Color.BLACK);
            }
            // 给部分的元素设置现实的内容
            viewHolder.textView.setText(items[position]);
            viewHolder.textView.setPadding(30,0,0,0);

            return convertView;
        }

        private class ViewHolder {
            TextView textView;
        }

    }

}
