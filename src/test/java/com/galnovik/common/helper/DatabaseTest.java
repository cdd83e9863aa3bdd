/*
 * Robolectric tests for the content database: which localized database file is chosen, when the
 * bundled asset is copied again, and how notes are added, deleted and looked up through
 * ContentsDbAdapter. Each test starts from newProcess and reads the same shared preferences the
 * activity uses.
 */
package com.galnovik.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.galnovik.common.AppHost;
import com.galnovik.common.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void newProcess() {
        AppHost.newProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String chosen() {
        // The chosen name is held in a static field, so clearing it makes localizedDBName decide
        // again under the current qualifiers and preferences.
        ContentsDBHelper.localizedDBName = null;
        return ContentsDBHelper.localizedDBName(app);
    }

    @Test
    public void choosesStoredIndexThenSystemLanguageThenEnglish() {
        RuntimeEnvironment.setQualifiers("es");
        assertEquals("data_es.sqlite", chosen());
        RuntimeEnvironment.setQualifiers("fr");
        // French has no database of its own, so the choice falls back to English.
        assertEquals("data_en.sqlite", chosen());
        // A stored index wins over the system language: index 1 selects Spanish even while the
        // locale is French.
        prefs.edit().putInt(MainActivity.SELECTED_DB_IDX, 1).commit();
        assertEquals("data_es.sqlite", chosen());
    }

    private static int count(Cursor cursor) {
        int n = cursor.getCount();
        // Closing here lets callers count a query inline without leaking the cursor.
        cursor.close();
        return n;
    }

    @Test
    public void copiesTheAssetAgainWhenTheVersionCodeChanges() throws Exception {
        // With an unchanged version code, reopening keeps the added note, giving 7 rows.
        new ContentsDbAdapter(app).open().close();
        ContentsDbAdapter adapter = new ContentsDbAdapter(app).open();
        adapter.createNote("A new phrase.", "Work");
        adapter.close();

        adapter = new ContentsDbAdapter(app).open();
        assertEquals(7, count(adapter.fetchAllNotes()));
        adapter.close();

        // Changing the version code to 2 makes the next open copy the asset again, dropping back
        // to 6 rows and storing 2 in preferences.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        adapter = new ContentsDbAdapter(app).open();
        assertEquals(6, count(adapter.fetchAllNotes()));
        assertEquals(2, prefs.getInt("versionCode", 0));
        adapter.close();
    }

    @Test
    public void notesAreAddedAndDeletedAndAnUnknownIdFallsBackToARandomPhrase() {
        ContentsDbAdapter adapter = new ContentsDbAdapter(app).open();
        long id = adapter.createNote("A new phrase.", "Work");
        assertEquals(1, count(adapter.fetchByText("new phrase")));
        assertEquals(4, count(adapter.fetchNotesForCategory("Work")));
        assertTrue(adapter.deleteNote(id));
        assertFalse(adapter.deleteNote(id));

        Cursor cursor = adapter.fetchFrase(id);
        assertEquals(1, cursor.getCount());
        // A deleted id still yields one row, a random phrase with another id.
        assertNotEquals(id, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        cursor.close();
        adapter.close();
    }
}
