package com.pelsarex.navigation.back.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the accessibility service and the overlay permission, each with a button to its
 * settings page. Whenever it comes to the front with both granted it moves on: to MainActivity_UI
 * when opened from the splash (from_main false), or back to its opener when from_main is true.
 */
public class PermisionScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permision);

        findViewById(R.id.permision_accessibility).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            }
        });
        findViewById(R.id.permision_overlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MainActivity_UI.isAccessibilityServiceEnabled(this, SystemController.class)
                && Settings.canDrawOverlays(this)) {
            if (!getIntent().getBooleanExtra("from_main", false)) {
                startActivity(new Intent(this, MainActivity_UI.class));
            }
            finish();
        }
    }
}
