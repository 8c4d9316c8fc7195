package com.lorlavan.obvirix;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * Check box row of the settings (flash and vibration).
 */
public class STFCheckBoxPreference extends CheckBoxPreference {

    public STFCheckBoxPreference(Context context) {
        super(context);
    }

    public STFCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STFCheckBoxPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
