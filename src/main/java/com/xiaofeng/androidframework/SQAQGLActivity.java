/*
 * Shows a list of function names passed in the "data" extra and opens SmsSendRecordActivity when
 * the SMS management entry is tapped. onCreate reads the "tag" title and creates the list before
 * init(this). initView finds the views and shows the title. initData splits the data string on
 * single spaces, fills the shared list, and wires up the adapter and item clicks. The companyId
 * extra is passed on unchanged to the opened screen.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 授权安全管理
 */
public class SQAQGLActivity extends BaseActivity implements View.OnClickListener {
	private List<String> list;
	private String tag;
	private ListView mListView;
	private ImageView mImageView;
	private TextView mTextView;


	@Override
	protected void initData(final Context context) {
		String data=getIntent().getStringExtra("data");
		final String companyId=getIntent().getStringExtra("companyId");
		// 以空格分隔的功能名称列表
		String []aa =data.split(" ");
		for (String arry : aa) {
			list.add(arry);
		}
		mImageView.setOnClickListener(this);
		final StringListAdapter autoDiscuss = new StringListAdapter(list);
		mListView.setAdapter(autoDiscuss);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The row text itself is the key, so only the exact name 短信管理 opens a
						// screen and other rows do nothing.
						String key = autoDiscuss.getItem(position);
						if ("短信管理".equals(key)) {
							Intent intent = new Intent();
							intent.setClass(context,
									SmsSendRecordActivity.class);
							intent.putExtra("companyId", companyId);
							intent.putExtra("name", key);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Keeps the list reference it is given rather than a copy, so it reads the same list the
	 * activity filled.
	 */
	class StringListAdapter extends BaseAdapter {
		private List<String> _List;

		public StringListAdapter(List<String> list) {
			_List = list;
		}

		public int getCount() {
			if (_List.size() != 0)
				return _List.size();

			return 0;
		}

		public String getItem(int position) {
			return _List.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view and holder are built only when convertView is null,
			// otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SQAQGLActivity.this, R.layout.item_sms_all_moban, null);
				holder.tv = (TextView) convertView
						.findViewById(R.id.item_tv_sms_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(_List.get(position));
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	@Override
	protected void initView(Context context) {
		mImageView = (ImageView) findViewById(R.id.zjsqgl_fanhui);
		mListView = (ListView) findViewById(R.id.zjsqgl_lv);
		mTextView = (TextView)findViewById(R.id.main_text);
		mTextView.setText(tag);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zjsqgl_fanhui) {
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zjsqgl);
		// tag and list must be set before init(this), because initView shows tag and initData adds
		// to list.
		tag = getIntent().getStringExtra("tag");
		list = new ArrayList<String>();
		init(this);
	}
}
