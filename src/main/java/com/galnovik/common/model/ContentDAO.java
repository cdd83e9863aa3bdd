/*
 * Keeps the user's favourite phrases in memory, keyed by rowId, and stores them as one JSON string
 * in shared preferences. A single instance comes from getInstance and is bound to the context of
 * the first call. The constructor also reads the hasAnswer flag from the manifest meta-data.
 * Adding and removing favourites posts FAVORITES_CHANGED, and save and load must be called to
 * write or restore the map.
 */
package com.galnovik.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.common.MainActivity;
import com.galnovik.common.helper.ObservingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentDAO {

	
	private static ContentDAO instance = null;
	public static final String FAVORITES_CHANGED = "FAVORITES_CHANGED";
	private Map<String, ContentVO> favorites;
	private String hasAnswer; 
	
	Context context;

	//getters
	public List<ContentVO> getFavorites() {
		// Returns a copy, so callers can't change the map through it. The order follows the
		// HashMap, not the order in which favourites were added.
		return  new ArrayList<ContentVO>(favorites.values());
	}
	
	
	
	//singleton
	public static synchronized ContentDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ContentDAO(context);
		}
		return instance;
	}

	public ContentDAO(Context context) {
		
		this.context = context;
		this.favorites = new HashMap<String, ContentVO>();
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		hasAnswer  =ai.metaData.getString("hasAnswer");
	}

	//busness logic
	
	public boolean hasAnswer(){
		// Only the exact, case-sensitive meta-data value YES counts as true.
		return this.hasAnswer.equals("YES");
	}
	public boolean isFavorite(ContentVO theContentVO) {
		return favorites.containsKey(theContentVO.rowId);
	}

	public void addFavorite(ContentVO theContentVO) {
		// Because the map is keyed by rowId, adding the same phrase twice keeps one entry, holding
		// the later object.
		favorites.put(theContentVO.rowId, theContentVO);
		ObservingService.getInstance().postNotification(FAVORITES_CHANGED,
				null);
	}

	public void removeFavorite(ContentVO theContentVO) {
		favorites.remove(theContentVO.rowId);
		ObservingService.getInstance().postNotification(FAVORITES_CHANGED,
				null);
	}

	public void save() {
		SharedPreferences settings = context.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Gson gson = new Gson();
		// Gson writes the map as a JSON object keyed by rowId, with each value holding a
		// ContentVO's fields, which is the shape load reads back.
		editor.putString(MainActivity.FAVORITES_KEY, gson.toJson(this.favorites));
		editor.commit();
		
	}

	public void load() {
		SharedPreferences settings = context.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE);
		JsonParser parser = new JsonParser();
		String json = settings.getString(MainActivity.FAVORITES_KEY,null);
		if (json != null){
			JsonElement element = parser.parse(json);
			JsonObject jsonobj = element.getAsJsonObject();
			// Entries are merged into the current map without clearing it. The rowId inside each
			// value, not the object key, becomes the map key.
			for(Map.Entry<String, JsonElement> entry : jsonobj.entrySet()){
				JsonElement value = entry.getValue();
				ContentVO theContentVO = ContentVO.newFromJson(value); 
				Log.i(this.getClass().toString(), "vo- "+theContentVO.category+" value- "+theContentVO.content);
				this.favorites.put(theContentVO.rowId, theContentVO);
			}
		}
	}

}
