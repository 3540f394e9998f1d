/*
 * Wraps one shared Volley request queue and gives each backend endpoint its own method, which
 * builds a StringRequest, enqueues it and returns at once. The server's reply text later reaches
 * the caller's success listener, and a failure reaches the error listener. Methods that take a
 * Map<String,Object> turn it into a query string with buildQuery or buildQueryTrimmed and send a
 * GET. Methods that take a Map<String,String> send a POST, where Volley form-encodes the map as
 * the body through an overridden getParams. Any instance finds the queue ready, because
 * constructing one is what creates it.
 */
package app.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.RequestQueue;

import java.util.Map;

public class ApiRequester {
    /**
     * Object returned by getInstance; it stays null until the first call and is then kept for the
     * life of the process.
     */
    private static ApiRequester instance;
    /**
     * Static, so every ApiRequester enqueues into the same Volley queue and its worker threads,
     * whether it came from getInstance or from new. It is set once, by the first constructor call,
     * and never replaced.
     */
    static RequestQueue requestQueue;

    /**
     * Creates the queue only if no earlier construction did. A second construction reuses the
     * existing queue, and its own context plays no part in that.
     */
    public ApiRequester(Context context) {
        if (requestQueue == null) {
            // The application context is passed instead of the caller's, because the queue
            // outlives any single caller and should not keep, for example, an Activity reachable.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Creates the shared instance on first use. Only the first call's Context reaches the queue,
     * and later calls return the same object whatever context they pass.
     */
    public static ApiRequester getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequester(context);
        }

        return instance;
    }

    /**
     * Serializes params for the GET methods. Each entry becomes key=value followed by '&': the
     * value goes through String.valueOf and Uri.encode, and the key is written unchanged. For
     * example, {id=7, name=a b} yields ?id=7&name=a%20b&, with pairs in the map's own key
     * iteration order. A null value becomes the text null.
     */
    private String buildQuery(Map<String, Object> params) {
        StringBuilder stringBuilder = new StringBuilder();

        // The '?' is written even for an empty map, which then yields just "?". This lets every
        // result be appended directly to a bare endpoint path.
        stringBuilder.append("?");

        for(String key : params.keySet()) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            // Uri.encode escapes characters such as '&', '=', '?' and space. A value containing
            // them therefore stays one parameter instead of splitting the query.
            stringBuilder.append(Uri.encode(String.valueOf(params.get(key))));
            stringBuilder.append("&");
        }

        return stringBuilder.toString();
    }

    /**
     * Builds the same pairs as buildQuery but writes no '&' after the last one, so {a=1, b=2}
     * yields ?a=1&b=2, in the map's iteration order. An empty map still yields "?", and only the
     * two posNum lookups use this form.
     */
    private String buildQueryTrimmed(Map<String, Object> params) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("?");
        // The keys are copied to an array so the loop has an index, which is what lets it
        // recognise the last pair. The cast back to String holds because the map's keys are typed
        // String.
        Object[] keySet = params.keySet().toArray();


        for (int i = 0; i < keySet.length; i++) {
            String key = (String) keySet[i];

            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(Uri.encode(String.valueOf(params.get(key))));

            // The separator goes only between pairs: with three keys, '&' follows indices 0 and 1
            // but not 2. With one key, no '&' is written at all.
            if(!(i == (keySet.length - 1))) {
                stringBuilder.append("&");
            }
        }

        return stringBuilder.toString();
    }

    // Request methods: 0 is GET, 1 is POST
    public void getCompanyList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // The query string is appended to a fixed endpoint path, so every parameter travels in the
        // URL itself and the GET carries no body.
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getCompanyList.jspa" + buildQuery(params);
        // Method 0 makes this a GET. Volley hands the response body as a String to
        // successListener, or the failure to errorListener, on the main thread by default.
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        // add only schedules the request, and the method returns before any network work happens.
        // The result arrives only through the listeners, never as a return value.
        requestQueue.add(request);
    }

    public void getReceiverInfo(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getReceiverInfo.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void examine(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // examine, examineDetail and examineRecord build an identical URL from identical params.
        // Which server action runs depends only on what each caller puts in the map.
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_examine.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void examineDetail(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_examine.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void sealDocument(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // Goes through buildQuery and GET like the list lookups, so the parameters of this call
        // are also carried in the URL.
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_sealDocument.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getSealDocList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getSealDocList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void isExistPosNum(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // Uses buildQueryTrimmed, so unlike the buildQuery-based methods this URL ends at the last
        // value with no trailing '&'.
        String url = "http://www.backend.example/ea/smg/sajax_a_isExistPosNum.jspa" + buildQueryTrimmed(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    // Same check as isExistPosNum; WebFragment sends posNum and back=1
    public void queryPosNumber(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/smg/sajax_a_isExistPosNum.jspa" + buildQueryTrimmed(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getOfficeList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/aoffice/sajax_ea_getOfficeList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void deleteTelMessage(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/atelmessage/sajax_ea_delTelMessage.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getTelMessageList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/atelmessage/sajax_ea_getTelMessageList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getCompanyPeople(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/atelmessage/sajax_ea_getCompanyPeople.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getCheckAudit(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // The audit lookups here, for overtime and for travel, differ only in their path segment.
        // Each receives its filters as query parameters.
        String url = "http://www.backend.example/android/check/sajax_ea_getAudit.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getDtMycheckList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/check/sajax_ea_getDtMycheckList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getDetailsByOvertime(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/awork/sajax_ea_getDetailsByOvertime.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getDetailsByTravel(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/atravel/sajax_ea_getDetailsByTravel.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getOvertimeAudit(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/awork/sajax_ea_getAudit.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getTravelAudit(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/atravel/sajax_ea_getAudit.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getUserLoList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // This path lives under the ea/android prefix, like login and the logbook calls; the
        // document calls sit under ea/androiddoc and the leave, overtime and travel calls under
        // android.
        String url = "http://www.backend.example/ea/android/sajax_ea_getuserlolist.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void insertSealToOffice(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_insertSealToOffice.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void passDraftDocuments(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_passDraftDocuments.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void createDocument(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_createDocument.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    /**
     * Builds a query string from String values appended exactly as given, without Uri.encode, so
     * any escaping must already be present in the values. For example, {q=a%20b} yields ?q=a%20b&.
     * It leaves a '&' after the last pair, returns "?" for an empty map and writes null for a null
     * value.
     */
    public String buildEncodedQuery(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?");

        for(String key : map.keySet()) {
            stringBuilder.append(key);
            stringBuilder.append("=");
            stringBuilder.append(map.get(key));
            stringBuilder.append("&");
        }

        return stringBuilder.toString();
    }

    /**
     * Sends params as POST form fields rather than as a query string. Values must be Strings
     * because Volley's getParams contract is Map<String,String>, unlike the Object maps of the GET
     * methods.
     */
    public void saveOrEditLeave(final Map<String, String> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // The anonymous StringRequest subclass exists only to override getParams. Method 1 is
        // POST, and the URL carries no query part.
        StringRequest request = new StringRequest(1, "http://www.backend.example/android/aoffice/sajax_ea_saveOrEditByLeave.jspa", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, and encodes the map as
                // application/x-www-form-urlencoded, UTF-8 by default. The map is therefore read
                // then, not at this call, and a null or empty map gives a request with no body.
                // params is final so the anonymous class can capture it.
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Same POST-with-form-body pattern as saveOrEditLeave. This override drops the throws clause,
     * which Java allows when overriding a method.
     */
    public void saveOvertime(final Map<String, String> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(1, "http://www.backend.example/android/awork/sajax_ea_saveByOvertime.jspa", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };

        requestQueue.add(request);
    }

    /**
     * Logbook entries go as a POST form body, so their field values never appear in the URL.
     */
    public void addLogbook(final Map<String, String> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(1, "http://www.backend.example/ea/android/sajax_ea_addlogbook.jspa", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        requestQueue.add(request);
    }



    /**
     * Travel saves follow the same POST pattern. The sibling deleteByTravel and getListByTravel
     * instead send GETs with query strings.
     */
    public void saveTravel(final Map<String, String> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(1, "http://www.backend.example/android/atravel/sajax_ea_saveByTravel.jspa", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        requestQueue.add(request);
    }

    public void getOrgByCompany(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getOrgByCompany.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getModulesByOrg(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getModulesByOrg.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    /**
     * Deletes are GETs built by buildQuery, so the identifying values are Uri-encoded into the
     * URL. A repeated call sends exactly the same URL again.
     */
    public void deleteByLeave(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/aoffice/sajax_ea_deleteByLeave.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void deleteByOvertime(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/awork/sajax_ea_deleteByOvertime.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void deleteByTravel(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/atravel/sajax_ea_deleteByTravel.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void queryLogbookByDate(final Map<String, String> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // The reply reaches successListener as raw text; parsing it into objects is left to the
        // listener.
        StringRequest jsObjRequest = new StringRequest(1, "http://www.backend.example/ea/android/sajax_ea_datelogbook.jspa", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // add it to the RequestQueue
        requestQueue.add(jsObjRequest);
    }


    //Logs in the user
    public void login(final Map<String, String> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        // Credentials in params travel as POST form fields in the body, not in the URL.
        // successListener fires for any 2xx reply, so whether the login was accepted must be read
        // from the response text.
        StringRequest jsObjRequest = new StringRequest(1, "http://www.backend.example/ea/android/sajax_ea_login.jspa", successListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // add it to the RequestQueue
        requestQueue.add(jsObjRequest);
    }


    public void getListByOvertime(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/awork/sajax_ea_getListByOvertime.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }



    /**
     * Goes through buildQuery and GET like the list lookups, so every parameter, Uri-encoded,
     * becomes part of the URL.
     */
    public void updatePwd(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener)
    {
        String url = "http://www.backend.example/ea/android/sajax_ea_updatepwd.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }


    /**
     * Paired with getListByOvertime: same GET pattern, with only the path segment changed to the
     * travel module.
     */
    public void getListByTravel(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/android/atravel/sajax_ea_getListByTravel.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getArchivedList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getArchivedList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getSealList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getSealList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    /**
     * The document list methods from here on differ only in their endpoint name. Paging or filter
     * values are whatever keys the caller places in params.
     */
    public void getDocDraftList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getDocDraftList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getPublishDocList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getPublishDocList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getReadDocList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getReadDocList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getDocList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_list.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    /**
     * Builds the same URL as getSealDocList for the same params. getPublishDocListAlt,
     * getReadDocListAlt and getDocListAlt likewise repeat their counterparts' endpoints, so the
     * two names in each pair send identical requests.
     */
    public void getSealDocListAlt(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getSealDocList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getPublishDocListAlt(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getPublishDocList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getReadDocListAlt(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getReadDocList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    public void getDocListAlt(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_list.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    /**
     * Same GET pattern as the other document lists, against the receive-box endpoint.
     */
    public void getReceiveBoxList(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_getReceiveBoxList.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }

    /**
     * A third method on the examine endpoint, sending exactly what examine and examineDetail send
     * for the same map.
     */
    public void examineRecord(Map<String, Object> params, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        String url = "http://www.backend.example/ea/androiddoc/sajax_ea_examine.jspa" + buildQuery(params);
        StringRequest request = new StringRequest(0, url, successListener, errorListener);
        requestQueue.add(request);
    }
}
