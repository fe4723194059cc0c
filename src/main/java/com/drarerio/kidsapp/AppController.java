/*
 * Application subclass holding one SoundPool shared across the app through a plain getter and
 * setter; nothing here creates or releases it.
 */
package com.drarerio.kidsapp;

import android.app.Application;
import android.media.SoundPool;

public class AppController extends Application
{
    private static AppController mInstance;

    //use global soundPool
    SoundPool app_soundPool;


    public SoundPool getApp_soundPool() {
        return app_soundPool;
    }

    public void setApp_soundPool(SoundPool soundPool) {
        this.app_soundPool = soundPool;
    }
}
