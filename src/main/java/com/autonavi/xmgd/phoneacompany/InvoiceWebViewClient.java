/*
 * When a page in the invoice web view finishes loading, copies its title into the activity's title
 * bar and records a scan-success event. Pages without a title change nothing and record nothing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.autonavi.xmgd.analytics.UTTracker;

class InvoiceWebViewClient extends WebViewClient {

    final InvoiceActivity activity;

    InvoiceWebViewClient(InvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view != null && view.getTitle() != null) {
            this.activity.titleBar.setText(view.getTitle());
            UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_SCANSUCCESS", null);
        }
    }
}
