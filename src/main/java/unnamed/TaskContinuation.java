/*
 * Continuation whose then call is chosen by kind, with the three stored objects cast to match each
 * branch. Kind 0 passes a ParseInstallation, a String and a Task to ParseInstallation.e0 along
 * with the finished task. Any other kind passes a TaskCompletionSource, a Continuation and an
 * Executor to Task.g instead, so the field names fit only one branch.
 */
package unnamed;

import com.parse.ParseInstallation;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;

import java.util.concurrent.Executor;

public final class TaskContinuation implements Continuation {
    public final byte kind;
    public final Object installation;
    public final Object sessionToken;
    public final Object executor;

    public TaskContinuation(Object obj, Object obj2, Object obj3, byte b) {
        this.kind = b;
        this.installation = obj;
        this.sessionToken = obj2;
        this.executor = obj3;
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 0:
                return ParseInstallation.e0((ParseInstallation) this.installation, (String) this.sessionToken, (Task) this.executor, task);
            default:
                return Task.g((TaskCompletionSource) this.installation, (Continuation) this.sessionToken, (Executor) this.executor, task);
        }
    }
}
