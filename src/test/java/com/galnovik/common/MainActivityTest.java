/*
 * Checks that a start shows the five tabs in order with their labels, and that the daily phrase
 * comes from the bundled database.
 */
package com.galnovik.common;

import static com.galnovik.common.DailyTabTest.daily;
import static com.galnovik.common.SearchAndCategoriesTest.text;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.TabWidget;
import android.widget.TextView;

import com.galnovik.common.helper.ContentsDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFiveTabsAndADailyPhraseOfTheBundledData() {
        MainActivity main = AppHost.start().get();
        TabWidget tabs = main.getTabWidget();
        String[] labels = {"Daily", "Search", "Categories", "Favorites", "Info"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            TextView label = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
            assertEquals(labels[i], label.getText().toString());
        }

        ContentsDbAdapter data = new ContentsDbAdapter(main).open();
        // Looking up the shown body by its text and finding exactly one row shows that the phrase
        // comes from the bundled data.
        Cursor same = data.fetchByText(text(daily(main), R.id.body));
        assertEquals(1, same.getCount());
        // The cursor and the adapter were opened by the test, so the test closes them.
        same.close();
        data.close();
    }
}
