/*
 * Builds the app's home screen: a drawer-equipped activity whose two entry tiles open either the
 * text category list or the video list, sometimes after an interstitial closes. onCreate wires
 * everything in a fixed order: it requests permissions, creates the AdPrefs helper, finds the ad
 * containers and only then starts the banner and bottom native loads, because those loaders read
 * the helper and write into the containers. The value stored under AD_TYPE_KEY picks, in every
 * place it is read, between the Google Mobile Ads calls and the Audience Network calls. Back
 * presses and the drawer's menu items are handled here rather than by the default activity
 * behaviour.
 */
package king.master.mater;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.navigation.NavigationView;

import king.master.hindibadboy.R;
import king.master.mater.Video.VideoList;

/**
 * Main screen. It has a navigation drawer and two entries, text categories and videos, whose taps
 * are paced by an interstitial counter. It also shows a banner and a native ad from the network
 * chosen by AD_TYPE_KEY, and an exit dialog on back.
 */
public class Master extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {



    LinearLayout textLayout, videoLayout;
    SharedPreferences.Editor preferencesEditor;
    /**
     * Handle to the private "demo" preferences file, opened and written in onCreate;
     * preferencesEditor is the editor taken from it there.
     */
    SharedPreferences preferences;
    /**
     * Supplies ad unit ids, the network switch, consent state and the shared interstitial tap
     * count; it is created in onCreate and must exist before any ad loader or click handler runs.
     */
    AdPrefs adHelper;
    /**
     * Category names indexed by position, 27 entries, so valid indices run from 0 to 26; the text
     * tile looks up one name here by the number stored in a string resource.
     */
    String[] categories = {"Attitude", "Sad", "Funny", "Love", "Mother", "Father", "Friendship",
            "Truth", "Life", "Motivation", "experience", "Happiness", "Hope","success","Time","Shiva",
            "Independence","Janmashtami","Ganesha","Navratri","Diwali","NewYear","AllInOne","Christmas",
            "Kite","Republic","Valentine"};
    /**
     * Receives the banner view from whichever network is selected; the view is added here before
     * its request is sent.
     */
    RelativeLayout bannerContainer;



    /**
     * Holds the rendered Audience Network native ad at the bottom of the screen; it stays hidden
     * until that ad loads.
     */
    NativeAdLayout nativeAdContainer;

    /**
     * Wrapper around both bottom native views; either network's load callback makes it visible, so
     * it shows only once a bottom ad has arrived.
     */
    RelativeLayout  relativeNative;
    /**
     * Google template view for the bottom native ad, filled by loadAdMobTemplate.
     */
    TemplateView templateView;


    /**
     * Log tag shared by the native ad callbacks, equal to the class's simple name.
     */
    private final String tag = Master.class.getSimpleName();

    /**
     * Loads one Audience Network native ad into a caller-supplied container, used by the exit
     * dialog. The three views are captured by the listener, and on a successful load the loading
     * indicators are hidden and the rendered ad is appended to the container.
     */
    private void loadNativeAdInto(final LinearLayout container, final ProgressBar progressBar, final TextView textView) {

        // Kept final so the listener can render this same ad object once its load callback fires.
        final NativeAd facebook_native = new NativeAd(Master.this, adHelper.getStringValue(AdPrefs.FB_NATIVE_ID_KEY));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The spinner and loading text are hidden and the container shown before the ad
                // view is added, so the dialog switches from placeholder to ad in one callback.
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                // Native ad is loaded and ready to be displayed
                Log.d(tag, "Native ad is loaded and ready to be displayed!");


                // Inflate Native Ad into Container
                View adView = NativeAdView.render(Master.this, facebook_native);
                // Converts 200 dp to pixels for the current screen; at a density of 2.0 this gives
                // 400 px, and the cast drops any fraction.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, Master.this.getResources().getDisplayMetrics());
                container.addView(adView, new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, height));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(tag, "Native ad impression logged!");
            }
        };

        // Request an ad
        facebook_native.loadAd(
                facebook_native.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Loads one Audience Network native ad into the bottom area of this screen, using the fields
     * found in onCreate instead of passed-in views.
     */
    private void loadNativeAdIntoBottom() {

        final NativeAd facebook_native = new NativeAd(Master.this, adHelper.getStringValue(AdPrefs.FB_NATIVE_ID_KEY));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                relativeNative.setVisibility(View.VISIBLE);
                nativeAdContainer.setVisibility(View.VISIBLE);
                // Native ad is loaded and ready to be displayed
                Log.d(tag, "Native ad is loaded and ready to be displayed!");


                // Inflate Native Ad into Container
                View adView = NativeAdView.render(Master.this, facebook_native);
                // The bottom ad is taller than the dialog ad: 320 dp, which at a density of 3.0
                // becomes 960 px.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, Master.this.getResources().getDisplayMetrics());
                nativeAdContainer.addView(adView, new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, height));
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(tag, "Native ad impression logged!");
            }
        };

        // Request an ad
        facebook_native.loadAd(
                facebook_native.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Works out a full-width adaptive banner size for the current orientation from the screen
     * width in dp.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in pixels divided by density gives dp; for example 1080 px at density 2.75 is
        // 392.7, truncated to 392.
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns false at the first permission not yet granted, otherwise true. Below API 23, or when
     * the context or the permission array is null, the loop is skipped and true is returned
     * because runtime grants do not apply or cannot be checked.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Returns true when no request is needed: either the platform is below API 23 or every listed
     * permission is already held. Otherwise it starts the system request and returns false; the
     * user's answer arrives later in onRequestPermissionsResult.
     */
    private boolean requestAppPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Log.d("TAG", "@@@ IN IF Build.VERSION.SDK_INT >= 23");
            String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};


            if (!hasPermissions(this, PERMISSIONS)) {
                Log.d("TAG", "@@@ IN IF hasPermissions");
                // Request code 112 is the value that onRequestPermissionsResult switches on, so
                // both places must change together.
                ActivityCompat.requestPermissions(this, PERMISSIONS, 112);
            } else {
                Log.d("TAG", "@@@ IN ELSE hasPermissions");
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Shows the exit confirmation dialog with a native ad from the selected network; only the yes
     * button ends the activity.
     */
    private void showExitDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Passing the content view as parent with attachToRoot false lets the layout's root
        // parameters be resolved without attaching it; the dialog becomes its parent later through
        // setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_exit_app, viewGroup, false);
        CardView cv_no = dialogView.findViewById(R.id.cv_no);
        CardView cv_yes = dialogView.findViewById(R.id.cv_yes);
        RelativeLayout rv_lay = dialogView.findViewById(R.id.rv_lay);
        TextView tv_loading = dialogView.findViewById(R.id.tv_loading);
        ProgressBar progress = dialogView.findViewById(R.id.progress);
        ScrollView n1 = dialogView.findViewById(R.id.n1);
        TemplateView template = dialogView.findViewById(R.id.my_template);


        LinearLayout nativeAdContainer=  dialogView.findViewById(R.id.native_ad_container);
        // The same network switch as in onCreate decides whether the dialog's ad comes from
        // Audience Network into the plain container or from Google into the template view.
        if (adHelper.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
            loadNativeAdInto(nativeAdContainer, progress, tv_loading);

        } else {
            loadAdMobNative(template, progress, tv_loading);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        // The dialog is built and shown first, and the buttons then capture this final reference
        // so each click can dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();
        cv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Dismissing before finish closes the dialog window before the activity goes away.
                finish();
            }
        });
    }

    /**
     * Creates a Google banner, attaches it to bannerContainer and loads it with an adaptive size.
     */
    public void loadBannerAd() {
        com.google.android.gms.ads.AdView bannerAdView = new com.google.android.gms.ads.AdView(Master.this);
        bannerAdView.setAdUnitId(adHelper.getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));
        bannerContainer.addView(bannerAdView);
        AdRequest.Builder builder = null;
        // Both branches build a request; without consent, the extras bundle from AdPrefs is added
        // for the AdMob adapter, and with consent the request carries no extras.
        if (adHelper.hasConsent()) {
            builder = new AdRequest.Builder();
        } else {
            builder = new AdRequest.Builder();
            Bundle extras = adHelper.getAdRequestExtras();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = builder.build();

        // The size is set before loadAd, since the banner view needs a size before its first
        // request.
        bannerAdView.setAdSize(getAdSize());
        bannerAdView.loadAd(adRequest);
    }

    /**
     * Loads one Google unified native ad into the given template, used by the exit dialog; when it
     * arrives, the loading views are hidden and the template is shown and filled.
     */
    public void loadAdMobNative(final TemplateView template, final ProgressBar progress, final TextView tv_loading) {
        AdLoader.Builder adLoader = new AdLoader.Builder(Master.this, adHelper.getStringValue(AdPrefs.ADMOB_NATIVE_ID_KEY));
        adLoader.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
                progress.setVisibility(View.GONE);
                tv_loading.setVisibility(View.GONE);
                template.setVisibility(View.VISIBLE);
                template.setNativeAd(nativeAd);
            }
        });
        adLoader.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        com.google.android.gms.ads.formats.NativeAdOptions nativeAdOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .build();
        adLoader.withNativeAdOptions(nativeAdOptions);

        AdLoader nativeAdLoader = adLoader.build();
        // The request is built without consent extras, unlike the one in loadBannerAd.
        nativeAdLoader.loadAd(new AdRequest.Builder()
                .build());
    }

    /**
     * Loads one Google unified native ad into the bottom template field and reveals the bottom
     * wrapper when it arrives.
     */
    public void loadAdMobTemplate() {
        AdLoader.Builder adLoader = new AdLoader.Builder(Master.this, adHelper.getStringValue(AdPrefs.ADMOB_NATIVE_ID_KEY));
        adLoader.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
                relativeNative.setVisibility(View.VISIBLE);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            }
        });
        adLoader.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        com.google.android.gms.ads.formats.NativeAdOptions nativeAdOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .build();
        adLoader.withNativeAdOptions(nativeAdOptions);

        AdLoader nativeAdLoader = adLoader.build();
        nativeAdLoader.loadAd(new AdRequest.Builder()
                .build());
    }

    /**
     * Adds an Audience Network banner of fixed 50 dp height to bannerContainer and requests it;
     * the listener only holds empty callbacks.
     */
    public void loadFacebookBanner() {
        AdView adView = new AdView(Master.this, adHelper.getStringValue(AdPrefs.FB_BANNER_ID_KEY), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Opens the screen or external action for the chosen drawer item, then closes the drawer. The
     * home item only closes the drawer, because this activity already is home.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                break;
            case R.id.menu_fav:
                Intent favIntent = new Intent(this, favorite.class);
                startActivity(favIntent);
                break;

            case R.id.menu_rate:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                // A market URI for this app's own package name opens its store page; if no app can
                // handle it, the exception is caught and nothing happens.
                rateIntent.setData(Uri.parse("market://details?id=" + this.getPackageName()));
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                }
                break;

            case R.id.menu_share:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The shared text is a newline, the app name, a blank line, then the store
                    // link for this package, sent through a chooser.
                    String shareMessage = "\n" + getString(R.string.app_name) + "\n\n";
                    shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
                break;

            case R.id.menu_more:
                Intent moreIntent = new Intent(Intent.ACTION_VIEW);
                moreIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer"));
                startActivity(moreIntent);
                break;

        }

        // Every branch, including home, falls through to closing the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true tells NavigationView the selection was handled, so the item is shown as
        // selected.
        return true;
    }

    /**
     * Back never finishes the activity directly; it only opens the exit dialog, and finishing
     * happens from its yes button.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Sets up the layout and toolbar, then ads, the reset score, both entry tiles and the drawer,
     * in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Setting the fullscreen flag before setContentView hides the status bar from the first
        // frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_master);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // The permission request runs asynchronously; onCreate goes on without waiting for the
        // user's answer.
        requestAppPermissions();
        // Must come before any ad call below, since every loader and click handler reads ids and
        // settings from this helper.
        adHelper = new AdPrefs(this);

        // These lookups must happen before the loaders start, because loadBannerAd adds its view
        // to bannerContainer straight away and the load callbacks touch the native fields.
        nativeAdContainer = findViewById(R.id.native_ad_container);

        templateView = findViewById(R.id.my_template);
        relativeNative = findViewById(R.id.relative_native);
        bannerContainer = findViewById(R.id.banner_container);



        // "0" selects AdMob, anything else Facebook Audience Network
        if (adHelper.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
            loadBannerAd();
            loadAdMobTemplate();
        } else {
            loadFacebookBanner();
            loadNativeAdIntoBottom();
        }


        // Each creation of this screen resets "score" to the string "0", and commit writes it
        // synchronously.
        this.preferences = this.getSharedPreferences("demo", MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
        this.preferencesEditor.putString("score", String.valueOf(0));
        this.preferencesEditor.commit();

        textLayout = findViewById(R.id.linear_text);
        videoLayout = findViewById(R.id.linear_video);


        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val = adHelper.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) - 2;
                adHelper.incrementInterstitialCount(val);
                // The interstitial path runs only when the count is an exact multiple of
                // INTER_AD_CLICK_KEY. An interval of 0 makes this modulo throw ArithmeticException.
                // The increment argument is the interval minus 2, so an interval of 3 passes 1.
                if (adHelper.getInterstitialCount() % adHelper.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) == 0) {
                    if (adHelper.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
                        AdMobInterstitialManager.getInstance().show(new AdMobInterstitialManager.AdMobCloseListener() {
                            @Override
                            public void onClosed() {
                                // The category index comes from a string resource parsed as an
                                // int; it must be a plain number from 0 to 26, or parseInt or the
                                // array lookup throws.
                                String txt = getResources().getString(R.string.text_catagory);
                                Intent intent = new Intent(Master.this, Recycle2Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", Integer.parseInt(txt));
                                bundle.putString("name", categories[Integer.parseInt(txt)]);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        FbInterstitialManager.getInstance().show(new FbInterstitialManager.FbDismissListener() {
                            @Override
                            public void onDismissed() {
                                String txt = getResources().getString(R.string.text_catagory);
                                Intent intent = new Intent(Master.this, Recycle2Activity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", Integer.parseInt(txt));
                                bundle.putString("name", categories[Integer.parseInt(txt)]);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    // When the count is not a multiple of the interval, the category screen opens
                    // at once with the same id and name extras as after an ad.
                    String txt = getResources().getString(R.string.text_catagory);
                    Intent intent = new Intent(Master.this, Recycle2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", Integer.parseInt(txt));
                    bundle.putString("name", categories[Integer.parseInt(txt)]);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // Opens the video list, pacing taps with the same interstitial rule as the text tile.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val = adHelper.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) - 2;
                adHelper.incrementInterstitialCount(val);
                // The same counter and interval are shared with the text entry, so taps on
                // either entry advance one common count.
                if (adHelper.getInterstitialCount() % adHelper.getIntValue(AdPrefs.INTER_AD_CLICK_KEY) == 0) {
                    if (adHelper.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0")) {
                        AdMobInterstitialManager.getInstance().show(new AdMobInterstitialManager.AdMobCloseListener() {
                            @Override
                            public void onClosed() {
                                // The video list opens only when the interstitial's close callback
                                // fires.
                                Intent intent = new Intent(Master.this, VideoList.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        FbInterstitialManager.getInstance().show(new FbInterstitialManager.FbDismissListener() {
                            @Override
                            public void onDismissed() {
                                Intent intent = new Intent(Master.this, VideoList.class);
                                startActivity(intent);
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(Master.this, VideoList.class);
                    startActivity(intent);
                }
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the drawer and uses the two strings as
        // accessibility descriptions for open and closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current state, and registering the
        // toggle as a listener keeps it in step as the drawer moves.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        // This activity handles drawer item taps in onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);


    }

    /**
     * Handles the answer to the request made with code 112 in requestAppPermissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 112: {
                // Only the first entry of grantResults decides the outcome; an empty array, as
                // when the request is cancelled, takes the denied branch and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("TAG", "@@@ PERMISSIONS grant");
                } else {
                    Log.d("TAG", "@@@ PERMISSIONS Denied");
                    Toast.makeText(this, "PERMISSIONS Denied", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
