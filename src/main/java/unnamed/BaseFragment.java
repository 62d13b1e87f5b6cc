package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Base of the app's fragments: the action bar's title and subtitle, and the back hook. */
public class BaseFragment extends Fragment {

    public String id;

    /** Returns true when the fragment has consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }

    private ActionBar getActionBar() {
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    public void setTitle(int res) {
        setTitle(getString(res));
    }

    public void setTitle(CharSequence title) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setSubtitle(subtitle);
        }
    }

    public void setAppName(int res) {
        setSubtitle(getString(res));
    }
}
