/*
 * Hosts the main fragment, sets up the toolbar and text-to-speech, counts launches, and sends
 * billing results to the rest of the app as an "app.activated" local broadcast. On each resume it
 * queries in-app purchases and then subscriptions through the ProgramPermissions helper. That
 * helper is built at the very start of onCreate and receives this activity in its constructor. On
 * destroy it shuts down the speech engine and clears the shared TtsManager fields.
 */
package com.talvenix.bodybuilding.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.b;
import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;

import unnamed.ActivityCallbacks;
import unnamed.AppInitializer;
import unnamed.BaseFragment;
import unnamed.BaseMainActivity;
import unnamed.DrawerConfig;
import unnamed.EmojiViewHelper;
import unnamed.MainFragment;
import unnamed.AppLocale;
import unnamed.PurchaseQuery;
import unnamed.ProgramPermissions;
import unnamed.SkuInfo;
import unnamed.TtsManager;
import unnamed.UserProfile;

public class MainActivity extends BaseMainActivity implements ActivityCallbacks.Listener {

	public ProgramPermissions billingHelper;

	@Override
	public final void onError(String error) {

	}

	@Override
	public final void onSkuDetails(SkuInfo skuDetails) {
		// True only when the locale's three-letter language is "rus" and the currency is "RUB",
		// both compared ignoring case. A Russian locale priced in "USD" gives false. The broadcast
		// below is sent either way.
		Program.isRussian = ("rus".equalsIgnoreCase(AppLocale.locale.getISO3Language()) && "RUB".equalsIgnoreCase(skuDetails.currencyCode));
		Program.sendLocalBroadcast(new Intent("app.activated"));
	}

	@Override
	public final void onActivated() {
		// Unlike onSkuDetails, this broadcasts only when activation is confirmed.
		if(ProgramPermissions.isActivated(Program.context)) {
			Program.sendLocalBroadcast(new Intent("app.activated"));
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		billingHelper = new ProgramPermissions(this, this);

		AppInitializer.init();

		// Window features must be requested before content is set, so this runs ahead of
		// super.onCreate and setContentView.
		getDelegate().requestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Setup toolbar
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		TtsManager.init(this, Program.getLanguageTag());

		// The counter starts from 0 when the key is absent, so the first launch stores 1; apply
		// writes it asynchronously.
		int runCount = UserProfile.getPreferences().getInt("app_run_count", 0) + 1;
		UserProfile.getPreferences().edit().putInt("app_run_count", runCount).apply();
	}

	@Override
	public final void onDestroy() {
		if(TtsManager.engine != null) {
			// The shutdown is guarded so that a failure there still lets the static fields be
			// cleared and super.onDestroy run.
			try {
				TtsManager.engine.shutdown();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		TtsManager.engine = null;
		if(TtsManager.audioManager != null) {
			TtsManager.audioManager.abandonAudioFocus(null);
			TtsManager.audioManager = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		ProgramPermissions manager = billingHelper;
		// Query in-app purchases and subscriptions, connecting first if needed
		PurchaseQuery inappTask = new PurchaseQuery(manager, "inapp", (byte) 0);
		b client = manager.billingClient;
		if(client != null) {
			if(manager.connected) {
				inappTask.run();
			} else {
				client.e(new EmojiViewHelper(manager, inappTask, (byte) 2, false));
			}
		}
		PurchaseQuery subsTask = new PurchaseQuery(manager, "subs", (byte) 0);
		b subsClient = manager.billingClient;
		if(subsClient == null) {
			return;
		}
		if(manager.connected) {
			subsTask.run();
			return;
		}
		subsClient.e(new EmojiViewHelper(manager, subsTask, (byte) 2, false));
	}

	@Override
	public final boolean onFragmentBack(Fragment fragment) {
		if(!(fragment instanceof BaseFragment))
			return false;
		return ((BaseFragment)fragment).onBackPressed();
	}

	@Override
	public final String getFragmentName() {
		return MainFragment.class.getName();
	}

	@Override
	public final DrawerConfig createDrawerConfig() {
		return new DrawerConfig();
	}
}
