/*
 * Runs a timed memory-matching round on twelve tiles for the category named in
 * SelectLevelActivity.game_option. onCreate loads the effect sounds, views and image resources.
 * fillArrayList then reads the category's image ids and any per-item audio paths from the local
 * database, and setImages deals six pairs, shows them face up briefly, covers them and starts a
 * 45-second countdown. Each tile tap goes to gameMethod, which plays a two-tap turn over shared
 * state: imageList holds each tile's face, statusMap marks tiles ON, and secondImage_tapped with
 * tappedImageTag remembers the first tap. Once all twelve tiles are ON, checkStatusOfAllImages
 * saves progress and opens ResultActivity; if the countdown ends first, a Time Up dialog offers
 * the main menu or a replay.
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
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.util.SparseIntArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarerio.kidsapp.FrameUtils.MyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Extends MyActivity and calls its log, writeString, writeBoolean and getBoolean helpers for
 * logging, saved progress and the sound setting.
 */
public class GameActivity_LevelFive extends MyActivity {
	/**
	 * Extra keys for ResultActivity: seconds left at the win, the round length in seconds, and a
	 * flag telling it the result comes from this level.
	 */
	public static final String WINTIME = "winTime";
	public static final String TOTALTIME = "totalTime";
	public static final String FROMLEVELFIVE = "fromLevelFive";
	/**
	 * secondImage_tapped is 0 before the first tap of a turn and 1 after it. tappedImageTag holds
	 * the drawable id of that first tile, so the second tap can be compared with it.
	 */
	private int secondImage_tapped = 0,tappedImageTag;
	private Typeface fonts;
	/**
	 * Static counters, one per category. checkStatusOfAllImages raises the matching one each time
	 * that category's round is completed. Being static, they persist across instances of this
	 * screen for the life of the process.
	 */
	public static int checkLevelFive_newLevelBgAlphabet = 0, checkLevelFive_newLevelBgAnimal = 0,
			checkLevelFive_newLevelBgBird = 0, checkLevelFive_newLevelBgFruit = 0, checkLevelFive_newLevelBgNumber = 0,
			checkLevelFive_newLevelBgFlower = 0, checkLevelFive_newLevelBgTransport = 0, checkLevelFive_newLevelBgColor = 0, checkLevelFive_newLevelBgInsects = 0,
			checkLevelFive_newLevelBgPeople = 0, checkLevelFive_newLevelBgReptile = 0, checkLevelFive_newLevelBgUrdu = 0;
	TextView minsText,secsText,hintText;
	ImageView optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
	,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive
	,optionNine_levelFive,optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive;
	/**
	 * Tiles in board order: position k here is tile index k in imageList, in the statusMap key
	 * imageStatus_k and in the index passed by imagesClickListeners.
	 */
	ArrayList<ImageView> imageViewList;
	/**
	 * imageList holds the twelve dealt drawable ids, where entry k is the face of tile k.
	 * categoryList is the category's ids in shuffled order and feeds the deal.
	 * category_imageObjectList is an unshuffled copy, used to pair database rows with images by
	 * position.
	 */
	ArrayList<Integer> imageList,categoryList,category_imageObjectList;
	/**
	 * Keys imageStatus_0 to imageStatus_11. A tile is ON while it is the open first tap of a turn
	 * or part of a found pair, and OFF while covered.
	 */
	HashMap<String, String> statusMap;
	/**
	 * Holds only the key "tappedImage": the view of the current turn's first tap, which a mismatch
	 * needs in order to turn it back OFF.
	 */
	HashMap<String, ImageView> imageViewMap;
	/**
	 * Maps a drawable id to the SoundPool sample loaded from that item's downloaded audio path.
	 * Items whose path is null have no entry.
	 */
	HashMap<Integer, Integer> category_soundMap;
	SoundPool game_soundPool;
	// sample id -> stream id of its latest play; pause and stop take the stream id
	SparseIntArray streamMap = new SparseIntArray();
	/**
	 * showImagesTimer runs the face-up preview, gameTimer the round countdown, and timer the pause
	 * before a mismatched pair is covered again. All three are cancelled in onDestroy if they were
	 * created.
	 */
	CountDownTimer timer,gameTimer,showImagesTimer;
	Vibrator vib;
	/**
	 * winTime is the whole seconds left at the countdown's latest tick and is sent to the result
	 * screen. totalTime is the round length in seconds.
	 */
	int winTime,totalTime = 45;
	/**
	 * Upper limit on streams the pool plays at once.
	 */
	int MAX_STREAMS = 5;
	
	/**
	 * Sample ids of the four effect sounds. gameMethod later replaces id_correctAnswer with an
	 * item's own sample, so later pause and stop calls on id_correctAnswer reach that item sound.
	 */
	int id_onCardFlip, id_wrongAnswer, id_correctAnswer, id_levelComplete;
	/**
	 * Set by the load listener once each sample has loaded without error. playSound plays nothing
	 * while the flag it is given is false.
	 */
	boolean loaded_onCardFlip, loaded_wrongAnswer, loaded_correctAnswer, loaded_levelComplete;

	TypedArray animals_array, fruits_array, colors_array, numbers_array,flowers_array, alphabets_array, birds_array, transports_array
	,insects_array,peoples_array,reptiles_array,urdu_array;
	
	/**
	 * Path read from the last database row. It is null only when fillArrayList read no rows,
	 * because a null path is replaced by an empty string.
	 */
	String audioPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar so the board gets the full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_game_level_five);
		vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");
		Bundle bundle = getIntent().getExtras();
		// A game_option extra overwrites the shared static value. Without an extra, the value
		// already set elsewhere is used, and the category checks below need it to be non-null.
		if (bundle != null) {
			SelectLevelActivity.game_option = bundle.getString("game_option");
			log("game_option", SelectLevelActivity.game_option);
		}

		hintText = (TextView) findViewById(R.id.hintText);
		hintText.setTypeface(fonts);
		// The pool is created before fillArrayList runs, because that method loads per-item audio
		// into it.
		game_soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		id_levelComplete = game_soundPool.load(getApplicationContext(), R.raw.level_completes_one, 1);
		id_onCardFlip = game_soundPool.load(getApplicationContext(), R.raw.on_card_flip_one, 1);
		id_wrongAnswer = game_soundPool.load(getApplicationContext(), R.raw.wrong_answer_two, 1);
		id_correctAnswer = game_soundPool.load(getApplicationContext(), R.raw.correct_answer, 1);
		
		// Status 0 means the sample loaded. Per-item samples loaded in fillArrayList also reach
		// this listener, but their ids match none of the four effects, so no flag changes for
		// them.
		game_soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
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
		
		// Tile views are looked up once and reused by every later method, including the timers'
		// callbacks.
		optionOne_levelFive = (ImageView)findViewById(R.id.optionOne_layoutFive);
		optionTwo_levelFive = (ImageView)findViewById(R.id.optionTwo_layoutFive);
		optionThree_levelFive = (ImageView)findViewById(R.id.optionThree_layoutFive);
		optionFour_levelFive = (ImageView)findViewById(R.id.optionFour_layoutFive);
		optionFive_levelFive = (ImageView)findViewById(R.id.optionFive_layoutFive);
		optionSix_levelFive = (ImageView)findViewById(R.id.optionSix_layoutFive);
		optionSeven_levelFive = (ImageView)findViewById(R.id.optionSeven_layoutFive);
		optionEight_levelFive = (ImageView)findViewById(R.id.optionEight_layoutFive);
		optionNine_levelFive = (ImageView)findViewById(R.id.optionNine_layoutFive);
		optionTen_levelFive = (ImageView)findViewById(R.id.optionTen_layoutFive);
		optionEleven_levelFive = (ImageView)findViewById(R.id.optionEleven_layoutFive);
		optionTwelve_levelFive = (ImageView)findViewById(R.id.optionTwelve_layoutFive);
		
		minsText = (TextView)findViewById(R.id.mins);
		minsText.setTypeface(fonts);
		secsText = (TextView)findViewById(R.id.secs);
		secsText.setTypeface(fonts);
		
		// All twelve category arrays are obtained up front, although only the one chosen below is
		// read.
		birds_array = getResources().obtainTypedArray(R.array.birds_array);
		fruits_array = getResources().obtainTypedArray(R.array.fruits_array);
		numbers_array = getResources().obtainTypedArray(R.array.numbers_array);
		flowers_array = getResources().obtainTypedArray(R.array.flowers_array);
		animals_array = getResources().obtainTypedArray(R.array.animal_array);
		alphabets_array = getResources().obtainTypedArray(R.array.alphabet_array);
		transports_array = getResources().obtainTypedArray(R.array.transport_array);
		colors_array = getResources().obtainTypedArray(R.array.color_array);
		insects_array = getResources().obtainTypedArray(R.array.insect_array);
		peoples_array=  getResources().obtainTypedArray(R.array.people_array);
		reptiles_array=  getResources().obtainTypedArray(R.array.reptile_array);
		urdu_array=  getResources().obtainTypedArray(R.array.urdu_array);
		
		categoryList = new ArrayList<Integer>();
		imageList = new ArrayList<Integer>();
		imageViewList = new ArrayList<ImageView>();
		// Adding the tiles in this order keeps each view's list index equal to the index its click
		// listener passes to gameMethod.
		imageViewList.add(optionOne_levelFive);
		imageViewList.add(optionTwo_levelFive);
		imageViewList.add(optionThree_levelFive);
		imageViewList.add(optionFour_levelFive);
		imageViewList.add(optionFive_levelFive);
		imageViewList.add(optionSix_levelFive);
		imageViewList.add(optionSeven_levelFive);
		imageViewList.add(optionEight_levelFive);
		imageViewList.add(optionNine_levelFive);
		imageViewList.add(optionTen_levelFive);
		imageViewList.add(optionEleven_levelFive);
		imageViewList.add(optionTwelve_levelFive);
		category_imageObjectList = new ArrayList<Integer>();
		
		// Every tile starts covered, so the win check needs twelve ON marks, one per tile.
		statusMap = new HashMap<String, String>();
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
		statusMap.put("imageStatus_10", "OFF");
		statusMap.put("imageStatus_11", "OFF");
		imageViewMap = new HashMap<String,ImageView>();
		category_soundMap = new HashMap<Integer, Integer>();
		
		// Picks the category by a case-insensitive match. Each branch fills the lists, starts the
		// deal with that category's cover drawable, and binds the taps. If no option matches, no
		// board is dealt and the tiles have no listeners.
		if(SelectLevelActivity.game_option.equalsIgnoreCase("animals")){
			// fillArrayList must finish before setImages' timer first ticks, since the deal reads
			// the shuffled categoryList it fills.
			fillArrayList("animal",animals_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.animal_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.animal_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("fruits")){
			fillArrayList("fruit",fruits_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.fruit_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.fruit_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")){
			fillArrayList("alphabet",alphabets_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.alphabet_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.alphabet_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("numbers")){
			fillArrayList("number",numbers_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.number_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.number_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("flowers")){
			fillArrayList("flower",flowers_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.flower_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.flower_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("birds")){
			fillArrayList("bird",birds_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.bird_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.bird_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("transports")){
			fillArrayList("transport",transports_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.transport_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.transport_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("colors")){
			fillArrayList("color",colors_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.color_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.color_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("insects")){
			fillArrayList("insect",insects_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.insects_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.insects_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("peoples")){
			fillArrayList("people",peoples_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.people_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.people_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")){
			fillArrayList("reptile",reptiles_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.reptiles_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.reptiles_hint,category_soundMap);
		}else if(SelectLevelActivity.game_option.equalsIgnoreCase("urdu")){
			fillArrayList("urdu",urdu_array,categoryList,category_imageObjectList,category_soundMap);
			setImages(categoryList,R.drawable.urdu_hint);
			imagesClickListeners(optionOne_levelFive,optionTwo_levelFive,optionThree_levelFive,optionFour_levelFive
					,optionFive_levelFive,optionSix_levelFive,optionSeven_levelFive,optionEight_levelFive,optionNine_levelFive,
					optionTen_levelFive,optionEleven_levelFive,optionTwelve_levelFive,
					R.drawable.urdu_hint,category_soundMap);
		}
	} // end of onCreate method
	
	/**
	 * Binds each of the twelve tiles to gameMethod with a fixed index from 0 to 11. That index
	 * chooses the tile's face in imageList and its imageStatus key, so the views must be passed in
	 * the same order as imageViewList.
	 */
	public void imagesClickListeners(final ImageView image1,final ImageView image2,final ImageView image3,
			final ImageView image4,final ImageView image5,final ImageView image6,final ImageView image7,final ImageView image8,
			final ImageView image9,final ImageView image10,final ImageView image11,final ImageView image12,
			final int drawable_name,final HashMap<Integer, Integer> category_soundMap){
		  image1.setOnClickListener(new OnClickListener(){
		    	 @Override
		 		public void onClick(View v) {	
		             gameMethod(image1,0,drawable_name,category_soundMap);
		 		}});
		     image2.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image2,1,drawable_name,category_soundMap);
			 		}});
		     image3.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image3,2,drawable_name,category_soundMap);
			 		}});
		     image4.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image4,3,drawable_name,category_soundMap);
			 		}});
		     image5.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image5,4,drawable_name,category_soundMap);
			 		}});
		     image6.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image6,5,drawable_name,category_soundMap);
			 		}});
		     image7.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image7,6,drawable_name,category_soundMap);
			 		}});
		     image8.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image8,7,drawable_name,category_soundMap);
			 		}});
		     image9.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image9,8,drawable_name,category_soundMap);
			 		}});
		     image10.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image10,9,drawable_name,category_soundMap);
			 		}});
		     image11.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image11,10,drawable_name,category_soundMap);
			 		}});
		     image12.setOnClickListener(new OnClickListener(){
			    	 @Override
			 		public void onClick(View v) {	
			             gameMethod(image12,11,drawable_name,category_soundMap);
			 		}});
	}
	
	/**
	 * Clears and refills the three collections for one category. arrayList_name gets the drawable
	 * ids from the TypedArray, and category_imageObjectList gets a copy in the original order. The
	 * query returns the category's downloaded option paths, each loaded as a sample. Row n is
	 * paired with the nth array image, so the query's row order must match the array order and
	 * there must be no more rows than array entries. arrayList_name is shuffled last; the copy
	 * stays in original order.
	 */
	public void fillArrayList(String arrayOf,TypedArray array_name,ArrayList<Integer> arrayList_name,
			ArrayList<Integer> category_imageObjectList,HashMap<Integer, Integer> category_soundMap){
		int counter = 0;
		category_imageObjectList.clear();
		category_soundMap.clear();
		arrayList_name.clear();
		// The category name is matched against category_table to get its id, and only option rows
		// for that id are returned.
		String query = "Select option_table.option_downloaded_path FROM option_table LEFT OUTER JOIN category_table ON "
				+ "option_table.category_id = category_table.category_id WHERE option_table.category_id = "
				+ "(Select category_table.category_id FROM category_table where category_name = '"+arrayOf+"')";
		log("query", query);
		Cursor cursor = MainActivity.db_manager.selectQuery(query);
		log("cursorCount", String.valueOf(cursor.getCount()));

		// getResourceId returns -1 for an entry that holds no resource reference.
		for(int i=0; i<array_name.length(); i++){
			arrayList_name.add(array_name.getResourceId(i, -1));	
			log("array_"+arrayOf, String.valueOf(array_name.getIndex(i)));
		}
		
		// The copy is taken before the shuffle at the end, so category_imageObjectList keeps the
		// array order the database rows are paired against.
		for(int i=0; i<arrayList_name.size(); i++){
			category_imageObjectList.add(arrayList_name.get(i));
		}
		
		// A cursor with no columns or no rows skips the loop, leaving category_soundMap empty and
		// audioPath unchanged.
		if (cursor.getColumnCount() > 0 && cursor.moveToFirst()) {
			do {
				log("counter", counter);
				audioPath = cursor.getString(cursor.getColumnIndex("option_downloaded_path"));
				
				// A null path adds no sound entry, but counter still advances below, so later rows
				// stay paired with their own images.
				if(audioPath == null){
					audioPath = "";
				}else if(audioPath != null){
					log("audioPath", audioPath);
					// The key is the image at the row's position, and the value is the sample id
					// returned by load. Loading completes asynchronously.
					category_soundMap.put(category_imageObjectList.get(counter),
							game_soundPool.load(audioPath, 1));
				}
				++counter;
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		// Shuffling only arrayList_name, which is categoryList here, makes each round deal a
		// different set of six images.
		Collections.shuffle(arrayList_name);
	}
	
	/**
	 * Covers all twelve tiles with one drawable, the category's hint image, which hides every
	 * face.
	 */
	public void setHintImage(int imageId){
		optionOne_levelFive.setImageResource(imageId);
		optionTwo_levelFive.setImageResource(imageId);
		optionThree_levelFive.setImageResource(imageId);
		optionFour_levelFive.setImageResource(imageId);
		optionFive_levelFive.setImageResource(imageId);
		optionSix_levelFive.setImageResource(imageId);
		optionSeven_levelFive.setImageResource(imageId);
		optionEight_levelFive.setImageResource(imageId);
		optionNine_levelFive.setImageResource(imageId);
		optionTen_levelFive.setImageResource(imageId);
		optionEleven_levelFive.setImageResource(imageId);
		optionTwelve_levelFive.setImageResource(imageId);
	}
	
	/**
	 * Deals and previews the board. The countdown of 900 ms with 450 ms ticks shows all twelve
	 * faces with the tiles disabled. onFinish covers the faces, enables the tiles and starts the
	 * round countdown. arrayList_name needs at least six entries, since the deal reads indexes 0
	 * to 5.
	 */
	public void setImages(final ArrayList<Integer> arrayList_name,final int drawableName){
		imageList.clear();
	   showImagesTimer = new CountDownTimer(900, 450) {
		public void onTick(long millisUntilFinished) {
			// The board is dealt on the first tick only; later ticks leave it as it is.
			if (!imageList.isEmpty()) {
				return;
			}
			// Holds the id added in the previous step. It starts at 0, so the first pick is never
			// treated as a repeat.
			int image_imageAlreadyAdded = 0;
			
			// Picks the first six shuffled ids and adds each twice, giving twelve entries, for
			// example ids A to F become A,A,B,B,...,F,F. An id equal to the one just added is
			// retried at the same index after a reshuffle.
			for (int i = 0; i <= 5; i++) {
				int image_imageId_one = arrayList_name.get(i);
				log("image_imageAlreadyAdded", image_imageAlreadyAdded);
				log("image_imageId_one", image_imageId_one);
				
				if (image_imageAlreadyAdded == arrayList_name.get(i)) {
					--i;
					Collections.shuffle(arrayList_name);
				} else {
					int imageId_one = arrayList_name.get(i);
					image_imageAlreadyAdded = arrayList_name.get(i);
					
					for (int j = 0; j <= 1; j++) {
						imageList.add(imageId_one);
					}
				}
			}
				
			// Shuffling the twelve entries spreads the pairs across the grid. Entry k then becomes
			// tile k's face, both for this preview and for each reveal in gameMethod.
			Collections.shuffle(imageList);
			log("imageList_size", String.valueOf(imageList.size()));
			optionOne_levelFive.setImageResource(imageList.get(0));
			optionTwo_levelFive.setImageResource(imageList.get(1));
			optionThree_levelFive.setImageResource(imageList.get(2));
			optionFour_levelFive.setImageResource(imageList.get(3));
			optionFive_levelFive.setImageResource(imageList.get(4));
			optionSix_levelFive.setImageResource(imageList.get(5));
			optionSeven_levelFive.setImageResource(imageList.get(6));
			optionEight_levelFive.setImageResource(imageList.get(7));
			optionNine_levelFive.setImageResource(imageList.get(8));
			optionTen_levelFive.setImageResource(imageList.get(9));
			optionEleven_levelFive.setImageResource(imageList.get(10));
			optionTwelve_levelFive.setImageResource(imageList.get(11));
			// Taps are blocked while the faces are shown, so no turn can start during the preview.
			optionOne_levelFive.setEnabled(false);
			optionTwo_levelFive.setEnabled(false);
			optionThree_levelFive.setEnabled(false);
			optionFour_levelFive.setEnabled(false);
			optionFive_levelFive.setEnabled(false);
			optionSix_levelFive.setEnabled(false);
			optionSeven_levelFive.setEnabled(false);
			optionEight_levelFive.setEnabled(false);
			optionNine_levelFive.setEnabled(false);
			optionTen_levelFive.setEnabled(false);
			optionEleven_levelFive.setEnabled(false);
			optionTwelve_levelFive.setEnabled(false);
		}
		
	    public void onFinish() {
	    	// Covers the faces first and only then enables the tiles, so a tap can't land on a
	    	// tile that is still showing its face.
	    	setHintImage(drawableName);
	    	showImagesTimer.cancel();
	    		optionOne_levelFive.setEnabled(true);
	    		optionTwo_levelFive.setEnabled(true);
	    		optionThree_levelFive.setEnabled(true);
	    		optionFour_levelFive.setEnabled(true);
	    		optionFive_levelFive.setEnabled(true);
	    		optionSix_levelFive.setEnabled(true);
	    		optionSeven_levelFive.setEnabled(true);
	    		optionEight_levelFive.setEnabled(true);
	    		optionNine_levelFive.setEnabled(true);
	    		optionTen_levelFive.setEnabled(true);
	    		optionEleven_levelFive.setEnabled(true);
	    		optionTwelve_levelFive.setEnabled(true);
	       // Counts totalTime seconds, 45 by default, in one-second ticks.
	       gameTimer = new CountDownTimer(totalTime *1000,1000) {
	    	   public void onTick(long millisUntilFinished) {
		       // Integer division drops the fraction, so 44,600 ms left gives winTime 44.
		       winTime = (int) (millisUntilFinished /1000);
		       String time = String.valueOf(winTime);
		       log("timeLeft", String.valueOf(winTime));
		       
		       // Single-digit seconds are zero-padded: 7 seconds left shows ":07", while 12 shows
		       // ":12".
		       if(time.length() == 1){   	
		    	   secsText.setText(":0" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
		       }else{
		    	   secsText.setText(":" + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
		       }
	       }

      // Runs only if the round is not won first, because a win cancels gameTimer before this
      // point.
      public void onFinish() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity_LevelFive.this);
			builder.setTitle("Time Up")
					.setMessage("Oops! You couldn't pass this round. :(")
					.setCancelable(false)
					.setNegativeButton("Go To Main Menu", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(GameActivity_LevelFive.this,
									MainActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					})
					.setPositiveButton("Play Again",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.dismiss();
							Intent i = new Intent(GameActivity_LevelFive.this,
									GameActivity_LevelFive.class);
							i.putExtra("game_option",SelectLevelActivity.game_option);
							startActivity(i);
							finish();
						}
					});
			AlertDialog alert = builder.create();
			// A failure to show the dialog is printed instead of being thrown out of the timer
			// callback.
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
	 * Handles one tile tap. The face from imageList is shown, the tile's drawable id is stored as
	 * its tag, and the tile is disabled so the same tile can't count as both taps. On a first tap
	 * the tile is marked ON and remembered. On a second tap every tile is disabled while the pair
	 * is judged. A match keeps both tiles ON and re-enables the OFF ones. A mismatch vibrates,
	 * waits, then turns the first tile back OFF and covers every OFF tile again.
	 */
	public void gameMethod(final ImageView imageView_tapped,final int imageNum,final int drawableName,final HashMap<Integer, Integer> category_soundMap){
		playSound(loaded_onCardFlip, id_onCardFlip, 0);
		imageView_tapped.setImageResource(imageList.get(imageNum));
		imageView_tapped.setTag(imageList.get(imageNum));
		imageView_tapped.setEnabled(false);

		// First tap of a turn: the tile stays face up and ON until the second tap decides its
		// fate.
		if(secondImage_tapped == 0){
			statusMap.put("imageStatus_"+imageNum, "ON");
			imageViewMap.put("tappedImage", imageView_tapped);
			tappedImageTag = (Integer)imageView_tapped.getTag();
			secondImage_tapped++;
		}else if (secondImage_tapped == 1){
			// All tiles are disabled here. Each branch below re-enables the OFF ones when it is
			// done, so no third tap can land mid-turn.
			optionOne_levelFive.setEnabled(false);
			optionTwo_levelFive.setEnabled(false);
			optionThree_levelFive.setEnabled(false);
			optionFour_levelFive.setEnabled(false);
			optionFive_levelFive.setEnabled(false);
			optionSix_levelFive.setEnabled(false);
			optionSeven_levelFive.setEnabled(false);
			optionEight_levelFive.setEnabled(false);
			optionNine_levelFive.setEnabled(false);
			optionTen_levelFive.setEnabled(false);
			optionEleven_levelFive.setEnabled(false);
			optionTwelve_levelFive.setEnabled(false);
			
			
			// The int field is compared with the unboxed tag. Two tiles match when they show the
			// same drawable id.
			if (tappedImageTag == (Integer)imageView_tapped.getTag()) {
				statusMap.put("imageStatus_"+imageNum, "ON");

				// Only tiles still OFF become tappable again, so found pairs stay locked face up.
				for (int i = 0; i < imageViewList.size(); i++) {
					String imageStatus = statusMap.get("imageStatus_" + i);
					log("imageStatus_"+i, statusMap.get("imageStatus_" + i));
					if (!imageStatus.equalsIgnoreCase("ON")) {
						imageViewList.get(i).setEnabled(true);
					}
				}
				
				// Plays the matched item's own sound only when MainActivity.itemPurchased is true,
				// at least one database row was read, and this image has a loaded sample. The
				// item's sample id is then stored in id_correctAnswer.
				if(MainActivity.itemPurchased && audioPath != null
						&& category_soundMap.get(imageView_tapped.getTag()) != null){
					id_correctAnswer = category_soundMap.get(imageView_tapped.getTag());
					playSound(true, id_correctAnswer, 1);
				}
					
				// Resets the turn before the win check, so the state is consistent if the check
				// starts the result screen.
				secondImage_tapped = 0;
				checkStatusOfAllImages();

			} else if (tappedImageTag != (Integer)imageView_tapped.getTag()) {
				// The mismatched second tile was never marked ON, and it is covered again below
				// together with the first.
				vib.vibrate(500);
				// 600 ms countdown with 300 ms ticks. The ticks re-show the second face, so the
				// pair stays visible before it is covered.
				timer = new CountDownTimer(600, 300) {
					@Override
					public void onTick(long millisUntilFinished) {
						imageView_tapped.setImageResource(imageList.get(imageNum));
					}
					
					@Override
					public void onFinish() {
						// The first tile of the turn is found in imageViewList by reference, and
						// its index is set back to OFF.
						ImageView tappedImage = imageViewMap.get("tappedImage");
						int i;
						
						for (i = 0; i < imageViewList.size(); i++) {
							if (tappedImage == imageViewList.get(i)) {
								statusMap.put("imageStatus_" + i, "OFF");
							}
							log("imageStatus_" + i, statusMap.get("imageStatus_" + i));
						}

						// Every OFF tile, including both mismatched ones, is enabled and covered
						// with the hint drawable. Found pairs are left untouched.
						for (i = 0; i < imageViewList.size(); i++) {
							if (statusMap.get("imageStatus_" + i).equalsIgnoreCase("OFF")) {
								imageViewList.get(i).setEnabled(true);
								imageViewList.get(i).setImageResource(drawableName);
							}
						}	
						timer.cancel();
						playSound(loaded_wrongAnswer, id_wrongAnswer, 1);
					}
				}.start();
				// The turn resets at once. No new turn can start before the covering timer ends,
				// because every tile stays disabled until its onFinish.
				secondImage_tapped = 0;
			}
		} 
	}
	
	/**
	 * Does nothing until all twelve status entries are ON. It then saves progress for the current
	 * category, raises that category's counters in all five level screens, stops the countdown and
	 * opens the result screen with the time figures.
	 */
	public void checkStatusOfAllImages(){
		if (statusMap.get("imageStatus_0").equalsIgnoreCase("ON") &&statusMap.get("imageStatus_1").equalsIgnoreCase("ON") && statusMap.get("imageStatus_2").equalsIgnoreCase("ON")
				&& statusMap.get("imageStatus_3").equalsIgnoreCase("ON") && statusMap.get("imageStatus_4").equalsIgnoreCase("ON") && statusMap.get("imageStatus_5").equalsIgnoreCase("ON")
				&& statusMap.get("imageStatus_6").equalsIgnoreCase("ON") && statusMap.get("imageStatus_7").equalsIgnoreCase("ON") && statusMap.get("imageStatus_8").equalsIgnoreCase("ON")
				&& statusMap.get("imageStatus_9").equalsIgnoreCase("ON") && statusMap.get("imageStatus_10").equalsIgnoreCase("ON") && statusMap.get("imageStatus_11").equalsIgnoreCase("ON")
				) {
				// streamMap.get returns 0 for a sample that was never played.
				game_soundPool.pause(streamMap.get(id_correctAnswer));
				game_soundPool.pause(streamMap.get(id_wrongAnswer));
		
			// Each branch writes "6" under the category's levelNum key and sets a passed flag
			// under a key spelled per category. It also adds one to that category's counter in
			// each of the five level screens.
			if(SelectLevelActivity.game_option.equalsIgnoreCase("animals")){
				writeString("levelNum_animal", "6");
				writeBoolean("levelFourPassed_animal", true);
				
				++GameActivity_LevelOne.checkLevelOne_newLevelBgAnimal;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgAnimal;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgAnimal;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgAnimal;
				++checkLevelFive_newLevelBgAnimal;
			
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("alphabets")){
				writeString("levelNum_alphbet", "6");
				writeBoolean("levelFourPassed_alphabet", true);
				
				++GameActivity_LevelOne.checkLevelOne_newLevelBgAlphabet;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgAlphabet;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgAlphabet;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgAlphabet;
				++checkLevelFive_newLevelBgAlphabet;
				
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("birds")){
				writeString("levelNum_bird", "6");
				writeBoolean("levelFourPassed_bird", true);
			
				++GameActivity_LevelOne.checkLevelOne_newLevelBgBird;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgBird;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgBird;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgBird;
				++checkLevelFive_newLevelBgBird;
				
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("numbers")){
				writeString("levelNum_number", "6");
				writeBoolean("levelFourPassed_number", true);
			
				++GameActivity_LevelOne.checkLevelOne_newLevelBgNumber;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgNumber;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgNumber;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgNumber;
				++checkLevelFive_newLevelBgNumber;
					
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("flowers")){
				writeString("levelNum_flower", "6");
				writeBoolean("levelFourPassed_flower", true);
			
				++GameActivity_LevelOne.checkLevelOne_newLevelBgFlower;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgFlower;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgFlower;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgFlower;
				++checkLevelFive_newLevelBgFlower;
								
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("fruits")){
				writeString("levelNum_fruit", "6");
				writeBoolean("levelFourPassed_fruit", true);
			
				++GameActivity_LevelOne.checkLevelOne_newLevelBgFruit;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgFruit;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgFruit;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgFruit;
				++checkLevelFive_newLevelBgFruit;
				
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("transports")){
				writeString("levelNum_transport", "6");
				writeBoolean("levelTwoPassed_transport", true);
				
				++GameActivity_LevelOne.checkLevelOne_newLevelBgTransport;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgTransport;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgTransport;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgTransport;
				++checkLevelFive_newLevelBgTransport;
				
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("colors")){
				writeString("levelNum_color", "6");
				writeBoolean("levelTwoPassed_color", true);
		
				++GameActivity_LevelOne.checkLevelOne_newLevelBgColor;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgColor;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgColor;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgColor;
				++checkLevelFive_newLevelBgColor;
				
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("insects")){
				writeString("levelNum_insect", "6");
				writeBoolean("levelTwoPassed_insect", true);
				
				++GameActivity_LevelOne.checkLevelOne_newLevelBgInsects;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgInsects;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgInsects;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgInsects;
				++checkLevelFive_newLevelBgInsects;
				
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("peoples")){
				writeString("levelNum_people", "6");
				writeBoolean("levelTwoPassed_people", true);
				
				++GameActivity_LevelOne.checkLevelOne_newLevelBgPeople;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgPeople;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgPeople;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgPeople;
				++checkLevelFive_newLevelBgPeople;
							
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("reptiles")){
				writeString("levelNum_reptile", "6");
				writeBoolean("levelTwoPassed_reptile", true);
				
				++GameActivity_LevelOne.checkLevelOne_newLevelBgReptile;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgReptile;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgReptile;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgReptile;
				++checkLevelFive_newLevelBgReptile;
							
			}else if(SelectLevelActivity.game_option.equalsIgnoreCase("urdu")){
				writeString("levelNum_urdu", "6");
				writeBoolean("levelTwoPassed_urdu", true);
		
				++GameActivity_LevelOne.checkLevelOne_newLevelBgUrdu;
				++GameActivity_LevelTwo.checkLevelTwo_newLevelBgUrdu;
				++GameActivity_LevelThree.checkLevelThree_newLevelBgUrdu;
				++GameActivity_LevelFour.checkLevelFour_newLevelBgUrdu;
				++checkLevelFive_newLevelBgUrdu;
			}
						
			// Cancelling the countdown here keeps the Time Up dialog from appearing after a win.
			gameTimer.cancel();
			playSound(loaded_levelComplete, id_levelComplete, 2);
			// winTime is the seconds left at the last tick before the win, and totalTime is 45, so
			// the result screen can work out the time taken.
			Intent i = new Intent(this,ResultActivity.class);
			i.putExtra("game_option",SelectLevelActivity.game_option);
			i.putExtra(FROMLEVELFIVE,true);
			i.putExtra(WINTIME,winTime);
			i.putExtra(TOTALTIME,totalTime);
			startActivity(i);
			finish();		
		}
	}
	
	/**
	 * Plays a sample once at normal rate only if its load flag is true, with priority chosen by
	 * the caller. If the soundBtn setting is off, the sample still plays, at zero volume. Either
	 * way the stream id is stored under the sample id so it can later be paused or stopped.
	 */
	public void playSound(boolean loadedSoundPool, int id_soundClip,
			int priority) {
		
		if (loadedSoundPool) {
			if(getBoolean("soundBtn")){
			streamMap.put(id_soundClip, game_soundPool.play(id_soundClip, 1, 1,
					priority, 0, 1F));
			}else{
				streamMap.put(id_soundClip, game_soundPool.play(id_soundClip, 0, 0,
						priority, 0, 1F));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling runs first. After it, a countdown that was created is
		// cancelled so its time-up dialog can't appear; if there is none yet, finish is called.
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
		// Stops the named sounds and any timer still running when the screen is destroyed.
		game_soundPool.stop(streamMap.get(id_correctAnswer));
		game_soundPool.stop(streamMap.get(id_onCardFlip));
		game_soundPool.stop(streamMap.get(id_wrongAnswer));
		game_soundPool.stop(streamMap.get(id_levelComplete));
		// The pool is released only after the stops, because it can't be used once released.
		game_soundPool.release();
		if (showImagesTimer != null) showImagesTimer.cancel();
		if (gameTimer != null) gameTimer.cancel();
		if (timer != null) timer.cancel();
	}

	/**
	 * Declared by the parent type; this screen ignores its results.
	 */
	@Override
	public void onTaskComplete(String result, String key) {
		
	}
}
