/*
 * Tests favourites. The star on a phrase toggles it in and out, and the favourites tab lists the
 * starred phrases. A phrase opened from that tab steps through the same list. Favourites saved on
 * pause come back after a fresh start. The star is driven by raw touch events, and its state is
 * read from the drawable resource the image was created from.
 */
package com.galnovik.common;

import static com.galnovik.common.DailyTabTest.daily;
import static com.galnovik.common.DailyTabTest.nextStarted;
import static com.galnovik.common.DailyTabTest.prefs;
import static com.galnovik.common.SearchAndCategoriesTest.list;
import static com.galnovik.common.SearchAndCategoriesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovik.common.favorites.FavoritesGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * The star reacts to touch, not to click, so a down and an up are dispatched at (1,1). The
     * returned resource id tells whether the star is now on or off.
     */
    static int tapStar(FraseView frase) {
        ImageView star = frase.findViewById(R.id.favorite);
        long now = SystemClock.uptimeMillis();
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    static FavoritesGroupActivity favoritesTab(MainActivity main) {
        // Tab index 3 is Favorites; selecting it creates the tab's activity, which is then found
        // by its tab id.
        main.getTabHost().setCurrentTab(3);
        return (FavoritesGroupActivity) main.getLocalActivityManager().getActivity("PonerNombre");
    }

    @Test
    public void starAddsAndRemovesAndTheTabListsAndSteps() {
        prefs().edit().putInt(MainActivity.LAST_NOTIF_ID, 1).commit();
        MainActivity main = AppHost.start().get();
        FavoritesGroupActivity favorites = favoritesTab(main);
        // After a fresh process start nothing is starred.
        assertEquals(0, list(favorites.getCurrentActivity()).getCount());

        FraseView frase = daily(main);
        assertEquals(android.R.drawable.star_big_on, tapStar(frase));
        // A second tap on the same phrase removes it again, so the tab's list stays empty.
        assertEquals(android.R.drawable.star_big_off, tapStar(frase));
        assertEquals(0, list(favorites.getCurrentActivity()).getCount());
        // This third tap stars the first phrase for good. Next is random and may show that phrase
        // again, so the loop skips past it before the second phrase is starred.
        tapStar(frase);
        frase.findViewById(R.id.next).performClick();
        while (text(frase, R.id.body).startsWith("The early bird")) {
            frase.findViewById(R.id.next).performClick();
        }
        assertEquals(android.R.drawable.star_big_on, tapStar(frase));

        // The list is fetched again after the stars, so it holds both favourites.
        ListView lv = list(favorites.getCurrentActivity());
        assertEquals(2, lv.getCount());
        shadowOf(lv).performItemClick(1);
        FraseView opened = (FraseView) favorites.getCurrentActivity();
        // Row 1 is the last of two, so previous is enabled and next is not. The expected text
        // comes from the group's listContents, because this test does not fix the order of the
        // favourites.
        assertEquals(favorites.listContents.get(1).content, text(opened, R.id.body));
        assertTrue(opened.findViewById(R.id.previous).isEnabled());
        assertFalse(opened.findViewById(R.id.next).isEnabled());
        opened.findViewById(R.id.previous).performClick();
        assertEquals(favorites.listContents.get(0).content, text(opened, R.id.body));
        assertTrue(opened.findViewById(R.id.next).isEnabled());

        // Back pops the FraseView off the tab's stack. The pop is posted to the main thread, so
        // the looper must run before the list is read again.
        opened.findViewById(R.id.back).performClick();
        AppHost.idle();
        assertEquals(2, list(favorites.getCurrentActivity()).getCount());
    }

    @Test
    public void favoritesAreSavedOnPauseAndLoadedByANewStart() {
        prefs().edit().putInt(MainActivity.LAST_NOTIF_ID, 5).commit();
        ActivityController<MainActivity> first = AppHost.start();
        tapStar(daily(first.get()));
        // Pausing the main activity writes the favourites out. The next AppHost.start() clears the
        // process's singletons, so the list below can only come from what was saved.
        first.pause();

        MainActivity main = AppHost.start().get();
        FavoritesGroupActivity favorites = favoritesTab(main);
        ListView lv = list(favorites.getCurrentActivity());
        assertEquals(1, lv.getCount());
        shadowOf(lv).performItemClick(0);
        FraseView opened = (FraseView) favorites.getCurrentActivity();
        // The phrase with id 5 was the one starred, so it is the only favourite, and its answer is
        // passed on to AnswerView.
        assertEquals("Absence makes the heart grow fonder.", text(opened, R.id.body));
        opened.findViewById(R.id.answer).performClick();
        Intent answer = nextStarted();
        assertEquals("We love people more when they are away.", answer.getStringExtra(AnswerView.EXTRA_MESSAGE));
    }
}
