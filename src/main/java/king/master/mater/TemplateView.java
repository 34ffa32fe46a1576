/*
 * Inflates a fixed layout into itself when constructed and keeps its headline and body text views;
 * setNativeAd copies the ad's headline and body into them, and can be called again to show another
 * ad.
 */
package king.master.mater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import king.master.hindibadboy.R;

/**
 * Layout view for an AdMob native ad: shows the headline and body of the ad it is given.
 */
public class TemplateView extends FrameLayout {

    private final TextView headline;
    private final TextView body;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true puts the layout's views inside this FrameLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.native_template, this, true);
        headline = findViewById(R.id.ad_headline);
        body = findViewById(R.id.ad_body);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
    }
}
