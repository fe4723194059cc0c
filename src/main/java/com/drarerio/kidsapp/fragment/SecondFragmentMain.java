/*
 * Shows six more category tiles (transports, insects, colors, peoples, reptiles and urdu) with
 * captions in the Dimbo font, and a tap on any tile calls startGameIntent with that tile's key.
 * When the soundBtn flag is set, five categories get their downloaded audio path from
 * selectAudioPath. The urdu tile instead plays a sound bundled in the app. The fragment then opens
 * SelectLevelActivity with the key as the game_option extra, keeping one MediaPlayer across taps
 * until onDestroy releases it.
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

public class SecondFragmentMain extends MyFragment {

    private Typeface fonts;
    private TextView transportsText, insectsText, colorsText, peoplesText, reptilesText, urduText;
    LinearLayout transportsLayout, insectsLayout, colorsLayout, peoplesLayout, reptilesLayout, urduLayout;
    DataBaseManager db_manager;
    String audioPath;
    MediaPlayer mp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second_main, null);
        // Loaded once from assets and shared by all six captions below.
        fonts = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Dimbo Regular.ttf");
        // Must exist before any tap, since selectAudioPath queries through this manager whenever
        // sound is on.
        db_manager = new DataBaseManager(getActivity().getApplicationContext());
        transportsLayout = (LinearLayout) view.findViewById(R.id.transportsLayout);
        insectsLayout = (LinearLayout) view.findViewById(R.id.insectsLayout);
        colorsLayout = (LinearLayout) view.findViewById(R.id.colorsLayout);
        peoplesLayout = (LinearLayout) view.findViewById(R.id.peoplesLayout);
        reptilesLayout = (LinearLayout) view.findViewById(R.id.reptilesLayout);
        urduLayout = (LinearLayout) view.findViewById(R.id.urduLayout);
        transportsText = (TextView) view.findViewById(R.id.transportsText);
        transportsText.setTypeface(fonts);
        insectsText = (TextView) view.findViewById(R.id.insectsText);
        insectsText.setTypeface(fonts);
        colorsText = (TextView) view.findViewById(R.id.colorsText);
        colorsText.setTypeface(fonts);
        peoplesText = (TextView) view.findViewById(R.id.peoplesText);
        peoplesText.setTypeface(fonts);
        reptilesText = (TextView) view.findViewById(R.id.reptilesText);
        reptilesText.setTypeface(fonts);
        urduText = (TextView) view.findViewById(R.id.urduText);
        urduText.setTypeface(fonts);

        // Each tile passes a plural key. That key goes unchanged to SelectLevelActivity, while the
        // sound lookup maps it to a singular category_name.
        transportsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("transports");
            }
        });
        insectsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("insects");
            }
        });
        colorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("colors");
            }
        });
        peoplesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("peoples");
            }
        });
        reptilesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("reptiles");
            }
        });
        urduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGameIntent("urdu");
            }
        });

        return view;
    }

    public void startGameIntent(String game_option) {
        log("game_on", "game_on");
        // Set on every tap, whether or not sound is on.
        writeBoolean("in_gameOption",true);
        // With soundBtn false, no lookup or playback happens and the tap only navigates.
        if (getBoolean("soundBtn")) {
            // The player of an earlier tap is released before mp takes a new one.
            if (mp != null) mp.release();
            // Keys match case-insensitively, and each branch queries the singular name. For
            // example, "Colors" selects the row whose category_name is 'color'.
            if (game_option.equalsIgnoreCase("transports")){
                audioPath = selectAudioPath("category_table", "category_name", "transport", "category_downloaded_path");
                // Uri.parse of an empty or blank path can leave MediaPlayer.create returning null;
                // the tile then stays silent.
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("colors")){
                audioPath = selectAudioPath("category_table", "category_name", "color", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("insects")){
                audioPath = selectAudioPath("category_table", "category_name", "insect", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("peoples")){
                audioPath = selectAudioPath("category_table", "category_name", "people", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("reptiles")){
                audioPath = selectAudioPath("category_table", "category_name", "reptile", "category_downloaded_path");
                mp = MediaPlayer.create(getActivity().getApplicationContext(), Uri.parse(audioPath));
                if (mp != null) mp.start();
            }else if (game_option.equalsIgnoreCase("urdu")){
                // The urdu tile skips the database and plays a raw resource, so its sound does not
                // depend on a downloaded path.
                mp = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.urdu_sound);
                mp.start();
            }
        }
        // Runs on every tap regardless of sound, so playback started above continues while the
        // level screen opens.
        Intent i = new Intent(getActivity().getApplicationContext(), SelectLevelActivity.class);
        i.putExtra("game_option", game_option);
        startActivity(i);
    }

    /**
     * Concatenates SELECT audioPath_columnName FROM table_name WHERE ref_columnName =
     * 'ref_columnValue' and returns that column as text. For the reptiles tile it builds SELECT
     * category_downloaded_path FROM category_table WHERE category_name = 'reptile'.
     */
    public String selectAudioPath(String table_name, String ref_columnName,String ref_columnValue,String audioPath_columnName) {
        // Returned unchanged when no row matches.
        String audioPath = "";
        String query = "SELECT " + audioPath_columnName + " FROM " + table_name +" WHERE "+ ref_columnName +" = '"+ref_columnValue+"'";
        log("query", query);
        Cursor cursor = db_manager.selectQuery(query);
        log("cursorCount", String.valueOf(cursor.getCount()));
        if (cursor.getColumnCount() > 0) {
            if (cursor.moveToFirst()) {
                // Every matching row overwrites audioPath, so with two rows for one name, the
                // second row's path is returned.
                do {
                    audioPath = cursor.getString(cursor.getColumnIndex(audioPath_columnName));
                    log("audioPath", audioPath);
                    // A NULL column becomes a single space, so the caller's Uri.parse never
                    // receives null.
                    if (audioPath == null){
                        audioPath = " ";
                    }
                } while (cursor.moveToNext());
            }
        }
        // Reached whether or not a row matched, so the cursor is closed on every normal return.
        cursor.close();
        return audioPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player from the latest tap with sound on, stopping any audio still playing
        // when the fragment goes away.
        if (mp != null) mp.release();
    }

    @Override
    public void onTaskComplete(String result, String key) {

    }
}
