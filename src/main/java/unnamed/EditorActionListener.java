/*
 * Ends title editing when the keyboard sends an editor action. It clears focus from the title
 * field and hides the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The plan title: "done" on the keyboard ends the editing and hides the keyboard.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
	public final WorkoutEditAdapter.SettingsViewHolder holder;

	public EditorActionListener(WorkoutEditAdapter.SettingsViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		holder.title.clearFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// Returns true for any action id, not only done, so the keyboard's default handling never
		// runs.
		return true;
	}
}
