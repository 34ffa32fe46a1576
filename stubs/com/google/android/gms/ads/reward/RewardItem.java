// Stand-in for the Google Mobile Ads SDK (not available here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
