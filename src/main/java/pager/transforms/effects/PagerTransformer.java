/*
 * Scales and fades each page by its distance from the centre, clamped at one page width.
 */
package pager.transforms.effects;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Zoom-out effect: pages beside the current one shrink and fade as they slide away.
 */
public class PagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // For example position -0.5 gives offset 0.5, scale 0.925 and alpha 0.75; any |position|
        // of 1 or more gives the floor of 0.85 scale and 0.5 alpha.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - 0.15f * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
