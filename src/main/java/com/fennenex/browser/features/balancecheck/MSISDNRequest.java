/*
 * Looks up the phone number by sending an HTTP HEAD to the carrier-ID endpoint from settings and
 * reading the X-MSISDN response header. execute moves all the work onto NtentThreadPool, so the
 * listener runs on a pool thread and each path ends in one call to either onMSDISDN or onError.
 * Endpoints containing the {appid} placeholder are rejected while SMART_ROUTER_ENABLED is false.
 * For any other endpoint, the response status code is recorded as a diagnostic analytics test
 * event before the headers are read.
 */
package com.fennenex.browser.features.balancecheck;

import android.content.Context;
import android.provider.Settings;

import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.http.BaseWebContext;
import com.fennenex.browser.http.BaseWebResponse;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ApplicationHelper;
import com.fennenex.browser.utils.ConnectivityHelper;
import com.fennenex.browser.utils.NtentThreadPool;
import com.fennenex.browser.utils.StrUtil;

import java.util.List;
import java.util.Map;

public class MSISDNRequest extends BaseWebContext {

	static final String TAG = MSISDNRequest.class.getSimpleName();

	/**
	 * Matched with contains, so the placeholder marks an endpoint wherever it appears in the
	 * string.
	 */
	private static final String SMART_ROUTER_KEYWORD = "{appid}";

	/**
	 * Looked up with Map.get, so it must match exactly the key under which getHeaders stores the
	 * header.
	 */
	public static final String MSISDN_HEADER_KEY = "X-MSISDN";

	/**
	 * Being false, this makes every endpoint that contains SMART_ROUTER_KEYWORD fail at once, with
	 * no network call.
	 */
	private static final boolean SMART_ROUTER_ENABLED = false;

	/**
	 * Both callbacks are invoked on the thread-pool thread, not the caller's thread.
	 */
	public interface MSISDNListener {
		void onMSDISDN(String msisdn);

		void onError(String msg);
	}

	public void execute(final MSISDNListener listener) {

		NtentThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {

				Context context = ApplicationHelper.getBaseApplication()
						.getBaseContext();

				boolean noAndroidId = StrUtil.safeEmpty(Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID));

				String endpoint = SettingsManager.getInstance().readString(
						SettingDefinition.END_POINT_CARRIER_ID);

				if (!SMART_ROUTER_ENABLED
						&& endpoint.contains(SMART_ROUTER_KEYWORD)) {

					// smart router endpoints are not requested while the smart router is disabled
					listener.onError("Smart router disabled for " + endpoint);

				} else {

					// HEAD fetches only the headers, which is all this lookup reads; a null
					// response is reported as a failure.
					BaseWebResponse response = MSISDNRequest.this
							.httpHead(endpoint);
					if (response == null) {
						listener.onError("Null response from "
								+ SettingsManager.getInstance().readString(
										SettingDefinition.END_POINT_CARRIER_ID));
					} else {

						// The status code is recorded whatever its value, before the header check
						// decides success or failure.
						AnalyticsModel model = Analytics.EVENT_APPID_DIAGNOSTIC.createEvent(endpoint, String.valueOf(response.getResponseCode()));
						AnalyticsManager.getInstance(context).addTestEvent(model);

						Map<String, List<String>> headers = response
								.getHeaders();

						if (headers != null) {

							List<String> list = headers
									.get(MSISDN_HEADER_KEY);
							// An empty list counts as missing; when the header repeats, only its
							// first value is passed on.
							if (list != null && list.size() > 0) {
								String msisdn = list.get(0);
								listener.onMSDISDN(msisdn);
							} else {
								// The message includes whether the device is on cell, to help tell
								// why the header was absent.
								listener.onError("No MSISDN in response from "
										+ SettingsManager
												.getInstance()
												.readString(
														SettingDefinition.END_POINT_CARRIER_ID)
										+ ".  isOnCell: "
										+ ConnectivityHelper
												.isCell(ApplicationHelper
														.getBaseApplication()));

							}

						} else {
							listener.onError("No headers in response from "
									+ SettingsManager.getInstance().readString(
											SettingDefinition.END_POINT_CARRIER_ID)
									+ ".  isOnCell: "
									+ ConnectivityHelper
											.isCell(ApplicationHelper
													.getBaseApplication()));
						}

					}
				}

			}
		});

	}
}
