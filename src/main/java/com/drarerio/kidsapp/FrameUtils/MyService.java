/*
 * Adds debug logging to the app's services and makes each subclass implement onTaskComplete.
 */
package com.drarerio.kidsapp.FrameUtils;

import android.app.Service;
import android.util.Log;

/**
 * Base of the app's services.
 */
public abstract class MyService extends Service {

    public void log(String key, String value) {
        Log.d(key, String.valueOf(value));
    }

    public abstract void onTaskComplete(String result, String key);
}
