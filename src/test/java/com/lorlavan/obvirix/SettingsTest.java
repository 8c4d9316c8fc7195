/*
 * Drives SettingFragment's preferences from MainActivity: the stop sound time list, the spoken
 * key-word change with its confirm and retry dialogs, auto start and auto stop, flash, vibration
 * and ringtone. Each value is checked as stored, shown on the main screen and used by
 * LockActivity. The helpers open a preference, press a dialog view, idle the main looper by whole
 * seconds and search view trees for text. setUp starts every test at 15 seconds of ring time, with
 * the help done.
 */
package com.lorlavan.obvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlavan.obvirix.fragments.navigation.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private SettingFragment settings;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        Utility.setHelpStatus(false);
        // 15 seconds is row 2 in the stop time list, as pickTime's checks show.
        Utility.setTheRingtoneTimeoutChoice(15);
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs three seconds of posted launch work before the fragment is looked up.
        AppTestSupport.idleFor(3);
        settings = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    private Dialog click(String key) {
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        AppTestSupport.idleFor(1);
        // Returns the newest dialog, which is an older one if the click opened none.
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppTestSupport.idleFor(1);
    }

    private Dialog pickTime(int ticked, int row) {
        Dialog dialog = click("stop_sound_preference");
        ListView list = (ListView) dialog.findViewById(R.id.timeList);
        // The row ticked on opening shows the stored time: row 2 for 15 s and row 4 for 25 s.
        assertEquals(ticked, list.getCheckedItemPosition());
        // Clicks by adapter position and by id, both equal to the row.
        list.performItemClick(list.getChildAt(row), row, row);
        return dialog;
    }

    private Dialog sayNewWord(Dialog changeWord, String word) {
        press(changeWord, R.id.button_check_word);
        AppTestSupport.say(word);
        // The newest dialog is now the confirmation for the spoken word.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Object on, int id) {
        // Any other type of on throws ClassCastException.
        View view = on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((Activity) on).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && ((TextView) view).getText().toString().equals(text);
        // There is no early return, so this visits the whole tree and yields true if any view
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    private boolean monitoringStarted() {
        ComponentName service = new ComponentName(app, RecognizerMonitoringService.class);
        boolean started = false;
        // Drains all started services, so each call reports only the starts since the last one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started |= service.equals(i.getComponent());
        }
        return started;
    }

    private void pickRingtone(Uri song) {
        settings.findPreference("ringtone_preference").performClick(settings.getPreferenceScreen());
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // A null song returns RESULT_OK with no data.
        Intent result = song == null ? null : new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, song);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
    }

    private CharSequence ringtoneSummary() {
        return settings.findPreference("ringtone_preference").getSummary();
    }

    @Test
    public void stopSoundTimeIsPickedAndShown() {
        launch();
        assertEquals("15 sec.", text(activity, R.id.stop_time_value));
        // Starting from 15 s ticked at row 2, picking row 4 gives 25 s.
        Dialog dialog = pickTime(2, 4);
        press(dialog, R.id.apply_button);
        assertEquals(25, Utility.getTheRingtoneTimeoutChoice());
        assertEquals("25 sec.", text(activity, R.id.stop_time_value));
        assertFalse(dialog.isShowing());
        // The stopsound_apply message appears among the activity's views.
        assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.stopsound_apply)));
    }

    @Test
    public void wordIsChangedBySpeaking() {
        launch();
        Dialog dialog = click("Sensitivity_preference");
        // Find is the key word shown before any change.
        assertEquals("Current word: Find", text(dialog, R.id.findText));
        View check = dialog.findViewById(R.id.button_check_word);
        check.performClick();
        // While it waits for speech the check button hides and a waiting text shows.
        assertEquals(View.INVISIBLE, check.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.waitingwordtext).getVisibility());
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
                AppTestSupport.recognizer().getLastRecognizerIntent().getAction());
        AppTestSupport.say("lamp");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The heard word is quoted back for confirmation.
        assertEquals("Did you say \"lamp\"", text(confirm, R.id.textViewConfirmMessage));
        // Yes stores the word and updates the main screen, the dialog and the check button.
        press(confirm, R.id.buttonYes);
        assertEquals("lamp", Utility.getKeyForPhoneFind());
        assertEquals("lamp", text(activity, R.id.findword));
        assertEquals("Current word: lamp", text(dialog, R.id.findText));
        assertEquals(View.VISIBLE, check.getVisibility());

        // No keeps the previous word.
        press(sayNewWord(dialog, "desk"), R.id.buttonNo);
        assertEquals("lamp", Utility.getKeyForPhoneFind());
        assertEquals(View.VISIBLE, check.getVisibility());

        check.performClick();
        // A speech timeout shows a retry dialog and restores the check button; ERROR_NO_MATCH
        // below does the same.
        AppTestSupport.recognizer().triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buttonRetry).isShown());
        assertEquals(View.VISIBLE, check.getVisibility());
        press(ShadowDialog.getLatestDialog(), R.id.buttonRetry);
        check.performClick();
        AppTestSupport.recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buttonRetry).isShown());
        assertEquals(View.VISIBLE, check.getVisibility());
    }

    @Test
    public void autoStartAndAutoStopAreStoredAndAutoStartMonitorsAtLaunch() {
        launch();
        // Auto start is on by default, so the first launch starts the service.
        assertTrue(monitoringStarted());
        click("auto_start_preference");
        click("auto_stop_preference");
        // One click each turns auto start off and auto stop on.
        assertFalse(Utility.isAutoStart(activity));
        assertTrue(Utility.isAutoPaused(activity));
        launch();
        // With auto start off, a relaunch starts no service.
        assertFalse(monitoringStarted());
    }

    @Test
    public void flashVibrationAndRingtoneReachTheAlert() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        DataSource[] played = new DataSource[1];
        // Records the source that each player loads and reports it as 1000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = source;
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        launch();
        assertTrue(FlashHandling.isFlashAvailable(activity));
        click("flash_preference");
        click("vibration_preference");
        // Flash availability follows the flash setting as well as the device feature.
        assertFalse(FlashHandling.isFlashAvailable(activity));
        Uri song = Uri.parse("content://media/internal/audio/media/7");
        pickRingtone(song);
        assertEquals(song.toString(), Utility.getTheSongSelected());
        // No media provider here: the ringtone's title is the URI's last segment.
        assertEquals("7", ringtoneSummary());
        // LockActivity, built without an intent, plays the chosen ringtone and does not vibrate.
        Robolectric.buildActivity(LockActivity.class).setup();
        assertEquals(DataSource.toDataSource(app, song), played[0]);
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void unresolvableRingtoneShowsSilentAndACancelledPickerChangesNothing() {
        launch();
        Uri song = Uri.parse("content://media/internal/audio/media/9");
        pickRingtone(song);
        // No media info provider is set here, and the summary reads Silent rather than the URI's
        // last segment.
        assertEquals("Silent", ringtoneSummary());
        pickRingtone(null);
        // The null result left the stored song unchanged.
        assertEquals(song.toString(), Utility.getTheSongSelected());
    }

    @Test
    public void newValuesSurviveARedrawAndACancelledPickIsForgotten() {
        launch();
        press(pickTime(2, 4), R.id.apply_button);
        press(sayNewWord(click("Sensitivity_preference"), "lamp"), R.id.buttonYes);
        // After another preference change, the main screen still shows the new time and word.
        click("auto_stop_preference");
        assertEquals("25 sec.", text(activity, R.id.stop_time_value));
        assertEquals("lamp", text(activity, R.id.findword));
        // Row 4 is ticked for 25 s; row 0 is then clicked and the dialog is cancelled.
        pickTime(4, 0).cancel();
        // Reopening and applying at once keeps 25, so the cancelled pick was not carried over.
        press(click("stop_sound_preference"), R.id.apply_button);
        assertEquals(25, Utility.getTheRingtoneTimeoutChoice());
    }
}
