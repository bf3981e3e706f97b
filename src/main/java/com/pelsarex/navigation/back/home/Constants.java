package com.pelsarex.navigation.back.home;

/**
 * Preference files and keys of the long-press actions screen. An action is stored as its position
 * in that screen's option list, and a chosen app as its label and package.
 */
public class Constants {

    // preference files
    public static String PREFS_NAME = "nav_longPressPref";
    public static String FLAG_PREFS_NAME = "nav_flagPref";

    // 1. true until the first interstitial has been shown
    public static String KEY_FIRST_LAUNCH = "nav_firstLaunch";

    // 2. long-press action of each button, and the default: 0 is "None"
    public static String KEY_BACK_LONG_ACTION = "nav_backLongAction";
    public static String KEY_HOME_LONG_ACTION = "nav_homeLongAction";
    public static String KEY_RECENT_LONG_ACTION = "nav_recentLongAction";
    public static int DEFAULT_ACTION = 0;

    // 3. app chosen for the "Application" action of each button
    public static String KEY_BACK_APP_NAME = "nav_backAppName";
    public static String KEY_HOME_APP_NAME = "nav_homeAppName";
    public static String KEY_RECENT_APP_NAME = "nav_recentAppName";
    public static String KEY_BACK_APP_PACKAGE = "nav_backAppPackage";
    public static String KEY_HOME_APP_PACKAGE = "nav_homeAppPackage";
    public static String KEY_RECENT_APP_PACKAGE = "nav_recentAppPackage";

    // 4. read back when a key has never been written
    public static String NO_VALUE = "nav_noValue";
}
