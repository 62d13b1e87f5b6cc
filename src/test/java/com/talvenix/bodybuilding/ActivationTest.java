/*
 * Robolectric tests of the paid activation flow. MainActivity's bottom bar starts
 * ActivationActivity for a result. A product button clicked with nothing recorded changes nothing.
 * A purchase recorded before the screen starts makes it activate the app, broadcast
 * "app.activated", toast once and finish with RESULT_OK. The @After method resets the static
 * Program.isRussian and AppLocale.locale, because static fields outlive a single test.
 */
package com.talvenix.bodybuilding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.b;
import com.talvenix.bodybuilding.activities.ActivationActivity;
import com.talvenix.bodybuilding.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import unnamed.AppLocale;
import unnamed.ProgramPermissions;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /**
     * setup takes the activity through create, start and resume. Draining the main looper
     * afterwards lets work posted during startup finish before the caller asserts anything.
     */
    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @After
    public void forgetPurchases() {
        // The billing state is process-wide: let the client report "no purchases" again.
        b.clearPurchases();
        // The screen is opened after clearPurchases, so whatever it reads at startup finds nothing
        // recorded. The static language flags are reset only after that.
        start(ActivationActivity.class);
        Program.isRussian = false;
        AppLocale.locale = Locale.US;
    }

    @Test
    public void barOpensActivationAndATapLeavesTheAppUnpaid() {
        MainActivity main = start(MainActivity.class);
        View bar = main.findViewById(R.id.bottomBar);
        bar.performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivationActivity.class.getName(), next.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, so any higher bits added to the request code are
        // ignored.
        assertEquals(9481, next.requestCode & 0xffff);

        ActivationActivity activation = start(ActivationActivity.class);
        assertEquals(4, ((LinearLayout) activation.findViewById(R.id.features)).getChildCount());
        LinearLayout products = activation.findViewById(R.id.products);
        assertEquals(4, products.getChildCount());
        Button first = (Button) products.getChildAt(0);
        // The dollar sign relies on the default US locale, which the @After method restores after
        // the Russian test.
        assertTrue(first.getText().toString().contains("$"));
        first.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ProgramPermissions.isActivated(Program.context));
        assertFalse(activation.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomBar).getVisibility());
    }

    @Test
    public void recordedPurchaseActivatesAndFinishesTheScreen() {
        // This is a one-element array because the anonymous receiver cannot assign a captured
        // local boolean, but it can write into an array element.
        boolean[] sent = new boolean[1];
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = true;
            }
        };
        LocalBroadcastManager.getInstance(Program.context).registerReceiver(receiver, new IntentFilter("app.activated"));
        // The purchase is recorded before the activation screen starts, so the screen finds it
        // during startup without any click.
        b.recordPurchase("inapp");

        ActivationActivity activation = start(ActivationActivity.class);
        assertTrue(ProgramPermissions.isActivated(Program.context));
        assertTrue(sent[0]);
        assertTrue(activation.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activation).getResultCode());
        assertEquals(Program.context.getString(R.string.activated), ShadowToast.getTextOfLatestToast());
        // both purchase queries answered, but the screen reports the activation once
        assertEquals(1, ShadowToast.shownToastCount());
        MainActivity main = start(MainActivity.class);
        // A fresh main screen reads the activated state and hides the bar.
        assertEquals(View.GONE, main.findViewById(R.id.bottomBar).getVisibility());
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void russianLocaleWithRublePricesRelabelsTheBar() {
        MainActivity main = start(MainActivity.class);
        assertTrue(Program.isRussian);
        TextView title = main.findViewById(R.id.bottomBar).findViewById(R.id.title);
        assertEquals("Активировать в России", title.getText().toString());
    }
}
