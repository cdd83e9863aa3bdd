/*
 * Builds and posts a status-bar notification when the alarm broadcast arrives. The notification
 * shows one random content row from the database, is titled with the app label, and opens
 * MainActivity when tapped. The chosen row id is saved in shared preferences under LAST_NOTIF_ID,
 * and FraseView reads it back when it runs outside an ActivityStack. Any exception along the way
 * is reduced to a toast and a printed stack trace, so the receiver itself never throws.
 */
package com.galnovik.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.galnovik.common.helper.ContentsDbAdapter;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
        try {
    		Log.w("info", "suena!! alarma ");
			String ns = Context.NOTIFICATION_SERVICE;
			CharSequence title = "Alerta";
			CharSequence details = "Detalles";

			Intent myIntent = new Intent(context, MainActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, myIntent, 0);
		
			NotificationManager nm = (NotificationManager)context.getSystemService(ns);
			// getIdentifier returns 0 when no drawable named "icon_72" exists, and that 0 is then
			// passed as the icon.
			int resID = context.getResources().getIdentifier("icon_72", "drawable", context.getPackageName());

			
			try {
				// If the package lookup fails, the title keeps the default "Alerta".
				ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
				title = context.getPackageManager().getApplicationLabel(app).toString();
			} catch (final PackageManager.NameNotFoundException e) {
			}
			
			// fetch a random content
			int rowId = -1;
			ContentsDbAdapter mDbHelper = new ContentsDbAdapter(context);
		    mDbHelper.open();
			Cursor cursor = mDbHelper.fetchRandomFrase();
			// On an empty result, details stays "Detalles" and rowId stays -1. That -1 is still
			// stored, and FraseView treats any id not above 0 as a request for a random row.
			if ( cursor.moveToFirst() ) {
				details = cursor.getString(cursor.getColumnIndexOrThrow(ContentsDbAdapter.KEY_CONTENT));
				rowId = cursor.getInt(cursor.getColumnIndexOrThrow(ContentsDbAdapter.KEY_ROWID));
			}
			//persisting the content ID.
			SharedPreferences settings = context.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Persisted so that opening the app from this notification shows the same row instead
			// of a new random one.
			editor.putInt(MainActivity.LAST_NOTIF_ID, rowId);
			editor.commit();
			
			cursor.close();
			mDbHelper.close();
			
			
			Notification notify = new Notification(resID, details, (new Date()).getTime() );
		
			notify.setLatestEventInfo(context, title, details, pIntent);
	
			// The notification id is always 0, so each alarm replaces the previous notification
			// rather than adding another.
			nm.notify(0, notify);
        	
        } catch (Exception e) {
            Toast.makeText(context, "There was an error somewhere, but we still received an alarm",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
	}
}
