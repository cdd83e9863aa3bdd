package com.galnovik.common.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows an interstitial roughly every EVENT_MAX_INTERSTITIAL notifications of
 * NEW_EVENT_INTERSTITIAL, reloading after a show or a failed load. init() must run before update()
 * or showInterstitial(), since both dereference interstitialAd.
 */
public class AdManager implements Observer {
	private InterstitialAd interstitialAd;
	private static AdManager instance = null;
	public static final String NEW_EVENT_INTERSTITIAL = "NEW_EVENT_INTERSTITIAL";
	private String admobIDInt;
	public static final int EVENT_MAX_INTERSTITIAL = 10;
	boolean mustLoad = false;
	private int eventCount = 1;
	Context context;

	// singleton
	public AdManager(Context context) {
		this.context = context;
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the package lookup failed, ai is still null here and this throws; it also throws when
		// the manifest has no meta-data at all.
		admobIDInt = ai.metaData.getString("admob_key_int");
		Log.i(this.getClass().toString(), "admob: " + admobIDInt);

	}

	/**
	 * Only the first caller's context is kept; later contexts are ignored. Passing an application
	 * context avoids holding on to a short-lived one.
	 */
	public static synchronized AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager(context);
		}
		return instance;
	}

	public void init() {
		// Create the InterstitialAd and set the adUnitId (read from the manifest meta-data).
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(admobIDInt);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d(this.getClass().toString(), "onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load is not retried here; the next update() call sees mustLoad and
				// requests a new ad.
				mustLoad = true;
				String errorReason = getErrorReason(errorCode);
				
				String errorMessage = String.format("onAdFailedToLoad (%s)", errorReason);
				Log.d(this.getClass().toString(), errorMessage);
			}
		});
		// Load the InterstitialAd.
		loadInterstitial();
		// observo el servicio de notificaciones
		ObservingService.getInstance().addObserver(NEW_EVENT_INTERSTITIAL, this);
	}

	// Load the InterstitialAd.
	public void loadInterstitial() {
		// Cleared before the request so that only a later failure or a show sets it again.
		mustLoad = false;
		AdRequest adRequest = new AdRequest.Builder()
		// Send test devices to get test ads on these
		// devices.
		// TEST_EMULATOR is a constant defined by
		// AdRequest
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				// TEST_DEVICE_HASHED_ID is received in logcat
				// after called loadAd search for device in logcat
				.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				// Build
				.build();
		// Load newly created adRequest
		interstitialAd.loadAd(adRequest);
	}

	// Shows the interstitial if it has finished loading.
	public void showInterstitial() {
		Log.i(this.getClass().toString(), "show interstitial " + admobIDInt);
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d(this.getClass().toString(), "Interstitial ad was not ready to be shown.");
		}
	}

	/**
	 * Unknown codes give an empty string, so the log reads "onAdFailedToLoad ()".
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			errorReason = "Internal error";
			break;
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			errorReason = "Invalid request";
			break;
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			errorReason = "Network Error";
			break;
		case AdRequest.ERROR_CODE_NO_FILL:
			errorReason = "No fill";
			break;
		}
		return errorReason;
	}

	@Override
	public void update(Observable observable, Object data) {
		// maneo el evento de observación del servicio de notificaciones
		eventCount++;
		Log.i(this.getClass().toString(), "me notificaron, count" + eventCount);
		// eventCount starts at 1 and is incremented before the check, so the first show comes on
		// the 9th notification; after a show it resets to 0, so later shows need 10. If the count
		// is reached but no ad is loaded, the count keeps growing and the ad shows as soon as one
		// is ready.
		if (eventCount>=EVENT_MAX_INTERSTITIAL && interstitialAd.isLoaded()) {
			interstitialAd.show();
			eventCount = 0;
			// The shown ad is spent, so the next notification loads a fresh one.
			mustLoad = true;
		} else if (mustLoad) {
			loadInterstitial();
		}
	}
}
