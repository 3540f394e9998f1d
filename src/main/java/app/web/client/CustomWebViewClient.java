package app.web.client;

import android.webkit.WebViewClient;

/** The portal's WebViewClient; WebFragment overrides its page and link callbacks. */
public class CustomWebViewClient extends WebViewClient {
}
