/*
 * Builds one row per level, numbered from 1 up to R.integer.levels, and fills each row from
 * progress kept in the default shared preferences under keys that end in the level number.
 * onCreate wires the list once and, while no ad choice is stored, asks for one. onResume rebuilds
 * every row each time the screen returns, so the rows show what was saved while a level was
 * played. A tap turns the row's position into that level number for MainActivity.
 */
package com.ZalriDex.iqra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

// The app's start: lists the levels with their progress and opens the chosen one in MainActivity.
public class LevelsActivity extends Activity implements AdapterView.OnItemClickListener {
    
    /**
     * Default shared preferences, read here by key name; no progress value is cached between
     * resumes.
     */
    SharedPreferences preferences;
    ListView levelsListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        levelsListView = findViewById(R.id.levels);
        levelsListView.setOnItemClickListener(this);
        
        // MainActivity loads ads only once "ads" is "p" (personalized) or "n" (non-personalized).
        if (preferences.getString("ads", null) == null)
            new AlertDialog.Builder(this)
                    .setMessage(R.string.ads_question)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ads_personalized, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog cannot be cancelled, so it closes only through one of
                            // these two buttons; once either value is stored, the null check skips
                            // the dialog on later starts.
                            preferences.edit().putString("ads", "p").apply();
                        }
                    })
                    .setNegativeButton(R.string.ads_non_personalized, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            preferences.edit().putString("ads", "n").apply();
                        }
                    })
                    .show();
    }
    
    // The progress is read again each time the player comes back from a level.
    @Override
    protected void onResume() {
        super.onResume();
        
        List<String> levels = new ArrayList<>();
        // Codes start at 1, the same numbering that onItemClick sends as position + 1.
        for (int code = 1; code <= getResources().getInteger(R.integer.levels); code++) {
            // MainActivity publishes "question_total" once the level has been opened.
            int total = preferences.getInt("question_total" + code, 0);
            String level = getString(R.string.level) + " " + code;
            // A level never opened has no total and shows its name alone; otherwise, for example,
            // CurrentQuestion1 = 2 and question_total1 = 6 give "Level 1    2/6".
            if (total > 0)
                level += "    " + preferences.getInt("CurrentQuestion" + code, 0) + "/" + total;
            // Comparing from the literal means a missing "done" key, which reads as null, is
            // simply not passed.
            if ("yes".equals(preferences.getString("done" + code, null)))
                level += "    " + getString(R.string.passed);
            levels.add(level);
        }
        // A new adapter replaces the old one, because every row text is rebuilt from scratch.
        levelsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, levels));
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("code", position + 1); // Code is Level Number
        startActivity(intent);
        // Called right after startActivity so that the given animations apply to this transition.
        overridePendingTransition(R.anim.goup, R.anim.godown);
    }
}
