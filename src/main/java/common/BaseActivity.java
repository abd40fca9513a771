package common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;

import app.Layouts;

import services.Services;

/**
 * Sets up what the game's activity uses: the system services, the outside services, the
 * preferences and the game's layout.
 */
public class BaseActivity extends Activity {

    protected ActivityManager activityManager;
    protected Services services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        services = new Services();
        // GameView loads its bitmaps while the layout inflates.
        BitmapLoader.init(this);
        setContentView(Layouts.main);
    }

    private SharedPreferences prefs() { return getSharedPreferences(getPackageName(), MODE_PRIVATE); }

    protected boolean getBooleanPref(String key, boolean defaultValue) { return prefs().getBoolean(key, defaultValue); }

    protected void putBooleanPref(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }

    public void vibrate() {
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
    }
}
