/*
 * Drives MainActivity under Robolectric and checks what the main menu shows and does: its pager,
 * page indicator and animations, the sound and music buttons, buying the full version, downloading
 * clips into database rows, and the quit dialog. Each test first takes a billing object from
 * AppHost.handOverBilling and, for a paid start, marks fullversion as owned on it before starting
 * the menu through AppHost. Results are read back from views, shared preferences, the SQLite
 * database and Robolectric's records of started and stopped services. Tests that need clips start
 * a ClipServer, which the @After method stops.
 */
package com.drarerio.kidsapp;

import static com.drarerio.kidsapp.AppHost.app;
import static com.drarerio.kidsapp.AppHost.idle;
import static com.drarerio.kidsapp.AppHost.prefs;
import static com.drarerio.kidsapp.AppHost.queryString;
import static com.drarerio.kidsapp.AppHost.startMainMenu;
import static com.drarerio.kidsapp.AppHost.waitUntil;
import static com.drarerio.kidsapp.AppHost.writePref;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.vending.billing.BillingStandIn;
import com.drarerio.kidsapp.service.PlayMusicContinueService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import standin.ClipServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Billing object for the current test; calling own("fullversion") on it before the menu starts
     * makes that start a paid one, as itemPurchased then shows.
     */
    private BillingStandIn billing;
    /**
     * Set only by the tests that serve clips and left null in the others.
     */
    private ClipServer clipServer;

    @Before
    public void handOverBilling() {
        // Runs before every test, so each test gets its own billing object from AppHost.
        billing = AppHost.handOverBilling();
    }

    @After
    public void stopClipServer() {
        // JUnit makes a new instance for each test, so the field is null unless this test started
        // a server.
        if (clipServer != null) {
            clipServer.stop();
        }
    }

    @Test
    public void startShowsTheMainMenu() {
        // Only onCreate has run here, so the next checks see the arrow visible and the flower
        // animation set before start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        View arrow = activity.findViewById(R.id.arrowForward);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertNotNull(activity.findViewById(R.id.animateFlowerOne).getAnimation());
        // Starting, resuming and showing the activity and then idling the main looper lets the
        // queued work run, including database setup and the arrow's timed shake.
        controller.start().resume().visible();
        idle();

        assertTrue(app().getDatabasePath("kidsapp.db").exists());
        // Row 1 of category_table holding "animal" shows that the database was filled with its
        // categories, not only created.
        assertEquals("animal", queryString("SELECT category_name FROM category_table WHERE category_id = 1"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Two pages, with both the animals and urdu tiles in the view tree; the indicator has one
        // child per page and moves its selection when the pager changes page.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.animalsLayout));
        assertNotNull(activity.findViewById(R.id.urduLayout));
        CircleIndicator indicator = activity.findViewById(R.id.pagerIndicator);
        assertEquals(2, indicator.getChildCount());
        assertTrue(indicator.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        assertTrue(indicator.getChildAt(1).isSelected());
        assertFalse(indicator.getChildAt(0).isSelected());
        // Each button's tag holds the drawable it shows, so the tests read the button state from
        // the tag; at first start both are off.
        assertEquals(R.drawable.sound_off, activity.findViewById(R.id.soundBtn).getTag());
        assertEquals(R.drawable.music_off, activity.findViewById(R.id.musicBtn).getTag());
        assertTrue(((AnimationDrawable) activity.findViewById(R.id.butterfly).getBackground()).isRunning());
        // the arrow shakes twice over two seconds, then hides
        assertEquals(View.GONE, arrow.getVisibility());
    }

    @Test
    public void unpaidStartKeepsSoundAndMusicOff() {
        // The saved choices say on, yet without a purchase the start must ignore them.
        writePref("checkSound", true);
        writePref("checkMusic", true);
        MainActivity activity = startMainMenu();

        assertFalse(MainActivity.itemPurchased);
        assertEquals(R.drawable.sound_off, activity.findViewById(R.id.soundBtn).getTag());
        assertEquals(R.drawable.music_off, activity.findViewById(R.id.musicBtn).getTag());
        // The start also writes soundBtn false and stops the music service, which is the first
        // recorded stop.
        assertFalse(prefs().getBoolean("soundBtn", true));
        assertEquals(PlayMusicContinueService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void paidStartRestoresTheSavedChoices() throws Exception {
        billing.own("fullversion");
        new File(app().getFilesDir(), "categories_animal.wav").createNewFile();   // clips came earlier
        // With a purchase and a clip on disk, checkSound and checkMusic decide the buttons, and
        // the start copies them into soundBtn and musicBtn.
        writePref("checkSound", true);
        writePref("checkMusic", true);
        MainActivity activity = startMainMenu();

        assertTrue(MainActivity.itemPurchased);
        assertEquals(R.drawable.sound_on, activity.findViewById(R.id.soundBtn).getTag());
        assertEquals(R.drawable.music_on, activity.findViewById(R.id.musicBtn).getTag());
        assertTrue(prefs().getBoolean("soundBtn", false));
        assertTrue(musicStarted());

        // A second start needs a new billing object that owns fullversion again; with both choices
        // now false, both buttons come up off and musicBtn is written false.
        AppHost.handOverBilling().own("fullversion");
        writePref("checkSound", false);
        writePref("checkMusic", false);
        activity = startMainMenu();
        assertEquals(R.drawable.sound_off, activity.findViewById(R.id.soundBtn).getTag());
        assertEquals(R.drawable.music_off, activity.findViewById(R.id.musicBtn).getTag());
        assertFalse(prefs().getBoolean("musicBtn", true));
    }

    @Test
    public void paidStartWithoutClipsDownloadsThem() throws Exception {
        // The server must already run, because a paid start with no clip file on disk begins
        // downloading during the start.
        clipServer = ClipServer.start();
        billing.own("fullversion");
        startMainMenu();

        // Downloads finish later, so the test polls until option 72 has a stored path before it
        // checks the bird category row.
        waitUntil(() -> queryString("SELECT option_downloaded_path FROM option_table WHERE option_id = 72") != null);
        assertTrue(queryString("SELECT category_downloaded_path FROM category_table WHERE category_name = ?", "bird")
                .endsWith("/categories_bird.wav"));
    }

    @Test
    public void paidButtonsToggleSoundAndMusic() throws Exception {
        billing.own("fullversion");
        new File(app().getFilesDir(), "categories_animal.wav").createNewFile();
        MainActivity activity = startMainMenu();
        ImageView sound = activity.findViewById(R.id.soundBtn);
        ImageView music = activity.findViewById(R.id.musicBtn);
        // Clears the services recorded during the start, so musicStarted below sees only the start
        // caused by the music click.
        shadowOf(app()).clearStartedServices();

        // The first click turns sound on and writes both soundBtn and checkSound true; the second
        // turns it off and writes checkSound false.
        sound.performClick();
        assertEquals(R.drawable.sound_on, sound.getTag());
        assertTrue(prefs().getBoolean("soundBtn", false));
        assertTrue(prefs().getBoolean("checkSound", false));
        sound.performClick();
        assertEquals(R.drawable.sound_off, sound.getTag());
        assertFalse(prefs().getBoolean("checkSound", true));

        music.performClick();
        assertEquals(R.drawable.music_on, music.getTag());
        assertTrue(prefs().getBoolean("checkMusic", false));
        assertTrue(musicStarted());
        // Drops the stops recorded so far, so the read at the end returns the stop caused by the
        // second music click.
        drainStoppedServices();
        music.performClick();
        assertEquals(R.drawable.music_off, music.getTag());
        assertFalse(prefs().getBoolean("musicBtn", true));
        assertEquals(PlayMusicContinueService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        // For a paid user, neither button launched a purchase request.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void unpaidButtonsAskToBuyTheFullVersion() {
        MainActivity activity = startMainMenu();

        // Unpaid, each button launches the purchase flow with request code 1001, the code the
        // purchase tests pass to onActivityResult.
        for (int button : new int[] {R.id.soundBtn, R.id.musicBtn}) {
            activity.findViewById(button).performClick();
            ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
            assertEquals(1001, request.requestCode);
            assertNotNull(request.intentSender);
        }
        // Asking to buy changes neither the button nor the purchased flag.
        assertEquals(R.drawable.sound_off, activity.findViewById(R.id.soundBtn).getTag());
        assertFalse(MainActivity.itemPurchased);
    }

    @Test
    public void purchaseTurnsEverythingOnAndDownloadsEachRowsOwnClip() throws Exception {
        clipServer = ClipServer.start();
        MainActivity activity = startMainMenu();

        // Feeds onActivityResult the request code 1001 with purchase data whose productId is
        // fullversion, as a finished purchase would.
        activity.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"fullversion\"}"));

        assertEquals("You have bought the fullversion. Congratulations!", ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.itemPurchased);
        assertEquals(R.drawable.sound_on, activity.findViewById(R.id.soundBtn).getTag());
        assertEquals(R.drawable.music_on, activity.findViewById(R.id.musicBtn).getTag());
        assertTrue(prefs().getBoolean("checkSound", false));
        assertTrue(prefs().getBoolean("checkMusic", false));
        assertTrue(musicStarted());

        // Polls until no option row lacks a path; queryString returns COUNT(*) as the string "0".
        waitUntil(() -> queryString("SELECT COUNT(*) FROM option_table WHERE option_downloaded_path IS NULL").equals("0"));
        assertEquals("All Files downloaded", ShadowToast.getTextOfLatestToast());
        // Each of these categories gets a file named categories_<name>.wav that holds the bytes
        // its own link serves.
        for (String category : new String[] {"animal", "alphabet", "number", "fruit", "reptile"}) {
            assertClip("category_table", "category", category, "categories_" + category + ".wav");
        }
        // The urdu category row still has no stored path after all downloads are done.
        assertNull(queryString("SELECT category_downloaded_path FROM category_table WHERE category_name = ?", "urdu"));
        assertClip("option_table", "option", "lion", "option_lion.wav");
        assertClip("option_table", "option", "five", "option_five.wav");
        assertClip("option_table", "option", "chay", "option_chay.wav");
        // Two option rows are both named orange, under categories 6 and 8, so their files get the
        // suffixes _1 and _2 to stay apart; the category 8 file holds the clip served at
        // /clips/color/orange.wav.
        String orange = "SELECT option_downloaded_path FROM option_table WHERE option_name = 'orange' AND category_id = ?";
        assertTrue(queryString(orange, "6").endsWith("/option_orange.wav_1"));
        assertTrue(queryString(orange, "8").endsWith("/option_orange.wav_2"));
        assertArrayEquals(ClipServer.clip("/clips/color/orange.wav"),
                Files.readAllBytes(new File(queryString(orange, "8")).toPath()));
    }

    @Test
    public void aDownloadThatFailsIsReportedAndStoresNoPath() throws Exception {
        MainActivity activity = startMainMenu();     // no clip server is running

        activity.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"fullversion\"}"));

        // With no server listening, the downloads fail; the test waits for the error toast and
        // then finds no category row with a stored path.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Download error: "));
        assertEquals("0", queryString("SELECT COUNT(*) FROM category_table WHERE category_downloaded_path IS NOT NULL"));
    }

    /** The row's stored file has the expected name and holds the clip its own link serves. */
    private static void assertClip(String table, String prefix, String name, String fileName) throws Exception {
        // Builds the column and table names from the prefix: prefix "option" with name "lion"
        // reads option_downloaded_path, and then option_link, from option_table.
        String path = queryString("SELECT " + prefix + "_downloaded_path FROM " + table + " WHERE " + prefix + "_name = ?", name);
        String link = queryString("SELECT " + prefix + "_link FROM " + table + " WHERE " + prefix + "_name = ?", name);
        assertTrue(path, path.endsWith("/" + fileName));
        // The part of the link from /clips/ onward is the path ClipServer serves, so the stored
        // file must hold exactly those bytes.
        assertArrayEquals(ClipServer.clip(link.substring(link.indexOf("/clips/"))), Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void brokenPurchaseDataChangesNothing() {
        MainActivity activity = startMainMenu();

        // Malformed JSON gives a parse-failure toast and leaves the purchased flag, the buttons,
        // checkSound and the files directory unchanged.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{broken"));
        idle();

        assertEquals("Failed to parse purchase data.", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.itemPurchased);
        assertEquals(R.drawable.sound_off, activity.findViewById(R.id.soundBtn).getTag());
        assertFalse(prefs().getBoolean("checkSound", false));
        // An empty files directory shows that no download was started.
        assertEquals(0, app().getFilesDir().list().length);
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity activity = startMainMenu();

        // The first back press only asks; No closes the dialog and the activity keeps running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.noBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Reports the music service as running to ActivityManager, so that quitting through Yes
        // stops it; earlier stops are drained so that the next stop read is this one.
        ActivityManager.RunningServiceInfo music = new ActivityManager.RunningServiceInfo();
        music.service = new ComponentName(app(), PlayMusicContinueService.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(music));
        drainStoppedServices();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        assertEquals(PlayMusicContinueService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * True if any service start recorded so far targeted PlayMusicContinueService; intents without
     * a component are skipped.
     */
    private static boolean musicStarted() {
        return shadowOf(app()).getAllStartedServices().stream().anyMatch(intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().equals(PlayMusicContinueService.class.getName()));
    }

    /**
     * Each getNextStoppedService call removes one recorded stop, so looping until it returns null
     * empties the record.
     */
    private static void drainStoppedServices() {
        while (shadowOf(app()).getNextStoppedService() != null) {
            // forget the stops that came before
        }
    }
}
