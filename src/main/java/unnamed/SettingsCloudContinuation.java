/*
 * Bolts task continuation that hands a finished task back to the settings cloud fragment, choosing
 * one of two static fragment callbacks by a type byte.
 */
package unnamed;

import com.talvenix.sportsprofile.fragments.settings.SettingsCloudFragment;
import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class SettingsCloudContinuation implements Continuation {
    public final byte taskType;

    public final SettingsCloudFragment fragment;

    public SettingsCloudContinuation(SettingsCloudFragment fragment, byte taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        // Type 0 goes to onCloudTaskResult and every other value goes to onCloudTaskDone; the
        // chosen callback's return value becomes the continuation's result.
        switch (taskType) {
            case 0:
                return SettingsCloudFragment.onCloudTaskResult(fragment, task);
            default:
                return SettingsCloudFragment.onCloudTaskDone(fragment, task);
        }
    }
}
