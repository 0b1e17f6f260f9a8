// Stand-in for the banner library's page animations (com.youth.banner, not served by any
// registry): the two the app names, as ViewPager page transformers.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {

    /** The page leaving shrinks and fades while it slides out. */
    public static final ViewPager.PageTransformer ZoomOutSlide = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
        }
    };

    /** The page in front stays while the next one grows behind it. */
    public static final ViewPager.PageTransformer ForegroundToBackground = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            float scale = position < 0 ? 1 : Math.max(0.5f, 1 - position * 0.5f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };
}
