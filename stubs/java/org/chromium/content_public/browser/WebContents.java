package org.chromium.content_public.browser;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.chromium.base.Callback;
import org.chromium.base.ObserverList;
import org.chromium.net.NetError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Stand-in for Chromium's WebContents (stubs/): there is no renderer and nothing is fetched. A
// page "load" starts at once and commits the URL to the history a moment later on the main loop,
// reporting the usual start/commit/finish events to the observers (an http(s) load fails while the
// device is offline, and so does a host that cannot resolve); the page's content is a plain view
// that shows its URL.
public class WebContents {
    private static final long MAIN_FRAME_ID = 1;
    /** How long a page's "network" takes to answer. */
    private static final long ANSWER_DELAY_MS = 100;

    private final Context mContext;
    private final TextView mView;
    private final NavigationController mNavigationController = new NavigationController(this);
    private final ObserverList<WebContentsObserver> mObservers = new ObserverList<>();
    private String mLoadingUrl;
    private boolean mStopRequested;
    private boolean mStarting;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mPendingLoads = new ArrayList<>();
    private final List<String> mEvaluatedScripts = new ArrayList<>();

    public WebContents(Context context) {
        mContext = context;
        mView = new TextView(context);
        mView.setBackgroundColor(Color.WHITE);
        mView.setTextColor(Color.DKGRAY);
        mView.setGravity(Gravity.CENTER);
    }

    /** The plain view standing in for the rendered page. */
    public View getView() {
        return mView;
    }

    public void addObserver(WebContentsObserver observer) {
        mObservers.addObserver(observer);
    }

    public NavigationController getNavigationController() {
        return mNavigationController;
    }

    /** "" while nothing was committed. */
    public String getLastCommittedUrl() {
        NavigationEntry entry = mNavigationController.getEntryAtIndex(
                mNavigationController.getLastCommittedEntryIndex());
        return entry == null ? "" : entry.getUrl();
    }

    /**
     * Runs one main-frame navigation: it starts now and ends ANSWER_DELAY_MS later on the main
     * loop, as a network answer would; commit updates the history when the load commits.
     * Navigations answer in the order they started.
     */
    void navigate(final String url, final int transition, final Runnable commit) {
        for (WebContentsObserver observer : mObservers) observer.didStartNavigationToPendingEntry(url);
        mLoadingUrl = url;
        mStopRequested = false;
        mStarting = true;
        for (WebContentsObserver observer : mObservers) {
            observer.didStartProvisionalLoadForFrame(MAIN_FRAME_ID, -1, true, url, false, false);
        }
        mStarting = false;
        if (mStopRequested) {
            fail(url, NetError.ERR_ABORTED);
            return;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                mPendingLoads.remove(this);
                finish(url, transition, commit);
            }
        };
        mPendingLoads.add(load);
        mHandler.postDelayed(load, ANSWER_DELAY_MS);
    }

    /**
     * An http(s) load fails while the device is offline, and a host under the reserved ".invalid"
     * domain never resolves (RFC 6761); any other load commits.
     */
    private void finish(String url, int transition, Runnable commit) {
        if (url.matches("(?i)https?:.*") && !isOnline()) {
            fail(url, NetError.ERR_INTERNET_DISCONNECTED);
            return;
        }
        String host = Uri.parse(url).getHost();
        if (host != null && host.toLowerCase(Locale.US).matches("(.+\\.)?invalid\\.?")) {
            fail(url, NetError.ERR_NAME_NOT_RESOLVED);
            return;
        }
        if (commit != null) commit.run();
        mView.setText(url);
        for (WebContentsObserver observer : mObservers) {
            observer.didCommitProvisionalLoadForFrame(MAIN_FRAME_ID, true, url, transition);
        }
        for (WebContentsObserver observer : mObservers) observer.documentLoadedInFrame(MAIN_FRAME_ID, true);
        if (mPendingLoads.isEmpty()) mLoadingUrl = null;
        for (WebContentsObserver observer : mObservers) observer.didFinishLoad(MAIN_FRAME_ID, url, true);
    }

    private void fail(String url, int error) {
        if (mPendingLoads.isEmpty()) mLoadingUrl = null;
        for (WebContentsObserver observer : mObservers) observer.didFailLoad(true, true, error, "", url, false);
    }

    @SuppressWarnings("deprecation")
    private boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Aborts the navigations in progress, if any, before they commit. */
    public void stop() {
        if (mLoadingUrl == null) return;
        if (mStarting) {
            mStopRequested = true;
            return;
        }
        for (Runnable load : mPendingLoads) mHandler.removeCallbacks(load);
        mPendingLoads.clear();
        fail(mLoadingUrl, NetError.ERR_ABORTED);
    }

    /** There is no JavaScript engine: the script is kept (see getEvaluatedScripts) and no result arrives. */
    public void evaluateJavaScriptForTests(String script, JavaScriptCallback callback) {
        mEvaluatedScripts.add(script);
    }

    /** The scripts the page was given to run, oldest first. */
    public List<String> getEvaluatedScripts() {
        return new ArrayList<>(mEvaluatedScripts);
    }

    public void addMessageToDevToolsConsole(int level, String message) {
        int[] priorities = {android.util.Log.DEBUG, android.util.Log.INFO, android.util.Log.WARN, android.util.Log.ERROR};
        android.util.Log.println(priorities[Math.max(0, Math.min(level, 3))], "console", message);
    }

    /** Nothing plays media here. */
    public void suspendMediaSession() {}

    /** Draws the page's view (the src part of it, or all of it when src is empty) into a bitmap. */
    public void getContentBitmapAsync(Bitmap.Config config, float scale, Rect src, final Callback<Bitmap> callback) {
        int width = src.isEmpty() ? mView.getWidth() : src.width();
        int height = src.isEmpty() ? mView.getHeight() : src.height();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), config);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        canvas.translate(-src.left, -src.top);
        mView.draw(canvas);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(bitmap);
            }
        });
    }
}
