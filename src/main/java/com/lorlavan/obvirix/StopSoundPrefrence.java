/*
 * Preference row that shows a seconds value, with a " sec." suffix, in its stop_time_value
 * TextView. The value lives in a field so onBindView can write it again each time the row's view
 * is bound. The setter updates the visible text only when a view is bound.
 */
package com.lorlavan.obvirix;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class StopSoundPrefrence extends Preference {

	/**
	 * The value shown; kept for every new bind of the row.
	 */
	public String value = "0";
	private TextView valueTextView;

	public StopSoundPrefrence(Context context) {
		super(context);
	}

	public StopSoundPrefrence(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StopSoundPrefrence(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public StopSoundPrefrence(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		this.bindViews(view);
		this.setInitialValues();
	}

	private void bindViews(View view) {
		this.valueTextView = (TextView) view.findViewById(R.id.stop_time_value);
	}

	private void setInitialValues() {
		if (this.valueTextView != null) {
			this.valueTextView.setText(this.value + " sec.");
		}
	}

	public void setValueForValueTextView(String value) {

		if (this.valueTextView != null) {
			this.valueTextView.setText(value + " sec.");
		}
		this.value = value;

	}
	
	/**
	 * Returns the displayed text including the suffix, e.g. "5 sec." for value "5". It needs
	 * onBindView to have run, since valueTextView is null before that.
	 */
	public String getValueOfValueTextView() {
		return this.valueTextView.getText().toString();
	}
}
