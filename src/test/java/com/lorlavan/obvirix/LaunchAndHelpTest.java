/*
 * Checks the launch path and the help pager. A locale stored before the application is created is
 * applied, and the splash ignores back and closes at three seconds. The help pager's caption and
 * indicator follow the page, and a drag on the last page pulses the start button. The help stays
 * hidden once started until it is reopened from the menu.
 */
package com.lorlavan.obvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorlavan.obvirix.Localization.LocalizationModel;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndHelpTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
    }

    @Test
    public void launchAppliesStoredLanguageAndSplashClosesAfterThreeSecondsIgnoringBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The locale is stored before onCreate so that the application applies it as it starts.
        new LocalizationModel(app).setSelectedLocale("es");
        app.onCreate();
        assertEquals("Cancelar", app.getString(R.string.choose_language_dialog_cancel));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // MainActivity's first launch starts the splash screen.
        assertEquals(SplashScreen.class.getName(), intent.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back pressed down and released must not close the splash early.
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppTestSupport.idleFor(2);
        assertFalse(splash.isFinishing());
        AppTestSupport.idleFor(1);
        // The splash closes between two and three seconds after it starts.
        assertTrue(splash.isFinishing());

        main.recreate();
        // A recreated MainActivity does not show the splash again.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void helpPagerCaptionsIndicatorPulseStartButtonAndHelpMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPagerHelp);
        TextView caption = (TextView) main.findViewById(R.id.textviewhelpText);
        String[] texts = main.getResources().getStringArray(R.array.help_text);
        // Reads the indicator's private current page by reflection.
        Field dot = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
        dot.setAccessible(true);
        // Starting on the last page, 5, and then walking from 0 to 5 checks a jump back to the
        // first page as well as each forward step.
        for (int page : new int[] {5, 0, 1, 2, 3, 4, 5}) {
            // Without a smooth scroll the page changes at once, and idle delivers the page-change
            // callbacks.
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, dot.getInt(main.findViewById(R.id.indicator)));
            // Pages 0 to 4 show their caption from help_text; page 5 hides the caption.
            assertEquals(page < 5, caption.getVisibility() == View.VISIBLE);
            if (page < 5) {
                assertEquals(texts[page], caption.getText().toString());
            }
        }

        View start = main.findViewById(R.id.startButton);
        // The pager is on page 5 after the loop. Dragging left there starts an animation on the
        // start button's parent.
        dragLeft(pager);
        assertNotNull(((View) start.getParent()).getAnimation());

        start.performClick();
        assertEquals(View.GONE, main.findViewById(R.id.layoutPager).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.enable_disable_button).getVisibility());
        // A fresh activity keeps the help hidden, so the choice is stored rather than held per
        // instance.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, next.findViewById(R.id.layoutPager).getVisibility());
        shadowOf(next).clickMenuItem(R.id.action_help);
        assertEquals(View.VISIBLE, next.findViewById(R.id.layoutPager).getVisibility());
        ViewPager nextPager = (ViewPager) next.findViewById(R.id.viewPagerHelp);
        dragLeft(nextPager);
        // The help reopens at page 0, and the unfinished drag does not move it.
        assertEquals(0, nextPager.getCurrentItem());
    }

    private static void dragLeft(ViewPager pager) {
        // Presses at x 300 and moves 50 px left 10 ms later. With no ACTION_UP the drag is never
        // released, so the pager does not settle on another page.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250, 10, 0));
    }
}
