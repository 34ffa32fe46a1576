/*
 * Launch screen that fetches ad configuration, stores it in AdPrefs and always ends in
 * openMasterActivity, which starts Master and finishes. loadAppConfig sends a Volley request to
 * the URL returned by the native stringFromJNI. Depending on the status fields it saves real ids,
 * placeholder ids, or only disables ads. For ad type "0" it initializes MobileAds and runs the
 * consent steps requestConsentInfo → showConsentForm → showConsentFormIfLoaded before opening
 * Master; other types preload a Facebook interstitial and open Master directly. Timeouts, missing
 * connections and parse errors show a dialog whose Retry reruns loadAppConfig.
 */
package king.master.mater;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import king.master.hindibadboy.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    /**
     * Both are set only from a successful config response; showConsentForm reads privacyUrl, so
     * the consent flow must follow that parse.
     */
    String moreAppUrl;
    String privacyUrl;
    String tag="SplashScreen";
    AdPrefs adPrefs;
    /**
     * Assigned in showConsentForm before load is called, and read in showConsentFormIfLoaded from
     * the form's loaded callback.
     */
    private ConsentForm consentForm;

    /**
     * Not cancelable, so the user must either retry the whole config request or close the splash
     * screen.
     */
    private void showNetworkErrorDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Network Error !!");
        alertDialogBuilder.setMessage("Check Your Network Connection and try Again.");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loadAppConfig();
            }
        });

        alertDialogBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialogBuilder.show();
    }

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The publisher id is the one just saved by loadAppConfig, or "123" when the server
        // disabled ads.
        String[] publisherIds = {adPrefs.getStringValue(AdPrefs.ADMOB_PUBLISHER_ID_KEY)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    // A known status is stored as the consent flag, true for personalized and
                    // false for non-personalized, and the app moves on without a form.
                    case PERSONALIZED:
                        Log.d(tag, "Showing Personalized ads");
                        adPrefs.setConsent(true);
                        openMasterActivity();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(tag, "Showing Non-Personalized ads");
                        adPrefs.setConsent(false);
                        openMasterActivity();
                        break;
                    case UNKNOWN:
                        Log.d(tag, "Requesting Consent");
                        // Only users in the EEA, or whose location is unknown, see the form;
                        // everyone else is recorded as consenting to personalized ads.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            adPrefs.setConsent(true);
                            openMasterActivity();
                        }
                        break;
                }
            }

            // The error is logged and the app moves on with the consent already stored.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.d(tag, errorDescription);
                openMasterActivity();
            }

        });
    }

    private void showConsentForm() {
        URL privacyUrlObj = null;
        try {
            // On a malformed URL the exception is only printed and null is passed to the form
            // builder.
            privacyUrlObj = new URL(privacyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder formBuilder = new ConsentForm.Builder(this, privacyUrlObj);
        formBuilder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                // Consent form loaded successfully.
                Log.d(tag, "Requesting Consent: onConsentFormLoaded");
                showConsentFormIfLoaded();
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                // Consent form failed to load: no consent was given, as when the form closes unknown.
                Log.d(tag, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                adPrefs.setConsent(false);
                openMasterActivity();
            }

            @Override
            public void onConsentFormOpened() {
                // Consent form was displayed.
                Log.d(tag, "Requesting Consent: onConsentFormOpened");
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                // Consent form was closed.
                Log.d(tag, "Requesting Consent: onConsentFormClosed");
                // When the user prefers ad-free, nothing is stored and openMasterActivity is not
                // called from here.
                if (userPrefersAdFree) {
                    Log.d(tag, "Requesting Consent: User prefers AdFree");
                } else {
                    Log.d(tag, "Requesting Consent: Requesting consent again");
                    switch (consentStatus) {
                        case PERSONALIZED:
                            adPrefs.setConsent(true);
                            break;
                        case NON_PERSONALIZED:
                            adPrefs.setConsent(false);
                            break;
                        case UNKNOWN:
                            adPrefs.setConsent(false);
                            break;
                    }
                    openMasterActivity();
                }
            }
        });
        // The form offers personalized and non-personalized choices; no ad-free option is added.
        formBuilder.withPersonalizedAdsOption();
        formBuilder.withNonPersonalizedAdsOption();
        consentForm = formBuilder.build();
        consentForm.load();
    }
    /**
     * Called from onConsentFormLoaded; the form is shown only when consentForm is non-null.
     */
    private void showConsentFormIfLoaded() {

        if (consentForm==null) {
            Log.d(tag, "Consent form is null");

        }
        if (consentForm != null) {
            Log.d(tag, "Showing consent form");
            consentForm.show();
        } else {
            Log.d(tag, "Not Showing consent form");
        }
    }

    /**
     * Implemented in native-lib; its result is used directly as the config request URL.
     */
    public native String stringFromJNI();

    public void loadAppConfig() {

        Request<String> configRequest = new StringRequest(stringFromJNI(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(tag, response);
                try {
                    JSONObject jsonObj = new JSONObject(response);

                    // A missing "status", "message", "data" or "id" field throws JSONException,
                    // which lands in the catch below and shows the retry dialog.
                    String status = jsonObj.getString(AdPrefs.STATUS_KEY);
                    jsonObj.getString("message");

                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        // Only the first element of the data array is read.
                        JSONObject data = jsonArray.getJSONObject(0);

                        data.getString("id");
                        String publisherId, appId, bannerId,interId,nativeId,videoId,
                                fbBannerId,fbInterId, fbNativeBannerId,fbNativeId,inter_ad_click,ad_type,ad_status;

                        publisherId = data.getString(AdPrefs.ADMOB_PUBLISHER_ID_KEY);
                        appId = data.getString(AdPrefs.ADMOB_APP_ID_KEY);
                        bannerId = data.getString(AdPrefs.ADMOB_BANNER_ID_KEY);
                        interId = data.getString(AdPrefs.ADMOB_INTER_ID_KEY);
                        nativeId = data.getString(AdPrefs.ADMOB_NATIVE_ID_KEY);
                        videoId = data.getString(AdPrefs.ADMOB_VIDEO_ID_KEY);
                        fbBannerId = data.getString(AdPrefs.FB_BANNER_ID_KEY);
                        fbInterId = data.getString(AdPrefs.FB_INTER_ID_KEY);
                        fbNativeBannerId = data.getString(AdPrefs.FB_NATIVE_BANNER_ID_KEY);
                        fbNativeId = data.getString(AdPrefs.FB_NATIVE_ID_KEY);
                        privacyUrl = data.getString(AdPrefs.PRIVACY_URL_KEY);
                        inter_ad_click = data.getString(AdPrefs.INTER_AD_CLICK_KEY);
                        ad_type = data.getString(AdPrefs.AD_TYPE_KEY);
                        ad_status = data.getString("Ad_Status");
                        moreAppUrl = data.getString(AdPrefs.MORE_APP_KEY);


                        // Ad_Status "1" saves the real ids. Any other value saves placeholders
                        // with type "0", so the check below still runs MobileAds initialization
                        // and the consent flow with "123" ids.
                        if (ad_status.equals("1")) {
                            // Inter_Ad_Click arrives as text and is parsed here. A non-numeric
                            // value throws NumberFormatException, which the JSONException catch
                            // does not handle.
                            adPrefs.saveAdConfig(publisherId, appId, bannerId, interId, nativeId, videoId, fbBannerId,
                                    fbInterId, fbNativeBannerId, fbNativeId, privacyUrl, Integer.parseInt(inter_ad_click), ad_type,moreAppUrl);
                            Log.e(tag, ad_status);

                            adPrefs.setAdEnabled(true);
                        } else {
                            adPrefs.saveAdConfig("123", "123", "123", "123", "123", "123", "123",
                                    "123", "123", "123", privacyUrl, 123, "0",moreAppUrl);
                            adPrefs.setAdEnabled(false);
                            Log.e(tag, ad_status);
                        }

                        // The type is read back from prefs, so it reflects the value saveAdConfig
                        // just applied.
                        String val = adPrefs.getStringValue(AdPrefs.AD_TYPE_KEY);
                        if (val.equals("0")){
                            com.google.android.gms.ads.MobileAds.initialize(Splash.this, adPrefs.getStringValue(AdPrefs.ADMOB_APP_ID_KEY));
                            requestConsentInfo();
                        } else{
                            FbInterstitialManager.getInstance().load(Splash.this);
                            openMasterActivity();
                        }
                    } else {
                        // A top-level status other than "1" opens Master at once and disables ads,
                        // leaving any earlier ids in place.
                        openMasterActivity();
                        Toast.makeText(Splash.this, "Welcome dear", Toast.LENGTH_SHORT).show();
                        adPrefs.setAdEnabled(false);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    // A malformed response gets the same retry dialog as a network failure.
                    showNetworkErrorDialog();
                    Log.e("responseData", e.toString());
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Only time-outs and missing connections get the retry dialog; any other error
                        // goes on to Master with whatever AdPrefs already holds.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // The dialog is posted to the UI thread and skipped if the activity is
                            // already finishing.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        showNetworkErrorDialog();
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(Splash.this, "Welcome dear", Toast.LENGTH_SHORT).show();
                            openMasterActivity();
                        }
                        Log.e(tag, "----" + error.toString());
                        VolleyLog.d(tag, "Error: " + error.getMessage());
                    }
                });

        // Under Volley's DefaultRetryPolicy this allows a 10 s first attempt and one retry. The
        // multiplier 1 doubles the retry timeout to 20 s.
        configRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1f));
        // Each call, including every Retry, creates a new request queue.
        Volley.newRequestQueue(this).add(configRequest);
    }


    public void openMasterActivity() {

        String ad_type = adPrefs.getStringValue(AdPrefs.AD_TYPE_KEY);
        if (ad_type.equals("0")){
            // Only the AdMob interstitial manager is set up here; the Facebook one was loaded
            // earlier in loadAppConfig.
            AdMobInterstitialManager.getInstance().init(this);
        }
        startActivity(new Intent(Splash.this, Master.class));
        // Finishing removes the splash from the back stack, so Back from Master does not return to
        // it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splace);

        adPrefs = new AdPrefs(this);

        // The Facebook SDK is initialized on every launch, whatever ad type the config later
        // selects.
        AudienceNetworkAds.initialize(this);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        // This second call replaces the mode set on the line above, so callback mode is the one in
        // effect.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");


        loadAppConfig();
    }
    static {
        // Runs when the class loads, so the native library is available before stringFromJNI is
        // first called.
        System.loadLibrary("native-lib");
    }
}
