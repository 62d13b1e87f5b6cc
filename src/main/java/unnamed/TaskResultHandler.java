/*
 * Continuation on a Boolean task that reloads the owning StatisticsFragment only when the result
 * is true, returning null either way.
 */
package unnamed;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class TaskResultHandler implements Continuation<Boolean, Object> {
  public final StatisticsFragment owner;

  public TaskResultHandler(StatisticsFragment owner) {
    this.owner = owner;
  }

  @Override public final Object then(Task<Boolean> task) throws Exception {
    boolean updated = task.getResult();
    if (updated) {
      owner.reload();
    }
    return null;
  }
}
