package com.galnovik.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.galnovik.common.favorites.FavoritesGroupActivity;
import com.galnovik.common.model.ContentDAO;

import java.util.Calendar;
import java.util.Date;

public class MainActivity extends AdMobActivity {

    public static final String PREFS_NAME = "MyPrefsFile";
    public static final String ALARM_HOUR_KEY = "ALARM_TIME_KEY";
    public static final String SELECTED_DB_IDX = "SELECTED_DB_IDX";
    public static final String LAST_NOTIF_ID = "LAST_NOTIF_ID";
    public static final String FAVORITES_KEY = "FAVORITES_KEY";

    private String admobID;
    private RelativeLayout bannerLayout;

    @Override
    public void onPause() {
        // Runs on every pause, so the daily alarm is rebuilt from the stored hour each time the
        // user leaves the app.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // The stored value is an hour of day, 0 to 23; -1 turns the reminder off and 10 is used
        // until a value has been saved.
        int alarmHour = settings.getInt(ALARM_HOUR_KEY, 10); // default value, 10 = 10 am

        AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
        Intent intent=new Intent(this, AlarmReceiver.class);
        // The request code and target must match between calls so this returns the same
        // PendingIntent; FLAG_UPDATE_CURRENT reuses it rather than making a second one.
        PendingIntent sender=PendingIntent.getBroadcast(this, 192837, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Clears any earlier schedule first, so only one daily alarm exists and choosing -1 leaves
        // none.
        am.cancel(sender);

        if(alarmHour != -1) {
            Calendar cal=Calendar.getInstance();
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            // Example: at 14:30 with an hour of 10, this gives 10:00 today, which is in the past,
            // so the next step moves it to 10:00 tomorrow.
            cal.set(Calendar.HOUR_OF_DAY, alarmHour);

        /*
		 * If the calendar is currently set to a time in the past then as cal is now, the alarm will be triggered immediately.
		 * To prevent this, if the calendar is set to a time in the past then add one day onto it so that it will not be triggered straight away.
		 */
            if(cal.getTime().before(new Date())) // before now
                cal.add(Calendar.DAY_OF_YEAR, 1);

            // RTC_WAKEUP fires on wall-clock time even while the device sleeps, then repeats every
            // 24 hours from the first trigger.
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);

            Log.w("info", "alarma seteada: " + cal.getTime());
        }

        // persistimos
        ContentDAO dao = ContentDAO.getInstance(this);
        // Saving on pause keeps favorites and other DAO state from being lost if the process is
        // killed while in the background.
        dao.save();

        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.main);

        // cargamos la info
        final ContentDAO dao = ContentDAO.getInstance(this);
        // Loaded before any tab is created, so the tab activities read state that is already in
        // memory.
        dao.load();

        // get info from meta-data
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the catch below
            // handles that, leaving admobID null.
            admobID= ai.metaData.getString("admob_key");
            Log.i("ads", "admob: " + admobID);

        } catch (Exception e) {
            Log.e("error", "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        // Both fields have to be set before initAds(), because the base class reads them through
        // getAdmobID() and getAdMobLayout().
        bannerLayout = (RelativeLayout) findViewById(R.id.adMobContent);
        initAds();

        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, FraseView.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("del_dia").setIndicator(getString(R.string.daily),
                res.getDrawable(android.R.drawable.ic_menu_today))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, SearchGroupActivity.class);
        spec = tabHost.newTabSpec("albums").setIndicator(getString(R.string.Search),
                res.getDrawable(R.drawable.ic_tab_example))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, CategoriesGroupActivity.class);
        spec = tabHost.newTabSpec("categories").setIndicator(getString(R.string.Categories),
                res.getDrawable(R.drawable.ic_tab_folder))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, FavoritesGroupActivity.class);
        // The tab tag is only an identifier and is never shown; the label comes from the indicator
        // string.
        spec = tabHost.newTabSpec("PonerNombre").setIndicator(getString(R.string.Favorites),
                res.getDrawable(android.R.drawable.star_big_on))
                .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, InfoActivity.class);
        spec = tabHost.newTabSpec("Info").setIndicator("Info",
                res.getDrawable(android.R.drawable.ic_menu_info_details))
                .setContent(intent);
        tabHost.addTab(spec);

    }

    @Override
    protected String getAdmobID() {
        return admobID;
    }

    @Override
    protected RelativeLayout getAdMobLayout() {
        return bannerLayout;
    }

}
