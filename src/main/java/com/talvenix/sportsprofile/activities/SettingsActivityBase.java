/*
 * A settings activity that works in two modes chosen by an intent extra. Without
 * EXTRA_SHOW_FRAGMENT it builds a ListView from the headers a subclass adds in buildHeaders.
 * Clicking a header starts a new instance of the same activity class carrying the fragment name
 * and title. That instance creates the fragment by reflection and places it in R.id.container,
 * using the framework or the AndroidX fragment manager according to its type. The up button
 * finishes the activity in either mode.
 */
package com.talvenix.sportsprofile.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talvenix.bodybuilding.R;

import java.util.ArrayList;

import unnamed.BaseActivity;

/**
 * Settings screen in the single-pane way of the framework PreferenceActivity: without extras it
 * lists the headers that buildHeaders supplies; a header opens its fragment in a new instance of
 * the same activity, or starts its intent.
 */
public class SettingsActivityBase extends BaseActivity {
	/**
	 * onHeaderClick writes both extras and onCreate reads them.
	 */
	public static final String EXTRA_SHOW_FRAGMENT = ":android:show_fragment";
	public static final String EXTRA_SHOW_FRAGMENT_TITLE = ":android:show_fragment_title";

	/** One settings entry, with the fields of the framework PreferenceActivity.Header. */
	public static class Header {
		/**
		 * A non-zero titleRes takes precedence over title in getTitle.
		 */
		public int titleRes;
		public CharSequence title;
		public int iconRes;
		public String fragment;
		public Intent intent;

		public CharSequence getTitle(Resources res) {
			return titleRes != 0 ? res.getText(titleRes) : title;
		}
	}

	/** Fills the list of headers shown on the first screen. */
	public void buildHeaders(ArrayList headers) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity_main layout must contain R.id.toolbar and R.id.container, both of which are
		// looked up below.
		setContentView(R.layout.activity_main);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		// The up arrow is handled in onOptionsItemSelected, where it just finishes this activity.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String fragment = getIntent().getStringExtra(EXTRA_SHOW_FRAGMENT);
		if (fragment == null) {
			setTitle(R.string.settings);
			// The header list is a plain view, not a fragment, so it is rebuilt on every creation,
			// including after recreation.
			showHeaders();
		} else {
			setTitle(getIntent().getCharSequenceExtra(EXTRA_SHOW_FRAGMENT_TITLE));
			// After recreation the fragment manager restores the fragment by itself; adding it
			// again would stack a second copy.
			if (savedInstanceState == null) showFragment(fragment);
		}
	}

	private void showHeaders() {
		ArrayList<Header> headers = new ArrayList<>();
		// The parameter is a raw ArrayList; subclasses are expected to add Header objects, which
		// getView and onHeaderClick cast back.
		buildHeaders(headers);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<Header>(this, android.R.layout.simple_list_item_1, headers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 has a TextView as its root, which is why this cast succeeds.
				TextView view = (TextView) super.getView(position, convertView, parent);
				Header header = getItem(position);
				view.setText(header.getTitle(getResources()));
				// The icon goes on the start side; an iconRes of 0 shows no icon.
				view.setCompoundDrawablesRelativeWithIntrinsicBounds(header.iconRes, 0, 0, 0);
				// The padding is 16 dp converted by hand; a density of 2.0 gives 32 pixels.
				view.setCompoundDrawablePadding(Math.round(16 * getResources().getDisplayMetrics().density));
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onHeaderClick(headers.get(position));
			}
		});
		((ViewGroup) findViewById(R.id.container)).addView(list);
	}

	public void onHeaderClick(Header header) {
		if (header.fragment != null) {
			// getClass rather than a fixed class, so a subclass reopens itself with its own
			// buildHeaders and overrides.
			Intent intent = new Intent(this, getClass());
			intent.putExtra(EXTRA_SHOW_FRAGMENT, header.fragment);
			intent.putExtra(EXTRA_SHOW_FRAGMENT_TITLE, header.getTitle(getResources()));
			startActivity(intent);
		} else if (header.intent != null) {
			startActivity(header.intent);
		}
	}

	/** Shows a fragment by class name: framework fragments (PreferenceFragment) and AndroidX ones alike. */
	private void showFragment(String name) {
		Object fragment;
		try {
			// Requires a public no-argument constructor. Any failure here is rethrown and ends
			// onCreate with an IllegalArgumentException.
			fragment = Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot open settings fragment " + name, e);
		}
		// Framework fragments must go through getFragmentManager and AndroidX ones through
		// getSupportFragmentManager; both replace whatever is in the container.
		if (fragment instanceof android.app.Fragment) {
			getFragmentManager().beginTransaction().replace(R.id.container, (android.app.Fragment) fragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, (Fragment) fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
