/*
 * Runs a timed memory game: ten cards hold five pairs of one category's pictures, and the player
 * turns two at a time to find matches. onCreate picks the category from game_option, fillArrayList
 * loads its picture ids and sounds, setImages deals and briefly shows the board before starting
 * the round timer, and each tap goes to gameMethod. gameMethod and checkStatusOfAllImages share
 * imageList, statusMap and the tap fields. Once all ten slots are ON, progress is saved and
 * ResultActivity opens; if time runs out first, a dialog offers a replay or the main menu.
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

/**
 * Takes the preference, logging and sound-setting helpers from MyActivity; its onTaskComplete is
 * left empty.
 */
public class GameActivity_LevelFour extends MyActivity {

    /**
     * The ten card slots. A view's position in imageViewList, 0 to 9, is its slot number, used as
     * imageNum and in the statusMap keys.
     */
    ImageView optionOne_levelFour;
    ImageView optionTwo_levelFour;
    ImageView optionThree_levelFour;
    ImageView optionFour_levelFour;
    ImageView optionFive_levelFour;
    ImageView optionSix_levelFour;
    ImageView optionSeven_levelFour;
    ImageView optionEight_levelFour;
    ImageView optionNine_levelFour;
    ImageView optionTen_levelFour;

    /**
     * One picture array per category, all obtained in onCreate; only the array that matches
     * game_option is read.
     */
    TypedArray birds_array;
    TypedArray fruits_array;
    TypedArray numbers_array;
    TypedArray flowers_array;
    TypedArray animals_array;
    TypedArray alphabets_array;
    TypedArray transports_array;
    TypedArray colors_array;
    TypedArray insects_array;
    TypedArray peoples_array;
    TypedArray reptiles_array;
    TypedArray urdu_array;

    /**
     * imageList is the dealt board: ten resource ids, where index i is the picture behind slot i.
     * category_imageObjectList keeps the category's ids in array order, so that sound rows can be
     * matched to pictures.
     */
    ArrayList<Integer> imageList;
    ArrayList<ImageView> imageViewList;
    ArrayList<Integer> category_imageObjectList;

    /**
     * Round length in seconds; the round timer multiplies it by 1000, and it is also sent to the
     * result screen.
     */
    int totalTime = 35;

    /**
     * statusMap holds one key per slot, imageStatus_0 to imageStatus_9, with ON for a card that
     * stays face up and OFF for one that can be turned. imageViewMap only ever holds the key
     * tappedImage, the first card of the current try.
     */
    HashMap<String, String> statusMap;
    HashMap<String, ImageView> imageViewMap;

    private Typeface fonts;

    /**
     * hintText and the two timer labels get the Dimbo font in onCreate.
     */
    TextView hintText;
    TextView minsText, secsText;
    /**
     * Flips a mismatched pair back after a short delay.
     */
    CountDownTimer timer;

    /**
     * tappedImageTag is the picture id of the first card of a try. secondImage_tapped is 0 while
     * gameMethod waits for a first card and 1 while it waits for the second.
     */
    private int tappedImageTag;
    private int secondImage_tapped = 0;

    /**
     * gameTimer counts down the round and showImagesTimer runs the face-up preview; onDestroy
     * cancels both.
     */
    CountDownTimer gameTimer;
    CountDownTimer showImagesTimer;

    /**
     * Vibrates on a wrong pair.
     */
    Vibrator vib;
    /**
     * Whole seconds left at the latest round tick; sent as the result when the board is cleared.
     */
    int winTime;
    /**
     * Extra keys for the intent that opens ResultActivity.
     */
    public static final String TOTALTIME = "totalTime";
    public static final String WINTIME = "winTime";
    public static final String FROMLEVELFOUR = "fromLevelFour";

    /**
     * Static, so these counts belong to the process, not to one screen, and outlive finish(). Each
     * rises by one when level four of its category is passed.
     */
    public static int checkLevelFour_newLevelBgAnimal = 0;
    public static int checkLevelFour_newLevelBgAlphabet = 0;
    public static int checkLevelFour_newLevelBgBird = 0;
    public static int checkLevelFour_newLevelBgNumber = 0;
    public static int checkLevelFour_newLevelBgFlower = 0;
    public static int checkLevelFour_newLevelBgFruit = 0;
    public static int checkLevelFour_newLevelBgTransport = 0;
    public static int checkLevelFour_newLevelBgColor = 0;
    public static int checkLevelFour_newLevelBgInsects = 0;
    public static int checkLevelFour_newLevelBgPeople = 0;
    public static int checkLevelFour_newLevelBgReptile = 0;
    public static int checkLevelFour_newLevelBgUrdu = 0;

    /**
     * The category's picture ids. fillArrayList fills and shuffles the list, and setImages deals
     * from its front.
     */
    ArrayList<Integer> categoryList;

    //sound
    SoundPool game_soundPool;
    // sample id -> stream id of its latest play; pause takes the stream id
    SparseIntArray streamMap = new SparseIntArray();
    /**
     * At most five sounds play at once in game_soundPool.
     */
    int MAX_STREAMS = 5;
    /**
     * Each flag turns true only when its clip has loaded; playSound does nothing for a clip whose
     * flag is still false.
     */
    boolean loaded_correctAnswer, loaded_wrongAnswer, loaded_onCardFlip, loaded_levelComplete;
    /**
     * Maps a picture's resource id to the SoundPool sample id of its downloaded sound.
     */
    HashMap<Integer, Integer> category_soundMap;
    /**
     * Path read from the latest sound row in fillArrayList; a null path is stored as an empty
     * string.
     */
    String audioPath;
    /**
     * Sample ids returned by game_soundPool.load, matched against in the load listener and passed
     * to playSound.
     */
    int id_correctAnswer, id_wrongAnswer, id_onCardFlip, id_levelComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the board fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_level_four);
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");

        // With no extras, the category stays whatever SelectLevelActivity.game_option already
        // holds.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            SelectLevelActivity.game_option = extras.getString("game_option"); // retrieve the data using keyName
            log("game_option", SelectLevelActivity.game_option);
        }

        hintText = (TextView) findViewById(R.id.hintText);
        hintText.setTypeface(fonts);

        // SoundPool
        game_soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        // load returns a sample id at once but decodes in the background, so the ids are kept and
        // matched in the listener below.
        id_levelComplete = game_soundPool.load(getApplicationContext(), R.raw.level_completes_one, 1);
        id_onCardFlip = game_soundPool.load(getApplicationContext(), R.raw.on_card_flip_one, 1);
        id_wrongAnswer = game_soundPool.load(getApplicationContext(), R.raw.wrong_answer_two, 1);
        id_correctAnswer = game_soundPool.load(getApplicationContext(), R.raw.correct_answer, 1);
        // When loading is finished, set the boolean loaded value to true
        game_soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A status of 0 means the sample loaded. With any other status its flag stays
                // false and that clip never plays.
                if (0 == status) {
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

        optionOne_levelFour = (ImageView) findViewById(R.id.optionOne_layoutFour);
        optionTwo_levelFour = (ImageView) findViewById(R.id.optionTwo_layoutFour);
        optionThree_levelFour = (ImageView) findViewById(R.id.optionThree_layoutFour);
        optionFour_levelFour = (ImageView) findViewById(R.id.optionFour_layoutFour);
        optionFive_levelFour = (ImageView) findViewById(R.id.optionFive_layoutFour);
        optionSix_levelFour = (ImageView) findViewById(R.id.optionSix_layoutFour);
        optionSeven_levelFour = (ImageView) findViewById(R.id.optionSeven_layoutFour);
        optionEight_levelFour = (ImageView) findViewById(R.id.optionEight_layoutFour);
        optionNine_levelFour = (ImageView) findViewById(R.id.optionNine_layoutFour);
        optionTen_levelFour = (ImageView) findViewById(R.id.optionTen_layoutFour);

        minsText = (TextView) findViewById(R.id.mins);
        minsText.setTypeface(fonts);

        secsText = (TextView) findViewById(R.id.secs);
        secsText.setTypeface(fonts);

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

        categoryList = new ArrayList<>();

        imageList = new ArrayList<>();
        imageViewList = new ArrayList<>();

        // Added in slot order, so imageViewList.get(i) is slot i, matching the indexes of
        // imageList and the statusMap keys.
        imageViewList.add(optionOne_levelFour);
        imageViewList.add(optionTwo_levelFour);
        imageViewList.add(optionThree_levelFour);
        imageViewList.add(optionFour_levelFour);
        imageViewList.add(optionFive_levelFour);
        imageViewList.add(optionSix_levelFour);
        imageViewList.add(optionSeven_levelFour);
        imageViewList.add(optionEight_levelFour);
        imageViewList.add(optionNine_levelFour);
        imageViewList.add(optionTen_levelFour);

        category_imageObjectList = new ArrayList<>();

        statusMap = new HashMap<>();

        // Every slot starts OFF, that is face down and playable.
        statusMap.put("imageStatus_0", "OFF");
        statusMap.put("imageStatus_1", "OFF");
        statusMap.put("imageStatus_2", "OFF");
        statusMap.put("imageStatus_3", "OFF");
        statusMap.put("imageStatus_4", "OFF");
        statusMap.put("imageStatus_5", "OFF");
        statusMap.put("imageStatus_6", "OFF");
        statusMap.put("imageStatus_7", "OFF");
        statusMap.put("imageStatus_8", "OFF");
        statusMap.put("imageStatus_9", "OFF");

        imageViewMap = new HashMap<>();

        // Filled by fillArrayList and handed to the listeners as the same map object, so
        // gameMethod sees the sounds loaded here.
        category_soundMap = new HashMap<>();

        // Each branch runs the same three steps for one category, compared without regard to case:
        // load ids and sounds, deal the board, attach the taps. The order matters because
        // setImages reads the shuffled list that fillArrayList leaves. An option that matches no
        // name leaves the board undealt and the cards without listeners.
        if (SelectLevelActivity.game_option.equalsIgnoreCase("animals")) {
            fillArrayList("animal", animals_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.animal_hint);
            // The hint drawable also goes to the listeners, so mismatched cards turn back to the
            // picture that hid them during the preview.
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.animal_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("fruits")) {
            fillArrayList("fruit", fruits_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.fruit_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.fruit_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")) {
            fillArrayList("alphabet", alphabets_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.alphabet_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.alphabet_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("numbers")) {
            fillArrayList("number", numbers_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.number_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.number_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("flowers")) {
            fillArrayList("flower", flowers_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.flower_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.flower_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("birds")) {
            fillArrayList("bird", birds_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.bird_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.bird_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("transports")) {
            fillArrayList("transport", transports_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.transport_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.transport_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("colors")) {
            fillArrayList("color", colors_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.color_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.color_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("insects")) {
            fillArrayList("insect", insects_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.insects_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.insects_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("peoples")) {
            fillArrayList("people", peoples_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.people_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.people_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")) {
            fillArrayList("reptile", reptiles_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.reptiles_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.reptiles_hint, category_soundMap);
        } else if (SelectLevelActivity.game_option.equalsIgnoreCase("urdu")) {
            fillArrayList("urdu", urdu_array, categoryList, category_imageObjectList, category_soundMap);
            setImages(categoryList, R.drawable.urdu_hint);
            imagesClickListeners(optionOne_levelFour, optionTwo_levelFour, optionThree_levelFour, optionFour_levelFour, optionFive_levelFour, optionSix_levelFour, optionSeven_levelFour, optionEight_levelFour, optionNine_levelFour, optionTen_levelFour, R.drawable.urdu_hint, category_soundMap);
        }
    }

    /**
     * Binds each of the ten views to gameMethod with a fixed slot number from 0 to 9, which
     * indexes imageList and the statusMap keys.
     */
    public void imagesClickListeners(final ImageView image1, final ImageView image2, final ImageView image3, final ImageView image4, final ImageView image5, final ImageView image6, final ImageView image7, final ImageView image8, final ImageView image9, final ImageView image10, final int drawable_name, final HashMap<Integer, Integer> category_soundMap) {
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
        image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod(image7, 6, drawable_name, category_soundMap);
            }
        });
        image8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod(image8, 7, drawable_name, category_soundMap);
            }
        });
        image9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod(image9, 8, drawable_name, category_soundMap);
            }
        });
        image10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gameMethod(image10, 9, drawable_name, category_soundMap);
            }
        });
    }

    /**
     * Clears the three collections, copies the category's ids out of the typed array, and reads
     * the download paths stored for the category named arrayOf. The copy in
     * category_imageObjectList is made before the shuffle, so the nth sound row is keyed by the
     * nth id in array order. Example: ids [a, b, c] with rows [p1, null, p3] give sounds for a and
     * c only.
     */
    public void fillArrayList(String arrayOf, TypedArray array_name, ArrayList<Integer> arrayList_name, ArrayList<Integer> category_imageObjectList, HashMap<Integer, Integer> category_soundMap) {
        category_imageObjectList.clear();
        category_soundMap.clear();

        arrayList_name.clear();
        int counter = 0;

        String query = "Select option_table.option_downloaded_path FROM option_table LEFT OUTER JOIN category_table ON option_table.category_id = category_table.category_id WHERE option_table.category_id = (Select category_table.category_id FROM category_table where category_name = '" + arrayOf + "')";
        log("query", query);
        // Returns one row per option of the category, each holding a download path.
        Cursor cursor = MainActivity.db_manager.selectQuery(query);
        log("cursorCount", String.valueOf(cursor.getCount()));

        for (int i = 0; i < array_name.length(); i++) {
            // getResourceId gives -1 for an entry that is not a resource.
            arrayList_name.add(array_name.getResourceId(i, -1));
            log("array_" + arrayOf, String.valueOf(array_name.getIndex(i)));
        }

        for (int i = 0; i < arrayList_name.size(); i++) {
            category_imageObjectList.add(arrayList_name.get(i));
        }

        // A cursor with no columns or no rows leaves category_soundMap empty, and matches then
        // play no picture sound.
        if (cursor.getColumnCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    log("counter", counter);
                    audioPath = cursor.getString(cursor.getColumnIndex("option_downloaded_path"));
                    if (audioPath == null) {
                        audioPath = "";
                    } else if (audioPath != null) {
                        log("audioPath", audioPath);
                        // Loads the sound from its file path and stores its sample id under the
                        // picture's resource id for gameMethod to look up.
                        category_soundMap.put(category_imageObjectList.get(counter), game_soundPool.load(audioPath, 1));
                    }
                    // The counter rises for each row, whether its path is null or not, so rows and
                    // picture ids stay aligned.
                    counter++;
                } while (cursor.moveToNext());
            }
        }
        // Closed once all rows are read; the sounds are already in the pool.
        cursor.close();
        // Only the category list is shuffled; setImages takes from its front, so each game deals a
        // different set.
        Collections.shuffle(arrayList_name);
    }

    /**
     * Puts the hint drawable on all ten slots; used to hide the board when the preview ends.
     */
    public void setHintImage(int imageId) {
        optionOne_levelFour.setImageResource(imageId);
        optionTwo_levelFour.setImageResource(imageId);
        optionThree_levelFour.setImageResource(imageId);
        optionFour_levelFour.setImageResource(imageId);
        optionFive_levelFour.setImageResource(imageId);
        optionSix_levelFour.setImageResource(imageId);
        optionSeven_levelFour.setImageResource(imageId);
        optionEight_levelFour.setImageResource(imageId);
        optionNine_levelFour.setImageResource(imageId);
        optionTen_levelFour.setImageResource(imageId);
    }

    /**
     * Builds the ten-card board. It takes five distinct ids from the front of the shuffled list,
     * adds each twice, shuffles the ten and shows them face up. When the timer finishes they are
     * hidden behind the hint image. The list must hold at least five ids.
     */
    public void setImages(final ArrayList<Integer> arrayList_name, final int drawableName) {
        // Emptied first so the first preview tick sees an empty list and deals a new board.
        imageList.clear();

        // 900 ms with a 450 ms interval: the first tick deals and shows the cards, and onFinish
        // hides them about 900 ms after start.
        showImagesTimer = new CountDownTimer(900, 450) {
            @Override
            public void onTick(long l) {
                // The board is dealt on the first tick only; later ticks leave it as it is.
                if (!imageList.isEmpty()) {
                    return;
                }
                int imageAlreadyAdded = 0;

                // The loop walks indices 0 to 4. If the id at i equals the last id taken, i is
                // stepped back and the whole list is reshuffled, so that slot is drawn again.
                // Example: ids [7, 7, 3, 9] give 7, then 7 again triggers a reshuffle and a retry
                // of index 1.
                for (int i = 0; i <= 4; i++) {

                    if (imageAlreadyAdded == arrayList_name.get(i)) {
                        i--;
                        Collections.shuffle(arrayList_name);
                    } else {
                        int imageId_one = arrayList_name.get(i);
                        imageAlreadyAdded = arrayList_name.get(i);

                        // Each chosen id goes in twice, which makes the pairs. Five ids times two
                        // gives exactly the ten entries that indexes 0 to 9 read below.
                        for (int j = 0; j <= 1; j++) {
                            imageList.add(imageId_one);
                        }
                    }
                }

                // This shuffle spreads the pairs over the ten slots. The slot positions are what
                // gameMethod reads through imageNum.
                Collections.shuffle(imageList);

                log("imageList_size", String.valueOf(imageList.size()));

                // Slot k shows imageList.get(k), the same entry gameMethod reads when slot k is
                // tapped.
                optionOne_levelFour.setImageResource(imageList.get(0));
                optionTwo_levelFour.setImageResource(imageList.get(1));
                optionThree_levelFour.setImageResource(imageList.get(2));
                optionFour_levelFour.setImageResource(imageList.get(3));
                optionFive_levelFour.setImageResource(imageList.get(4));
                optionSix_levelFour.setImageResource(imageList.get(5));
                optionSeven_levelFour.setImageResource(imageList.get(6));
                optionEight_levelFour.setImageResource(imageList.get(7));
                optionNine_levelFour.setImageResource(imageList.get(8));
                optionTen_levelFour.setImageResource(imageList.get(9));

                // The cards stay disabled while face up, so no tap reaches gameMethod during the
                // preview; onFinish enables them again.
                optionOne_levelFour.setEnabled(false);
                optionTwo_levelFour.setEnabled(false);
                optionThree_levelFour.setEnabled(false);
                optionFour_levelFour.setEnabled(false);
                optionFive_levelFour.setEnabled(false);
                optionSix_levelFour.setEnabled(false);
                optionSeven_levelFour.setEnabled(false);
                optionEight_levelFour.setEnabled(false);
                optionNine_levelFour.setEnabled(false);
                optionTen_levelFour.setEnabled(false);

            }

            @Override
            public void onFinish() {
                // Covers every slot with the hint, so the player must now remember where each
                // picture was.
                setHintImage(drawableName);

                showImagesTimer.cancel();

                // From here, taps reach gameMethod.
                optionOne_levelFour.setEnabled(true);
                optionTwo_levelFour.setEnabled(true);
                optionThree_levelFour.setEnabled(true);
                optionFour_levelFour.setEnabled(true);
                optionFive_levelFour.setEnabled(true);
                optionSix_levelFour.setEnabled(true);
                optionSeven_levelFour.setEnabled(true);
                optionEight_levelFour.setEnabled(true);
                optionNine_levelFour.setEnabled(true);
                optionTen_levelFour.setEnabled(true);

                // The round lasts totalTime seconds, 35 by default, with a tick each second.
                // winTime keeps the whole seconds left at the latest tick and is passed on as the
                // result when the board is cleared.
                gameTimer = new CountDownTimer(totalTime * 1000, 1000) {
                    @Override
                    public void onTick(long l) {
                        // l is the milliseconds left; integer division drops the fraction, so 7400
                        // gives 7.
                        winTime = (int) (l / 1000);
                        String time = String.valueOf(winTime);
                        log("timeLeft", String.valueOf(winTime));

                        // A single digit is padded: 7 shows as :07, while 12 shows as :12.
                        if (time.length() == 1) {
                            secsText.setText(":0" + TimeUnit.MILLISECONDS.toSeconds(l));
                        } else {
                            secsText.setText(":" + TimeUnit.MILLISECONDS.toSeconds(l));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // setCancelable(false) means the dialog closes only through its two
                        // buttons.
                        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity_LevelFour.this);
                        builder.setTitle("Time Up").setMessage("Oops! You couldn't pass this round. :(")
                                .setCancelable(false)
                                .setNegativeButton("Go To Main Menu",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                Intent i = new Intent(GameActivity_LevelFour.this, MainActivity.class);
                                                // CLEAR_TOP brings an existing MainActivity to the
                                                // front and removes the screens above it.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(i);
                                                finish();
                                            }
                                        })
                                .setPositiveButton("Play Again",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                // Starts a new copy of this screen with the same
                                                // game_option and finishes this one, so every field
                                                // starts fresh.
                                                Intent i = new Intent(GameActivity_LevelFour.this, GameActivity_LevelFour.class);
                                                i.putExtra("game_option", SelectLevelActivity.game_option);
                                                startActivity(i);
                                                finish();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        // Any exception from show is caught and only printed, so the timer
                        // callback does not throw.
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
     * Handles a tap on slot imageNum. The card turns to its picture, is tagged with that picture
     * id and is disabled so it can't be tapped twice. A first tap records the card; a second tap
     * compares picture ids, keeping a matching pair face up or flipping a mismatch back. Example:
     * slots 2 and 7 both hold id x, so tapping 2 then 7 sets both statuses ON.
     */
    public void gameMethod(final ImageView imageView_tapped, final int imageNum, final int drawableName, HashMap<Integer, Integer> category_soundMap) {
        playSound(loaded_onCardFlip, id_onCardFlip, 0);
        imageView_tapped.setImageResource(imageList.get(imageNum));
        // The tag keeps the picture id on the view, so the second tap can compare the two cards by
        // value.
        imageView_tapped.setTag(imageList.get(imageNum));
        imageView_tapped.setEnabled(false);

        if (secondImage_tapped == 0) {
            // Marked ON at once so the card stays face up if the next pick matches; it is kept in
            // imageViewMap in case it does not.
            statusMap.put("imageStatus_" + imageNum, "ON");
            imageViewMap.put("tappedImage", imageView_tapped);
            tappedImageTag = (int) imageView_tapped.getTag();
            secondImage_tapped++;
        } else if (secondImage_tapped == 1) {

            // Every slot is locked while the pair is judged, so a third card can't be turned
            // during the flip-back delay.
            optionOne_levelFour.setEnabled(false);
            optionTwo_levelFour.setEnabled(false);
            optionThree_levelFour.setEnabled(false);
            optionFour_levelFour.setEnabled(false);
            optionFive_levelFour.setEnabled(false);
            optionSix_levelFour.setEnabled(false);
            optionSeven_levelFour.setEnabled(false);
            optionEight_levelFour.setEnabled(false);
            optionNine_levelFour.setEnabled(false);
            optionTen_levelFour.setEnabled(false);

            if (tappedImageTag == (int) imageView_tapped.getTag()) {
                // The second card joins the first as ON; the pair is now out of play.
                statusMap.put("imageStatus_" + imageNum, "ON");

                // Every slot not ON is enabled again, while matched cards stay locked.
                for (int i = 0; i < imageViewList.size(); i++) {

                    String imageStatus = statusMap.get("imageStatus_" + i);

                    log("imageStatus_" + i, statusMap.get("imageStatus_" + i));

                    if (!imageStatus.equalsIgnoreCase("ON")) {
                        imageViewList.get(i).setEnabled(true);
                    }
                }

                //CHECK IF THIS ITEM IS ALREADY PURCHASED
                if (MainActivity.itemPurchased) {

                    // images without a downloaded sound have no entry in the map
                    if (audioPath != null && category_soundMap.get(imageView_tapped.getTag()) != null) {
                        // The matched picture's own sample replaces id_correctAnswer, so that
                        // sample is the one the win check later looks up in streamMap.
                        id_correctAnswer = category_soundMap.get(imageView_tapped.getTag());
                        // Passed as loaded, since these samples have no load flag of their own.
                        playSound(true, id_correctAnswer, 1);
                    }
                }

                // Reset before the win check, ready for the next first tap.
                secondImage_tapped = 0;
                checkStatusOfAllImages();
            } else if (tappedImageTag != (int) imageView_tapped.getTag()) {
                // A 500 ms vibration marks a wrong pair.
                vib.vibrate(500);
                // 600 ms with a 300 ms interval: the ticks keep the second card showing its
                // picture, then onFinish turns the pair back.
                timer = new CountDownTimer(600, 300) {
                    @Override
                    public void onTick(long l) {
                        // Redraws the second card's picture on each tick.
                        imageView_tapped.setImageResource(imageList.get(imageNum));
                    }

                    @Override
                    public void onFinish() {
                        ImageView tappedImage = imageViewMap.get("tappedImage");
                        for (int i = 0; i < imageViewList.size(); i++) {
                            if (tappedImage == imageViewList.get(i)) {
                                // The first card goes back to OFF; the second card's status was
                                // never set ON.
                                statusMap.put("imageStatus_" + i, "OFF");
                            }
                            log("imageStatus_" + i, statusMap.get("imageStatus_" + i));
                        }
                        for (int i = 0; i < imageViewList.size(); i++) {
                            // Every OFF slot, which includes both cards of this try, is enabled
                            // again and shown as the hint; ON slots keep their pictures.
                            if (statusMap.get("imageStatus_" + i).equalsIgnoreCase("OFF")) {

                                imageViewList.get(i).setEnabled(true);
                                imageViewList.get(i).setImageResource(drawableName);
                            }
                        }
                        // Cancels the timer once its work is done.
                        timer.cancel();

                        // The wrong-answer sound plays once the cards are covered again.
                        playSound(loaded_wrongAnswer, id_wrongAnswer, 1);
                    }
                }.start();
                // Reset at once; the locked slots keep out any new tap until onFinish enables
                // them.
                secondImage_tapped = 0;
            }
        }
    }

    /**
     * Win check. All ten statuses must be ON, which happens only after five correct pairs.
     */
    public void checkStatusOfAllImages() {
        if (statusMap.get("imageStatus_0").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_1").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_2").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_3").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_4").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_5").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_6").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_7").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_8").equalsIgnoreCase("ON") &&
                statusMap.get("imageStatus_9").equalsIgnoreCase("ON")) {

            // Pauses the latest streams of these two samples before the level-complete sound;
            // streamMap.get gives 0 for a sample that never played.
            game_soundPool.pause(streamMap.get(id_correctAnswer));
            game_soundPool.pause(streamMap.get(id_wrongAnswer));

            if (SelectLevelActivity.game_option.equalsIgnoreCase("animals")) {
                // Progress is saved as level "5" for this category. The new-level counters of
                // levels one to four are each incremented once.
                writeString("levelNum_animal", "5");
                writeBoolean("levelFourPassed_animal", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgAnimal++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgAnimal++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgAnimal++;
                checkLevelFour_newLevelBgAnimal++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")) {
                // Same steps as the animal branch; only the key suffix and the counters differ for
                // each category.
                writeString("levelNum_alphbet", "5");
                writeBoolean("levelFourPassed_alphabet", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgAlphabet++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgAlphabet++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgAlphabet++;
                checkLevelFour_newLevelBgAlphabet++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("birds")) {
                writeString("levelNum_bird", "5");
                writeBoolean("levelFourPassed_bird", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgBird++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgBird++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgBird++;
                checkLevelFour_newLevelBgBird++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("numbers")) {
                writeString("levelNum_number", "5");
                writeBoolean("levelFourPassed_number", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgNumber++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgNumber++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgNumber++;
                checkLevelFour_newLevelBgNumber++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("flowers")) {
                writeString("levelNum_flower", "5");
                writeBoolean("levelFourPassed_flower", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgFlower++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgFlower++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgFlower++;
                checkLevelFour_newLevelBgFlower++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("fruits")) {
                writeString("levelNum_fruit", "5");
                writeBoolean("levelFourPassed_fruit", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgFruit++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgFruit++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgFruit++;
                checkLevelFour_newLevelBgFruit++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("transports")) {
                writeString("levelNum_transport", "5");
                writeBoolean("levelFourPassed_transport", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgTransport++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgTransport++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgTransport++;
                checkLevelFour_newLevelBgTransport++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("colors")) {
                writeString("levelNum_color", "5");
                writeBoolean("levelFourPassed_color", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgColor++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgColor++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgColor++;
                checkLevelFour_newLevelBgColor++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("insects")) {
                writeString("levelNum_insect", "5");
                writeBoolean("levelFourPassed_insect", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgInsects++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgInsects++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgInsects++;
                checkLevelFour_newLevelBgInsects++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("peoples")) {
                writeString("levelNum_people", "5");
                writeBoolean("levelFourPassed_people", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgPeople++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgPeople++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgPeople++;
                checkLevelFour_newLevelBgPeople++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")) {
                writeString("levelNum_reptile", "5");
                writeBoolean("levelFourPassed_reptile", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgReptile++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgReptile++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgReptile++;
                checkLevelFour_newLevelBgReptile++;
            } else if (SelectLevelActivity.game_option.equalsIgnoreCase("urdu")) {
                writeString("levelNum_urdu", "5");
                writeBoolean("levelFourPassed_urdu", true);
                GameActivity_LevelOne.checkLevelOne_newLevelBgUrdu++;
                GameActivity_LevelTwo.checkLevelTwo_newLevelBgUrdu++;
                GameActivity_LevelThree.checkLevelThree_newLevelBgUrdu++;
                checkLevelFour_newLevelBgUrdu++;
            }
            // Cancelled so the round timer can't reach the Time Up dialog after a win.
            gameTimer.cancel();
            // Priority 2, the highest passed to playSound in this class.
            playSound(loaded_levelComplete, id_levelComplete, 2);
            Intent i = new Intent(this, ResultActivity.class);
            i.putExtra("game_option", SelectLevelActivity.game_option);
            i.putExtra(FROMLEVELFOUR, true);
            // winTime is the seconds left at the last tick, and totalTime is the full round
            // length. Both go to the result screen together with the FROMLEVELFOUR flag.
            i.putExtra(WINTIME, winTime);
            i.putExtra(TOTALTIME, totalTime);
            startActivity(i);
            // Finished so going back from the result screen does not return to the cleared board.
            finish();
        }
    }

    /**
     * Plays a loaded sample once, with no loop, at normal rate. With soundBtn off the clip still
     * plays, at volume 0, so a stream id is still recorded. streamMap keeps that id under the
     * sample id, replacing the previous one, and the win check pauses streams by that id.
     */
    public void playSound(boolean loadedSoundPool, int id_soundClip, int priority) {
        if (loadedSoundPool) {
            // Getting the user sound settings
            if (getBoolean("soundBtn")) {
                streamMap.put(id_soundClip, game_soundPool.play(id_soundClip, 1, 1, priority, 0, 1f));
            } else {
                streamMap.put(id_soundClip, game_soundPool.play(id_soundClip, 0, 0, priority, 0, 1f));
            }
        }
    }

    /**
     * Required by MyActivity; this screen has nothing to handle.
     */
    @Override
    public void onTaskComplete(String result, String key) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the screen. During the preview gameTimer is still null and
        // finish is called; after that the round timer is cancelled so its Time Up dialog can't
        // open later.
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
        // Released after the timers are cancelled, since the flip-back timer plays a sound when it
        // finishes.
        game_soundPool.release();
    }
}
