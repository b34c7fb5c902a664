/*
 * Builds its WebView in code rather than from a layout and points it at the bundled asset page,
 * changing none of the view's settings.
 */
package com.valdetor.autophotoobjectremover.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * The privacy page, bundled with the app as an asset.
 */
public class valdetor_WebActivity extends AppCompatActivity {
    public static final String PRIVACY_PAGE = "file:///android_asset/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(PRIVACY_PAGE);
    }
}
