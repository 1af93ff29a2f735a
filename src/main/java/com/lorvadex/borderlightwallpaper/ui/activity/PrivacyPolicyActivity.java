/*
 * Shows the page at StringUtilities.PRIVACY in an in-app WebView with JavaScript enabled. A
 * ProgressDialog tracks the load: ProgressChromeClient shows it while progress is below 100 and
 * dismisses it at 100. onDestroy dismisses it again, so the dialog does not outlive the activity.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Policy");
        toolbar.setNavigationOnClickListener(view -> onBackPressed());


        progressDialog = new ProgressDialog(this);

        WebView webView = findViewById(R.id.viewWebView);

        // A default WebViewClient makes followed links load inside this WebView instead of being
        // handed to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(StringUtilities.PRIVACY);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing is not left attached to a
        // window that is going away.
        progressDialog.dismiss();
        super.onDestroy();
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Any exception from showing or dismissing the dialog is logged and swallowed, so a
            // progress update never crashes the screen.
            try {
                progressDialog.setMessage("Please Wait");
                if (newProgress < 100 && !progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.show();
                }
                if (newProgress == 100 && progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.w("onProgressChanged", e);
            }
        }
    }
}
