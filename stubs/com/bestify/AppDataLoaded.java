// Stand-in for the publisher's ad-config library: the Application class that holds the app's
// SharedPreferences. It fetches no config, so its keys read as their defaults.
package com.bestify;

import android.app.Application;
import android.content.SharedPreferences;

public class AppDataLoaded extends Application {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = prefs.edit();
    }
}
