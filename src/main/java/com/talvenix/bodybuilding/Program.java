/*
 * Keeps app-wide state in static fields and gives static helpers that use it. onCreate stores the
 * application context, applies the theme, initializes Parse, records the tablet flag and registers
 * this object for activity lifecycle callbacks. Every helper that reads context therefore works
 * only after onCreate has run. The lifecycle callbacks keep currentActivity pointing at the
 * activity most recently created or resumed, and clear it when that activity is destroyed.
 * startFragment and showUnlock act on that activity and do nothing when it is null or of the wrong
 * type.
 */
package com.talvenix.bodybuilding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvenix.bodybuilding.activities.ActivationActivity;

import java.util.Locale;

import unnamed.AppLocale;
import unnamed.BaseMainActivity;
import unnamed.ProgramPermissions;

/**
 * The application: holds the app context and the app-wide helpers (plurals, broadcasts,
 * fragment navigation, the activation offer).
 */
public class Program extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned once in onCreate; getQuantityString, toPixels, isFree and sendLocalBroadcast
     * dereference it, so calling them earlier throws a NullPointerException.
     */
    public static Context context;
    /**
     * Set to true by AppInitializer.init; this class only declares it.
     */
    public static boolean initialized;
    public static boolean isTablet;
    public static boolean isRussian;

    /**
     * Static reference to the foreground activity, kept by the lifecycle callbacks below.
     */
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The app's theme attributes (ThemeColors) resolve against this context.
        setTheme(R.style.AppTheme);
        com.parse.Parse.initialize(this);
        // smallestScreenWidthDp is the smaller of the two screen sides in dp, so the flag does not
        // change when the device rotates.
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        registerActivityLifecycleCallbacks(this);
    }

    public static String getQuantityString(int pluralsRes, int n) {
        // n is passed twice: once to choose the plural form and once as the format argument, so a
        // plural string with %d shows the count itself.
        return context.getResources().getQuantityString(pluralsRes, n, n);
    }

    public static int toPixels(float dp) {
        // The result is truncated, not rounded: 10 dp at a density of 2.75 gives 27.5, which
        // becomes 27 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Locale getLocale() {
        return AppLocale.locale;
    }

    /** The language tag the speech engine starts with. */
    public static String getLanguageTag() {
        return AppLocale.locale.toLanguageTag();
    }

    public static boolean isFree() {
        return !ProgramPermissions.isActivated(context);
    }

    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Shows a fragment of the given class with its arguments in the current main activity. */
    public static void startFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        // The instanceof test also rejects null, so nothing happens when no activity is current.
        if (currentActivity instanceof BaseMainActivity) {
            ((BaseMainActivity) currentActivity).showFragment(fragmentClass, args);
        }
    }

    /** Offers the activation (request 9481). */
    public static void showUnlock() {
        if (currentActivity != null) {
            // The result is delivered to the onActivityResult of the activity that was current
            // when this was called.
            currentActivity.startActivityForResult(new Intent(currentActivity, ActivationActivity.class), 9481);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on creation as well as on resume, so the reference already exists while the new
        // activity is being set up.
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When the user comes back to an earlier activity, its resume makes it current again.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is the current one, so
        // destroying a background activity leaves the foreground one in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
