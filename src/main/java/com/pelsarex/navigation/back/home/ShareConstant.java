package com.pelsarex.navigation.back.home;

/**
 * Preference keys and their defaults for the nav_sharePref file. A default applies only while its
 * key has never been written.
 */
public class ShareConstant {

    // shared prefererence keys and default values
    public static String share_pref ="nav_sharePref";

    // 1. for style of toggle on screen
    public static String share_appStyle ="nav_appStyle";
    public static int default_appStyle =1;

    // 2. for background of toggle on screen
    public static String share_appBackground ="nav_appBackground";
    public static int default_appBackground =3;

    // 3. for position of toggle on screen
    public static String share_appPosition ="nav_appPosition";
    /**
     * true means left, matching Activity_position.
     */
    public static boolean default_appPosition =true;

    // 4. for orientation of toggle on screen
    public static String share_appOrientation ="nav_appOrientation";
    /**
     * true means vertical, matching Activity_position.
     */
    public static boolean default_appOrientation =true;

    // 5. for is toggle hidden or not
    public static String share_appToggle ="nav_appToggle";
    public static boolean default_appToggle =true;

    // 6. Number of time Activity Opened
    public static String share_num_numb ="nav_shareNumOpen";
    public static int default_num_opened =1;
}
