/*
 * Plays level 1 of MainActivity under Robolectric, covering the question screen, the letter grid,
 * scoring, skip and reveal, breaks, the end of a level and a level with no questions. Each test
 * seeds progress through start, which writes "CurrentQuestion" and "total" before the activity is
 * created. It then clicks views and idles the main looper so that dialogs, listeners and posted
 * callbacks finish before it asserts. Results are read back from views, dialogs, toasts and the
 * same shared preferences the activity writes.
 */
package com.ZalriDex.iqra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    
    @Before
    public void setUp() {
        // The host plays the app's sounds.
        for (int sound : new int[]{R.raw.click, R.raw.wrong, R.raw.correct, R.raw.finish, R.raw.ads})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ZalriDex.iqra/" + sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // These fields are static, so a value left by an earlier test would carry into the next
        // activity unless it is reset here.
        MainActivity.showed_ad_question = 0;
        MainActivity.currentLetter = 0;
        MainActivity.user_submit_answer = null;
        // LevelsActivity's ad choice.
        preferences.edit().putString("ads", "p").apply();
    }
    
    /**
     * Writes the level's progress before the activity is built so that its onCreate can read it;
     * for example, start(1, 5, 5) opens level 1 at its sixth question with five points.
     */
    private MainActivity start(int code, int currentQuestion, int total) {
        preferences.edit().putInt("CurrentQuestion" + code, currentQuestion).putInt("total" + code, total).apply();
        Intent intent = new Intent(context, MainActivity.class).putExtra("code", code);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
    
    /**
     * Runs every task queued on the main looper, such as dialog button handlers and the callbacks
     * that a shown rewarded video posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
    
    private static void click(View view) {
        view.performClick();
        idle();
    }
    
    /**
     * Each letter is looked up among the remaining choices; a used cell reads "null", so a
     * repeated letter as in "banana" finds its next unused copy, and an absent letter gives index
     * -1 and no view to click.
     */
    private static void tap(MainActivity activity, String letters) {
        for (char letter : letters.toCharArray())
            click(activity.choicesGridview.getChildAt(activity.choicesLetters.indexOf(String.valueOf(letter))));
    }
    
    private static String text(TextView view) {
        return view.getText().toString();
    }
    
    /**
     * An empty slot reads " ".
     */
    private static String slot(MainActivity activity, int index) {
        return text((TextView) activity.answerGridview.getChildAt(index));
    }
    
    @Test
    public void playsTheLevelFromItsFirstQuestion() {
        MainActivity activity = start(1, 0, 0);
        
        assertEquals("Level 1", text(activity.findViewById(R.id.level_number)));
        assertEquals("1/6", text(activity.findViewById(R.id.questionNumber)));
        assertEquals("0", text(activity.findViewById(R.id.score)));
        assertEquals("The color of the sky on a clear day", text(activity.findViewById(R.id.questionText)));
        assertEquals(4, activity.answerGridview.getChildCount());
        assertEquals(4, activity.choicesGridview.getChildCount());
        assertTrue(activity.choicesLetters.containsAll(Arrays.asList("b", "l", "u", "e")));
        // The total is published as soon as the level opens, before any answer.
        assertEquals(6, preferences.getInt("question_total1", 0));
        // No break before the first question.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void showsTheThreeQuestionLayouts() {
        MainActivity textOnly = start(1, 0, 0);
        assertEquals(View.GONE, textOnly.questionImage.getVisibility());
        assertEquals(View.VISIBLE, textOnly.questionTV.getVisibility());
        
        // Question 2 of level 1 shows both an image and text, question 1 only text, and question 3
        // only an image.
        MainActivity both = start(1, 1, 0);
        assertEquals(View.VISIBLE, both.questionImage.getVisibility());
        assertEquals(View.VISIBLE, both.questionTV.getVisibility());
        
        MainActivity imageOnly = start(1, 2, 0);
        assertEquals(View.VISIBLE, imageOnly.questionImage.getVisibility());
        assertEquals(View.GONE, imageOnly.questionTV.getVisibility());
    }
    
    @Test
    public void aTappedLetterFillsTheNextSlotAndItsCellTurnsBlank() {
        MainActivity activity = start(1, 0, 0);
        int cell = activity.choicesLetters.indexOf("l");
        tap(activity, "bl");
        
        assertEquals("b", slot(activity, 0));
        assertEquals("l", slot(activity, 1));
        // A used choice stays in the list as the string "null" and its cell loses its text, so the
        // grid keeps its positions.
        assertEquals("null", activity.choicesLetters.get(cell));
        assertEquals("", text((TextView) activity.choicesGridview.getChildAt(cell)));
    }
    
    @Test
    public void resetRebuildsTheQuestion() {
        MainActivity activity = start(1, 0, 0);
        tap(activity, "bl");
        click(activity.resetButton);
        
        assertEquals(" ", slot(activity, 0));
        // Reset brings every used letter back and empties the slots but stays on the same
        // question.
        assertFalse(activity.choicesLetters.contains("null"));
        assertEquals("1/6", text(activity.findViewById(R.id.questionNumber)));
    }
    
    @Test
    public void checksTheAnswerAndScoresItNeverBelowZero() {
        MainActivity activity = start(1, 0, 0);
        tap(activity, "blue");
        click(activity.doneButton);
        
        Dialog correct = ShadowDialog.getLatestDialog();
        assertEquals("Blue", text(correct.findViewById(R.id.answer)));
        // Both keys are already saved while the result dialog is showing: one point for the
        // correct answer, and the next question index.
        assertEquals(1, preferences.getInt("total1", 0));
        assertEquals(1, preferences.getInt("CurrentQuestion1", 0));
        click(correct.findViewById(R.id.continue_button));
        assertEquals("2/6", text(activity.findViewById(R.id.questionNumber)));
        assertEquals("1", text(activity.findViewById(R.id.score)));
        
        for (int wrongAnswers = 0; wrongAnswers < 2; wrongAnswers++) { // from 1 to 0, then it stays at 0
            // These letters make a wrong answer, which opens the dialog that has the try-again
            // button.
            tap(activity, "quares");
            click(activity.doneButton);
            Dialog wrong = ShadowDialog.getLatestDialog();
            assertTrue(wrong.findViewById(R.id.try_again_button) != null);
            assertEquals(0, preferences.getInt("total1", 0));
            // Trying again keeps question 2 and empties its slots.
            click(wrong.findViewById(R.id.try_again_button));
            assertEquals("2/6", text(activity.findViewById(R.id.questionNumber)));
            assertEquals(" ", slot(activity, 0));
        }
        assertEquals("0", text(activity.findViewById(R.id.score)));
    }
    
    @Test
    public void checksOnlyTheWordAfterTheLastSlash() {
        MainActivity activity = start(1, 3, 0);
        // Question 4 has six slots, one for each letter of "banana".
        assertEquals(6, activity.answerGridview.getChildCount());
        tap(activity, "banana");
        click(activity.doneButton);
        
        assertEquals("Banana", text(ShadowDialog.getLatestDialog().findViewById(R.id.answer)));
        assertEquals(4, preferences.getInt("CurrentQuestion1", 0));
    }
    
    @Test
    public void aRewardedSkipMovesOnAndCostsTheSkipScore() {
        // Two points are exactly the cost of a skip, so after it the score falls from 2 to 0.
        MainActivity activity = start(1, 0, 2);
        click(activity.skipButton);
        // The shown video posts its callbacks, and the click helper's idle runs them before the
        // asserts.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.show));
        
        assertEquals(1, preferences.getInt("CurrentQuestion1", 0));
        assertEquals(0, preferences.getInt("total1", 0));
        assertEquals("2/6", text(activity.findViewById(R.id.questionNumber)));
        assertEquals("0", text(activity.findViewById(R.id.score)));
    }
    
    @Test
    public void skipNeedsTheSkipScoreAndSkipAndRevealNeedTheInternet() {
        // With one point the skip is refused with a toast and no dialog, so the threshold is 2
        // points.
        MainActivity activity = start(1, 0, 1);
        click(activity.skipButton);
        assertEquals("To skip a question you need at least 2 points", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        
        preferences.edit().putInt("total1", 2).apply();
        // A null active network makes the connectivity check see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (View button : new View[]{activity.skipButton, activity.revealButton}) {
            click(button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog.findViewById(R.id.show));
            // The snackbar is placed in the dialog's own window, so it is looked up from that
            // window's decor view.
            TextView snackbar = dialog.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            assertEquals("Check your internet connection", text(snackbar));
            // Without a connection neither button changes the question or the slots.
            assertEquals(0, preferences.getInt("CurrentQuestion1", 0));
            assertEquals(" ", slot(activity, 0));
        }
    }
    
    @Test
    public void aRevealPlacesTheFirstLetterInTheFirstSlot() {
        MainActivity activity = start(1, 0, 0);
        // Slot 0 holds "l" before the reveal; afterwards the submitted answer is only "b", so the
        // revealed letter replaces what was tapped.
        tap(activity, "l");
        click(activity.revealButton);
        Dialog reveal = ShadowDialog.getLatestDialog();
        click(reveal.findViewById(R.id.show));
        
        // The dialog closes once the reward has been handled.
        assertFalse(reveal.isShowing());
        assertEquals("b", slot(activity, 0));
        assertEquals("b", new String(MainActivity.user_submit_answer).trim());
        assertEquals("The first letter is revealed", ShadowToast.getTextOfLatestToast());
        
        click(activity.revealButton);
        reveal = ShadowDialog.getLatestDialog();
        // Back closes the reveal dialog without any other asserted effect.
        click(reveal.findViewById(R.id.back));
        assertFalse(reveal.isShowing());
        
        // A purchase reveals with no video.
        preferences.edit().putString("purchased", "yes").apply();
        activity = start(1, 0, 0);
        tap(activity, "l");
        // With "purchased" set, the click fills the slot directly, with no dialog to press.
        click(activity.revealButton);
        assertEquals("b", slot(activity, 0));
        assertEquals("b", new String(MainActivity.user_submit_answer).trim());
    }
    
    @Test
    public void aClosedVideoDialogStopsWaitingForAVideo() {
        // With no ad choice, no video loads.
        preferences.edit().remove("ads").apply();
        MainActivity activity = start(1, 0, 2);
        click(activity.revealButton);
        // With no ad choice, pressing show opens a second dialog that waits for a video; back then
        // closes it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.show));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.back));
        tap(activity, "b");
        // Runs every task delayed up to five seconds; the tapped letter must still be in place
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("b", slot(activity, 0));
        
        activity = start(1, 0, 2);
        click(activity.skipButton);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.show));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.back));
        preferences.edit().putString("ads", "p").apply(); // a video could load now
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // No skip took place: the question and the two points are unchanged.
        assertEquals(0, preferences.getInt("CurrentQuestion1", 0));
        assertEquals(2, preferences.getInt("total1", 0));
    }
    
    @Test
    public void asksFriendsWithAScreenshot() {
        MainActivity activity = start(1, 0, 0);
        click(activity.askButton);
        
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the app name and its store link on the next line.
        assertEquals("Iqra\nhttps://play.google.com/store/apps/details?id=com.ZalriDex.iqra", send.getStringExtra(Intent.EXTRA_TEXT));
        File screenshot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The screenshot is written to the app's own pictures folder as a non-empty PNG.
        assertEquals(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), screenshot.getParentFile());
        assertTrue(screenshot.getName().endsWith(".png") && screenshot.length() > 0);
    }
    
    @Test
    public void breaksEveryAdsCounterQuestions() {
        MainActivity activity = start(1, 5, 5);
        Dialog ads = ShadowDialog.getLatestDialog();
        // Five of six questions done is 83.33%, shown rounded as 83%.
        assertEquals("You have finished 83% of this level. Take a rest!", text(ads.findViewById(R.id.rest_title)));
        
        click(ads.findViewById(R.id.continue_button));
        assertFalse(ads.isShowing());
        // Continue closes the break and shows the sixth question.
        assertEquals("6/6", text(activity.findViewById(R.id.questionNumber)));
    }
    
    @Test
    public void endsTheLevelAtThePassAverage() {
        MainActivity activity = start(1, 6, 3);
        Dialog finish = ShadowDialog.getLatestDialog();
        // Three correct answers out of six give 50.00%, printed with two decimals, and the level
        // is stored as done.
        assertEquals("Level complete! Your score: 50.00%", text(finish.findViewById(R.id.level_title)));
        assertEquals("yes", preferences.getString("done1", null));
        
        click(finish.findViewById(R.id.replay_button));
        // The -1 defaults prove that replay wrote both keys back to 0 rather than leaving them
        // missing.
        assertEquals(0, preferences.getInt("CurrentQuestion1", -1));
        assertEquals(0, preferences.getInt("total1", -1));
        assertTrue(activity.isFinishing());
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(1, replay.getIntExtra("code", 0));
        
        activity = start(1, 6, 3);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.back_button));
        Intent levels = shadowOf(activity).getNextStartedActivity();
        assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
        // Going back to the level list starts it in a fresh task, clearing the game from the back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, levels.getFlags());
    }
    
    @Test
    public void failsTheLevelBelowThePassAverage() {
        MainActivity activity = start(1, 6, 2);
        Dialog failed = ShadowDialog.getLatestDialog();
        // Two of six is 33.33%, below the pass mark, so "done" is never written.
        assertEquals("Your score: 33.33%", text(failed.findViewById(R.id.failed_average)));
        assertNull(preferences.getString("done1", null));
        
        click(failed.findViewById(R.id.replay_button));
        assertEquals(0, preferences.getInt("CurrentQuestion1", -1));
        assertEquals(0, preferences.getInt("total1", -1));
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("code", 0));
    }
    
    @Test
    public void backClosesTheGame() {
        MainActivity activity = start(1, 0, 0);
        click(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }
    
    @Test
    public void loadsTheBannerThatTheAdChoiceAsksFor() {
        // The banner's text follows the request's "npa" extra: the choice "p" loads a personalized
        // request and "n" a non-personalized one.
        assertEquals("Ad (personalized)", text(start(1, 0, 0).mAdView));
        preferences.edit().putString("ads", "n").apply();
        assertEquals("Ad (non-personalized)", text(start(1, 0, 0).mAdView));
    }
    
    @Test
    public void aLevelWithNoQuestionsSaysSoAndIgnoresTheButtons() {
        // Level 3 has no questions, so the activity shows a toast and "0/0" instead of a question.
        MainActivity activity = start(3, 0, 0);
        assertEquals("This level has no questions", ShadowToast.getTextOfLatestToast());
        assertEquals("0/0", text(activity.findViewById(R.id.questionNumber)));
        for (View button : new View[]{activity.doneButton, activity.skipButton, activity.revealButton, activity.resetButton, activity.askButton})
            assertFalse(button.performClick());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
