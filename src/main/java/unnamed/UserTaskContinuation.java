/*
 * Continuation that, when preference pref_test_user is true, shows a short toast with the task's
 * error message if it faulted, or a fixed notice otherwise.
 */
package unnamed;

import android.widget.Toast;

import com.talvenix.bodybuilding.Program;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class UserTaskContinuation implements Continuation {
    public final byte kind;

    public UserTaskContinuation(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object then(Task task) {
        // Only a default arm exists, so kind has no effect; the task itself is yielded, passing
        // its outcome on unchanged.
        return switch(kind) {
            default -> {
                if (UserProfile.getBoolean("pref_test_user", false)) {
                    if (task.isFaulted()) {
                        Toast.makeText(Program.context, task.getError().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Program.context, "A Test User Account is in use.", Toast.LENGTH_SHORT).show();
                    }
                }

                yield task;
            }
        };
    }
}
