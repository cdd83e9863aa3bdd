/*
 * Shows the category and content of the row at position in cursor, and steps forward one row for
 * each Next press. The caller must set the package-private cursor and position fields before
 * calling refresh. Only the two-argument constructor inflates the layout and wires the buttons;
 * the one-argument form leaves every view field null.
 */
package com.galnovik.common;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.galnovik.common.helper.ContentsDbAdapter;

public class DetailDialog extends Dialog implements View.OnClickListener {
	 
	public EditText mTitleText;
	public EditText mBodyText;
	public String category;
	public String content;
	Cursor cursor;
	Button okButton;
	int position;
	public void refresh() {
		
        cursor.moveToPosition(position);
        
        mTitleText.setText(cursor.getString(
                cursor.getColumnIndexOrThrow(ContentsDbAdapter.KEY_CATEGORY)));
        mBodyText.setText(cursor.getString(
                cursor.getColumnIndexOrThrow(ContentsDbAdapter.KEY_CONTENT)));

		// Disables Next on the last row, so position can never pass the end. For example, with 5
		// rows Next is disabled at position 4. Nothing in this class enables it again.
		if ((cursor.getCount() - 1) == position) {
 	        Button nextBtn = (Button) findViewById(R.id.NextBtn);
			nextBtn.setEnabled(false);
		}
	}

	public DetailDialog(Context context) {
		super(context);
	}
	
	public DetailDialog(Context context, int theme) {
		
		super(context, theme);


		this.setContentView(R.layout.detail);
		
        mTitleText = (EditText) findViewById(R.id.title);
        mBodyText = (EditText) findViewById(R.id.body);

		//Set up the onclick listener
		okButton = (Button)findViewById(R.id.OkButton);
		okButton.setOnClickListener(this);

		//Set up the onclick listener
		Button nextBtn = (Button) findViewById(R.id.NextBtn);
		nextBtn.setOnClickListener(this);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// After the base setup, the window is stretched to fill the parent in both directions.
		super.onCreate(savedInstanceState);
		
		//Set the window
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	
	/**
	 * Any click that is not on OK comes from Next, which was the only other button wired to this
	 * listener.
	 */
	public void onClick(View v) {
		if (v == okButton) {
		    this.dismiss();
		} else {
			// The position is advanced before refresh because refresh moves the cursor to
			// position.
			position++;
			this.refresh();
		}
	}	
}
