/*
 * Wraps one Volley request queue and exposes one method per server endpoint; each method builds a
 * StringRequest and enqueues it without waiting. Read-style calls take a Map<String, Object>, turn
 * it into a query string with combinationGetParam (or combinationGetImageParam for getImage) and
 * send GET. Write-style calls take a Map<String, String> and send POST, handing the map to Volley
 * through an overridden getParams. Every method returns at once; the caller's Listener later gets
 * the raw response body as a String, and the ErrorListener gets any failure. The static queue is
 * shared by all Http objects, so requests from any instance go through the same queue.
 */
package com.dorvotro.http;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Iterator;
import java.util.Map;

public class Http {
	/**
	 * Static and shared by every Http object; the first constructor call creates it and later ones
	 * reuse it. Each request method adds to it, so it is always non-null by the time one of them
	 * runs, because they are instance methods and the constructor has already run.
	 */
	static RequestQueue mQueue = null;
	/** 对象实例 */
	private static Http instance = null;

	/** 取得Http的实例 */
	public static Http getInstance(Context context) {
		// Lazy creation: only the first call's context is used; contexts passed on later calls are
		// ignored once the instance exists.
		if (instance == null) {
			instance = new Http(context);
		}
		return instance;
	}

	/**
	 * The constructor is public, so callers can bypass getInstance, but every instance still
	 * shares the one static mQueue.
	 */
	public Http(Context context) {

		// The queue is built only once; it is created from the application context rather than the
		// caller's context, so it is not tied to the lifetime of an activity that happens to
		// construct the first Http.
		if (mQueue == null) {
			// 实例化RequestQueue
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	/**
	 * POST pattern used by all the write-style methods: the map is captured by the anonymous
	 * subclass and returned from getParams, so Volley form-encodes its entries as the request
	 * body.
	 */
	public void uploadPhone(final Map<String, String> map,
			Listener<String> listener, ErrorListener errorListener) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/ea/androidlogbook/sajax_ea_saveStaffAndCreateRelation.jspa",
				listener, errorListener) {
			// Volley calls getParams when it builds the body, not when the request is queued, so
			// changes made to the caller's map after uploadPhone returns can still reach the
			// server.
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};

		// Enqueuing returns at once; the request runs on Volley's network threads and the listener
		// or errorListener is called later through Volley's response delivery.
		mQueue.add(stringRequest);
	}

	/**
	 * 查询日志 - get方法
	 */
	public void SearchRiZhi(Map<String, Object> map,
			Listener<String> listener, ErrorListener errorListener) {
		// GET pattern used by most read-style methods: the map becomes a query string that is
		// glued onto the endpoint path, so the request has no body.
		String url = "http://www.oa-server.example/ea/android/sajax_ea_getuserlolist.jspa"
				+ combinationGetParam(map);
		// The four-argument StringRequest constructor takes the method, the full URL with query
		// string, and both callbacks.
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 添加日志
	 * 
	 * @param map
	 */
	public void AddRiZhi(final Map<String, String> map,
			Listener<String> listener, Response.ErrorListener errorListener) {
		// Same POST shape as uploadPhone; only the endpoint differs, and the map's string values
		// become the form body.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/ea/android/sajax_ea_addlogbook.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * 删除日志
	 * 
	 * @param map
	 */
	public void DeletRiZhi(final Map<String, String> map,
			Listener<String> listener, Response.ErrorListener errorListener) {
		// POST with the map as form body; the endpoint path differs from AddRiZhi only in its
		// final segment.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/ea/android/sajax_ea_datelogbook.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * 注册
	 */
	public void Resing(Map<String, Object> map, Listener<String> listener,
			ErrorListener errorListener) {
		// GET with the map in the query string, like Login; the two differ only in the endpoint.
		String url = "http://www.oa-server.example//ea/android/sajax_ea_wfjRegister.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 注册
	 */
	public void IntentPhone(final Map<String, String> map,
			Listener<String> listener, Response.ErrorListener errorListener) {

		// The only request sent to a different host from the rest of the class; it still uses the
		// shared queue and the same POST-with-getParams shape.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://203.0.113.10/api/addaccount.php/api/addaccount.php",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * Login sends its map with GET through combinationGetParam, whereas ErpLogin further down
	 * posts a Map<String, String> as a form body to a different endpoint.
	 */
	public void Login(Map<String, Object> map, Listener<String> listener,
			ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/android/sajax_ea_wfjLogin.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 组合参数
	 * 
	 * @param map
	 */
	private String combinationGetParam(Map<String, Object> map) {
		// The raw Iterator means each key must be cast back to String below; with a Map<String,
		// Object> the keys are Strings.
		Iterator iter = map.keySet().iterator();
		StringBuilder sBuilder = new StringBuilder();
		// The "?" is always written, so an empty map yields just "?" and the URL ends in a bare
		// question mark.
		sBuilder.append("?");
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// Values go through String.valueOf, so numbers and booleans become their text form and
			// a null value becomes the text null; Uri.encode then percent-escapes reserved
			// characters, so a value like x y becomes x%20y. Keys are appended as they are,
			// without encoding.
			String value = Uri.encode(String.valueOf(map.get(key)));
			// Each pair is followed by "&", so the string ends with a trailing "&": for a map
			// holding a=1 and b=x y the result is ?a=1&b=x%20y& (pair order follows the map's
			// iteration order, which for a HashMap is not insertion order).
			sBuilder.append(key).append("=").append(value).append("&");
		}

		return sBuilder.toString();
	}

	/**
	 * From here most read calls repeat the GET pattern: the endpoint path plus
	 * combinationGetParam(map), queued with the caller's callbacks.
	 */
	public void GetComplayInfo(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/android/shop_ajax_findComBy.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * Despite the name this uses GET, so every value travels in the query string rather than a
	 * request body.
	 */
	public void UploadCompalyInfo(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/android/shop_ajax_saveCusAttentionCom.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetUploadCompalyInfo(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/android/shop_ajax_getComByAccount.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetShopInfo(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/android/shop_ajax_findShopBy.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetShopGoods(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/android/shop_ajax_findProductList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * POST pattern: the map is returned from getParams and form-encoded as the body.
	 */
	public void UploadGoodsShopCar(final Map<String, String> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/ea/android/shop_ajax_putInCart.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * GET pattern; the cart contents come back as the response string to the listener.
	 */
	public void GetGoodsShopCar(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/android/shop_ajax_getCartProduct.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * POST with the map as form body, unlike Login above, which builds a query string and uses
	 * GET.
	 */
	public void ErpLogin(final Map<String, String> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/ea/android/sajax_ea_login.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * GET pattern; this and the following document methods share one path prefix and differ only
	 * in the final endpoint.
	 */
	public void ComDocument(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getOrgByCompany.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void ComDocumentTypeList(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getModulesByOrg.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetDrafts(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getDocDraftList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetReceiveBoxList(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getReceiveBoxList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetNoReadList(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GetNoReadList and GetReadList hit the same endpoint; which list comes back depends only
		// on what the caller puts in the map.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_list.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetReadList(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_list.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetNoPublic(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GetNoPublic and GetPublic share this endpoint; the map alone tells the server which list
		// to return.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getPublishDocList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetPublic(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getPublishDocList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetNoSealList(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GetNoSealList and GetSealList share this endpoint; any difference between the two lists
		// comes from the map's values.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getSealDocList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetSealList(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getSealDocList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetNoReadDoc(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GetNoReadDoc and GetReadDoc share this endpoint; callers select the read or unread set
		// through the map.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getReadDocList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetReadDoc(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getReadDocList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetArchieved(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getArchivedList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetChooseSeal(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern returning the seal list the caller chooses from before ShowChooseSeal is
		// called.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getSealList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void ShowChooseSeal(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// Although named Show, this calls an endpoint whose path refers to inserting a seal; it is
		// still a plain GET with the map as query string.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_insertSealToOffice.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetReturnSeal(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_sealDocument.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetRedDocReturnSeal(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GetRedDocReturnSeal, GetRedDocAgreeSeal, GetRedDocDisagreeSeal and GetRedAgree all send
		// GET to this same endpoint, so the outcome depends entirely on the map the caller builds.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_examine.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetRedDocAgreeSeal(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_examine.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetRedDocDisagreeSeal(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_examine.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetRedAgreeFindCom(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern returning companies; GetRedAgreeFindPeople below fetches receiver
		// information from a separate endpoint.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getCompanyList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetRedAgreeFindPeople(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_getReceiverInfo.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void GetRedAgree(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_examine.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void ToRead(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern; the map's values are percent-encoded into the query string like every other
		// combinationGetParam call.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_passDraftDocuments.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void ToSeal(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern whose endpoint path refers to creating a document; all inputs travel in the
		// query string.
		String url = "http://www.oa-server.example/ea/androiddoc/sajax_ea_createDocument.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	public void SaveInfo(final Map<String, String> map,
			Listener<String> listener, Response.ErrorListener errorListener) {
		// POST pattern: the string map is the form body, so unlike the GET calls its values are
		// not built into the URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/ea/android/sajax_ea_updatestaff.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	public void getImage(Map<String, Object> map, Listener<String> listener,
			ErrorListener errorListener) {
		// The only method that uses combinationGetImageParam instead of combinationGetParam, so
		// its query string is built without Uri.encode and without a trailing "&".
		String url = "http://www.oa-server.example/ea/android/sajax_ea_getProducts.jspa"
				+ combinationGetImageParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 组合图片的参数
	 * 
	 * @param map
	 */
	private String combinationGetImageParam(Map<String, Object> map) {
		Iterator iter = map.keySet().iterator();
		StringBuilder sBuilder = new StringBuilder();
		// As in combinationGetParam, the "?" is written even for an empty map.
		sBuilder.append("?");
		while (iter.hasNext()) {
			String key = (String) iter.next();
			// The value is turned into text with String.valueOf but not percent-encoded, so it is
			// appended exactly as given; a map holding only page=2 gives ?page=2.
			String value = String.valueOf(map.get(key));
			sBuilder.append(key).append("=").append(value);
		}

		return sBuilder.toString();
	}

	/**
	 * 请假网络请求
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void Leave(Map<String, Object> map, Listener<String> listener,
			ErrorListener errorListener) {
		// The leave, overtime, travel and message methods below use a different path prefix from
		// the methods above, but the same GET-with-query-string pattern.
		String url = "http://www.oa-server.example/android/aoffice/sajax_ea_getOfficeList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 删除
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void DelateLeave(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// Deletion is a GET as well; the map identifies the record through the query string.
		String url = "http://www.oa-server.example/android/aoffice/sajax_ea_deleteByLeave.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 未审核
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void NoCheckLeave(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern against the check path rather than the aoffice path used by Leave and
		// DelateLeave.
		String url = "http://www.oa-server.example/android/check/sajax_ea_getDtMycheckList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 已被处理
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void NoCheckDealLeave(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern; the matching overtime and travel audit lists come from their own endpoints
		// further down.
		String url = "http://www.oa-server.example/android/check/sajax_ea_getAudit.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 添加
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void AddLeave(final Map<String, String> map,
			Listener<String> listener, Response.ErrorListener errorListener) {
		// POST pattern; the same endpoint path is named for both saving and editing, and the map's
		// contents decide which one the server does.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/android/aoffice/sajax_ea_saveOrEditByLeave.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * 加班查询
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void FindOvertime(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// The overtime group mirrors the leave group: find and delete use GET with a query string,
		// and add uses POST with a form body.
		String url = "http://www.oa-server.example/android/awork/sajax_ea_getListByOvertime.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 加班删除
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void DelateOvertime(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern; the record to delete is identified only through the map.
		String url = "http://www.oa-server.example/android/awork/sajax_ea_deleteByOvertime.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 加班添加
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void AddOvertime(final Map<String, String> map,
			Listener<String> listener, Response.ErrorListener errorListener) {
		// POST pattern: the captured string map is returned from getParams and sent as the form
		// body.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/android/awork/sajax_ea_saveByOvertime.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * 未审核加班
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void NoCheckOvertime(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern for the details list of the overtime group.
		String url = "http://www.oa-server.example/android/awork/sajax_ea_getDetailsByOvertime.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 已被处理加班
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void RebackOvertime(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern; it has the same final path segment as the leave and travel audit calls but
		// sits under the overtime path.
		String url = "http://www.oa-server.example/android/awork/sajax_ea_getAudit.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 出差查询
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void FindTravel(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// The travel group repeats the overtime group's layout: find, delete, add, details and
		// audit, each on its own endpoint.
		String url = "http://www.oa-server.example/android/atravel/sajax_ea_getListByTravel.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 出差删除
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void DelateTravel(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern; deletion is driven entirely by the query string built from the map.
		String url = "http://www.oa-server.example/android/atravel/sajax_ea_deleteByTravel.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 出差添加
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void AddTravel(final Map<String, String> map,
			Listener<String> listener, Response.ErrorListener errorListener) {
		// POST pattern with the map as form body.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"http://www.oa-server.example/android/atravel/sajax_ea_saveByTravel.jspa",
				listener, errorListener) {
			protected Map<String, String> getParams() throws AuthFailureError {
				return map;
			};
		};
		mQueue.add(stringRequest);
	}

	/**
	 * 未审核出差
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void NoCheckTravel(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern for the travel details list.
		String url = "http://www.oa-server.example/android/atravel/sajax_ea_getDetailsByTravel.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 已被处理出差
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void RebackTravel(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern for the travel audit list.
		String url = "http://www.oa-server.example/android/atravel/sajax_ea_getAudit.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 密码修改
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void FindPassword(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern, so every field in the map is percent-encoded into the URL's query string.
		String url = "http://www.oa-server.example/ea/android/sajax_ea_updatepwd.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 消息查询
	 * 
	 * @param map
	 * @param listener
	 * @param errorListener
	 */
	public void MessageFind(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// The message methods use their own path prefix; all three are GET requests built with
		// combinationGetParam.
		String url = "http://www.oa-server.example/android/atelmessage/sajax_ea_getTelMessageList.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 消息删除
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void MessageDelate(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern; the message to delete is identified through the map.
		String url = "http://www.oa-server.example/android/atelmessage/sajax_ea_delTelMessage.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}

	/**
	 * 在线人员查询
	 * 
	 * @param listener
	 * @param errorListener
	 */
	public void MessageOnlinePerson(Map<String, Object> map,
			final Listener<String> listener, final ErrorListener errorListener) {
		// GET pattern; the list of people comes back as the raw response string to the listener.
		String url = "http://www.oa-server.example/android/atelmessage/sajax_ea_getCompanyPeople.jspa"
				+ combinationGetParam(map);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, listener, errorListener);
		mQueue.add(stringRequest);
	}
}
