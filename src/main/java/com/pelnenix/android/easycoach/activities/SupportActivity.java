/*
 * Shows a support contact web page in a WebView with JavaScript enabled, and hides a loading view
 * once a page finishes. The page URL carries a locale taken from the device's first preferred
 * language. Only a fixed set of codes is allowed, with "en" as the fallback. Both the toolbar
 * navigation icon and the hardware back key step back through the WebView history first, and leave
 * the activity only when there is no history.
 */
package com.pelnenix.android.easycoach.activities;

import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import java.util.Locale;

public class SupportActivity extends EasyCoachBaseActivity {

    WebView myWebView;

    View loadingView;

    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be looked up before the toolbar and WebView are configured below, because
        // those fields are null until then.
        initViews();
        mToolbar.setTitle(R.string.menu_user_feedback);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.navigation_up);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myWebView.canGoBack()) {
                    myWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest req) {
                return super.shouldOverrideUrlLoading(webView, req);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load; hiding the already hidden loading view again on
                // later loads changes nothing.
                ViewUtils.setVisibility(View.GONE, new View[]{loadingView});
            }
        });
        myWebView.loadUrl("https://www.coachapp.example/index.php?mode=contacts&locale=" + getUrlLocale() + "&webview=1");
        setTitle(R.string.menu_user_feedback);
    }

    private void initViews() {
        myWebView = findViewById(R.id.webview);
        loadingView = findViewById(R.id.loadingView);
        mToolbar = findViewById(R.id.mainToolbar);
    }

    //Handling back button supplied with the phone - if we have back move in web history, else default handling
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
            myWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getCurrentLanguage() {
        // From API 24 the first entry of the default LocaleList is the user's top language; older
        // versions only offer the single default Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0).getLanguage();
        } else {
            return Locale.getDefault().getLanguage();
        }
    }

    private String getUrlLocale() {
        String systemLocale = getCurrentLanguage();
        // Only these eight language codes pass through unchanged; e.g. "de" stays "de", while "fr"
        // or "pt" becomes "en".
        if (systemLocale.equals("en")
                || systemLocale.equals("cs")
                || systemLocale.equals("de")
                || systemLocale.equals("es")
                || systemLocale.equals("et")
                || systemLocale.equals("pl")
                || systemLocale.equals("ru")
                || systemLocale.equals("sk")) {
            return systemLocale;
        } else {
            return "en";
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_support;
    }
}
