/*
 * Resumes a suspended emit on the wrapped DistinctFlowCollector. It stores the result and sets the
 * high bit of label, then calls emit again with this continuation.
 */
package unnamed;

@DebugMetadata(c = "kotlinx.coroutines.flow.DistinctFlowImpl$collect$2", f = "Distinct.kt", l = { 0x49 }, m = "emit")
public final class DistinctEmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DistinctFlowCollector<Object> adapter;
    public DistinctEmitContinuation(DistinctFlowCollector<Object> object,
                                    ContinuationImpl completion) {
        super(completion);
        this.adapter = object;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the top bit of label while keeping its lower bits.
        this.label |= 0x80000000;
        return this.adapter.emit(null, this);
    }
}
