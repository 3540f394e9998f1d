/*
 * Frame layout that stacks a full-size WebView with a 3 dp horizontal progress bar over its top
 * edge. All three constructors call init, which creates both children and installs a
 * WebChromeClient that sends page progress to setProgress. The bar starts hidden and shows only
 * while progress is below 100.
 */
package com.xiaofeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A WebView (public mWebView) with a thin bar on top showing the page's load progress. */
public class WebViewWithProgress extends FrameLayout {
    /**
     * Public so callers can load pages and change settings directly; giving it another
     * WebChromeClient would stop progress from reaching the bar.
     */
    public WebView mWebView;
    private ProgressBar progressBar;

    public WebViewWithProgress(Context context) {
        super(context);
        init(context);
    }

    public WebViewWithProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebViewWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The horizontal style attribute makes this a determinate bar; the default ProgressBar
        // style is a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        progressBar.setVisibility(View.GONE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /** Shows the bar at the given percentage, and hides it once the page is loaded. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }
}
