package com.drarerio.kidsapp.FrameUtils;

import android.app.Activity;
import android.widget.BaseAdapter;

/**
 * Base of the app's list and grid adapters; each is built for the activity that shows it.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    /**
     * The activity is not stored here; subclasses keep their own reference.
     */
    public MyBaseAdapter(Activity activity) {
    }

    public abstract void onTaskComplete(String result, String key);
}
