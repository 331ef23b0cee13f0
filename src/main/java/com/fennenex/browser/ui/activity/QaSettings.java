/*
 * Shows a QA screen that marks the stored endpoint and analytics session timer as checked radio
 * buttons, lists every setting definition with its current value, and adds the advertising ID once
 * a pool thread has fetched it. Clicking an endpoint button stores the matching endpoint and
 * restarts the config service. Clicking a timer button resets the overlay session count and stores
 * either five minutes or ten seconds.
 */
package com.fennenex.browser.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.config.ConfigConstants;
import com.fennenex.browser.config.ConfigManager;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.AnalyticsUtils;
import com.fennenex.browser.utils.NtentThreadPool;

@ContentView("ntent_activity_qa_settings")
public class QaSettings extends BaseActivity {

	/**
	 * Created in onCreate on the UI thread, so runnables posted to it from the pool thread run on
	 * that thread and may change views.
	 */
	Handler handler;
	private RadioButton radioButton, radioButtonTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int endpoint = SettingsManager. getInstance().readInt(
                SettingDefinition.END_POINT_PRODUCTION);
		handler = new Handler();
		// Stored values 0 to 3 map in order to the prod, stg, qa and qa_tr buttons.
		switch (endpoint) {
			case 0:
				radioButton = (RadioButton) findViewById(R.id.radio_prod);
				break;
			case 1:
				radioButton = (RadioButton) findViewById(R.id.radio_stg);
				break;
			case 2:
				radioButton = (RadioButton) findViewById(R.id.radio_qa);
				break;
			case 3:
				radioButton = (RadioButton) findViewById(R.id.radio_qa_tr);
				break;
			default:
				break;
		}

		radioButton.setChecked(true);

		long sessionTimer = SettingsManager.getInstance().readLong(
				SettingDefinition.ANALYTICS_SESSION_TIMER);
		// 1000 * 60 * 5 is 300000 ms, five minutes, which checks the default button; any other
		// stored value, such as 10000, checks the ten-seconds button.
		if (sessionTimer == (1000 * 60 * 5)) {
			radioButtonTimer = (RadioButton) findViewById(R.id.radio_default);
		} else {
			radioButtonTimer = (RadioButton) findViewById(R.id.radio_ten_seconds);
		}

		radioButtonTimer.setChecked(true);

		findViewById(R.id.qaSettingsCrash).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deliberately throws to test crash reporting
				((Object) null).toString();
			}
		});

		final ViewGroup container = (ViewGroup) findViewById(R.id.qaSettingsContainer);

		// Each row is a white TextView with the definition name, a newline and the setting's
		// value, read once here and not refreshed.
		for (SettingDefinition settingDefinition : SettingDefinition.values()) {
			TextView view = new TextView(this);
			view.setTextColor(Color.WHITE);
			view.setText(settingDefinition.toString() + "\n" + SettingsManager.getInstance()
                    .getSetting(settingDefinition).get());
			container.addView(view);
		}

		NtentThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Fetched on the pool thread; the row is built and added through handler so the
				// view change happens on the UI thread.
				final String gaid = AnalyticsUtils. getAdvertisingId(QaSettings.this);
				handler.post(new Runnable() {
					@Override
					public void run() {
						TextView view = new TextView(QaSettings.this);
						view.setTextColor(Color.WHITE);
						view.setText("GAID\n" + gaid);
						container.addView(view);
					}
				});
			}
		});
	}

	/**
	 * Acts only when the clicked button is now checked; an id outside the four endpoint buttons
	 * stores nothing but still restarts the config service.
	 */
	public void onRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		// Check which radio button was clicked
		if (checked) {
			if(view.getId() == R.id.radio_prod){
				SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_PRODUCTION).set(
                        ConfigConstants.PRODUCTION_ENDPOINT);
			}else if(view.getId() == R.id.radio_stg){
				SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_PRODUCTION).set(
                        ConfigConstants.STAGING_ENDPOINT);
			}else if(view.getId() == R.id.radio_qa){
				SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_PRODUCTION).set(
                        ConfigConstants.QA_ENDPOINT);
			}else if(view.getId() == R.id.radio_qa_tr){
				SettingsManager.getInstance().getSetting(SettingDefinition.END_POINT_PRODUCTION).set(
                        ConfigConstants.QA_TR_ENDPOINT);
			}
			// Runs after the new endpoint is stored, so the config service starts with it.
			ConfigManager.getInstance(this).startConfigService();
		}
	}

	public void onTimerRadioButtonClicked(View view) {
		// Is the button now checked?
		boolean checked = ((RadioButton) view).isChecked();
		// Check which radio button was clicked
		if (checked) {
			// Reset on every checked timer click, before the new timer length is stored.
			SettingsManager.getInstance().getSetting(SettingDefinition.OVERLAY_SESSION_COUNT).set(0);
			if (view.getId() == R.id.radio_default) {
				// Stored as a long: 1000L * 60 * 5 = 300000, matching the five-minute check in
				// onCreate; the ten-seconds value is 10000.
				SettingsManager.getInstance().getSetting(SettingDefinition.ANALYTICS_SESSION_TIMER).set(1000L * 60 * 5);
			} else if (view.getId() == R.id.radio_ten_seconds) {
				SettingsManager.getInstance().getSetting(SettingDefinition.ANALYTICS_SESSION_TIMER).set(1000L * 10);
			}
		}
	}
}
