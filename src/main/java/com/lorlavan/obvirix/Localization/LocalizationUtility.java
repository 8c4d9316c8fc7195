/*
 * Offers one lazily created shared instance. Its refreshActivity restarts an activity by launching
 * a new instance of the same class and finishing the current one, so the new instance reads
 * resources under the current configuration.
 */
package com.lorlavan.obvirix.Localization;

import android.app.Activity;
import android.content.Intent;

public class LocalizationUtility {
    private static LocalizationUtility sharedInstance;

    public static LocalizationUtility getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new LocalizationUtility();
        }
        return sharedInstance;
    }

    public void refreshActivity(Activity activity) {
        Intent refreshIntent = new Intent(activity, activity.getClass());
        activity.startActivity(refreshIntent);
        activity.finish();
    }
}
