/*
 * Lets the user pick a company organization and a document type, then opens the document list.
 * initView requests the organizations; the company callback fills parallel name and id lists,
 * stores the first id in DictData.firstOrgId and requests that organization's types, and the type
 * callback fills sixteen fixed slots. Picking a company writes DictData.checkOrgId and requests
 * the types again; picking a type writes DictData.module. The OK button puts nothing in the
 * Intent, so later screens depend on those DictData fields.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dorvotro.bean.DocumentBean;
import com.dorvotro.bean.DocumentTypeBean;
import com.dorvotro.bean.OrglistBean;
import com.xiaofeng.androidframework.R;

import lib.http.core.RequestCallback;
import com.android.volley.VolleyError;
import app.json.JsonParser;
import app.log.PrefUtil;
import app.base.BaseActivity;
import app.constant.DictData;
import app.network.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;

public class GongWenActivty extends BaseActivity {

    private Spinner companySpinner;
    private Spinner typeSpinner;
    private Button okButton;
    private ImageView backButton;

    private HashMap<String,Object> params;
    /**
     * Created in the company callback and reused by every later company selection, which expects
     * it to exist already.
     */
    private HashMap<String,Object> orgParams;

    private ArrayAdapter<String> companyAdapter;
    /**
     * Filled in step with companyIds, so a spinner position indexes both lists.
     */
    private ArrayList<String> companyNames = new ArrayList<>();
    private ArrayList<String> companyIds = new ArrayList<>();

    private ArrayAdapter<String> typeAdapter;
    private ArrayList<String> typeNames = new ArrayList<>();

    @Override
    protected void initData(Context context) {

    }

    private RequestCallback.ErrorCallback companyErrorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {

        }

    };

    private RequestCallback.SuccessCallback<String> companyResponseListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String response) {
            DocumentBean result = new JsonParser().parse(response,DocumentBean.class);

            // Each organization adds its name and its id at the same index.
            for (OrglistBean s : result.getOrglist()) {
                companyNames.add(s.getOrganizationName());
                companyIds.add(s.getOrganizationID());
            }
            //公司没有组织时，没有可查的公文类型
            if (companyIds.isEmpty()) {
                return;
            }

            orgParams = new HashMap<>();
            // The first organization is the default until the user picks another, and its types
            // are loaded at once; for ids ["A","B"] the request sends checkOrgID "A".
            orgParams.put("checkOrgID", companyIds.get(0));
            DictData.firstOrgId = companyIds.get(0);

            ApiRequester.getInstance(GongWenActivty.this).getModulesByOrg(orgParams,typeResponseListener,typeErrorListener);

            // companyNames backs companyAdapter, so notifying it is enough for the spinner to show
            // the new names.
            companyAdapter.notifyDataSetChanged();
        }

    };

    @Override
    protected void initView(Context context) {
        companySpinner = (Spinner) this.findViewById(R.id.sp_contactcompany_documentlist);
        typeSpinner = (Spinner)this.findViewById(R.id.sp_document_typelist);
        okButton = (Button)this.findViewById(R.id.btn_document_OK);
        backButton = (ImageView)this.findViewById(R.id.btn_Back04);

        //存储请求参数
        params = new HashMap<>();
        params.put("", PrefUtil.getString(context, "", ""));
        // The result arrives through companyResponseListener, which fills the lists the adapters
        // below are built on.
        ApiRequester.getInstance(GongWenActivty.this).getOrgByCompany(params,companyResponseListener,companyErrorListener);

        companyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, companyNames);
        companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        companySpinner.setSelection(0);
        companySpinner.setAdapter(companyAdapter);

        typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, typeNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setSelection(0);
        typeSpinner.setAdapter(typeAdapter);

        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Overwrites checkOrgID in the shared orgParams and clears the type list before
                // requesting it again, so the previous organization's types are not shown while
                // waiting.
                orgParams.put("checkOrgID", companyIds.get(position));
                DictData.checkOrgId = companyIds.get(position);
                typeNames.clear();
                typeAdapter.notifyDataSetChanged();
                ApiRequester.getInstance(GongWenActivty.this).getModulesByOrg(orgParams,typeResponseListener,typeErrorListener);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes DictData.docKeys, so that array's order must match the
                // sixteen slots filled in typeResponseListener; picking position 3 (the getNews
                // slot) sets module to docKeys[3].
                DictData.module = DictData.docKeys[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //点击按钮跳转到公文
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed: the chosen organization and module reach the next screen
                // only through DictData.
                Intent intent = new Intent(GongWenActivty.this,DocumenActivity.class);
                startActivity(intent);
            }
        });
    }

    private RequestCallback.ErrorCallback typeErrorListener = new RequestCallback.ErrorCallback() {
        @Override
        public void onError(VolleyError error) {

        }

    };

    private RequestCallback.SuccessCallback<String> typeResponseListener = new RequestCallback.SuccessCallback<String>() {
        @Override
        public void onSuccess(String response) {

            DocumentTypeBean result = new JsonParser().parse(response, DocumentTypeBean.class);

            //每次回复都是完整的类型列表，替换而不追加
            typeNames.clear();
            // Slots 0 to 15 are fixed; this order is the order that typeSpinner positions and
            // docKeys indexes refer to.
            typeNames.add(0, result.getAllmodule().getAnnNoti());
            typeNames.add(1, result.getAllmodule().getContract());
            typeNames.add(2, result.getAllmodule().getCountReg());
            typeNames.add(3, result.getAllmodule().getNews());
            typeNames.add(4, result.getAllmodule().getInduReg());
            typeNames.add(5, result.getAllmodule().getInterDis());
            typeNames.add(6, result.getAllmodule().getExterDis());
            typeNames.add(7, result.getAllmodule().getDg());
            typeNames.add(8, result.getAllmodule().getPg());
            typeNames.add(9, result.getAllmodule().getJg());
            typeNames.add(10, result.getAllmodule().getBulletin());
            typeNames.add(11, result.getAllmodule().getDoc());
            typeNames.add(12, result.getAllmodule().getCg());
            typeNames.add(13, result.getAllmodule().getMeetRecord());
            typeNames.add(14, result.getAllmodule().getRegime());
            typeNames.add(15, result.getAllmodule().getComplaint());

            // Defaults module to the first type's display name, which stays in place until the
            // user picks a type and the docKeys value replaces it.
            DictData.module = typeNames.get(0);
            typeAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongwen);
        this.init(this);

        //返回键的监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
