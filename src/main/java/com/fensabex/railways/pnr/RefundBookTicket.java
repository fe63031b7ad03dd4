/*
 * Displays a remote refund-rules PDF inside a WebView by loading it through a hosted document
 * viewer page. onCreate configures the view, starts the load and shows a loading indicator, and
 * the nested client hides the indicator when the page finishes. Back steps through the WebView's
 * history before leaving the activity.
 */
package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wang.avi.AVLoadingIndicatorView;

public class RefundBookTicket extends BaseActivity {
    WebView refundWebView;
    AVLoadingIndicatorView progressBar;

    /**
     * Back first walks the WebView's own history, for example after a link in the viewer was
     * followed; the screen closes only when there is no page to return to.
     */
    public void onBackPressed() {
        if (refundWebView.canGoBack()) {
            refundWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_book_ticket);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.refund_title));
        try {
            refundWebView = findViewById(R.id.refund_webView);
            progressBar = findViewById(R.id.loading_indicator);
            refundWebView.setWebViewClient(new MyWebViewClient());
            // Initial scale 1, together with overview mode and a wide viewport, shows the page
            // zoomed out to fit the screen width; the zoom settings let the user enlarge it.
            refundWebView.setInitialScale(1);
            refundWebView.getSettings().setLoadWithOverviewMode(true);
            refundWebView.getSettings().setUseWideViewPort(true);
            refundWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            refundWebView.setScrollbarFadingEnabled(false);
            refundWebView.getSettings().setSupportZoom(true);
            refundWebView.getSettings().setBuiltInZoomControls(true);
            refundWebView.getSettings().setJavaScriptEnabled(true);
            // A WebView cannot render a PDF itself, so the file's address is passed as a parameter
            // to a viewer page, which needs the scripting enabled above.
            String pdfURL = "https://docs.google.com/gview?embedded=true&url=" + "http://contents.irctc.co.in/en/REFUND%20RULES%20wef%2012-Nov-15.pdf";
            refundWebView.loadUrl(pdfURL);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Setting a WebViewClient keeps navigations inside this WebView instead of handing them to a
     * browser. onPageFinished may fire more than once, and hiding an already hidden indicator has
     * no effect.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }
}
