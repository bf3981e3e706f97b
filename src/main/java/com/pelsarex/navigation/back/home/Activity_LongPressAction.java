/*
 * Lets the user pick, for each of three navigation buttons (slot 0 back, 1 home, 2 recent), a
 * long-press action from seven choices and, for the "Application" choice, a target app. Choices
 * are stored in `prefs` under `Constants` keys. `onCreate` repaints them through `applyAction`
 * with `ignorePrefs` true, while the action dialog calls it with false so the pick is saved.
 * Picking "Toggle Flashlight" first needs camera permission; if it is missing, the pick is parked
 * in `pendingAction`/`pendingSlot` and applied in `onRequestPermissionsResult`. `AppPickerTask`
 * lists apps in the background, shows them through `AppListAdapter`, and stores the chosen app's
 * name and package. A banner and an interstitial ad are loaded in `onCreate`, and the interstitial
 * is offered on back or toolbar-up.
 */
package com.pelsarex.navigation.back.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Acts as the click listener for the three press rows and the three select-app buttons; `onClick`
 * tells them apart by view id.
 */
public class Activity_LongPressAction extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built in `AppPickerTask.onPostExecute` and kept here so the list item listener can dismiss
     * it after a pick.
     */
    Dialog appDialog;
    LinearLayout backAppContainer;
    TextView backActionText;
    ImageView backAppIcon;
    TextView backAppName;
    LinearLayout backPressLayout;
    TextView backSelectAppButton;
    AdView bannerAd;
    /**
     * Holds the chosen long-press actions and apps. `prefsEditor` is created once from it in
     * `onCreate` and reused by `applyAction` and the app picker, which each end with `commit`.
     */
    public SharedPreferences prefs;
    FrameLayout adContainer;
    /**
     * Separate preferences file that holds only the first-launch flag read into `isFirstLaunch`.
     */
    SharedPreferences flagPrefs;
    SharedPreferences.Editor flagPrefsEditor;

    LinearLayout homeAppContainer;
    TextView homeActionText;
    ImageView homeAppIcon;
    TextView homeAppName;
    LinearLayout homePressLayout;
    TextView homeSelectAppButton;
    /**
     * Null when no ad is loaded, and cleared by every full-screen callback. The ad is loaded only
     * once, in `onCreate`, so this activity instance shows at most one interstitial.
     */
    private InterstitialAd interstitialAd;
    LinearLayout recentAppContainer;
    TextView recentActionText;
    ImageView recentAppIcon;
    TextView recentAppName;
    LinearLayout recentPressLayout;
    TextView recentSelectAppButton;
    SharedPreferences.Editor prefsEditor;
    private Toolbar toolbar;

    /**
     * Together with `pendingAction`, records a flashlight pick while the camera permission request
     * is open; both are set back to 767 once that pick has been applied.
     */
    int pendingSlot = 767;
    int pendingAction = 767;
    /**
     * Receives the asynchronous result of the `InterstitialAd.load` call in `onCreate`; a failed
     * load leaves `interstitialAd` null, so `showInterstitialAd` does nothing.
     */
    InterstitialAdLoadCallback interstitialCallback = new InterstitialAdLoadCallback() {

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {


            interstitialAd = null;

        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {

            interstitialAd = ad;


            // The callback is attached before any `show` call so that dismissal, a failed show or
            // a successful show each clear the reference.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();


                    interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);


                    interstitialAd = null;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();

                    // Makeing Flag False After ApplicatioonLaunch First time
                    if (isFirstLaunch) {
                        // The first-launch flag is written false only once an interstitial has
                        // actually appeared; `commit` writes it synchronously.
                        flagPrefsEditor.putBoolean(Constants.KEY_FIRST_LAUNCH, false);
                        flagPrefsEditor.commit();
                    }

                    interstitialAd = null;
                }

            });
        }
    };


    /**
     * Returns true only when every entry of `permissions` is granted; it collects the missing ones
     * and treats an empty list as all granted. `permissions` holds only `CAMERA`.
     */
    private boolean hasCameraPermission() {
        List<String> listPermissionsNeeded = new ArrayList<String>();
        for (String p : permissions)
        {
            int result =  androidx.core.content.ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if(!listPermissionsNeeded.isEmpty())
        {
            return false;
        }

        return true;
    }

    /**
     * Sizes the adaptive banner from the screen width in dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates, e.g. 1080 px at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (widthPixels / density);

        // Banner ad size for the current screen width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Shows the loaded interstitial only while the whole process is at least `STARTED`; otherwise
     * it only logs. With no loaded ad it does nothing.
     */
    public void showInterstitialAd() {

        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        } else {
            Log.d("AppInBackground", "App Is In Background Ad Is Not Going To Show");
        }

    }

    String[] permissions = new String[]{android.Manifest.permission.CAMERA};

    boolean isFirstLaunch = true;

    /**
     * Hides a row by giving it zero width and height instead of changing visibility. Showing it
     * replaces its params with `MATCH_PARENT`/`WRAP_CONTENT`, which drops any margins set in the
     * layout file.
     */
    public void setLayoutVisible(LinearLayout layout, boolean visible) {

        if (visible == true) {
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);

            layout.setLayoutParams(params);
        } else {
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(0, 0);
            layout.setLayoutParams(params);
        }

    }

    public void requestCameraPermission() {
        // Request code 1000 must match the check in `onRequestPermissionsResult`.
        ActivityCompat.requestPermissions(this, permissions, 1000);
    }

    /**
     * Shows the stored app for a slot, using the live icon and label from `PackageManager` rather
     * than the stored name. If the name or package is still `NO_VALUE`, the views are left
     * unchanged.
     */
    public void refreshAppInfo(int slot) {
        String name = "";
        String packageName = "";

        TextView appName = null;
        ImageView image = null;

        // 0 For Back Button
        // 1 For Home Button
        // 2 For Recent Button

        if (slot == 0) {
            name = prefs.getString(Constants.KEY_BACK_APP_NAME, Constants.NO_VALUE);
            packageName = prefs.getString(Constants.KEY_BACK_APP_PACKAGE, Constants.NO_VALUE);
            appName = backAppName;
            image = backAppIcon;
        } else if (slot == 1) {
            name = prefs.getString(Constants.KEY_HOME_APP_NAME, Constants.NO_VALUE);
            packageName = prefs.getString(Constants.KEY_HOME_APP_PACKAGE, Constants.NO_VALUE);

            appName = homeAppName;
            image = homeAppIcon;
        } else if (slot == 2) {
            name = prefs.getString(Constants.KEY_RECENT_APP_NAME, Constants.NO_VALUE);
            packageName = prefs.getString(Constants.KEY_RECENT_APP_PACKAGE, Constants.NO_VALUE);


            appName = recentAppName;
            image = recentAppIcon;
        }

        // Both the name and the package must have been stored by the app picker before anything is
        // shown.
        if (!packageName.equalsIgnoreCase(Constants.NO_VALUE)
                && !name.equalsIgnoreCase(Constants.NO_VALUE)) {
            try {
                Drawable applicationIcon = getPackageManager()
                        .getApplicationIcon(packageName);
                image.setImageDrawable(applicationIcon);
                CharSequence applicationLabel = getPackageManager().getApplicationLabel(
                        getPackageManager().getApplicationInfo(packageName,
                                PackageManager.GET_META_DATA));
                appName.setText(applicationLabel);
            } catch (PackageManager.NameNotFoundException e) {
                // The stored package is no longer installed: the label says so and the icon keeps
                // whatever it showed before.
                appName.setText("App Uninstalled");
                e.printStackTrace();
            }
        }

    }

    /**
     * `index` picks the label from `names`, and `slot` picks which row and preference key are
     * used. `ignorePrefs` is true only when `onCreate` repaints values it just read, so nothing is
     * rewritten. Index 1 ("Application") opens and refreshes that slot's app row; any other index
     * hides it. For example, `applyAction(4, 1, false)` sets the home label to "Toggle
     * Flashlight", stores 4 under `KEY_HOME_LONG_ACTION`, hides the home app row and commits.
     */
    public void applyAction(int index, int slot, boolean ignorePrefs) {

        // Must stay in the same order as `optionsarray` in `showActionDialog`, because the index
        // chosen there is stored and later looked up here.
        String names[] = new String[]{"None", "Application", "Split Screen", "Power Dialog",
                "Toggle Flashlight", "Quick settings", "Notifications"};


        // 0 For Back Button
        // 1 For Home Button
        // 2 For Recent Button

        if (slot == 0) {
            backActionText.setText(names[index]);
            if (!ignorePrefs)
                prefsEditor.putInt(Constants.KEY_BACK_LONG_ACTION, index);
        } else if (slot == 1) {
            homeActionText.setText(names[index]);
            if (!ignorePrefs)
                prefsEditor.putInt(Constants.KEY_HOME_LONG_ACTION, index);
        } else if (slot == 2) {
            recentActionText.setText(names[index]);
            if (!ignorePrefs)
                prefsEditor.putInt(Constants.KEY_RECENT_LONG_ACTION, index);
        }


        if (index == 1 && slot == 0) {
            setLayoutVisible(backAppContainer, true);
            refreshAppInfo(0);
        } else if (index == 1 && slot == 1) {
            setLayoutVisible(homeAppContainer, true);
            refreshAppInfo(1);
        } else if (index == 1 && slot == 2) {
            setLayoutVisible(recentAppContainer, true);
            refreshAppInfo(2);
        } else if (index != 1 && slot == 0) {
            setLayoutVisible(backAppContainer, false);
        } else if (index != 1 && slot == 1) {
            setLayoutVisible(homeAppContainer, false);
        } else if (index != 1 && slot == 2) {
            setLayoutVisible(recentAppContainer, false);
        }


        // A single commit after both the label and the row state are updated.
        if (!ignorePrefs)
            prefsEditor.commit();

    }


    /**
     * `defaultAction` is the stored index for the slot, so the current choice appears checked when
     * the dialog opens.
     */
    public void showActionDialog(int defaultAction, final int slot) {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Select Action");

        final String[] optionsarray = new String[]{"None", "Application", "Split Screen", "Power",
                "Toggle Flashlight", "Quick Settings", "Notification"};

        alertDialogBuilder.setSingleChoiceItems(optionsarray, defaultAction, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {


                // Index 4 is "Toggle Flashlight", the only choice that needs the camera
                // permission.
                if (which == 4) {
                    if (hasCameraPermission()) {
                        applyAction(which, slot, false);
                        dialog.dismiss();
                    } else {
                        // The dialog closes at once; the pick is applied later from
                        // `onRequestPermissionsResult`, and only if the permission ends up
                        // granted.
                        pendingAction = which;
                        pendingSlot = slot;
                        requestCameraPermission();
                        dialog.dismiss();
                    }
                } else {
                    applyAction(which, slot, false);
                    dialog.dismiss();
                }

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    @Override
    public void onBackPressed() {

        // The interstitial is shown before `super.onBackPressed` finishes the activity.
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The three press rows open the action dialog pre-checked with the stored action
        // (`DEFAULT_ACTION` if none); the three select-app buttons start the app picker for the
        // same slot number.
        if (view.getId() == R.id.lay_backlongpress) {

            // 0 Means Back Button
            // 1 Means Home Button
            showActionDialog(prefs.getInt(Constants.KEY_BACK_LONG_ACTION, Constants.DEFAULT_ACTION), 0);
        } else if (view.getId() == R.id.lay_homelongpress) {

            showActionDialog(prefs.getInt(Constants.KEY_HOME_LONG_ACTION, Constants.DEFAULT_ACTION), 1);
        } else if (view.getId() == R.id.lay_recentlongpress) {

            showActionDialog(prefs.getInt(Constants.KEY_RECENT_LONG_ACTION, Constants.DEFAULT_ACTION), 2);
        } else if (view.getId() == R.id.long_backselectapp) {  // For Backbutton
            // A new task is created on each click, because an `AsyncTask` instance can run only
            // once.
            new AppPickerTask(0).execute();
        } else if (view.getId() == R.id.long_homeselectapp) {
            new AppPickerTask(1).execute();
        } else if (view.getId() == R.id.long_recentselectapp) {
            new AppPickerTask(2).execute();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_buttons);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference because `setSupportActionBar` was just called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Up navigation offers the interstitial and then finishes, like the back key.
                showInterstitialAd();
                finish();

            }
        });


        prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        // The one editor shared by every preference write in this activity.
        prefsEditor = prefs.edit();


        // Container for the banner ad
        adContainer = findViewById(R.id.adContainer);

        bannerAd = new AdView(this);

        bannerAd.setAdUnitId(getString(R.string.admob_baner));


        // Remove If Any View In Container
        adContainer.removeAllViews();

        // Add Banner Ad In Container View
        adContainer.addView(bannerAd);


        AdRequest adRequest =
                new AdRequest.Builder().build();

        // The size must be set before `loadAd`.
        AdSize adSize = getAdSize();
        bannerAd.setAdSize(adSize);


        // Start loading the ad in the background.
        bannerAd.loadAd(adRequest);


/* Interestial Ad Start Here */

        //Setting ShardPref For Flag
        flagPrefs = getSharedPreferences(Constants.FLAG_PREFS_NAME, MODE_PRIVATE);
        flagPrefsEditor = flagPrefs.edit();
        // Defaults to true when the flag has never been written.
        isFirstLaunch = flagPrefs.getBoolean(Constants.KEY_FIRST_LAUNCH, true);

        AdRequest adRequestForInterestial = new AdRequest.Builder().build();


        // Loads asynchronously; the result arrives in `interstitialCallback`, so an early back
        // press may find no ad yet.
        InterstitialAd.load(this, getResources().getString(R.string.admob_interestial), adRequestForInterestial, interstitialCallback);


/* Interestial Ad End Here */


        backPressLayout = (LinearLayout) findViewById(R.id.lay_backlongpress);
        homePressLayout = (LinearLayout) findViewById(R.id.lay_homelongpress);
        recentPressLayout = (LinearLayout) findViewById(R.id.lay_recentlongpress);

        backActionText = (TextView) findViewById(R.id.txt_backbutton_action);
        homeActionText = (TextView) findViewById(R.id.txt_homebutton_action);
        recentActionText = (TextView) findViewById(R.id.txt_recentbutton_action);

        backPressLayout.setOnClickListener(this);
        recentPressLayout.setOnClickListener(this);
        homePressLayout.setOnClickListener(this);


        backAppContainer = (LinearLayout) findViewById(R.id.long_backappcontainer);
        homeAppContainer = (LinearLayout) findViewById(R.id.long_homeappcontainer);
        recentAppContainer = (LinearLayout) findViewById(R.id.long_recentappcontainer);

        // All app rows start hidden; the `applyAction` calls at the end reopen those whose stored
        // action is 1.
        setLayoutVisible(backAppContainer, false);
        setLayoutVisible(homeAppContainer, false);
        setLayoutVisible(recentAppContainer, false);

        backAppIcon = (ImageView) findViewById(R.id.long_backappicon);
        backAppName = (TextView) findViewById(R.id.long_backappname);
        backSelectAppButton = (TextView) findViewById(R.id.long_backselectapp);
        backSelectAppButton.setOnClickListener(this);

        homeAppIcon = (ImageView) findViewById(R.id.long_homeappicon);
        homeAppName = (TextView) findViewById(R.id.long_homeappname);
        homeSelectAppButton = (TextView) findViewById(R.id.long_homeselectapp);
        homeSelectAppButton.setOnClickListener(this);

        recentAppIcon = (ImageView) findViewById(R.id.long_recentappicon);
        recentAppName = (TextView) findViewById(R.id.long_recentappname);
        recentSelectAppButton = (TextView) findViewById(R.id.long_recentselectapp);
        recentSelectAppButton.setOnClickListener(this);


        // `ignorePrefs` is true because these values were just read from `prefs`, so they are only
        // painted, not rewritten.
        applyAction(prefs.getInt(Constants.KEY_BACK_LONG_ACTION, Constants.DEFAULT_ACTION), 0, true);
        applyAction(prefs.getInt(Constants.KEY_HOME_LONG_ACTION, Constants.DEFAULT_ACTION), 1, true);
        applyAction(prefs.getInt(Constants.KEY_RECENT_LONG_ACTION, Constants.DEFAULT_ACTION), 2, true);


    }


    @Override
    protected void onDestroy() {
        // The banner's lifecycle follows the activity: it is paused, resumed and destroyed here
        // and in `onPause`/`onResume`.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The current permission state is checked again instead of reading `grantResults`. If the
        // permission is still denied, nothing is applied and the pending values stay as they were.
        if (requestCode == 1000) {
            List<String> listPermissionsNeeded = new ArrayList<String>();
            // `this.` is needed because the `permissions` parameter hides the field.
            for (String p : this.permissions) {
                int result =  androidx.core.content.ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }

            if (listPermissionsNeeded.isEmpty()) {

                // Saves and shows the flashlight pick that was parked in `showActionDialog`.
                applyAction(pendingAction, pendingSlot, false);
                pendingAction = 767;
                pendingSlot = 767;
            }
        }
    }

    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
    }

    /**
     * `onPreExecute` shows a progress dialog that cannot be cancelled. `doInBackground` lists,
     * filters and sorts the installed apps. `onPostExecute` shows the picker and closes the
     * progress dialog. `slot` decides which preference keys a pick is written to.
     */
    private class AppPickerTask extends AsyncTask<Void, Void, List<ApplicationInfo>> {
        private Dialog dialog;
        int maxAppsLimit = 50000;
        int slot;

        private AppPickerTask(int slot) {
            this.slot = slot;
        }

        @Override
        protected List<ApplicationInfo> doInBackground(Void... arg0) {

            final PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            List<ApplicationInfo> filteredpackages = new ArrayList<>();


            // Keep user apps and updated system apps
            for (ApplicationInfo app : packages) {
                // An updated preinstalled app carries both flags and is kept by the first branch.
                // A preinstalled app that was never updated falls into the empty branch and is
                // dropped. An app without the system flag is kept.
                if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    filteredpackages.add(app);
                } else if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ;
                else {
                    filteredpackages.add(app);
                }

            }

            // Orders apps by label, ignoring case. `"" +` turns each `CharSequence` into a
            // `String`, and labels are loaded again on every comparison.
            Collections.sort(filteredpackages, new Comparator<ApplicationInfo>() {
                public int compare(ApplicationInfo one, ApplicationInfo other) {
                    return ("" + one.loadLabel(pm)).compareToIgnoreCase("" + other.loadLabel(pm));
                }
            });

            return filteredpackages;
        }

        @Override
        protected void onPostExecute(final List<ApplicationInfo> result) {
            super.onPostExecute(result);

            // Inflated with no parent because the dialog builder takes the view through `setView`.
            View body = LayoutInflater.from(Activity_LongPressAction.this).inflate(R.layout.app_dialog, null);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(
                    Activity_LongPressAction.this, R.style.FullHeightDialog);
            builder.setView(body);
            builder.setTitle("Select App");
            // Not cancellable, so the dialog closes only through "Close" or by picking an app.
            builder.setCancelable(false);

            final ListView appList = body.findViewById(R.id.dg_list_items_apps);


            builder.setNegativeButton("Close", new Dialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            // Assigned before the item listener can run, so `appDialog` refers to this dialog when
            // a row is tapped.
            appDialog = builder.create();


            final RelativeLayout layout = body.findViewById(R.id.root_level);
            AppListAdapter adapter = new AppListAdapter(Activity_LongPressAction.this, result);


            appList.setAdapter(adapter);
            appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                    // Position `i` indexes `result` directly; the adapter holds a copy in the same
                    // order, so rows and entries line up.
                    if (slot == 0) {
                        prefsEditor.putString(Constants.KEY_BACK_APP_NAME, result.get(i).loadLabel(getPackageManager()).toString());
                        prefsEditor.putString(Constants.KEY_BACK_APP_PACKAGE, result.get(i).packageName);
                    } else if (slot == 1) {
                        prefsEditor.putString(Constants.KEY_HOME_APP_NAME, result.get(i).loadLabel(getPackageManager()).toString());
                        prefsEditor.putString(Constants.KEY_HOME_APP_PACKAGE, result.get(i).packageName);
                    } else if (slot == 2) {
                        prefsEditor.putString(Constants.KEY_RECENT_APP_NAME, result.get(i).loadLabel(getPackageManager()).toString());
                        prefsEditor.putString(Constants.KEY_RECENT_APP_PACKAGE, result.get(i).packageName);
                    }


                    // Committed before `refreshAppInfo`, which reads these values back from
                    // `prefs`.
                    prefsEditor.commit();


                    // Only the app row is refreshed; the action label is unchanged because picking
                    // an app does not change the stored action.
                    refreshAppInfo(slot);

                    appDialog.dismiss();
                }
            });


            appDialog.show();

            // The progress dialog from `onPreExecute` closes only after the picker is shown.
            dialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new Dialog(Activity_LongPressAction.this, R.style.FullHeightDialog);
            dialog.setContentView(R.layout.forprogress);

            dialog.setCancelable(false);

            dialog.show();


        }
    }

    /**
     * Shows one row per app, with its icon and label, for the picker's `ListView`.
     */
    class AppListAdapter extends BaseAdapter {
        PackageManager packageManager;

        List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

        Context context;

        public AppListAdapter(Context context, List<ApplicationInfo> packlist) {
            packageManager = context.getPackageManager();

            // Copies the entries into its own list, so later changes to `packlist` do not affect
            // the rows.
            for (ApplicationInfo info : packlist) {
                this.apps.add(info);
            }

            this.context = context;
        }

        @Override
        public int getCount() {
            return apps.size();

        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are reused: a new row is inflated and its views are cached in a `ViewHolder`
            // tag only when no recycled view is passed in.
            if (convertView == null) {

                // The context must be an `Activity`; this adapter is only built with
                // `Activity_LongPressAction.this`.
                LayoutInflater inflator = ((Activity) context).getLayoutInflater();

                convertView = inflator.inflate(R.layout.dialog_applist_item, parent, false);

                holder = new ViewHolder();

                holder.root = (LinearLayout) convertView.findViewById(R.id.d_item_root_level);
                holder.icon = (ImageView) convertView.findViewById(R.id.d_item_root_img);
                holder.label = (TextView) convertView.findViewById(R.id.d_item_root_heading);


                convertView.setTag(holder);


            } else {

                holder = (ViewHolder) convertView.getTag();

            }


            // Label and icon are fetched from `PackageManager` each time a row is bound, not
            // cached.
            holder.label.setText(packageManager.getApplicationLabel(apps.get(position)));
            holder.icon.setImageDrawable(packageManager.getApplicationIcon(apps.get(position)));


            return convertView;
        }

        class ViewHolder {
            LinearLayout root;
            ImageView icon;

            TextView label;


        }
    }
}
