/*
 * Lists stored entries from a ContentsDbAdapter inside an ActivityStack parent. Without a
 * "category" extra it lists all entries and filters them live by text; with the extra it lists
 * that category only and shows a back button instead of the search box. Typing re-queries and
 * replaces the shared cursor. A tapped row hands that cursor and its position to the parent, then
 * pushes FraseView. A database-name change seen on resume rebuilds the list or pops this screen.
 */
package com.galnovik.common;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.galnovik.common.base.DBActivity;
import com.galnovik.common.helper.ContentsDbAdapter;

public class SearchActivity extends DBActivity {

    /**
     * Opened in onCreate and closed in onDestroy; onResume may replace it with a freshly opened
     * one after a locale change.
     */
    private ContentsDbAdapter mDbHelper;
    private SimpleCursorAdapter notes;

    EditText inputSearch;

    ListView lv;

    /**
     * The cursor currently shown: set by fillData and replaced by each filter query, so clicked
     * positions index into the rows the user sees.
     */
    private Cursor mItemsCursor;

    private String aCategory; //seteado cuando la category viene de CategoriesActivity

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_view);

        Button backButton = (Button) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((ActivityStack)getParent()).pop();
            }
        });

        inputSearch = (EditText) findViewById(R.id.inputSearch);
        inputSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Reads the notes field at call time, so after onResume rebuilds the adapter the
                // newest one is filtered.
                notes.getFilter().filter(cs);

            }

            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void afterTextChanged(Editable arg0) {
            }
        });

        // Must be assigned before fillData runs, since fillData sets the adapter on it.
        lv = (ListView)findViewById(R.id.searchList);
        lv.setTextFilterEnabled(false);  // won't filter it for us

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this.getParent(), FraseView.class);

                ActivityStack activityStack = (ActivityStack) SearchActivity.this.getParent();
                activityStack.cursor = mItemsCursor;
                activityStack.position = position;

                activityStack.push("SecondStackActivity", intent);
            }
        });

        Bundle extras = getIntent().getExtras();
        aCategory = (extras != null) ? extras.getString("category") : null;

        if(aCategory == null) {
            backButton.setVisibility(Button.GONE);
        } else {
            inputSearch.setVisibility(EditText.GONE);
        }

        mDbHelper = new ContentsDbAdapter(this);
        mDbHelper.open();
        fillData();
    }

    @Override
    public void onDestroy() {
        mDbHelper.close();
        super.onDestroy();

    }

    private void fillData() {
        if(aCategory != null) {
            mItemsCursor = mDbHelper.fetchNotesForCategory(aCategory);
        } else {
            mItemsCursor = mDbHelper.fetchAllNotes();
        }
        // Ties this cursor's lifecycle to the activity.
        startManagingCursor(mItemsCursor);

        String[] from = new String[] {ContentsDbAdapter.KEY_CATEGORY, ContentsDbAdapter.KEY_CONTENT};
        int[] to = new int[] {R.id.subtitle, R.id.title};

        notes = new SimpleCursorAdapter(this, R.layout.content_row, mItemsCursor, from, to);
        notes.setFilterQueryProvider(new FilterQueryProvider() {

            public Cursor runQuery(CharSequence constraint) {
                // Searches all entries by text and ignores aCategory; in category mode the search
                // box is hidden, so typing cannot trigger it there.
                mItemsCursor = mDbHelper.fetchByText(constraint.toString());
                return mItemsCursor;
            }
        });
        lv.setAdapter(notes);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first check after onCreate only records the database name and returns false; on a
        // later change a category list is popped rather than reloaded.
        if(this.localizationChanged()) {
            if(aCategory == null) {
                mDbHelper.close();
                mDbHelper = new ContentsDbAdapter(this);
                mDbHelper.open();
                fillData();
            } else {
                ((ActivityStack)getParent()).pop();
            }
        }
    }
}
