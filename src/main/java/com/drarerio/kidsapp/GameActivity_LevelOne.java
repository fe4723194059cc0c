/*
 * A four-card memory game for one chosen category. On creation it reads the category and loads
 * that category's pictures from resources and any downloaded audio paths from the database. It
 * then deals two distinct pictures twice each, shows them face up for under a second, turns them
 * to a hint image and starts a 15-second countdown. Each tap goes to gameMethod, which uses
 * secondImage_tapped to pair taps, statusMap to record which positions are face up, and imageList
 * to know which picture lies under each position. When all four positions are ON,
 * checkStatusOfAllImages stores level 2 and opens the result screen; if time runs out first, a
 * dialog offers a replay or the main menu.
 */
package com.drarerio.kidsapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.kidsapp.FrameUtils.MyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Built on MyActivity, from which log, writeString and getBoolean are called; one instance plays
 * one round and calls finish itself on a win, a replay or a return to the menu.
 */
public class GameActivity_LevelOne extends MyActivity {

    /**
     * The four card positions; their order in imageViewList gives the indices 0 to 3 used by
     * statusMap, imageList and the click listeners.
     */
    ImageView optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne, optionFour_levelOne;
    TextView minsText, secsText, hintText;

    /**
     * Each holds one category's drawable ids from the resource arrays; all are obtained in
     * onCreate, but only the one matching game_option is passed to fillArrayList.
     */
    TypedArray alphabets_array, animals_array, peoples_array, numbers_array,
            fruits_array, birds_array, transports_array, colors_array, insects_array,
            reptiles_array, flowers_array, urdu_array;

    private Typeface fonts;

    /**
     * Drawable id under the first card of the pair in progress; the second tap's tag is compared
     * against it.
     */
    private int tappedImageTag;

    /**
     * Keys imageStatus_0 to imageStatus_3 mapped to ON or OFF; ON marks a card that is face up as
     * a first pick or as part of a matched pair, and all four ON means the round is won.
     */
    HashMap<String, String> statusMap;
    /**
     * Holds one entry, tappedImage, the view of the first pick, so a mismatch can find its
     * position and reset its status.
     */
    HashMap<String, ImageView> imageViewMap;
    /**
     * imageList holds the four dealt ids by card position, categoryList is the shuffled pool they
     * are drawn from, and category_imageObjectList is the same pool in resource order so database
     * rows line up with it.
     */
    ArrayList<Integer> imageList, categoryList, category_imageObjectList;
    ArrayList<ImageView> imageViewList;

    /**
     * timer delays the flip-back after a mismatch, gameTimer is the round countdown and
     * showImagesTimer is the face-up preview; each stays null until its code path first runs.
     */
    CountDownTimer timer, gameTimer, showImagesTimer;

    public static final String FROMLEVELONE = "fromLevelOne";
    public static final String TOTALTIME = "totalTime";
    public static final String WINTIME = "winTime";

    /**
     * Whole seconds left at the last countdown tick; sent to the result screen as the win time.
     */
    int winTime;

    /**
     * 0 when the next tap is a first pick, 1 when it completes a pair; set back to 0 after every
     * second pick.
     */
    private int secondImage_tapped = 0;
    /**
     * Round length in seconds; the countdown runs for totalTime * 1000 ms.
     */
    int totalTime = 15;
    Vibrator vib;

    /**
     * Last path read by fillArrayList, or a single space when that row had none; it stays null
     * only when the query returned no rows, and then the match sound is never played.
     */
    String audioPath;
    /**
     * Maps a drawable id to the SoundPool sample id of its downloaded audio; pictures whose row
     * had no downloaded path get no entry.
     */
    HashMap<Integer, Integer> category_soundMap;
    SoundPool game_soundPool;
    /**
     * At most five sounds can play at once in game_soundPool.
     */
    int MAX_STREAMS = 5;
    int id_onCardFlip, id_wrongAnswer, id_levelComplete, id_correctAnswer;
    /**
     * Set by the load listener once each bundled sample is ready; playSound does nothing while a
     * flag is still false, so taps made before loading finishes are silent.
     */
    boolean loaded_onCardFlip, loaded_wrongAnswer, loaded_levelComplete;

    // counts how many times level one has been completed for each category
    public static int checkLevelOne_newLevelBgAnimal = 0, checkLevelOne_newLevelBgAlphabet = 0,
            checkLevelOne_newLevelBgBird = 0, checkLevelOne_newLevelBgNumber = 0,
            checkLevelOne_newLevelBgFlower = 0, checkLevelOne_newLevelBgFruit = 0,
            checkLevelOne_newLevelBgTransport = 0, checkLevelOne_newLevelBgColor = 0,
            checkLevelOne_newLevelBgInsects = 0, checkLevelOne_newLevelBgReptile = 0,
            checkLevelOne_newLevelBgPeople = 0, checkLevelOne_newLevelBgUrdu = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game_level_one);

        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");

        // get game option from SelectLevel activity
        Bundle bundle = getIntent().getExtras();
        // Without extras, the static game_option keeps whatever value it already held.
        if (bundle != null) {
            // Stored in SelectLevelActivity's static field, which every category check in this
            // class reads.
            SelectLevelActivity.game_option = bundle.getString("game_option");
            log("game_option", SelectLevelActivity.game_option);
        }

        hintText = (TextView) findViewById(R.id.hintText);
        hintText.setTypeface(fonts);

        // create SoundPool object
        game_soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

        // Load sound files from raw folder
        id_levelComplete = game_soundPool.load(getApplicationContext(), R.raw.level_completes_one, 1);
        id_onCardFlip = game_soundPool.load(getApplicationContext(), R.raw.on_card_flip_one, 1);
        id_wrongAnswer = game_soundPool.load(getApplicationContext(), R.raw.wrong_answer_two, 1);

        // Sound Loaded Listener
        game_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                // Status 0 means the sample loaded; after a failed load its flag stays false, so
                // that sound is simply never played.
                if (status == 0) {

                    // Samples loaded later from database paths get other ids and fall through all
                    // three checks, so they never set a flag.
                    if (sampleId == id_levelComplete) {
                        loaded_levelComplete = true;
                        log("loaded_levelComplete", String.valueOf(loaded_levelComplete));
                    } else if (sampleId == id_onCardFlip) {
                        loaded_onCardFlip = true;
                        log("loaded_onCardFlip", String.valueOf(loaded_onCardFlip));
                    } else if (sampleId == id_wrongAnswer) {
                        loaded_wrongAnswer = true;
                        log("loaded_wrongAnswer", String.valueOf(loaded_wrongAnswer));
                    }
                }
            }
        });

        optionOne_levelOne = (ImageView) findViewById(R.id.optionOne_levelOne);
        optionTwo_levelOne = (ImageView) findViewById(R.id.optionTwo_levelOne);
        optionThree_levelOne = (ImageView) findViewById(R.id.optionThree_levelOne);
        optionFour_levelOne = (ImageView) findViewById(R.id.optionFour_levelOne);
        minsText = (TextView) findViewById(R.id.mins);
        minsText.setTypeface(fonts);
        secsText = (TextView) findViewById(R.id.secs);
        secsText.setTypeface(fonts);

        // get drawables ids of images from arrays.xml
        birds_array = getResources().obtainTypedArray(R.array.birds_array);
        fruits_array = getResources().obtainTypedArray(R.array.fruits_array);
        numbers_array = getResources().obtainTypedArray(R.array.numbers_array);
        flowers_array = getResources().obtainTypedArray(R.array.flowers_array);
        animals_array = getResources().obtainTypedArray(R.array.animal_array);
        alphabets_array = getResources().obtainTypedArray(R.array.alphabet_array);
        transports_array = getResources().obtainTypedArray(R.array.transport_array);
        colors_array = getResources().obtainTypedArray(R.array.color_array);
        insects_array = getResources().obtainTypedArray(R.array.insect_array);
        peoples_array = getResources().obtainTypedArray(R.array.people_array);
        reptiles_array = getResources().obtainTypedArray(R.array.reptile_array);
        urdu_array = getResources().obtainTypedArray(R.array.urdu_array);

        // ArrayList for storing images ids get from different arrays.xml
        categoryList = new ArrayList<Integer>();
        imageList = new ArrayList<Integer>();

        // imageviews added in imageviews list
        imageViewList = new ArrayList<ImageView>();
        // Order fixes positions: index 0 is optionOne and 3 is optionFour, matching the imageNum
        // each click listener passes.
        imageViewList.add(optionOne_levelOne);
        imageViewList.add(optionTwo_levelOne);
        imageViewList.add(optionThree_levelOne);
        imageViewList.add(optionFour_levelOne);

        // unshuffled image ids, matched by position with the query results
        category_imageObjectList = new ArrayList<Integer>();

        /*Used for keeping track of image status (Open/close)*/
        statusMap = new HashMap<String, String>();
        // All four cards start face down; the game checks read these keys with equalsIgnoreCase,
        // so the map must hold all four before the first tap.
        statusMap.put("imageStatus_0", "OFF");
        statusMap.put("imageStatus_1", "OFF");
        statusMap.put("imageStatus_2", "OFF");
        statusMap.put("imageStatus_3", "OFF");
        /*HashMap for mapping a tag with the corresponding image*/
        imageViewMap = new HashMap<>();
        /*id hashMap*/
        category_soundMap = new HashMap<>();

        // Each branch runs the same three steps with its category name for the database lookup,
        // its resource array and its hint drawable. fillArrayList must come first because it fills
        // and shuffles categoryList, which setImages draws from. An option matching none of the
        // twelve names leaves the board undealt and without click listeners.
        if (SelectLevelActivity.game_option.equalsIgnoreCase("animals")) {
            // animals :-
            fillArrayList("animal", animals_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.animal_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.animal_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("fruits")) {
            // fruits :-
            fillArrayList("fruit", fruits_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.fruit_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.fruit_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")) {
            // alphabets :-
            fillArrayList("alphabet", alphabets_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.alphabet_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.alphabet_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("numbers")) {
            // numbers :-
            fillArrayList("number", numbers_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.number_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.number_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("flowers")) {
            // flowers
            fillArrayList("flower", flowers_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.flower_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.flower_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("birds")) {
            // birds :-
            fillArrayList("bird", birds_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.bird_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.bird_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("transports")) {
            // transports :-
            fillArrayList("transport", transports_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.transport_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.transport_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("colors")) {
            // colors :-
            fillArrayList("color", colors_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.color_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.color_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("insects")) {
            // insects :-
            fillArrayList("insect", insects_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.insects_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.insects_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("peoples")) {
            // peoples :-
            fillArrayList("people", peoples_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.people_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.people_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")) {
            // reptiles :-
            fillArrayList("reptile", reptiles_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.reptiles_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.reptiles_hint, category_soundMap);

        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("urdu")) {
            // urdu :-
            fillArrayList("urdu", urdu_array, categoryList, category_imageObjectList,
                    category_soundMap);
            setImages(categoryList, R.drawable.urdu_hint);
            imagesClickListeners(optionOne_levelOne, optionTwo_levelOne, optionThree_levelOne,
                    optionFour_levelOne, R.drawable.urdu_hint, category_soundMap);
        }
    }

    /**
     * Binds each view to gameMethod with its fixed position 0 to 3; the hint drawable and sound
     * map are captured, so every tap uses the category chosen in onCreate.
     */
    public void imagesClickListeners(final ImageView image1, final ImageView image2, final ImageView image3,
                                     final ImageView image4, final int drawable_name,
                                     final HashMap<Integer, Integer> category_soundMap) {

        image1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gameMethod(image1, 0, drawable_name, category_soundMap);
            }
        });

        image2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gameMethod(image2, 1, drawable_name, category_soundMap);
            }
        });

        image3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gameMethod(image3, 2, drawable_name, category_soundMap);
            }
        });

        image4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gameMethod(image4, 3, drawable_name, category_soundMap);
            }
        });
    }

    /**
     * Fills arrayList_name with the category's drawable ids and keeps an unshuffled copy in
     * category_imageObjectList. It loads a sound for each database row that has a downloaded path,
     * pairing row n with image n. The pool is shuffled only at the end, so the pairing follows
     * resource order. All three collections are cleared first, so a repeat call replaces their
     * contents instead of appending.
     */
    public void fillArrayList(String arrayOf, TypedArray array_name, ArrayList<Integer> arrayList_name,
                              ArrayList<Integer> category_imageObjectList,
                              HashMap<Integer, Integer> category_soundMap) {

        String query;
        category_imageObjectList.clear();
        category_soundMap.clear();
        arrayList_name.clear();
        int counter = 0;

        // Query to get the downloaded audio paths of this category
        query = "Select option_table.option_downloaded_path FROM option_table " +
                "LEFT OUTER JOIN category_table ON option_table.category_id = category_table.category_id " +
                "WHERE option_table.category_id = " +
                "(Select category_table.category_id FROM category_table where category_name = '"
                + arrayOf + "')";
        log("query", query);
        // The category is matched by category_name, so arrayOf must equal a name stored in
        // category_table; if it doesn't, the subquery yields no id, the cursor has no rows and no
        // sounds are mapped.
        Cursor cursor = MainActivity.db_manager.selectQuery(query);
        log("cursorCount", String.valueOf(cursor.getCount()));

        // fill arrayList with drawables ids
        for (int i = 0; i < array_name.length(); i++) {
            // An entry without a resource yields -1.
            arrayList_name.add(array_name.getResourceId(i, -1));
            log("array_" + arrayOf, String.valueOf(array_name.getIndex(i)));
        }

        // fill the objectArrayList with arrayList data
        for (int i = 0; i < arrayList_name.size(); i++) {
            // The copy is made before the shuffle at the end, so index i still means resource
            // position i.
            category_imageObjectList.add(arrayList_name.get(i));
        }

        if (cursor.getColumnCount() > 0) {
            // moveToFirst is false on an empty cursor, which skips the loop and leaves audioPath
            // unchanged.
            if (cursor.moveToFirst()) {
                do {
                    log("counter", counter);

                    audioPath = cursor.getString(cursor.getColumnIndex("option_downloaded_path"));
                    if (audioPath == null) {
                        audioPath = " ";
                    } else if (audioPath != null) {
                        log("audioPath", audioPath);
                        // The key is the image at the same position as the row, e.g. the third row
                        // maps to the third drawable in the resource array; the value is the
                        // sample id returned by load.
                        category_soundMap.put(category_imageObjectList.get(counter),
                                game_soundPool.load(audioPath, 1));/*Loading sound by its path at run time*/
                    }
                    // The counter advances on null rows too, keeping later rows aligned with their
                    // images.
                    counter++;
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        // Randomises which two pictures setImages takes from the front of the pool.
        Collections.shuffle(arrayList_name);
    }

    /**
     * Turns every card face down by showing the category's hint picture on all four.
     */
    public void setHintImage(int image_id) {
        optionOne_levelOne.setImageResource(image_id);
        optionTwo_levelOne.setImageResource(image_id);
        optionThree_levelOne.setImageResource(image_id);
        optionFour_levelOne.setImageResource(image_id);
    }

    // This function will provide images that are used in game
    public void setImages(final ArrayList<Integer> arrayList_name, final int drawableName) {

        // Emptied so that the first tick of the new preview deals; the guard in onTick relies on
        // this.
        imageList.clear();

        // 900 ms total with 450 ms ticks; the first tick comes at once, so the dealt cards stay
        // face up for about 900 ms before onFinish hides them.
        showImagesTimer = new CountDownTimer(900, 450) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The board is dealt on the first tick only; later ticks leave it as it is.
                if (!imageList.isEmpty()) {
                    return;
                }

                // Id of the picture taken for the first pair; 0 before any pick.
                int imageAlreadyAdded = 0;

                // picks two different images and adds each of them twice
                for (int i = 0; i <= 1; i++) {

                    // If position 1 holds the same id as the first pick, the pool is reshuffled
                    // and i stepped back so that position 1 is tried again; e.g. a pool [A, A, B]
                    // repeats until a shuffle puts B at index 1. The pool must hold at least two
                    // distinct ids for the loop to finish.
                    if (imageAlreadyAdded == arrayList_name.get(i)) {
                        i--;
                        Collections.shuffle(arrayList_name);
                    } else {
                        int imageId_one = arrayList_name.get(i);
                        imageAlreadyAdded = arrayList_name.get(i);
                        // Adds the id twice to make a pair; after both passes imageList is e.g.
                        // [A, A, B, B].
                        for (int j = 0; j <= 1; j++) {
                            imageList.add(imageId_one);
                            log("image_id", imageList.get(j).toString());
                        }
                    }
                }

                // Mixes the pairs over the four positions, e.g. into [B, A, A, B]; gameMethod
                // later reads the picture at position n as imageList.get(n).
                Collections.shuffle(imageList);

                // set the imageviews with these images
                log("imageList_size", String.valueOf(imageList.size()));
                optionOne_levelOne.setImageResource(imageList.get(0));
                optionTwo_levelOne.setImageResource(imageList.get(1));
                optionThree_levelOne.setImageResource(imageList.get(2));
                optionFour_levelOne.setImageResource(imageList.get(3));

                // Cards stay untappable while face up, so the preview can't be used for picks.
                optionOne_levelOne.setEnabled(false);
                optionTwo_levelOne.setEnabled(false);
                optionThree_levelOne.setEnabled(false);
                optionFour_levelOne.setEnabled(false);
            }

            @Override
            public void onFinish() {

                // after showing image to user, hide imageviews by setting background image to hint
                setHintImage(drawableName);
                showImagesTimer.cancel();

                // as we know images are hidden now User Can Click
                optionOne_levelOne.setEnabled(true);
                optionTwo_levelOne.setEnabled(true);
                optionThree_levelOne.setEnabled(true);
                optionFour_levelOne.setEnabled(true);

                // start the Main Game Timer
                gameTimer = new CountDownTimer((totalTime * 1000), 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division drops the fraction, e.g. 9400 ms gives 9.
                        winTime = (int) (millisUntilFinished / 1000);
                        String time = String.valueOf(winTime);
                        log("timeLeft", String.valueOf(winTime));

                        // Single digits get a leading zero, so 9 shows as :09 and 12 as :12.
                        if (time.length() == 1) {
                            secsText.setText(":0" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                        } else {
                            secsText.setText(":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Reached only if the countdown isn't cancelled first;
                        // checkStatusOfAllImages cancels it on a win.
                        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity_LevelOne.this);
                        builder.setTitle("Time Up").setMessage("Oops! You couldn't pass this round. :(")
                                .setCancelable(false)
                                .setNegativeButton("Go To Main Menu", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // CLEAR_TOP brings back an existing MainActivity in the
                                        // back stack by removing the screens above it.
                                        Intent i = new Intent(GameActivity_LevelOne.this, MainActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }
                                })
                                .setPositiveButton("Play Again", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // Starts a fresh instance with the same category and
                                        // finishes this one, so onCreate rebuilds all state.
                                        Intent i = new Intent(GameActivity_LevelOne.this, GameActivity_LevelOne.class);
                                        i.putExtra("game_option", SelectLevelActivity.game_option);
                                        startActivity(i);
                                        finish();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        // If showing the dialog fails, the exception is only printed, so the app
                        // does not crash.
                        try {
                            alert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }.start();
    }

    // main function for opening the images plus solving the images
    public void gameMethod(final ImageView imageView_tapped, final int imageNum, final int drawableName,
                           HashMap<Integer, Integer> category_soundMap) {

        // Each tap plays the flip sound at the lowest priority, then reveals the card and records
        // its drawable id as the view's tag.
        playSound(loaded_onCardFlip, id_onCardFlip, 0);
        imageView_tapped.setImageResource(imageList.get(imageNum));
        imageView_tapped.setTag(imageList.get(imageNum)); // tag for comparing images which user tapped
        log("imageTag_tapped", imageList.get(imageNum));
        // Disabling the tapped view stops one card from counting as both picks.
        imageView_tapped.setEnabled(false); // so user can't tap the same image

        // Tapped For First image
        if (secondImage_tapped == 0) {
            // First pick: marked ON and remembered, so a mismatch can turn it back.
            statusMap.put("imageStatus_" + imageNum, "ON");
            imageViewMap.put("tappedImage", imageView_tapped);
            tappedImageTag = (int) imageView_tapped.getTag();
            secondImage_tapped++;
        } else if (secondImage_tapped == 1) {
            // Tapped For Second Image
            optionOne_levelOne.setEnabled(false);
            // All cards are locked while the pair is judged; only the match branch and the
            // mismatch timer unlock them.
            optionTwo_levelOne.setEnabled(false);
            optionThree_levelOne.setEnabled(false);
            optionFour_levelOne.setEnabled(false);

            // Tags hold drawable ids, so two cards match when they show the same picture.
            if (tappedImageTag == (int) imageView_tapped.getTag()) {
                // if matches
                statusMap.put("imageStatus_" + imageNum, "ON");
                // Re-enables only the cards still OFF; matched cards stay locked for the rest of
                // the round.
                for (int i = 0; i < imageViewList.size(); i++) {
                    String imageStatus = statusMap.get("imageStatus_" + i);
                    log("imageStatus_" + i, statusMap.get("imageStatus_" + i));
                    if (!imageStatus.equalsIgnoreCase("ON")) {
                        imageViewList.get(i).setEnabled(true);
                    }
                }
                // play sound
                log("imageTag_sound", String.valueOf(imageView_tapped.getTag()));
                // The match sound plays only when MainActivity.itemPurchased is true, audioPath is
                // set and the picture has a downloaded sample; playSound gets true because these
                // samples have no load flag.
                if (MainActivity.itemPurchased == true && audioPath != null
                        && category_soundMap.get(imageView_tapped.getTag()) != null) {
                    id_correctAnswer = category_soundMap.get(imageView_tapped.getTag());
                    playSound(true, id_correctAnswer, 1);
                }
                secondImage_tapped = 0;  // reset the tap

                // Called after each match; it does nothing until all four are ON, e.g. after the
                // first match two cards are still OFF.
                checkStatusOfAllImages();
            } else if (tappedImageTag != (int) imageView_tapped.getTag()) {
                // when wrong images matches
                vib.vibrate(500);

                // 600 ms with 300 ms ticks keeps both wrong cards visible briefly before they turn
                // back.
                timer = new CountDownTimer(600, 300) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // keep the second tapped image visible for a moment
                        imageView_tapped.setImageResource(imageList.get(imageNum));
                    }

                    @Override
                    public void onFinish() {

                        // The first pick's status goes back to OFF; the second pick was never set
                        // ON, so both are now OFF.
                        ImageView tappedImage = imageViewMap.get("tappedImage");
                        for (int i = 0; i < imageViewList.size(); i++) {
                            if (tappedImage == imageViewList.get(i)) {
                                statusMap.put("imageStatus_" + i, "OFF");
                            }
                            log("imageStatus_" + i, statusMap.get("imageStatus_" + i));
                        }
                        // Every OFF card is turned face down and made tappable again, which also
                        // unlocks the cards outside this pair.
                        for (int i = 0; i < imageViewList.size(); i++) {
                            if (statusMap.get("imageStatus_" + i).equalsIgnoreCase("OFF")) {
                                imageViewList.get(i).setEnabled(true); // again setting these imageviews to tappable
                                imageViewList.get(i).setImageResource(drawableName);
                            }
                        }
                        timer.cancel();

                        // This will play the wrong Answer's Sound
                        playSound(loaded_wrongAnswer, id_wrongAnswer, 1);
                    }
                }.start();
                // Reset at once rather than in onFinish; no tap can arrive in between because
                // every card stays disabled until the timer ends.
                secondImage_tapped = 0;
            }
        }
    }

    /**
     * Ends the round as a win when all four statuses are ON. It stores "2" under the category's
     * levelNum key, raises that category's completion counter, stops the countdown, plays the
     * level-complete sound and opens ResultActivity. While any card is still OFF it does nothing.
     */
    public void checkStatusOfAllImages() {

        // if true, then level is passed successfully

        if (statusMap.get("imageStatus_0").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_1").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_2").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_3").equalsIgnoreCase("ON")) {

            // updating level values of opened images
            // when all images gets open within time.
            if (SelectLevelActivity.game_option.equalsIgnoreCase("animals")) {
                writeString("levelNum_animal", "2");
                checkLevelOne_newLevelBgAnimal++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")) {
                writeString("levelNum_alphbet", "2");
                checkLevelOne_newLevelBgAlphabet++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("birds")) {
                writeString("levelNum_bird", "2");
                checkLevelOne_newLevelBgBird++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("numbers")) {
                writeString("levelNum_number", "2");
                checkLevelOne_newLevelBgNumber++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("flowers")) {
                writeString("levelNum_flower", "2");
                checkLevelOne_newLevelBgFlower++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("fruits")) {
                writeString("levelNum_fruit", "2");
                checkLevelOne_newLevelBgFruit++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("transports")) {
                writeString("levelNum_transport", "2");
                checkLevelOne_newLevelBgTransport++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("colors")) {
                writeString("levelNum_color", "2");
                checkLevelOne_newLevelBgColor++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("insects")) {
                writeString("levelNum_insect", "2");
                checkLevelOne_newLevelBgInsects++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("peoples")) {
                writeString("levelNum_people", "2");
                checkLevelOne_newLevelBgPeople++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")) {
                writeString("levelNum_reptile", "2");
                checkLevelOne_newLevelBgReptile++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("urdu")) {
                writeString("levelNum_urdu", "2");
                checkLevelOne_newLevelBgUrdu++;
            }

            // Cancelling here also keeps the time-up dialog from appearing after the win.
            gameTimer.cancel(); // stopping timer as now we don't need it any more

            playSound(loaded_levelComplete, id_levelComplete, 2);

            // pass data by intent and start the ResultActivity
            Intent i = new Intent(GameActivity_LevelOne.this, ResultActivity.class);
            // winTime is the seconds left at the last tick and totalTime is the round length; e.g.
            // a win with :11 on screen sends 11 and 15.
            i.putExtra("game_option", SelectLevelActivity.game_option);
            i.putExtra(FROMLEVELONE, true);
            i.putExtra(WINTIME, winTime);
            i.putExtra(TOTALTIME, totalTime);
            startActivity(i);
            finish();
        }
    }

    /**
     * Plays a sample once at rate 1.0 when its loaded flag is true. When the soundBtn setting read
     * through getBoolean is false, it still plays, but at volume 0 on both channels. The priority
     * decides which sound SoundPool keeps when all five streams are busy, with higher values
     * preferred.
     */
    public void playSound(boolean loadedSoundPool, int id_soundClip, int priority) {

        if (loadedSoundPool == true) {

            if (getBoolean("soundBtn")) {
                game_soundPool.play(id_soundClip, 1.0F, 1.0F, priority, 0, 1.0F);
            } else {
                game_soundPool.play(id_soundClip, 0.0F, 0.0F, priority, 0, 1.0F);
            }
        }
    }

    /**
     * Cancels the countdown so the time-up dialog can't open after leaving; finish is called
     * directly only when gameTimer was never created, as during the preview.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (gameTimer == null) {
            finish();
        } else {
            gameTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers left running would go on dealing, counting and flipping on a closed screen.
        if (showImagesTimer != null) showImagesTimer.cancel();
        if (gameTimer != null) gameTimer.cancel();
        if (timer != null) timer.cancel();
        // Frees every loaded sample; the pool can't play anything after this.
        game_soundPool.release();
    }

    /**
     * Left empty; this screen does nothing with the result and key it receives.
     */
    @Override
    public void onTaskComplete(String result, String key) {

    }
}
