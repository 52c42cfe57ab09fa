/*
 * Loads the URL passed in the "url" extra into a WebView with JavaScript enabled and
 * InvoiceWebViewClient attached. If that setup throws, it records a scan-failure event and shows
 * the URL in a toast. Leaving the page records an exit event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Bundle;
import android.webkit.WebView;

import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.view.GDTitle;

public class InvoiceActivity extends GDActivity {
    GDTitle titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        titleBar = (GDTitle) findViewById(R.id.title_bar);
        titleBar.setText(R.string.invoice_title);

        WebView webView = (WebView) findViewById(R.id.invoice_webview);
        String urlString = getIntent().getStringExtra("url");
        try {
            webView.loadUrl(urlString);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new InvoiceWebViewClient(this));
        } catch (Exception e) {
            UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_SCANFAILED", null);
            showCustomToast("无法加载： " + urlString);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tracked after the superclass teardown, once for every destroy.
        UTTracker.getInstance().trackEventOnPage("INVOICEYemian", "INVOICE_PAGEEXIT", null);
    }
}
