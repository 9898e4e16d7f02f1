/* Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls. */
package com.google.android.gms.ads.reward;

/** The reward of a watched rewarded video; the app reads nothing from it. */
public interface RewardItem {
}
