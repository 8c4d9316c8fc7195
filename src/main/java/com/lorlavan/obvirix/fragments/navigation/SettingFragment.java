/*
 * Runs the app's settings screen, built from one of two preference XML files depending on the API
 * level. Turning the scheduler switch on opens a reused dialog to pick weekdays and start and stop
 * times. It saves them through Utility and sets daily AlarmManager broadcasts to
 * AlarmBroadCastReceiver; turning it off cancels them. The stop-sound preference opens a list of
 * timeouts, and the change-word preference starts a SpeechRecognizer whose result is confirmed or
 * retried through two prebuilt dialogs. The scheduler fields weekdays, startCalendar and
 * stopCalendar, and the recognition fields recognizer and word, are shared between these
 * listeners. onStart/onStop and onResume/onPause keep the broadcast receiver and the labels in
 * step with stored state.
 */
package com.lorlavan.obvirix.fragments.navigation;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.preference.PreferenceFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorlavan.obvirix.FontHandling;
import com.lorlavan.obvirix.R;
import com.lorlavan.obvirix.STFCheckBoxPreference;
import com.lorlavan.obvirix.SoundMeter;
import com.lorlavan.obvirix.StopSoundPrefrence;
import com.lorlavan.obvirix.Utility;
import com.lorlavan.obvirix.broadcastreceivers.AlarmBroadCastReceiver;
import com.lorlavan.obvirix.fragments.SettingPrefrence;
import com.logger.log.AppLogger;
import com.logger.log.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * This class is used to show the Settings fragment.
 */
public class SettingFragment extends PreferenceFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceChangeListener {
	/**
	 * Preference keys looked up with findPreference in onCreate; they must match the keys in both
	 * preference XML files, or the casts and listener calls that follow get a null preference.
	 */
	private static final String SCHEDULER_PREFERENCE = "scheduler_preference";
	private static final String STOP_SOUND_PREFERENCE = "stop_sound_preference";
	private static final String AUTO_STOP_PREFERENCE = "auto_stop_preference";
	private static final String AUTO_START_PREFERENCE = "auto_start_preference";
	private static final String SENSIVITY__PREFERENCE = "Sensitivity_preference";
	private static final String RINGTONE_PREFERENCE = "ringtone_preference";
	private static final int TOTAL_DAYS_IN_WEEK = 7;
	/**
	 * Request codes that tell the start and stop PendingIntents apart, together with their
	 * actions. Scheduling and cancelling must use the same pair to reach the same alarm.
	 */
	private static final int REQUEST_CODE_START_ALARM = 1000;
	private static final int REQUEST_CODE_END_ALARM = 1001;
	boolean isFlashAvailable = false;
	/**
	 * Both calendars are loaded from stored millis by getButtonStatus when the scheduler dialog
	 * opens. Each is replaced by a fresh Calendar when its time button is clicked, and the picker
	 * then sets its hour and minute.
	 */
	private Calendar stopCalendar;
	private Calendar startCalendar;
	SwitchPreference autoStart;
	boolean isSound;
	boolean isVibration;
	boolean isFlash;
	/**
	 * Dialog listing the stop-sound timeouts; it is rebuilt on every click of that preference.
	 */
	private Dialog timedialog;
	private int timevalue;
	private float maxVolume;
	SwitchPreference scheduler;
	/**
	 * Scheduler dialog, built once in onCreate and reused each time the switch is turned on.
	 * cancelListener and dismissListener compare against this instance.
	 */
	private Dialog dialog;
	/**
	 * dialogConfirm asks whether the recognized word should become the new key word;
	 * dialogRetrySkip is shown when nothing usable was heard or recognition failed.
	 */
	private Dialog dialogConfirm;
	private Dialog dialogRetrySkip;
	SettingPrefrence change_wordPreferences;

	SharedPreferences sharedPreferences;

	SwitchPreference autoStopPreference;
	Button startTime;
	Button stopTime;
	Button cancelButton;
	Button okButton;
	Button saveButton;
	STFCheckBoxPreference flash;
	STFCheckBoxPreference sound;
	STFCheckBoxPreference vibration;
	TextView textview;
	TextView textview1;
	TextView waitingTextview,findWordtextview,wordtoChangeTextview;
	String value;

	View view;
	StopSoundPrefrence time;
	/**
	 * Last timeout applied from the stop-sound dialog, recorded by selectTime.
	 */
	private int lastAlarmTime;
	int txt;
	private static String TAG = SettingFragment.class.getSimpleName();
	/**
	 * Action of the broadcast that makes this fragment reload its labels while it is started; see
	 * registerAlarmBroadcast.
	 */
	public static final String UPDATE_UI_ACTION = "settingfragment.ui.update";

	/**
	 * Timeout string chosen in the stop-sound list. It is reset to null each time that dialog
	 * opens, so Apply without a choice keeps the stored value.
	 */
	String selected_time_value;
	boolean isSelected;
	DiscreteSeekBar volumeseekbar;
	SoundMeter soundMeter;
	Button applyButton;
	/**
	 * Candidate phrases from the last recognition result; index 0 is the one offered and saved as
	 * the new key word.
	 */
	ArrayList<String> word;
	String wordchangeLabelString;
	Button checkWordbutton;

	/***
	 * For Fixed the Warning we can use it or not
	 */
	public void onActivityResult() {

	}

	// used to get hold of updated ringtone.
	public void onActivityResult(int requestCode, int resultCode, Intent data,
								 Context context) {
		if (data != null) {
			// Reads the ringtone picker's result URI; a null URI leaves the stored song unchanged.
			Uri uri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			if (uri != null)
				Utility.setTheSongSelected(uri.toString());// after song
			// selection we are saving the
			// value
		}
	}

	/**
	 * Needs dialog to have its content view set already, which is why onCreate calls this only
	 * after setContentView.
	 */
	private void bindObjectsFromXML() {
		startTime = (Button) dialog.findViewById(R.id.start_time_button);
		stopTime = (Button) dialog.findViewById(R.id.stop_time_button);
	}

	/**
	 * Used to determine whether the alarm can be saved or not.
	 *
	 * @return boolean if the stop time and start time not null and condition is
	 * true
	 */
	private boolean canSaveAlarmTime() {

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss a");

		boolean timeCheck = !sdf.format(startCalendar.getTime()).equals(
				sdf.format(stopCalendar.getTime()));

		boolean isConfiguredCheck = startTime.getText().equals(
				getResources().getString(R.string.start_time))
				&& stopTime.getText().equals(
				getResources().getString(R.string.stop_time));

		return timeCheck && isConfiguredCheck;

	}

	@TargetApi(14)
	@Override
	public void onStart() {
		// Labels are refreshed before the receiver is registered, and the receiver keeps them
		// current until onStop.
		super.onStart();
		// update UI.
		updateUI();
		// register broadcast to get hold of update.
		registerAlarmBroadcast();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Paints the preference list white behind the items; the list view exists only once the
		// fragment's view is created.
		getListView().setBackgroundColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void onStop() {
		// Must stay paired with registerAlarmBroadcast in onStart, since unregistering a receiver
		// that is not registered throws IllegalArgumentException.
		super.onStop();
		// unregister broadcast.
		unRegisterAlarmBroadcast();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	// used to set the value of time for which the ringtone will play
	@TargetApi(14)
	private void updateUI() {
		// Shows the stored timeout as the stop-sound label and sets the scheduler switch from the
		// stored pause-scheduler flag, with no other state read.
		time
				.setValueForValueTextView(String.valueOf(Utility
						.getTheRingtoneTimeoutChoice()));// get hold of time
		// from sharedpreferences
		scheduler
				.setChecked(Utility.isPauseSchedularConfigured(getActivity()));
	}

	/**
	 * One slot per day in the order of R.array.days, 1 for selected and 0 otherwise. The row
	 * position in the day list is used directly as the index.
	 */
	private int[] weekdays = new int[TOTAL_DAYS_IN_WEEK];
	int index = -1;
	/**
	 * Copy of the first selected day, written by the scheduler's Apply handler.
	 */
	int list[] = { 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Set by Apply when at least one day is 1 and cleared after the time checks, so it means "some
	 * day is selected" for one click only.
	 */
	boolean isWeekDaySelected = false;




	/**
	 * Called when the fragment is starting.. initialized all the objects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// AudioManager is a system service, so the activity must already be attached when onCreate
		// runs.
		AudioManager audioManager = (AudioManager) getActivity()
				.getSystemService(getActivity().AUDIO_SERVICE);
		soundMeter = SoundMeter.getSharedInstance(getActivity());
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Transparent, untitled dialog with the scheduler layout. Its cancel and dismiss listeners
		// are what reset or resync the switch after the dialog closes.
		dialog = new Dialog(getActivity(), R.style.DialogTransparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.schedulerlayout);
		dialog.setOnDismissListener(dismissListener);
		dialog.setOnCancelListener(cancelListener);

		bindObjectsFromXML();
		// Lollipop and later load preferencelayout, older releases prelollipop_prefrence. The
		// findPreference calls below expect the same keys in both.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Log.d("sound","okkkkk");
			addPreferencesFromResource(R.xml.preferencelayout);
		} else {
			Log.d("sound","okggggg");
			addPreferencesFromResource(R.xml.prelollipop_prefrence);
		}

		// Both recognition dialogs are created up front so the speech listener can show them
		// directly from its callbacks.
		configureDialogConfirm();
		configureDialogRetrySkip();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		time = (StopSoundPrefrence) findPreference(STOP_SOUND_PREFERENCE);
		autoStart = (SwitchPreference) findPreference(AUTO_START_PREFERENCE);
		autoStopPreference = (SwitchPreference) findPreference(AUTO_STOP_PREFERENCE);
		scheduler = (SwitchPreference) findPreference(SCHEDULER_PREFERENCE);
		change_wordPreferences = (SettingPrefrence) findPreference(SENSIVITY__PREFERENCE);
		// Shows the key word currently stored by Utility as the value of the change-word
		// preference.
		change_wordPreferences.setValue(Utility.getKeyForPhoneFind());
		findPreference(RINGTONE_PREFERENCE).setOnPreferenceChangeListener(this);
		AppLogger.d(TAG, "vibrationcheck" + Utility.getVibrationChoice(getActivity()));

		// Activity view used as the anchor for every Snackbar in this fragment.
		view = getActivity().findViewById(R.id.main_content);
		// Reads the saved auto-start switch, true when the key was never written, and passes it to
		// Utility on every creation so both stay in step.
		boolean isAuto = sharedPreferences
				.getBoolean(AUTO_START_PREFERENCE, true);
		Utility.setAutoStart(getActivity(), isAuto);

		scheduler
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
													  Object newValue) {
						// Stores the new switch value first, so the check just below reads it
						// back: true opens the scheduler dialog, false tears the schedule down.
						Utility.setPauseSchedular(getActivity(),
								Boolean.valueOf(String.valueOf(newValue)));
						AppLogger.d(TAG,
								"setOnPreferenceChangeListener call");
						if (Utility.isPauseSchedularConfigured(getActivity())) {
							AppLogger.d(TAG,
									"setOnPreferenceChangeListener inside if");

							Snackbar.make(view,
									R.string.scheduler_discription,
									Snackbar.LENGTH_LONG)
									.setAction("Action", null).show();

							// Both calls reload the stored weekdays; getButtonStatus also rebuilds
							// startCalendar and stopCalendar from stored millis, so they are
							// non-null when the dialog opens.
							getStateOfViewFromPreferences();
							getButtonStatus();
							String days[] = getResources().getStringArray(
									R.array.days);
							ListView dayList = (ListView) dialog
									.findViewById(R.id.daysList);
							// Multiple choice lets several days be ticked; the adapter and checks
							// are set again on each opening, replacing the previous ones.
							dayList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
							dayList.setPadding(0, 0, 0, 0);
							dayList.setDividerHeight(3);

							dayList.setAdapter(new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_list_item_multiple_choice,
									days));

							applyButton = (Button) dialog
									.findViewById(R.id.apply_button);

							weekdays = Utility
									.getWeekDaysForAlarm(getActivity());

							// Restores the ticks from storage. For example, a stored array of
							// 1,0,1,0,0,0,0 checks rows 0 and 2.
							for (int i = 0; i < weekdays.length; i++) {
								if (weekdays[i] == 1) {

									dayList.setItemChecked(i, true);
								}
							}
							dayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {

									view.setSelected(true);
									CheckedTextView checkedTextView = (CheckedTextView) view
											.findViewById(android.R.id.text1);
									Log.d("weekday", "days" + position
											+ checkedTextView.isChecked());
									// Copies the row's check state into weekdays at the same
									// position. Clicking a ticked day therefore clears it, and
									// nothing is stored until Apply.
									if (checkedTextView.isChecked()) {
										weekdays[position] = 1;
										Log.d("weekday", "daysif" + position
												+ checkedTextView.isChecked()
												+ list[position]);

									} else {
										weekdays[position] = 0;
										Log.d("weekday", "dayselse" + position
												+ checkedTextView.isChecked()
												+ list[position]);

									}
								}
							});

							startTime
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// A fresh Calendar at the current date and time. The
											// picker later overwrites only the hour, minute and
											// second, so the alarm date is the day of the click.
											startCalendar = Calendar
													.getInstance();
											showDialog(startTime, startCalendar);
										}
									});

							stopTime
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											stopCalendar = Calendar
													.getInstance();
											showDialog(stopTime, stopCalendar);
										}
									});

							// Shown before Apply's listener is set; that is harmless because
							// clicks are delivered later on the same thread.
							dialog.show();

							applyButton
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// Stops at the first selected day, which is enough to
											// prove that at least one day is picked.
											for (int i = 0; i < weekdays.length; i++) {

												if (weekdays[i] == 1) {
													list[i] = weekdays[i];
													Log.d("weekday",
															"isWeekday" + i
																	+ list[i]);
													isWeekDaySelected = true;
													break;
												}
											}

											if (startCalendar != null
													&& stopCalendar != null
													&& isWeekDaySelected) {

												// True while either button still shows its
												// placeholder text, meaning that time was never
												// picked in this dialog session or stored earlier.
												boolean isStartAndStopNotDefiend = startTime
														.getText()
														.equals(getResources()
																.getString(
																		R.string.start_time))
														|| stopTime
														.getText()
														.equals(getResources()
																.getString(
																		R.string.stop_time));

												SimpleDateFormat sdf = new SimpleDateFormat(
														"dd-MM-yyyy HH:mm:ss a");
												// Compares the HH:mm labels, not the calendars. For
												// example, a start and stop of 08:30 on both buttons
												// are rejected even if the dates differ.
												boolean isStartAndStopSame = startTime
														.getText().equals(
																stopTime
																		.getText());
												if (isStartAndStopNotDefiend) {
													Snackbar
															.make(view,
																	"Please set the start or stop time",
																	Snackbar.LENGTH_LONG)
															.setAction("Action",
																	null).show();
												} else if (isStartAndStopSame) {
													Snackbar
															.make(view,
																	R.string.time_cannot_be_same,
																	Snackbar.LENGTH_LONG)
															.setAction("Action",
																	null).show();
												} else {

													Resources resources = getActivity()
															.getResources();
													// Each time is stored twice, as epoch millis under
													// the start_time/stop_time key and as an HH:mm
													// string under the hour_minute key.
													Utility.addTimeToPreferences(
															getActivity(),
															resources
																	.getString(R.string.start_time),
															startCalendar
																	.getTimeInMillis(),
															resources
																	.getString(R.string.start_time_hour_minute),
															getTimeAsString(startCalendar));
													Utility.addTimeToPreferences(
															getActivity(),
															resources
																	.getString(R.string.stop_time),
															stopCalendar
																	.getTimeInMillis(),
															resources
																	.getString(R.string.stop_time_hour_minute),
															getTimeAsString(stopCalendar));
													Utility.addWeekDaysToPreferences(weekdays);// set
													// checkbox
													// state.
													Utility.setPauseSchedular(
															getActivity(),
															true);
													// Both alarms are cancelled first, so re-applying
													// replaces the old schedule instead of adding a
													// second pair.
													AlarmManager alarmManager = (AlarmManager) getActivity()
															.getSystemService(
																	Context.ALARM_SERVICE);// cancel
													// alarm
													// if
													// alarms
													// are
													// already
													// set.
													alarmManager
															.cancel(getPendingIntent(AlarmBroadCastReceiver.ALARM_ACTION_START,
																	REQUEST_CODE_START_ALARM));// get
													// pending
													// intent
													// for
													// the
													// setted
													// action
													alarmManager
															.cancel(getPendingIntent(AlarmBroadCastReceiver.ALARM_ACTION_STOP,
																	REQUEST_CODE_END_ALARM));
													// When Utility says the service should not be
													// running now, the start action is broadcast at once
													// instead of being scheduled. Otherwise the start
													// alarm repeats roughly every day from
													// startCalendar.
													if (!Utility
															.shouldServiceStart(getActivity())) {
														AppLogger
																.d(TAG,
																		"alarm is on in setting");
														getActivity()
																.sendBroadcast(
																		new Intent(
																				AlarmBroadCastReceiver.ALARM_ACTION_START));

													} else {
														// repeat the alarm
														// every 24 hours
														alarmManager
																.setInexactRepeating(
																		AlarmManager.RTC_WAKEUP,
																		startCalendar
																				.getTimeInMillis(),
																		AlarmManager.INTERVAL_DAY,
																		getPendingIntent(
																				AlarmBroadCastReceiver.ALARM_ACTION_START,
																				REQUEST_CODE_START_ALARM));
														// alarm will start for
														// the first time
														// and then will be
														// repeated for every 24
														// hours

													}

													// The stop alarm is scheduled in both branches, once
													// a day from stopCalendar. setInexactRepeating lets
													// the system shift the exact delivery time.
													alarmManager
															.setInexactRepeating(
																	AlarmManager.RTC_WAKEUP,
																	stopCalendar
																			.getTimeInMillis(),
																	AlarmManager.INTERVAL_DAY,
																	getPendingIntent(
																			AlarmBroadCastReceiver.ALARM_ACTION_STOP,
																			REQUEST_CODE_END_ALARM));

													String checkBoxName = getActivity()
															.getResources()
															.getString(R.string.disable_app_every);
													// Records that the disable-app-every option is on,
													// under the string resource name used as its key.
													Utility.setCheckBoxStateToPreferences(
															getActivity(),
															checkBoxName, true);
													Snackbar
															.make(view,
																	R.string.apply_discription,
																	Snackbar.LENGTH_LONG)
															.setAction("Action",
																	null).show();
													// Closing the dialog through dismiss, not cancel,
													// skips cancelListener, so the switch stays on and
													// dismissListener refreshes the labels.
													dialog.dismiss();
												}
												isWeekDaySelected = false;
											} else {
												Snackbar
														.make(view,
																R.string.weekdays_failure,
																Snackbar.LENGTH_LONG)
														.setAction("Action",
																null).show();
											}
										}
									});
						} else {
							AppLogger.d(TAG,
									"setOnPreferenceChangeListener inside else");
							Log.d(TAG, "DISABLE APP UNCHECKED");
							// Turning the switch off sends the stop action right away, then
							// cancels both scheduled alarms with the same action and request-code
							// pairs used when scheduling.
							getActivity()
									.sendBroadcast(
											new Intent(
													AlarmBroadCastReceiver.ALARM_ACTION_STOP));

							// Only the in-memory weekdays array is cleared here; the stored
							// weekdays are not rewritten in this branch.
							for (int i = 0; i < weekdays.length; i++) {// disable
								// app
								// remove
								// all
								// elements
								// from
								// weekdays
								// array.
								weekdays[i] = 0;
								Log.d("sins", "disable app" + weekdays[i]);
							}
							Utility.setServiceStarted(true);
							AlarmManager alarmManager = (AlarmManager) getActivity()
									.getSystemService(Context.ALARM_SERVICE);
							alarmManager.cancel(getPendingIntent(AlarmBroadCastReceiver.ALARM_ACTION_START,
											REQUEST_CODE_START_ALARM));
							alarmManager.cancel(getPendingIntent(AlarmBroadCastReceiver.ALARM_ACTION_STOP,
											REQUEST_CODE_END_ALARM));
							Utility.setCheckBoxStateToPreferences(
									getActivity(),
									getActivity().getResources()
											.getString(R.string.disable_app_every),
									Boolean.valueOf(String.valueOf(newValue)));// unchecked
							// checkbox.
						}
						// Returning true lets the switch keep its new checked state.
						return true;
					}
				});
		autoStart
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
													  Object newValue) {
						// Mirrors the auto-start switch into Utility whenever it changes;
						// returning true keeps the new value.
						Utility.setAutoStart(getActivity(),
								Boolean.valueOf(String.valueOf(newValue)));
						return true;
					}

				});
		time.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Snackbar.make(view, R.string.stopsound_description,
						Snackbar.LENGTH_SHORT).setAction("Action", null)
						.show();
				// Cleared so a value left from an earlier opening of the dialog is not applied
				// again.
				selected_time_value = null;

				timedialog = new Dialog(getActivity(),
						R.style.DialogTransparent);
				timedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				timedialog.setContentView(R.layout.stop_sound_layout);
				// The only timeouts offered; parseInt in Apply relies on every selection coming
				// from this list or from the stored value.
				String timeValue[] = { "5", "10", "15", "20", "25" };

				ListView timeList = (ListView) timedialog
						.findViewById(R.id.timeList);
				timeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				timeList.setPadding(0, 0, 0, 0);
				timeList.setDividerHeight(3);

				timeList.setAdapter(new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_single_choice,
						timeValue));
				// Ticks the row whose text equals the stored timeout. For example, a stored 15
				// checks row 2; a stored value not in the list leaves all rows unticked.
				for (int i = 0; i < timeList.getCount(); i++) {

					AppLogger.d(getClass().getName(), "outside timeList"
							+ String.valueOf(Utility
							.getTheRingtoneTimeoutChoice())
							+ timeValue[i]);
					if (String.valueOf(Utility.getTheRingtoneTimeoutChoice())
							.equals(timeValue[i])) {
						AppLogger.d(getClass().getName(), "inside timeList");
						timeList.setItemChecked(i, true);
					}
				}
				timedialog.show();
				applyButton = (Button) timedialog.findViewById(R.id.apply_button);
				timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						CheckedTextView checkedTextView = (CheckedTextView) view
								.findViewById(android.R.id.text1);
						// In single-choice mode the clicked row is normally the checked one. If it
						// is not, the stored timeout is used again.
						if (checkedTextView.isChecked()) {
							selected_time_value = (String) checkedTextView
									.getText();

						} else {
							selected_time_value = String.valueOf(Utility
									.getTheRingtoneTimeoutChoice());

						}

					}
				});
				applyButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selected_time_value == null) {
							selected_time_value = String.valueOf(Utility
									.getTheRingtoneTimeoutChoice());
						}

						// Stores the chosen timeout, then reads it back for the label and for
						// selectTime, so all three show the same number.
						Utility.setTheRingtoneTimeoutChoice(Integer.parseInt(selected_time_value));
						time.setValueForValueTextView(String.valueOf(Utility
								.getTheRingtoneTimeoutChoice()));
						selectTime(Utility.getTheRingtoneTimeoutChoice());
						Snackbar
								.make(view, R.string.stopsound_apply,
										Snackbar.LENGTH_SHORT)
								.setAction("Action", null).show();
						timedialog.dismiss();
					}
				});
				return true;
			}
		});

		change_wordPreferences
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// The current-word text view is found in the activity's layout, not in the
						// dialog.
						findWordtextview = (TextView) getActivity().findViewById(
								R.id.findword);
						findWordtextview.setText(Utility
								.getKeyForPhoneFind());

						// A new dialog on every click; this local dialog hides the scheduler
						// dialog field for the rest of this listener.
						Dialog dialog=new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.changeword_layout);
						wordtoChangeTextview = (TextView)dialog.findViewById(R.id.findText);
						// Label such as "<currentword> help", built from the resource text plus
						// the stored key word.
						wordchangeLabelString = getActivity().getString(R.string.currentword)+" "+Utility.getKeyForPhoneFind();
						wordtoChangeTextview.setText(wordchangeLabelString);

						waitingTextview=(TextView)dialog.findViewById(R.id.waitingwordtext);
						checkWordbutton =(Button)dialog.findViewById(R.id.button_check_word);
						checkWordbutton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

										Intent intent = new Intent(
												RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
										intent.putExtra(
												RecognizerIntent.EXTRA_LANGUAGE_MODEL,
												RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
										intent.putExtra(
												RecognizerIntent.EXTRA_CALLING_PACKAGE,
												"com.domain.app");
										// Each click destroys the previous recognizer and stores a
										// new one in the field. soundMeterAndModelDestroy and
										// noWordFoundAction act on the latest one.
										soundMeterAndModelDestroy();
										recognizer = SpeechRecognizer
												.createSpeechRecognizer(getActivity());

										// The listener captures this fragment, and its callbacks
										// share word, isDetected and the two prebuilt dialogs with
										// the rest of the class.
										RecognitionListener listener = new RecognitionListener() {
											@Override
											public void onResults(Bundle results) {
												AppLogger.d(TAG,
														"onResult");
												// word keeps every candidate phrase; the first one
												// is checked against the full list and is the one
												// offered for confirmation.
												word=spokenword(results);
												AppLogger.d(TAG,"word is on start"+word);
												isDetected = checkForDetectWord(word.get(0), results);
												if (isDetected) {
													// Stops the session before the confirm dialog is
													// shown. The confirm buttons call stopListening
													// again, and ERROR_CLIENT from that is ignored in
													// onError.
													recognizer.stopListening();
													TextView textView = (TextView) dialogConfirm
															.findViewById(R.id.textViewConfirmMessage);
													textView.setText(getActivity()
															.getString(
																	R.string.confirm_message)
															+ " \""
															+ word.get(0)
															+ "\"");
													dialogConfirm.show();

												} else {
													AppLogger
															.d(TAG,
																	"onnot detection");
													// Resets the change-word dialog to idle so Retry can
													// start over with the check button.
													noWordFoundAction();
													dialogRetrySkip.show();
												}

											}

											@Override
											public void onReadyForSpeech(
													Bundle params) {
												Log.d(TAG, "Ready for speech");
											}

											@Override
											public void onError(int error) {
												AppLogger.d(TAG, "onError"
														+ isFromcheckbutton);
												// Every error resets the dialog and offers retry, except
												// ERROR_CLIENT: the recognizer answers a stopListening
												// with no session in progress (after a result, or from
												// noWordFoundAction itself) with it.
												if (error != SpeechRecognizer.ERROR_CLIENT) {
													AppLogger
															.d(TAG,
																	"onErrorinside"
																			+ isFromcheckbutton);
													noWordFoundAction();
													dialogRetrySkip.show();
												}
											}

											@Override
											public void onBeginningOfSpeech() {
												Log.d(TAG, "Speech starting");
											}

											@Override
											public void onBufferReceived(
													byte[] buffer) {

											}

											@Override
											public void onEndOfSpeech() {

											}

											@Override
											public void onEvent(int eventType,
																Bundle params) {

											}

											@Override
											public void onPartialResults(
													Bundle partialResults) {

											}

											@Override
											public void onRmsChanged(float rmsdB) {

											}

										};

										recognizer.setRecognitionListener(listener);

										recognizer.startListening(intent);

										// For debugging
										AppLogger.d(TAG, "startListening");
								// Hides the check button and shows the waiting text until a result
								// or an error arrives.
								changeWordDilogToListenState();

							}
						});

						// Whether the dialog is dismissed or cancelled, the recognizer and sound
						// meter are released so nothing keeps listening after it closes.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								soundMeterAndModelDestroy();
							}
						});// dialog is dismissed when pressed outside dialog box
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								soundMeterAndModelDestroy();
							}
						});// when dialog is dismissed by back button press

						dialog.show();


						// Returning false leaves the click unconsumed, so the preference's own
						// click handling also runs.
						return false;
					}
				});

		autoStopPreference
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
					@Override
					public boolean onPreferenceChange(Preference preference,
													  Object newValue) {
						// Casts newValue straight to Boolean, which holds for a SwitchPreference
						// change.
						Utility.setAutoPaused(getActivity(),
								(Boolean) newValue);
						return true;
					}
				});

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Registers the empty onSharedPreferenceChanged handler; onResume and onPause also
		// register and unregister it.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	/**
	 * Runs only once a recognizer exists. It resets the sound meter and destroys the recognizer
	 * but keeps the reference in the field.
	 */
	private void soundMeterAndModelDestroy(){
		if (recognizer != null) {
			soundMeter.resetForMeasurement();
			recognizer.destroy();
		}
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
	}



	@TargetApi(14)
	private void setStateForSchedularSwitch() {
		AppLogger.d(TAG, "setStateForSchedularSwitch");
		// With no stored alarm, the switch is turned off and both buttons get their placeholder
		// labels, which Apply treats as "not set".
		if (!Utility.isAlarmSet(getResources())) {
			scheduler.setChecked(false);
			AppLogger.d(TAG, "setStateForSchedularSwitch inside if");
			startTime.setText(getResources().getString(R.string.start_time));
			stopTime.setText(getResources().getString(R.string.stop_time));

		} else {
			AppLogger.d(TAG, "setStateForSchedularSwitch inside else");

			// With a stored alarm, both buttons show the stored start and stop millis turned into
			// text by Utility.
			long startvalue = Utility.getStartTime(getActivity());
			startTime.setText(Utility
					.convertLongTimeToString(startvalue));

			long stopvalue = Utility.getEndTime(getActivity());
			stopTime.setText(Utility
					.convertLongTimeToString(stopvalue));

			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());
		}
	}

	@TargetApi(14)
	private void setAutoPausedSwitchState() {
		// Sets the auto-stop switch from Utility's stored flag, so a change made elsewhere shows
		// up on resume.
		if (Utility.isAutoPaused(getActivity()))
			autoStopPreference.setChecked(true);
		else
			autoStopPreference.setChecked(false);

	}

	/**
	 * Called from onResume so the scheduler labels and the auto-stop switch reflect storage each
	 * time the screen returns.
	 */
	private void refereshUI() {
		setStateForSchedularSwitch();
		setAutoPausedSwitchState();

	}

	@Override
	public void onResume() {
		super.onResume();
		refereshUI();
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Resyncs the change-word preference with the stored key word before the screen goes to
		// the background.
		change_wordPreferences.setValue(Utility
				.getKeyForPhoneFind());
		if(isFromcheckbutton){
			soundMeter.pauseSong();
		}
		// Stops any recognition in progress and returns the change-word dialog to idle when the
		// fragment pauses.
		noWordFoundAction();
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);

	}

	/**
	 * Used to store the stop sound time selected by user
	 *
	 * @param time int
	 */
	private void selectTime(int time) {
		// Only 5, 10, 15, 20 and 25 update timevalue; any other number leaves it unchanged, while
		// lastAlarmTime always takes the argument.
		switch (time) {
			case 5:
				timevalue = 5;
				break;
			case 10:
				timevalue = 10;
				break;
			case 15:
				timevalue = 15;
				break;
			case 20:
				timevalue = 20;
				break;
			case 25:
				timevalue = 25;
				break;

		}
		lastAlarmTime = time;
		Log.d("sound", "last" + lastAlarmTime);

	}

	private void updateRingtoneSummary(RingtonePreference preference,
									   Uri ringtoneUri) {
		// Shows the ringtone's title as the summary, or "Silent" when no ringtone can be resolved
		// from the URI.
		Ringtone ringtone = RingtoneManager.getRingtone(getActivity(),
				ringtoneUri);

		if (ringtone != null) {
			preference.setSummary(ringtone.getTitle(getActivity()));
		} else {
			preference.setSummary("Silent");
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The cast to RingtonePreference holds because this listener is attached only to the
		// ringtone preference in onCreate.
		updateRingtoneSummary((RingtonePreference) preference,
				Uri.parse((String) newValue));
		return true;
	}

	Preference.OnPreferenceChangeListener ringtonePreferenceListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference,
										  Object newValue) {
			AppLogger.d(this.getClass().getName(), "onPreference change");
			return true;
		}
	};

	private void showDialog(Button textview, Calendar calender) {
		// Passes the button and calendar to the picker, which writes the chosen time into both.
		TimePickerFragment newFragment = new TimePickerFragment();
		newFragment.setValues(textview, calender);
		newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
	}

	private PendingIntent getPendingIntent(String timerAction, int requestCode) {
		// Explicit intent to AlarmBroadCastReceiver. PendingIntent matching looks at the action
		// and request code, so scheduling and cancelling with the same pair refer to one alarm.
		Intent intent = new Intent(getActivity(), AlarmBroadCastReceiver.class);
		Log.d("sins", "intent");

		intent.setAction(timerAction);
		// FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras
		// rather than making a new one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(),
				requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pendingIntent;
	}

	private void getStateOfViewFromPreferences() {

		// Replaces the weekdays array with the stored one, dropping any unapplied ticks from an
		// earlier dialog session.
		weekdays = Utility.getWeekDaysForAlarm(getActivity());

		Log.d("getting", weekdays.toString());

	}

	private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@TargetApi(14)
		@Override
		public void onCancel(DialogInterface dialog) {
			// Only the scheduler dialog counts: backing out of it turns the switch off and clears
			// the stored flag, so an unfinished schedule is not left enabled.
			if (dialog == SettingFragment.this.dialog) {
				scheduler.setChecked(false);
				Utility.setPauseSchedular(getActivity(), false);
			}

		}
	};

	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Cancelling a dialog also dismisses it, so this runs after cancelListener too and
			// resets the labels from stored state.
			if (dialog == SettingFragment.this.dialog) {
				setStateForSchedularSwitch();
			}
		}

	};

	/**
	 * setValues must be called before the dialog is shown; a picker restored after the screen was
	 * recreated has no button or calendar, and its onTimeSet does nothing. The picker always opens
	 * at the current time, not at a stored one.
	 */
	public static class TimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		/**
		 * Set by setValues; they point to the fragment's time button and calendar.
		 */
		private TextView textview;
		private Calendar calendar;

		public void setValues(Button textview, Calendar calendar) {
			this.textview = textview;
			this.calendar = calendar;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			// The picker opens at the current hour and minute and follows the device's 12- or
			// 24-hour setting.
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			TimePickerDialog timePicker = new TimePickerDialog(getActivity(), R.style.Theme_Dialog, this,
					hour, minute, DateFormat.is24HourFormat(getActivity()));
			return timePicker;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (textview == null) {
				return;
			}

			String time = "";
			// Pads to two digits. For example, hourOfDay 7 and minute 5 give "07:05"; 14 and 30
			// give "14:30".
			if (hourOfDay < 10) {
				time += "0" + hourOfDay + ":";
			} else {
				time += hourOfDay + ":";
			}

			if (minute < 10) {
				time += "0" + minute;
			} else {
				time += minute;
			}

			textview.setText(time);

			// Only hour, minute and second change. The date and the milliseconds stay as they were
			// when the calendar was created at the button click.
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			calendar.set(Calendar.SECOND, 0);

		}
	}

	/**
	 * Formats the calendar's 24-hour hour and minute as HH:mm. For example, 9:07 PM gives "21:07".
	 */
	private String getTimeAsString(Calendar calendar) {
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		int minutes = calendar.get(Calendar.MINUTE);
		return getTime(hours, minutes);
	}

	private String getTime(int hourOfDay, int minute) {

		String time = "";
		if (hourOfDay < 10) {
			time += "0" + hourOfDay + ":";
		} else {
			time += hourOfDay + ":";
		}

		if (minute < 10) {
			time += "0" + minute;
		} else {
			time += minute;
		}

		return time;

	}

	

	/**
	 * Restores the in-memory schedule from storage. The calendars get the stored millis, so a
	 * never-saved time becomes whatever stored value Utility returns.
	 */
	private void getButtonStatus() {

		weekdays = Utility.getWeekDaysForAlarm(getActivity());
		long timeInMillis = Utility.getTimeFromPreferences(getActivity(),
				getActivity().getResources().getString(R.string.start_time));
		startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(timeInMillis);

		timeInMillis = Utility.getTimeFromPreferences(getActivity(),
				getActivity().getResources().getString(R.string.stop_time));
		stopCalendar = Calendar.getInstance();
		stopCalendar.setTimeInMillis(timeInMillis);

	}

	private String getTheName(String uri) {
		String s;
		if (uri != null) {
			Uri notification = Uri.parse(uri);
			Ringtone r = RingtoneManager.getRingtone(getActivity(),
					notification);
			if (r != null)
				s = r.getTitle(getActivity());
			else
				s = "NO--RINGTONE--SET";
		} else
			s = "NO--RINGTONE--SET";

		return s;
	}

	private void registerAlarmBroadcast() {
		// Lets other components refresh this screen by broadcasting UPDATE_UI_ACTION; the receiver
		// calls updateUI.
		IntentFilter filter = new IntentFilter(UPDATE_UI_ACTION);
		getActivity().registerReceiver(alarmBroadCastReceiver, filter);
	}

	private void unRegisterAlarmBroadcast() {
		getActivity().unregisterReceiver(alarmBroadCastReceiver);
	}

	private BroadcastReceiver alarmBroadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateUI();
		}
	};



	/**
	 * Idle state after a word is accepted. word must hold the recognized candidates, since its
	 * first entry becomes the label.
	 */
	private void changeWordDilogToNormalState() {
		checkWordbutton
				.setText(getActivity().getResources().getString(
						R.string.change_text));
		waitingTextview.setVisibility(View.GONE);
		waitingTextview.setVisibility(View.INVISIBLE);
		checkWordbutton.setEnabled(true);
		wordtoChangeTextview.setText(getActivity().getString(R.string.currentword)+" "+word.get(0));
		checkWordbutton.setVisibility(View.VISIBLE);
	}

	/**
	 * Idle state after a rejected word: the check button is back and enabled, and the label keeps
	 * the old word.
	 */
	private void changeWordDilogToListenModeState() {
		checkWordbutton
				.setText(getActivity().getResources().getString(
						R.string.change_text));
		checkWordbutton.setEnabled(true);
		checkWordbutton.setVisibility(View.VISIBLE);
		waitingTextview.setVisibility(View.GONE);
		waitingTextview.setVisibility(View.INVISIBLE);

	}

	/**
	 * Listening state: the button is hidden and disabled so a second session cannot be started,
	 * and the waiting text is shown.
	 */
	private void changeWordDilogToListenState() {
		checkWordbutton.setVisibility(View.INVISIBLE);
		checkWordbutton.setEnabled(false);
		waitingTextview.setVisibility(View.VISIBLE);

	}

	private void changeWordDilogToNormalStateForceMainThread() {

		// A Handler made here posts to the looper of the calling thread, so the update runs later
		// on that thread.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				changeWordDilogToNormalState();
			}
		});
	}

	private void noWordFoundAction() {
		// Stops the current recognizer if any and shows the check button again. The null check
		// keeps it working before the change-word dialog has ever been opened, as in onPause.
		isFromcheckbutton = false;
		if (recognizer != null) {
			recognizer.stopListening();
		}
		if (checkWordbutton != null) {
			waitingTextview.setVisibility(View.GONE);
			waitingTextview.setVisibility(View.INVISIBLE);
			checkWordbutton.setVisibility(View.VISIBLE);
			checkWordbutton.setEnabled(true);

		}
	}

	// function for the confirm dialog of the detected word
	private void configureDialogConfirm() {
		// Built only once; later calls find the dialog already made and do nothing.
		if (dialogConfirm == null) {
			dialogConfirm = new Dialog(getActivity(),
					R.style.Theme_Transparent);
			dialogConfirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogConfirm.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogConfirm.setContentView(R.layout.clap_confirm_dialog);
			// Not cancelable, so only Yes or No can close it and each path resets the change-word
			// dialog.
			dialogConfirm.setCancelable(false);

			Button buttonYes = (Button) dialogConfirm
					.findViewById(R.id.buttonYes);
			buttonYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					dialogConfirm.cancel();
					recognizer.stopListening();
					// Saves the first candidate as the new key word, then shows it in the
					// preference and the dialog label.
					Utility.setKeyForPhoneFind(word.get(0));
					change_wordPreferences.setValue(Utility
							.getKeyForPhoneFind());
					wordchangeLabelString=getActivity().getString(R.string.currentword)+" "+Utility.getKeyForPhoneFind();
					wordtoChangeTextview.setText(wordchangeLabelString);
					changeWordDilogToNormalState();

				}
			});
			Button buttonNo = (Button) dialogConfirm
					.findViewById(R.id.buttonNo);
			buttonNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogConfirm.cancel();
					recognizer.stopListening();
					changeWordDilogToListenModeState();
					AppLogger.d(TAG, "word is on startcall fragment " );


				}
			});
			buttonYes.setTypeface(FontHandling.getOpenSansRegular());
			buttonNo.setTypeface(FontHandling.getOpenSansRegular());
			TextView tv = (TextView) dialogConfirm
					.findViewById(R.id.textViewConfirmMessage);
			tv.setTypeface(FontHandling.getOpenSansLight());
		}
	}

	// function for retry and skip dialog
	private void configureDialogRetrySkip() {
		// Built once. Retry only closes this dialog, because noWordFoundAction has already
		// re-enabled the check button.
		if (dialogRetrySkip == null) {
			dialogRetrySkip = new Dialog(getActivity(),
					R.style.Theme_Transparent);
			dialogRetrySkip.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogRetrySkip.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialogRetrySkip.setContentView(R.layout.sens_retry_skip_dialog);
			dialogRetrySkip.setCancelable(false);

			Button retry = (Button) dialogRetrySkip.findViewById(R.id.buttonRetry);
			retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					AppLogger.d(TAG, "word is on startretry" );
					dialogRetrySkip.cancel();


				}
			});
			if (retry != null) {
				retry.setTypeface(FontHandling.getOpenSansRegular());
			}

			TextView tv = (TextView) dialogRetrySkip.findViewById(R.id.textviewSensAMessage);
			if (tv != null) {
				tv.setTypeface(FontHandling.getOpenSansLight());
			}
		}
	}
	/**
	 * The recognizer of the latest check-button press; a new one replaces it each time.
	 */
	SpeechRecognizer recognizer;
	Boolean isDetected = false;
	 boolean isFromcheckbutton=false;


	public ArrayList<String> spokenword(Bundle results) {

		// onResults reads entry 0 of this list, so it expects the result to carry at least one
		// candidate.
		ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

		return  data;

	}

	public boolean checkForDetectWord(String word,Bundle results) {
		ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		return checkForDetectWord(word,data);
	}
	/**
	 * A candidate matches when it equals the word ignoring case or contains it exactly. For
	 * example, with word "help", "Help" and "help me" match, but "HELP ME" does not.
	 */
	public boolean checkForDetectWord(String word,ArrayList<String> data) {
		boolean isDetected = false;
		for (String string : data) {
			if (isDetected == true)
				break;

			if (string.equalsIgnoreCase(word) || string.contains(word)) {
				isDetected = true;
				break;
			}
		}

		return isDetected;
	}


	

}
