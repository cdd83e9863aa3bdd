/*
 * Builds an info and settings screen. It loads a remote page into a web view, with the package
 * name as a query parameter. It adds a site button and a support-mail button, lists the language
 * databases as radio buttons, and offers a choice of notification hour. Both choices go into the
 * MainActivity.PREFS_NAME preferences: the language as a list index under SELECTED_DB_IDX, and the
 * hour under ALARM_HOUR_KEY. Choosing a language also resets the static
 * ContentsDBHelper.localizedDBName.
 */
package com.galnovik.common;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galnovik.common.helper.ContentsDBHelper;

import java.util.List;

public class InfoActivity extends Activity {

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.info_view);
        
        WebView webView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled for the loaded page.
		webView.getSettings().setJavaScriptEnabled(true);

		// The package name in the query tells the page which app is asking.
		webView.loadUrl("http://apps.example/inAppAdAndroid.php?language=es&os=android&package=" + getPackageName());
        final Button siteBtn = (Button) findViewById(R.id.siteBtn);

        siteBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                    
  			  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps.example"));
			  startActivity(browserIntent);
            }

        });

        final Button support = (Button) findViewById(R.id.support);

        support.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent emailIntent = new Intent( Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                // Pre-fills one recipient and uses the package name as the subject; the chooser
                // lets the user pick the mail app.
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] {"support@apps.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getPackageName());

                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            }

        });
        
        
        /* Customizing the language RadioGroup */
  
		RadioGroup radioBtnsLanguages = (RadioGroup) findViewById(R.id.radioBtnsLanguages);
		// Each database name gets a RadioButton whose id is its list index. The checked id
		// therefore maps straight back into the list, both here and in the listener.
		List <String> dbs = ContentsDBHelper.getDatabases(getApplicationContext()); 
		for (int i = 0; i < dbs.size(); i++) {
	        RadioButton rb = new RadioButton(this);
	        radioBtnsLanguages.addView(rb);
	        // The label is the two characters at indexes 5 and 6, so "lang_es.db" becomes "es".
	        // Names shorter than 7 characters make substring throw.
	        String lang = dbs.get(i).substring(5,7);
	        rb.setText (lang);
	        rb.setId (i);
		}
		
		SharedPreferences settings = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
		// The default -1 means no language was saved, so nothing is pre-checked.
		int idx = settings.getInt(MainActivity.SELECTED_DB_IDX, -1);
		if (idx != -1) {
			// Restored before the change listener is attached, so this check does not write the
			// preference again.
			radioBtnsLanguages.check(idx);
		}

		radioBtnsLanguages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	        	
	        	// Refetches the list and indexes it with checkedId, which relies on the ids being
	        	// indexes as set above.
	        	List <String> dbs = ContentsDBHelper.getDatabases(getApplicationContext()); 
	        	
	        	Log.i("id", "id->"+dbs.get(checkedId));
	        	
	        	//store the selected language
	        	ContentsDBHelper.localizedDBName = null;
	        	SharedPreferences settings = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    			editor.putInt(MainActivity.SELECTED_DB_IDX, checkedId);
    			editor.commit();
	        }
	    });        

		
		/* Customizing the notified hour time */
  
		
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.notificationTime);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	        	
	        	// An unrecognised id stores -1 as the hour.
	        	int hour = -1;
	        	if (checkedId == R.id.radio10) {
        			hour = 10;
	        	} else if (checkedId == R.id.radio14) {
        			hour = 14;
	        	} else if (checkedId == R.id.radio18) {
        			hour = 18;
	        	}
	        	//store the selected time
	        	SharedPreferences settings = getSharedPreferences(MainActivity.PREFS_NAME, MODE_PRIVATE);
    			SharedPreferences.Editor editor = settings.edit();
    			editor.putInt(MainActivity.ALARM_HOUR_KEY, hour);
    			editor.commit();
	        	
	        }
	    });        

		
		
		// The hour is restored after its listener is attached, so check() fires the listener and
		// stores the same hour again.
		int hour = settings.getInt(MainActivity.ALARM_HOUR_KEY, -1);

		int idxHour = -1;
		if (hour == 10) {
			idxHour = R.id.radio10;
    	} else if ( hour== 10) {
    		idxHour = R.id.radio10;
    	} else if ( hour==14) {
    		idxHour = R.id.radio14;
    	} else if ( hour == 18) {
    		idxHour = R.id.radio18;
    	}
		
		// A missing or unmatched hour leaves no option checked.
		if (idxHour != -1) {
			radioGroup.check(idxHour);
		}
		
		
    }
}
