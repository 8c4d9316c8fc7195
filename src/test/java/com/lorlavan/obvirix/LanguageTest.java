/*
 * Checks the language dialog opened from MainActivity's menu. Cancelling keeps English and starts
 * nothing. Choosing Spanish stores it, finishes the activity and starts it again in Spanish, with
 * Español ticked.
 */
package com.lorlavan.obvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorlavan.obvirix.Localization.LocalizationModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcessState();
        // Marks the help as done, so MainActivity opens without its help pager.
        Utility.setHelpStatus(false);
    }

    @Test
    public void selectStoresLanguageAndRestartsInItCancelChangesNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activity started at launch, so later checks see only what the dialog starts.
        shadowOf(app).getNextStartedActivity();

        AlertDialog dialog = open(main);
        // Each row reads as its title followed by "* " if ticked, or else a space; English starts
        // ticked.
        assertEquals("English* Español Français ", rows(dialog));
        // Row 2 is Français. Picking it and then cancelling must leave the stored locale at en.
        row(dialog, 2).performClick();
        button(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("en", new LocalizationModel(app).getSelectedLocale());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(main.isFinishing());

        dialog = open(main);
        assertEquals("English* Español Français ", rows(dialog));
        row(dialog, 1).performClick();
        button(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("es", new LocalizationModel(app).getSelectedLocale());
        // OK both finishes this activity and starts MainActivity anew.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        MainActivity spanish = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The button text proves that resources now resolve in Spanish.
        assertEquals("Dejar de escuchar", ((Button) spanish.findViewById(R.id.enable_disable_button)).getText().toString());
        assertEquals("English Español* Français ", rows(open(spanish)));
    }

    private static AlertDialog open(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_language);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View row(AlertDialog dialog, int index) {
        // getChildAt indexes the list's current child views, not adapter positions.
        return ((ListView) dialog.findViewById(R.id.listView)).getChildAt(index);
    }

    private static String rows(AlertDialog dialog) {
        StringBuilder text = new StringBuilder();
        // Reads exactly three rows, the languages the dialog offers.
        for (int i = 0; i < 3; i++) {
            text.append(((TextView) row(dialog, i).findViewById(R.id.title_txt)).getText());
            text.append(((RadioButton) row(dialog, i).findViewById(R.id.radioButton)).isChecked() ? "* " : " ");
        }
        return text.toString();
    }

    private static void button(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles so that work the button posts, such as the restart, finishes before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
