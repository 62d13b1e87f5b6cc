package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talvenix.bodybuilding.R;

/**
 * Hosts the app's fragments in R.id.container: the root fragment named by getFragmentName(),
 * then the fragments opened with Program.startFragment. Back presses go to onFragmentBack first.
 */
public abstract class BaseMainActivity extends BaseActivity {

    public abstract boolean onFragmentBack(Fragment fragment);

    public abstract String getFragmentName();

    public abstract DrawerConfig createDrawerConfig();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            Fragment root = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), getFragmentName());
            getSupportFragmentManager().beginTransaction().add(R.id.container, root).commitNow();
        }
    }

    /** Opens a fragment; with "skip_stack" the current one is not kept to come back to. */
    public void showFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        if (args != null && args.getBoolean("skip_stack") && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
        fm.beginTransaction().replace(R.id.container, fragmentClass, args).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        if (onFragmentBack(getSupportFragmentManager().findFragmentById(R.id.container))) {
            return;
        }
        super.onBackPressed();
    }
}
