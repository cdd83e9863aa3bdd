/*
 * Tests DetailDialog on its own. Given a cursor over the Love category and a start position,
 * refresh() fills the title and body, next steps forward and is disabled on the last row, and OK
 * dismisses the dialog.
 */
package com.galnovik.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galnovik.common.helper.ContentsDbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailDialogTest {

    @Test
    public void showsARowStepsToTheLastAndDismisses() {
        MainActivity main = AppHost.start().get();
        ContentsDbAdapter adapter = new ContentsDbAdapter(main).open();
        DetailDialog dialog = new DetailDialog(main, android.R.style.Theme_Dialog);
        // The cursor and position are set before refresh(), which reads the row at that position;
        // position 1 is the second of the three Love rows.
        dialog.cursor = adapter.fetchNotesForCategory("Love");
        dialog.position = 1;
        dialog.refresh();
        dialog.show();
        assertEquals("Love", dialog.mTitleText.getText().toString());
        assertEquals("Absence makes the heart grow fonder.", dialog.mBodyText.getText().toString());

        // From position 1 of 3, one step reaches the last row, so next is disabled after it.
        dialog.findViewById(R.id.NextBtn).performClick();
        assertEquals("All is fair in love and war.", dialog.mBodyText.getText().toString());
        assertFalse(dialog.findViewById(R.id.NextBtn).isEnabled());
        dialog.findViewById(R.id.OkButton).performClick();
        assertFalse(dialog.isShowing());
        adapter.close();
    }
}
