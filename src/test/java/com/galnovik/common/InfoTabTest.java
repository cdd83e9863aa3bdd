/*
 * Tests the info tab. Picking the second language stores its index under SELECTED_DB_IDX and
 * switches the search list and the daily phrase to that language's data; a new start shows the
 * stored choice checked. Picking an hour stores it under ALARM_HOUR_KEY, and a new start checks
 * that hour's button. The site button starts a view intent and the support button starts a mail
 * chooser.
 */
package com.galnovik.common;

import static com.galnovik.common.DailyTabTest.daily;
import static com.galnovik.common.DailyTabTest.nextStarted;
import static com.galnovik.common.DailyTabTest.prefs;
import static com.galnovik.common.SearchAndCategoriesTest.list;
import static com.galnovik.common.SearchAndCategoriesTest.rowTitle;
import static com.galnovik.common.SearchAndCategoriesTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTabTest {

    static InfoActivity infoTab(MainActivity main) {
        // Tab index 4 is Info; selecting it creates the activity before it is looked up.
        main.getTabHost().setCurrentTab(4);
        return (InfoActivity) main.getLocalActivityManager().getActivity("Info");
    }

    @Test
    public void pickedLanguageReachesTheListsAndTheDailyTab() {
        MainActivity main = AppHost.start().get();
        main.getTabHost().setCurrentTab(1);
        ActivityStack search = (ActivityStack) main.getLocalActivityManager().getActivity("albums");
        // A phrase is opened first, so the search stack is deeper than its list when the language
        // changes.
        shadowOf(list(search.getCurrentActivity())).performItemClick(0);
        assertTrue(search.getCurrentActivity() instanceof FraseView);

        RadioGroup languages = infoTab(main).findViewById(R.id.radioBtnsLanguages);
        assertEquals(2, languages.getChildCount());
        assertEquals("en", ((RadioButton) languages.getChildAt(0)).getText().toString());
        ((RadioButton) languages.getChildAt(1)).performClick();
        // The second radio button is index 1, and that index is what gets stored.
        assertEquals(1, prefs().getInt(MainActivity.SELECTED_DB_IDX, -1));

        // Returning to the search tab and running posted work leaves its list showing again, now
        // with the five rows of the second language's data.
        main.getTabHost().setCurrentTab(1);
        AppHost.idle();
        ListView lv = list(search.getCurrentActivity());
        assertEquals(5, lv.getCount());
        assertEquals("A quien madruga, Dios le ayuda.", rowTitle(lv, 0));
        main.getTabHost().setCurrentTab(0);
        // The daily phrase is random, so only its category is checked, against the two category
        // names of that data.
        assertTrue(text(daily(main), R.id.title).matches("Trabajo|Amor"));

        // A fresh start reads the stored choice back, so the button with id 1 is checked.
        languages = infoTab(AppHost.start().get()).findViewById(R.id.radioBtnsLanguages);
        assertEquals(1, languages.getCheckedRadioButtonId());
    }

    @Test
    public void reminderHourIsStoredAndTheButtonsOpenSiteAndMail() {
        InfoActivity info = infoTab(AppHost.start().get());
        WebView webView = info.findViewById(R.id.webview);
        // Only the end of the loaded URL is checked, which carries the app's package as a query
        // parameter.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("&package=com.galnovik.common"));

        info.findViewById(R.id.radio14).performClick();
        assertEquals(14, prefs().getInt(MainActivity.ALARM_HOUR_KEY, -1));
        // A new start must check the radio14 button from the stored hour.
        RadioGroup hours = infoTab(AppHost.start().get()).findViewById(R.id.notificationTime);
        assertEquals(R.id.radio14, hours.getCheckedRadioButtonId());

        info.findViewById(R.id.siteBtn).performClick();
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.apps.example", site.getDataString());
        info.findViewById(R.id.support).performClick();
        // The support button starts a chooser, so the mail intent is the one wrapped inside it.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("com.galnovik.common", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
