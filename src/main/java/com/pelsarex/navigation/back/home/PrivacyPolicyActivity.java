package com.pelsarex.navigation.back.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy to a user who has not consented yet. Accepting stores the consent where
 * SplashScreen reads it and moves on to the permission screen.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView webView = findViewById(R.id.privacy_web);
        webView.setWebViewClient(new MyBrowser());
        webView.loadUrl("https://policy.example/privacy-policy.html");

        findViewById(R.id.privacy_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSharedPreferences("privacy_checker_navigation", Context.MODE_PRIVATE).edit()
                        .putBoolean("privacy_granted_navigation", true).commit();
                startActivity(new Intent(PrivacyPolicyActivity.this, PermisionScreen.class).putExtra("from_main", false));
                finish();
            }
        });
    }
}
