package app.web.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the pay-result pages' links inside the WebView that shows them. */
public class PayWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
