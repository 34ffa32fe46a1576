/*
 * Shows a set of text items as swipeable full-screen pages and lets the user copy, share or
 * favorite the text on the current page. The pages come either from StatusDatabase for the
 * intent's "id" or from every row of FavoriteDb. The page-change listener keeps currentText,
 * position and the favorite icon in step with the shown page, and the three button handlers read
 * those fields. The listener is registered before the pages load so that the initial jump to a
 * non-zero page reaches it. Two banners, one from each ad network, fill the two ad containers.
 */
package king.master.mater;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;
import java.util.List;

import king.master.hindibadboy.R;
import pager.transforms.effects.PagerTransformer;

public class Page3Activity extends AppCompatActivity {

	/**
	 * Page i of the pager shows pages.get(i); both loaders fill this list before the adapter is
	 * built from it.
	 */
	List<ListItem> pages;

	private ViewPager pager;
	public String pageIndexText;

	int id;
	String sourceActivity;
	/**
	 * Starts as the intent's "position" (0 if absent), then onPageSelected overwrites it; the
	 * value 0 makes the favorite logic read the text from pages.get(0).
	 */
	int position;
	Context context;
	FavoriteDb favDb;

	ImageView shareButton;
	ImageView favButton;
	ImageView copyButton;
	/**
	 * Text of the shown page; it stays null until a page is selected or the page-0 setup at the
	 * end of onCreate runs.
	 */
	String currentText;
	String firstPageText;
	AdPrefs adSettings;

	/**
	 * Appends one ListItem per favorite row (column 0 as id, column 1 as text) in cursor order, so
	 * calling it twice would list every favorite twice; the cursor is closed before the adapter is
	 * built.
	 */
	private void loadPagesFromCursor() {
		Cursor cursor = favDb.getFavorites();
		String text = "";
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			text = cursor.getString(1);
			ListItem item = new ListItem(id, text);
			pages.add(item);
		}
		cursor.close();
		// Jumping to a non-zero position after setting the adapter fires onPageSelected, which
		// fills currentText; at position 0 no change is reported.
		pager.setAdapter(new StatusPagerAdapter(context, pages));
		pager.setPageTransformer(true, new PagerTransformer());
		pager.setCurrentItem(position);
	}

	/**
	 * Replaces pages with the list returned for the intent's id; the database is closed before the
	 * pager is set up.
	 */
	private void loadPagesFromMain2() {
		StatusDatabase db = StatusDatabase.getInstance(this);
		db.open();
		pages = db.getStatusTexts(id);
		db.close();
		pager.setAdapter(new StatusPagerAdapter(context, pages));
		pager.setPageTransformer(true, new PagerTransformer());
		pager.setCurrentItem(position);
	}

	/**
	 * Puts a standard-size AdMob banner into the Admob_banner RelativeLayout, using the unit id
	 * from AdPrefs. Without consent, the request carries the AdPrefs extras bundle as network
	 * extras for AdMobAdapter.
	 */
	public void loadAdmobBanner() {
		RelativeLayout adContainer = findViewById(R.id.Admob_banner);


		final com.google.android.gms.ads.doubleclick.PublisherAdView adView = new com.google.android.gms.ads.doubleclick.PublisherAdView(this);
		adView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
		adView.setAdUnitId(adSettings.getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));


		if (adSettings.hasConsent()) {
			com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest);
			adContainer.addView(adView);

			Log.e("Banner", "is loding = Personalized ads");

		} else {

			com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder builder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
			Bundle extras = adSettings.getAdRequestExtras();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			adView.loadAd(builder.build());
			adContainer.addView(adView);

			Log.e("Banner", "is loding = Non-Personalized ads");


		}


	}


	/**
	 * Same request as loadAdmobBanner but placed in the Fb_Banner LinearLayout; onCreate uses it
	 * when the ad type is not "0".
	 */
	public void loadAdmobBannerLinear() {

		final com.google.android.gms.ads.doubleclick.PublisherAdView adView = new com.google.android.gms.ads.doubleclick.PublisherAdView(this);
		adView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
		adView.setAdUnitId(adSettings.getStringValue(AdPrefs.ADMOB_BANNER_ID_KEY));


		LinearLayout adContainer = findViewById(R.id.Fb_Banner);


		if (adSettings.hasConsent()) {
			com.google.android.gms.ads.doubleclick.PublisherAdRequest adRequest = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder().build();
			adView.loadAd(adRequest);
			adContainer.addView(adView);

			Log.e("Banner", "is loding = Personalized ads");
		} else {
			com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder builder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
			Bundle extras = adSettings.getAdRequestExtras();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

			adView.loadAd(builder.build());
			adContainer.addView(adView);

			Log.e("Banner", "is loding = Non-Personalized ads");

		}

	}


	/**
	 * Adds a 50-high Facebook banner to Fb_Banner; every listener callback is empty, so a failed
	 * load leaves the container without a banner.
	 */
	public void loadFacebookBannerLinear() {
		AdView adView = new AdView(this, adSettings.getStringValue(AdPrefs.FB_BANNER_ID_KEY), AdSize.BANNER_HEIGHT_50);
		LinearLayout adContainer = findViewById(R.id.Fb_Banner);
		adContainer.addView(adView);

		// Request an ad
		adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		}).build());

	}

	/**
	 * Same as loadFacebookBannerLinear but placed in the Admob_banner RelativeLayout.
	 */
	public void loadFacebookBannerRelative() {

		AdView adView = new AdView(this, adSettings.getStringValue(AdPrefs.FB_BANNER_ID_KEY), AdSize.BANNER_HEIGHT_50);

		RelativeLayout banner_container = findViewById(R.id.Admob_banner);
		banner_container.addView(adView);
		adView.loadAd(adView.buildLoadAdConfig().withAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		}).build());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main3);

		context = this;
		pages = new ArrayList<ListItem>();
		// The ad loaders just below read unit ids and consent from adSettings, so it has to exist
		// first.
		adSettings = new AdPrefs(this);


		// With ad type "0" the Facebook banner goes to Fb_Banner and AdMob to Admob_banner; any
		// other value swaps the containers, so both networks get a banner either way.
		if (adSettings.getStringValue(AdPrefs.AD_TYPE_KEY).equals("0") ) {
			loadFacebookBannerLinear();
			loadAdmobBanner();

		} else {
			loadFacebookBannerRelative();
			loadAdmobBannerLinear();
		}


		favDb = new FavoriteDb(context);
		pager = findViewById(R.id.vpJox);
		favButton = findViewById(R.id.imgFav);

		// A missing "id" or "position" extra defaults to 0; the "activity" extra picks the page
		// source further down.
		id = getIntent().getIntExtra("id", 0);
		sourceActivity = getIntent().getStringExtra("activity");
		position = getIntent().getIntExtra("position", 0);

		copyButton = findViewById(R.id.imgCopy);
		copyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// Copies currentText as a plain-text clip and confirms with a long toast.
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("TextScanner", currentText);
				clipboard.setPrimaryClip(clip);
				Toast.makeText(context, "Copy Sucess..!!", Toast.LENGTH_LONG).show();


			}
		});

		favButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// At position 0 the text is re-read from pages.get(0), elsewhere currentText is
				// used. A text that is not yet a favorite is added; if addFavorite returns false,
				// neither the icon nor a toast changes. A text that is already a favorite is
				// removed. The ic_unfav icon marks a favorited text.
				if (position != 0) {

					if (!favDb.isFavorite(currentText)) {
						if (!favDb.addFavorite(currentText)) {
							return;
						}
						favButton.setImageResource(R.mipmap.ic_unfav);
						Toast.makeText(context, "Favorite", Toast.LENGTH_SHORT).show();
					} else {
						favButton.setImageResource(R.mipmap.ic_fav);
						favDb.removeFavorite(currentText);
						Toast.makeText(context, "Unfavorite", Toast.LENGTH_SHORT).show();
					}
				} else {
					// With an empty list the toast is shown and firstPageText keeps its earlier
					// value, which is null the first time.
					try {
						ListItem item = pages.get(0);
						firstPageText = item.getText();
					} catch (IndexOutOfBoundsException e) {
						Toast.makeText(Page3Activity.this, "Something wrong..", Toast.LENGTH_SHORT).show();
					}

					if (!favDb.isFavorite(firstPageText)) {
						if (!favDb.addFavorite(firstPageText)) {
							return;
						}
						favButton.setImageResource(R.mipmap.ic_unfav);
						Toast.makeText(context, "Favorite", Toast.LENGTH_SHORT).show();
					} else {
						favButton.setImageResource(R.mipmap.ic_fav);
						favDb.removeFavorite(firstPageText);
						Toast.makeText(context, "Unfavorite", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});


		shareButton = findViewById(R.id.imgShare);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text is wrapped in newlines and offered through the system chooser.
				String shareBody = "\n" + currentText + "\n";
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				context.startActivity(Intent.createChooser(shareIntent, "Share using"));

			}
		});


		// Registered before the pages load; see the note on setCurrentItem in the loaders.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {


			}

			// Called with the newly selected page index
			public void onPageSelected(int index) {
				pageIndexText = String.valueOf(index);
				// An index outside pages shows a toast and leaves currentText at its previous
				// text.
				try {
					ListItem item = pages.get(index);
					currentText = item.getText();
				} catch (IndexOutOfBoundsException e) {
					Toast.makeText(Page3Activity.this, "Something wrong..", Toast.LENGTH_SHORT).show();
				}

				position = index;
				// The icon is refreshed from the database on every page change, using the same
				// position-0 rule as the favorite button.
				if (position != 0) {
					if (favDb.isFavorite(currentText)) {
						favButton.setImageResource(R.mipmap.ic_unfav);
					} else {
						favButton.setImageResource(R.mipmap.ic_fav);
					}
				} else {
					try {
						ListItem item = pages.get(0);
						firstPageText = item.getText();
					} catch (IndexOutOfBoundsException e) {
						Toast.makeText(Page3Activity.this, "Something wrong..", Toast.LENGTH_SHORT).show();
					}
					if (favDb.isFavorite(firstPageText)) {
						favButton.setImageResource(R.mipmap.ic_unfav);
					} else {
						favButton.setImageResource(R.mipmap.ic_fav);
					}
				}
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		// Only the exact value "main2activity" loads from StatusDatabase; any other value shows
		// the favorites.
		if (sourceActivity.equals("main2activity")) {
			loadPagesFromMain2();
		} else {
			loadPagesFromCursor();
		}
		// Opening at page 0 reports no page change, so page 0's text is taken here for the
		// buttons and the icon.
		if (position == 0) {
			try {
				ListItem item = pages.get(0);
				firstPageText = item.getText();
				currentText = firstPageText;
			} catch (IndexOutOfBoundsException e) {
				Toast.makeText(Page3Activity.this, "Something wrong..", Toast.LENGTH_SHORT).show();
			}
			if (favDb.isFavorite(firstPageText)) {
				favButton.setImageResource(R.mipmap.ic_unfav);
			} else {
				favButton.setImageResource(R.mipmap.ic_fav);
			}
		}
	}
}
