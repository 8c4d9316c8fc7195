/*
 * Sets up process-wide services when the app starts. onCreate initializes Appjolt, builds a
 * LocalizationModel from the application context and applies the selected locale, then registers a
 * Crashlytics kit with Fabric. It stores itself in a static field, so getSharedApplication returns
 * null until onCreate has run and afterwards hands out the locale model to other classes.
 */
package com.lorlavan.obvirix;

import android.app.Application;

import com.appjolt.sdk.Appjolt;
import com.crashlytics.android.Crashlytics;
import com.lorlavan.obvirix.Localization.ILocaleApplication;
import com.lorlavan.obvirix.Localization.LocalizationModel;

import io.fabric.sdk.android.Fabric;

public class ObviRixApplication extends Application implements ILocaleApplication {
    private Crashlytics mCrashlytics;
    private static ObviRixApplication mSharedInstance;
    private LocalizationModel localizationModel;

    @Override
    public void onCreate() {
        Appjolt.init(this);
        setupLocalization();

        mCrashlytics = new Crashlytics();
        mSharedInstance = this;
        Fabric.with(this, mCrashlytics);
        super.onCreate();
    }

    private void setupLocalization() {
        localizationModel = new LocalizationModel(getApplicationContext());
        localizationModel.setAppLocaleToSelected();
    }

    public Crashlytics getCrashLytics() {
        return mCrashlytics;
    }

    public static ILocaleApplication getSharedApplication() {
        return mSharedInstance;
    }

    @Override
    public LocalizationModel getLocalizationModel() {
        return localizationModel;
    }
}
