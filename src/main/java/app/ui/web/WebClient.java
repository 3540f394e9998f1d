package app.ui.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the wallet pages' links inside the WebView that shows them. */
public class WebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
