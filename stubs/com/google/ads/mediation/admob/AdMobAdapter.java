// Stand-in for the Google Mobile Ads SDK (not available here).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
