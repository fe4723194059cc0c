/*
 * Runs the app's main screen: two swipeable pages, looping decorative animations, and sound and
 * music toggles that only work after a one-time in-app purchase is confirmed through the Play
 * Store billing service. When the billing connection reports ownership and the files directory is
 * empty, or when a new purchase completes, the activity reads link columns from the local
 * database. It then downloads the clips with DownloadClass in two passes, category clips first and
 * option clips second, and writes each saved file path back into its table. The fields
 * categoryDownloaded and allClipsDownloaded tell each finished download which pass just ended.
 * Stored flags written with writeBoolean (checkSound, checkMusic, in_gameOption) carry the user's
 * toggle choices across the lifecycle callbacks that start and stop the background music service.
 * db_manager must be created in onCreate before any query method runs.
 */
package com.drarerio.kidsapp;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.drarerio.kidsapp.FrameUtils.MyActivity;
import com.drarerio.kidsapp.adapter.ViewPagerAdapter;
import com.drarerio.kidsapp.database.DataBaseManager;
import com.drarerio.kidsapp.fragment.FirstFragmentMain;
import com.drarerio.kidsapp.fragment.SecondFragmentMain;
import com.drarerio.kidsapp.model.URLListModel;
import com.drarerio.kidsapp.service.PlayMusicContinueService;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.ShakeAnimation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited helpers such as writeBoolean, getBoolean, writeInt, getInt, toast, log and
 * isMyServiceRunning; onTaskComplete is overridden from the parent with an empty body.
 */
public class MainActivity extends MyActivity {

    //widget_onClick methods for MainActivity.java:
    //1-inApp_billingMethod();                  for inApp_billing Request
    //2-inApp_itemsPurchased();                 to check purchased items
    //3-onActivityResult();                     result got from inAppBilling Dialog
    //4-startGameIntent(String game_option);


    private InterstitialAd mInterstitialAd;

        /**
         * Assigned once in onCreate; selectAllQueries, selectAudioPath and the download task's
         * path updates all assume it already exists.
         */
        public static DataBaseManager db_manager;               //this need to be static
    /**
     * Extra key under which startGameIntent passes the chosen option to SelectLevelActivity.
     */
    public static final String GAME_OPTION = "game_option";

        private ViewPager viewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private CircleIndicator circleIndicator;
    ImageView soundBtn,musicBtn,butterFly;
    /**
     * These values equal the flag keys "soundBtn" and "musicBtn", which the code below writes as
     * literals.
     */
    public static final String TAG_SOUND = "soundBtn";
    public static final String TAG_MUSIC = "musicBtn";
    SoundPool soundPool;
    Intent inApp_serviceIntent;
    /**
     * Set true only when a category pass finishes, so the next completed download is treated as
     * the option pass and its paths go into option_table.
     */
    boolean allClipsDownloaded = false;
    //_____________for download files_________________________________________
    private Typeface fonts;
    private File file;
    /**
     * Starts as the listing of the app's files directory and is replaced by the list of files from
     * each successful download.
     */
    private File[] files;
    /**
     * Indexed by database row id, so slot 0 is never filled and the array is one longer than the
     * row count.
     */
    private String[] urlArray;
    private ArrayList<URLListModel> urlList;
    /**
     * Set true just before a category pass; while true, downloaded files get the categories_
     * prefix, and onPostExecute writes category paths when it sees the flag.
     */
    private boolean categoryDownloaded = false;

    //___________________animation objects declarations____________________________________
    ImageView animate_arrowForward,flower_one,flower_two;
    Animation flower_animation;
    AnimationDrawable butterFly_animation;

    //__________________IN APP PURCHASE VARIABLES____________________________________________________

    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Static, so the value outlives this activity instance; it becomes true after a confirmed
     * ownership query or a successful purchase and is never set back to false here.
     */
    public static boolean itemPurchased = false;
    Bundle skuDetails,ownedItems;
    Bundle buyIntentBundle;
    PendingIntent pendingIntent;

    //________________________________Intent Declaration_________________________________

    Intent serviceIntent;


    //________________________________on Create Method_______________________________________
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        getWindow().getWindowManager().getDefaultDisplay().getWidth();      //in case if i need window's Width

        //__________________________Initialize/Load DATABASE in ONCREATE_______________________________
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // onCreate already runs on the UI thread, so runOnUiThread executes this body
                // immediately and db_manager exists before the billing callback or any query uses
                // it. A failing createDataBase is only printed, and the manager stays assigned.
                db_manager = new DataBaseManager(getApplicationContext());
                try {
                    db_manager.createDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        //___________________________Load AdMob_________________________________
            mInterstitialAd = new InterstitialAd(this);
            // The ad starts loading here so it may already be loaded when the quit dialog checks
            // isLoaded.
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd_id));
            load_interstitialAd();

        // The listing taken here decides later whether clips need downloading: after ownership is
        // confirmed, an empty listing starts the category pass.
        file = getApplicationContext().getFilesDir();               //stored clips getting path to download clips again
        files = file.listFiles();
        // Used for the quit dialog's text.
        fonts = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");       //custom fonts added for Text

        //_________ANIMATION______________________________________________________________________________________________

        flower_animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_flowers);

        // Both flowers are given the same Animation object, so they move in step.
        flower_one = (ImageView) findViewById(R.id.animateFlowerOne);
        flower_two = (ImageView) findViewById(R.id.animateFlowerTwo);
        flower_one.startAnimation(flower_animation);
        flower_two.startAnimation(flower_animation);

        flower_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cancels the finished run, then starts a freshly loaded copy of the same
                // animation on both flowers so they play again together.
                flower_animation.cancel();
                flower_animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_flowers);
                flower_one.startAnimation(flower_animation);
                flower_two.startAnimation(flower_animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The arrow shakes twice over 2000 ms and is then set to GONE, so it no longer takes up
        // space in the layout.
        animate_arrowForward = (ImageView) findViewById(R.id.arrowForward);
            //this method shows shaking animation to arrow icon
        ShakeAnimation shake = new ShakeAnimation(animate_arrowForward).
                setNumOfShakes(2).
                setDuration(2000).setListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(com.easyandroidanimations.library.Animation animation) {
                animate_arrowForward.setVisibility(View.GONE);
            }
        });
        shake.animate();

        // Two frames at 350 ms each give a 700 ms flap cycle; an AnimationDrawable repeats unless
        // it is set to one-shot.
        butterFly_animation = new AnimationDrawable();
        butterFly_animation.addFrame(getResources().getDrawable(R.drawable.butterfly_one),350);
        butterFly_animation.addFrame(getResources().getDrawable(R.drawable.butterfly_two),350);
        butterFly = (ImageView) findViewById(R.id.butterfly);
        butterFly.setBackgroundDrawable(butterFly_animation);
        butterFly_animation.start();
    //_________________ANIMATION ENDS__________________________________________________________

    //______________________________View Pager-OnCreate View__________________
        circleIndicator= (CircleIndicator) findViewById(R.id.pagerIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Pages appear in the order they are added: FirstFragmentMain at position 0 and
        // SecondFragmentMain at position 1, both with empty titles.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

            viewPagerAdapter.addFragment(new FirstFragmentMain(),"");
            viewPagerAdapter.addFragment(new SecondFragmentMain(),"");

        //___Setup View Pager_______________
        viewPager.setAdapter(viewPagerAdapter);
        // The indicator is bound after the adapter is set, so it can read the page count.
        circleIndicator.setViewPager(viewPager);

    //___________________________Initialize sound & music Button on oncreate____________________________

         soundBtn = (ImageView) findViewById(R.id.soundBtn);
         // The buttons' images and tags are first set only when the billing service connects, or
         // when a purchase completes.
         musicBtn = (ImageView) findViewById(R.id.musicBtn);

        //_______________play Music on_start__________________________________
            serviceIntent = getServiceIntent();

    //_________________________________IN App Billing Service__________________________________________________________________________
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Service connection callbacks arrive on the main thread, so this method can
                // update the buttons directly.
                mService = IInAppBillingService.Stub.asInterface(service);
                buyIntentBundle = null;
                try {

                    ArrayList<String> skuList = new ArrayList<> ();
                    // "fullversion" is the only product this class queries, buys or checks.
                    skuList.add("fullversion");

                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    // Uses billing API version 3 to look up the product's details; the result is
                    // kept in skuDetails.
                    skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);


                    // A null continuation token asks for the first page of owned in-app items.
                    // inApp_itemsPurchased reads this bundle, so it must be fetched before that
                    // call.
                    ownedItems = mService.getPurchases(3,getPackageName(),"inapp",null);
                        itemPurchased  = inApp_itemsPurchased();            //method call to check Items Purchased by User

                        log("itemPurchased",String.valueOf(itemPurchased));
                    //(checking @inApp_itemsPurchased)_______if(itemPurchased)__________________________________________________

                        if(itemPurchased){                                      //already purchased
                            // When the product is owned, each button shows the user's remembered
                            // choice (checkSound, checkMusic) and copies it into the flag named
                            // after the button. The tag records which drawable is showing, so the
                            // click listener can toggle from it.
                            if(getBoolean("checkSound")){
                                soundBtn.setImageResource(R.drawable.sound_on);
                                soundBtn.setTag(R.drawable.sound_on);
                                writeBoolean("soundBtn",true);
                            }else{
                                soundBtn.setImageResource(R.drawable.sound_off);
                                soundBtn.setTag(R.drawable.sound_off);
                                writeBoolean("soundBtn",false);
                            }

                            if (getBoolean("checkMusic")) {                  //already purchased
                                musicBtn.setImageResource(R.drawable.music_on);
                                musicBtn.setTag(R.drawable.music_on);
                                writeBoolean("musicBtn",true);

                                // Prevents a second start while the service is already running.
                                if(!isMyServiceRunning(PlayMusicContinueService.class)) {
                                    startService(serviceIntent);
                                }

                            }else{
                                musicBtn.setImageResource(R.drawable.music_off);
                                musicBtn.setTag(R.drawable.music_off);
                                writeBoolean("musicBtn",false);
                                stopService(serviceIntent);
                            }


                        }else{
                            //(!itemPurchased)__________________not yet purchased__________________________
                            soundBtn.setImageResource(R.drawable.sound_off);
                            // Without the purchase, both buttons show off and their button flags
                            // go false. checkSound and checkMusic are left unchanged, so the saved
                            // choice returns once ownership is confirmed.
                            soundBtn.setTag(R.drawable.sound_off);
                            writeBoolean("soundBtn",false);
                            musicBtn.setImageResource(R.drawable.music_off);
                            musicBtn.setTag(R.drawable.music_off);
                            writeBoolean("musicBtn",false);
                            stopService(serviceIntent);
                        }

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing mService makes onDestroy skip unbinding.
                mService = null;
            }
        };

        // setPackage makes the bind intent explicit, which bindService requires on newer Android
        // releases; BIND_AUTO_CREATE creates the service for as long as the binding exists.
        inApp_serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        inApp_serviceIntent.setPackage("com.android.vending");
        bindService(inApp_serviceIntent, mServiceConn, BIND_AUTO_CREATE);

        //________________________________SOUNDBTN_ONCLICK_____________________________________________

        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the product is not owned, a tap opens the purchase flow instead of toggling.
                // If it is owned, the tap flips between the two drawables based on the tag and
                // saves both the button flag and the remembered checkSound choice.
                if(itemPurchased){
                    if(soundBtn.getTag().equals(R.drawable.sound_on)){
                        soundBtn.setImageResource(R.drawable.sound_off);
                        soundBtn.setTag(R.drawable.sound_off);
                        writeBoolean("soundBtn",false);
                            writeBoolean("checkSound",false);
                    }else if(soundBtn.getTag().equals(R.drawable.sound_off)){
                        soundBtn.setImageResource(R.drawable.sound_on);
                        soundBtn.setTag(R.drawable.sound_on);
                        writeBoolean("soundBtn",true);
                            writeBoolean("checkSound",true);
                    }
                }else {
                    inApp_billingMethod();
                }
            }
        });

        //___________________________MUSIC_BTN_ONCLICK___________________________________

        musicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemPurchased){
                    // Works like the sound toggle, and also stops or starts the music service so
                    // playback matches the new state.
                    if(musicBtn.getTag().equals(R.drawable.music_on)){
                        musicBtn.setImageResource(R.drawable.music_off);
                        musicBtn.setTag(R.drawable.music_off);
                        writeBoolean("musicBtn",false);
                            writeBoolean("checkMusic",false);
                        stopService(serviceIntent);
                    }else if(musicBtn.getTag().equals(R.drawable.music_off)){
                        musicBtn.setImageResource(R.drawable.music_on);
                        musicBtn.setTag(R.drawable.music_on);
                        writeBoolean("musicBtn",true);
                            writeBoolean("checkMusic",true);
                        if(!isMyServiceRunning(PlayMusicContinueService.class)) {
                            startService(serviceIntent);
                        }
                    }

                }else {
                    inApp_billingMethod();
                }
            }
        });
    }

//_________________________________OnCreate Ends____________________________________________

    //_______________________inApp_billing method call from onClick Events____________________________
        public void inApp_billingMethod(){


            try {
                // mService must already be connected, since it is only assigned in
                // onServiceConnected. The call asks for a buy intent for the one-time in-app
                // product "fullversion"; the last argument is the developer payload.
                buyIntentBundle = mService.getBuyIntent(3, getPackageName(),"fullversion", "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");

                pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Request code 1001 sends the purchase dialog's result to onActivityResult; the
                // three zeros add no intent flags.
                startIntentSenderForResult(pendingIntent.getIntentSender(),1001, new Intent(), Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0));

            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    //________________________Check Items Purchased______________________________
    public boolean inApp_itemsPurchased() {

        // A RESPONSE_CODE of 0 means the query succeeded; any other code leaves itemPurchased
        // unchanged.
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response == 0) {
            // The SKU list and the purchase data list are parallel, so entry i of each describes
            // the same purchase.
            ArrayList<String> ownedSkus =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String>  purchaseDataList =
                    ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            for (int i = 0; i < purchaseDataList.size(); ++i) {

                if(ownedSkus.get(i).equals("fullversion")){
                    itemPurchased  = true;

                    // Any file already in the listing means clips exist, so nothing is fetched.
                    // Otherwise the category pass starts, and its completion leads on to the
                    // option pass.
                    if(files.length > 0){
                        log("purchases","Your Purchases are Done");
                    }else{
                        categoryDownloaded = true;                            //download file path is set in table after null
                        selectAllQueries("category_table", "category_id", "category_name", "category_link");
                        log("arrayLength", String.valueOf(urlArray.length));
                        downloadFiles(urlArray);
                    }
                }
            }
        }
        // Returns the static field, so a true left by an earlier check or purchase stays true even
        // when this query finds nothing.
        return itemPurchased;

    }

    //__________________result from in app purchases_________________________

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1001 are handled here; all others are ignored.
        if (requestCode == 1001) {

            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    // INAPP_PURCHASE_DATA is a JSON string whose productId names the SKU bought.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    toast("You have bought the " + sku + ". Congratulations!");
                    itemPurchased = true;


                    // A new purchase starts the category pass at once, without the files-directory
                    // check that inApp_itemsPurchased makes.
                    categoryDownloaded = true;                            //download file path is set in table after null
                    selectAllQueries("category_table", "category_id", "category_name", "category_link");
                    log("arrayLength", String.valueOf(urlArray.length));
                    downloadFiles(urlArray);

                    // After a purchase, sound and music are switched on and both the button flags
                    // and the remembered flags are saved, so onResume and the next billing check
                    // keep them on.
                    soundBtn.setImageResource(R.drawable.sound_on);
                    soundBtn.setTag(R.drawable.sound_on);
                    writeBoolean("soundBtn",true);
                    writeBoolean("checkSound",true);

                    musicBtn.setImageResource(R.drawable.music_on);
                    musicBtn.setTag(R.drawable.music_on);
                    writeBoolean("musicBtn",true);
                    writeBoolean("checkMusic",true);

                    if(!isMyServiceRunning(PlayMusicContinueService.class)) {
                        startService(serviceIntent);
                    }
                }
                catch (JSONException e) {
                    // If parsing fails, itemPurchased is not set here, so ownership is only picked
                    // up by the next getPurchases check.
                    toast("Failed to parse purchase data.");
                    e.printStackTrace();
                }
            }
        }
    }

    // for game option screen_________________________Start and pass between intents_____________________

    public void startGameIntent(String game_option){
        // SelectLevelActivity receives the option string under the GAME_OPTION key.
        Intent i = new Intent(MainActivity.this,SelectLevelActivity.class);
        i.putExtra(GAME_OPTION,game_option);
        startActivity(i);
    }

    //____________________________on BACK Start_____________________
    @Override
    public void onBackPressed() {
        // Pressing back does not leave the screen directly; it opens a quit dialog, and the
        // dialog's buttons decide what happens.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Back dismisses the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_quit_game);
        dialog.show();

        TextView quitText = (TextView) dialog.findViewById(R.id.quitText);
        quitText.setTypeface(fonts);

        ImageView noBtn = (ImageView) dialog.findViewById(R.id.noBtn);
        ImageView yesBtn = (ImageView) dialog.findViewById(R.id.yesBtn);

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Music stops before quitting, whether or not an ad is shown.
                if(isMyServiceRunning(PlayMusicContinueService.class)) {
                    stopService(serviceIntent);
                }
                //check mInterstitialAd is loaded
                    boolean adLoaded = mInterstitialAd.isLoaded();
                    // If no interstitial is loaded, the activity finishes at once; otherwise it
                    // finishes only when the ad is closed, through the listener attached right
                    // after show.
                    if (!adLoaded) {
                        finish();
                    }else{
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                finish();
                            }
                        });
                    }


            }
        });
    }   //on back finish

    //___________________________________OnResume

    @Override
    protected void onResume() {
        super.onResume();
        log("mainScreen","mainScreen");
        // Clearing in_gameOption here means onStop will stop the music unless the flag is set true
        // again before this screen stops.
        writeBoolean("in_gameOption",false);
        // Restarts music from the remembered checkMusic choice, without checking itemPurchased.
        if(getBoolean("checkMusic")) {
            if(!isMyServiceRunning(PlayMusicContinueService.class)) {
                startService(serviceIntent);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        log("LifeCycleActivity_onStop","onStop");
        // Music survives onStop only when in_gameOption has been set true since the last onResume.
        if(!getBoolean("in_gameOption")){
            stopService(serviceIntent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("LifeCycleActivity_onDestroy","onDestroy");
        stopService(serviceIntent);

        // mService is non-null only between onServiceConnected and onServiceDisconnected, so
        // unbinding is skipped if the connection never came up or was lost.
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    //___________________Load InterstitialAd________________________-
    private void load_interstitialAd() {
        // A plain request with no extra settings; it is called only from onCreate, so no new ad is
        // requested after one is shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    //_______________________________Download Clips from url Start_________________________________
    public void startDownloadingFiles(String table_name,String column_one,String column_two,String column_three){

        // Always marks a category pass, whatever table is given, so the downloaded files get the
        // categories_ prefix and the category path update runs when they finish.
        categoryDownloaded = true;                            //download file path is set in table after null
        selectAllQueries(table_name,column_one,column_two,column_three);
        log("arrayLength", String.valueOf(urlArray.length));
        downloadFiles(urlArray);

    }

    public void selectAllQueries(String table_name,String column_one,String column_two,String column_three){

        // The table name is inserted into the SQL text as given.
        Cursor cursor = db_manager.selectQuery("SELECT * FROM "+table_name);
        // Row ids are expected to run from 1 to the row count: with three rows of ids 1 to 3, the
        // array has length 4 and slot 0 stays null.
        urlArray = new String[cursor.getCount()+1];
        log("cursorCount",String.valueOf(cursor.getCount()));
        if (cursor.getColumnCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    int category_id = cursor.getInt(cursor.getColumnIndex(column_one));
                    String category_name = cursor.getString(cursor.getColumnIndex(column_two));
                    String url_path = cursor.getString(cursor.getColumnIndex(column_three));

                    // A row with a null link leaves its slot null.
                    if(url_path != null) {
                        log("category_name", category_name);
                        log("url_path", url_path);

                        urlArray[category_id] = url_path;
                        // When the row whose id equals the row count is stored (id 3 in a length-4
                        // array), a download task starts from inside the loop with the array as
                        // filled so far. Callers also call downloadFiles after this method
                        // returns.
                        if(urlArray.length == category_id+1){
                            downloadFiles(urlArray);
                        }
                    }

                } while (cursor.moveToNext());
            }
        }
        // The cursor is closed after the loop, even when no row matched.
        cursor.close();

    }
    //_________________________________Download Clips from url end_____________________________________

    @Override
    public void onTaskComplete(String result, String key) {

    }

    public void downloadFiles(String arrayFiles[]){
        // Each call creates a new task, because an AsyncTask instance can only be executed once;
        // the activity serves as the Context that opens the output files.
        DownloadClass downloadClass = new DownloadClass(this);
        downloadClass.execute(arrayFiles);
    }

    public String selectAudioPath(String table_name,String ref_columnName,String ref_columnValue,String audioPath_columnName){
        // Returns the path from the last matching row: an empty string when no row matches, and a
        // single space when the stored path is null. For example, ("option_table", "option_name",
        // "cat", "option_downloaded_path") runs SELECT option_downloaded_path FROM option_table
        // WHERE option_name = 'cat'. Table and column names are inserted as given.
        String audioPath = "";
        // single quotes are doubled so the value stays inside the SQL string literal
        String query = "SELECT "+audioPath_columnName+" FROM "+table_name+" WHERE "+ ref_columnName +" = '"+ String.valueOf(ref_columnValue).replace("'", "''") +"'";
        log("query",query);

        Cursor cursor = db_manager.selectQuery(query);
        log("cursorCount",String.valueOf(cursor.getCount()));

        if (cursor.getColumnCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                     audioPath = cursor.getString(cursor.getColumnIndex(audioPath_columnName));
                    log("audioPath",audioPath);
                     if(audioPath == null){
                          audioPath = " ";
                      }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return audioPath;
    }

    //___________________________________________DOWNLOAD CLASS for download clips start_____________________________________

    class DownloadClass extends AsyncTask<String,Integer,String>{
        ProgressDialog mProgressDialog;
        Context context;
        ArrayList<File> downloaded = new ArrayList<>();     //one file per link, in the order of the row ids
        public DownloadClass(Context context) {
            this.context = context;     }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This indeterminate dialog cannot be cancelled, so it blocks the screen until
            // onPostExecute dismisses it, on both success and failure.
            mProgressDialog = new ProgressDialog(MainActivity.this);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setMessage("Please wait\nDo not close the app.....");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... url_path) {
            try{
                // Counts links containing "orange" within this batch, so that two files with the
                // same name get different stored names.
                int orangePath = 0;
                // Starts at 1 because slot 0 of the array built by selectAllQueries is never
                // filled.
                for(int i=1;i<url_path.length;i++){

                    URL url = new URL(url_path[i]);
                    log("url_path",url_path[i]);
                    URLConnection urlConnection = url.openConnection();
                    urlConnection.connect();

                    //___For DB Categories Category downloaded Path_________________
                    String[] pathArray = url_path[i].split("/");
                    FileOutputStream fos = null;
                    String fileName = null;

                    if(categoryDownloaded){
                        fileName = "categories_"+pathArray[pathArray.length - 1];
                        log("pathName_category",pathArray[pathArray.length - 1]);

                        }else {
                             if(pathArray[pathArray.length - 1].contains("orange")){

                                 // The first orange link is saved with the suffix _1 and the
                                 // second with _2, after which the stored counter is reset to 0.
                                 // For example, .../orange.mp3 becomes option_orange.mp3_1 and
                                 // then option_orange.mp3_2.
                                 orangePath++;                      //this is added because have 2-orange audio files
                                 writeInt("orangeInt",orangePath);
                                 if(getInt("orangeInt")==1){
                                     fileName = "option_"+pathArray[pathArray.length-1]+"_1";
                                     log("pathName_option",pathArray[pathArray.length-1]);
                                 }else if(getInt("orangeInt")==2){
                                     writeInt("orangeInt",0);
                                     fileName = "option_"+pathArray[pathArray.length-1]+"_2";
                                     log("pathName_option",pathArray[pathArray.length-1]);
                                 }

                             }else{
                                 fileName = "option_"+pathArray[pathArray.length-1];
                                 log("pathName_option",pathArray[pathArray.length-1]);}
                           }
                    // MODE_PRIVATE writes into the app's files directory and replaces any existing
                    // file with the same name.
                    fos = context.openFileOutput(fileName,MODE_PRIVATE);
                    //__________________________________END______________________________________________________________________________

                    InputStream inputStream = new BufferedInputStream(url.openStream());
                    // Copies the download in 1024-byte chunks until read returns -1 at the end of
                    // the stream.
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    while((bufferLength = inputStream.read(buffer))>0){
                        fos.write(buffer,0,bufferLength);
                    }

                    fos.flush();
                    fos.close();
                    inputStream.close();
                    // A file is recorded only after it is fully written, so after a failure the
                    // list holds just the files finished before it.
                    downloaded.add(context.getFileStreamPath(fileName));
                }
            }
            catch (MalformedURLException e) {e.printStackTrace();}
            catch (IOException e) { e.printStackTrace(); return e.toString(); }     //a failed download is reported, not taken for done

            // Returning null tells onPostExecute the batch succeeded. A malformed link also ends
            // up here after stopping the loop, so the files finished before it are still
            // processed.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any result handling, on both the error and success
            // paths.
            mProgressDialog.dismiss();
            if(result!=null){
                toast("Download error: "+result);
            }else {
                files = downloaded.toArray(new File[0]);                    //files[i] came from the link of row id i+1
                       // This branch runs when the option pass that follows a category pass
                       // finishes. It is checked before the category branch below, so the flag
                       // that branch sets is only acted on by the next batch.
                       if(allClipsDownloaded){
                        int option_id = 0;
                        toast("All Files downloaded");
                        allClipsDownloaded = false;

                     for(int i=0;i<files.length;i++){

                        if(files[i].getAbsolutePath().contains("option_")) {
                            // option_id counts option files in download order, so the nth option
                            // file updates the row with option_id n; for example, the third
                            // option_ file updates option_id 3.
                            option_id++;
                            log("files_option", String.valueOf(files[i]));
                            String query = "UPDATE option_table SET option_downloaded_path = '" + files[i].getAbsolutePath().replace("'", "''") + "' WHERE option_id = " + option_id;
                            log("query", query);
                            db_manager.insert_update(query);
                        }
                    }

                }

                     // After a category pass, the flag is cleared so the next batch uses option_
                     // names, allClipsDownloaded is set, each category path is saved, and the
                     // option pass is started from option_table.
                     if(categoryDownloaded){
                      categoryDownloaded = false;
                       allClipsDownloaded = true;
                //______This is only for the first time when app open download the file path from category link and then save this path in category table downloaded path_________
                         for(int i=0;i<files.length;i++){

                             if(files[i].getAbsolutePath().contains("categories_")) {
                                 log("files_categories", String.valueOf(files[i]));
                                 // Single quotes in the path are doubled so the value stays inside
                                 // the SQL literal. Only entries whose path contains categories_
                                 // are written.
                                 String query = "UPDATE category_table SET category_downloaded_path = '" + files[i].getAbsolutePath().replace("'", "''") + "' WHERE category_id = " + (i+1);
                                 log("query", query);
                                 db_manager.insert_update(query);
                             }
                         }
                         // Reading option_table starts the option pass. Because categoryDownloaded
                         // is now false, its files get option_ names, and its completion runs the
                         // allClipsDownloaded branch above.
                         selectAllQueries("option_table", "option_id", "option_name", "option_link");
                     }
            }
        }
    }
    //_______________________________________________________DOWNLOAD CLASS END___________________________________________________________
}
