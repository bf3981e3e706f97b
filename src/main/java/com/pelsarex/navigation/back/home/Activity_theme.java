/*
 * Lets the user pick one of nine navigation-bar icon styles and one of eight background colours,
 * and stores both as ints in a private SharedPreferences file under ShareConstant keys. onCreate
 * loads the stored values into share_style and share_bg, marks the matching radio button through
 * getradio, and paints the nine preview rows with the stored colour. Later, the radio listeners
 * and the colour dialog's swatches change those fields, write them back with commit and refresh
 * the views. The screen also carries banner, rectangle and interstitial ads, and falls back from
 * Facebook placements to AdMob when a Facebook ad reports an error.
 */
package com.pelsarex.navigation.back.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The activity is its own View.OnClickListener only for the colour swatch image; onClick ignores
 * every other view id.
 */
public class Activity_theme extends AppCompatActivity implements View.OnClickListener {

    /**
     * Nine preview rows, one per style. Every background change repaints all nine with the same
     * colour, so a new row must be added to the onCreate lookups and to each painting block.
     */
    LinearLayout
            lay_style_a,
            lay_style_b,
            lay_style_c,
            lay_style_d,
            lay_style_e,
            lay_style_f,
            lay_style_g,
            lay_style_h,
            lay_style_i;

    /**
     * AdMob banner declared in the layout. It is asked for an ad only when the Facebook banner
     * reports an error, and it is removed from its parent when the Facebook banner loads.
     */
    AdView adView_admob;
    /**
     * Both Facebook views are created in code in onCreate, which is why onDestroy has to destroy
     * them.
     */
    com.facebook.ads.AdView adView_fb, adView_fb_rectangle;
    boolean reward_for_update=false;
    /**
     * Current style (handled as 1 to 9) and background (handled as 1 to 8). onCreate replaces the
     * defaults with the stored values, and both are rewritten whenever the user picks a new one.
     * Any other value leaves no radio checked and no row painted.
     */
    int share_style = ShareConstant.default_appStyle, share_bg = ShareConstant.default_appBackground;
    /**
     * Each button stands for one style number, a=1 through i=9; getradio keeps at most one of them
     * checked.
     */
    RadioButton
            btn_style_a,
            btn_style_b,
            btn_style_c,
            btn_style_d,
            btn_style_e,
            btn_style_f,
            btn_style_g,
            btn_style_h,
            btn_style_i;

    /**
     * One editor is shared by getradio and every swatch listener. Each of them writes one int and
     * commits at once, so the stored value matches the screen after every pick.
     */
    SharedPreferences.Editor settings_editor;
    /**
     * Preference file opened in onCreate; it is read there only, for the two saved values.
     */
    public SharedPreferences settings_checker;
    int new_style_to_load_u = 0, old_style_to_unload_u = 0;
    /**
     * Shows the current background colour and opens the colour dialog when tapped.
     */
    ImageView color_picker;
    protected Toolbar toolbar;


    @Override
    protected void onDestroy() {
        // The Facebook ads are destroyed before super.onDestroy. The null checks cover an
        // onCreate that stopped before creating them.
        if (interstitial_fb != null) {
            interstitial_fb.destroy();
        }
        if (adView_fb != null) {
            adView_fb.destroy();
        }
        if (adView_fb_rectangle != null) {
            adView_fb_rectangle.destroy();
        }
        super.onDestroy();
    }

    /**
     * Tries to show a ready interstitial before the default back handling finishes the activity.
     * If neither ad network has one loaded, back works as usual.
     */
    @Override
    public void onBackPressed() {
        displayInterstitial();
        super.onBackPressed();
    }
    /**
     * Prefers the Facebook interstitial and falls back to the AdMob one, which exists only after
     * the Facebook interstitial reported an error. At most one ad is shown per call.
     */
    public void displayInterstitial() {

        // For fb_ad
        if (interstitial_fb != null && interstitial_fb.isAdLoaded() && !interstitial_fb.isAdInvalidated()) {
                // The isAdInvalidated test keeps a Facebook ad that loaded but is no longer valid
                // from being shown.
                interstitial_fb.show();
        } else if (interstitial_admob!= null && interstitial_admob.isLoaded()) {
                interstitial_admob.show();
        }
    }
    /**
     * Stays null until dontloadAdafterShowing.onError builds it, which is why displayInterstitial
     * null-checks it.
     */
    private InterstitialAd interstitial_admob;
    private com.facebook.ads.InterstitialAd interstitial_fb;
    /**
     * Listener for the Facebook interstitial. Its only action is on error, where it builds and
     * loads an AdMob interstitial in its place; as an inner class it writes the activity's field
     * directly.
     */
    public class dontloadAdafterShowing implements InterstitialAdListener {

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        /**
         * The AdMob replacement loads asynchronously, so displayInterstitial shows it only once
         * isLoaded reports true.
         */
        @Override
        public void onError(Ad ad, AdError e) {

            // A new instance is built each time onError fires and replaces any earlier one in the
            // field.
            interstitial_admob = new InterstitialAd(Activity_theme.this);
            interstitial_admob.setAdUnitId(Activity_theme.this.getResources().getString(R.string.admob_interestial));
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitial_admob.loadAd(interstitialRequest);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }

    //Main menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_secondary, menu);
        // Returning true lets the inflated help item appear.
        return true;
    }

    /**
     * Reports whether the given service class appears in the system's list of enabled
     * accessibility services. The setting is one string of flattened component names joined by
     * colons. Each entry is parsed back into a ComponentName and compared with one built from the
     * context's package and the class. For example, with the setting "x.y/.A:x.y/.B" and the
     * expected name x.y/.B, the first entry fails the comparison and the second returns true.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The secure setting can be null; that counts as the service not being enabled.
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // unflattenFromString returns null for an entry without a slash, so malformed or empty
            // entries are skipped instead of throwing.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        // Reached when no entry matched, which includes an empty setting string.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Makes the radio buttons show share_style and saves it. It first unchecks all nine, then
     * checks the one whose number equals share_style, so at most one stays checked. With
     * share_style 4, only btn_style_d ends up checked and 4 is stored. A value outside 1 to 9
     * leaves all nine unchecked but is still stored.
     */
    public void getradio() {

        // Unchecking fires the listener of a button that was checked, but each listener acts only
        // when its button is checked, so these calls leave share_style alone.
        btn_style_a.setChecked(false);
        btn_style_b.setChecked(false);
        btn_style_c.setChecked(false);
        btn_style_d.setChecked(false);
        btn_style_e.setChecked(false);
        btn_style_f.setChecked(false);
        btn_style_g.setChecked(false);
        btn_style_h.setChecked(false);
        btn_style_i.setChecked(false);

        if(share_style==1){
            btn_style_a.setChecked(true);
        }else if(share_style==2){
            btn_style_b.setChecked(true);
        }else if(share_style==3){
            btn_style_c.setChecked(true);
        }else if(share_style==4){
            btn_style_d.setChecked(true);
        }else if(share_style==5){
            btn_style_e.setChecked(true);
        }else if(share_style==6){
            btn_style_f.setChecked(true);
        }else if(share_style==7){
            btn_style_g.setChecked(true);
        }else if(share_style==8){
            btn_style_h.setChecked(true);
        }else if(share_style==9){
            btn_style_i.setChecked(true);
        }

        // Also runs from onCreate, so the loaded value is written back on every start;
        // settings_editor must be assigned before the first call or this throws
        // NullPointerException.
        settings_editor.putInt(ShareConstant.share_appStyle, share_style);
        settings_editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the help item is handled here; any other id falls through to the superclass.
        switch (id){
            case R.id.secondary_help:

                setDialogForHelp();

                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a help dialog from layout_helpsecondary, fills its title and tip text views and adds
     * a Close button that dismisses it. The layout must contain dialog_Title and dialog_Tips, or
     * the setText calls throw NullPointerException.
     */
    public void setDialogForHelp(){
        LayoutInflater inflater = LayoutInflater.from(Activity_theme.this);
        View view;
        view = inflater.inflate(R.layout.layout_helpsecondary, (ViewGroup) findViewById(R.id.root_level));

        // FullHeightDialog is the same style that the colour dialog uses.
        AlertDialog.Builder dialog = new AlertDialog.Builder(Activity_theme.this, R.style.FullHeightDialog);
        dialog.setView(view);

        TextView dial_title = (TextView) view.findViewById(R.id.dialog_Title);
        TextView dial_des = (TextView) view.findViewById(R.id.dialog_Tips);

        dial_title.setText("App Theme");

        dial_des.setText("Select theme for the Navigation Bar. You can select Background color for navigation bar and also Navigation Icon set.");

        dialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The dialog here is the DialogInterface parameter, which shadows the builder of
                // the same name outside.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The order of steps matters. The preference editor and the two stored values must be ready
     * before getradio runs. getradio runs before the radio listeners are attached, so the initial
     * check does not go through them. The preview rows must be looked up before the background
     * block paints them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // The 250-high rectangle ad is created and requested every time; it has no listener, so
        // nothing replaces it if it fails.
        adView_fb_rectangle = new com.facebook.ads.AdView(this, getString(R.string.fb_rectangle_placement), AdSize.RECTANGLE_HEIGHT_250);

        LinearLayout adContainer_rectangle = (LinearLayout) findViewById(R.id.banner_container_rectangle);
        // Add the ad view to your activity layout
        adContainer_rectangle.addView(adView_fb_rectangle);
        // Request an ad
        adView_fb_rectangle.loadAd();


        // The 50-high Facebook banner is tried first; the AdMob banner from the layout is
        // requested only if this one reports an error.
        adView_fb = new com.facebook.ads.AdView(this, getString(R.string.fb_banner_placement), AdSize.BANNER_HEIGHT_50);

        adView_admob = (AdView) findViewById(R.id.adView);

        // Find the Ad Container
        final LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView_fb);

        // Fall back to AdMob if the Facebook banner fails
        adView_fb.setAdListener(new AdListener() {
            // The AdMob request is built only here, so a Facebook banner that loads means AdMob is
            // never asked for a banner.
            @Override
            public void onError(Ad ad, AdError adError) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_admob.loadAd(adRequest);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            // Moves the banner container to the bottom of its parent and takes the AdMob view out
            // of the hierarchy, so the two banners do not share the space.
            @Override
            public void onAdLoaded(Ad ad) {

                // The cast requires banner_container to sit directly in a RelativeLayout;
                // otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();

                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // An anchor id of 0 turns the ABOVE rule off, so the container no longer places
                // itself relative to another view.
                params.addRule(RelativeLayout.ABOVE, 0);
                adView_admob.setVisibility(View.GONE);
                // The guard is needed because removal goes through the current parent; once the
                // view is removed getParent is null, so a later load skips this step.
                if (adView_admob.getParent() != null)
                    ((ViewGroup) adView_admob.getParent()).removeView(adView_admob);
            }});
        adView_fb.loadAd();

        // Loaded during onCreate so that it can be ready by the time back is pressed; its listener
        // supplies the AdMob fallback.
        interstitial_fb = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_interestial_placement));

        interstitial_fb.setAdListener(new dontloadAdafterShowing());
        interstitial_fb.loadAd();

        //all toolbar part
        toolbar = (Toolbar) findViewById(R.id.toolbar_theme);
        setSupportActionBar(toolbar);
        // The up arrow is shown here and handled by the navigation listener below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish does not pass through onBackPressed, so leaving through the up arrow does
                // not try the interstitial.
                finish();
            }
        });

        //all declares of Sharedpreference
        settings_checker = getSharedPreferences(ShareConstant.share_pref, Context.MODE_PRIVATE);
        // A single editor is kept for the life of the activity and reused by every later write.
        settings_editor = settings_checker.edit();

        // Saved background index, or the ShareConstant default when nothing is stored.
        share_bg = settings_checker.getInt(ShareConstant.share_appBackground,
                ShareConstant.default_appBackground);
        // Saved style index, or the default; getradio below checks the matching button.
        share_style = settings_checker.getInt(ShareConstant.share_appStyle,
                ShareConstant.default_appStyle);

        //all section of layout declaration

        lay_style_a = findViewById(R.id.the_lay_set_a);
        lay_style_b = findViewById(R.id.the_lay_set_b);
        lay_style_c = findViewById(R.id.the_lay_set_c);
        lay_style_d = findViewById(R.id.the_lay_set_d);
        lay_style_e  = findViewById(R.id.the_lay_set_e);
        lay_style_f  = findViewById(R.id.the_lay_set_f);
        lay_style_g  = findViewById(R.id.the_lay_set_g);
        lay_style_h  = findViewById(R.id.the_lay_set_h);
        lay_style_i = findViewById(R.id.the_lay_set_i);


        // Each cast assumes that the id names a RadioButton in activity_theme.
        btn_style_a = (RadioButton) findViewById(R.id.radio_a);
        btn_style_b = (RadioButton) findViewById(R.id.radio_b);
        btn_style_c = (RadioButton) findViewById(R.id.radio_c);
        btn_style_d = (RadioButton) findViewById(R.id.radio_d);
        btn_style_e  = (RadioButton) findViewById(R.id.radio_e);
        btn_style_f  = (RadioButton) findViewById(R.id.radio_f);
        btn_style_g  = (RadioButton) findViewById(R.id.radio_g);
        btn_style_h  = (RadioButton) findViewById(R.id.radio_h);
        btn_style_i = (RadioButton) findViewById(R.id.radio_i);

        // Shows the saved style before any listener exists, and writes it back to the preferences.
        getradio();

        // Each of the nine listeners sets share_style to its button's number and calls getradio,
        // which unchecks the others and saves the choice. The isChecked test makes a listener
        // ignore the uncheck events that getradio causes. For example, picking c while a is
        // checked sets share_style to 3, and a's listener, fired by its uncheck, does nothing.
        btn_style_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 1;
                    getradio();
                }
            }
        });btn_style_b.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 2;
                    getradio();
                }
            }
        });btn_style_c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 3;
                    getradio();
                }
            }
        });btn_style_d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 4;
                    getradio();
                }
            }
        });btn_style_e.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 5;
                    getradio();
                }
            }
        });btn_style_f.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 6;
                    getradio();
                }
            }
        });btn_style_g.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 7;
                    getradio();
                }
            }
        });btn_style_h.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 8;
                    getradio();
                }
            }
        });btn_style_i.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Style 9 is the last one; a tenth style would need a button, a branch in getradio and
            // a listener like these.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    share_style = 9;
                    getradio();
                }
            }
        });

        //choose Background of color
        color_picker = (ImageView) findViewById(R.id.the_img_color_select);

        // Paints the swatch image and all nine preview rows with the stored background colour,
        // where 1 gives background_a and 8 gives background_h. Any other stored value matches no
        // branch and leaves the layout's own colours in place.
        if (share_bg == 1) {
            // setImageResource is given a colour resource, so the picker shows a flat block of
            // that colour.
            color_picker.setImageResource(R.color.background_a);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_a));

        } else if (share_bg == 2) {
            color_picker.setImageResource(R.color.background_b);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_b));
        } else if (share_bg == 3) {
            color_picker.setImageResource(R.color.background_c);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_c));
        } else if (share_bg == 4) {
            color_picker.setImageResource(R.color.background_d);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_d));
        } else if (share_bg == 5) {
            color_picker.setImageResource(R.color.background_e);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_e));
        } else if (share_bg == 6) {
            color_picker.setImageResource(R.color.background_f);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_f));
        } else if (share_bg == 7) {
            color_picker.setImageResource(R.color.background_g);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_g));
        } else if (share_bg == 8) {
            color_picker.setImageResource(R.color.background_h);

            lay_style_a.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_b.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_c.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_d.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_e.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_f.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_g.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_h.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
            lay_style_i.setBackgroundColor(ContextCompat.getColor(this, R.color.background_h));
        }

        // Taps on the swatch reach this activity's onClick, which opens the colour dialog.
        color_picker.setOnClickListener(this);

        //accessibility services check
        isAccessibilityServiceEnabled(this, SystemController.class);
    }

    /**
     * Only the colour swatch registers this activity as its click listener; the id check keeps any
     * other view from opening the dialog.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.the_img_color_select) {
           setDialogForColorSelection();
        }
    }

    /**
     * Opens a dialog of eight colour swatches with the current one highlighted. When a swatch is
     * tapped, it closes the dialog, stores its number in share_bg and the preferences, and
     * repaints the picker image and all nine preview rows. This is the same painting that onCreate
     * does from the stored value.
     */
    public void setDialogForColorSelection() {

        LayoutInflater inflater = LayoutInflater.from(Activity_theme.this);
        View view;
        view = inflater.inflate(R.layout.layout_color_picker, (ViewGroup) findViewById(R.id.root_level));

        // show_dialog is captured by the swatch listeners below, and the first tap on a swatch
        // dismisses it.
        Dialog show_dialog = new Dialog(Activity_theme.this, R.style.FullHeightDialog);

        show_dialog.setContentView(view);
        // The listeners are attached after show, but clicks are delivered on the main thread, so
        // none can arrive before this method returns.
        show_dialog.show();


        ImageView
                select_for_a, select_for_b, select_for_c, select_for_d, select_for_e, select_for_f, select_for_g, select_for_h;


        select_for_a =  (ImageView) view.findViewById(R.id.the_dia_img_a);
        select_for_b =  (ImageView) view.findViewById(R.id.the_dia_img_b);
        select_for_c =  (ImageView) view.findViewById(R.id.the_dia_img_c);
        select_for_d =  (ImageView) view.findViewById(R.id.the_dia_img_d);
        select_for_e =  (ImageView) view.findViewById(R.id.the_dia_img_e);
        select_for_f =  (ImageView) view.findViewById(R.id.the_dia_img_f);
        select_for_g =  (ImageView) view.findViewById(R.id.the_dia_img_g);
        select_for_h =  (ImageView) view.findViewById(R.id.the_dia_img_h);

        // only for backgrounds
        select_for_a.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        select_for_b.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        select_for_c.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        select_for_d.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        select_for_e.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        select_for_f.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        select_for_g.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        select_for_h.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

        // Every swatch starts with a black background, then the one matching share_bg gets
        // color_for_text so it stands out. With share_bg 3, select_for_c is the one highlighted; a
        // share_bg outside 1 to 8 highlights none.
        if (share_bg == 1) {
            select_for_a.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        } else if (share_bg == 2) {
            select_for_b.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        } else if (share_bg == 3) {
            select_for_c.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        } else if (share_bg == 4) {
            select_for_d.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        } else if (share_bg == 5) {
            select_for_e.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        } else if (share_bg == 6) {
            select_for_f.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        } else if (share_bg == 7) {
            select_for_g.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        } else if (share_bg == 8) {
            select_for_h.setBackgroundColor(ContextCompat.getColor(this, R.color.color_for_text));
        }

        // Swatch a stands for background 1. The field, the stored int, the picker image and the
        // nine rows change together, so what onCreate paints on the next start matches what the
        // user sees now.
        select_for_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dialog.dismiss();
                share_bg=1;
                // commit writes synchronously, so the value is stored before the repaint below.
                settings_editor.putInt(ShareConstant.share_appBackground, 1);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_a);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_a));
            }
        });

        // Same steps as swatch a, with index 2 and background_b. The stored index must match the
        // colour that onCreate and this dialog pair with it, or the next start shows a different
        // colour.
        select_for_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dialog.dismiss();

                share_bg=2;
                settings_editor.putInt(ShareConstant.share_appBackground, 2);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_b);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_b));
            }
        });

        select_for_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dialog.dismiss();
                share_bg=3;
                settings_editor.putInt(ShareConstant.share_appBackground, 3);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_c);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_c));
            }
        });

        select_for_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_dialog.dismiss();
                share_bg=4;
                settings_editor.putInt(ShareConstant.share_appBackground, 4);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_d);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_d));
            }
        });

        select_for_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dialog.dismiss();
                share_bg=5;
                settings_editor.putInt(ShareConstant.share_appBackground, 5);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_e);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_e));
            }
        });

        select_for_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dialog.dismiss();
                share_bg=6;
                settings_editor.putInt(ShareConstant.share_appBackground, 6);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_f);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_f));
            }
        });

        select_for_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dialog.dismiss();
                share_bg=7;
                settings_editor.putInt(ShareConstant.share_appBackground, 7);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_g);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_g));
            }
        });

        // Swatch h, index 8, is the last one, so this dialog never sets share_bg above 8.
        select_for_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                show_dialog.dismiss();
                share_bg=8;
                settings_editor.putInt(ShareConstant.share_appBackground, 8);
                settings_editor.commit();
                color_picker.setImageResource(R.color.background_h);

                lay_style_a.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_b.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_c.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_d.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_e.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_f.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_g.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_h.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
                lay_style_i.setBackgroundColor(ContextCompat.getColor(Activity_theme.this, R.color.background_h));
            }
        });

    }
}
