/*
 * Base settings screen whose onCreate builds the title bar, one row per setting with a divider
 * below it, and extra rows, all from overridable hooks. A subclass can change the caret, title,
 * breadcrumb icon, setting list and extra rows without touching the build code. Each shown Setting
 * reports toggles to onSettingChanged, which re-initialises application settings and logs the
 * change to analytics. onCreate adds this activity as listener while building the rows, onResume
 * adds it again for every setting from getSettings, and onPause removes it for the same list.
 */
package com.fennenex.browser.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.browser.BrowserApplication;
import com.fennenex.browser.R;
import com.fennenex.browser.analytics.Analytics;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsEventsConstants;
import com.fennenex.browser.analytics.AnalyticsDataModel.AnalyticsModel;
import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.analytics.LocalyticsManager;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.settings.Setting;
import com.fennenex.browser.settings.Setting.OnSettingChangedListener;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;
import com.fennenex.browser.utils.ApplicationHelper;

import java.util.LinkedList;
import java.util.List;

@ContentView("ntent_activity_settings")
public class SettingsActivity extends BaseActivity implements OnSettingChangedListener<Boolean> {
    @InjectView("settingsContainer")
    protected ViewGroup settingsContainer;
    @InjectView("titleCaretIcon")
    ImageView caretIcon;
    @InjectView("titleBreadcrumbImage")
    ImageView breadcrumbImage;

    @InjectView("titleName")
    TextView titleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a caret, both the caret and the breadcrumb icon act as back buttons.
        if (shouldShowCaret()) {
            caretIcon.setVisibility(View.VISIBLE);
            caretIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            breadcrumbImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            caretIcon.setVisibility(View.GONE);
        }

        int drawableResourceId = getBreadCrumbResource();
        // A hook value of -1 means no breadcrumb, and the image is then hidden.
        if (drawableResourceId == -1) {
            breadcrumbImage.setVisibility(View.GONE);
        } else {
            breadcrumbImage.setVisibility(View.VISIBLE);
            breadcrumbImage.setImageDrawable(getResources().getDrawable(drawableResourceId));
            if (!shouldShowCaret()) {
                // Without a caret the breadcrumb gets a 16dp left inset instead, which is 32
                // pixels at density 2.0; the other paddings are kept.
                breadcrumbImage.setPadding((int) (16 * getResources().getDisplayMetrics().density), breadcrumbImage.getPaddingTop(), breadcrumbImage.getPaddingRight(), breadcrumbImage.getPaddingBottom());
            }
        }

        int resourceId = getTitleNameResource();
        titleName.setText(getString(resourceId));

        // The order of getSettings is the on-screen order. Each row comes from
        // Setting.generateView and is followed by a full-width divider 1dp tall, which is 3 pixels
        // at density 3.0.
        for (SettingDefinition item : getSettings()) {
            Setting setting = SettingsManager.getInstance().getSetting(item);
            settingsContainer.addView(setting.generateView(this, item));
            setting.addOnSettingChangedListener(this);

            View dividerView = new View(this);
            dividerView.setBackgroundColor(getResources().getColor(R.color.ntent_activity_settings_divider_color));
            settingsContainer.addView(dividerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (1 * getResources().getDisplayMetrics().density)));
        }

        // Extra rows are appended after all setting rows.
        addExtraElements(settingsContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Child Classes can override this function and return true if the activity should display caret (back button)
    protected boolean shouldShowCaret() {
        return false;
    }
    // Child Classes can override this function and return the title name
    protected int getTitleNameResource() {
        return R.string.ntent_settings_title;
    }

    // Child Classes can override this function and return the id of the resource displayed in the breadcrumb
    protected int getBreadCrumbResource() {
        return R.drawable.icon_settingstitle;
    }

    // Child Classes can override this function and return the list of settings it wants to show
    protected List<SettingDefinition> getSettings() {
        // Default list for this screen, in display order.
        List<SettingDefinition> settingsList = new LinkedList<SettingDefinition>();
        settingsList.add(SettingDefinition.ALLOW_SAVING_PASSWORDS);
        settingsList.add(SettingDefinition.ALLOW_AUTOFILL);
        settingsList.add(SettingDefinition.BLOCK_POPUPS);
        return settingsList;
    }

    // Child Classes can override this function to assemble an extra element to append to the activity
    protected View getExtraElement(int resourceId) {
        // Builds a row of text with paddings of 16dp left, 8dp top and right, and 16dp bottom,
        // each scaled by screen density and truncated to whole pixels.
        FrameLayout layout = new FrameLayout(this);

        TextView privacyText = new TextView(this);
        float density = getResources().getDisplayMetrics().density;
        privacyText.setPadding((int) (16 * density), (int) (8 * density), (int) (8 * density), (int) (16 * density));
        // getDimension returns pixels, while setTextSize takes scaled pixels, so dividing by
        // density converts back. For example, a 32-pixel dimension at density 2.0 gives 16.
        privacyText.setTextSize(getResources().getDimension(R.dimen.ntent_font_title_text_size) / density);
        privacyText.setText(getString(resourceId));
        privacyText.setTextColor(getResources().getColor(R.color.ntent_activity_setting_row_privacy_text_color));
        privacyText.setGravity(Gravity.CENTER_VERTICAL);
        privacyText.setBackgroundColor(getResources().getColor(R.color.ntent_activity_setting_row_privacy_background_color));
        layout.addView(privacyText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    // Child Classes can override this method to add extra elements to the activity
    protected void addExtraElements(ViewGroup container) {
        // Rows are added to the settingsContainer field rather than to the container argument;
        // from onCreate the two are the same object. Both rows are 48dp tall with a 1dp top
        // margin, leaving a thin gap above each.
        float density = getResources().getDisplayMetrics().density;

        View privacyElement = getExtraElement(R.string.ntent_settings_privacy);
        LinearLayout.LayoutParams privacyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density));
        privacyParams.topMargin = (int) (1 * density);
        settingsContainer.addView(privacyElement, privacyParams);
        privacyElement.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A privacy tap is reported to Localytics and as two test events, main menu and
                // privacy pressed, before the brand helper's privacy intent is started.
                LocalyticsManager.getInstance(SettingsActivity.this).mainMenu("Privacy");

                AnalyticsModel mainMenuEvent = Analytics.EVENT_MAIN_MENU.createEvent("Privacy");
                AnalyticsManager.getInstance(v.getContext()).addTestEvent(mainMenuEvent);

                AnalyticsModel privacyEvent = Analytics.EVENT_PRIVACY_PRESSED.createEvent();
                AnalyticsManager.getInstance(SettingsActivity.this).addTestEvent(privacyEvent);

                SettingsActivity.this.startActivity(ApplicationHelper.getBrandHelper().createPrivacySettingsIntent());
            }
        });


        View aboutElement = getExtraElement(R.string.ntent_settings_about);
        LinearLayout.LayoutParams aboutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density));
        aboutParams.topMargin = (int) (1 * density);
        settingsContainer.addView(aboutElement, aboutParams);
        aboutElement.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Same pattern for About, ending with the brand helper's about intent.
                LocalyticsManager.getInstance(SettingsActivity.this).mainMenu("About");

                AnalyticsModel mainMenuEvent = Analytics.EVENT_MAIN_MENU.createEvent("About");
                AnalyticsManager.getInstance(v.getContext()).addTestEvent(mainMenuEvent);

                AnalyticsModel aboutEvent = Analytics.EVENT_ABOUT_PRESSED.createEvent();
                AnalyticsManager.getInstance(v.getContext()).addTestEvent(aboutEvent);

                SettingsActivity.this.startActivity(ApplicationHelper.getBrandHelper().createAboutIntent());
            }
        });
    }

    @Override
    public void onSettingChanged(Setting<Boolean> setting, Boolean oldValue, Boolean newValue) {
        // Application settings are re-initialised first on every change, before any logging.
        BrowserApplication.initializeSettings();

        // The definition's name keys all three reports. settingsValueMapper translates it for the
        // settings-modified event, and old and new values are sent as strings such as "true" and
        // "false".
        String settingName = SettingsManager.getInstance().getDefinition(setting).name();

        AnalyticsModel checkmarkEvent = Analytics.EVENT_CHECKMARK_PRESSED.createEvent(settingName, String.valueOf(newValue));
        AnalyticsManager.getInstance(this).addTestEvent(checkmarkEvent);

        LocalyticsManager.getInstance(getApplicationContext()).settingsModified(settingName, String.valueOf(oldValue), String.valueOf(newValue));

        AnalyticsModel modifiedEvent = Analytics.EVENT_SETTINGS_MODIFIED.createEvent(AnalyticsEventsConstants.settingsValueMapper.get(settingName),String.valueOf(oldValue), String.valueOf(newValue));
        AnalyticsManager.getInstance(getApplicationContext()).addTestEvent(modifiedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Listen for changes to the displayed settings
        for (SettingDefinition item : getSettings()) {
            // onCreate has already added the listener once while building the rows.
            SettingsManager.getInstance().getSetting(item).addOnSettingChangedListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //Stop listening for setting changes while paused
        for (SettingDefinition item : getSettings()) {
            // Removal walks a fresh getSettings list, so a subclass must return the same
            // definitions on every call for these removals to match the additions.
            SettingsManager.getInstance().getSetting(item).removeOnSettingChangedListener(this);
        }
    }
}
