// Stand-in for the bolts Continuation bundled in the Parse Android SDK (com.parse.boltsinternal), which cannot be had here.
package com.parse.boltsinternal;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
