/*
 * Tests the search and categories tabs, both ActivityStacks. A row opens a FraseView pushed onto
 * the stack, previous and next step within the list it came from, and back pops to a list rebuilt
 * afresh. Pops are posted to the main thread, so each back is followed by AppHost.idle() before
 * the stack's current activity is read. The static helpers here are also used by the other test
 * classes.
 */
package com.galnovik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAndCategoriesTest {

    static String text(Activity activity, int id) {
        // Used for titles and bodies, which are TextViews or subclasses of it.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity's list (search_view's, or CategoriesActivity's only view), laid out. */
    static ListView list(Activity activity) {
        ListView lv = activity.findViewById(R.id.searchList);
        if (lv == null) {
            // The fallback takes the first child of the content frame, which has to be a ListView.
            lv = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        // The test host does not lay views out by itself, so the list is measured and laid out at
        // 480 by 2000 pixels. Without this, getChildAt() finds no rows and rowTitle fails.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        return lv;
    }

    static String rowTitle(ListView lv, int row) {
        // Reads a laid-out child view, so it works only for rows that are on screen after list().
        return ((TextView) lv.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void searchTabListsFiltersOpensStepsAndGoesBack() {
        MainActivity main = AppHost.start().get();
        main.getTabHost().setCurrentTab(1);
        ActivityStack stack = (ActivityStack) main.getLocalActivityManager().getActivity("albums");
        SearchActivity search = (SearchActivity) stack.getCurrentActivity();
        ListView lv = list(search);
        assertEquals(6, lv.getCount());
        // At the root of the search stack there is nothing to go back to, so the back button is
        // hidden.
        assertEquals(View.GONE, search.findViewById(R.id.backbutton).getVisibility());

        EditText input = search.findViewById(R.id.inputSearch);
        // The filter takes effect through posted work, so the looper runs before each count.
        // "love" leaves two rows, and clearing it brings back all six.
        input.setText("love");
        AppHost.idle();
        assertEquals(2, list(search).getCount());
        input.setText("");
        AppHost.idle();
        assertEquals(6, list(search).getCount());
        input.setText("love");
        AppHost.idle();
        lv = list(search);
        // Row 1 of the two filtered rows is the last, so previous is enabled and next is not.
        shadowOf(lv).performItemClick(1);
        FraseView frase = (FraseView) stack.getCurrentActivity();
        assertEquals("All is fair in love and war.", text(frase, R.id.body));
        assertTrue(frase.findViewById(R.id.previous).isEnabled());
        assertFalse(frase.findViewById(R.id.next).isEnabled());
        frase.findViewById(R.id.previous).performClick();
        assertEquals("Love is blind.", text(frase, R.id.body));
        assertTrue(frase.findViewById(R.id.next).isEnabled());

        // Back pops the phrase, and the search screen is created anew, so the filter is gone and
        // all six rows are back.
        frase.findViewById(R.id.back).performClick();
        AppHost.idle();
        search = (SearchActivity) stack.getCurrentActivity();
        lv = list(search);
        assertEquals(6, lv.getCount());
        assertEquals("The early bird catches the worm.", rowTitle(lv, 0));
        shadowOf(lv).performItemClick(0);
        frase = (FraseView) stack.getCurrentActivity();
        assertEquals("The early bird catches the worm.", text(frase, R.id.body));
        // Row 0 of the full list is the first, so previous is disabled.
        assertFalse(frase.findViewById(R.id.previous).isEnabled());
    }

    @Test
    public void categoriesTabOpensACategoryAndStepsWithinIt() {
        MainActivity main = AppHost.start().get();
        main.getTabHost().setCurrentTab(2);
        ActivityStack stack = (ActivityStack) main.getLocalActivityManager().getActivity("categories");
        ListView lv = list(stack.getCurrentActivity());
        // The bundled data has two categories, with Love first.
        assertEquals(2, lv.getCount());
        assertEquals("Love", rowTitle(lv, 0));
        shadowOf(lv).performItemClick(0);

        SearchActivity search = (SearchActivity) stack.getCurrentActivity();
        // A search screen opened from a category hides its input and shows a back button instead.
        assertEquals(View.VISIBLE, search.findViewById(R.id.backbutton).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.inputSearch).getVisibility());
        lv = list(search);
        assertEquals(3, lv.getCount());
        // Row 1 of the three Love rows; next then reaches row 2, the last, and disables next.
        shadowOf(lv).performItemClick(1);
        FraseView frase = (FraseView) stack.getCurrentActivity();
        assertEquals("Absence makes the heart grow fonder.", text(frase, R.id.body));
        frase.findViewById(R.id.next).performClick();
        assertEquals("All is fair in love and war.", text(frase, R.id.body));
        // The title shows the category, since the steps stay within it.
        assertEquals("Love", text(frase, R.id.title));
        assertFalse(frase.findViewById(R.id.next).isEnabled());

        frase.findViewById(R.id.back).performClick();
        AppHost.idle();
        search = (SearchActivity) stack.getCurrentActivity();
        assertEquals(3, list(search).getCount());
        // The search screen's back button pops to the categories list, which can be read only
        // after idle.
        search.findViewById(R.id.backbutton).performClick();
        AppHost.idle();
        lv = list(stack.getCurrentActivity());
        assertTrue(stack.getCurrentActivity() instanceof CategoriesActivity);
        assertEquals(2, lv.getCount());
    }
}
