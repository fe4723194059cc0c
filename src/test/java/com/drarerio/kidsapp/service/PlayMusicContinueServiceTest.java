/*
 * Robolectric tests of PlayMusicContinueService's looping music: setup creates the service and
 * keeps its MediaPlayer, each test drives lifecycle calls, and the checks read the shadow player's
 * state and the gameDestroyed flag in shared preferences, which task removal sets and destroy
 * clears.
 */
package com.drarerio.kidsapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.drarerio.kidsapp.FrameUtils.StringUtils;
import com.drarerio.kidsapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayMusicContinueServiceTest {

    private ServiceController<PlayMusicContinueService> controller;
    private MediaPlayer player;

    @Before
    public void startMusic() {
        // Registers a 500 ms clip with no preparation delay for the raw resource URI, because
        // ShadowMediaPlayer rejects a data source that has no MediaInfo, so create() would fail
        // without it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.drarerio.kidsapp/"
                + R.raw.continue_sound_three), new MediaInfo(500, 0));
        controller = Robolectric.buildService(PlayMusicContinueService.class).create();
        player = controller.get().player;
        // a second stop or release of the player fails as on a device
        shadowOf(player).setInvalidStateBehavior(InvalidStateBehavior.ASSERT);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(StringUtils.PREFS_NAME, 0);
    }

    @Test
    public void musicLoopsUntilTheServiceIsDestroyed() {
        // Calls onStartCommand directly so its return value can be checked; START_STICKY asks the
        // system to restart the service after its process is killed.
        assertEquals(Service.START_STICKY, controller.get().onStartCommand(new Intent(), 0, 1));
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        controller.destroy();
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void afterTaskRemovalTheMusicIsReleasedOnce() {
        controller.get().onTaskRemoved(new Intent());
        assertEquals(State.END, shadowOf(player).getState());
        assertTrue(prefs().getBoolean("gameDestroyed", false));

        controller.destroy();
        // The default of true lets this pass only when false is actually stored, not when the key
        // is just missing; reaching this line also shows onDestroy did not stop or release the
        // player a second time.
        assertFalse(prefs().getBoolean("gameDestroyed", true));
    }

    @Test
    public void aServiceRecreatedAfterItsProcessWasKilledStopsItsOwnMusic() {
        // the task was removed and the process killed before onDestroy cleared the flag
        prefs().edit().putBoolean("gameDestroyed", true).commit();
        ServiceController<PlayMusicContinueService> recreated = Robolectric.buildService(PlayMusicContinueService.class).create();
        MediaPlayer music = recreated.get().player;

        recreated.destroy();
        assertEquals(State.END, shadowOf(music).getState());
    }
}
