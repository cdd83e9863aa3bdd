package com.galnovik.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnovik.common.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Ships prebuilt read-only SQLite files named data_*.sqlite in assets and copies the chosen one
 * into the app's databases folder.
 */
public class ContentsDBHelper extends SQLiteOpenHelper {

	private static List<String> dbs;
	// The Android's default system path of your application database.
	private String DB_PATH = "";
	private static final String VERSION_CODE_KEY = "versionCode";
	private static final String DATABASE_PREFIX = "data_";
	/**
	 * Cached for the life of the process; once set it is never recomputed, so a changed
	 * SELECTED_DB_IDX or locale takes effect only after a restart.
	 */
	public static String localizedDBName = null;


	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 */
	public ContentsDBHelper(Context context) {

		super(context, ContentsDBHelper.localizedDBName(context), null, 1);
		this.myContext = context;
		this.DB_PATH = myContext.getDatabasePath(getDatabaseName()).getParent() + "/";

	}

	/**
	 * Picks the database in this order: the saved index, then data_<language>.sqlite, then
	 * data_en.sqlite, then the first asset found. For example, language "fr" gives
	 * "data_fr.sqlite".
	 */
	protected static String localizedDBName(Context theContext) {
		if (localizedDBName == null) {
			// lean la lista de dbs disponibles
			List<String> dbs = ContentsDBHelper.getDatabases(theContext);
			SharedPreferences settings = theContext.getSharedPreferences(
					MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
			int idx = settings.getInt(MainActivity.SELECTED_DB_IDX, -1);
			
			if(idx==-1){

				// seleccion automatica segun el lenguaje del sistema
				String locale = theContext.getResources().getConfiguration().locale
						.getLanguage();
				Log.d("language ", locale);
				localizedDBName = DATABASE_PREFIX + locale + ".sqlite";
				// si no existe alguna db que coincida con el locale entonces usar la
				// de ingles
				if (!dbs.contains(localizedDBName)) {
					localizedDBName = DATABASE_PREFIX + "en.sqlite";
					
					//si tampoco hay traduccion en ingles uso la primera que encuentre 
					if (!dbs.contains(localizedDBName)) {
						// Throws if no data_ asset exists.
						localizedDBName=dbs.get(0);
					}
					
				}
			}
			else
			{
				// usar el idx guardado 
				localizedDBName = dbs.get(idx);
				Log.d("localizedDBName ", localizedDBName);
			}
		}
		return localizedDBName;
	}

	/**
	 * The list is built once and cached. If listing fails, dbs stays null, and callers then fail
	 * on contains() or get().
	 */
	public static List<String> getDatabases(Context theContext) {
		if (ContentsDBHelper.dbs == null) {
			try {
				String[] allAssets = theContext.getAssets().list("");
				dbs = new ArrayList<String>();
				for (String anAsset : allAssets) {
					if (anAsset.startsWith(DATABASE_PREFIX))
						dbs.add(anAsset);
				}
			} catch (IOException e) {
				//nada q hacer
			}
		}

		return dbs;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 * */
	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (dbExist) {
			// revisar si la version es la misma
			try {
				int	versionCode = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0).versionCode;
				SharedPreferences settings = myContext.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
				int	prevVersionCode = settings.getInt(VERSION_CODE_KEY, 0);
				
				// A new app versionCode overwrites the copied database with the bundled asset, so
				// shipped content updates reach existing installs. A first run stores 0 and copies
				// again once.
				if (prevVersionCode != versionCode) {
					copyDataBase();
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt(VERSION_CODE_KEY, versionCode);
					editor.commit();
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase().close();

			try {

				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + localizedDBName(myContext);
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		// Any open failure, not only a missing file, counts as absent and leads to a fresh copy.
		return checkDB != null ? true : false;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 * */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(localizedDBName(myContext));

		// Path to the just created empty db
		String outFileName = DB_PATH + localizedDBName(myContext);

		// Open the empty db as the output stream
		OutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read() returns -1 at end of stream; the copy stops there.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			// Close the streams, also when the copy throws part-way.
			if (myOutput != null) {
				myOutput.close();
			}
			myInput.close();
		}

	}

	public void openDataBase() throws SQLException {

		// Open the database
		String myPath = DB_PATH + localizedDBName(myContext);
		myDataBase = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READONLY);

	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(getClass().getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");

	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(getClass().getName(), "Can't downgrade database from version "
				+ oldVersion + " to " + newVersion);

	}
}
