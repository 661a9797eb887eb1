// Stand-in for the AdMob SDK, which Maven Central does not serve (see README.md): it serves no ads.
// The banner stays empty until loadAd, which shows a plain placeholder that says whether the
// request was personalized.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends TextView {
    
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Shows at once; the SDK loads the banner asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        Bundle extras = adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
        boolean nonPersonalized = extras != null && "1".equals(extras.getString("npa"));
        setText(nonPersonalized ? "Ad (non-personalized)" : "Ad (personalized)");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }
}
