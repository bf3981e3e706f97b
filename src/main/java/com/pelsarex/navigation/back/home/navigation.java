package com.pelsarex.navigation.back.home;

import android.app.Application;

/**
 * The app's Application: it sets AppOpenManager going, so an app-open ad is tried at each process
 * start.
 */
public class navigation extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
