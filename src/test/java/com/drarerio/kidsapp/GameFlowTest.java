/*
 * Drives the kids' memory game end to end under Robolectric. It runs the main menu, level picker,
 * the five level screens and the result screen, and steps the main looper's clock instead of
 * waiting. Each test either walks the real flow, following the intent the app started last, or
 * opens a screen directly with a hand-built intent and seeded preferences. Progress lives in
 * shared preferences under singular category keys such as "bird" for "birds". Cards are reached by
 * resource name, and their faces are compared by the drawable resource they were loaded from.
 */
package com.drarerio.kidsapp;

import static com.drarerio.kidsapp.AppHost.app;
import static com.drarerio.kidsapp.AppHost.follow;
import static com.drarerio.kidsapp.AppHost.idle;
import static com.drarerio.kidsapp.AppHost.idleFor;
import static com.drarerio.kidsapp.AppHost.nextStarted;
import static com.drarerio.kidsapp.AppHost.prefs;
import static com.drarerio.kidsapp.AppHost.startMainMenu;
import static com.drarerio.kidsapp.AppHost.writePref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * Name parts shared by card ids and result extras: index 2 gives "optionThree_…" and
     * "fromLevelThree".
     */
    private static final String[] WORDS = {"One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve"};
    /**
     * Indexed by level number minus one, as startLevel does.
     */
    private static final List<Class<? extends Activity>> LEVELS = List.of(GameActivity_LevelOne.class,
            GameActivity_LevelTwo.class, GameActivity_LevelThree.class, GameActivity_LevelFour.class,
            GameActivity_LevelFive.class);
    /**
     * Per-level suffix of the card ids, used exactly as spelled here.
     */
    private static final String[] CARD_IDS = {"levelOne", "layoutTwo", "layoutThree", "layoutFour", "layoutFive"};
    /**
     * Card counts for levels one to five, always an even number, so 2 to 6 pairs.
     */
    private static final int[] CARDS = {4, 6, 8, 10, 12};
    /**
     * The totalTime each level is expected to hand the result screen; level four's 35 s is also
     * the wait in the time-up test.
     */
    private static final int[] SECONDS = {15, 20, 25, 35, 45};
    /**
     * CATEGORIES, ARRAYS and HINTS are parallel: entry c's pictures come from ARRAYS[c], and its
     * face-down cards show HINTS[c].
     */
    private static final String[] CATEGORIES = {"animals", "alphabets", "birds", "numbers", "flowers", "fruits",
            "transports", "colors", "insects", "peoples", "reptiles", "urdu"};
    private static final int[] ARRAYS = {R.array.animal_array, R.array.alphabet_array, R.array.birds_array,
            R.array.numbers_array, R.array.flowers_array, R.array.fruits_array, R.array.transport_array,
            R.array.color_array, R.array.insect_array, R.array.people_array, R.array.reptile_array,
            R.array.urdu_array};
    private static final int[] HINTS = {R.drawable.animal_hint, R.drawable.alphabet_hint, R.drawable.bird_hint,
            R.drawable.number_hint, R.drawable.flower_hint, R.drawable.fruit_hint, R.drawable.transport_hint,
            R.drawable.color_hint, R.drawable.insects_hint, R.drawable.people_hint, R.drawable.reptiles_hint,
            R.drawable.urdu_hint};

    @Before
    public void startTheApp() throws Exception {
        // Resets itemPurchased to false, so every test starts unpaid unless it sets the flag
        // itself.
        AppHost.handOverBilling();
        // the per-category win counters are kept for the life of the process
        for (Class<? extends Activity> level : LEVELS) {
            // getFields returns only public fields, and setInt(null, …) works only on static ones,
            // so the counters must be public static ints.
            for (Field counter : level.getFields()) {
                if (counter.getName().startsWith("checkLevel")) {
                    counter.setInt(null, 0);
                }
            }
        }
        // The menu is started once before clearing started intents, so a test's nextStarted sees
        // only what that test triggered.
        startMainMenu();
        shadowOf(app()).clearNextStartedActivities();
    }

    @Test
    public void aCategoryIsPlayedFromTheMenuToTheNextLevel() {
        // Full path: a menu tile, then the picker, a win on level one, the result, and an
        // automatic start of level two.
        MainActivity menu = startMainMenu();
        menu.findViewById(R.id.animalsLayout).performClick();
        assertTrue(prefs().getBoolean("in_gameOption", false));
        SelectLevelActivity picker = follow(SelectLevelActivity.class);
        assertEquals("animals", picker.getIntent().getStringExtra(MainActivity.GAME_OPTION));
        assertFalse(picker.findViewById(R.id.levelTwo).isEnabled());

        tap(picker.findViewById(R.id.levelOne));
        Activity level = follow(GameActivity_LevelOne.class);
        win(level, 0);
        ResultActivity result = follow(ResultActivity.class);
        // A full 15 s left on level one scores 10.00 and reads as 0 seconds taken.
        assertEquals("10.00", text(result, R.id.scoreText));
        assertEquals("completed LEVEL 1 in 0 seconds", text(result, R.id.commentBelowText));

        tap(result.findViewById(R.id.playAgainBtn));
        picker = follow(SelectLevelActivity.class);
        // While the new level's button blinks, back is disabled; after 3000 ms the picker finishes
        // itself and starts level two.
        assertFalse(picker.findViewById(R.id.backBtn).isEnabled());     // the new level blinks
        idleFor(3000);
        assertTrue(picker.isFinishing());
        Intent next = nextStarted(GameActivity_LevelTwo.class);
        assertEquals("animals", next.getStringExtra("game_option"));
        assertTrue(prefs().getBoolean(SelectLevelActivity.LEVELTWOUNLOCK_ANIMAL, false));
    }

    @Test
    public void savedProgressDecidesWhichLevelsOpen() {
        // Fresh preferences open only level one.
        assertEquals(List.of(true, false, false, false, false), openLevels("birds"));

        writePref("levelOnePassed_bird", true);
        // levelNum "4" together with level one passed opens levels one to four; level five still
        // needs levelFourPassed.
        writePref("levelNum_bird", "4");
        writePref("levelFourUnlock_bird", true);
        assertEquals(List.of(true, true, true, true, false), openLevels("birds"));
        writePref("levelFourPassed_bird", true);
        assertEquals(List.of(true, true, true, true, true), openLevels("birds"));

        // level one played again: levels reached later stay open through their passed flags
        writePref("levelNum_bird", "2");
        // levelNum drops to "2", but the passed flags for levels two to four keep all five open.
        writePref("levelTwoUnlock_bird", true);
        writePref("levelTwoPassed_bird", true);
        writePref("levelThreePassed_bird", true);
        assertEquals(List.of(true, true, true, true, true), openLevels("birds"));
    }

    @Test
    public void levelThreeWinKeepsLevelFourOpenAfterLevelOneIsReplayed() {
        for (String category : new String[] {"transports", "colors", "insects", "peoples", "reptiles", "urdu"}) {
            // Maps a category to its preference suffix: "peoples" to "people", "transports" to
            // "transport", while "urdu" has no trailing s and stays as is.
            String key = category.equals("peoples") ? "people" : category.replaceAll("s$", "");
            writePref("levelOnePassed_" + key, true);
            writePref("levelTwoPassed_" + key, true);
            writePref("levelTwoUnlock_" + key, true);
            // Winning level three and then level one leaves levelNum at "2", yet level four must
            // stay open.
            win(startLevel(3, category), 2);
            win(startLevel(1, category), 0);
            assertEquals(category, "2", prefs().getString("levelNum_" + key, ""));
            assertEquals(category, List.of(true, true, true, true, false), openLevels(category));
        }
    }

    @Test
    public void clearingALevelAgainBlinksAndReopensTheButtons() {
        writePref("levelOnePassed_fruit", true);
        writePref("levelNum_fruit", "3");
        writePref("levelThreeUnlock_fruit", true);
        // This flag makes the picker blink and disable the buttons instead of starting a level;
        // the picker then resets it to false.
        writePref("levelCleared_again", true);
        SelectLevelActivity picker = startPicker("fruits");
        assertFalse(picker.findViewById(R.id.levelOne).isEnabled());
        assertFalse(prefs().getBoolean("levelCleared_again", true));

        idleFor(3100);
        // After the blink, levelNum "3" reopens levels one to three. Unlike the new-level case,
        // nothing is started.
        assertEquals(List.of(true, true, true, false, false), enabledLevels(picker));    // as far as progress goes
        assertTrue(picker.findViewById(R.id.backBtn).isEnabled());
        assertNull(shadowOf(app()).getNextStartedActivity());

        tap(picker.findViewById(R.id.backBtn));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void eachLevelDealsItsPairsAndAWinSavesItsProgress() {
        // Winning level n sets levelNum to n + 1: level one gives "2" and level five gives "6".
        for (int level = 0; level < 5; level++) {
            Activity game = startLevel(level + 1, "flowers");
            win(game, level);
            Intent result = nextStarted(ResultActivity.class);
            // The result intent carries which level was won as a boolean extra, for example
            // "fromLevelOne".
            assertTrue(result.getBooleanExtra("fromLevel" + WORDS[level], false));
            assertEquals(SECONDS[level], result.getIntExtra("totalTime", 0));
            assertEquals("flowers", result.getStringExtra("game_option"));
            assertEquals(String.valueOf(level + 2), prefs().getString("levelNum_flower", ""));
            assertTrue(game.isFinishing());
        }
        assertTrue(prefs().getBoolean("levelTwoPassed_flower", false));
        assertTrue(prefs().getBoolean("levelThreePassed_flower", false));
        assertTrue(prefs().getBoolean("levelFourPassed_flower", false));
    }

    @Test
    public void everyCategoryReachesItsBoard() {
        for (int c = 0; c < CATEGORIES.length; c++) {
            // Level five deals 12 cards, so its board needs 6 distinct pictures from the
            // category's array.
            Activity game = startLevel(5, CATEGORIES[c]);
            List<Integer> pictures = new ArrayList<>();
            TypedArray array = app().getResources().obtainTypedArray(ARRAYS[c]);
            for (int i = 0; i < array.length(); i++) {
                pictures.add(array.getResourceId(i, 0));
            }
            for (int face : preview(game, 4)) {
                assertTrue(CATEGORIES[c], pictures.contains(face));
            }
            // After the extra 900 ms every card is face down, showing the category's hint picture.
            idleFor(900);
            for (int i = 0; i < 12; i++) {
                assertEquals(CATEGORIES[c], HINTS[c], face(card(game, 4, i)));
            }
        }
    }

    @Test
    public void aWrongPairVibratesAndTurnsBack() {
        // Level two deals 6 cards.
        Activity game = startLevel(2, "numbers");
        int[] faces = preview(game, 1);
        idleFor(900);
        int first = 0;
        int other = 1;
        // Each face appears exactly twice (preview checks this), so this stops at index 1 or 2 on
        // a picture that differs from card 0.
        while (faces[other] == faces[first]) {
            other++;
        }
        tap(card(game, 1, first));
        tap(card(game, 1, other));
        assertEquals(faces[other], face(card(game, 1, other)));
        assertTrue(shadowOf((Vibrator) app().getSystemService(Activity.VIBRATOR_SERVICE)).isVibrating());
        // While a wrong pair is shown, the other cards take no taps.
        assertFalse(card(game, 1, 2).isEnabled());

        // After 700 ms both cards turn back and all six accept taps again.
        idleFor(700);
        for (int i = 0; i < 6; i++) {
            assertEquals(R.drawable.number_hint, face(card(game, 1, i)));
            assertTrue(card(game, 1, i).isEnabled());
        }
    }

    @Test
    public void aPaidMatchPlaysThatPicturesClip() {
        MainActivity.itemPurchased = true;
        // Gives each option of category 1 a clip path of "/clips/" plus its option_name, as if the
        // clips had been downloaded.
        AppHost.updateDb("UPDATE option_table SET option_downloaded_path = '/clips/' || option_name WHERE category_id = ?", 1);
        GameActivity_LevelOne game = (GameActivity_LevelOne) startLevel(1, "animals");
        int[] faces = preview(game, 0);
        idleFor(900);
        int partner = 1;
        // Finds card 0's twin, which preview guarantees exists.
        while (faces[partner] != faces[0]) {
            partner++;
        }
        tap(card(game, 0, 0));
        tap(card(game, 0, partner));

        TypedArray animals = app().getResources().obtainTypedArray(R.array.animal_array);
        // These names are expected to line up with the first six entries of animal_array. So only
        // the matched picture's path must have been played, and the other five must not.
        String[] names = {"lion", "elephant", "monkey", "horse", "cow", "dog"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], animals.getResourceId(i, 0) == faces[0],
                    shadowOf(game.game_soundPool).wasPathPlayed("/clips/" + names[i]));
        }
    }

    @Test
    public void aPaidMatchOfAPictureWithoutItsClipStillCounts() {
        // No clip paths are seeded, so each match finds no clip. Every level must still reach its
        // result.
        MainActivity.itemPurchased = true;      // bought, but the clips are not downloaded yet
        for (int level = 0; level < 5; level++) {
            win(startLevel(level + 1, "birds"), level);
            nextStarted(ResultActivity.class);
        }
    }

    @Test
    public void timeUpOffersPlayingAgainOrTheMainMenu() {
        Activity game = startLevel(4, "insects");
        // 900 ms covers the preview, and 35 000 ms is level four's time limit.
        idleFor(900 + 35_000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Time Up", shadowOf(dialog).getTitle().toString());
        // The positive button restarts the same level with the same category.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("insects", nextStarted(GameActivity_LevelFour.class).getStringExtra("game_option"));
        assertTrue(game.isFinishing());

        startLevel(4, "insects");
        idleFor(900 + 35_000);
        // The negative button returns to the main menu with CLEAR_TOP.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void resultScreenScoresTheTimeLeftAndLeadsOn() {
        writePref("levelNum_animal", "4");
        // A counter of 1 counts as a new level: the result shows play_btn and leads to the picker
        // with NEW_LEVEL set.
        GameActivity_LevelThree.checkLevelThree_newLevelBgAnimal = 1;
        ResultActivity result = startResult("animals", GameActivity_LevelThree.FROMLEVELTHREE, 10, 25);
        // The expected texts fit score = winTime / totalTime × 10 (10 / 25 × 10 = 4.00) and
        // seconds taken = totalTime − winTime (25 − 10 = 15).
        assertEquals("4.00", text(result, R.id.scoreText));
        assertEquals("completed LEVEL 3 in 15 seconds", text(result, R.id.commentBelowText));
        assertTrue(prefs().getBoolean("levelOnePassed_animal", false));
        assertEquals(R.drawable.play_btn, face((ImageView) result.findViewById(R.id.playAgainBtn)));
        tap(result.findViewById(R.id.playAgainBtn));
        Intent picker = nextStarted(SelectLevelActivity.class);
        assertEquals("animals", picker.getStringExtra("game_option"));
        assertTrue(prefs().getBoolean(SelectLevelActivity.NEW_LEVEL, false));
        assertTrue(prefs().getBoolean("levelCleared_again", false));

        // a level cleared before gives no new level; the main menu and back lead home
        writePref(SelectLevelActivity.NEW_LEVEL, false);
        // A counter of 2 means the level was cleared before, so NEW_LEVEL must stay false.
        GameActivity_LevelThree.checkLevelThree_newLevelBgAnimal = 2;
        result = startResult("animals", GameActivity_LevelThree.FROMLEVELTHREE, 10, 25);
        tap(result.findViewById(R.id.mainMenuBtn));
        assertTrue((nextStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(prefs().getBoolean(SelectLevelActivity.NEW_LEVEL, true));
        startResult("animals", GameActivity_LevelThree.FROMLEVELTHREE, 10, 25).onBackPressed();
        nextStarted(MainActivity.class);
    }

    @Test
    public void afterLevelFiveTheResultOffersToPlayAgain() {
        // levelNum "6" is what winning level five leaves, and it switches the button to
        // playagain_btn.
        writePref("levelNum_reptile", "6");
        ResultActivity result = startResult("reptiles", GameActivity_LevelFive.FROMLEVELFIVE, 30, 45);
        assertEquals(R.drawable.playagain_btn, face((ImageView) result.findViewById(R.id.playAgainBtn)));
        assertEquals("completed LEVEL 5 in 15 seconds", text(result, R.id.commentBelowText));
    }

    /** The result screen as a level opens it; the level has left its category in game_option. */
    private static ResultActivity startResult(String category, String fromLevel, int winTime, int totalTime) {
        // Sets the picker's static game_option, which the result screen reads alongside the intent
        // extra.
        SelectLevelActivity.game_option = category;
        // winTime is the time left and totalTime the level's limit, as the assertions on the score
        // text show.
        return Robolectric.buildActivity(ResultActivity.class, new Intent(app(), ResultActivity.class)
                .putExtra("game_option", category).putExtra(fromLevel, true)
                .putExtra("winTime", winTime).putExtra("totalTime", totalTime)).setup().get();
    }

    /**
     * A new picker each call, so the button states are recomputed from current preferences.
     */
    private static SelectLevelActivity startPicker(String category) {
        return Robolectric.buildActivity(SelectLevelActivity.class,
                new Intent(app(), SelectLevelActivity.class).putExtra("game_option", category)).setup().get();
    }

    private static List<Boolean> openLevels(String category) {
        return enabledLevels(startPicker(category));
    }

    private static List<Boolean> enabledLevels(SelectLevelActivity picker) {
        List<Boolean> open = new ArrayList<>();
        for (int id : new int[] {R.id.levelOne, R.id.levelTwo, R.id.levelThree, R.id.levelFour, R.id.levelFive}) {
            open.add(picker.findViewById(id).isEnabled());
        }
        return open;
    }

    private static Activity startLevel(int level, String category) {
        return Robolectric.buildActivity(LEVELS.get(level - 1),
                new Intent(app(), LEVELS.get(level - 1)).putExtra("game_option", category)).setup().get();
    }

    /**
     * Looks the id up by name, for example level 1, index 2 gives "optionThree_layoutTwo".
     */
    private static ImageView card(Activity game, int level, int index) {
        return game.findViewById(game.getResources().getIdentifier(
                "option" + WORDS[index] + "_" + CARD_IDS[level], "id", game.getPackageName()));
    }

    private static int face(ImageView view) {
        // The resource id the shown drawable was created from, so two cards match when they show
        // the same picture resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * What a player sees during the preview: the board is dealt once, as pairs of the level's
     * card count.
     */
    private static int[] preview(Activity game, int level) {
        // The faces are read right after setup, while the preview shows every card face up.
        int[] faces = new int[CARDS[level]];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = face(card(game, level, i));
        }
        // Faces must be unchanged 450 ms later, so the board is dealt once and not reshuffled
        // during the preview.
        idleFor(450);
        for (int i = 0; i < faces.length; i++) {
            assertEquals(faces[i], face(card(game, level, i)));
            int copies = 0;
            for (int other : faces) {
                copies += other == faces[i] ? 1 : 0;
            }
            // For example, 4 cards must form 2 pairs.
            assertEquals(2, copies);
        }
        return faces;
    }

    /** Turns every pair as remembered from the preview. */
    private static void win(Activity game, int level) {
        int[] faces = preview(game, level);
        // Lets the preview end so the cards accept taps.
        idleFor(900);
        for (int i = 0; i < faces.length; i++) {
            for (int j = i + 1; j < faces.length; j++) {
                // Each pair is tapped once, as i < j. The enabled check keeps tap from failing on
                // a card the game has disabled.
                if (faces[i] == faces[j] && card(game, level, i).isEnabled()) {
                    tap(card(game, level, i));
                    tap(card(game, level, j));
                }
            }
        }
    }

    /** A finger's tap: a disabled view takes none. */
    private static void tap(View view) {
        // The assertion also requires performClick to report that a click listener handled the
        // tap.
        assertTrue(shadowOf(view).checkedPerformClick());
    }

    private static String text(Activity activity, int id) {
        // Assumes the view is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
