/*
 * Tests the daily tab. The phrase whose id is stored under LAST_NOTIF_ID is shown at start. The
 * next button moves to random phrases and clears that id. The answer button opens AnswerView, and
 * the share menu item sends the phrase through a chooser. Each test stores the id before
 * AppHost.start(), because the tab reads it while the app starts. The static helpers here are also
 * used by the other test classes.
 */
package com.galnovik.common;

import static com.galnovik.common.SearchAndCategoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyTabTest {

    static SharedPreferences prefs() {
        // The same preferences file MainActivity uses, so values written here are the ones the app
        // reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    static FraseView daily(MainActivity main) {
        // Found by its tab id in the main activity's LocalActivityManager.
        return (FraseView) main.getLocalActivityManager().getActivity("del_dia");
    }

    static Intent nextStarted() {
        // Takes the next recorded start off Robolectric's list, so a second call returns a
        // different intent or null; call it once per expected start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheStoredPhraseAndNextDropsIt() {
        prefs().edit().putInt(MainActivity.LAST_NOTIF_ID, 2).commit();
        FraseView frase = daily(AppHost.start().get());
        assertEquals("Many hands make light work.", text(frase, R.id.body));
        // A phrase shown from the stored id has no list to step back through, so previous and back
        // are hidden.
        assertEquals(View.GONE, frase.findViewById(R.id.previous).getVisibility());
        assertEquals(View.GONE, frase.findViewById(R.id.back).getVisibility());

        // Random phrases: with the stored id gone, six taps do not all land on the same row.
        boolean moved = false;
        // Counted before the taps, so the check after them shows that stepping through phrases
        // does not leave databases open.
        int databases = AppHost.openDatabases();
        for (int i = 0; i < 6; i++) {
            frase.findViewById(R.id.next).performClick();
            // A random step can land on the same phrase again, so only one of the six taps has to
            // show something else.
            moved |= !"Many hands make light work.".equals(text(frase, R.id.body));
        }
        assertTrue(moved);
        assertTrue(AppHost.openDatabases() <= databases);
        // Next removes the stored id, so reading it falls back to the default -1.
        assertEquals(-1, prefs().getInt(MainActivity.LAST_NOTIF_ID, -1));
    }

    @Test
    public void answerButtonOpensTheAnswer() {
        prefs().edit().putInt(MainActivity.LAST_NOTIF_ID, 4).commit();
        FraseView frase = daily(AppHost.start().get());
        frase.findViewById(R.id.answer).performClick();
        Intent intent = nextStarted();
        assertEquals(AnswerView.class.getName(), intent.getComponent().getClassName());

        // The recorded intent is started by hand here, because the host only records it.
        AnswerView answer = Robolectric.buildActivity(AnswerView.class, intent).setup().get();
        assertEquals("People in love do not see the faults of the one they love.", text(answer, R.id.body));
        answer.findViewById(R.id.back).performClick();
        assertTrue(answer.isFinishing());
    }

    @Test
    public void shareSendsThePhraseWithTheStoreLink() {
        prefs().edit().putInt(MainActivity.LAST_NOTIF_ID, 1).commit();
        FraseView frase = daily(AppHost.start().get());
        // Menu.FIRST is the id of the share item.
        shadowOf(frase).clickMenuItem(Menu.FIRST);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("The early bird catches the worm.\n\nhttp://market.android.com/details?id=com.galnovik.common",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains("Daily Phrases"));
    }
}
