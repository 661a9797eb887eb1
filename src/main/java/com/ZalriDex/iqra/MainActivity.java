/*
 * Runs one level of a letter-spelling quiz. onCreate copies a bundled SQLite file into place,
 * reads the level's questions, answers and image names through DatabaseHelper, restores progress
 * from SharedPreferences and calls NextQuestion. NextQuestion lays out shuffled letter choices and
 * blank answer slots; tapping a choice fills the next slot and rebuilds both grids, and the done
 * button compares the filled word with the answer. Progress is kept per level under keys suffixed
 * with the level code, and when no "purchased" value is stored, skip and reveal go through a
 * rewarded video whose onRewarded callback completes the action. After the last question, the
 * score as a share of the question count picks a finish or a failed dialog.
 */
package com.ZalriDex.iqra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Handles clicks for the game's buttons itself and receives rewarded-video events, so the ad
 * callbacks below drive part of the game flow through the showFirstLetter and skipPressed flags.
 */
public class MainActivity extends Activity implements View.OnClickListener, RewardedVideoAdListener {
    
    GridView answerGridview, choicesGridview;
    String[] alphabet_character;
    TextView questionNumberTV, scoreTV, questionTV, LevelNumberTV;
    ImageView questionImage;
    
    AdView mAdView;
    DisplayMetrics dm;
    /**
     * Screen size in density-independent units (pixels divided by density); both adapters treat a
     * width of 600 or more as a tablet layout.
     */
    float screenWidth, screenHeight;
    MediaPlayer adPlayer, clickPlayer, wrongPlayer, correctPlayer, finishPlayer;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Animation blinkAnimation;
    
    // answerAdapter linked to answerGridview, choicesAdapter linked to choicesGridview
    public ChoicesAdapter choicesAdapter;
    public AnswerAdapter answerAdapter;

    /**
     * Letters the player has placed, one entry per answer slot. Slots not yet filled keep the zero
     * char, so a partly filled word never equals the answer in the done check. A fresh array is
     * made for every question and after a correct answer.
     */
    public static char[] user_submit_answer;
    /**
     * The correct answer as characters; its length sets the number of answer slots and is the
     * bound for currentLetter.
     */
    public char[] answer;
    /**
     * Letters shown in the choice grid, in shuffled order. A used letter is replaced by the string
     * "null", which ChoicesAdapter draws as an empty transparent cell with no click listener.
     */
    public List<String> choicesLetters = new ArrayList<>();
    
    // Vars for SQL Database
    DatabaseHelper mDBHelper;
    List<String> questionList, answersList, imageList;
    /**
     * code is the level number from the intent extra "code" and stays 0 when the intent has no
     * extras. CurrentQuestion is the zero-based index of the question on screen, kept equal to the
     * stored "CurrentQuestion"+code value.
     */
    int code, CurrentQuestion;
    /**
     * The answer column value after its last "/", set in NextQuestion and capitalised in place by
     * Correct_Dialog for display.
     */
    String correct_answer;
    
    /**
     * Index of the next answer slot to fill. It stops at the last slot, so further taps would
     * overwrite the final letter rather than run past the array.
     */
    static int currentLetter;
    
    Button askButton, doneButton, revealButton;
    ImageButton resetButton, skipButton;
    
    RewardedVideoAd mRewardedVideoAd;
    /**
     * Tells onRewarded that the finished video was for revealing the first letter; NextQuestion
     * resets it to false, so it must be set after that call.
     */
    Boolean showFirstLetter;
    /**
     * Tells onRewarded that the finished video pays for a skip; NextQuestion also clears this
     * flag.
     */
    Boolean skipPressed;
    /**
     * Question index at which the ad-break dialog last opened. NextQuestion shows the dialog only
     * for a higher index, so resets, wrong answers and reveals on the same question do not reopen
     * it.
     */
    static int showed_ad_question;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up sounds, the database, stored progress, ads and views in that order, then starts
        // the level with NextQuestion.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Sounds for playing when game start
        clickPlayer = MediaPlayer.create(this, R.raw.click);
        // wrongPlayer is created once here and reused by Wrong_Dialog and Failed_Level_Dialog,
        // while the correct, finish and ad sounds are created fresh each time they play.
        wrongPlayer = MediaPlayer.create(this, R.raw.wrong);
        
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        
        // Get DisplayMetrics - screen settings
        dm = getResources().getDisplayMetrics();
        // For example, 1080 pixels at density 3.0 gives 360, which counts as a phone.
        screenWidth = dm.widthPixels / dm.density;
        screenHeight = dm.heightPixels / dm.density;
        
        // Set Alphabet Character
        alphabet_character = getResources().getStringArray(R.array.alphabet);
        
        // Initialize DataBase
        mDBHelper = new DatabaseHelper(this);
        
        // The helper is opened once and closed before copyDatabase writes the file, so no
        // connection from this helper is open while the file is replaced.
        mDBHelper.getReadableDatabase();
        mDBHelper.close();
        
        // The asset is copied again on every launch, overwriting the previous file. If the copy
        // fails, nothing below runs: no views are bound, no listeners are set and no question is
        // shown.
        if (copyDatabase(this)) {
            
            Bundle bundle = getIntent().getExtras();
            // Without extras, code stays 0 and level 0's rows and preference keys are used.
            if (bundle != null)
                code = bundle.getInt("code");
            
            // Read From Database
            questionList = mDBHelper.getQuestions(code);
            // The three lists are indexed by CurrentQuestion, so the code assumes they have the
            // same size and order for a level.
            answersList = mDBHelper.getAnswers(code);
            imageList = mDBHelper.getImages(code);
            
            // Get Preferences & SharedPreferences Editor
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            editor = preferences.edit();
            
            // Get Current Question For Selected Level from SharedPreferences
            CurrentQuestion = preferences.getInt("CurrentQuestion" + code, 0); // Code is Level Number
            
            // The question count is written on every open, under a key separate from the score and
            // index.
            editor.putInt("question_total" + code, questionList.size()); // Code is Level Number
            editor.apply();
            
            MobileAds.initialize(this, getString(R.string.admob_app_id));
            
            mAdView = findViewById(R.id.adView);
            // The banner loads only when nothing is stored under "purchased". An "ads" value of
            // "p" asks for personalized ads and "n" for non-personalized ones; any other value
            // loads nothing but leaves the banner visible. After a purchase the banner is removed
            // from the layout.
            if (preferences.getString("purchased", null) == null) {
                if (preferences.getString("ads", "").equals("p"))
                    showPersonalizedAds();
                else if (preferences.getString("ads", "").equals("n"))
                    showNonPersonalizedAds();
            } else
                mAdView.setVisibility(View.GONE);
            
            // One rewarded-video instance serves the reveal, skip and ad-break dialogs, and this
            // activity receives all of its events.
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);
            
            // Preloads a video so the first reveal or skip can show it without waiting.
            loadRewardedVideoAd();
            
            // Link with activity xml elements
            questionNumberTV = findViewById(R.id.questionNumber);
            scoreTV = findViewById(R.id.score);
            questionTV = findViewById(R.id.questionText);
            LevelNumberTV = findViewById(R.id.level_number);
            
            revealButton = findViewById(R.id.reveal);
            askButton = findViewById(R.id.ask);
            resetButton = findViewById(R.id.reset);
            skipButton = findViewById(R.id.skip);
            doneButton = findViewById(R.id.done);
            
            questionImage = findViewById(R.id.questionImage);
            
            // answerGridview linked with answerAdapter, choicesGridview linked to choicesAdapter
            answerGridview = findViewById(R.id.answerGridview);
            choicesGridview = findViewById(R.id.choicesGridview);
            
            // Listeners are attached only when the level has questions; with an empty level the
            // buttons stay inert and only the no-data toast appears.
            if (questionList.size() > 0) {
                // Click Listeners
                revealButton.setOnClickListener(this);
                askButton.setOnClickListener(this);
                resetButton.setOnClickListener(this);
                skipButton.setOnClickListener(this);
                doneButton.setOnClickListener(this);
            } else
                Toast.makeText(this, getString(R.string.nodata), Toast.LENGTH_LONG).show();
            
            // Set Custom Font
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
            questionNumberTV.setTypeface(font);
            scoreTV.setTypeface(font);
            questionTV.setTypeface(font);
            LevelNumberTV.setTypeface(font);
            
            revealButton.setTypeface(font);
            askButton.setTypeface(font);
            doneButton.setTypeface(font);
            
            // Lets long question text scroll inside its view.
            questionTV.setMovementMethod(new ScrollingMovementMethod());
            
            // Set Level Number
            LevelNumberTV.setText(getString(R.string.level) + " " + code);
            
            // Shows the saved question, or the end-of-level dialog when the saved index is already
            // past the last question.
            NextQuestion();    // Start Level Game
        }
    }
    
    
    @Override
    public void onClick(View v) {
        // A null value means not purchased, which routes reveal and skip through rewarded videos.
        String purchased = preferences.getString("purchased", null);
        
        // Score for this level at the moment of the click. The branches below re-read the stored
        // value when they change it.
        int total = preferences.getInt("total" + code, 0);
        
        switch (v.getId()) {
            case R.id.reset:
                NextQuestion();
                break;
            case R.id.done:
                // Joins every slot, including unfilled zero chars, so the match succeeds only when
                // all slots hold the right letters. Case is ignored, so "Cat" matches "cat".
                String answerString = "";
                for (int i = 0; i < user_submit_answer.length; i++)
                    answerString += user_submit_answer[i];
                
                if (answerString.equalsIgnoreCase(correct_answer)) { // Check The answer
                    user_submit_answer = new char[correct_answer.length()];
                    // Incrementing CurrentQuestion and total in SharedPreferences
                    
                    CurrentQuestion++;
                    // The next index and the score plus one are stored now, but the next question
                    // only appears when Correct_Dialog's continue button calls NextQuestion.
                    editor.putInt("CurrentQuestion" + code, CurrentQuestion);
                    editor.putInt("total" + code, preferences.getInt("total" + code, 0) + 1);
                    editor.apply();
                    
                    Correct_Dialog();
                    
                } else {
                    // A wrong answer costs one point, but only while the score is above zero, so
                    // it never goes negative. A total of 0 stays 0.
                    if (total > 0) {
                        editor.putInt("total" + code, preferences.getInt("total" + code, 0) - 1);
                        editor.apply();
                        scoreTV.setText(preferences.getInt("total" + code, 0) + "");
                    }
                    Wrong_Dialog();
                }
                
                break;
            case R.id.skip:
                // Skip The Question if User has enough Score
                if (total >= Integer.parseInt(getString(R.string.skip_score))) {
                    // Not purchased: the dialog offers a video, and the score is deducted and the
                    // question advanced in onRewarded.
                    if (purchased == null) {
                        Skip_Dialog();
                    } else {
                        // Purchased: the deduction and advance happen at once, without a video.
                        CurrentQuestion++;
                        editor.putInt("CurrentQuestion" + code, CurrentQuestion);
                        editor.putInt("total" + code, preferences.getInt("total" + code, 0) - Integer.parseInt(getString(R.string.skip_score)));
                        editor.apply();
                        NextQuestion();
                        scoreTV.setText(preferences.getInt("total" + code, 0) + "");
                    }
                } else
                    Toast.makeText(this, getString(R.string.skip_score_warning) + " " + getString(R.string.skip_score) + " " + getString(R.string.score), Toast.LENGTH_SHORT).show();
                break;
            case R.id.reveal:
                if (purchased == null) {
                    Reveal_First_Letter_Dialog();
                } else {
                    // As with a video, NextQuestion first clears the letters already chosen, so
                    // the revealed letter goes into the first slot. This then clicks the first
                    // choice cell whose letter matches answer[0]. Setting c to getCount ends the
                    // loop after one match. The grid has no cells until its next layout, so the
                    // cell is taken from the adapter.
                    NextQuestion();
                    for (int c = 0; c < choicesAdapter.getCount(); c++) {
                        String firstLetter = String.valueOf(answer[0]);
                        if (choicesAdapter.getItem(c).equals(firstLetter)) {
                            choicesAdapter.getView(c, null, choicesGridview).performClick();
                            c = choicesAdapter.getCount();
                        }
                    }
                }
                break;
            case R.id.back:
                this.finish();
                break;
            // Shares a screenshot of the game screen so friends can help with the question.
            case R.id.ask:
                ShareScreenshot();
                break;
        }
    }
    
    
    // This is what happen when android goes to next question.
    private void NextQuestion() {
        
        // Resets the question screen. It is also called to redo the current question after reset,
        // a wrong answer or a reveal, because it reads the stored index rather than advancing.
        doneButton.setPressed(false);
        
        // Both reward flags are cleared here, so any caller that needs one must set it after
        // calling this method, as the reveal dialog does.
        showFirstLetter = false;
        skipPressed = false;
        
        // Opens an ad break when the index is a non-zero multiple of adsCounter, the activity is
        // not finishing, and questions remain. With an adsCounter of 5 this happens at indexes 5,
        // 10 and so on, and 0 is excluded by the second test.
        if (CurrentQuestion % Integer.parseInt(getString(R.string.adsCounter)) == 0 && CurrentQuestion > Integer.parseInt(getString(R.string.adsCounter)) - 1 && !this.isFinishing() && CurrentQuestion < questionList.size()) {
            if (showed_ad_question < CurrentQuestion)
                Ads_Dialog();
        }
        
        // Refreshes the score on every call, including after a deduction or a level end.
        scoreTV.setText(preferences.getInt("total" + code, 0) + "");
        
        if (CurrentQuestion < questionList.size()) { // If question tree hasn't reached the end
            
            // Shown numbering is one-based: a stored index of 2 in a 10-question level displays
            // "3/10".
            int current = preferences.getInt("CurrentQuestion" + code, 0) + 1;
            int total = questionList.size();
            questionNumberTV.setText(current + "/" + total);
            
            // Starts filling from the first slot again.
            currentLetter = 0; // Index of the answer field to fill next.

            // Re-read from storage; callers that advance keep memory and storage equal before
            // calling here.
            CurrentQuestion = preferences.getInt("CurrentQuestion" + code, 0);
            
            questionTV.setText(questionList.get(CurrentQuestion));
            
            // Looks up the image name as a drawable resource; 0 means no such drawable exists.
            int questionImageId = getResources().getIdentifier(imageList.get(CurrentQuestion), "drawable", getPackageName());
            
            // Three layouts: image and text both wrap content; text alone fills the space and the
            // image is hidden; image alone fills the space and the text is hidden. With neither
            // text nor image, no branch runs and the views keep the previous question's state.
            if ((questionImageId != 0) && (questionList.get(CurrentQuestion).length() > 0)) {
                questionImage.setImageResource(questionImageId);
                questionImage.setVisibility(View.VISIBLE);
                questionImage.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                questionTV.setVisibility(View.VISIBLE);
                questionTV.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if ((questionImageId == 0) && (questionList.get(CurrentQuestion).length() > 0)) {
                questionTV.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                questionTV.setVisibility(View.VISIBLE);
                questionImage.setVisibility(View.GONE);
            } else if ((questionList.get(CurrentQuestion).length() == 0) && (questionImageId != 0)) {
                questionImage.setImageResource(questionImageId);
                questionImage.setVisibility(View.VISIBLE);
                questionImage.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                questionTV.setVisibility(View.GONE);
            }
            
            // Correct Answer from The database
            correct_answer = answersList.get(CurrentQuestion);
            // Keeps only the part after the last "/". For "a/b/cat" this gives "cat"; with no "/"
            // lastIndexOf returns -1 and the whole string is kept.
            correct_answer = correct_answer.substring(correct_answer.lastIndexOf("/") + 1);
            
            answer = correct_answer.toCharArray();
            
            // Blank buffer with one slot per answer letter, filled by the choice clicks.
            user_submit_answer = new char[answer.length];
            
            // Each answer letter becomes one choice, duplicates included, so a word with two "t"s
            // offers two "t" cells.
            choicesLetters.clear();
            
            // Add Answer Letters To choices
            for (char anAnswer : answer)
                choicesLetters.add(String.valueOf(anAnswer));
            
            // Use random letter as a extra letter in choices
            Random rand = new Random();
            
            for (int j = answer.length; j < answer.length + 0; j++)
                choicesLetters.add(alphabet_character[rand.nextInt(alphabet_character.length)]);
            
            // Shuffle choices
            Collections.shuffle(choicesLetters);
            
            // Set Adapters to GridView
            answerAdapter = new AnswerAdapter(answerFields(), this);
            choicesAdapter = new ChoicesAdapter(choicesLetters, this, this);
            
            answerAdapter.notifyDataSetChanged();
            choicesAdapter.notifyDataSetChanged();
            
            // New adapters replace the old grid cells, which is how letters chosen earlier
            // disappear when the question is reset.
            choicesGridview.setAdapter(choicesAdapter);
            answerGridview.setAdapter(answerAdapter);
            
        } else { // User has finished all questions of the Level
            
            // At the end the counter shows the stored index over the total, e.g. "10/10".
            int current = preferences.getInt("CurrentQuestion" + code, 0);
            int total = questionList.size();
            questionNumberTV.setText(current + "/" + total);
            
            // The result dialog appears only if at least one question was passed; a level with no
            // questions and no saved progress shows nothing.
            if (preferences.getInt("CurrentQuestion" + code, 0) > 0) {
                
                // Score as a percentage of the question count: 7 points over 10 questions gives
                // 70, which is compared with pass_average.
                float per = 100f * (preferences.getInt("total" + code, 0) / (float) questionList.size());
                
                
                if (per >= Float.parseFloat(getString(R.string.pass_average)))
                    Finish_Level_Dialog();
                else
                    Failed_Level_Dialog();
            }
        }
    }
    
    
    // Array for placeholder fields.
    private char[] answerFields() {
        // Placeholder slots hold spaces so empty answer cells show as blank buttons.
        char[] field = new char[answer.length];
        for (int i = 0; i < answer.length; i++)
            field[i] = ' ';
        return field;
    }
    
    
    // Method to Copy DataBase from Assets to Internal Data Package
    private boolean copyDatabase(Context context) {
        // Copies the asset to DBLOCATION in 1024-byte chunks, replacing any existing file. It
        // returns true only after both streams close; any exception is logged and false is
        // returned.
        try {
            InputStream inputStream = context.getAssets().open("abbas.sqlite");
            String outFileName = DatabaseHelper.DBLOCATION + "abbas.sqlite";
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = inputStream.read(buff)) > 0)
                outputStream.write(buff, 0, length);
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.w("QuizDetails", "DB copied");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    public void ShareScreenshot() {
        // Builds a send intent with the screenshot and a text made of the app name and a store
        // link built from the package name. Nothing happens when the screenshot could not be
        // written.
        String packageName = this.getPackageName();
        Uri bmpUri = getLocalBitmapUri();
        if (bmpUri != null) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=" + packageName);
            // The type is a wildcard image type so any app that accepts images can be chosen.
            sharingIntent.setType("image/*");
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.askfriends)));
        }
    }
    
    public Uri getLocalBitmapUri() {
        // Captures the root layout as shown on screen through the drawing cache, writes it as PNG
        // into the app's external pictures folder under a name built from the current time, and
        // returns a file Uri. It returns null if writing fails.
        LinearLayout view = findViewById(R.id.parent);
        
        // Get access to the URI for the bitmap
        
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }
    
    public void Ads_Dialog() {
        
        // Stored before anything else, so later NextQuestion calls for this same index do not open
        // the dialog again.
        showed_ad_question = CurrentQuestion;
        
        if (preferences.getBoolean("sounds", true)) {
            adPlayer = MediaPlayer.create(this, R.raw.ads);
            adPlayer.start();
        }
        
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ads_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        
        Button ContinueButton = dialog.findViewById(R.id.continue_button);
        TextView restTitleText = dialog.findViewById(R.id.rest_title);
        ImageView imageView = dialog.findViewById(R.id.imageView);
        
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageView.setAnimation(blinkAnimation);
        
        // Progress as a whole percentage of the level, cut off by the int cast: 5 of 20 questions
        // gives 25, and 1 of 3 gives 33.
        float per = 100f * (preferences.getInt("CurrentQuestion" + code, 0) / (float) questionList.size());
        
        restTitleText.setText(getString(R.string.adsText1) + " " + (int) per + "% " + getString(R.string.adsText2));
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
        restTitleText.setTypeface(font);
        ContinueButton.setTypeface(font);
        
        ContinueButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                dialog.dismiss();
                
                // Stops the ad sound when the player continues, if it is still playing.
                if (preferences.getBoolean("sounds", true) && adPlayer != null && adPlayer.isPlaying()) {
                    adPlayer.stop();
                }
                
                // Shows a video only when not purchased and one is loaded; otherwise the dialog
                // just closes. Both reward flags were cleared by NextQuestion before this dialog
                // opened, so onRewarded does nothing for this video.
                if (preferences.getString("purchased", null) == null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    loadRewardedVideoAd();
                }
            }
        });
        
        dialog.show();
    }
    
    
    public void loadRewardedVideoAd() {
        
        if (preferences.getString("ads", "").equals("p")) {
            mRewardedVideoAd.loadAd(getString(R.string.rewardedVideo_ad_unit_id),
                    new AdRequest.Builder().build());
        } else if (preferences.getString("ads", "").equals("n")) {
            mRewardedVideoAd.loadAd(getString(R.string.rewardedVideo_ad_unit_id),
                    new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build());
        }
    }
    
    @Override
    public void onRewardedVideoAdLoaded() {
    }
    
    @Override
    public void onRewardedVideoAdOpened() {
        // A new video is requested as soon as one opens, so the next reveal or skip can find one
        // loaded.
        loadRewardedVideoAd();
    }
    
    @Override
    public void onRewardedVideoStarted() {
        
    }
    
    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video after the current one is closed.
        loadRewardedVideoAd();
    }
    
    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (showFirstLetter) {
            
            for (int c = 0; c < choicesAdapter.getCount(); c++) {
                String firstLetter = String.valueOf(answer[0]);
                if (choicesAdapter.getItem(c).equals(firstLetter)) {
                    choicesGridview.getChildAt(c).performClick();
                    // Setting c to the count stops after the first match, so only one matching
                    // letter is used when the answer repeats its first letter.
                    c = choicesAdapter.getCount();
                    choicesAdapter.notifyDataSetChanged();
                }
            }
            Toast.makeText(this, getString(R.string.reveald), Toast.LENGTH_SHORT).show();
        } else if (skipPressed) {
            // Incrementing CurrentQuestion and decreasing total in SharedPreferences
            
            CurrentQuestion++;
            editor.putInt("CurrentQuestion" + code, CurrentQuestion);
            // The score was checked against skip_score in onClick before the skip dialog opened,
            // and is deducted only here, after the reward is granted.
            editor.putInt("total" + code, preferences.getInt("total" + code, 0) - Integer.parseInt(getString(R.string.skip_score)));
            editor.apply();
            NextQuestion();
            scoreTV.setText(preferences.getInt("total" + code, 0) + "");
        }
        
    }
    
    @Override
    public void onRewardedVideoCompleted() {
    }
    
    @Override
    public void onRewardedVideoAdLeftApplication() {
        
    }
    
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        
    }
    
    
    /**
     * Shows the answer slots as buttons, one per char in the given array. The array is either the
     * blank fields from answerFields or user_submit_answer after a choice tap.
     */
    public class AnswerAdapter extends BaseAdapter {
        
        private Context context;
        private char[] answerCharacter;
        
        public AnswerAdapter(char[] answerCharacter, Context context) {
            this.answerCharacter = answerCharacter;
            this.context = context;
        }
        
        @Override
        public int getCount() {
            // One cell per slot.
            return answerCharacter.length;
        }
        
        @Override
        public Object getItem(int position) {
            return answerCharacter[position];
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Builds a new button only when there is no view to reuse; a reused view keeps its old
            // text. Every change sets a fresh adapter, so the cells are rebuilt with the new
            // letters.
            Button view;
            
            if (convertView == null) {
                
                view = new Button(context);
                view.setPadding(0, 0, 0, 0);
                view.setBackgroundResource(R.drawable.answer_item);
                view.setTextColor(getResources().getColor(R.color.white));
                view.setAllCaps(true);
                view.setGravity(Gravity.CENTER);
                
                // check the screen size
                if ((MainActivity.this.screenWidth >= 600)) {    // tablet
                    // check orientation
                    boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                    
                    if (portrait) {    // set tablet portrait dimension
                        view.setTextSize(30);
                        view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                        view.setWidth(60);
                    } else {        // set tablet landscape dimension
                        
                        view.setTextSize(25);
                        view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                        view.setWidth(100);
                    }
                    
                } else {            // set phone dimension
                    
                    view.setTextSize(25);
                    view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                    view.setWidth(100);
                }
                
                // Unfilled slots of user_submit_answer hold the zero char and show as an empty
                // label.
                view.setText(String.valueOf(answerCharacter[position]));
                
            } else
                
                view = (Button) convertView;
            
            return view;
        }
    }
    
    /**
     * Shows the letter choices as buttons. Tapping one writes the letter into the next answer
     * slot, marks the choice as used and rebuilds both grids.
     */
    public class ChoicesAdapter extends BaseAdapter {
        private Context context;
        private List<String> suggestSource;
        private MainActivity mainActivity;
        
        public ChoicesAdapter(List<String> suggestSource, Context context, MainActivity mainActivity) {
            this.suggestSource = suggestSource;
            this.context = context;
            this.mainActivity = mainActivity;
        }
        
        
        @Override
        public int getCount() {
            // Counts used "null" entries too, so the grid keeps its shape as letters are used.
            return suggestSource.size();
        }
        
        @Override
        public Object getItem(int position) {
            return suggestSource.get(position);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }
        
        
        public View getView(final int position, View convertView, ViewGroup parent) {
            Button view;
            if (convertView == null) {
                // A used letter gets a transparent button with no text or listener, so it keeps
                // its place in the grid but cannot be picked again.
                if (suggestSource.get(position).equals("null")) {
                    // Empty slot for an already used letter
                    view = new Button(context);
                    view.setPadding(0, 0, 0, 0);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    
                    // check the screen size
                    if ((MainActivity.this.screenWidth >= 600)) {    // tablet
                        // check orientation
                        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                        
                        if (portrait) {    // set tablet portrait dimension
                            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                            view.setWidth(60);
                        } else {        // set tablet landscape dimension
                            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                            view.setWidth(100);
                        }
                        
                    } else {
                        view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                        view.setWidth(100);
                    }
                    
                } else {
                    
                    view = new Button(context);
                    view.setPadding(0, 0, 0, 0);
                    view.setBackgroundResource(R.drawable.choice_item);
                    view.setTextColor(getResources().getColor(R.color.white));
                    view.setAllCaps(true);
                    view.setGravity(Gravity.CENTER);
                    
                    // check the screen size
                    if ((MainActivity.this.screenWidth >= 600)) {    // tablet
                        // check orientation
                        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
                        
                        if (portrait) {    // set tablet portrait dimension
                            view.setTextSize(30);
                            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
                            view.setWidth(60);
                        } else {        // set tablet landscape dimension
                            
                            view.setTextSize(25);
                            view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                            view.setWidth(100);
                        }
                        
                    } else {            // set phone dimension
                        
                        view.setTextSize(25);
                        view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                        view.setWidth(100);
                    }
                    
                    // Choice text is upper-cased on screen by setAllCaps, while the letter stored
                    // in the answer keeps its case.
                    view.setText(suggestSource.get(position));
                    
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            
                            
                            // Rewinds a click sound that is still playing so rapid taps restart
                            // it.
                            if (clickPlayer != null && clickPlayer.isPlaying()) {
                                clickPlayer.seekTo(0);
                            }
                            
                            if (preferences.getBoolean("sounds", true))
                                clickPlayer.start();
                            // Writes the tapped letter into the current slot. For a 3-letter
                            // answer, taps fill slots 0, 1 and 2, and currentLetter then stays at
                            // 2.
                            char answerChar = suggestSource.get(position).charAt(0);
                            user_submit_answer[currentLetter] = answerChar;
                            // Increment currently selected letter
                            if ((currentLetter + 1) < answer.length)
                                currentLetter++;
                            // A new adapter over user_submit_answer replaces the grid so the new
                            // letter appears at once.
                            answerAdapter = new AnswerAdapter(user_submit_answer, context);
                            
                            answerGridview.setAdapter(answerAdapter);
                            
                            answerAdapter.notifyDataSetChanged();
                            
                            // Marks this position as used and rebuilds the choice grid, which then
                            // draws an empty cell there.
                            choicesLetters.set(position, "null");
                            choicesAdapter = new ChoicesAdapter(choicesLetters, context, mainActivity);
                            
                            choicesGridview.setAdapter(choicesAdapter);
                            choicesAdapter.notifyDataSetChanged();
                            
                            
                        }
                    });
                }
            } else
                view = (Button) convertView;
            return view;
        }
    }
    
    public void Finish_Level_Dialog() {
        
        // Marks this level as passed under "done"+code before the dialog opens.
        editor.putString("done" + code, "yes");
        editor.apply();
        
        if (preferences.getBoolean("sounds", true)) {
            finishPlayer = MediaPlayer.create(this, R.raw.finish);
            finishPlayer.start();
        }
        
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.finish_level_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        
        Button replayButton = dialog.findViewById(R.id.replay_button);
        Button backButton = dialog.findViewById(R.id.back_button);
        
        TextView LevelTitle = dialog.findViewById(R.id.level_title);
        
        ImageView imageView = dialog.findViewById(R.id.imageView);
        
        imageView.setImageResource(R.drawable.endlevel);
        
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageView.setAnimation(blinkAnimation);
        
        // Score as a percentage of the level with two decimals; Locale.ENGLISH keeps a dot as the
        // separator, so 7 of 10 shows "70.00%".
        float per = preferences.getInt("total" + code, 0) / (float) questionList.size() * 100;
        
        LevelTitle.setText(getString(R.string.endLevel) + " " + String.format(Locale.ENGLISH, "%.2f", per) + "%");
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
        LevelTitle.setTypeface(font);
        replayButton.setTypeface(font);
        backButton.setTypeface(font);
        
        replayButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                if (preferences.getBoolean("sounds", true) && finishPlayer != null && finishPlayer.isPlaying()) {
                    finishPlayer.stop();
                }
                // Reset level progress
                editor.putInt("CurrentQuestion" + code, 0);
                editor.putInt("total" + code, 0);
                editor.apply();
                
                dialog.dismiss();
                MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("code", code);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(intent);
                MainActivity.this.overridePendingTransition(R.anim.goup, R.anim.godown);
            }
            
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                dialog.dismiss();
                
                if (preferences.getBoolean("sounds", true) && finishPlayer != null && finishPlayer.isPlaying()) {
                    finishPlayer.stop();
                }
                
                // Back opens the levels list in a cleared task without resetting progress. The
                // stored index stays at the end, so reopening this level goes straight back to the
                // result dialog.
                Intent intent = new Intent(MainActivity.this, LevelsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(intent);
                MainActivity.this.overridePendingTransition(R.anim.goup, R.anim.godown);
            }
            
        });
        
        dialog.show();
    }
    
    public void Failed_Level_Dialog() {
        
        if (preferences.getBoolean("sounds", true)) {
            // Plays the shared wrongPlayer created in onCreate; no new player is made here.
            wrongPlayer.start();
        }
        
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.failed_level_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        
        Button tryAgainButton = dialog.findViewById(R.id.replay_button);
        Button backButton = dialog.findViewById(R.id.back_button);
        
        TextView failedTitle = dialog.findViewById(R.id.level_title);
        TextView failedAverage = dialog.findViewById(R.id.failed_average);
        
        ImageView imageView = dialog.findViewById(R.id.imageView);
        
        imageView.setImageResource(R.drawable.wrong);
        
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageView.setAnimation(blinkAnimation);
        
        // Same percentage as in the finish dialog, shown with two decimals as the average that
        // fell short.
        float per = preferences.getInt("total" + code, 0) / (float) questionList.size() * 100;
        
        failedTitle.setText(getString(R.string.failedLevel) + " ");
        
        failedAverage.setText(getString(R.string.failedAverage) + " " + String.format(Locale.ENGLISH, "%.2f", per) + "%");
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
        failedTitle.setTypeface(font);
        failedAverage.setTypeface(font);
        tryAgainButton.setTypeface(font);
        backButton.setTypeface(font);
        
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                if (preferences.getBoolean("sounds", true) && wrongPlayer != null && wrongPlayer.isPlaying()) {
                    wrongPlayer.stop();
                }
                // Reset level progress
                editor.putInt("CurrentQuestion" + code, 0);
                editor.putInt("total" + code, 0);
                editor.apply();
                
                dialog.dismiss();
                
                MainActivity.this.finish();
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.putExtra("code", code);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(intent);
                MainActivity.this.overridePendingTransition(R.anim.goup, R.anim.godown);
            }
            
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                dialog.dismiss();
                
                if (preferences.getBoolean("sounds", true) && wrongPlayer != null && wrongPlayer.isPlaying()) {
                    wrongPlayer.stop();
                }
                // Leaves progress at the end of the level, so reopening it shows this dialog
                // again.
                Intent intent = new Intent(MainActivity.this, LevelsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MainActivity.this.startActivity(intent);
                MainActivity.this.overridePendingTransition(R.anim.goup, R.anim.godown);
            }
            
        });
        
        dialog.show();
    }
    
    public void Reveal_First_Letter_Dialog() {
        // Offers a rewarded video in exchange for the first letter of the current answer. The
        // letter is placed in onRewarded once the reward arrives.
        final Dialog dialogReveal = new Dialog(this);
        dialogReveal.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogReveal.setContentView(R.layout.reveal_letter_dialog_layout);
        dialogReveal.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogReveal.setCancelable(false);
        
        ImageView imageView = dialogReveal.findViewById(R.id.imageView);
        Button showLetterButton = dialogReveal.findViewById(R.id.show);
        Button backButton = dialogReveal.findViewById(R.id.back);
        TextView textView = dialogReveal.findViewById(R.id.text);
        ProgressBar loadingAdProgress = dialogReveal.findViewById(R.id.loading_ad_progress);
        
        
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageView.setAnimation(blinkAnimation);
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
        
        textView.setTypeface(font);
        showLetterButton.setTypeface(font);
        backButton.setTypeface(font);
        
        showLetterButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                // Called first so the chosen letters are cleared and the flags reset, then
                // showFirstLetter is set so it survives until onRewarded.
                NextQuestion();
                
                showFirstLetter = true;
                
                // Offline, only a Snackbar is shown and the dialog stays open.
                if (isOnline())
                    if (mRewardedVideoAd.isLoaded()) {
                        loadingAdProgress.setVisibility(View.GONE);
                        mRewardedVideoAd.show();
                        loadRewardedVideoAd();
                        dialogReveal.dismiss();
                    } else {
                        loadingAdProgress.setVisibility(View.VISIBLE);
                        loadRewardedVideoAd();
                        
                        // While no video is loaded, the button clicks itself again every 1.5
                        // seconds until one loads, the connection is lost or the dialog is closed.
                        // Each retry calls NextQuestion again.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (dialogReveal.isShowing())
                                    showLetterButton.performClick();
                            }
                        }, 1500);    // 1.5 second delay
                        
                    }
                else
                    Snackbar.make(v, R.string.checkInternet, Snackbar.LENGTH_SHORT).show();
                
                
            }
            
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // Closing the dialog also ends the retry loop, because each retry first checks
                // that the dialog is still showing.
                dialogReveal.dismiss();
            }
            
        });
        
        dialogReveal.show();
    }
    
    public void Skip_Dialog() {
        // Offers a rewarded video in exchange for skipping the current question. The skip itself
        // happens in onRewarded.
        final Dialog dialogSkip = new Dialog(this);
        dialogSkip.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSkip.setContentView(R.layout.skip_dialog_layout);
        dialogSkip.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogSkip.setCancelable(false);
        
        ImageView imageView = dialogSkip.findViewById(R.id.imageView);
        Button showVideoButton = dialogSkip.findViewById(R.id.show);
        Button backButton = dialogSkip.findViewById(R.id.back);
        TextView textView = dialogSkip.findViewById(R.id.text);
        ProgressBar loadingAdProgress = dialogSkip.findViewById(R.id.loading_ad_progress);
        
        
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageView.setAnimation(blinkAnimation);
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
        
        textView.setTypeface(font);
        showVideoButton.setTypeface(font);
        backButton.setTypeface(font);
        
        showVideoButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                // Unlike the reveal dialog, this one does not call NextQuestion, so the letters
                // chosen so far stay in place while the video runs.
                skipPressed = true;
                
                if (isOnline()) {
                    if (mRewardedVideoAd.isLoaded()) {
                        loadingAdProgress.setVisibility(View.GONE);
                        mRewardedVideoAd.show();
                        loadRewardedVideoAd();
                        dialogSkip.dismiss();
                    } else {
                        loadingAdProgress.setVisibility(View.VISIBLE);
                        loadRewardedVideoAd();
                        
                        // Retries every 1.5 seconds while the dialog is open and no video has
                        // loaded, in the same way as the reveal dialog.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (dialogSkip.isShowing())
                                    showVideoButton.performClick();
                            }
                        }, 1500);    // 1.5 second delay
                        
                    }
                } else
                    Snackbar.make(v, getString(R.string.checkInternet), Snackbar.LENGTH_SHORT).show();
                
                
            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                // Closing stops further retries; skipPressed stays true until the next
                // NextQuestion call.
                dialogSkip.dismiss();
            }
            
        });
        
        dialogSkip.show();
    }
    
    public void Correct_Dialog() {
        
        if (preferences.getBoolean("sounds", true)) {
            // A new player is created for each correct answer and released when the player
            // continues.
            correctPlayer = MediaPlayer.create(this, R.raw.correct);
            correctPlayer.start();
        }
        
        final Dialog dialogCorrect = new Dialog(this);
        dialogCorrect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCorrect.setContentView(R.layout.correct_dialog_layout);
        dialogCorrect.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogCorrect.setCancelable(false);
        
        ImageView imageView = dialogCorrect.findViewById(R.id.imageView);
        Button continueButton = dialogCorrect.findViewById(R.id.continue_button);
        TextView perfectTV = dialogCorrect.findViewById(R.id.perfect);
        
        TextView answerText = dialogCorrect.findViewById(R.id.answer);
        
        // Convert First Letter in Word to Uppercase Letter
        String str = String.valueOf(correct_answer.charAt(0)).toUpperCase();
        correct_answer = str + correct_answer.subSequence(1, correct_answer.length());
        
        answerText.setText(correct_answer);
        
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
        answerText.setTypeface(font);
        continueButton.setTypeface(font);
        perfectTV.setTypeface(font);
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageView.setAnimation(blinkAnimation);
        
        continueButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                // The next index was stored in onClick, so this call shows the following question
                // or the level result.
                NextQuestion();
                
                if (correctPlayer != null)
                    correctPlayer.release();
                
                dialogCorrect.dismiss();
            }
        });
        
        dialogCorrect.show();
    }
    
    public void Wrong_Dialog() {
        if (preferences.getBoolean("sounds", true)) {
            // Plays the shared wrong-answer sound created in onCreate.
            wrongPlayer.start();
        }
        
        final Dialog dialogWrong = new Dialog(this);
        dialogWrong.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWrong.setContentView(R.layout.wrong_dialog_layout);
        dialogWrong.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogWrong.setCancelable(false);
        
        ImageView imageView = dialogWrong.findViewById(R.id.imageView);
        
        Button tryAgainButton = dialogWrong.findViewById(R.id.try_again_button);
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/NeoSans.ttf");
        tryAgainButton.setTypeface(font);
        
        blinkAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        imageView.setAnimation(blinkAnimation);
        
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                
                // Keeps the same index, so the current question is rebuilt with empty slots and a
                // new shuffle.
                NextQuestion();
                
                if (wrongPlayer != null && wrongPlayer.isPlaying()) {
                    // Pauses and rewinds rather than stopping, so the shared player can be started
                    // again for the next wrong answer.
                    wrongPlayer.pause();
                    wrongPlayer.seekTo(0);
                }
                
                dialogWrong.dismiss();
            }
        });
        
        dialogWrong.show();
    }
    
    public boolean isOnline() {
        // True when an active network exists and is connected or connecting. The ad dialogs use
        // this to decide between trying a video and showing the no-internet Snackbar.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    
    private void showPersonalizedAds() {
        // Plain banner request, used when "ads" is "p".
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        
        mAdView.loadAd(adRequest);
    }
    
    private void showNonPersonalizedAds() {
        // Banner request carrying the bundle from getNonPersonalizedAdsBundle as AdMob network
        // extras, used when "ads" is "n".
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                .build();
        mAdView.loadAd(adRequest);
    }
    
    public Bundle getNonPersonalizedAdsBundle() {
        // The "npa" extra with value "1" is the AdMob flag for non-personalized ads. Both the
        // banner and the rewarded-video requests attach this bundle in "n" mode.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    
}
