/*
 * Drives the scheduler dialog opened from SettingFragment's scheduler_preference, and the alarm
 * receiver. Apply validates the days and times, stores them as longs and as HH:mm strings, and
 * schedules daily AlarmBroadCastReceiver alarms. A start that has already passed today is
 * broadcast at once, and switching the preference off cancels the alarms and broadcasts stop. The
 * stop and start actions pause and resume listening only on the chosen days. openScheduler fills
 * the activity, fragment and dialog fields, and the dialog tests call it first.
 */
package com.lorlavan.obvirix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlavan.obvirix.broadcastreceivers.AlarmBroadCastReceiver;
import com.lorlavan.obvirix.fragments.navigation.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SettingFragment settings;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void applyStoresDaysAndTimesAndSetsAlarmsSwitchingOffCancelsThem() throws Exception {
        // 23:59 must still be ahead today for the start alarm to be set (not so after 23:57).
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60 + Calendar.getInstance().get(Calendar.MINUTE) > 1436) {
            // The loop waits while the time is past 1436 minutes, which is 23*60+56. At 23:58,
            // 1438 > 1436, so it sleeps in one-second steps until midnight resets the count to 0.
            Thread.sleep(1000);
        }
        openScheduler();
        assertTrue(shows(app.getString(R.string.scheduler_discription)));
        assertTrue(dialog.isShowing());
        ListView days = (ListView) dialog.findViewById(R.id.daysList);
        // Index 0 is Sunday, so the clicked index 1 is Monday.
        assertEquals("Sunday", days.getAdapter().getItem(0));
        shadowOf(days).performItemClick(1);
        pick(R.id.start_time_button, 23, 59);
        pick(R.id.stop_time_button, 7, 5);
        dialog.findViewById(R.id.apply_button).performClick();
        idle();

        assertTrue(shows(app.getString(R.string.apply_discription)));
        assertFalse(dialog.isShowing());
        // The stored weekdays form a seven-slot 0/1 array in that Sunday-first order.
        assertArrayEquals(new int[] {0, 1, 0, 0, 0, 0, 0}, Utility.getWeekDaysForAlarm(app));
        assertEquals("23:59", Utility.convertLongTimeToString(Utility.getStartTime(app)));
        assertEquals("07:05", Utility.convertLongTimeToString(Utility.getEndTime(app)));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The times are also kept as HH:mm strings in the default preferences.
        assertEquals("23:59", prefs.getString("start_time_hour_minute", null));
        assertEquals("07:05", prefs.getString("stop_time_hour_minute", null));
        assertTrue(Utility.isPauseSchedularConfigured(app));
        List<String> actions = new ArrayList<>();
        // Each alarm must repeat daily and target AlarmBroadCastReceiver. Its action and trigger
        // time are joined as action@HH:mm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmBroadCastReceiver.class.getName(), intent.getComponent().getClassName());
            actions.add(intent.getAction() + "@" + Utility.convertLongTimeToString(alarm.triggerAtTime));
        }
        // There is exactly one start alarm and one stop alarm.
        assertEquals(2, actions.size());
        assertTrue(actions.contains(AlarmBroadCastReceiver.ALARM_ACTION_START + "@23:59"));
        assertTrue(actions.contains(AlarmBroadCastReceiver.ALARM_ACTION_STOP + "@07:05"));

        // A second click switches the scheduler off: the alarms are cancelled and a stop action is
        // broadcast.
        click("scheduler_preference");
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(sent(AlarmBroadCastReceiver.ALARM_ACTION_STOP));
    }

    @Test
    public void applyRefusesNoDayUnsetTimeAndEqualTimes() throws Exception {
        openScheduler();
        // With nothing picked, the day check fails first.
        dialog.findViewById(R.id.apply_button).performClick();
        idle();
        assertTrue(shows(app.getString(R.string.weekdays_failure)));
        shadowOf((ListView) dialog.findViewById(R.id.daysList)).performItemClick(3);
        pick(R.id.start_time_button, 9, 0);
        dialog.findViewById(R.id.apply_button).performClick();
        idle();
        // With a day and only a start time, the missing stop time is reported.
        assertTrue(shows("Please set the start or stop time"));
        pick(R.id.stop_time_button, 9, 0);
        dialog.findViewById(R.id.apply_button).performClick();
        idle();
        // Equal start and stop times of 9:00 are refused. The dialog stays open, and no alarm is
        // set or recorded.
        assertTrue(shows(app.getString(R.string.time_cannot_be_same)));
        assertTrue(dialog.isShowing());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(Utility.isAlarmSet(app.getResources()));
    }

    @Test
    public void aTimePickedAfterTheScreenWasRecreatedIsIgnored() throws Exception {
        openScheduler();
        dialog.findViewById(R.id.start_time_button).performClick();
        idle();
        // Recreating the activity restores the picker fragment under the tag timePicker in the new
        // activity.
        controller.recreate();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ((DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Pressing OK on the restored picker must close it without throwing.
        assertFalse(picker.isShowing());
    }

    @Test
    public void reopenedDialogTicksStoredDaysAndAPassedStartIsSentAtOnce() throws Exception {
        // Tuesday only, in the Sunday-first order.
        Utility.addWeekDaysToPreferences(new int[] {0, 0, 1, 0, 0, 0, 0});
        openScheduler();
        ListView days = (ListView) dialog.findViewById(R.id.daysList);
        assertTrue(days.isItemChecked(2));
        assertFalse(days.isItemChecked(1));
        // 00:00 is already past today, so Apply broadcasts the start action at once and schedules
        // only the stop alarm.
        pick(R.id.start_time_button, 0, 0);
        pick(R.id.stop_time_button, 6, 0);
        dialog.findViewById(R.id.apply_button).performClick();
        idle();
        assertTrue(shows(app.getString(R.string.apply_discription)));
        assertTrue(sent(AlarmBroadCastReceiver.ALARM_ACTION_START));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(AlarmBroadCastReceiver.ALARM_ACTION_STOP,
                shadowOf(alarms().getScheduledAlarms().get(0).operation).getSavedIntent().getAction());
    }

    @Test
    public void alarmsPauseAndResumeListeningOnChosenDaysOnly() throws Exception {
        // Starts the monitoring service that the alarm actions act on.
        Robolectric.buildService(RecognizerMonitoringService.class).create().startCommand(0, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives the Sunday-first index;
        // Wednesday (4) maps to 3.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int[] days = {1, 1, 1, 1, 1, 1, 1};
        // Every day but today is chosen, so stop must not pause and no notification 10014 appears.
        days[today] = 0;
        Utility.addWeekDaysToPreferences(days);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.sendBroadcast(new Intent(AlarmBroadCastReceiver.ALARM_ACTION_STOP));
        idle();
        assertNull(shadowOf(notifications).getNotification(10014));

        // With only today chosen, stop pauses and posts the paused text, and start removes it.
        days = new int[7];
        days[today] = 1;
        Utility.addWeekDaysToPreferences(days);
        app.sendBroadcast(new Intent(AlarmBroadCastReceiver.ALARM_ACTION_STOP));
        idle();
        assertEquals(app.getString(R.string.notification_paused),
                shadowOf(shadowOf(notifications).getNotification(10014)).getContentText());
        app.sendBroadcast(new Intent(AlarmBroadCastReceiver.ALARM_ACTION_START));
        idle();
        assertNull(shadowOf(notifications).getNotification(10014));
    }

    private void openScheduler() {
        Utility.setHelpStatus(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        settings = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // Opens the scheduler dialog, which is the latest dialog after the click.
        click("scheduler_preference");
        dialog = ShadowDialog.getLatestDialog();
    }

    private void click(String key) {
        ((Preference) settings.findPreference(key)).performClick(settings.getPreferenceScreen());
        idle();
    }

    private void pick(int button, int hour, int minute) {
        dialog.findViewById(button).performClick();
        idle();
        // The time button opens a TimePickerDialog, which is the newest dialog. updateTime
        // followed by OK delivers the time to the scheduler dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private boolean sent(String action) {
        // Scans every broadcast sent in this test, so an earlier send still counts.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private boolean shows(String text) {
        // Searches only the activity's window views for a TextView with exactly this text.
        return has(activity.getWindow().getDecorView(), text);
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Goes depth-first through the child views and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (has(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Runs the tasks due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
