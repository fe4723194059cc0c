/*
 * Plays a looping sound for as long as the service lives, starting it in onCreate. A
 * "gameDestroyed" flag in shared preferences lets onTaskRemoved and onDestroy agree on which one
 * releases the player. onTaskRemoved releases it and sets the flag, and onDestroy then only clears
 * the flag instead of touching the player again.
 */
package com.drarerio.kidsapp.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.drarerio.kidsapp.FrameUtils.MyService;
import com.drarerio.kidsapp.FrameUtils.StringUtils;
import com.drarerio.kidsapp.R;

public class PlayMusicContinueService extends MyService {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    MediaPlayer player;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onDestroy reads the flag back from these same named preferences.
        sharedPreferences = getSharedPreferences(StringUtils.PREFS_NAME, MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // MediaPlayer.create returns a prepared player, so start() can be called without a
        // separate prepare step.
        player = MediaPlayer.create(this.getApplicationContext(), R.raw.continue_sound_three);
        player.setLooping(true); // Set looping
        player.setVolume(100, 100);
        player.start();
        // This new player is not released yet, whatever flag a killed earlier run left behind.
        editor.putBoolean("gameDestroyed", false);
        editor.commit();
        log("LifeCycle_onCreate", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        log("LifeCycle_onStartCommand", "onStartCommand");
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and starts a fresh player.
        return START_STICKY;

    }

    @Override
    public void onStart(Intent intent, int startId) {
    }

    public IBinder onUnBind(Intent intent) {
        return null;
    }

    public void onStop() {
        log("LifeCycle_onStop", "onStop");
    }

    public void onPause() {

        log("LifeCycle_onPause", "onPause");
    }


    @Override
    public void onLowMemory() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        log("LifeCycle_onDestroy", "onDestroy");
        // A true flag means onTaskRemoved already stopped and released the player. Calling stop()
        // on a released MediaPlayer throws IllegalStateException, so this branch only resets the
        // flag.
        if (sharedPreferences.getBoolean("gameDestroyed", false)) {
            log("gameDestroyed", "gameDestroyed_true");
            editor.putBoolean("gameDestroyed", false);
            editor.commit();
        } else {
            // Here the player is still live, so this method must release it.
            player.stop();
            player.release();
            log("gameDestroyed", "gameDestroyed_true");
            editor.putBoolean("gameDestroyed", false);
            editor.commit();
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        log("LifeCycle_onTaskRemoved", "onTaskRemoved");
        player.stop();
        player.release();
        // The flag is set after release so that the later onDestroy skips the player.
        editor.putBoolean("gameDestroyed", true);
        editor.commit();

    }

    @Override
    public void onTaskComplete(String result, String requestMode) {

    }



}
