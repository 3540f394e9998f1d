/*
 * Lets the user pick or send a location on an AMap map. When the map enables its location layer it
 * calls activate, which starts a one-shot location client. The first successful fix centres the
 * map, stores the address and city, and lists nearby POIs. Each time the camera stops, the centre
 * is reverse-geocoded into address and the pin is redrawn. The searchState field decides what
 * onPoiSearched does: 1 refills the list, and 2 returns the first hit to the caller and finishes.
 */
package com.elvozo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.easemob.chatuidemo.domain.FirstEvent;
import com.easemob.chatuidemo.domain.WeiZhiBean;
import com.xiaofeng.adapter.PoiAdapter;
import com.xiaofeng.androidframework.ChoseCityActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.androidframework.SearchAddressActivity;
import com.xiaofeng.entity.PoiBean;
import com.xiaofeng.entity.StaticUser;
import com.xiaofeng.widget.CommomDialog;

import app.base.BaseActivity;
import app.constant2.AppConstants;
import app.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * AMapV2地图中介绍定位实现拖动图钉获取当前地址
 */
public class ScrollLocalActivity extends BaseActivity implements LocationSource, AMap.OnMapClickListener, AMap.OnMapLongClickListener, AMap.OnCameraChangeListener, AMapLocationListener , GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener{
	/**
	 * Every lifecycle callback below forwards to this view, as the map SDK requires.
	 */
	private MapView mapView;
	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate. onLocationChanged acts only while this is
	 * non-null, so callbacks after the first fix are ignored.
	 */
	private OnLocationChangedListener mListener;
	/**
	 * Null after deactivate, so a later activate builds a fresh client.
	 */
	private AMapLocationClient mlocationClient;
	/**
	 * Written both by the location fix and by every reverse geocode. It is the search keyword on
	 * send when no list row is selected.
	 */
	private String address;//详细地址
	/**
	 * These coordinates go into the shared-location event. They come from the fix or a tapped row,
	 * never from dragging the map.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Backs poiAdapter, so each change must be followed by notifyDataSetChanged.
	 */
	private List<PoiBean> mPoiList = new ArrayList<>();//poi兴趣点
	/**
	 * Holds the most recent query from either search method. onPoiSearched drops any result whose
	 * query differs from it.
	 */
	private PoiSearch.Query query;
	private PoiSearch poiSearch;
	private PoiAdapter poiAdapter;
	private TextView tv_city_show;
	/**
	 * Null until a list row is tapped. After that it is preferred over address as the send
	 * keyword.
	 */
	private String selectItem;
	/**
	 * May be replaced by the city picker, while locationCity keeps the city of the fix.
	 */
	private String city;
	/**
	 * Taken from the intent. When true, every camera stop also refreshes the nearby list.
	 */
	private boolean isMove;
	private String locationCity;
	/**
	 * Assigned 2 on send and after address picking, and never set back to 1. Any later POI result
	 * therefore takes the return-and-finish path.
	 */
	private int searchState = 1;//1位定位检索，2位选择的地址检索
	/**
	 * Kept so the returned address can be prefixed with the keyword.
	 */
	private String searchStr;
	private String chatType;
	/**
	 * Start coordinates from the intent. A value of 0 is treated as absent.
	 */
	private double lat,lon;
	/**
	 * Set only from the location fix, not from reverse geocoding. It is sent as the bean's city
	 * text.
	 */
	String addressStr="";

	/**
	 * Left empty; all setup happens in initViews, called from onCreate.
	 */
	@Override
	protected void initView(Context context) {

	}

	@Override
	protected void initData(Context context) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scroll_local);
		initViews(savedInstanceState);
		init(this);
	}

	/**
	 * 初始化
	 * @param savedInstanceState
	 */
	private void initViews(Bundle savedInstanceState) {
		Intent intent = getIntent();
		isMove = intent.getBooleanExtra("isMove",false);
		chatType = intent.getStringExtra("chatType");
		lat = intent.getDoubleExtra("latitude",0);
		lon = intent.getDoubleExtra("longitude",0);
		intent.getStringExtra("address");
		ListView lv_list = (ListView) findViewById(R.id.lv_list);
		LinearLayout ll_chose_add = (LinearLayout) findViewById(R.id.ll_chose_address);
		// A null or empty chatType means picker mode with the list. Any other value hides the list
		// for sending.
		if (TextUtils.isEmpty(chatType)){//正常地图定位,显示出地址列表
			ll_chose_add.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.VISIBLE);
		}else {//发送定位
			ll_chose_add.setVisibility(View.GONE);
			lv_list.setVisibility(View.GONE);
		}
		LinearLayout ll_city = (LinearLayout) findViewById(R.id.ll_city);
		TextView tv_search_address = (TextView) findViewById(R.id.tv_search_address);
		tv_city_show = (TextView) findViewById(R.id.tv_city_show);
		poiAdapter = new PoiAdapter(this,mPoiList);
		lv_list.setAdapter(poiAdapter);
		// Marks only the tapped row as selected and stores its coordinates. It also stores city,
		// district and snippet joined as the send keyword. The map is not moved.
		lv_list.setOnItemClickListener((parent, view, position, id) -> {
				PoiBean bean = mPoiList.get((int) id);
				LatLonPoint point = bean.getPoint();
				for (int i = 0; i < mPoiList.size(); i++) {
					mPoiList.get(i).setSelected(false);
				}
				bean.setSelected(true);
			    latitude = point.getLatitude();
			    longitude = point.getLongitude();
			    selectItem = bean.getCityName()+bean.getAd()+bean.getSnippet();
				poiAdapter.notifyDataSetChanged();
		});
		Button btn = (Button) findViewById(R.id.btn_location_send);
		btn.setOnClickListener(view -> {
			// Must be set before searchPoi so its result is returned to the caller rather than
			// listed.
			searchState = 2;//以下位发送检索
			if (chatType!=null){
				if ("1".equals(chatType)){
					new CommomDialog(this, R.style.dialog, "是否以短信形式发送?", (dialog, confirm) -> {
						if (confirm) {
							Intent intent1 = new Intent();
							// Builds a share link whose query carries the user id, then longitude
							// as jd and latitude as wd; for example, 116.4 and 39.9 end the string
							// with "&jd=116.4&wd=39.9".
							String add = "http://www.mapshare.example/ea/wfjshop/ea_getjspzc.jspa?sccid="+ StaticUser.userid+"&jd="+longitude+"&wd="+latitude;
							intent1.putExtra("address", add);
							WeiZhiBean bean = new WeiZhiBean();
							bean.setLatitude(latitude);
							bean.setLongitude(longitude);
							bean.setChengshi(addressStr);
							bean.setWangzhi(add);
							// On this path the location is delivered only through the EventBus
							// post; no setResult is made before finish.
							EventBus.getDefault().post(new FirstEvent(bean));
							dialog.dismiss();
							finish();
						} else {
							// Declining SMS falls back to the keyword search, whose first hit is
							// returned.
							searchPoi(selectItem==null?address:selectItem);
							dialog.dismiss();
						}
					}).setPositiveButton("是").setNegativeButton("否").show();
				}else {
					searchPoi(selectItem==null?address:selectItem);
				}
			}else {
				searchPoi(selectItem==null?address:selectItem);
			}

		});
		//获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);
		//在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，创建地图
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			// Both values must be non-zero. A start point lying exactly on the equator or the
			// prime meridian is ignored.
			if (lat!=0d&&lon!=0d){
				moveToLocation(lat,lon);
			}
		}
		//搜索地址
		tv_search_address.setOnClickListener(view -> startActivityForResult(new Intent(this, SearchAddressActivity.class).putExtra("city",city).putExtra("locationCity",locationCity),AppConstants.BUFFER_SIZE_4K));
		//城市选择
		ll_city.setOnClickListener(view -> startActivityForResult(new Intent(this, ChoseCityActivity.class).putExtra("city",city).putExtra("locationCity",locationCity),AppConstants.BUFFER_SIZE_8K));
		//初始化定位
		initMap();
	}

	/**
	 * 把地图向当前地点移动
	 * @param lat
	 * @param lon
	 */
	private void moveToLocation(double lat,double lon){
		// CameraPosition takes target, zoom 15, tilt 0 and bearing 30.
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(new LatLng(lat, lon),
						15, 0, 30));
		aMap.moveCamera(cameraUpdate);
		// Markers pile up here until aMap.clear runs in onCameraChangeFinish.
		addMarker(lat,lon);
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		aMap.setMapLanguage("zh_cn");// 设置语言
		//定位的小图标
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
				fromResource(R.mipmap.local));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// With the location layer enabled below, the map calls activate and deactivate on this
		// activity.
		aMap.setLocationSource(this);
		// 设置默认定位按钮是否显示，非必需设置。
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，
		aMap.setOnMapClickListener(this);//点击监听
		aMap.setOnMapLongClickListener(this);//长按监听
		aMap.setOnCameraChangeListener(this);//拖动地图监听
	}

	public void addMarker(double la,double lo) {
		MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(la, lo)).icon(BitmapDescriptorFactory
				.fromResource(R.mipmap.icon_marka)).draggable(true);
		aMap.addMarker(markerOptions).showInfoWindow();
	}

	/**
	 * 检索poi
	 * @param keyword 关键字
	 *
	 * @param latitude 纬度
	 *
	 * @param longitude 经度
	 *
	 */
	protected void searchNearby(String keyword, double latitude,
								double longitude) {
		// The keyword argument goes into the query's third slot, with empty keyword and category
		// strings. The 1000 m bound then confines the results.
		query = new PoiSearch.Query("", "", keyword);
		query.setPageSize(30);
		query.setPageNum(0);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		// The third argument true sorts results by distance from the centre.
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
				latitude, longitude), 1000, true));
		// Asynchronous; the results arrive in onPoiSearched.
		poiSearch.searchPOIAsyn();
	}



	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// A second activate while a client exists only swaps the listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			AMapLocationClientOption option = new AMapLocationClientOption();
			// Required so the fix carries getAddress and getCity.
			option.setNeedAddress(true);
			//设置相关监听事件
			mlocationClient.setLocationListener(this);
			//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(option);
			mlocationClient.startLocation();//开始定位
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Called after the first good fix, which makes locating one-shot.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation(); //停止定位
			mlocationClient.onDestroy();    //销毁定位客户端
		}
		mlocationClient = null;
	}

	/**
	 * 按关键字检索poi
	 */
	protected void searchPoi(String keyword) {
		searchStr = keyword;
		// A plain keyword search with no category, city or bound.
		query = new PoiSearch.Query(keyword, "", ""); //关键字
		//分页查询
		query.setPageSize(30); //每页条目数
		query.setPageNum(0); //查询第几页
		poiSearch = new PoiSearch(this, query); //poi检索
		poiSearch.setOnPoiSearchListener(this); //设置监听
		poiSearch.searchPOIAsyn();  //开始poi异步检索
	}

	/**
	 * 长按被调用
	 */
	@Override
	public void onMapLongClick(LatLng lng) {

	}
	/**
	 * 点击被调用
	 */
	@Override
	public void onMapClick(LatLng lng) {

	}
	/**
	 * 当位置变化时调用
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
	}
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Only latitude is compared, and oldlatid starts at 0.0. A purely east-west drag keeps the
		// same latitude and so skips the geocode and pin refresh.
		if(oldlatid == cameraPosition.target.latitude){
			Logger2.logError("oldlatid == cameraPosition.target.latitude");
		}else{
			oldlatid = cameraPosition.target.latitude;
			GeocodeSearch geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			// Searches a 200 m radius in AMap coordinates. The reply updates address in
			// onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude), 200, GeocodeSearch.AMAP);
			geocodeSearch.getFromLocationAsyn(query);
			aMap.moveCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));// 移动地图
			// Removes every marker, including any from moveToLocation, so exactly one pin marks
			// the new centre.
			aMap.clear();
			//添加图钉
			aMap.addMarker(new MarkerOptions().position(cameraPosition.target).icon(
					BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_marka))));
			if (isMove) {
				searchNearby(city,cameraPosition.target.latitude,cameraPosition.target.longitude);
			}
		}
	}


	/**
	 * 定位成功后回调函数,定位到本地
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
			if (mListener != null && amapLocation != null) {
				// Error code 0 means success; anything else is only logged.
				if (amapLocation.getErrorCode() == 0) {
					mListener.onLocationChanged(amapLocation);//显示系统小蓝点
					aMap.moveCamera(CameraUpdateFactory.zoomTo(15f)); // 设置地图自己的缩放
					// Coordinates from the intent take precedence over the device fix for
					// centring.
					if (lat!=0&&lon!=0){
						moveToLocation(lat,lon);
					}else {
						aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(
								amapLocation.getLatitude(), amapLocation.getLongitude())));
					}
					address = amapLocation.getAddress(); //获取详细地址信息
					addressStr = address;
					city =  amapLocation.getCity(); //获取城市
					locationCity = city;//当前定位城市
					latitude = amapLocation.getLatitude();//获取纬度
					longitude = amapLocation.getLongitude();//获取经度
					Log.e("--Main--",address);
					tv_city_show.setText(city);
					// searchState is still 1 unless send was already pressed, so these results
					// fill the list.
					searchNearby(city,amapLocation.getLatitude(),amapLocation.getLongitude());
					//定位结束
					deactivate();
				} else {
					// No retry is made, so the listener stays set and a later fix can still be
					// handled.
					String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
					Log.e("AmapErr",errText);
				}
			}
	}




	private double oldlatid;

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// 1000 is the SDK success code.
		if (rCode == 1000) { //返回结果成功
			// If the result has no POIs, nothing happens and the activity stays open.
			if (searchState==2) {//点击发送定位时候执行,因为是定位时候回首先返回最近的地址，所以取第一条，就可以
				if (result != null && result.getQuery() != null) { //搜索poi的结果
					List<PoiItem> poiItems = result.getPois(); //取得第一页的poiitem数据，页数从数字0开始
					if (poiItems != null && poiItems.size() > 0) {
						PoiItem item = poiItems.get(0);
						// With keyword "Station", province P, city C and district D, the address
						// returned is "Station[P,C,D]".
						String add = "[" + item.getProvinceName() + "," + item.getCityName() + "," + item.getAdName() + "]";
						Intent intent = new Intent();
						intent.putExtra("address", searchStr + add);
						// The returned coordinates are the POI's, not the map centre's.
						intent.putExtra("latitude",item.getLatLonPoint().getLatitude());
						intent.putExtra("longitude",item.getLatLonPoint().getLongitude());
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}else if (result != null && result.getQuery() != null) { //搜索poi的结果
				// The list is emptied before the query check, so a stale result leaves it empty.
				mPoiList.clear();
				poiAdapter.notifyDataSetChanged();
				// Compares against whichever query was started last.
				if (result.getQuery().equals(query)) { //是否是同一条
					List<PoiItem> poiItems = result.getPois(); //取得第一页的poiitem数据，页数从数字0开始
					List<PoiBean>  pois = new ArrayList<>();
					if (poiItems != null && poiItems.size() > 0) {
						for (int i = 0; i < poiItems.size(); i++) {
							PoiItem poiItem = poiItems.get(i);
							PoiBean poiBean = new PoiBean();
							poiBean.setTitleName(poiItem.getTitle());//标题
							poiBean.setCityName(poiItem.getCityName());//城市
							poiBean.setAd(poiItem.getAdName());//区
							poiBean.setSnippet(poiItem.getSnippet());//其它地址
							poiBean.setPoint(poiItem.getLatLonPoint());//经纬度
							pois.add(poiBean);
						}
						mPoiList.addAll(pois);
						poiAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	/**
	 * 通过经纬度获取精准的地址
	 * @param result
	 * @param rCode
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Joins city, then district unless it equals the city, then township, building, and
		// neighborhood followed by "附近". For example, city "X" with district "X" and township "T"
		// gives "XT". Null parts are skipped, and district is used only when city is non-null.
		StringBuilder builder = new StringBuilder();
		//通过result获取逆地理编码结果的描述
		if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
			return;
		}
		RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

		String city = regeocodeAddress.getCity();//城市

		String district = regeocodeAddress.getDistrict();//区

		String township = regeocodeAddress.getTownship();//区域

		String building = regeocodeAddress.getBuilding();//大厦

		String neighborhood = regeocodeAddress.getNeighborhood();//社区

		if (city != null) {
			builder.append(city);
			if (district != null && !city.equals(district)) {
				builder.append(district);
			}
		}

		if (township != null) {
			builder.append(township);
		}
		if (building != null) {
			builder.append(building);
		}
		if (neighborhood != null) {
			builder.append(neighborhood).append("附近");
		}

		// Replaces the fix's address, but addressStr keeps the fix's value.
		address = builder.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
		mapView.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city picker answers with this code. Only city and its label change, so later nearby
		// searches use the picked city.
		if (requestCode == AppConstants.BUFFER_SIZE_8K &&resultCode == AppConstants.BUFFER_SIZE_128K){//城市选择
			if (data != null) {
				city = data.getStringExtra("cityName");
				tv_city_show.setText(city);
			}
		}
		// State 2 makes the search on the picked address return its first hit to the caller at
		// once.
		if (requestCode == AppConstants.BUFFER_SIZE_4K&&resultCode == AppConstants.BUFFER_SIZE_64K){//地址选择
			searchState = 2;
			if (data != null) {
				String address = data.getStringExtra("address");
				searchPoi(address);
			}
		}
	}

	//点击取消按钮活动ICON
	@Override
	public void back(View view) {
		// Finishes without setResult.
		finish();
	}
}
