package com.ZalriDex.iqra;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        for (int raw : new int[]{R.raw.click, R.raw.wrong, R.raw.correct, R.raw.finish, R.raw.ads})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ZalriDex.iqra/" + raw), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("code", 1);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        System.out.println("Q: " + ((TextView) a.findViewById(R.id.questionNumber)).getText() + " " + a.questionTV.getText() + " " + a.choicesLetters);
    }
}
