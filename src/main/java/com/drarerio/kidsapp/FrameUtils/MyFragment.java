/*
 * Gives the main-menu fragments debug logging and boolean reads and writes on the same preferences
 * file the activities use; each subclass implements onTaskComplete.
 */
package com.drarerio.kidsapp.FrameUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.util.Log;

/**
 * Base of the main-menu pages; reads and writes the same preferences as the activities.
 */
public abstract class MyFragment extends Fragment {

    public void log(String key, String value) {
        Log.d(key, String.valueOf(value));
    }

    private SharedPreferences prefs() {
        // getActivity() must be non-null, so these helpers work only while the fragment is
        // attached.
        return getActivity().getSharedPreferences(StringUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void writeBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public abstract void onTaskComplete(String result, String key);
}
