/*
 * Stores the user's chosen language code in private shared preferences and applies a matching
 * Locale to the context's resources. The constructor builds a code-to-Locale map for English,
 * Spanish and French. getSelectedLocale reads the stored code and turns anything unrecognised into
 * English. setAppLocaleToSelected chains that lookup into setLocaleTo. Saving a choice with
 * setSelectedLocale does not change the configuration by itself, so callers apply the locale
 * separately.
 */
package com.lorlavan.obvirix.Localization;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;

/**
 * This class provide sets localization for the current app
 */
public class LocalizationModel {

    public final static String LOCALE_ENGLISH = "en";
    public static final String LOCALE_SPANISH = "es";
    public static final String LOCALE_FRENCH = "fr";
    public static final String LOCALE_CHINIESE = "ch";

    private static final String LOCALE_STORE_KEY = "localeStore";
    private static final String LOCALE_SELECTED_LANG_KEY = "selectedLang";
    /**
     * Maps a language code to the Locale built in setupLocaleList and is filled once, from the
     * constructor.
     */
    private HashMap<String, Locale> mAppLocales;

    Context mContext;

    public LocalizationModel(Context context) {
        mContext = context;

        setupLocaleList();
    }

    // ----------------------------------------------
    // Locale Actions
    // ----------------------------------------------

    public void setAppLocaleToSelected() {

        // The code comes back already normalised: a missing preference yields "en", which maps to
        // Locale en_US.
        String currentLocale = getSelectedLocale();

        Locale locale = getLocaleOf(currentLocale);

        setLocaleTo(locale);
    }

    public void setLocaleTo(Locale locale) {
        Resources res = mContext.getResources();

        DisplayMetrics dm = res.getDisplayMetrics();

        Configuration conf = res.getConfiguration();

        conf.locale = locale;

        // updateConfiguration pushes the changed configuration back, so later resource lookups on
        // this context resolve for the new locale.
        res.updateConfiguration(conf, dm);

    }

    private void setupLocaleList() {
        mAppLocales = new HashMap<String, Locale>();

        // Each entry pairs a language code with a country; for example, "es" becomes Locale es_ES.
        mAppLocales.put(LOCALE_ENGLISH, getLocaleFrom(LOCALE_ENGLISH, "US"));
        mAppLocales.put(LOCALE_SPANISH, getLocaleFrom(LOCALE_SPANISH, "ES"));
        mAppLocales.put(LOCALE_FRENCH, getLocaleFrom(LOCALE_FRENCH, "FR"));

    }

    public Locale getLocaleOf(String localeKey) {
        // Returns null for any key that was not put into the map.
        return mAppLocales.get(localeKey);
    }

    private String getSelectedSystemLocale() {
        return Locale.getDefault().getLanguage();
    }

    public String getSelectedLocale() {

        // Uses the same store name and key as setSelectedLocale, so both methods read and write
        // one saved value.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(LOCALE_STORE_KEY, Context.MODE_PRIVATE);

        String language = sharedPreferences.getString(LOCALE_SELECTED_LANG_KEY, null);

        String currentLocale = "en";

        // A null or unrecognised stored value falls through to the English default at the end.
        if (language != null && language.equals(LOCALE_CHINIESE))
            currentLocale = LOCALE_CHINIESE;

        else if (language != null && language.equals(LOCALE_SPANISH))
            currentLocale = LOCALE_SPANISH;

        else if (language != null && language.equals(LOCALE_FRENCH))
            currentLocale = LOCALE_FRENCH;

        else
            currentLocale = LOCALE_ENGLISH;

        return currentLocale;
    }

    public void setSelectedLocale(String language) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(LOCALE_STORE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LOCALE_SELECTED_LANG_KEY, language);
        // commit writes synchronously, so a getSelectedLocale call right after this sees the new
        // value.
        editor.commit();
    }

    public static Locale getLocaleFrom(String languageCode, String countryCode) {
        Locale newLocale;

        // A null or empty country produces a language-only Locale; for example, ("fr", "") gives
        // fr.
        if (countryCode != null && countryCode.length() > 0) {
            newLocale = new Locale(languageCode, countryCode);
        } else {
            newLocale = new Locale(languageCode);
        }

        return newLocale;
    }

}
