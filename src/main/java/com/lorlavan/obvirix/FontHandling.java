package com.lorlavan.obvirix;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two fonts, loaded once from the assets.
 */
public class FontHandling {

    private static Typeface openSansRegular;
    private static Typeface openSansLight;

    public static Typeface getOpenSansRegular() {
        if (openSansRegular == null) {
            openSansRegular = fromAssets("fonts/open_sans/OpenSans-Regular.ttf");
        }
        return openSansRegular;
    }

    public static Typeface getOpenSansLight() {
        if (openSansLight == null) {
            openSansLight = fromAssets("fonts/open_sans/OpenSans-Light.ttf");
        }
        return openSansLight;
    }

    private static Typeface fromAssets(String path) {
        return Typeface.createFromAsset(((Context) ObviRixApplication.getSharedApplication()).getAssets(), path);
    }
}
