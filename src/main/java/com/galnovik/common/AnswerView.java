/*
 * Shows the text passed in the EXTRA_MESSAGE extra inside an EditText, drawn over a background
 * image looked up by name. FraseView starts this activity with the current record's answer. The
 * back button only finishes the activity. The meta-data ad key is read and logged, and nothing
 * else here uses it.
 */
package com.galnovik.common;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnovik.common.base.DBActivity;

public class AnswerView extends DBActivity {
	
	public static final String EXTRA_MESSAGE = "com.tappcoder.common.MESSAGE";

    private EditText mBodyText;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.answer_view);

        ImageView background = (ImageView) findViewById(R.id.back1);

		// Resolves the drawable by name at runtime; the result is 0 when no drawable named
		// "background" exists.
		int resID = getResources().getIdentifier("background",
				"drawable",
				getPackageName());

		background.setImageResource(resID);
		
        mBodyText = (EditText) findViewById(R.id.body);
        Button backButton = (Button) findViewById(R.id.back);



        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                finish();
            }

        });



        Intent intent = getIntent();
        // Null when the extra is missing, and setText then shows empty text.
        String message = intent.getStringExtra(EXTRA_MESSAGE);

        mBodyText.setText(message);

        //taking the admob key from the manifest's meta-data
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the
            // NullPointerException is caught below and only logged.
            String admobID = ai.metaData.getString("admob_key");
            Log.i("ads", "admob: "+admobID);
        } catch (Exception e) {
            Log.e("error", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }     
    }
}
