package org.chromium.chrome.browser.init;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import org.chromium.chrome.browser.ChromeApplication;

// Stand-in for Chromium's AsyncInitializationActivity (stubs/): runs the browser activity's startup
// hooks in order. There is no native library to wait for, so the whole "native" initialization
// runs synchronously in onCreate, and the lifecycle callbacks reach their *WithNative hooks at once.
public abstract class AsyncInitializationActivity extends AppCompatActivity {
    private Bundle mSavedInstanceState;
    private long mLastUserInteractionTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        preInflationStartup();
        setContentView();
        postInflationStartup();
        ((ChromeApplication) getApplication()).initializeProcess();
        initializeCompositor();
        finishNativeInitialization();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                onDeferredStartup();
                return false;
            }
        });
    }

    /** Before the layout is inflated. */
    public void preInflationStartup() {}

    /** Inflates the activity's layout. */
    protected abstract void setContentView();

    /** After the layout is inflated. */
    public void postInflationStartup() {}

    /** Once the (absent) native library is loaded: sets up what draws the tabs. */
    public void initializeCompositor() {}

    /** Ends the initialization: tabs and their models are set up here. */
    public void finishNativeInitialization() {}

    /** Runs once the main thread is idle after startup. */
    protected void onDeferredStartup() {}

    /** Called when startup can't complete: the activity ends. */
    public void onStartupFailure() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartWithNative();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeWithNative();
    }

    @Override
    protected void onPause() {
        onPauseWithNative();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        onStopWithNative();
    }

    /** The new intent becomes the activity's intent, as getIntent() then reads it. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onNewIntentWithNative(intent);
    }

    public void onStartWithNative() {}

    public void onResumeWithNative() {}

    public void onPauseWithNative() {}

    public void onStopWithNative() {}

    public void onNewIntentWithNative(Intent intent) {}

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mLastUserInteractionTime = SystemClock.elapsedRealtime();
    }

    public long getLastUserInteractionTime() {
        return mLastUserInteractionTime;
    }

    /** The bundle onCreate was given; null on a fresh start. */
    protected Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }

    /** Tablet layouts start at a smallest width of 600dp. */
    protected boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
