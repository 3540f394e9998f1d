/*
 * Shows a fixed menu of six finance voucher functions under a title from the "tag" extra. onCreate
 * stores tag and companyId and creates the list before init(this). initData fills the list in
 * display order and attaches the adapter. Only the 微分金收支凭据 entry responds to taps, opening a
 * common web page for an order list built from companyId and the current StaticUser.userId.
 */
package com.xiaofeng.androidframework;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.CommonUtil;

import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
 * 财务凭据相关功能列表
 */
public class SZPJGLActivity extends BaseActivity implements View.OnClickListener {
	private List<String> list;
	private String tag;
	private String companyId;
	private ListView mListView;
	private ImageView mImageView;
	private TextView mTextView;


	@Override
	protected void initData(Context context) {
        // The order of these adds sets the row positions, which the click listener maps back
        // through list.get(position).
        list.add("费用使用明细账");
        list.add("项目现金申请使用明细");
        list.add("收支凭据");
        list.add("微分金收支凭据");
        list.add("财务生产管理");
        list.add("报表");
		mImageView.setOnClickListener(this);
		StringListAdapter autoDiscuss = new StringListAdapter(list);
		mListView.setAdapter(autoDiscuss);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
						if ("微分金收支凭据".equals(list.get(position))) {
                            // The URL is built at tap time, so it uses the companyId read in
                            // onCreate and whatever StaticUser.userId holds at that moment.
                            CommonUtil.toCommonWebActivity(SZPJGLActivity.this,list.get(position),"1","0",
                                    "http://www.mall-service.example/ea/seller/ea_getBuyerOrder.jspa?companyid="+companyId+"&staffid="+ StaticUser.userId+"&sort=2",0);
                        }

					}
				});
	}
	class StringListAdapter extends BaseAdapter {
		private List<String> _List;

		public StringListAdapter(List<String> list) {
			_List = list;
		}

		/**
		 * Both branches yield the list size; an empty list gives 0.
		 */
		public int getCount() {
			if (_List.size() != 0)
				return _List.size();

			return 0;
		}

		public Object getItem(int position) {
			return _List.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row and tags it with a holder once, then reuses that holder whenever
		 * convertView is recycled.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SZPJGLActivity.this, R.layout.item_sms_all_moban, null);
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
		mTextView = (TextView)findViewById(R.id.main_text);
		mImageView = (ImageView) findViewById(R.id.zjsqgl_fanhui);
		mListView = (ListView) findViewById(R.id.zjsqgl_lv);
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
		// tag and companyId are read before init(this) because initView shows tag and the click
		// listener builds the URL from companyId.
		tag = getIntent().getStringExtra("tag");
		companyId = getIntent().getStringExtra("companyId");
		list = new ArrayList<String>();
		init(this);
	}
}
