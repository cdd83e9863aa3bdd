/*
 * Shows one content record (category and body) with a favourite star, navigation buttons, an
 * answer button and a share menu. It runs in two modes. Inside an ActivityStack parent, it reads
 * the parent's contentVO, or the parent's cursor at the parent's position, and Next/Prev change
 * that shared position. Standalone (opened from a notification), it opens its own
 * ContentsDbAdapter and shows the row saved as LAST_NOTIF_ID, or a random row. populateFields is
 * the single refresh path, used on creation, on every navigation click, and on resume after a
 * localization change.
 */
package com.galnovik.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnovik.common.base.DBActivity;
import com.galnovik.common.helper.AdManager;
import com.galnovik.common.helper.ContentsDbAdapter;
import com.galnovik.common.helper.ObservingService;
import com.galnovik.common.model.ContentDAO;
import com.galnovik.common.model.ContentVO;

public class FraseView extends DBActivity {

	protected ImageView favoritesIV;
    private EditText mBodyText;
    private EditText mTitleText;
    private Long mRowId;
    private ContentsDbAdapter mDbHelper;
	protected Button answerButton;
	protected String answer;
	protected Button prevButton;
	private Button nextButton;
	/**
	 * Either the parent stack's cursor or one fetched from this activity's own adapter, depending
	 * on the mode.
	 */
	Cursor cursor;
	/**
	 * The record on screen; the favourite toggle and the answer button both act on it.
	 */
	protected ContentVO theContentVO;

    private static final int SHARE_ID = Menu.FIRST;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, SHARE_ID, 0, R.string.share).setIcon(android.R.drawable.ic_menu_share); 
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case SHARE_ID:

        		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        		sharingIntent.setType("text/plain");

        		// The shared text is the body followed by a store listing address built from this
        		// package name.
        		String text2Share = mBodyText.getText() + "\n\nhttp://market.android.com/details?id=" + getPackageName();

        		ApplicationInfo ai = null;
				try {
					ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
        			// Falls back to "(unknown)" when the package lookup above failed and ai stayed
        			// null.
        			String applicationName = (ai != null) ? (String)getPackageManager().getApplicationLabel(ai) : "(unknown)";
        			
        			sharingIntent.putExtra(Intent.EXTRA_TEXT, text2Share);
        			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared By "+ applicationName +" - Andoid App");

        		startActivity(Intent.createChooser(sharingIntent,
        				getApplicationContext().getString(R.string.share_using)));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * To know whenever this view was created directly or as part of a MainActivity
     */
    private boolean isSubItem() {
    	//this activity is part of a SubActivities
    	return ActivityStack.class.isAssignableFrom(getParent().getClass());
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frase_view);

        ImageView background = (ImageView) findViewById(R.id.back1);
        
		int resID = getResources().getIdentifier("background",
							"drawable",
							getPackageName());

		background.setImageResource(resID);
		
        mTitleText = (EditText) findViewById(R.id.title);
        mBodyText = (EditText) findViewById(R.id.body);
        nextButton = (Button) findViewById(R.id.next);
        answerButton = (Button) findViewById(R.id.answer);
        prevButton = (Button) findViewById(R.id.previous);
        Button backButton = (Button) findViewById(R.id.back);
        //check if the current activity is a single activity or if it's part of a SubActivities
        if (!isSubItem()) {
        	Log.d("info", "activity independiente ");
        	prevButton.setVisibility(View.GONE);
        	backButton.setVisibility(View.GONE);
        }
        favoritesIV = (ImageView) findViewById(R.id.favorite);

        favoritesIV.setOnTouchListener(new ImageView.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                // Toggles only on finger-up, so one tap flips the favourite once. Returning true
                // consumes the whole gesture so the up event arrives.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                	refreshFavorite(true);
                }
                return true;
            }

        });
        
        // Runs before the listeners are wired so that theContentVO is set before any button or the
        // star can use it.
        populateFields();
        
        nextButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The parent's position is advanced before next(), so both next() and the
                // populateFields call below see the new index.
                if (ActivityStack.class.isAssignableFrom(getParent().getClass())) {
	                ((ActivityStack)getParent()).position++;
	            	((ActivityStack)getParent()).next();
                } else {
                	//removing the previously stored Id, so that next time it brings a random one
                	SharedPreferences settings = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
    				SharedPreferences.Editor editor = settings.edit();
    				// With the stored id removed, populateFields reads the default -1 and fetches
    				// a random row.
    				editor.remove(MainActivity.LAST_NOTIF_ID);
    				editor.commit();
                }
            	populateFields();
            }

        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View view) {
            	// The parent's position is decremented only in stack mode; standalone, the button
            	// is hidden anyway.
            	if (isSubItem()) {
	                ((ActivityStack)getParent()).position--;
	            	((ActivityStack)getParent()).previous();
            	}
            	populateFields();
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
            	((ActivityStack)getParent()).pop();
            }

        });
        
        ContentDAO contentDAO = ContentDAO.getInstance(this); 
        // Whether answers exist is decided once, at creation. Without answers the button is hidden
        // rather than left without a listener.
        if (contentDAO.hasAnswer()) {
	        answerButton.setOnClickListener(new View.OnClickListener() {
	
	            public void onClick(View view) {
	                
	                Intent intent = new Intent(FraseView.this, AnswerView.class);
		            intent.putExtra(AnswerView.EXTRA_MESSAGE, theContentVO.answer);
	                startActivity(intent);
	            }
	
	        });
		} else {
			
			//don't display the answerButton at all
			answerButton.setVisibility(View.GONE);
		}
    }

    private void populateFields() {
    	
		// Every refresh, including each Next/Prev click, posts an interstitial event to the
		// observers.
		ObservingService.getInstance().postNotification(AdManager.NEW_EVENT_INTERSTITIAL, null);        

		if (isSubItem()) {
	        // A contentVO set on the parent takes precedence over its cursor and position.
	        if (((ActivityStack)getParent()).contentVO == null) {
	            cursor = ((ActivityStack)getParent()).cursor;
	            cursor.moveToPosition(((ActivityStack)getParent()).position);
	            startManagingCursor(cursor);
	            theContentVO = ContentsDbAdapter.record2VO(cursor);
	        } else {
	        	theContentVO = ((ActivityStack)getParent()).contentVO;
	        }
	        // Prev is enabled only after the first row, and Next follows the parent's hasNext().
	        prevButton.setEnabled(((ActivityStack)getParent()).position > 0);
	        nextButton.setEnabled(((ActivityStack)getParent()).hasNext());
		} else {
			//it's a notification bringing this
			if (mDbHelper != null) {
				mDbHelper.close();
			}
            mDbHelper = new ContentsDbAdapter(this);
            mDbHelper.open();
			
            //refetch the last displayed content
            int rowId = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE).getInt(MainActivity.LAST_NOTIF_ID, -1);
            // Only ids above 0 are refetched. The default -1, and the -1 stored when the alarm
            // found no row, both lead to a random row.
            if (rowId > 0) {
            	cursor = mDbHelper.fetchFrase(rowId);
            } else {
            	cursor = mDbHelper.fetchRandomFrase();
            }
			startManagingCursor(cursor);
            theContentVO = ContentsDbAdapter.record2VO(cursor);
		}

        mTitleText.setText(theContentVO.category);
        mBodyText.setText(theContentVO.content);
        refreshFavorite();
	}

	private void refreshFavorite() {
		this.refreshFavorite(false);
	}
	/**
	 * With toggle true, flips the stored favourite through ContentDAO and then updates the star.
	 * With toggle false, it only syncs the star with the stored state.
	 */
	private void refreshFavorite(boolean toggle) {
    	ContentDAO contentDAO = ContentDAO.getInstance(this);
		boolean isFavorite = contentDAO.isFavorite(theContentVO);
		if (toggle) {
			if (isFavorite) {
				contentDAO.removeFavorite(theContentVO);
			} else {
				contentDAO.addFavorite(theContentVO);
			}
			// The new state is flipped locally instead of asking the DAO again.
			isFavorite = !isFavorite;
		}
		
		if (isFavorite) {
			favoritesIV.setImageResource(android.R.drawable.star_big_on);
		} else {
			favoritesIV.setImageResource(android.R.drawable.star_big_off);
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("_id", mRowId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a language change, stack mode discards the whole stack, which was built on the old
        // database. Standalone mode reopens its adapter and reloads the record.
        if (localizationChanged()) {
        	if (isSubItem()) {
                ((ActivityStack)getParent()).popAll();
	        } else {
	            // mDbHelper is non-null here, because populateFields in onCreate opens it in
	            // standalone mode.
	            mDbHelper.close();
	            mDbHelper = new ContentsDbAdapter(this);
	            mDbHelper.open();
	            populateFields();
        	}
        }

    }
}
