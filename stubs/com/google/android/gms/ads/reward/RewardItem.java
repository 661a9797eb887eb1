// Stand-in for the AdMob SDK, which Maven Central does not serve (see README.md): it serves no ads.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
