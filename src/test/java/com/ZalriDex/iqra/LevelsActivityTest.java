/*
 * Drives LevelsActivity under Robolectric, with shared preferences that start empty in each test,
 * so each test writes the keys it needs before launching. One test checks the row texts built from
 * progress keys and the level number sent on a tap. The other checks that the ad question is asked
 * once and its answer stored.
 */
package com.ZalriDex.iqra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {
    
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    
    private LevelsActivity launch() {
        // Resolving the manifest's launcher intent also proves that LevelsActivity is the screen
        // the app starts on.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ZalriDex.iqra");
        assertEquals(LevelsActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so onResume has built the rows before the test
        // reads them.
        return Robolectric.buildActivity(LevelsActivity.class, launcher).setup().get();
    }
    
    @Test
    public void listsTheLevelsWithTheirProgressAndOpensTheTappedOne() {
        // With "ads" already set, no dialog opens; level 2 has "done" but no total, so its row
        // shows only "passed".
        preferences.edit().putString("ads", "p").putInt("question_total1", 6).putInt("CurrentQuestion1", 2).putString("done2", "yes").apply();
        LevelsActivity activity = launch();
        
        ListView levels = activity.findViewById(R.id.levels);
        assertEquals(2, levels.getCount());
        assertEquals("Level 1    2/6", levels.getItemAtPosition(0));
        assertEquals("Level 2    passed", levels.getItemAtPosition(1));
        
        // Position 1 is the second row, so the started intent must carry code 2.
        shadowOf(levels).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("code", 0));
    }
    
    @Test
    public void asksOnceWhetherAdsMayBePersonalized() {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog button's listener runs from a message on the main looper, so idling lets it
        // store the choice before the read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("n", preferences.getString("ads", null));
        
        launch();
        // The second launch finds "ads" stored, so no new dialog appears and the latest dialog is
        // still the first one.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
