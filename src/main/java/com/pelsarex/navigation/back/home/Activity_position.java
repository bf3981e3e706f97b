/*
 * Lets the user pick where the navigation bar starts (left or right) and how it is laid out
 * (vertical or horizontal), storing both choices as booleans in the shared preferences file named
 * by ShareConstant. onCreate reads the stored values, checks the matching radio buttons, and only
 * then attaches listeners that commit each new choice. It also shows a Facebook banner that falls
 * back to an AdMob banner on error, a separate Facebook rectangle ad, and a Facebook interstitial
 * whose load error builds an AdMob interstitial instead. Pressing back shows whichever
 * interstitial is ready before the screen closes.
 */
package com.pelsarex.navigation.back.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Activity_position extends AppCompatActivity {

    /**
     * true means the left radio button is checked; onCreate replaces this with the stored value,
     * which defaults to true.
     */
    boolean app_position = true;
    RadioButton rd_position_right, rd_position_left;

    /**
     * true means vertical and false means horizontal, read from preferences in onCreate.
     */
    boolean app_orientation = true;
    RadioButton rd_orient_horizental, rd_orient_vertical;

    /**
     * One editor is created in onCreate and shared by all four radio listeners; each listener
     * commits right after its put, so every choice is written at once.
     */
    SharedPreferences.Editor settings_editor;
    public SharedPreferences settings_checker;

    private Toolbar toolbar;
    AdView adView_admob;
    com.facebook.ads.AdView adView_fb;
    com.facebook.ads.AdView adView_fb_rectangle;
    private InterstitialAd interstitial_admob;
    private com.facebook.ads.InterstitialAd interstitial_fb;

    @Override
    protected void onDestroy() {
        // Release the Facebook interstitial and both banner views created in onCreate before the
        // activity is torn down.
        if (interstitial_fb != null)
            interstitial_fb.destroy();

        if (adView_fb != null)
            adView_fb.destroy();

        if (adView_fb_rectangle != null)
            adView_fb_rectangle.destroy();


        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Requests the interstitial before the default back handling closes this screen.
        displayInterstitial();
        super.onBackPressed();
    }

    /**
     * Prefers the Facebook interstitial when it is loaded and still valid. The AdMob interstitial
     * is only created by dontloadAdafterShowing.onError, so it stays null after a successful
     * Facebook load and needs the null check.
     */
    public void displayInterstitial() {
        if (interstitial_fb != null && interstitial_fb.isAdLoaded() && !interstitial_fb.isAdInvalidated()) {
            interstitial_fb.show();
            return;
        }
        if (interstitial_admob != null && interstitial_admob.isLoaded()) {
            interstitial_admob.show();
        }
    }

    // help dialogue
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_secondary, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.secondary_help) {
            return super.onOptionsItemSelected(item);
        }
        setDialogForHelp();
        return true;
    }

    public void setDialogForHelp() {
        // Inflates the shared help layout and fills its title and tip text for this screen.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_helpsecondary, (ViewGroup) findViewById(R.id.root_level));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.FullHeightDialog);
        builder.setView(view);
        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_Title);
        TextView dialogText = (TextView) view.findViewById(R.id.dialog_Tips);
        dialogTitle.setText("Position");
        dialogText.setText("You can select initial placement location on screen for navigation bar.");
        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);

        // The rectangle ad loads on its own and has no listener, so it gets no fallback.
        adView_fb_rectangle = new com.facebook.ads.AdView(this, getString(R.string.fb_rectangle_placement), AdSize.RECTANGLE_HEIGHT_250);
        LinearLayout adContainer_rectangle = (LinearLayout) findViewById(R.id.banner_container_rectangle);
        adContainer_rectangle.addView(adView_fb_rectangle);
        adView_fb_rectangle.loadAd();

        // Facebook Ad
        adView_fb = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);
        // The AdMob banner comes from the layout and only gets an ad request if the Facebook
        // banner fails.
        adView_admob = (AdView) findViewById(R.id.adView);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView_fb);

        // set a callback to check for and handle the ads loading events
        adView_fb.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_admob.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On success the Facebook container is pinned to the bottom and its ABOVE rule is
                // cleared with anchor 0. The AdMob view is hidden and detached, so it no longer
                // takes layout space.
                RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                Params.addRule(RelativeLayout.ABOVE, 0);
                adView_admob.setVisibility(View.GONE);
                if (adView_admob.getParent() != null)
                    ((ViewGroup) adView_admob.getParent()).removeView(adView_admob);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView_fb.loadAd();

        // Start loading Interstitial Ads
        interstitial_fb = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interestial_placement));
        // Only this listener's onError does anything: it sets up the AdMob fallback, while a
        // loaded Facebook ad waits for displayInterstitial.
        interstitial_fb.setAdListener(new dontloadAdafterShowing());
        interstitial_fb.loadAd();

        toolbar = (Toolbar) findViewById(R.id.toolbar_position);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow finishes directly, so unlike the back key it shows no interstitial.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // shared preferences manager
        settings_checker = getSharedPreferences(ShareConstant.share_pref, MODE_PRIVATE);
        settings_editor = settings_checker.edit();

        /* position of toggle on screen */
        app_position = settings_checker.getBoolean(ShareConstant.share_appPosition, ShareConstant.default_appPosition);
        rd_position_left = (RadioButton) findViewById(R.id.radio_position_left);
        rd_position_right = (RadioButton) findViewById(R.id.radio_position_right);

        /* orientation selecter */
        app_orientation = settings_checker.getBoolean(ShareConstant.share_appOrientation, ShareConstant.default_appOrientation);
        rd_orient_horizental = (RadioButton) findViewById(R.id.radio_orientation_horizental);
        rd_orient_vertical = (RadioButton) findViewById(R.id.radio_orientation_vertical);

        // Initial states are set before any listener is attached, so restoring the stored value
        // does not write it back.
        if (app_orientation) {
            rd_orient_vertical.setChecked(true);
        } else {
            rd_orient_horizental.setChecked(true);
        }

        rd_orient_vertical.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the button that becomes checked writes. A call with false, when a button is
                // unchecked, stores nothing.
                if (isChecked == true) {
                    settings_editor.putBoolean(ShareConstant.share_appOrientation, true);
                    settings_editor.commit();
                }
            }
        });
        rd_orient_horizental.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    settings_editor.putBoolean(ShareConstant.share_appOrientation, false);
                    settings_editor.commit();
                }
            }
        });

        // position of icon
        if (app_position) {
            rd_position_left.setChecked(true);
        } else {
            rd_position_right.setChecked(true);
        }
        // Right maps to false and left to true, matching how app_position is read above.
        rd_position_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    settings_editor.putBoolean(ShareConstant.share_appPosition, false);
                    settings_editor.commit();
                }
            }

        });
        rd_position_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    settings_editor.putBoolean(ShareConstant.share_appPosition, true);
                    settings_editor.commit();
                }
            }

        });
    }

    /**
     * Facebook interstitial listener whose error callback creates an AdMob interstitial and starts
     * loading it. The other callbacks are empty.
     */
    public class dontloadAdafterShowing implements InterstitialAdListener {

        @Override
        public void onError(Ad ad, AdError adError) {
            interstitial_admob = new InterstitialAd(Activity_position.this);
            interstitial_admob.setAdUnitId(getResources().getString(R.string.admob_interestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial_admob.loadAd(adRequest);
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

        }
    }
}
