package com.pelsarex.navigation.back.home;

import android.webkit.WebViewClient;

/**
 * Keeps the privacy policy's links inside its WebView rather than opening a browser.
 */
public class MyBrowser extends WebViewClient {
}
