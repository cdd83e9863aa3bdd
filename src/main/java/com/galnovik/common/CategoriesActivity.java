package com.galnovik.common;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.galnovik.common.helper.ContentsDbAdapter;

/**
 * Lists the categories; tapping one pushes a SearchActivity into the parent ActivityStack.
 */
public class CategoriesActivity extends Activity {
	ListView lv;
    private Cursor mItemsCursor;
	private ContentsDbAdapter mDbHelper;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lv = new ListView(this);
        // Don't filter text
        lv.setTextFilterEnabled(false);

    	setContentView(lv);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Assumes this activity runs inside an ActivityStack; with any other parent the cast
			// throws.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//Get the selected item's TextView
				TextView categoryView = (TextView) view.findViewById(R.id.title);
				
				//create the first item activity
				Intent textIntent = new Intent(view.getContext(), SearchActivity.class);
				// Passes the text of the tapped row, which the adapter filled from the "category"
				// column.
				textIntent.putExtra("category", categoryView.getText());
				//start the stack of subActivities from this point onwards 
				((ActivityStack)getParent()).push("CategorySearch", textIntent);
			}
		});

        mDbHelper = new ContentsDbAdapter(this);
        mDbHelper.open();

        fillData();
    }

    @Override
    public void onDestroy() {
        mDbHelper.close();
        super.onDestroy();
    }
	
    

    /**
     * Display all the categories
     */
    private void fillData() {
    	
        // Managing the cursor ties its lifetime to this activity, so it is not closed here.
        mItemsCursor = mDbHelper.fetchAllCategories();
        startManagingCursor(mItemsCursor);

        // Maps the "category" column to the title view of each content_row.
        String[] from = new String[] { ContentsDbAdapter.KEY_CATEGORY };
        int[] to = new int[] { R.id.title };

        // Now create a cursor adapter and set it to display using our row
        SimpleCursorAdapter notes =
            new SimpleCursorAdapter(this, R.layout.content_row, mItemsCursor, from, to);
        lv.setAdapter(notes);
    }
    
}
