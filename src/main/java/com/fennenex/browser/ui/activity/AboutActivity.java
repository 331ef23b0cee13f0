/*
 * Shows the About screen. Its layout comes from the ContentView annotation, and BaseActivity fills
 * the four annotated views before this onCreate continues. It sets the version text and title,
 * shows the caret icon, and makes both the caret and the breadcrumb image close the screen.
 */
package com.fennenex.browser.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectView;
import com.fennenex.browser.utils.VersionUtils;

@ContentView("ntent_activity_about")
public class AboutActivity extends BaseActivity {

    @InjectView("versionText")
    TextView version;

    @InjectView("titleBreadcrumbImage")
    ImageView breadcrumbImage;

    @InjectView("titleCaretIcon")
    ImageView caretIcon;

    @InjectView("titleName")
    TextView titleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the superclass sets the content view and injects the fields used below,
        // which are null until then.
        super.onCreate(savedInstanceState);

        version.setText(VersionUtils.getVersion());
        titleName.setText(getString(R.string.ntent_settings_about));

        caretIcon.setVisibility(View.VISIBLE);
        caretIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The breadcrumb image closes the screen just like the caret does.
        breadcrumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        int resourceId = R.drawable.icon_settingstitle;
        if (resourceId == -1) {
            breadcrumbImage.setVisibility(View.GONE);
        }
        else {
            breadcrumbImage.setVisibility(View.VISIBLE);
            breadcrumbImage.setImageDrawable(getResources().getDrawable(resourceId));
        }


    }

}
