package com.galnovik.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Root of the categories tab; the first pushed activity is the category list.
 */
public class CategoriesGroupActivity extends ActivityStack {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //create the first item activity
        Intent textIntent = new Intent(this, CategoriesActivity.class);
        //start the stack of subActivities from this point onwards
        push("FirstStackActivity", textIntent);

    }

	@Override
	public void next() {
	}

	@Override
	public void previous() {		
	}

	@Override
	public boolean hasNext() {
		// True while position is before the last cursor row; assumes the cursor is set.
		return (cursor.getCount() - 1) > position;
	}  
}
