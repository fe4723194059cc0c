/*
 * Common helpers for the app's activities: debug logging, typed reads and writes on one
 * preferences file, short toasts, a running-service check and the music service intent. Subclasses
 * call these directly and must implement onTaskComplete. Every preference call opens the file
 * named by StringUtils.PREFS_NAME, so a value written on one screen can be read on any other.
 */
package com.drarerio.kidsapp.FrameUtils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.drarerio.kidsapp.service.PlayMusicContinueService;

/**
 * Base of every screen: logging, the shared preferences, toasts and the music service.
 */
public abstract class MyActivity extends FragmentActivity {

    /**
     * Each overload turns the value into text and logs it at debug level, with key as the tag.
     */
    public void log(String key, String value) {
        Log.d(key, String.valueOf(value));
    }

    public void log(String key, int value) {
        Log.d(key, String.valueOf(value));
    }

    public void log(String key, long value) {
        Log.d(key, String.valueOf(value));
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(StringUtils.PREFS_NAME, MODE_PRIVATE);
    }

    public void writeBoolean(String key, boolean value) {
        // commit writes synchronously, so a read right after this call already sees the new value.
        prefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // A key never written reads as false, so a flag such as soundBtn counts as off until
        // something sets it.
        return prefs().getBoolean(key, false);
    }

    public void writeString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** A key never written reads as "", so callers can call equals on the result. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void writeInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        // A key never written reads as 0.
        return prefs().getInt(key, 0);
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the class name with each service the system reports as running. It returns true
        // on the first match and false when none match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The intent that starts and stops the background music. */
    public Intent getServiceIntent() {
        return new Intent(this, PlayMusicContinueService.class);
    }

    public abstract void onTaskComplete(String result, String key);
}
