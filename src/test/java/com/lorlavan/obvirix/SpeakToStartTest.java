/*
 * Exercises the speak-to-start help page, which is item 4 of the viewPagerHelp pager.
 * AppTestSupport advances the clock, feeds recognised speech and reports whether a recognizer is
 * listening. Tests pin down when listening begins, and what happens after each choice. Yes stores
 * the heard word and starts the monitoring service, while No resumes listening. Errors and silence
 * show a retry dialog. Each dialog is read through ShadowDialog.getLatestDialog right after the
 * step that should open it.
 */
package com.lorlavan.obvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeakToStartTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.viewPagerHelp);
        // Passing false skips the smooth scroll, so page 4 is current before any test advances the
        // clock.
        pager.setCurrentItem(4, false);
    }

    @Test
    public void wordHeardOnPageFourAndConfirmedIsStoredAndStartsMonitoring() {
        // After two steps no recognizer exists yet. One more step makes it listen, so listening
        // starts between step 2 and step 3.
        AppTestSupport.idleFor(2);
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        AppTestSupport.idleFor(1);
        assertTrue(AppTestSupport.listening());

        AppTestSupport.say("hello");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The message quotes the heard word and has no question mark.
        assertEquals("Did you say \"hello\"",
                ((TextView) confirm.findViewById(R.id.textViewConfirmMessage)).getText().toString());
        confirm.findViewById(R.id.buttonYes).performClick();

        assertFalse(confirm.isShowing());
        // Yes stores the word, starts monitoring and labels the main button "Stop listening".
        assertEquals("hello", Utility.getKeyForPhoneFind());
        assertEquals(RecognizerMonitoringService.class.getName(), shadowOf((Application) RuntimeEnvironment
                .getApplication()).getNextStartedService().getComponent().getClassName());
        Button button = (Button) activity.findViewById(R.id.enable_disable_button);
        assertTrue(button.isShown());
        assertEquals("Stop listening", button.getText().toString());
    }

    @Test
    public void noListensAgainAndErrorOrSilenceOffersRetry() {
        AppTestSupport.idleFor(3);
        AppTestSupport.say("hello");
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppTestSupport.listening();
        confirm.findViewById(R.id.buttonNo).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(AppTestSupport.listening());
        // After No, the stored key stays "Find" instead of taking the rejected word.
        assertEquals("Find", Utility.getKeyForPhoneFind());

        // An error reported on the latest recognizer opens the retry dialog with the no-word
        // message.
        AppTestSupport.recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertEquals("No word was heard. Please try again.",
                ((TextView) retry.findViewById(R.id.textviewSensAMessage)).getText().toString());
        retry.findViewById(R.id.buttonRetry).performClick();
        assertFalse(retry.isShowing());
        assertTrue(AppTestSupport.listening());

        // After Retry, 19 silent steps leave the dialog hidden and the 20th reshows it, so the
        // silence timeout is 20 steps counted from the click.
        AppTestSupport.idleFor(19);
        assertFalse(retry.isShowing());
        AppTestSupport.idleFor(1);
        assertTrue(retry.isShowing());
    }

    @Test
    public void listeningStartsEachTimeThePageShowsButNotWhileTheScreenIsStopped() {
        AppTestSupport.idleFor(3);
        assertTrue(AppTestSupport.listening());
        // Leaving the page and returning restarts listening within three steps.
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(4, false);
        AppTestSupport.idleFor(3);
        assertTrue(AppTestSupport.listening());

        pager.setCurrentItem(3, false);
        pager.setCurrentItem(4, false);
        // Pausing and stopping one step after returning prevents listening even after three steps.
        // Restarting and resuming brings it back within three steps.
        AppTestSupport.idleFor(1);
        controller.pause().stop();
        AppTestSupport.idleFor(3);
        assertFalse(AppTestSupport.listening());
        controller.start().resume();
        AppTestSupport.idleFor(3);
        assertTrue(AppTestSupport.listening());
    }

}
