package com.fennenex.browser.ui.view;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.quickstartentry.QuickNav;
import com.fennenex.browser.quickstartentry.QuickStartManager;
import com.fennenex.browser.search.history.MostVisited;
import com.fennenex.browser.ui.view.interfaces.GetQuickNav;
import com.fennenex.browser.utils.QuickstartUtils;

/**
 * A home page tile: an icon over a title, for a quick start entry or a most visited site. Without
 * an icon it shows the title's first letter on a coloured square. A long press on a quick start
 * tile picks it up for a "url" drag, to reorder it or drop it on the trash.
 */
public class HomePageIcon extends LinearLayout implements GetQuickNav {

    private ImageView image;
    private TextView title;
    private QuickNav quickNav;
    private int iconSize;
    private String letter;

    public HomePageIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (ImageView) findViewById(R.id.quickStartItemImage);
        title = (TextView) findViewById(R.id.quickStartItemTitle);
    }

    @Override
    public QuickNav getQuickNav() {
        return quickNav;
    }

    /**
     * A preset entry shows its own icon; a user entry waits for a fetched one.
     */
    public void setup(QuickNav nav, int iconPx) {
        quickNav = nav;
        bind(nav.getEntryTitle(), nav.getEntryUrl(), iconPx);
        Bitmap preset = TextUtils.isEmpty(nav.getStaticName()) ? null
                : QuickStartManager.getInstance(getContext()).getStaticEntryBitmap(nav.getStaticName());
        setup(preset != null ? new BitmapDrawable(getResources(), preset) : null);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startDrag(ClipData.newPlainText("url", quickNav.getEntryUrl()),
                        new DragShadowBuilder(HomePageIcon.this), HomePageIcon.this, 0);
                setVisibility(View.INVISIBLE);
                return true;
            }
        });
    }

    /**
     * A most visited tile opens its site when tapped.
     */
    public void setup(final MostVisited mostVisited, int iconPx) {
        quickNav = null;
        bind(mostVisited.getTitle(), mostVisited.getUrl(), iconPx);
        setup(null);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OttoBus.getInstance().post(new LaunchURLEvent(getContext(), mostVisited.getUrl()));
            }
        });
    }

    /**
     * Shows the icon, or the letter square when it is null.
     */
    public void setup(Drawable icon) {
        if (icon == null) {
            icon = QuickstartUtils.getBackground(getContext(), iconSize, iconSize, letter, null);
        }
        image.setImageDrawable(icon);
    }

    private void bind(String name, String url, int iconPx) {
        iconSize = iconPx;
        String source = TextUtils.isEmpty(name) ? url : name;
        letter = TextUtils.isEmpty(source) ? "" : source.substring(0, 1);
        title.setText(name);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = iconPx;
        params.height = iconPx;
        image.setLayoutParams(params);
    }
}
