/*
 * Shows a company's sign-in records in a pull-to-refresh XListView and fetches them a page at a
 * time with VolleyRequestHelper. loadPage sends the page number as the request code, so onResponse
 * and onErrorResponse know which page a reply belongs to. Replies are parsed into
 * QiandaoCricleBean items and appended to signList, the list behind adapter. A page-1 reply first
 * clears the list and resets nextPage. nextPage and the server's pageCount decide whether
 * load-more fetches another page.
 */
package app.contacts;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.xiaofeng.adapter.QiandaoAdapter;
import com.xiaofeng.androidframework.QiandaoRecordActivity;
import com.xiaofeng.androidframework.R;
import com.xiaofeng.entity.QiandaoCricleBean;
import com.xiaofeng.refreshlistview.xlistview.XListView;

import com.android.volley.VolleyError;
import app.http.VolleyRequestHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignRecordFragment extends Fragment implements VolleyRequestHelper.ResponseListener {
    private XListView listView;
    private List<QiandaoCricleBean> signList = new ArrayList<>();
    private QiandaoAdapter adapter;
    /**
     * Total page count from the last fully parsed reply. It stays 0 until one arrives, and
     * load-more fetches nothing while it is 0.
     */
    private int pageCount;
    /**
     * The next page load-more will request. Refresh and resume load page 1, so it starts at 2.
     */
    private int nextPage = 2;

    private void loadPage(int page) {
        Map<String, String> params = new HashMap<>(3);
        // The company id comes from the static QiandaoRecordActivity.companyId, so that activity
        // must set it before any load.
        params.put("companyId", QiandaoRecordActivity.companyId);
        params.put("isPerOrCom", "company");
        params.put("pageNumber", page + "");
        String path = "http://www.portal.example/ea/bonuspoints/sajax_signDetail.jspa";
        // The page number is also the request code, which lets the callbacks tell page-1 replies
        // from later ones.
        VolleyRequestHelper.get(path, params, this, page);
        Log.d("1234", "URL:" + path);
    }

    @Override
    public void onErrorResponse(VolleyError error, int requestCode) {
        // A failed later page moves nextPage back so the next load-more retries it. After page 3
        // is requested nextPage is 4, and a failure on page 3 sets it to 3. A page-1 failure
        // leaves it alone.
        if (requestCode > 1 && requestCode < nextPage) {
            nextPage = requestCode;
        }
        ToastUtils.show("加载失败");
    }

    @Override
    public void onResume() {
        // Reloads page 1 each time the fragment resumes. adapter already exists here because
        // initData runs in onViewCreated, which comes earlier in the lifecycle.
        loadPage(1);
        adapter.notifyDataSetChanged();
        super.onResume();

    }

    //格式化时间
    private String formatDate(String dateTime, String formatPattern, String flag) {
        // Input must match yyyy-MM-dd HH:mm:ss.SSS, or null is returned. Flag "ym" expects yyyy-MM
        // output and turns the dash at index 4 into 年, then appends 月. "md" expects MM-dd, turns
        // index 2 into 月, then appends 日. Any other flag returns the formatted text unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        try {
            Date date = sdf.parse(dateTime);
            SimpleDateFormat ft = new SimpleDateFormat(formatPattern, Locale.CHINA);

            String substring = ft.format(date);
            if ("ym".equals(flag)) {
                StringBuilder sb = new StringBuilder(substring);
                sb.deleteCharAt(4);
                sb.insert(4, "年");
                sb.insert(sb.length(), "月");
                substring = sb.toString();
            } else if ("md".equals(flag)) {
                StringBuilder sb = new StringBuilder(substring);
                sb.deleteCharAt(2);
                sb.insert(2, "月");
                sb.insert(sb.length(), "日");
                substring = sb.toString();
            }
            return substring;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    private List<String> splitPicUrls(String str) {
        List<String> list = new ArrayList<>();
        // String.split drops trailing empty pieces and the loop skips the rest. "a.jpg,,b.jpg"
        // gives two URLs, "," gives an empty array, and "" gives one empty piece that is skipped.
        String[] split = str.split(",");
        if (split.length != 0) {
            for (String s : split) {
                if ("".equals(s)) {
                    continue;
                }
                list.add("http://www.portal.example/" + s);
            }
        }
        return list;
    }

    @Override
    public <T> void onResponse(T response, int requestCode) {
        // A null reply is ignored, so the list and counters keep their values.
        if (response != null) {
            String obj = response.toString();
            Log.d("1234", "网址：" + obj);
            // Only a page-1 reply replaces the list; later pages append to it.
            if (requestCode == 1) {
                signList.clear();
                nextPage = 2;
            }
            try {
                JSONObject jsonObject = new JSONObject(obj);
                JSONArray jsonArray = jsonObject.getJSONArray("signlist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws when a key is missing, which ends the loop. Items parsed so
                    // far stay in signList, but pageCount is not updated and the adapter is not
                    // notified.
                    JSONObject sign = jsonArray.getJSONObject(i);
                    QiandaoCricleBean qiandaoCricleBean = new QiandaoCricleBean();
                    qiandaoCricleBean.setLocalStr(sign.getString("localinfo"));// 地点
                    qiandaoCricleBean.setMouthStr(formatDate(sign.getString("dateinfo"), "MM-dd", "md"));
                    qiandaoCricleBean.setSignStr(sign.getString("signinfo"));// 签到信息
                    qiandaoCricleBean.setTimeStr(formatDate(sign.getString("dateinfo"), "HH:mm", "hm"));
                    qiandaoCricleBean.setTv_year(formatDate(sign.getString("dateinfo"), "yyyy-MM", "ym"));
                    qiandaoCricleBean.setUrlList(splitPicUrls(sign.getString("picinfo")));
                    qiandaoCricleBean.setPic("http://www.portal.example/" + sign.getString("photo"));
                    qiandaoCricleBean.setName(sign.getString("staffname"));// 姓名
                    qiandaoCricleBean.setSigntype(sign.getString("signtype"));// 类型

                    signList.add(qiandaoCricleBean);
                }
                Log.d("1234", "JSONObject:" + jsonObject.toString());
                // Read after the items, so a reply without pageCount still adds its items but
                // skips the notify below.
                pageCount = jsonObject.getInt("pageCount");
                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // The list view is looked up in the hosting activity's view hierarchy, not in this
        // fragment's own view.
        listView = getActivity().findViewById(R.id.lv_companyfriends);
        adapter = new QiandaoAdapter(getActivity(), signList);

        listView.setAdapter(adapter);
        loadPage(1);
        // 让下拉刷新和加载更多有效
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                // After two seconds, refresh clears the list and requests page 1; the page-1 reply
                // clears it again and resets nextPage.
                new Handler().postDelayed(() -> {
                    listView.stopRefresh();
                    signList.clear();
                    loadPage(1);
                    adapter.notifyDataSetChanged();
                    ToastUtils.show("刷新成功");
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(() -> {
                    listView.stopLoadMore();
                    String msg = null;
                    // With pageCount 3, load-more requests page 2, then page 3, then reports no
                    // more data. A single-page result never loads more.
                    if (pageCount > 1 && pageCount >= nextPage) {
                        loadPage(nextPage);
                        nextPage++;
                        msg = "加载完成";
                    } else {
                        msg = "没有数据啦！";
                    }

                    ToastUtils.show(msg);
                }, 2000);
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserVisibleHint(getUserVisibleHint());
    }


}
