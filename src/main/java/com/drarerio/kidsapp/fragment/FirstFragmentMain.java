/*
 * Shows six category tiles (animals, fruits, alphabets, birds, flowers and numbers) with captions
 * in the Dimbo font, and a tap on any tile calls startGameIntent with that tile's key. When the
 * soundBtn flag is set, startGameIntent looks up the category's downloaded audio path with
 * selectAudioPath and plays it in the fragment's single MediaPlayer. It then opens
 * SelectLevelActivity with the key as the game_option extra. The player is kept across taps and
 * released in onDestroy, so its sound can keep playing after the level screen opens.
 */
package com.drarerio.kidsapp.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerio.kidsapp.FrameUtils.MyFragment;
import com.drarerio.kidsapp.R;
import com.drarerio.kidsapp.SelectLevelActivity;
import com.drarerio.kidsapp.database.DataBaseManager;

public class FirstFragmentMain extends MyFragment {

    private Typeface fonts;
    private TextView animalsText, fruitsText, alphabetsText, birdsText, flowersText, numbersText;
    LinearLayout animalsLayout, fruitsLayout, alphabetsLayout, birdsLayout, flowersLayout, numbersLayout;
    DataBaseManager db_manager;
    String audioPath;
    MediaPlayer mp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first_main, null);
        // Created before any listener is attached, since selectAudioPath runs its query through
        // this manager on every tap with sound on.
        db_manager = new DataBaseManager(getActivity().getApplicationContext());
        // Loaded once from assets and applied to all six captions below.
        fonts = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");
        animalsLayout = (LinearLayout) view.findViewById(R.id.animalsLayout);
        fruitsLayout = (LinearLayout) view.findViewById(R.id.fruitsLayout);
        alphabetsLayout = (LinearLayout) view.findViewById(R.id.alphabetsLayout);
        birdsLayout = (LinearLayout) view.findViewById(R.id.birdsLayout);
        flowersLayout = (LinearLayout) view.findViewById(R.id.flowersLayout);
        numbersLayout = (LinearLayout) view.findViewById(R.id.numbersLayout);
        animalsText = (TextView) view.findViewById(R.id.animalsText);
        animalsText.setTypeface(fonts);
        fruitsText = (TextView) view.findViewById(R.id.fruitsText);
        fruitsText.setTypeface(fonts);
        alphabetsText = (TextView) view.findViewById(R.id.alphabetsText);
        alphabetsText.setTypeface(fonts);
        birdsText = (TextView) view.findViewById(R.id.birdsText);
        birdsText.setTypeface(fonts);
        flowersText = (TextView) view.findViewById(R.id.flowersText);
        flowersText.setTypeface(fonts);
        numbersText = (TextView) view.findViewById(R.id.numbersText);
        numbersText.setTypeface(fonts);

        // Each tile passes its plural key. That key goes unchanged to SelectLevelActivity, while
        // the sound lookup maps it to a singular category_name.
        animalsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("animals");
            }
        });
        fruitsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("fruits");
            }
        });
        alphabetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("alphabets");
            }
        });
        birdsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("birds");
            }
        });
        flowersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("flowers");
            }
        });
        numbersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("numbers");
            }
        });



        return view;
    }

    public void startGameIntent(String game_option) {
        log("game_on", "game_on");
        // Set on every tap, whether or not sound is on.
        writeBoolean("in_gameOption",true);
        // With soundBtn false, no lookup or playback happens and the tap goes straight to the
        // level screen.
        if (getBoolean("soundBtn")) {
            // The player of an earlier tap is released before mp takes a new one.
            if (mp != null) mp.release();
            // Keys are compared case-insensitively against the plural names, and each branch
            // queries the singular name. For example, "Fruits" selects the row whose category_name
            // is 'fruit'.
            if (game_option.equalsIgnoreCase("animals")){
                audioPath = selectAudioPath("category_table", "category_name", "animal", "category_downloaded_path");
                // MediaPlayer.create returns null when the source cannot be prepared, for example
                // for an empty or blank path from selectAudioPath; the tile then stays silent.
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("alphabets")){
                audioPath = selectAudioPath("category_table", "category_name", "alphabet", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("birds")){
                audioPath = selectAudioPath("category_table", "category_name", "bird", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("numbers")){
                audioPath = selectAudioPath("category_table", "category_name", "number", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("flowers")){
                audioPath = selectAudioPath("category_table", "category_name", "flower", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("fruits")){
                audioPath = selectAudioPath("category_table", "category_name", "fruit", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }
        }
        // Runs on every tap regardless of sound. startActivity returns at once, so playback
        // started above overlaps the next screen.
        Intent i = new Intent(getActivity().getApplicationContext(), SelectLevelActivity.class);
        i.putExtra("game_option", game_option);
        startActivity(i);
    }

    /**
     * Builds the query by string concatenation and returns the named column as text. For the
     * animals tile it builds SELECT category_downloaded_path FROM category_table WHERE
     * category_name = 'animal'.
     */
    public String selectAudioPath(String table_name, String ref_columnName,String ref_columnValue,String audioPath_columnName) {
        // Returned unchanged when the query yields no rows.
        String audioPath = "";
        String query = "SELECT " + audioPath_columnName + " FROM " + table_name +" WHERE "+ ref_columnName +" = '"+ref_columnValue+"'";
        log("query", query);
        Cursor cursor = db_manager.selectQuery(query);
        log("cursorCount", String.valueOf(cursor.getCount()));
        if (cursor.getColumnCount() > 0) {
            if (cursor.moveToFirst()) {
                // Every matching row overwrites audioPath, so if two rows share a name, the second
                // row's path is returned.
                do {
                    audioPath = cursor.getString(cursor.getColumnIndex(audioPath_columnName));
                    log("audioPath", audioPath);
                    // A NULL column becomes a single space instead of null, so the caller's
                    // Uri.parse never receives null.
                    if (audioPath == null){
                        audioPath = " ";
                    }
                } while (cursor.moveToNext());
            }
        }
        // Reached whether or not any row matched, so the cursor is closed on every normal return.
        cursor.close();
        return audioPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the player from the latest tap with sound on is held here. Releasing it stops any
        // audio still playing when the fragment goes away.
        if (mp != null) mp.release();
    }

    @Override
    public void onTaskComplete(String result, String key) {

    }
}
