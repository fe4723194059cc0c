/*
 * Shows the five-level picker for one content category and decides, from saved progress flags,
 * which level tiles can be tapped and how each is drawn. onCreate reads the category from the
 * launching Intent into the static game_option and loads that category's level-one passed flag. If
 * the flag is set, it also loads the stored level number and the passed and unlock flags, then
 * hands the number to setLevels. setLevels enables tiles up to that number. When a level is first
 * reached, or cleared again, it starts a CountDownTimer blink through showNewBg_levelUnlock or
 * showBg_levelUnlock. The first kind of blink ends by opening the level, the second returns
 * control to the picker, and every way into a level goes through startGameIntent, which finishes
 * this screen.
 */
package com.drarerio.kidsapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerio.kidsapp.FrameUtils.MyActivity;

/**
 * All progress reads and writes go through the inherited getBoolean, getString and writeBoolean
 * helpers. Whatever code stores progress elsewhere must use exactly the key strings declared here,
 * or this screen will not see it.
 */
public class SelectLevelActivity extends MyActivity {
    private TextView selectLevelText;
    /**
     * Tiles for levels one to five. Their enabled state is the only lock: a disabled tile ignores
     * taps, so setEnabled alone decides which levels can be opened.
     */
    private LinearLayout levelOne, levelTwo, levelThree, levelFour, levelFive;
    /**
     * Loaded once in onCreate and applied to the title and the five tile labels.
     */
    private Typeface fonts;
    private TextView levelOneText,levelTwoText,levelThreeText,levelFourText,levelFiveText;
    /**
     * Back arrow. It is disabled during either blink, so the user cannot leave while the animation
     * runs.
     */
    private ImageView backBtn;
    /**
     * Category name taken from the Intent's "game_option" extra. It is static, so it outlives this
     * instance, and if a later launch has no extras the earlier value is used. It is compared
     * case-insensitively against plural names such as "animals" and "peoples".
     */
    public static String game_option;
    /**
     * Passed flags for levels one to four of the current category. A passed level N opens tile
     * N+1. levelOnePassed alone decides whether any other progress is loaded.
     */
    boolean levelOnePassed, levelTwoPassed, levelThreePassed, levelFourPassed;
    /**
     * Set once the new-level blink for that level has been shown. While it is false, setLevels
     * treats the level as freshly reached and may blink it and launch it.
     */
    boolean levelTwoUnlock, levelThreeUnlock, levelFourUnlock, levelFiveUnlock;
    /**
     * Highest reached level for the category, stored as a string. setLevels acts on "2" to "6". It
     * is read in onCreate and reused by showBg_levelUnlock's onFinish to redraw the tiles.
     */
    public String level_num;
    /**
     * Holds whichever blink timer was started last, so onDestroy can cancel it.
     */
    CountDownTimer timer;
    /**
     * Tick counter shared by both blink timers. It starts at 0 and is only ever incremented, never
     * reset. Once it passes 3, further ticks from either timer change nothing.
     */
    int i;

    /**
     * Every progress key is a stage name plus a category suffix, for example levelTwoUnlock_bird.
     * Each group declares one key per category, and onCreate and setBoolean_newLevelBg choose
     * among them with the same game_option chain. NEW_LEVEL has no suffix, so a single flag is
     * shared by all categories.
     */
    public final static String TAG_LEVELNUM_ANIMAL = "levelNum_animal",TAG_LEVELNUM_ALPHABET = "levelNum_alphbet",
            TAG_LEVELNUM_BIRD = "levelNum_bird",TAG_LEVELNUM_NUMBER = "levelNum_number",
            TAG_LEVELNUM_FLOWER = "levelNum_flower",TAG_LEVELNUM_TRANSPORT = "levelNum_transport",
            TAG_LEVELNUM_FRUIT = "levelNum_fruit",
            TAG_LEVELNUM_COLOR = "levelNum_color",TAG_LEVELNUM_INSECT = "levelNum_insect",
            TAG_LEVELNUM_PEOPLE = "levelNum_people",TAG_LEVELNUM_REPTILE = "levelNum_reptile",
            TAG_LEVELNUM_URDU = "levelNum_urdu";
    // NEW LEVEL
    public final static String NEW_LEVEL = "newLevel";
    // LEVELONEPASSED
    public final static String LEVELONEPASSED_ANIMAL = "levelOnePassed_animal", LEVELONEPASSED_ALPHABET = "levelOnePassed_alphabet",
            LEVELONEPASSED_BIRD = "levelOnePassed_bird",LEVELONEPASSED_NUMBER = "levelOnePassed_number",
            LEVELONEPASSED_FLOWER = "levelOnePassed_flower",LEVELONEPASSED_TRANSPORT = "levelOnePassed_transport",
            LEVELONEPASSED_FRUIT = "levelOnePassed_fruit",
            LEVELONEPASSED_COLOR = "levelOnePassed_color",LEVELONEPASSED_INSECT = "levelOnePassed_insect",
            LEVELONEPASSED_PEOPLE = "levelOnePassed_people",LEVELONEPASSED_REPTILE = "levelOnePassed_reptile",
            LEVELONEPASSED_URDU = "levelOnePassed_urdu";
    // LEVEL TWO UNLOCK
    public final static String LEVELTWOUNLOCK_ANIMAL = "levelTwoUnlock_animal", LEVELTWOUNLOCK_ALPHABET = "levelTwoUnlock_alphabet",
            LEVELTWOUNLOCK_BIRD = "levelTwoUnlock_bird",LEVELTWOUNLOCK_NUMBER = "levelTwoUnlock_number",
            LEVELTWOUNLOCK_FLOWER = "levelTwoUnlock_flower",LEVELTWOUNLOCK_TRANSPORT = "levelTwoUnlock_transport",
            LEVELTWOUNLOCK_FRUIT = "levelTwoUnlock_fruit",
            LEVELTWOUNLOCK_COLOR = "levelTwoUnlock_color",LEVELTWOUNLOCK_INSECT = "levelTwoUnlock_insect",
            LEVELTWOUNLOCK_PEOPLE = "levelTwoUnlock_people",LEVELTWOUNLOCK_REPTILE = "levelTwoUnlock_reptile",
            LEVELTWOUNLOCK_URDU = "levelTwoUnlock_urdu";
    // LEVEL TWO PASSED
    public final static String LEVELTWOPASSED_ANIMAL = "levelTwoPassed_animal", LEVELTWOPASSED_ALPHABET = "levelTwoPassed_alphabet",
            LEVELTWOPASSED_BIRD = "levelTwoPassed_bird",LEVELTWOPASSED_NUMBER = "levelTwoPassed_number",
            LEVELTWOPASSED_FLOWER = "levelTwoPassed_flower",LEVELTWOPASSED_TRANSPORT = "levelTwoPassed_transport",
            LEVELTWOPASSED_FRUIT = "levelTwoPassed_fruit",
            LEVELTWOPASSED_COLOR = "levelTwoPassed_color",LEVELTWOPASSED_INSECT = "levelTwoPassed_insect",
            LEVELTWOPASSED_PEOPLE = "levelTwoPassed_people",LEVELTWOPASSED_REPTILE = "levelTwoPassed_reptile",
            LEVELTWOPASSED_URDU = "levelTwoPassed_urdu";
    // LEVEL THREE UNLOCK
    public final static String LEVELTHREEUNLOCK_ANIMAL = "levelThreeUnlock_animal", LEVELTHREEUNLOCK_ALPHABET = "levelThreeUnlock_alphabet",
            LEVELTHREEUNLOCK_BIRD = "levelThreeUnlock_bird",LEVELTHREEUNLOCK_NUMBER = "levelThreeUnlock_number",
            LEVELTHREEUNLOCK_FLOWER = "levelThreeUnlock_flower",LEVELTHREEUNLOCK_TRANSPORT = "levelThreeUnlock_transport",
            LEVELTHREEUNLOCK_FRUIT = "levelThreeUnlock_fruit",
            LEVELTHREEUNLOCK_COLOR = "levelThreeUnlock_color",LEVELTHREEUNLOCK_INSECT = "levelThreeUnlock_insect",
            LEVELTHREEUNLOCK_PEOPLE = "levelThreeUnlock_people",LEVELTHREEUNLOCK_REPTILE = "levelThreeUnlock_reptile",
            LEVELTHREEUNLOCK_URDU = "levelThreeUnlock_urdu";
    // LEVEL THREE PASSED
    public final static String LEVELTHREEPASSED_ANIMAL = "levelThreePassed_animal", LEVELTHREEPASSED_ALPHABET = "levelThreePassed_alphabet",
            LEVELTHREEPASSED_BIRD = "levelThreePassed_bird",LEVELTHREEPASSED_NUMBER = "levelThreePassed_number",
            LEVELTHREEPASSED_FLOWER = "levelThreePassed_flower",LEVELTHREEPASSED_TRANSPORT = "levelThreePassed_transport",
            LEVELTHREEPASSED_FRUIT = "levelThreePassed_fruit",
            LEVELTHREEPASSED_COLOR = "levelThreePassed_color",LEVELTHREEPASSED_INSECT = "levelThreePassed_insect",
            LEVELTHREEPASSED_PEOPLE = "levelThreePassed_people",LEVELTHREEPASSED_REPTILE = "levelThreePassed_reptile",
            LEVELTHREEPASSED_URDU = "levelThreePassed_urdu";
    // LEVEL FOUR UNLOCK
    public final static String LEVELFOURUNLOCK_ANIMAL = "levelFourUnlock_animal", LEVELFOURUNLOCK_ALPHABET = "levelFourUnlock_alphabet",
            LEVELFOURUNLOCK_BIRD = "levelFourUnlock_bird",LEVELFOURUNLOCK_NUMBER = "levelFourUnlock_number",
            LEVELFOURUNLOCK_FLOWER = "levelFourUnlock_flower",LEVELFOURUNLOCK_TRANSPORT = "levelFourUnlock_transport",
            LEVELFOURUNLOCK_FRUIT = "levelFourUnlock_fruit",
            LEVELFOURUNLOCK_COLOR = "levelFourUnlock_color",LEVELFOURUNLOCK_INSECT = "levelFourUnlock_insect",
            LEVELFOURUNLOCK_PEOPLE = "levelFourUnlock_people",LEVELFOURUNLOCK_REPTILE = "levelFourUnlock_reptile",
            LEVELFOURUNLOCK_URDU = "levelFourUnlock_urdu";
    // LEVEL FOUR PASSED
    public final static String LEVELFOURPASSED_ANIMAL = "levelFourPassed_animal", LEVELFOURPASSED_ALPHABET = "levelFourPassed_alphabet",
            LEVELFOURPASSED_BIRD = "levelFourPassed_bird",LEVELFOURPASSED_NUMBER = "levelFourPassed_number",
            LEVELFOURPASSED_FLOWER = "levelFourPassed_flower",LEVELFOURPASSED_TRANSPORT = "levelFourPassed_transport",
            LEVELFOURPASSED_FRUIT = "levelFourPassed_fruit",
            LEVELFOURPASSED_COLOR = "levelFourPassed_color",LEVELFOURPASSED_INSECT = "levelFourPassed_insect",
            LEVELFOURPASSED_PEOPLE = "levelFourPassed_people",LEVELFOURPASSED_REPTILE = "levelFourPassed_reptile",
            LEVELFOURPASSED_URDU = "levelFourPassed_urdu";
    // LEVEL FIVE UNLOCK
    public final static String LEVELFIVEUNLOCK_ANIMAL = "levelFiveUnlock_animal", LEVELFIVEUNLOCK_ALPHABET = "levelFiveUnlock_alphabet",
            LEVELFIVEUNLOCK_BIRD = "levelFiveUnlock_bird",LEVELFIVEUNLOCK_NUMBER = "levelFiveUnlock_number",
            LEVELFIVEUNLOCK_FLOWER = "levelFiveUnlock_flower",LEVELFIVEUNLOCK_TRANSPORT = "levelFiveUnlock_transport",
            LEVELFIVEUNLOCK_FRUIT = "levelFiveUnlock_fruit",
            LEVELFIVEUNLOCK_COLOR = "levelFiveUnlock_color",LEVELFIVEUNLOCK_INSECT = "levelFiveUnlock_insect",
            LEVELFIVEUNLOCK_PEOPLE = "levelFiveUnlock_people",LEVELFIVEUNLOCK_REPTILE = "levelFiveUnlock_reptile",
            LEVELFIVEUNLOCK_URDU = "levelFiveUnlock_urdu";
    /**
     * Builds the screen and applies the saved lock state. Click listeners are attached to all five
     * tiles at the end, whatever the lock state, because disabled tiles never deliver the click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_level);
        // The font is read from the app's assets. createFromAsset throws when the file cannot be
        // found, so the path must match the asset name exactly, including the space.
        fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");
        final Bundle bundle = getIntent().getExtras();
        // Without extras, game_option keeps its earlier static value. Every equalsIgnoreCase call
        // below needs it to be non-null.
        if (bundle != null) {
            game_option = bundle.getString("game_option");
            log("game_option",game_option);
        }
        // Only the level-one flag is read at this point. If no branch matches the category,
        // levelOnePassed stays at its default false, and only level one is opened below.
        if (game_option.equalsIgnoreCase("animals")){
            levelOnePassed = getBoolean(LEVELONEPASSED_ANIMAL);
        } else if (game_option.equalsIgnoreCase("alphabets")){
            levelOnePassed = getBoolean(LEVELONEPASSED_ALPHABET);
        } else if (game_option.equalsIgnoreCase("birds")){
            levelOnePassed = getBoolean(LEVELONEPASSED_BIRD);
        } else if (game_option.equalsIgnoreCase("numbers")){
            levelOnePassed = getBoolean(LEVELONEPASSED_NUMBER);
        } else if (game_option.equalsIgnoreCase("flowers")){
            levelOnePassed = getBoolean(LEVELONEPASSED_FLOWER);
        } else if (game_option.equalsIgnoreCase("fruits")){
            levelOnePassed = getBoolean(LEVELONEPASSED_FRUIT);
        } else if (game_option.equalsIgnoreCase("transports")){
            levelOnePassed = getBoolean(LEVELONEPASSED_TRANSPORT);
        } else if (game_option.equalsIgnoreCase("colors")){
            levelOnePassed = getBoolean(LEVELONEPASSED_COLOR);
        } else if (game_option.equalsIgnoreCase("insects")){
            levelOnePassed = getBoolean(LEVELONEPASSED_INSECT);
        } else if (game_option.equalsIgnoreCase("peoples")){
            levelOnePassed = getBoolean(LEVELONEPASSED_PEOPLE);
        } else if (game_option.equalsIgnoreCase("reptiles")){
            levelOnePassed = getBoolean(LEVELONEPASSED_REPTILE);
        } else if (game_option.equalsIgnoreCase("urdu")){
            levelOnePassed = getBoolean(LEVELONEPASSED_URDU);
        }
        // Views must be bound before the lock logic further down, because that logic enables,
        // disables and repaints them.
        selectLevelText = (TextView) findViewById(R.id.selectLevelText);
        selectLevelText.setTypeface(fonts);
        levelOne = (LinearLayout) findViewById(R.id.levelOne);
        levelTwo = (LinearLayout) findViewById(R.id.levelTwo);
        levelThree = (LinearLayout) findViewById(R.id.levelThree);
        levelFour = (LinearLayout) findViewById(R.id.levelFour);
        levelFive = (LinearLayout) findViewById(R.id.levelFive);
        levelOneText = (TextView) findViewById(R.id.levelOneText);
        levelOneText.setTypeface(fonts);
        levelTwoText = (TextView) findViewById(R.id.levelTwoText);
        levelTwoText.setTypeface(fonts);
        levelThreeText = (TextView) findViewById(R.id.levelThreeText);
        levelThreeText.setTypeface(fonts);
        levelFourText = (TextView) findViewById(R.id.levelFourText);
        levelFourText.setTypeface(fonts);
        levelFiveText = (TextView) findViewById(R.id.levelFiveText);
        levelFiveText.setTypeface(fonts);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        // Back simply closes the picker; no progress is written.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Category not started yet. Level one is enabled and the other four are disabled
        // explicitly, which overrides whatever enabled state the layout file gave them.
        if (!levelOnePassed){
            levelOne.setEnabled(true);
            levelTwo.setEnabled(false);
            levelThree.setEnabled(false);
            levelFour.setEnabled(false);
            levelFive.setEnabled(false);
        } else {
            // levelOnePassed can only be true when the first chain matched a category, so one of
            // these branches always runs. Each branch loads the level number and the seven
            // remaining flags before calling setLevels, which reads those fields, so the loads
            // must come first.
            if (game_option.equalsIgnoreCase("animals")){
                level_num = getString(TAG_LEVELNUM_ANIMAL);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_ANIMAL);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_ANIMAL);
                levelFourPassed = getBoolean(LEVELFOURPASSED_ANIMAL);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_ANIMAL);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_ANIMAL);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_ANIMAL);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_ANIMAL);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("alphabets")){
                level_num = getString(TAG_LEVELNUM_ALPHABET);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_ALPHABET);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_ALPHABET);
                levelFourPassed = getBoolean(LEVELFOURPASSED_ALPHABET);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_ALPHABET);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_ALPHABET);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_ALPHABET);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_ALPHABET);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("birds")){
                level_num = getString(TAG_LEVELNUM_BIRD);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_BIRD);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_BIRD);
                levelFourPassed = getBoolean(LEVELFOURPASSED_BIRD);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_BIRD);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_BIRD);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_BIRD);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_BIRD);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("numbers")){
                level_num = getString(TAG_LEVELNUM_NUMBER);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_NUMBER);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_NUMBER);
                levelFourPassed = getBoolean(LEVELFOURPASSED_NUMBER);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_NUMBER);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_NUMBER);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_NUMBER);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_NUMBER);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("flowers")){
                level_num = getString(TAG_LEVELNUM_FLOWER);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_FLOWER);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_FLOWER);
                levelFourPassed = getBoolean(LEVELFOURPASSED_FLOWER);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_FLOWER);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_FLOWER);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_FLOWER);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_FLOWER);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("fruits")){
                level_num = getString(TAG_LEVELNUM_FRUIT);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_FRUIT);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_FRUIT);
                levelFourPassed = getBoolean(LEVELFOURPASSED_FRUIT);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_FRUIT);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_FRUIT);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_FRUIT);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_FRUIT);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("transports")){
                level_num = getString(TAG_LEVELNUM_TRANSPORT);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_TRANSPORT);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_TRANSPORT);
                levelFourPassed = getBoolean(LEVELFOURPASSED_TRANSPORT);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_TRANSPORT);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_TRANSPORT);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_TRANSPORT);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_TRANSPORT);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("colors")){
                level_num = getString(TAG_LEVELNUM_COLOR);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_COLOR);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_COLOR);
                levelFourPassed = getBoolean(LEVELFOURPASSED_COLOR);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_COLOR);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_COLOR);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_COLOR);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_COLOR);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("insects")){
                level_num = getString(TAG_LEVELNUM_INSECT);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_INSECT);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_INSECT);
                levelFourPassed = getBoolean(LEVELFOURPASSED_INSECT);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_INSECT);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_INSECT);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_INSECT);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_INSECT);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("peoples")){
                level_num = getString(TAG_LEVELNUM_PEOPLE);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_PEOPLE);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_PEOPLE);
                levelFourPassed = getBoolean(LEVELFOURPASSED_PEOPLE);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_PEOPLE);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_PEOPLE);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_PEOPLE);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_PEOPLE);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("reptiles")){
                level_num = getString(TAG_LEVELNUM_REPTILE);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_REPTILE);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_REPTILE);
                levelFourPassed = getBoolean(LEVELFOURPASSED_REPTILE);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_REPTILE);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_REPTILE);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_REPTILE);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_REPTILE);
                setLevels(level_num);
            } else if (game_option.equalsIgnoreCase("urdu")){
                level_num = getString(TAG_LEVELNUM_URDU);
                levelTwoPassed = getBoolean(LEVELTWOPASSED_URDU);
                levelThreePassed = getBoolean(LEVELTHREEPASSED_URDU);
                levelFourPassed = getBoolean(LEVELFOURPASSED_URDU);
                levelTwoUnlock = getBoolean(LEVELTWOUNLOCK_URDU);
                levelThreeUnlock = getBoolean(LEVELTHREEUNLOCK_URDU);
                levelFourUnlock = getBoolean(LEVELFOURUNLOCK_URDU);
                levelFiveUnlock = getBoolean(LEVELFIVEUNLOCK_URDU);
                setLevels(level_num);
            }
        }
        // Each tile opens its own level screen for the current category. Whether a tap gets here
        // is decided only by the enabled state set above.
        levelOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent(game_option, GameActivity_LevelOne.class);
            }
        });
        levelTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent(game_option, GameActivity_LevelTwo.class);
            }
        });
        levelThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent(game_option, GameActivity_LevelThree.class);
            }
        });
        levelFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent(game_option, GameActivity_LevelFour.class);
            }
        });
        levelFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent(game_option, GameActivity_LevelFive.class);
            }
        });
    }

    /**
     * Required override from MyActivity; this screen does nothing with the result.
     */
    @Override
    public void onTaskComplete(String result, String key) {

    }

    /**
     * Enables every tile up to levelNum, or all five for "6". Each tile below levelNum other than
     * level one gets the unlocked background, and tiles past levelNum open only if the level
     * before them is passed. For the tile equal to levelNum there are three looks: a first-time
     * blink that launches the level, a replay blink, or the plain unlocked background. Example:
     * levelNum "3", levelThreeUnlock false and NEW_LEVEL true give tiles one to three enabled,
     * NEW_LEVEL cleared, the level-three unlock flag stored, and a blink that opens
     * GameActivity_LevelThree. Any other string leaves the tiles as they were.
     */
    public void setLevels(String levelNum){
        if (levelNum.equalsIgnoreCase("2")){
            levelOne.setEnabled(true);
            levelTwo.setEnabled(true);
            // The unlock flag is not stored yet, so level two has just been reached. The blink
            // runs only if NEW_LEVEL is also set; otherwise the tile keeps its layout background.
            // Both flags are written before the blink starts, so recreating the screen mid-blink
            // does not replay it.
            if (!levelTwoUnlock){
                if (getBoolean(NEW_LEVEL)){
                    writeBoolean(NEW_LEVEL, false);
                    setBoolean_newLevelBg(levelNum);
                    levelTwo.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    showNewBg_levelUnlock(levelTwo,levelNum);
                }
            } else {
                // Level two was unlocked earlier. The literal key levelCleared_again, shared
                // across categories, asks for a replay blink. It is cleared before the blink
                // starts, so the blink plays once per request.
                if (getBoolean("levelCleared_again")){
                    levelTwo.setBackgroundResource(R.drawable.level_unlock_bg);
                    writeBoolean("levelCleared_again", false);
                    showBg_levelUnlock(levelTwo);
                } else {
                    levelTwo.setBackgroundResource(R.drawable.level_unlock_bg);
                }
            }
            // These checks run after any blink call above. A passed flag therefore enables its
            // tile even though the blink method has just disabled every tile.
            if (levelTwoPassed){
                levelThree.setBackgroundResource(R.drawable.level_unlock_bg);
                levelThree.setEnabled(true);
            } else levelThree.setEnabled(false);
            if (levelThreePassed){
                levelFour.setBackgroundResource(R.drawable.level_unlock_bg);
                levelFour.setEnabled(true);
            } else levelFour.setEnabled(false);
            if (levelFourPassed){
                levelFive.setBackgroundResource(R.drawable.level_unlock_bg);
                levelFive.setEnabled(true);
            } else levelFive.setEnabled(false);
        } else if (levelNum.equalsIgnoreCase("3")){
            // Level three reached. Tiles one and two are opened unconditionally, and only level
            // three gets the first-time or replay handling, which follows the same pattern as
            // level two.
            levelOne.setEnabled(true);
            levelTwo.setEnabled(true);
            levelTwo.setBackgroundResource(R.drawable.level_unlock_bg);
            levelThree.setEnabled(true);
            if (!levelThreeUnlock){
                if (getBoolean(NEW_LEVEL)){
                    writeBoolean(NEW_LEVEL, false);
                    setBoolean_newLevelBg(levelNum);
                    levelThree.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    showNewBg_levelUnlock(levelThree,levelNum);
                }
            } else {
                if (getBoolean("levelCleared_again")){
                    levelThree.setBackgroundResource(R.drawable.level_unlock_bg);
                    writeBoolean("levelCleared_again", false);
                    showBg_levelUnlock(levelThree);
                } else {
                    levelThree.setBackgroundResource(R.drawable.level_unlock_bg);
                }
            }
            // As in the "2" branch, these run after any blink and can enable later tiles while the
            // blink is still in progress.
            if (levelThreePassed){
                levelFour.setBackgroundResource(R.drawable.level_unlock_bg);
                levelFour.setEnabled(true);
            } else levelFour.setEnabled(false);
            if (levelFourPassed){
                levelFive.setBackgroundResource(R.drawable.level_unlock_bg);
                levelFive.setEnabled(true);
            } else levelFive.setEnabled(false);
        } else if (levelNum.equalsIgnoreCase("4")){
            // Level four reached. Tiles one to three are opened unconditionally, and only level
            // four gets the first-time or replay handling.
            levelOne.setEnabled(true);
            levelTwo.setEnabled(true);
            levelTwo.setBackgroundResource(R.drawable.level_unlock_bg);
            levelThree.setEnabled(true);
            levelThree.setBackgroundResource(R.drawable.level_unlock_bg);
            levelFour.setEnabled(true);
            if (!levelFourUnlock){
                if (getBoolean(NEW_LEVEL)){
                    writeBoolean(NEW_LEVEL, false);
                    setBoolean_newLevelBg(levelNum);
                    levelFour.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    showNewBg_levelUnlock(levelFour,levelNum);
                }
            } else {
                if (getBoolean("levelCleared_again")){
                    levelFour.setBackgroundResource(R.drawable.level_unlock_bg);
                    writeBoolean("levelCleared_again", false);
                    showBg_levelUnlock(levelFour);
                } else {
                    levelFour.setBackgroundResource(R.drawable.level_unlock_bg);
                }
            }
            // Level five opens only when level four is passed, whatever levelFiveUnlock says.
            if (levelFourPassed){
                levelFive.setBackgroundResource(R.drawable.level_unlock_bg);
                levelFive.setEnabled(true);
            } else levelFive.setEnabled(false);
        } else if (levelNum.equalsIgnoreCase("5")){
            // Level five reached. Tiles one to four are opened unconditionally, and there is no
            // later tile to check.
            levelOne.setEnabled(true);
            levelTwo.setEnabled(true);
            levelTwo.setBackgroundResource(R.drawable.level_unlock_bg);
            levelThree.setEnabled(true);
            levelThree.setBackgroundResource(R.drawable.level_unlock_bg);
            levelFour.setEnabled(true);
            levelFour.setBackgroundResource(R.drawable.level_unlock_bg);
            levelFive.setEnabled(true);
            if (!levelFiveUnlock){
                if (getBoolean(NEW_LEVEL)){
                    writeBoolean(NEW_LEVEL, false);
                    setBoolean_newLevelBg(levelNum);
                    levelFive.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    showNewBg_levelUnlock(levelFive,levelNum);
                }
            } else {
                if (getBoolean("levelCleared_again")){
                    levelFive.setBackgroundResource(R.drawable.level_unlock_bg);
                    writeBoolean("levelCleared_again", false);
                    showBg_levelUnlock(levelFive);
                } else {
                    levelFive.setBackgroundResource(R.drawable.level_unlock_bg);
                }
            }
        } else if (levelNum.equalsIgnoreCase("6")){
            // "6" means every level is finished. All five tiles are opened with the plain unlocked
            // background, and neither blink plays.
            levelOne.setEnabled(true);
            levelTwo.setEnabled(true);
            levelTwo.setBackgroundResource(R.drawable.level_unlock_bg);
            levelThree.setEnabled(true);
            levelThree.setBackgroundResource(R.drawable.level_unlock_bg);
            levelFour.setEnabled(true);
            levelFour.setBackgroundResource(R.drawable.level_unlock_bg);
            levelFive.setEnabled(true);
            levelFive.setBackgroundResource(R.drawable.level_unlock_bg);
        }
    }

    /**
     * Blinks a freshly reached tile and then opens that level without a tap. All tiles and back
     * are disabled first, so no tap can compete with the automatic launch. They are never
     * re-enabled here, because the launch finishes this screen. setLevels calls it only with "2"
     * to "5", so one of the launch branches always matches.
     */
    public void showNewBg_levelUnlock(final LinearLayout levelLayout, final String level_num){
        levelOne.setEnabled(false);levelTwo.setEnabled(false);levelThree.setEnabled(false);
        levelFour.setEnabled(false);levelFive.setEnabled(false);backBtn.setEnabled(false);
        // Runs 3000 ms with a tick every 600 ms. Ticks with i at 0 to 3 show new, plain, new,
        // plain, and the step at 3 also launches the level. Any later tick finds i at 4 and does
        // nothing. If an earlier blink has already advanced i, the sequence starts part-way
        // through or not at all.
        timer = new CountDownTimer(3000,600) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example, 2400 ms gives 1. The value is only
                // logged.
                long secondsLeft = millisUntilFinished / 1000;
                log("secondsLeft",secondsLeft);
                if (i == 0){
                    levelLayout.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    i++;
                } else if (i == 1){
                    levelLayout.setBackgroundResource(R.drawable.level_unlock_bg);
                    i++;
                } else if (i == 2){
                    levelLayout.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    i++;
                } else if (i == 3){
                    levelLayout.setBackgroundResource(R.drawable.level_unlock_bg);
                    // level_num here is the final parameter, which shadows the field of the same
                    // name. It selects the level screen for the tile that just blinked.
                    if (level_num.equalsIgnoreCase("2")){
                        startGameIntent(game_option, GameActivity_LevelTwo.class);
                    } else if (level_num.equalsIgnoreCase("3")){
                        startGameIntent(game_option, GameActivity_LevelThree.class);
                    } else if (level_num.equalsIgnoreCase("4")){
                        startGameIntent(game_option, GameActivity_LevelFour.class);
                    } else if (level_num.equalsIgnoreCase("5")){
                        startGameIntent(game_option, GameActivity_LevelFive.class);
                    }
                    i++;
                }
            }

            public void onFinish() {
                // Nothing is re-enabled here, because the step at i == 3 has already finished this
                // screen through startGameIntent.
                timer.cancel();
            }
        }.start();
    }

    /**
     * Blinks a level that was cleared again without launching anything. Buttons are locked during
     * the blink and re-enabled in onFinish, where setLevels opens the levels as far as the saved
     * progress allows.
     */
    public void showBg_levelUnlock(final LinearLayout levelLayout){
        // The tile and back locks are set before the timer starts, so no tap can interrupt the
        // replay blink.
        levelOne.setEnabled(false);levelTwo.setEnabled(false);levelThree.setEnabled(false);
        levelFour.setEnabled(false);levelFive.setEnabled(false);backBtn.setEnabled(false);
        // Same 3000 ms, 600 ms timing and the same shared i sequence as the new-level blink, but
        // without the launch at the last step.
        timer = new CountDownTimer(3000,600) {

            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                log("secondsLeft",secondsLeft);
                if (i == 0){
                    levelLayout.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    i++;
                } else if (i == 1){
                    levelLayout.setBackgroundResource(R.drawable.level_unlock_bg);
                    i++;
                } else if (i == 2){
                    levelLayout.setBackgroundResource(R.drawable.new_level_unlock_bg);
                    i++;
                } else if (i == 3){
                    levelLayout.setBackgroundResource(R.drawable.level_unlock_bg);
                    i++;
                }
            }

            // Re-enabling happens only here, so the user stays on this screen after the replay
            // blink. levelCleared_again is already cleared, so setLevels does not blink again.
            public void onFinish() {
                // Uses the level_num field loaded in onCreate, the same value that led to this
                // blink, so the tiles end in the state they had before it.
                setLevels(level_num);backBtn.setEnabled(true);
                timer.cancel();
            }
        }.start();
    }

    /**
     * Stores the unlock flag for levelNum in the current category, so the new-level blink for that
     * level is shown only once. Example: game_option "birds" with "4" writes LEVELFOURUNLOCK_BIRD
     * as true. An unknown category or a number outside "2" to "5" writes nothing.
     */
    public void setBoolean_newLevelBg(String levelNum){
        if (game_option.equalsIgnoreCase("animals")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_ANIMAL, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_ANIMAL, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_ANIMAL, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_ANIMAL, true);
            }
        } else if (game_option.equalsIgnoreCase("alphabets")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_ALPHABET, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_ALPHABET, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_ALPHABET, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_ALPHABET, true);
            }
        } else if (game_option.equalsIgnoreCase("birds")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_BIRD, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_BIRD, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_BIRD, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_BIRD, true);
            }
        } else if (game_option.equalsIgnoreCase("numbers")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_NUMBER, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_NUMBER, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_NUMBER, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_NUMBER, true);
            }
        } else if (game_option.equalsIgnoreCase("flowers")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_FLOWER, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_FLOWER, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_FLOWER, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_FLOWER, true);
            }
        } else if (game_option.equalsIgnoreCase("fruits")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_FRUIT, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_FRUIT, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_FRUIT, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_FRUIT, true);
            }
        } else if (game_option.equalsIgnoreCase("transports")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_TRANSPORT, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_TRANSPORT, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_TRANSPORT, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_TRANSPORT, true);
            }
        } else if (game_option.equalsIgnoreCase("colors")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_COLOR, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_COLOR, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_COLOR, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_COLOR, true);
            }
        } else if (game_option.equalsIgnoreCase("insects")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_INSECT, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_INSECT, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_INSECT, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_INSECT, true);
            }
        } else if (game_option.equalsIgnoreCase("peoples")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_PEOPLE, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_PEOPLE, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_PEOPLE, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_PEOPLE, true);
            }
        } else if (game_option.equalsIgnoreCase("reptiles")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_REPTILE, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_REPTILE, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_REPTILE, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_REPTILE, true);
            }
        } else if (game_option.equalsIgnoreCase("urdu")){
            if (levelNum.equalsIgnoreCase("2")){
                writeBoolean(LEVELTWOUNLOCK_URDU, true);
            } else if (levelNum.equalsIgnoreCase("3")){
                writeBoolean(LEVELTHREEUNLOCK_URDU, true);
            } else if (levelNum.equalsIgnoreCase("4")){
                writeBoolean(LEVELFOURUNLOCK_URDU, true);
            } else if (levelNum.equalsIgnoreCase("5")){
                writeBoolean(LEVELFIVEUNLOCK_URDU, true);
            }
        }
    }

    /**
     * Passes the category under the same "game_option" extra this screen reads, so the level
     * screen gets the same category. finish then removes the picker from the back stack. The local
     * i is the Intent and shadows the tick counter field.
     */
    public void startGameIntent(String game_option,Class class_name) {
        Intent i = new Intent(SelectLevelActivity.this, class_name);
        i.putExtra("game_option", game_option);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only the timer held in the timer field, the one started last, is cancelled here.
        super.onDestroy();
        // A blink still running would open its level after the user has left.
        if (timer != null) timer.cancel();
    }
}
