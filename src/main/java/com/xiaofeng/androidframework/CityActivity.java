/*
 * Runs a three-step district picker: province, then city, then town. Tapping a row posts a request
 * through BackgroundWorker, tagged with a message code (100, 101 or 102). The handler parses the
 * JSON reply into a pair of name and id lists and calls showList for that level. Choosing an entry
 * in the dialog writes the label and stores the id, which the next level's request sends as its
 * pid. The city and town rows do nothing until a province or a city id is set.
 */
package com.xiaofeng.androidframework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.utils.WeakHandler;

import app.base.BaseActivity;
import app.call.BackgroundWorker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends BaseActivity {
	private TextView provinceText, cityText , townText;
	/**
	 * Names and ids are parallel lists: index i in a names list and the same index in its ids list
	 * describe one district, and the dialog click handler relies on that pairing.
	 */
	private List<String> provinceNames , cityNames , townNames ;
	private List<String> provinceIds , cityIds , townIds ;
	/**
	 * Ids of the current choice at each level. Each is null until picked in a dialog, and the
	 * click guards in initView block the next level while its parent id is still null.
	 */
	private String provinceId , cityId , townId ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cityselect);
		init(this);
	}
	/**
	 * Posts the user's phone as "user" and tags the reply with what 100, so the handler routes it
	 * to the province branch.
	 */
	private void loadProvinces() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", StaticUser.userPhone));
		BackgroundWorker worker = new BackgroundWorker(handler);
		worker.params = params;
		worker.messageWhat = 100;
		worker.url = "http://www.shop-platform.example/ea/android/sajax_ea_getDistrict.jspa?type=sheng";
		worker.postParams();
	}
	/**
	 * Sends the province id chosen in the first dialog as the pid query value; the reply comes
	 * back tagged 101.
	 */
	private void loadCities(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", StaticUser.userPhone));
		BackgroundWorker worker = new BackgroundWorker(handler);
		worker.params = params;
		worker.messageWhat = 101;
		worker.url = "http://www.shop-platform.example/ea/android/sajax_ea_getDistrict.jspa?pid="+provinceId ;
		worker.postParams();
	}

	/**
	 * Same as loadCities, one level down: cityId is the pid and the reply is tagged 102.
	 */
	private void loadTowns(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", StaticUser.userPhone));
		BackgroundWorker worker = new BackgroundWorker(handler);
		worker.params = params;
		worker.messageWhat = 102;
		worker.url = "http://www.shop-platform.example/ea/android/sajax_ea_getDistrict.jspa?pid="+cityId ;
		worker.postParams();
	}

	/**
	 * Receives BackgroundWorker replies, where msg.what selects the level and msg.obj holds the
	 * JSON text. The three branches differ only in which lists they fill and which level they
	 * show.
	 */
	WeakHandler handler = new WeakHandler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
				case 100:{
					String jsonString = (String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						// The reply must be an object with a "list" array whose entries carry
						// districtName and districtID. A missing key throws JSONException, which
						// is only printed, so no dialog appears; if it fails after the clear
						// calls, the lists are left empty or partly filled.
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						// 重新加载前清空旧数据
						provinceNames.clear();
						provinceIds.clear();
						for(int i = 0 ; i< jsonArray.length() ; i++) {
							JSONObject item = (JSONObject)jsonArray.get(i);
							provinceNames.add(item.getString("districtName"));
							provinceIds.add(item.getString("districtID"));
						}
						// The dialog is built only after both lists are refilled, so names and ids
						// line up when a row is tapped.
						showList(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}break;
				case 101:{
					String jsonString = (String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						cityNames.clear();
						cityIds.clear();
						for(int i = 0 ; i< jsonArray.length() ; i++) {
							JSONObject item = (JSONObject)jsonArray.get(i);
							cityNames.add(item.getString("districtName"));
							cityIds.add(item.getString("districtID"));
						}
						showList(2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}break;
				case 102:{
					String jsonString = (String)msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						townNames.clear();
						townIds.clear();
						for(int i = 0 ; i< jsonArray.length() ; i++) {
							JSONObject item = (JSONObject)jsonArray.get(i);
							townNames.add(item.getString("districtName"));
							townIds.add(item.getString("districtID"));
						}
						showList(3);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}break;
			}
			// Returning false tells the Handler.Callback contract that the message was not fully
			// consumed.
			return false;
		}
	});
	/**
	 * Builds a new Dialog holding a ListView on each call. Level selects the adapter and, in the
	 * click handler, which label and id get written; any level other than 1, 2 or 3 leaves the
	 * list without an adapter.
	 */
	public void showList(final int level) { // level 1代表省份 ， 2代表城市 ，3代表乡镇
			final ListView listView = new ListView(this);
			final Dialog dialog = new Dialog(this);
			dialog.setTitle("");
			if(level == 1){
				ProvinceAdapter adapter = new ProvinceAdapter(provinceNames);
				listView.setAdapter(adapter);
			}else if(level == 2) {
				CityAdapter adapter = new CityAdapter(cityNames);
				listView.setAdapter(adapter);
			}else if(level == 3){
				TownAdapter adapter = new TownAdapter(townNames);
				listView.setAdapter(adapter);
			}
			// The position indexes the same list the adapter shows and its parallel id list. For
			// example, tapping row 2 at level 2 sets cityText to cityNames.get(2) and cityId to
			// cityIds.get(2).
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(level == 1){
						provinceText.setText(provinceNames.get(position));
						provinceId=provinceIds.get(position);
					}else if(level == 2){
						cityText.setText(cityNames.get(position));
						cityId=cityIds.get(position);
					}else if(level == 3){
						townText.setText(townNames.get(position));
						townId = townIds.get(position);
					}
					dialog.dismiss();
				}
			});
			dialog.setContentView(listView);
			dialog.show();
	}


	/**
	 * Keeps a reference to the list it is given, so a later clear and refill of that list changes
	 * what the adapter reports. getView builds a new padded TextView for each row and does not
	 * reuse convertView.
	 */
	class ProvinceAdapter extends BaseAdapter {
		public List<String> items;
		public ProvinceAdapter(List<String> items) {
			this.items = items;
		}
		public int getCount() {
			return items.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(CityActivity.this);
			textView.setPadding(20, 20, 20, 20);
			textView.setTextSize(18);
			textView.setText(items.get(position));
			return textView;
		}
	}

	/**
	 * Same row rendering as ProvinceAdapter, used for the city list.
	 */
	class CityAdapter extends BaseAdapter {
		public List<String> items;
		public CityAdapter(List<String> items) {
			this.items = items;
		}
		public int getCount() {
			return items.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(CityActivity.this);
			textView.setPadding(20, 20, 20, 20);
			textView.setTextSize(18);
			textView.setText(items.get(position));
			return textView;
		}
	}

	/**
	 * Same row rendering as ProvinceAdapter, used for the town list.
	 */
	class TownAdapter extends BaseAdapter {
		public List<String> items;
		public TownAdapter(List<String> items) {
			this.items = items;
		}
		public int getCount() {
			return items.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = new TextView(CityActivity.this);
			textView.setPadding(20, 20, 20, 20);
			textView.setTextSize(18);
			textView.setText(items.get(position));
			return textView;
		}
	}
	@Override
	protected void initView(Context context) {
		LinearLayout ll_province = (LinearLayout) findViewById(R.id.ll_province);
		LinearLayout ll_city = (LinearLayout) findViewById(R.id.ll_city);
		LinearLayout ll_town = (LinearLayout) findViewById(R.id.ll_town);
		// The six lists must exist before any reply reaches the handler, because each branch calls
		// clear on them first.
		provinceNames = new ArrayList<String>();
		provinceIds = new ArrayList<String>();
		cityNames = new ArrayList<String>();
		cityIds = new ArrayList<String>();
		townNames = new ArrayList<String>();
		townIds = new ArrayList<String>();
		provinceText = (TextView) findViewById(R.id.data_province);
		cityText = (TextView) findViewById(R.id.data_city);
		townText = (TextView) findViewById(R.id.data_town);
		ll_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadProvinces();
			}
		});

		ll_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cities are requested only after a province has been picked.
				if(provinceId!=null)
					loadCities();
			}
		});
		ll_town.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Towns are requested only after a city has been picked.
				if(cityId!=null)
					loadTowns();
			}
		});
	}

	@Override
	protected void initData(Context context) {

	}

}
