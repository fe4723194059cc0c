/*
 * Runs one round of a six-card memory game for the category named by the game_option extra.
 * fillArrayList gathers that category's drawables from an array resource and loads a spoken sound
 * per image from paths found in a database query. setImages then deals three random images twice
 * across six ImageViews and shows them for about a second before covering them with the category's
 * hint drawable and starting a 20-second countdown. Each tap goes through gameMethod, which uses
 * secondImage_tapped, statusMap and tappedImageTag to pair the first and second card of a turn:
 * matches stay open, and mismatches flip back after a short delay. When every slot is open,
 * checkStatusOfAllImages records progress and opens ResultActivity; if the countdown ends first, a
 * dialog offers the main menu or a replay.
 */
package com.drarerio.kidsapp;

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
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.kidsapp.FrameUtils.MyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GameActivity_LevelTwo extends MyActivity {

    /**
     * Used only on a mismatched pair, for a 500 ms buzz.
     */
    Vibrator vib;
    /**
     * Keys are drawable resource ids of the category images and values are SoundPool sample ids
     * loaded from database paths, so a revealed card's tag can look up its spoken sound directly.
     */
    HashMap<Integer, Integer> category_soundMap;
    SoundPool game_soundPool;
    // sample id -> stream id of its latest play; pause takes the stream id
    SparseIntArray streamMap = new SparseIntArray();
    /**
     * Only given the custom font; the countdown text goes to secsText.
     */
    TextView minsText;
    TextView secsText;
    /**
     * Extra keys read by ResultActivity after a won round.
     */
    public static final String TOTALTIME = "totalTime";
    public static final String WINTIME = "winTime";
    public static final String FROMLEVELTWO = "fromLevelTwo";
    /**
     * Keys imageStatus_0 to imageStatus_5 follow the slot order of imageViewList; "ON" means the
     * card is face up for this turn or already matched, "OFF" means hidden and tappable.
     */
    HashMap<String, String> statusMap;
    /**
     * Six drawable ids (three images, each twice) after shuffling; index n is the image behind
     * slot n.
     */
    ArrayList<Integer> imageList;
    ArrayList<ImageView> imageViewList;
    /**
     * Holds a single entry, "tappedImage", the first card of the current turn, so a mismatch can
     * find its slot again.
     */
    HashMap<String, ImageView> imageViewMap;
    /**
     * 0 while waiting for the first card of a turn and 1 while waiting for the second; set back to
     * 0 once the second card is handled.
     */
    private int secondImage_tapped = 0;
    /**
     * Flip-back delay after a mismatch; cancelled in onDestroy.
     */
    CountDownTimer timer;
    /**
     * Stays null until the preview ends, which onBackPressed relies on.
     */
    CountDownTimer gameTimer;
    CountDownTimer showImagesTimer;
    TextView hintText;
    /**
     * Holds the path from the last database row read in fillArrayList, or an empty string if that
     * row's path was null; gameMethod checks it before playing an image's sound.
     */
    String audioPath;
    ImageView optionOne_levelTwo;
    ImageView optionTwo_levelTwo;
    ImageView optionThree_levelTwo;
    ImageView optionFour_levelTwo;
    ImageView optionFive_levelTwo;
    ImageView optionSix_levelTwo;
    /**
     * Sample ids returned by SoundPool.load; id_correctAnswer is replaced by an image's own sample
     * id whenever a pair with a loaded sound is matched.
     */
    int id_levelComplete;
    int id_onCardFlip;
    int id_wrongAnswer;
    int id_correctAnswer;
    /**
     * Whole seconds left at the last countdown tick, sent to ResultActivity as the win time.
     */
    int winTime;
    /**
     * Countdown length in seconds; also passed to ResultActivity so the result can be set against
     * the full time.
     */
    int totalTime = 20;
    private Typeface fonts;
    //Fruits
    TypedArray fruits_array;
    //numbers
    TypedArray numbers_array;
    //flowers
    TypedArray flowers_array;
    //animal
    TypedArray animals_array;
    //alphabets
    TypedArray alphabets_array;
    //transports
    TypedArray transports_array;
    //colors
    TypedArray colors_array;
    //birds
    TypedArray birds_array;
    //insects
    TypedArray insects_array;
    //peoples
    TypedArray peoples_array;
    //reptiles
    TypedArray reptiles_array;
    //Urdu
    TypedArray urdu_array;

    /**
     * Every resource id of the chosen category, shuffled at the end of fillArrayList so setImages
     * can take its first three entries as a random pick.
     */
    ArrayList<Integer> categoryList;
    /**
     * Set true by the load listener once the matching sample is decoded; playSound does nothing
     * for a clip while its flag is false.
     */
    boolean loaded_levelComplete;
    boolean loaded_onCardFlip;
    boolean loaded_wrongAnswer;
    boolean loaded_correctAnswer;
    /**
     * Same ids as categoryList but kept in resource order, so the nth database row can be tied to
     * the nth image.
     */
    ArrayList<Integer> category_imageObjectList;

    /**
     * The global variables are used to make new level background accessible in all Game classes.
     */
    public static int checkLevelTwo_newLevelBgAlphabet = 0;
    /**
     * Each counter is incremented in checkStatusOfAllImages when a round of that category is won,
     * together with the same-named counter in GameActivity_LevelOne.
     */
    public static int checkLevelTwo_newLevelBgAnimal = 0;
    public static int checkLevelTwo_newLevelBgBird = 0;
    public static int checkLevelTwo_newLevelBgColor = 0;
    public static int checkLevelTwo_newLevelBgFlower = 0;
    public static int checkLevelTwo_newLevelBgFruit = 0;
    public static int checkLevelTwo_newLevelBgInsects = 0;
    public static int checkLevelTwo_newLevelBgNumber = 0;
    public static int checkLevelTwo_newLevelBgPeople = 0;
    public static int checkLevelTwo_newLevelBgReptile = 0;
    public static int checkLevelTwo_newLevelBgTransport = 0;
    public static int checkLevelTwo_newLevelBgUrdu = 0;
    /**
     * Drawable id of the first card of the current turn, compared with the second card's tag.
     */
    private int tappedImageTag;
    /**
     * Cap on clips SoundPool plays at once; past five, lower-priority streams may be stopped to
     * make room.
     */
    int MAX_STREAMS = 5;

    /**
     * Builds the views, sound pool and resource arrays, then picks the category branch that fills
     * the lists, deals the board and wires the taps. If game_option matches no branch, the board
     * is never dealt and no card has a listener. When the intent carries no extras, the static
     * game_option keeps whatever value it already held.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //Hiding notification bar

        setContentView(R.layout.activity_game_level_two);

        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //Initializing the font for our custom texts
        fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            SelectLevelActivity.game_option = extras.getString("game_option");

            log("game_option", SelectLevelActivity.game_option);
        }
        hintText = findViewById(R.id.hintText);
        hintText.setTypeface(fonts);

        // load returns a sample id at once while decoding goes on in the background, so nothing
        // may be played until the listener below marks the sample ready.
        game_soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        id_levelComplete = game_soundPool.load(getApplicationContext(), R.raw.level_completes_one, 1);
        id_onCardFlip = game_soundPool.load(getApplicationContext(), R.raw.on_card_flip_one, 1);
        id_wrongAnswer = game_soundPool.load(getApplicationContext(), R.raw.wrong_answer_two, 1);
        id_correctAnswer = game_soundPool.load(getApplicationContext(), R.raw.correct_answer, 1);

        game_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,
                                       int status) {
                // Status 0 means the sample decoded. Category sounds loaded later in fillArrayList
                // also reach this listener but match none of these four ids, so they get no flag
                // and are played with loaded forced true.
                if (status == 0) {
                    if (sampleId == id_levelComplete) {
                        loaded_levelComplete = true;
                        log("loaded_levelComplete", String.valueOf(loaded_levelComplete));
                    } else if (sampleId == id_onCardFlip) {
                        loaded_onCardFlip = true;
                        log("loaded_onCardFlip", String.valueOf(loaded_onCardFlip));
                    } else if (sampleId == id_wrongAnswer) {
                        loaded_wrongAnswer = true;
                        log("loaded_wrongAnswer", String.valueOf(loaded_wrongAnswer));
                    } else if (sampleId == id_correctAnswer) {
                        loaded_correctAnswer = true;
                        log("loaded_correctAnswer", String.valueOf(loaded_correctAnswer));
                    }
                }
            }
        });

        optionOne_levelTwo = findViewById(R.id.optionOne_layoutTwo);
        optionTwo_levelTwo = findViewById(R.id.optionTwo_layoutTwo);
        optionThree_levelTwo = findViewById(R.id.optionThree_layoutTwo);
        optionFour_levelTwo = findViewById(R.id.optionFour_layoutTwo);
        optionFive_levelTwo = findViewById(R.id.optionFive_layoutTwo);
        optionSix_levelTwo = findViewById(R.id.optionSix_layoutTwo);
        minsText = findViewById(R.id.mins);
        minsText.setTypeface(fonts);
        secsText = findViewById(R.id.secs);
        secsText.setTypeface(fonts);

        // Each array resource lists drawable references for one category; getResourceId reads them
        // in fillArrayList.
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

        //ArrayList in which images are added randomly from one category of categories i-e Animals or Fruits etc..
        categoryList = new ArrayList<>();
        //contains randomized images from ArrayList "categoryList"
        imageList = new ArrayList<>();

        // The order added here sets slot indexes 0 to 5, which must agree with the statusMap keys,
        // the indexes given in imagesClickListeners and the positions in imageList.
        imageViewList = new ArrayList<>();
        imageViewList.add(optionOne_levelTwo);
        imageViewList.add(optionTwo_levelTwo);
        imageViewList.add(optionThree_levelTwo);
        imageViewList.add(optionFour_levelTwo);
        imageViewList.add(optionFive_levelTwo);
        imageViewList.add(optionSix_levelTwo);

        //ArrayList which contains the selected category images in their resource order
        category_imageObjectList = new ArrayList<>();

        //HashMap of checking whether the current ImageView is opened or not
        statusMap = new HashMap<>();
        // Every card starts hidden.
        statusMap.put("imageStatus_0", "OFF");
        statusMap.put("imageStatus_1", "OFF");
        statusMap.put("imageStatus_2", "OFF");
        statusMap.put("imageStatus_3", "OFF");
        statusMap.put("imageStatus_4", "OFF");
        statusMap.put("imageStatus_5", "OFF");

        //HashMap which contains tapped ImageView for later use
        imageViewMap = new HashMap<>();

        //HashMap which maps each category image to its loaded sound id
        category_soundMap = new HashMap<>();

        //The if statements fill "category_imageObjectList" and "category_soundMap" from array resources by assigning string name of category
        if (SelectLevelActivity.game_option.equalsIgnoreCase("animals")) {
            // fillArrayList must run before setImages, because the deal on the preview's first
            // tick reads the shuffled categoryList that fillArrayList produces.
            fillArrayList("animal", animals_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.animal_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.animal_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("fruits")) {
            fillArrayList("fruit", fruits_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.fruit_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.fruit_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")) {
            fillArrayList("alphabet", alphabets_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.alphabet_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.alphabet_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("numbers")) {
            fillArrayList("number", numbers_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.number_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.number_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("flowers")) {
            fillArrayList("flower", flowers_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.flower_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.flower_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("birds")) {
            fillArrayList("bird", birds_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.bird_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.bird_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("transports")) {
            fillArrayList("transport", transports_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.transport_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.transport_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("colors")) {
            fillArrayList("color", colors_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.color_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.color_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("insects")) {
            fillArrayList("insect", insects_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.insects_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.insects_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("peoples")) {
            fillArrayList("people", peoples_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.people_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.people_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")) {
            fillArrayList("reptile", reptiles_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.reptiles_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.reptiles_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("urdu")) {
            fillArrayList("urdu", urdu_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.urdu_hint);
            imagesClickListeners(optionOne_levelTwo, optionTwo_levelTwo, optionThree_levelTwo,
                    optionFour_levelTwo, optionFive_levelTwo, optionSix_levelTwo, R.drawable.urdu_hint, category_soundMap);
        }
    }

    /**
     * This method takes the ImageViews, the hint drawable and the category sound map, then it
     * sets the onClick listeners to all of the ImageViews.
     * @param image1 ImageView
     * @param image2 ImageView
     * @param image3 ImageView
     * @param image4 ImageView
     * @param image5 ImageView
     * @param image6 ImageView
     * @param drawable_name int
     * @param category_soundMap HashMap
     */
    public void imagesClickListeners(final ImageView image1, final ImageView image2, final ImageView image3, final ImageView image4,
                                     final ImageView image5, final ImageView image6, final int drawable_name, final HashMap<Integer, Integer> category_soundMap) {
        // The index given to gameMethod is the card's slot and must match its position in
        // imageViewList, because it selects the image from imageList and the statusMap key;
        // onCreate passes the six views in that order.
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
        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod(image5, 4, drawable_name, category_soundMap);
            }
        });
        image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod(image6, 5, drawable_name, category_soundMap);
            }
        });
    }

    /**
     * This method takes string name, array name and single dimension arrayList name then saves
     * the array resource images in arrayList as well as it also saves the corresponding sounds in
     * "category_soundMap" and shuffles the arrayList.
     * @param arrayOf String
     * @param array_name TypedArray
     * @param arrayList_name ArrayList
     * @param category_imageObjectList ArrayList
     * @param category_soundMap HashMap
     */
    public void fillArrayList(String arrayOf, TypedArray array_name, ArrayList<Integer> arrayList_name,
                              ArrayList<Integer> category_imageObjectList, HashMap<Integer, Integer> category_soundMap) {
        // Clearing first makes sure a repeated call never mixes two categories or stacks duplicate
        // entries.
        category_imageObjectList.clear();
        category_soundMap.clear();
        arrayList_name.clear();
        int counter = 0;
        // Selects the downloaded sound path of every option whose category_name equals arrayOf.
        // The row counter below pairs the nth row with the nth resource id, so the row order must
        // follow the array resource order for sounds to land on the right images.
        String query = "Select option_table.option_downloaded_path FROM option_table LEFT OUTER JOIN " +
                "category_table ON option_table.category_id = category_table.category_id " +
                "WHERE option_table.category_id = (" +
                "Select category_table.category_id FROM category_table " +
                "where category_name = '" + arrayOf + "')";
        log("query", query);
        Cursor cursor_obj = MainActivity.db_manager.selectQuery(query);
        log("cursorCount", String.valueOf(cursor_obj.getCount()));

        // getResourceId yields -1 for an entry that is not a resource reference.
        for (int i = 0; i < array_name.length(); i++) {
            arrayList_name.add(array_name.getResourceId(i, -1));
            log("array_" + arrayOf, String.valueOf(array_name.getIndex(i)));
        }

        // This copy is taken before the shuffle at the end, so it keeps resource order for pairing
        // with database rows.
        for (int i = 0; i < arrayList_name.size(); i++) {
            category_imageObjectList.add(arrayList_name.get(i));
        }

        if (cursor_obj.getColumnCount() > 0) {
            //This loop will iterate until cursor reach the end of rows
            if (cursor_obj.moveToFirst()) {
                do {
                    log("counter", counter);
                    //saving paths of category sounds in "audioPath"
                    audioPath = cursor_obj.getString(cursor_obj.getColumnIndex("option_downloaded_path"));

                    // A null path loads nothing for that image but the counter still advances,
                    // keeping later rows aligned: rows [pathA, null, pathC] give sounds to images
                    // 0 and 2 only.
                    if (audioPath == null) {
                        audioPath = "";
                    } else if (audioPath != null) {
                        log("audioPath", audioPath);

                        // The key is the image's resource id, the same value gameMethod stores as
                        // a card's tag, so a matched card finds its sound with one lookup.
                        category_soundMap.put(category_imageObjectList.get(counter), game_soundPool.load(audioPath, 1));
                    }
                    counter++;
                } while (cursor_obj.moveToNext());
            }
        }
        cursor_obj.close();
        // Only categoryList is shuffled; category_imageObjectList and the sound keys stay in
        // resource order.
        Collections.shuffle(arrayList_name);
    }

    /**
     * Covers all six slots at once with the category's hint drawable when the preview ends; a
     * mismatch instead resets just the hidden slots one by one.
     */
    public void setHintImage(int imageId) {
        //Hint image for the current category item
        optionOne_levelTwo.setImageResource(imageId);
        optionTwo_levelTwo.setImageResource(imageId);
        optionThree_levelTwo.setImageResource(imageId);
        optionFour_levelTwo.setImageResource(imageId);
        optionFive_levelTwo.setImageResource(imageId);
        optionSix_levelTwo.setImageResource(imageId);
    }

    /**
     * This method starts two CountDownTimer objects, one timer shows the images for a while and
     * then hides the images to make the game more challenging, and the 2nd timer is for the gameplay.
     *
     * @param arrayList_name shuffled images of the current category
     * @param drawableName hint drawable shown on hidden images
     */
    public void setImages(final ArrayList<Integer> arrayList_name, final int drawableName) {
        // An empty imageList is what lets the first tick below deal a fresh board.
        imageList.clear();
        // Deals on the first tick and keeps the cards face up until onFinish, roughly 900 ms
        // later, when they are hidden and play starts.
        showImagesTimer = new CountDownTimer(900, 450) {
            @Override
            public void onTick(long l) {
                // The board is dealt on the first tick only; later ticks leave it as it is.
                if (!imageList.isEmpty()) {
                    return;
                }
                // Holds the id taken on the previous pass; if slot i repeats it, i-- and a
                // reshuffle retry the same index. With categoryList shuffled to [c, a, d, ...],
                // imageList becomes [c, c, a, a, d, d] before its own shuffle.
                int imageAlreadyAdded = 0;

                for (int i = 0; i <= 2; i++) {
                    if (imageAlreadyAdded == arrayList_name.get(i)) {
                        i--;
                        Collections.shuffle(arrayList_name);
                    } else {
                        int imageId_one = arrayList_name.get(i);
                        imageAlreadyAdded = arrayList_name.get(i);

                        //Adding each selected image twice to imageList
                        for (int j = 0; j <= 1; j++) {
                            imageList.add(imageId_one);
                        }
                    }
                }

                //Shuffling the images to randomize the arrangement
                Collections.shuffle(imageList);
                log("imageList_size", String.valueOf(imageList.size()));

                //Setting random images to their corresponding ImageViews
                optionOne_levelTwo.setImageResource(imageList.get(0));
                optionTwo_levelTwo.setImageResource(imageList.get(1));
                optionThree_levelTwo.setImageResource(imageList.get(2));
                optionFour_levelTwo.setImageResource(imageList.get(3));
                optionFive_levelTwo.setImageResource(imageList.get(4));
                optionSix_levelTwo.setImageResource(imageList.get(5));

                //Disabling the click functionality of the ImageViews
                optionOne_levelTwo.setEnabled(false);
                optionTwo_levelTwo.setEnabled(false);
                optionThree_levelTwo.setEnabled(false);
                optionFour_levelTwo.setEnabled(false);
                optionFive_levelTwo.setEnabled(false);
                optionSix_levelTwo.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Cards are covered before they become tappable again.
                setHintImage(drawableName);

                showImagesTimer.cancel();

                // Enabling the click functionality of the ImageViews
                optionOne_levelTwo.setEnabled(true);
                optionTwo_levelTwo.setEnabled(true);
                optionThree_levelTwo.setEnabled(true);
                optionFour_levelTwo.setEnabled(true);
                optionFive_levelTwo.setEnabled(true);
                optionSix_levelTwo.setEnabled(true);

                //Starting the game timer
                gameTimer = new CountDownTimer((totalTime * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //converting the seconds left to String so its length decides whether a leading zero is shown
                        winTime = (int) (millisUntilFinished / 1000);
                        String time = String.valueOf(winTime);
                        log("timeLeft", String.valueOf(winTime));

                        if(time.length() == 1) {
                            secsText.setText(":0" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                        } else {
                            secsText.setText(":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The dialog cannot be cancelled, so the player must choose the menu or a
                        // replay.
                        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity_LevelTwo.this);
                        builder.setTitle("Time Up")
                                .setMessage("Oops! You couldn't pass this round. :(")
                                .setCancelable(false)
                                .setNegativeButton("Go To Main Menu", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity
                                        // in the task is brought forward and the screens above it
                                        // are closed.
                                        Intent i = new Intent(GameActivity_LevelTwo.this, MainActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    }
                                }).setPositiveButton("Play Again", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // Starts a fresh copy of this screen for the same category;
                                // finishing this one runs onDestroy, which stops its timers and
                                // frees its sounds.
                                Intent i = new Intent(GameActivity_LevelTwo.this, GameActivity_LevelTwo.class);
                                i.putExtra("game_option", SelectLevelActivity.game_option);
                                startActivity(i);
                                finish();
                            }
                        });

                        AlertDialog alert = builder.create();
                        // The timer may fire after the activity has begun to close, when showing a
                        // dialog can throw; the exception is printed instead of ending the app.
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

    /**
     * This method reveals the tapped image and compares it with the previously tapped one,
     * keeping matching pairs open and hiding mismatched ones again.
     * @param imageView_tapped ImageView
     * @param imageNum int
     * @param drawableName int
     * @param category_soundMap HashMap
     */
    public void gameMethod(ImageView imageView_tapped, int imageNum, int drawableName,
                           HashMap<Integer, Integer> category_soundMap) {
        // Plays on every tap, first or second card alike, at the lowest priority.
        playSound(loaded_onCardFlip, id_onCardFlip, 0);
        // The tag stores the drawable id so the two cards of a turn can be compared by image
        // rather than by slot.
        imageView_tapped.setImageResource(imageList.get(imageNum));
        imageView_tapped.setTag(imageList.get(imageNum));
        log("imageTag", imageView_tapped.getTag().toString());
        // Disabling the currently clicked ImageView so other ImageViews are working properly
        imageView_tapped.setEnabled(false);

        // If two images are not tapped
        if (secondImage_tapped == 0) {
            // Marking the first card ON straight away keeps the re-enable loop in a match from
            // freeing it; a mismatch sets it back to OFF.
            statusMap.put("imageStatus_" + imageNum, "ON");
            imageViewMap.put("tappedImage", imageView_tapped);
            tappedImageTag = (int) imageView_tapped.getTag();
            secondImage_tapped++;
        // If two images are tapped
        } else if (secondImage_tapped == 1) {
            // Disabling all of the ImageView when two image are tapped
            optionOne_levelTwo.setEnabled(false);
            optionTwo_levelTwo.setEnabled(false);
            optionThree_levelTwo.setEnabled(false);
            optionFour_levelTwo.setEnabled(false);
            optionFive_levelTwo.setEnabled(false);
            optionSix_levelTwo.setEnabled(false);

            // if first tapped image tag is equal to second tapped image tag then both images remain open
            if (tappedImageTag == (int) imageView_tapped.getTag()) {
                // Only slots still OFF are enabled again: if slots 0 and 3 were matched earlier
                // and slots 1 and 5 match now, only 2 and 4 become tappable.
                statusMap.put("imageStatus_" + imageNum, "ON");
                for (int i = 0; i < imageViewList.size(); i++) {
                    String imageStatus = statusMap.get("imageStatus_" + i);
                    log("imageStatus_" + i, statusMap.get("imageStatus_" + i));
                    if (!imageStatus.equalsIgnoreCase("ON")) {
                        imageViewList.get(i).setEnabled(true);
                    }
                }
                // A matched image speaks only when MainActivity.itemPurchased is set and a sample
                // was loaded for it. The loaded check is skipped because no flag exists for
                // category samples, and the sample id goes into id_correctAnswer so streamMap
                // records its stream under that id.
                if (MainActivity.itemPurchased) {
                    if (audioPath != null && category_soundMap.get(imageView_tapped.getTag()) != null) {
                        id_correctAnswer = category_soundMap.get(imageView_tapped.getTag());
                        playSound(true, id_correctAnswer, 1);
                    }
                }
                // Setting "secondImage_tapped" value back to 0
                secondImage_tapped = 0;
                // Called after the reset so that the last match of the round ends the game
                // straight away.
                checkStatusOfAllImages();
            // if first tapped image tag is not equal to 2nd tapped image tag then both images turn OFF
            } else if (tappedImageTag != (int) imageView_tapped.getTag()) {
                // On a mismatch the second card was never marked ON and the first is set to OFF
                // once the delay ends, so both flip back. The timer keeps the second card shown
                // for about 600 ms, and the counter is reset at once because every card stays
                // disabled until onFinish re-enables them.
                vib.vibrate(500);
                timer = new CountDownTimer(600, 300) {
                    @Override
                    public void onTick(long l) {
                        //setting image on clicked ImageView
                        imageView_tapped.setImageResource(imageList.get(imageNum));
                    }

                    @Override
                    public void onFinish() {
                        int i;
                        // The first card is found by identity in imageViewList so its slot index
                        // gives the statusMap key to clear.
                        ImageView tappedImage = imageViewMap.get("tappedImage");
                        // loop which check that which ImageView is tapped and put false statement against that ImageView
                        for (i = 0; i < imageViewList.size(); i++) {
                            if (tappedImage == imageViewList.get(i)) {
                                statusMap.put("imageStatus_" + i, "OFF");
                            }
                            log("imageStatus_" + i, statusMap.get("imageStatus_" + i));
                        }
                        // loop which again enables the previously disabled ImageViews and sets drawable back to their normal state
                        for (i = 0; i < imageViewList.size(); i++) {
                            if (statusMap.get("imageStatus_" + i).equalsIgnoreCase("OFF")) {
                                imageViewList.get(i).setEnabled(true);
                                imageViewList.get(i).setImageResource(drawableName);
                            }
                        }
                        timer.cancel();
                        // Played only after the cards are covered, at the same priority as a match
                        // sound.
                        playSound(loaded_wrongAnswer, id_wrongAnswer, 1);
                    }
                }.start();
                // Setting "secondImage_tapped" value back to 0
                secondImage_tapped = 0;
            }
        }
    }

    /**
     * Runs after each match and acts only when all six slots are ON, meaning all three pairs are
     * found. SparseIntArray.get returns 0 for a clip that was never played, and that is the value
     * the pauses then receive.
     */
    public void checkStatusOfAllImages() {
        if (statusMap.get("imageStatus_0").equalsIgnoreCase("ON") && statusMap.get("imageStatus_1").equalsIgnoreCase("ON")
                && statusMap.get("imageStatus_2").equalsIgnoreCase("ON") && statusMap.get("imageStatus_3").equalsIgnoreCase("ON")
                && statusMap.get("imageStatus_4").equalsIgnoreCase("ON") && statusMap.get("imageStatus_5").equalsIgnoreCase("ON")) {
            // Pausing correct answer sound clip
            game_soundPool.pause(streamMap.get(id_correctAnswer));
            // Pausing wrong answer sound clip
            game_soundPool.pause(streamMap.get(id_wrongAnswer));
            // Each category stores "3" as its next level number and a level-two-passed flag under
            // its own keys, then bumps the new-level counters of both levels.
            if (SelectLevelActivity.game_option.equalsIgnoreCase("animals")) {
                writeString("levelNum_animal", "3");
                writeBoolean("levelTwoPassed_animal", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgAnimal++;
                checkLevelTwo_newLevelBgAnimal++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")) {
                writeString("levelNum_alphbet", "3");
                writeBoolean("levelTwoPassed_alphabet", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgAlphabet++;
                checkLevelTwo_newLevelBgAlphabet++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("birds")) {
                writeString("levelNum_bird", "3");
                writeBoolean("levelTwoPassed_bird", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgBird++;
                checkLevelTwo_newLevelBgBird++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("numbers")) {
                writeString("levelNum_number", "3");
                writeBoolean("levelTwoPassed_number", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgNumber++;
                checkLevelTwo_newLevelBgNumber++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("flowers")) {
                writeString("levelNum_flower", "3");
                writeBoolean("levelTwoPassed_flower", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgFlower++;
                checkLevelTwo_newLevelBgFlower++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("fruits")) {
                writeString("levelNum_fruit", "3");
                writeBoolean("levelTwoPassed_fruit", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgFruit++;
                checkLevelTwo_newLevelBgFruit++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("transports")) {
                writeString("levelNum_transport", "3");
                writeBoolean("levelTwoPassed_transport", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgTransport++;
                checkLevelTwo_newLevelBgTransport++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("colors")) {
                writeString("levelNum_color", "3");
                writeBoolean("levelTwoPassed_color", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgColor++;
                checkLevelTwo_newLevelBgColor++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("insects")) {
                writeString("levelNum_insect", "3");
                writeBoolean("levelTwoPassed_insect", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgInsects++;
                checkLevelTwo_newLevelBgInsects++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("peoples")) {
                writeString("levelNum_people", "3");
                writeBoolean("levelTwoPassed_people", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgPeople++;
                checkLevelTwo_newLevelBgPeople++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")) {
                writeString("levelNum_reptile", "3");
                writeBoolean("levelTwoPassed_reptile", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgReptile++;
                checkLevelTwo_newLevelBgReptile++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("urdu")) {
                writeString("levelNum_urdu", "3");
                writeBoolean("levelTwoPassed_urdu", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgUrdu++;
                checkLevelTwo_newLevelBgUrdu++;
            }
            // stops the timer
            gameTimer.cancel();
            // Priority 2 ranks the level-complete clip above the tap and answer sounds if the
            // stream limit is reached.
            playSound(loaded_levelComplete, id_levelComplete, 2);
            // winTime is the last tick's whole seconds left, and totalTime is the full 20, so
            // ResultActivity receives both.
            Intent i = new Intent(this, ResultActivity.class);
            i.putExtra("game_option", SelectLevelActivity.game_option);
            i.putExtra(FROMLEVELTWO, true);
            i.putExtra(WINTIME, winTime);
            i.putExtra(TOTALTIME, totalTime);
            startActivity(i);
            finish();
        }
    }

    /**
     * Plays a clip once its load flag is true. With the "soundBtn" setting off, it still plays at
     * zero volume, so streamMap always receives a stream id that the pauses in
     * checkStatusOfAllImages can use. Each play overwrites the stream id stored for that sample.
     */
    public void playSound(boolean loadedSoundPool, int id_soundClip, int priority) {
        //only plays the clip once it has finished loading
        if (loadedSoundPool) {
            if (getBoolean("soundBtn")) {
                // play sound with same right and left volume and the given priority, no loop, normal rate
                streamMap.put(id_soundClip, game_soundPool.play(id_soundClip, 1, 1, priority, 0, 1.0f));
            } else {
                streamMap.put(id_soundClip, game_soundPool.play(id_soundClip, 0, 0, priority, 0, 1.0f));
            }
        }
    }

    /**
     * The default back handling finishes the activity; during the preview gameTimer is still null,
     * so finish is called directly, and otherwise the countdown is stopped so its time-up dialog
     * cannot appear.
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
        // After release the pool and every sample in it are unusable, so no sound may be played on
        // this screen past this point.
        game_soundPool.release();
    }

    /**
     * This screen does nothing with task results.
     */
    @Override
    public void onTaskComplete(String result, String key) {

    }
}
