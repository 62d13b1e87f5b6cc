/*
 * Passes each result to the sink as a ResponseHolder.Response, and sends a Response with code -3
 * when the result is null. A non-null result of another type throws ClassCastException.
 */
package unnamed;

public final class ResultConsumer implements ValueConsumer {
    public final ResultSink emitter;

    public ResultConsumer(ResultSink emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object result) {
        ResponseHolder.Response response = (ResponseHolder.Response) result;
        if (response == null) {
            response = new ResponseHolder.Response(-3);
        }
        emitter.deliver(response);
    }
}
