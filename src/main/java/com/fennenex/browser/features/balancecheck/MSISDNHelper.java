/*
 * Caches the phone number reported by the carrier endpoint in private shared preferences, and
 * keeps a static Wi-Fi flag with a one-shot listener. checkAndStoreMSISDN does nothing unless
 * ConnectivityHelper.isOnlyCell is true. Otherwise it wraps the caller's listener so that a new
 * number is stored before it is passed on, and hands the wrapper to MSISDNRequest. storeMSISDN
 * writes the number with a save timestamp, zeroes the achievements time when one stored number is
 * replaced by a different one, and posts an MSISDNChangedEvent on the bus.
 */
package com.fennenex.browser.features.balancecheck;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.MSISDNChangedEvent;
import com.fennenex.browser.features.balancecheck.MSISDNRequest.MSISDNListener;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ConnectivityHelper;

public final class MSISDNHelper {

	/**
	 * All three keys live in one preferences file opened by getSharedPreferences; changing these
	 * strings makes previously stored values unreadable.
	 */
	private static final String MSISDN_SHARED_PREFERENCES_FILENAME = "kcell_msisdn_prefs";
	private static final String MSISDN_KEY_LAST_KNOWN_MSISDN = "keyLastknownMsisdn";
	private static final String MSISDN_KEY_LAST_SAVED_TIME = "keyLastSaved";

	private static boolean isConnectedToWifi;

	public interface WifiConnectionChange {
		public void wifiConnected(boolean connected);
	}

	/**
	 * Holds at most one listener: setWifiListener replaces any earlier one, and setWifiConnected
	 * notifies it once, then clears it.
	 */
	private static WifiConnectionChange sListener;

	private MSISDNHelper() {
	}

	/**
	 * With no caller listener the number is still cached, but results and errors reach no one.
	 */
	public static void checkAndStoreMSISDN(Context context) {
		checkAndStoreMSISDN(context, null);
	}

    public static void DEBUG_FORCE_MSISDN(Context c) {
    }

	public static void checkAndStoreMSISDN(final Context context,
			final MSISDNListener externalListener) {

		// Returning here calls neither listener method, so a caller gets no callback at all when
		// the device is not on cell alone.
		if (!ConnectivityHelper.isOnlyCell(context)) {
			return;
		}

		// stores the received MSISDN before passing it on to the caller's listener
		MSISDNListener msisdnListener = new MSISDNListener() {

			@Override
			public void onMSDISDN(String msisdn) {

				String currentMSISDN = MSISDNHelper.getMSISDN(context);
				// if they currently differ, update the cache value to the
				// current one
				if (msisdn != null
						&& (currentMSISDN == null || !currentMSISDN
								.equals(msisdn))) {
					MSISDNHelper.storeMSISDN(context, msisdn);
				}

				if (externalListener != null) {
					externalListener.onMSDISDN(msisdn);
				}
			}

			@Override
            public void onError(String msg) {
				if (externalListener != null) {
					externalListener.onError(msg);
				}
			}

		};

		(new MSISDNRequest()).execute(msisdnListener);

	}

	/**
	 * After one call the listener is gone, so later calls notify no one until setWifiListener is
	 * called again.
	 */
	public static void setWifiConnected(boolean connected) {

		isConnectedToWifi = connected;
		if (sListener != null) {
			sListener.wifiConnected(connected);
			sListener = null;
		}
	}

	public static void setWifiListener(WifiConnectionChange listener) {
		sListener = listener;
	}

	/**
	 * Returns null when no number has been stored or the key was removed.
	 */
	public static String getMSISDN(Context context) {
		return getSharedPreferences(context).getString(
				MSISDN_KEY_LAST_KNOWN_MSISDN, null);
	}

	public static boolean hasMSISDN(Context context) {
		return getSharedPreferences(context).getString(
				MSISDN_KEY_LAST_KNOWN_MSISDN, null) != null;
	}

	public static void storeMSISDN(Context context, String msisdn) {

		SharedPreferences prefs = getSharedPreferences(context);
		String currentMsisdn = getMSISDN(context);
		// Resets only when a non-null number is replaced by a different non-null one: cached A and
		// storing B resets the time to 0L, while cached null and storing A does not.
		if (currentMsisdn != null && msisdn != null
				&& !currentMsisdn.equals(msisdn)) {
			// reset the achievements time when the MSISDN changes
			SettingsManager.getInstance()
					.getSetting(SettingDefinition.ACHIEVEMENTS_AS_OF_TIME)
					.set(0L);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(MSISDN_KEY_LAST_SAVED_TIME, System.currentTimeMillis());
		// SharedPreferences treats a null value like remove, so storing null clears the key and
		// hasMSISDN then returns false.
		editor.putString(MSISDN_KEY_LAST_KNOWN_MSISDN, msisdn);
		// commit writes synchronously, so subscribers that call getMSISDN on the event already see
		// the new value.
		editor.commit();

		// Posted on every direct call, even when the number did not change.
		OttoBus.getInstance().post(new MSISDNChangedEvent(msisdn));
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(MSISDN_SHARED_PREFERENCES_FILENAME,
				Context.MODE_PRIVATE);
	}

}
