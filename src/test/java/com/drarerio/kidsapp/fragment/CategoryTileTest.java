/*
 * Clicks the category tiles on a started main menu and checks that each tile opens
 * SelectLevelActivity with its game_option extra. A tile plays a clip first only when it has a
 * clip to play and soundBtn is true: birds plays from the path stored in its category row, and
 * urdu from a raw resource. Tiles with no stored clip still open the level picker. The fragments
 * are taken from the pager's adapter so that their mp players can be inspected.
 */
package com.drarerio.kidsapp.fragment;

import static com.drarerio.kidsapp.AppHost.app;
import static com.drarerio.kidsapp.AppHost.nextStarted;
import static com.drarerio.kidsapp.AppHost.writePref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.drarerio.kidsapp.AppHost;
import com.drarerio.kidsapp.MainActivity;
import com.drarerio.kidsapp.R;
import com.drarerio.kidsapp.SelectLevelActivity;
import com.drarerio.kidsapp.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CategoryTileTest {

    @Test
    public void aTilePlaysItsCategoryClipWhenSoundIsOnThenOpensTheLevelPicker() {
        AppHost.handOverBilling();
        MainActivity menu = AppHost.startMainMenu();
        // Gives every data source a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play any path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) menu.findViewById(R.id.viewPager)).getAdapter();
        FirstFragmentMain first = (FirstFragmentMain) pages.getItem(0);
        SecondFragmentMain second = (SecondFragmentMain) pages.getItem(1);

        // Before a path is stored and soundBtn is set, the birds tile creates no player but still
        // opens the level picker with "birds".
        menu.findViewById(R.id.birdsLayout).performClick();
        assertNull(first.mp);
        assertEquals("birds", nextStarted(SelectLevelActivity.class).getStringExtra("game_option"));

        String clip = new File(app().getFilesDir(), "categories_bird.wav").getPath();
        // Only the stored path matters here; the file itself is never created, and the shadow
        // player plays it using the media info set above.
        AppHost.updateDb("UPDATE category_table SET category_downloaded_path = ? WHERE category_name = ?", clip, "bird");
        writePref("soundBtn", true);
        menu.findViewById(R.id.birdsLayout).performClick();
        assertTrue(first.mp.isPlaying());
        assertEquals(DataSource.toDataSource(app(), Uri.parse(clip)), shadowOf(first.mp).getDataSource());
        assertEquals("birds", nextStarted(SelectLevelActivity.class).getStringExtra("game_option"));

        // Urdu plays a bundled raw resource, addressed through an android.resource URI built from
        // the resource id.
        menu.findViewById(R.id.urduLayout).performClick();
        assertTrue(second.mp.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://com.drarerio.kidsapp/" + R.raw.urdu_sound),
                shadowOf(second.mp).getDataSource());
        assertEquals("urdu", nextStarted(SelectLevelActivity.class).getStringExtra("game_option"));
    }

    @Test
    public void aTileWhoseClipIsNotDownloadedYetStillOpensTheLevelPicker() {
        AppHost.handOverBilling();
        MainActivity menu = AppHost.startMainMenu();
        writePref("soundBtn", true);

        // Fruits and reptiles have no stored path, so each click only has to start the level
        // picker, which nextStarted then takes.
        for (int tile : new int[] {R.id.fruitsLayout, R.id.reptilesLayout}) {
            menu.findViewById(tile).performClick();
            nextStarted(SelectLevelActivity.class);
        }
    }
}
