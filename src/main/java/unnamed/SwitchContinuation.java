/*
 * One Continuation class covering two callbacks. kind records which constructor ran, 0 for the
 * ParseFile form and 1 for the Capture form, and then() forwards the stored values plus the
 * incoming task to the matching call.
 */
package unnamed;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ProgressCallback;
import com.parse.boltsinternal.Capture;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SwitchContinuation implements Continuation {
    public final byte kind;
    /**
     * Typed Object so both forms share the same fields; then() casts them back according to kind.
     */
    public final Object first, second, third;
    public final String label;

    public SwitchContinuation(ParseFile first, ProgressCallback pc,
                              Task task, String label) {
        kind = 0;
        this.first = first;
        this.label = label;
        this.second = pc;
        this.third = task;
    }

    public SwitchContinuation(Capture capture,
                              AtomicBoolean isClosed, AtomicBoolean isCompleted, String route) {
        kind = 1;
        this.first = capture;
        this.second = isClosed;
        this.third = isCompleted;
        this.label = route;
    }

    @Override
    public final Object then(Task task) {
        return switch (kind) {
            case 0 -> ParseFile.n((ParseFile) first, (ProgressCallback) second,
                    (Task) third, task, label);
            // Any kind other than 0 takes this path; here the label precedes the task, the reverse
            // of the ParseFile call.
            default -> ParseObject.I((Capture) first, (AtomicBoolean) second,
                    (AtomicBoolean) third, label, task);
        };
    }
}
