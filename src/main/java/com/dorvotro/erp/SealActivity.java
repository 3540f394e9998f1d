/*
 * Lists the documents that a filter marks as sealed for the current staff member, and opens the
 * chosen one in SealDetailsActivity. initData sends one request built from the filter map, then
 * creates the adapter over the title list and wires item clicks. Later, the success callback fills
 * the title and docIds lists in step and refreshes the adapter. A click hands the document id to
 * the detail screen through the static DictData.selectedDocId field, not through an intent extra.
 */
package com.dorvotro.erp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.dorvotro.bean.DraftsListBean;
import com.dorvotro.bean.ListBean;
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
import java.util.List;

public class SealActivity extends BaseActivity{
	private ListView listView;
	private ImageView backButton;
	private ArrayAdapter<String> arrayAdapter;
	private  HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Filled in step with title, one entry per response item, so a list position indexes the same
	 * document in both lists.
	 */
	private ArrayList<String> docIds = new ArrayList<String>();
	private ArrayList<String> title = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seal);
		// backButton is assigned in initView and must be set before the listener below is
		// attached.
		this.init(this);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SealActivity.this.onBackPressed();
			}
		});
	}

	@Override
	protected void initView(Context context) {
		listView = (ListView) this.findViewById(R.id.listView7);
		backButton = (ImageView) this.findViewById(R.id.btnBack7);
	}

	@Override
	protected void initData(Context context) {
		// The filter is the fixed finishType "sealyes", the staff id saved in preferences (empty
		// string when none is saved), and the module and checking-org values held in DictData.
		map.put("finishType", "sealyes");
		map.put("staffID", PrefUtil.getString(context, "erp_staffid", ""));
		map.put("module", DictData.module);
		map.put("checkOrgID", DictData.checkOrgId);
		ApiRequester apiRequester = ApiRequester.getInstance(this);
		apiRequester.getSealDocList(map,
				successListener, failListener);
		// The adapter wraps the same title list that the callback appends to, so
		// notifyDataSetChanged there is enough to show new rows.
		arrayAdapter = new ArrayAdapter<String>(this, R.layout.listitem, title);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
			                        int position, long l) {
				// position is used directly as an index into docIds, which relies on title and
				// docIds having been filled together.
				String docId = docIds.get(position);
				DictData.selectedDocId = docId;
				Intent intent = new Intent(SealActivity.this,
						SealDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	private RequestCallback.ErrorCallback failListener = new RequestCallback.ErrorCallback() {
		@Override
		public void onError(VolleyError error) {
		}
	};
	private RequestCallback.SuccessCallback<String> successListener = new RequestCallback.SuccessCallback<String>() {
		@Override
		public void onSuccess(String response) {
			JsonParser parser = new JsonParser();
			DraftsListBean bean = parser.parse(response, DraftsListBean.class);
			// Only a result of "data" fills the list, appending each item's title and docId in
			// response order. Any other result shows a toast and leaves the list unchanged.
			if (bean.getResult().equals("data")) {
				ListBean[] list = bean.getList();
				for (ListBean listBean : list) {
					title.add(listBean.getTitle());
					docIds.add(listBean.getDocId());
				}
				arrayAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.show("");
			}
		}
	};
}
