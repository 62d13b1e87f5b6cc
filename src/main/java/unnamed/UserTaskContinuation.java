package unnamed;

import android.widget.Toast;

import com.parse.ParseUser;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class UserTaskContinuation implements Continuation {
    public final byte kind;

    public UserTaskContinuation(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object then(Task task) {
        return switch(kind) {
            case 0 -> ParseUser.j0(task);
            default -> {
                if (AppPrefs.getBoolean("pref_test_user", false)) {
                    if (task.isFaulted()) {
                        Toast.makeText(AppPrefs.context, task.getError().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppPrefs.context, "A Test User Account is in use.", Toast.LENGTH_SHORT).show();
                    }
                }

                yield task;
            }
        };
    }
}
