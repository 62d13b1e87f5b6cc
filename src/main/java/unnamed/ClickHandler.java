package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.talvenix.weightslib.activities.SelectExerciseActivity;
import com.talvenix.weightslib.activities.SelectExerciseActivity$a;

import java.util.Iterator;

/**
 * One listener serves four kinds of target. clickAction decides the cast, so target must match its
 * action.
 */
public final class ClickHandler implements android.view.View.OnClickListener {
    public final byte clickAction;
    public final Object target;

    public ClickHandler(Object target, byte clickAction) {
        this.clickAction = clickAction;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        byte clickAction = this.clickAction;
        int hidden = 0;
        Object target = this.target;

        switch (clickAction) {
            case 0:
                ((ClickableDelegate) target).onClicked();
                break;
            case 1:
                // Each listener in x is notified, with i().l() called before each one. Then f runs
                // once.
                com.google.android.material.datepicker.e picker =
                        (com.google.android.material.datepicker.e) target;

                final Iterator iterator = picker.x.iterator();

                while (iterator.hasNext()) {
                    ResultCallback3 listener = (ResultCallback3) iterator.next();
                    picker.i().l();
                    listener.onFinished();
                }

                picker.f(false, false);
                break;
            // Switches masking: masked text is shown and shown text is masked. Nothing happens
            // when there is no text view.
            case 2:
                PasswordToggleDelegate editor = (PasswordToggleDelegate) target;

                if (editor.textView != null) {
                    // The cursor end is saved before the swap and restored after it. A negative
                    // value means no selection and is not restored.
                    int selection = editor.textView.getSelectionEnd();

                    if (editor.textView != null && editor.textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        hidden = 1;
                    }

                    TextView textView = editor.textView;
                    if (hidden!=0) {
                        textView.setTransformationMethod(null);
                    }
                    else {
                        textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    if (selection >= 0) {
                        editor.textView.setSelection(selection);
                    }

                    editor.refreshIconState();
                }
                break;
            // Any other action value opens exercise editing with a null argument, but only if an
            // item listener is set.
            default:
                SelectExerciseActivity.ExerciseListAdapter.ItemListener listener =
                        ((SelectExerciseActivity.ExerciseListAdapter) target).itemListener;
                if (listener != null) {
                    SelectExerciseActivity activity = ((SelectExerciseActivity$a) listener).this$0;
                    activity.startEditExercise(null);
                }

                break;
        }
    }
}
