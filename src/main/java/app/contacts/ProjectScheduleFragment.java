package app.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xiaofeng.entity.StaticUser;

/**
 * First tab of the check-in records: the user's appointment list page (the page the check-in
 * success screen opens, here without a check-in filter).
 */
public class ProjectScheduleFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://www.mall.example/ea/mappointment/ea_informationList.jspa?sccId=" + StaticUser.userid);
        return webView;
    }
}
