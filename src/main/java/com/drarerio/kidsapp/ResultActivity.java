/*
 * Result screen shown after a level ends. It reads the level's winTime and totalTime from the
 * launching intent's extras, turns them into a score out of ten, and shows that score with a line
 * naming the level and the seconds taken. On creation it also stores a true flag marking level one
 * of the current game option as passed. The option is read from the static
 * SelectLevelActivity.game_option each time it is needed, and the same twelve option names pick
 * the storage keys in onCreate, setNewLevel_bg and setPlayAgainBtn_Image. Leaving the screen by
 * either button or by Back first calls setNewLevel_bg, which records flags that depend on the
 * finished level and the option's level number. It then starts the next screen with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
 */
package com.drarerio.kidsapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.kidsapp.FrameUtils.MyActivity;

/**
 * Extends MyActivity, the source of log, writeBoolean, getString and the onTaskComplete callback
 * used below, since none of them is defined in this class.
 */
public class ResultActivity extends MyActivity
{

    /**
     * Both buttons leave this screen; they are looked up after the layout is set and before
     * setPlayAgainBtn_Image, which may change playAgainBtn's image.
     */
    ImageView mainMenuBtn,playAgainBtn;
    /**
     * scoreText shows the score to two decimals and commentBelowText the level line; the other
     * three only receive the font here.
     */
    TextView resultText, commentUpperText, commentBelowText, yourScoreText, scoreText;
    /**
     * Loaded once from the app's assets in onCreate and applied to all five text views.
     */
    private Typeface fonts;
    /**
     * Filled from the intent extras and left at 0 when no level flag is set; the level line
     * reports totalTime - winTime as the seconds taken, so winTime is the time left.
     */
    int winTime, totalTime;
    /**
     * Score out of ten, equal to winTime / totalTime * 10 once onCreate's four arithmetic steps
     * have run.
     */
    float finalScore;

    /**
     * Kept as a field because setNewLevel_bg, run later from the buttons and from Back, reads the
     * fromLevel flags from it again; it is null when the intent carried no extras.
     */
    Bundle bundle;

    boolean levelOnePassed;

    /**
     * Order matters here: the results are read, progress is recorded, the score is computed and
     * shown, and the buttons are wired last. The font must exist before any setTypeface call, and
     * the buttons must be found before setPlayAgainBtn_Image runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //set this activity as Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before any findViewById below, otherwise the lookups return null.
        setContentView(R.layout.activity_result);

        //set customized symbols-fonts
        fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");

        //to get current level completion time from the finished level
        bundle = getIntent().getExtras();

        // With no extras at all, both times keep their default 0, which reaches the score division
        // below with a zero divisor.
        if (bundle != null)
        {
            // Bundle.getBoolean returns false for an absent key, so the first flag that is present
            // and true is taken. All five branches read the same winTime and totalTime keys, so
            // the level that sent the result does not change the values read.
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                winTime = bundle.getInt("winTime");
                log("time_win", String.valueOf(winTime));

                totalTime = bundle.getInt("totalTime");
                log("time_total", String.valueOf(totalTime));
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                winTime = bundle.getInt("winTime");
                log("time_win", String.valueOf(winTime));

                totalTime = bundle.getInt("totalTime");
                log("time_total", String.valueOf(totalTime));
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                winTime = bundle.getInt("winTime");
                log("time_win", String.valueOf(winTime));

                totalTime = bundle.getInt("totalTime");
                log("time_total", String.valueOf(totalTime));
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                winTime = bundle.getInt("winTime");
                log("time_win", String.valueOf(winTime));

                totalTime = bundle.getInt("totalTime");
                log("time_total", String.valueOf(totalTime));
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                winTime = bundle.getInt("winTime");
                log("time_win", String.valueOf(winTime));

                totalTime = bundle.getInt("totalTime");
                log("time_total", String.valueOf(totalTime));
            }
        }

        // game_option is static state set outside this class; every branch below calls
        // equalsIgnoreCase on it, so it must be non-null before this screen is created.
        log("game_option", SelectLevelActivity.game_option);

        //mark the first level of the current game option as passed
        if(SelectLevelActivity.game_option.equalsIgnoreCase("animals"))
        {
            // Case is ignored, so "Animals" also matches. This flag is written on every result
            // screen, whichever level was finished, and an option outside the twelve names in this
            // chain writes nothing.
            writeBoolean("levelOnePassed_animal", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("alphabets"))
        {
            writeBoolean("levelOnePassed_alphabet", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("birds"))
        {
            writeBoolean("levelOnePassed_bird", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("numbers"))
        {
            writeBoolean("levelOnePassed_number", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("flowers"))
        {
            writeBoolean("levelOnePassed_flower", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("fruits"))
        {
            writeBoolean("levelOnePassed_fruit", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("transports"))
        {
            writeBoolean("levelOnePassed_transport", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("colors"))
        {
            writeBoolean("levelOnePassed_color", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("insects"))
        {
            writeBoolean("levelOnePassed_insect", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("peoples"))
        {
            writeBoolean("levelOnePassed_people", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("reptiles"))
        {
            writeBoolean("levelOnePassed_reptile", true);
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("urdu"))
        {
            // The keys written in this chain use the singular form, such as levelOnePassed_people
            // for "peoples", so a new option needs both its name and its key added here.
            writeBoolean("levelOnePassed_urdu", true);
        }

        //working with Score
        finalScore = (totalTime-winTime);
        // This first step holds the seconds taken, totalTime - winTime; for example, totalTime 20
        // and winTime 14 give 6.
        log("score", String.valueOf(finalScore));

        // Subtracting the seconds taken from totalTime gives back winTime, 20 - 6 = 14 in the
        // example, so the score depends only on the time left.
        finalScore = (totalTime - finalScore);
        log("score", String.valueOf(finalScore));

        // finalScore is a float, so dividing it by the int totalTime is a float division: 14 / 20
        // gives 0.7 rather than 0. With totalTime and winTime both 0, the result is 0f / 0, which
        // is NaN, and the score text then shows NaN.
        finalScore = finalScore/totalTime;
        log("score", String.valueOf(finalScore));

        // Scales the score to a value out of ten, 0.7 * 10 = 7.0, which is shown below as "7.00"
        // by %.2f using the default locale's number format. A winTime between 0 and totalTime
        // keeps the score between 0 and 10.
        finalScore = finalScore*10;
        log("score", String.valueOf(finalScore));



        //work with XML Elements
        resultText = (TextView)findViewById(R.id.resultText);
        resultText.setTypeface(fonts);         //set customized symbols to them
        commentUpperText = (TextView)findViewById(R.id.commentUpperText);
        commentUpperText.setTypeface(fonts);
        commentBelowText = (TextView)findViewById(R.id.commentBelowText);
        commentBelowText.setTypeface(fonts);
        yourScoreText = (TextView)findViewById(R.id.yourScoreText);
        yourScoreText.setTypeface(fonts);
        scoreText = (TextView)findViewById(R.id.scoreText);
        scoreText.setTypeface(fonts);

        //return only TWO points
        scoreText.setText("" + String.format("%.2f", finalScore));

        // Both image buttons are found here so that setPlayAgainBtn_Image, called next, can change
        // playAgainBtn.
        playAgainBtn = (ImageView)findViewById(R.id.playAgainBtn);
        mainMenuBtn = (ImageView)findViewById(R.id.mainMenuBtn);

        //show the play-again image if the last level is reached
        setPlayAgainBtn_Image();

        // setNewLevel_bg runs before the next activity is started, so its flags are written first.
        // game_option is passed along as an extra under the same name, and finish() removes this
        // screen so Back cannot return to it.
        playAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNewLevel_bg();
                Intent intent = new Intent(ResultActivity.this, SelectLevelActivity.class);
                intent.putExtra("game_option", SelectLevelActivity.game_option);
                // If a SelectLevelActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes
                // every activity above it instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // This is the same exit path as play-again, but it goes to MainActivity without the option
        // extra.
        mainMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNewLevel_bg();
                Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                // Clears any activities above an existing MainActivity so the main menu is reached
                // with no leftover screens on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // totalTime identifies the level: 15, 20, 25, 35 and 45 map to levels 1 to 5. For example,
        // totalTime 25 with winTime 10 shows "completed LEVEL 3 in 15 seconds". Any other total,
        // including 0, leaves the layout's text in place.
        if(totalTime==15) {
            commentBelowText.setText("completed LEVEL 1 in " + (totalTime - winTime) + " seconds");
        }
        else if(totalTime==20) {
            commentBelowText.setText("completed LEVEL 2 in " + (totalTime - winTime) + " seconds");
        }
        else if(totalTime==25) {
            commentBelowText.setText("completed LEVEL 3 in " + (totalTime - winTime) + " seconds");
        }
        else if(totalTime==35) {
            commentBelowText.setText("completed LEVEL 4 in " + (totalTime - winTime) + " seconds");
        }
        else if(totalTime==45) {
            commentBelowText.setText("completed LEVEL 5 in " + (totalTime - winTime) + " seconds");
        }

    }//onCreate Ends

    //show New-Level Background when level is completed
    public void setNewLevel_bg() {

        // Called from both buttons and from Back before leaving. It first stores
        // levelCleared_again as true in every case, then passes the option's level-number string
        // and the finished level's newLevelBg check value to setBoolean_forNewLevel. It needs
        // bundle to be non-null, since bundle's flags are read without a check.
        writeBoolean("levelCleared_again", true);

        // Dispatch happens in two steps: the option picks the levelNum key, then the first true
        // fromLevel flag picks which GameActivity_Level class supplies the check value. If no
        // option or no flag matches, only levelCleared_again is written.
        if(SelectLevelActivity.game_option.equalsIgnoreCase("animals"))
        {
            // The static check fields are read at the moment of the click or Back press, not when
            // this screen opened, so they carry whatever value they hold then.
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_animal"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgAnimal
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_animal"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgAnimal
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_animal"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgAnimal
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_animal"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgAnimal
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_animal"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgAnimal
                );
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("alphabets"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                // The level-number key is spelled levelNum_alphbet here and in
                // setPlayAgainBtn_Image; both reads use this spelling, so a rename must change
                // both.
                setBoolean_forNewLevel(
                        getString("levelNum_alphbet"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgAlphabet
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_alphbet"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgAlphabet
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_alphbet"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgAlphabet
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_alphbet"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgAlphabet
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_alphbet"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgAlphabet
                );
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("birds"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_bird"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgBird
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_bird"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgBird
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_bird"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgBird
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_bird"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgBird
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_bird"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgBird
                );
            }
        }

        else if(SelectLevelActivity.game_option.equalsIgnoreCase("numbers"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_number"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgNumber
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_number"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgNumber
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_number"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgNumber
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_number"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgNumber
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_number"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgNumber
                );
            }
        }

        else if(SelectLevelActivity.game_option.equalsIgnoreCase("flowers"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_flower"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgFlower
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_flower"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgFlower
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_flower"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgFlower
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_flower"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgFlower
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_flower"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgFlower
                );
            }
        }

        else if(SelectLevelActivity.game_option.equalsIgnoreCase("fruits"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_fruit"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgFruit
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_fruit"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgFruit
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_fruit"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgFruit
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_fruit"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgFruit
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_fruit"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgFruit
                );
            }
        }

        else if(SelectLevelActivity.game_option.equalsIgnoreCase("transports"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_transport"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgTransport
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_transport"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgTransport
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_transport"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgTransport
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_transport"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgTransport
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_transport"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgTransport
                );
            }
        }

        else if(SelectLevelActivity.game_option.equalsIgnoreCase("colors"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_color"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgColor
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_color"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgColor
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_color"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgColor
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_color"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgColor
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_color"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgColor
                );
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("insects"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                // The insect check fields end in Insects, plural, unlike the singular suffixes the
                // other options use.
                setBoolean_forNewLevel(
                        getString("levelNum_insect"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgInsects
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_insect"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgInsects
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_insect"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgInsects
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_insect"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgInsects
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_insect"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgInsects
                );
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("peoples"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_people"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgPeople
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_people"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgPeople
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_people"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgPeople
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_people"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgPeople
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_people"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgPeople
                );
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("reptiles"))
        {
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_reptile"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgReptile
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_reptile"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgReptile
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_reptile"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgReptile
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_reptile"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgReptile
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_reptile"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgReptile
                );
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("urdu"))
        {
            // Urdu is the last option checked; an option name outside this chain leaves the
            // newLevel flag untouched.
            if(bundle.getBoolean("fromLevelOne")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_urdu"),
                        GameActivity_LevelOne.checkLevelOne_newLevelBgUrdu
                );
            }
            else if(bundle.getBoolean("fromLevelTwo")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_urdu"),
                        GameActivity_LevelTwo.checkLevelTwo_newLevelBgUrdu
                );
            }
            else if(bundle.getBoolean("fromLevelThree")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_urdu"),
                        GameActivity_LevelThree.checkLevelThree_newLevelBgUrdu
                );
            }
            else if(bundle.getBoolean("fromLevelFour")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_urdu"),
                        GameActivity_LevelFour.checkLevelFour_newLevelBgUrdu
                );
            }
            else if(bundle.getBoolean("fromLevelFive")==true)
            {
                setBoolean_forNewLevel(
                        getString("levelNum_urdu"),
                        GameActivity_LevelFive.checkLevelFive_newLevelBgUrdu
                );
            }
        }
    }

    /**
     * Writes newLevel as true only when levelNum is "2", "3", "4" or "5" and the check value is
     * exactly 1. For example, ("3", 1) writes the flag, while ("3", 0), ("6", 1), "1" or any
     * unlisted string write nothing. levelNum must be non-null, since equalsIgnoreCase is called
     * on it.
     */
    public void setBoolean_forNewLevel(String levelNum, int checkLevel_newLevelBg) {

        //for the last level no new level flag is written
        if (levelNum.equalsIgnoreCase("2"))
        {
            // A check value other than 1, such as 0 or 2, leaves the stored flag as it was; this
            // method never writes false.
            if (checkLevel_newLevelBg == 1)
            {
                writeBoolean("newLevel", true);
            }
        }
        else if (levelNum.equalsIgnoreCase("3"))
        {
            if (checkLevel_newLevelBg == 1)
            {
                writeBoolean("newLevel", true);
            }
        }
        else if (levelNum.equalsIgnoreCase("4"))
        {
            if (checkLevel_newLevelBg == 1)
            {
                writeBoolean("newLevel", true);
            }
        }
        else if (levelNum.equalsIgnoreCase("5"))
        {
            if (checkLevel_newLevelBg == 1)
            {
                writeBoolean("newLevel", true);
            }
        }
        else if (levelNum.equalsIgnoreCase("6")) {
            // Matching "6" writes nothing, which is the same outcome as an unlisted level number.
            if (checkLevel_newLevelBg == 1)
            {

            }
        }
    }//new level end

    //when Level--> 6 is completed then Repeat-Game option will be displayed
    public void setPlayAgainBtn_Image() {
        // Switches playAgainBtn to the playagain_btn image only when the option's level-number
        // string equals "6" exactly, so " 6" would not count; otherwise the layout's image stays.
        // This needs playAgainBtn already found and a non-null string from getString.
        if (SelectLevelActivity.game_option.equalsIgnoreCase("animals")) {
            if (getString("levelNum_animal").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("alphabets"))
        {
            // Uses the same levelNum_alphbet spelling as setNewLevel_bg.
            if (getString("levelNum_alphbet").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("birds"))
        {
            if (getString("levelNum_bird").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("numbers"))
        {
            if (getString("levelNum_number").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }

        else if(SelectLevelActivity.game_option.equalsIgnoreCase("flowers"))
        {
            if (getString("levelNum_flower").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("fruits"))
        {
            if (getString("levelNum_fruit").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("transports"))
        {
            if (getString("levelNum_transport").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("colors"))
        {
            if (getString("levelNum_color").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("insects"))
        {
            if (getString("levelNum_insect").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("peoples"))
        {
            if (getString("levelNum_people").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("reptiles"))
        {
            if (getString("levelNum_reptile").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
        else if(SelectLevelActivity.game_option.equalsIgnoreCase("urdu"))
        {
            // As in the other two chains, an option name not listed here changes nothing.
            if (getString("levelNum_urdu").equals("6")) {
                //then display play-again option
                playAgainBtn.setImageResource(R.drawable.playagain_btn);
            }
        }
    }

    /**
     * super.onBackPressed() runs first, which by default finishes the activity. The code after it
     * still runs within the same call, so Back ends at the main menu, just as mainMenuBtn does.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Running setNewLevel_bg here as well means the same flags are recorded whichever way the
        // screen is left.
        setNewLevel_bg();
        Intent intent = new Intent(ResultActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Empty override of the inherited callback, so this screen ignores any result delivered to it.
     */
    @Override
    public void onTaskComplete(String result, String key) {

    }

}//Class ends
