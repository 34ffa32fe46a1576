/*
 * Keeps the downloaded ad configuration and a few ad flags in the private preferences file named
 * by prefsName. Reads return fixed defaults when a key is absent. Splash writes the config through
 * saveAdConfig, setAdEnabled and setConsent. ItemAdapter reads unit ids, the ad type and the click
 * interval, and bumps the interstitial counter on each card tap. Every write goes through the one
 * editor made in the constructor and ends with apply, so later reads on the same prefs see the new
 * value at once.
 */
package king.master.mater;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class AdPrefs {

    /**
     * The same strings serve as preference keys and as field names in the JSON that Splash parses,
     * so renaming one changes both the stored key and the expected response field.
     */
    public static String ADMOB_PUBLISHER_ID_KEY = "Admob_Publisher_Id";
    public static String ADMOB_APP_ID_KEY = "Admob_App_Id";
    public static String ADMOB_BANNER_ID_KEY = "Admob_Banner_Id";
    public static String ADMOB_INTER_ID_KEY = "Admob_Inter_Id";
    public static String ADMOB_NATIVE_ID_KEY = "Admob_Native_Id";
    public static String ADMOB_VIDEO_ID_KEY = "Admob_Video_Id";
    public static String FB_BANNER_ID_KEY = "Fb_Banner_Id";
    public static String FB_INTER_ID_KEY = "Fb_Inter_Id";
    public static String FB_NATIVE_BANNER_ID_KEY = "Fb_NativeBanner_ID";
    public static String FB_NATIVE_ID_KEY = "Fb_Native_Id";
    /**
     * Stored as an int and used by ItemAdapter as the divisor that decides which card taps show an
     * interstitial.
     */
    public static String INTER_AD_CLICK_KEY = "Inter_Ad_Click";
    public static String PRIVACY_URL_KEY = "Privacy_Url";
    public static String AD_TYPE_KEY = "Ad_Type";
    public static String CONSENT_KEY = "Consent";
    public static String STATUS_KEY = "status";
    public static String MORE_APP_KEY = "More_App";
    public static String INTERSTITIAL_COUNT_KEY = "interstitalAdCount";

    /**
     * Both are made once in the constructor; every setter reuses the same editor instead of
     * calling edit again.
     */
    SharedPreferences prefs;
    String prefsName = "demo";
    SharedPreferences.Editor editor;


    public AdPrefs(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor=prefs.edit();
    }

    /**
     * With nothing stored, ads count as enabled.
     */
    public boolean isAdEnabled() {
        return prefs.getBoolean(STATUS_KEY, true);
    }


    /**
     * Returns 1 if no counter has been stored yet.
     */
    public int getInterstitialCount() {
        return prefs.getInt(INTERSTITIAL_COUNT_KEY, 1);
    }

    /**
     * With no stored answer, consent reads as granted.
     */
    public boolean hasConsent(){
        return prefs.getBoolean(CONSENT_KEY, true);
    }


    /**
     * All fields are put on the editor first and then committed by a single apply. Splash calls
     * this with placeholder "123" ids, an interval of 123 and type "0" when the server disables
     * ads.
     */
    public void saveAdConfig(String publisherId, String appId, String bannerId, String interId,
                             String nativeId,String videoId, String fbBannerId, String fbInterId
            , String fbNativeBannerId,String fbNativeId,String privacyUrl,int interAdClick,
                             String adType, String moreApp) {


        editor.putString(ADMOB_PUBLISHER_ID_KEY, publisherId);
        editor.putString(ADMOB_APP_ID_KEY, appId);
        editor.putString(ADMOB_BANNER_ID_KEY, bannerId);
        editor.putString(ADMOB_INTER_ID_KEY, interId);
        editor.putString(ADMOB_NATIVE_ID_KEY, nativeId);
        editor.putString(ADMOB_VIDEO_ID_KEY, videoId);
        editor.putString(FB_BANNER_ID_KEY, fbBannerId);
        editor.putString(FB_INTER_ID_KEY, fbInterId);
        editor.putString(FB_NATIVE_BANNER_ID_KEY, fbNativeBannerId);
        editor.putString(FB_NATIVE_ID_KEY, fbNativeId);
        editor.putString(PRIVACY_URL_KEY, privacyUrl);
        editor.putInt(INTER_AD_CLICK_KEY, interAdClick);
        editor.putString(MORE_APP_KEY, moreApp);

        //Save Ad Type
        editor.putString(AD_TYPE_KEY, adType);
        editor.apply();
    }



    /**
     * Splash sets this true or false after each successful config parse.
     */
    public void setAdEnabled(boolean value){
        editor.putBoolean(STATUS_KEY, value);
        editor.apply();
    }

    /**
     * startValue is the starting value only when no count is stored yet, and is ignored after
     * that. For example, startValue 1 with no stored count stores 2.
     */
    public void incrementInterstitialCount(int startValue)
    {
        int value = prefs.getInt(INTERSTITIAL_COUNT_KEY, startValue);
        value++;
        // The new value is the stored one plus one, for example 5 becomes 6, and is visible to
        // getInterstitialCount right after apply.
        editor.putInt(INTERSTITIAL_COUNT_KEY, value);
        editor.apply();
    }

    public void setConsent(boolean value){
        editor.putBoolean(CONSENT_KEY, value);
        editor.apply();
    }


    /**
     * A missing key yields "123", the same text Splash stores as placeholder ids. So a missing
     * Ad_Type reads as "123", which fails the callers' equals("0") checks and selects the Facebook
     * path.
     */
    public String getStringValue(String key){
        return prefs.getString(key, "123");
    }

    /**
     * Builds extras named as Google Mobile Ads reads them: content rating "G" and npa "1", which
     * requests non-personalized ads.
     */
    public Bundle getAdRequestExtras() {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        extras.putString("npa", "1");

        return extras;

    }

    /**
     * A missing key yields 123, so an unset Inter_Ad_Click makes the interstitial interval 123
     * taps.
     */
    public int getIntValue(String key){
        return prefs.getInt(key,123);
    }

}
