/*
 * Checks under Robolectric that ringer-mode broadcasts start and stop RecognizerMonitoringService
 * according to two preferences on the settings screen. setUp resets process state, sets two
 * Utility flags to false, launches MainActivity and takes its SettingFragment. Each test then
 * clicks preferences and drives the ringer through the helpers below. Every check pops the next
 * intent from the shadow application's started or stopped service queue, so the assertions have to
 * run in the order the events happen.
 */
package com.lorlavan.obvirix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.Preference;

import com.lorlavan.obvirix.fragments.navigation.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SilentModeTest {

    private Application app;
    private ShadowApplication services;
    private SettingFragment settings;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        app = RuntimeEnvironment.getApplication();
        services = shadowOf(app);
        // Both flags are set before the activity is built, so its creation already reads these
        // values.
        Utility.setHelpStatus(false);
        Utility.setAutoStart(app, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during activity setup before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        settings = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void silentOrVibrateStartsMonitoringAndNormalStopsItWithAutoStop() {
        // This preference is found by using its resource string as the key, and the next one by a
        // literal key.
        click(app.getString(R.string.enable_on_silent_mode));
        click("auto_stop_preference");
        ringer(AudioManager.RINGER_MODE_SILENT);
        // Each getNext call removes one intent from the queue, so the start, stop and start below
        // must match in sequence.
        assertMonitoring(services.getNextStartedService());
        ringer(AudioManager.RINGER_MODE_NORMAL);
        assertMonitoring(services.getNextStoppedService());
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertMonitoring(services.getNextStartedService());
    }

    @Test
    public void untickedBoxIgnoresTheRingerAndNormalKeepsMonitoringWithoutAutoStop() {
        ringer(AudioManager.RINGER_MODE_SILENT);
        // While the box is unclicked, silent mode queues no start at all.
        assertNull(services.getNextStartedService());
        click(app.getString(R.string.enable_on_silent_mode));
        ringer(AudioManager.RINGER_MODE_VIBRATE);
        assertMonitoring(services.getNextStartedService());
        ringer(AudioManager.RINGER_MODE_NORMAL);
        // Without auto_stop clicked, returning to normal mode queues no stop.
        assertNull(services.getNextStoppedService());
    }

    private void click(String key) {
        ((Preference) settings.findPreference(key)).performClick(settings.getPreferenceScreen());
    }

    private void ringer(int mode) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
        // The broadcast is sent here and the looper idled, so registered receivers have run before
        // the caller checks the queues.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertMonitoring(Intent intent) {
        // A null intent fails the test with a NullPointerException rather than an assertion
        // message.
        assertEquals(RecognizerMonitoringService.class.getName(), intent.getComponent().getClassName());
    }
}
