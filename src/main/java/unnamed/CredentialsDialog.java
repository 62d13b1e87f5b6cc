/*
 * Shows a sign-in dialog built from a layout with two text fields. OK passes both fields' current
 * text to the callback, and Cancel calls onCancel. Closing the dialog with back or an outside tap
 * calls neither, since no cancel listener is set.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talvenix.bodybuilding.R;

/**
 * Asks for a user name and a password; OK hands both to the callback, Cancel only tells it.
 */
public final class CredentialsDialog {
    public interface Callback {
        void onSuccess(String username, String password);

        void onCancel();
    }

    public static AlertDialog show(Context context, Callback callback) {
        // Inflated with no parent, because the dialog sets the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_credentials, null);
        EditText username = view.findViewById(R.id.username);
        EditText password = view.findViewById(R.id.password);
        // The lambdas read the fields when the button is pressed, so the callback gets what was
        // typed, not the initial text.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.cloud_sign_in)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        callback.onSuccess(username.getText().toString(), password.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }
}
