/*
 * A Preference row that shows a word in the TextView with id findword. setValue always stores the
 * word, and writes it into the view only once the row has been bound. onBindView reapplies the
 * stored word on each bind, so a value set before binding (or the default "Find") still appears
 * when the row is drawn.
 */
package com.lorlavan.obvirix.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorlavan.obvirix.R;
import com.logger.log.AppLogger;

public class SettingPrefrence extends Preference {

    private static String TAG=SettingPrefrence.class.getSimpleName();
    /**
     * Holds the view from the most recent bind; it stays null until the row is first bound.
     */
    private TextView findTextView;
    private String value = "Find";
    public SettingPrefrence(Context context) {
        super(context);
    }

    public SettingPrefrence(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingPrefrence(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingPrefrence(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        findTextView=(TextView)view.findViewById(R.id.findword);
        setValue(value);
        AppLogger.d(TAG,"word is inside prfrence"+value);
    }

    public void setValue(String value)
    {
        // Before the first bind there is no view, so the word is only kept and is shown later by
        // onBindView.
        if(findTextView != null)
        findTextView.setText(value);
        this.value=value;
    }
}
