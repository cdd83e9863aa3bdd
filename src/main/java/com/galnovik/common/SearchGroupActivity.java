/*
 * Starts the search tab's ActivityStack with SearchActivity and reports whether the shared cursor
 * has a row after position.
 */
package com.galnovik.common;

import android.content.Intent;
import android.os.Bundle;

public class SearchGroupActivity extends ActivityStack {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, SearchActivity.class);
        push("FirstStackActivity", intent);
    }

    public void next() {
        // no next for this activity
    }

    public void previous() {
        // no previous for this activity
    }

    /**
     * With 5 rows, position 3 gives 4 > 3, true; position 4 gives false.
     */
    public boolean hasNext() {
        return this.cursor.getCount() - 1 > this.position;
    }

}
