/*
 * Hosts the main screen: a ViewPager of five tabs tied to a TabLayout, plus a bottom bar that
 * invites activation. onCreateView inflates the views. onActivityCreated then wires the adapter,
 * icons and page listener, picks the start tab and registers for activation broadcasts, which
 * onDetach removes. Each page change saves the selected tab in the NO_SYNC preferences, and
 * onActivityCreated and onResume read it back.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.talvenix.bodybuilding.Alarm;
import com.talvenix.bodybuilding.Program;
import com.talvenix.bodybuilding.R;
import com.talvenix.bodybuilding.activities.SettingsActivity;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public class MainFragment extends BaseFragment {

    /**
     * These views are found in onCreateView; onActivityCreated wires pager and tabs, and
     * updateActivationBar drives bottomBar's visibility.
     */
    public ViewPager pager;
    public TabLayout tabs;
    public FrameLayout bottomBar;

    /**
     * Five-page adapter; getItem, getPageTitle and the icon setup in onActivityCreated all assume
     * positions 0 to 4 in the same order.
     */
    public final class TabsAdapter extends FragmentPagerAdapter {

        /**
         * Slot i holds the fragment last instantiated at pager position i, or null before then;
         * weak references leave the fragments' lifetime to the fragment manager, and onBackPressed
         * reads these slots.
         */
        public final WeakReference<Fragment>[] fragments;

        public TabsAdapter(FragmentManager fm) {
            super(fm);
            // The array length is the page count, so it must stay equal to the five titles and
            // icons.
            fragments = new WeakReference[5];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                case 1:
                    // Positions 0 and 1 both show a PlanListFragment; the flag is true only for
                    // position 1, the custom tab.
                    fragment = PlanListFragment.create(position == 1);
                    break;
                case 2:
                    fragment = new StatisticsFragment();
                    break;
                case 3:
                    fragment = new StatisticsSummaryFragment();
                    break;
                default:
                    fragment = new AppsFragment();
            }
            return fragment;
        }

        /** The tab's word, shown under its icon. */
        @Override
        public CharSequence getPageTitle(int position) {
            int[] titles = {R.string.title_workouts, R.string.title_custom, R.string.title_statistics, R.string.progress, R.string.title_apps};
            return getString(titles[position]);
        }

        /** Also reached for the tabs the fragment manager restored, which getItem never sees. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Stored so onBackPressed can forward to whichever fragment this page holds.
            fragments[position] = new WeakReference<>(fragment);
            return fragment;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        pager = (ViewPager) view.findViewById(R.id.viewPager);
        tabs = (TabLayout) view.findViewById(R.id.tabs);

        bottomBar = (FrameLayout) view.findViewById(R.id.bottomBar);
        // The activation layout is inflated into the bar once; updateActivationBar only toggles
        // its visibility and click handler.
        View v = inflater.inflate(R.layout.layout_activate, bottomBar, false);
        bottomBar.addView(v);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9481 with RESULT_OK re-checks activation; every result still reaches
        // the superclass.
        if (requestCode == 9481) {
            if (resultCode == Activity.RESULT_OK) {
                updateActivationBar();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the bar when ProgramPermissions reports the app activated; otherwise it shows the bar
     * and sets a fresh click listener. It is called from onActivityResult, onResume,
     * onActivityCreated and activationReceiver.
     */
    void updateActivationBar() {
        if (ProgramPermissions.isActivated(Program.context)) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);

            // When Program.isRussian is set, the bar's title is replaced with a fixed string
            // instead of the layout's own text.
            if (Program.isRussian) {
                TextView title = (TextView) bottomBar.findViewById(R.id.title);
                title.setText("Активировать в России");
            }

            bottomBar.setOnClickListener(new ActivateListener((byte) 3));
        }
    }

    /**
     * For each page, sets the toolbar title and app name and saves the position as "tab" in the
     * NO_SYNC preferences, which onResume and onActivityCreated read back.
     */
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    setTitle(R.string.title_workouts);
                    break;
                case 1:
                    setTitle(R.string.title_custom);
                    break;
                case 2:
                    setTitle(R.string.title_statistics);
                    break;
                case 3:
                    setTitle(R.string.progress);
                    break;
                case 4: {
                    // Opening the apps tab records how many app names exist; onActivityCreated
                    // forces this tab again once that count changes.
                    int knownApps = AppListAdapter.appNames.length;
                    UserProfile.getPreferences().edit().putInt("known_apps", knownApps).apply();

                    setTitle(R.string.title_apps);

                    break;
                }
            }
            setAppName(R.string.app_name);

            Context context = Program.context;
            // Without Program.context the position is not saved, and Errors.fail is called
            // instead.
            if (context != null) {
                context.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE).edit().putInt("tab", position).apply();
                return;
            }
            Errors.fail("Settings must be initialized!");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Context context = Program.context;
        if (context != null) {
            int tab = context.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE).getInt("tab", 0);
            // Called directly like this, the listener only reapplies the saved tab's title and
            // rewrites its preferences; it does not move the pager, and a saved tab 4 also
            // refreshes known_apps.
            pageListener.onPageSelected(tab);

            updateActivationBar();
            return;
        }
        Errors.fail("Settings must be initialized!");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Context context = Program.context;
        // Opening the main screen clears the reminder notification.
        NotificationManagerCompat.from(context).cancel(null, Alarm.alarmId);

        // The adapter must be set before setupWithViewPager so the TabLayout builds its five tabs
        // from it; the getTabAt calls below rely on those tabs existing.
        TabsAdapter adapter = new TabsAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);

        // Icons are tinted white (0xffffffff) and listed in page order.
        tabs.getTabAt(0).setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.dumbbell_24, 0xffffffff));
        tabs.getTabAt(1).setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.custom_24, 0xffffffff));
        tabs.getTabAt(2).setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.list_24, 0xffffffff));
        tabs.getTabAt(3).setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.statistics_24, 0xffffffff));
        tabs.getTabAt(4).setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.shop_24, 0xffffffff));

        super.onActivityCreated(savedInstanceState);

        pager.addOnPageChangeListener(pageListener);

        Context settingsContext = Program.context;
        if (settingsContext != null) {
            int tab = settingsContext.getSharedPreferences("NO_SYNC", Context.MODE_PRIVATE).getInt("tab", 0);
            // After more than five runs the apps tab is forced when known_apps differs from the
            // current number of names (-1 if never saved), or on every 30th run. A run count of 60
            // forces it; a run count of 7 with both counts at 12 keeps the saved tab.
            if (UserProfile.getPreferences().getInt("app_run_count", 0) > 5) {
                int knownApps = UserProfile.getPreferences().getInt("known_apps", -1);
                if (knownApps != AppListAdapter.appNames.length || UserProfile.getPreferences().getInt("app_run_count", 0) % 30 == 0) {
                    tab = 4;
                }
            }
            // A saved index past the last tab falls back to 0.
            if (tab >= tabs.getTabCount())
                tab = 0;
            pager.setCurrentItem(tab);

            updateActivationBar();

            // Listens on the local broadcast manager for "app.activated" so the bar updates while
            // this screen is shown; onDetach unregisters it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("app.activated");
            LocalBroadcastManager.getInstance(Program.context).registerReceiver(activationReceiver, filter);
            return;
        }
        Errors.fail("Settings must be initialized!");
    }

    public final BroadcastReceiver activationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "app.activated":
                    updateActivationBar();
                    break;
            }
        }
    };

    /** The back press goes to the tab that is showing. */
    @Override
    public boolean onBackPressed() {
        // The slot is null until instantiateItem has run for this page, and empty once the
        // fragment is collected. In either case, or when the page is not a BaseFragment, this
        // returns false and the press is not consumed.
        WeakReference<Fragment> tab = ((TabsAdapter) pager.getAdapter()).fragments[pager.getCurrentItem()];
        return tab != null && tab.get() instanceof BaseFragment && ((BaseFragment) tab.get()).onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        LocalBroadcastManager.getInstance(Program.context).unregisterReceiver(activationReceiver);

        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

        MenuItem settings = menu.findItem(R.id.settings);
        settings.setIcon(TintedDrawableCache.getTintedDrawable(R.drawable.settings_24, 0xFFFFFFFF));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings: {
                // With no current activity the tap does nothing, but it is still reported as
                // handled.
                Activity a = Program.getCurrentActivity();
                if (a != null) {
                    a.startActivity(new Intent(a, SettingsActivity.class));
                }
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
