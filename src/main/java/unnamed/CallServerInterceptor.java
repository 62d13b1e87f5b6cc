/*
 * Performs the network step of one HTTP exchange. It writes the request headers, then the body if
 * there is one, reads the response headers and attaches a body that streams instead of being read
 * here. All work goes through the chain's Exchange and its codec. Failures in writing headers,
 * flushing, finishing the request and setting up the body are recorded with trackFailure and then
 * rethrown. An Expect: 100-continue header makes it read response headers before the body, and the
 * body is skipped if the server answers at once.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class CallServerInterceptor implements Interceptor {
    @Override
    public final Response intercept(InterceptorChain chain) throws IOException {
        Exchange activeExchange = chain.exchange;
        Call claimedDuringExchange = activeExchange.call;
        Connection bindingExchange = activeExchange.connection;
        ExchangeCodec exchange = activeExchange.codec;
        Request request = chain.request;
        RequestBody requestBody = request.body;
        // Taken before any bytes are written; it becomes sentRequestAtMillis of the first response
        // and of any response that follows a 100.
        long requestStartMillis = System.currentTimeMillis();
        try {
            exchange.writeRequestHeaders(request);
        } catch (IOException e) {
            EventListener exchangeListener = EventListener.NONE;
            activeExchange.trackFailure(e);
            throw e;
        }
        // A method that allows no body, or a null body, goes straight to messageDone and writes no
        // body.
        boolean permitsBody = HttpMethods.permitsRequestBody(request.method);
        Long noLength = null;
        Response.Builder responseBuilder;
        if (permitsBody && requestBody != null) {
            // With Expect: 100-continue the headers are flushed and response headers are read
            // early. A null builder means go on and send the body; a non-null one means the server
            // replied without waiting for it.
            if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
                try {
                    exchange.flushRequest();
                } catch (IOException e) {
                    EventListener exchangeListener = EventListener.NONE;
                    activeExchange.trackFailure(e);
                    throw e;
                }
                responseBuilder = activeExchange.readResponseHeaders(true);
            } else {
                responseBuilder = null;
            }
            if (responseBuilder == null) {
                // A duplex body is written after a flush and its sink is left open, so it can keep
                // sending while the response is read; finishRequest is then skipped below.
                if (requestBody.isDuplex()) {
                    try {
                        exchange.flushRequest();
                    } catch (IOException e) {
                        EventListener exchangeListener = EventListener.NONE;
                        activeExchange.trackFailure(e);
                        throw e;
                    }
                    Exchange.RequestBodySink bodySink = activeExchange.createRequestBody(request, true);
                    requestBody.writeTo(new BufferedSink(bodySink));
                } else {
                    Exchange.RequestBodySink bodySink = activeExchange.createRequestBody(request, false);
                    BufferedSink bufferedSink = new BufferedSink(bodySink);
                    requestBody.writeTo(bufferedSink);
                    // Closing the sink ends a non-duplex body before finishRequest runs.
                    bufferedSink.close();
                }
            } else {
                // The server answered before the body was sent, so the body is never written, and
                // a connection with no multiplexed connection is barred from new exchanges.
                claimedDuringExchange.messageDone(activeExchange, true, false, null);
                if (bindingExchange.multiplexedConnection == null) {
                    exchange.connection().noNewExchanges();
                }
            }
        } else {
            claimedDuringExchange.messageDone(activeExchange, true, false, null);
            responseBuilder = null;
        }
        if (requestBody == null || !requestBody.isDuplex()) {
            try {
                exchange.finishRequest();
            } catch (IOException e) {
                EventListener exchangeListener = EventListener.NONE;
                activeExchange.trackFailure(e);
                throw e;
            }
        }
        // Reached when no early response was read, including when a 100-continue was confirmed and
        // the body was then sent.
        if (responseBuilder == null) {
            responseBuilder = activeExchange.readResponseHeaders(false);
        }
        responseBuilder.request = request;
        responseBuilder.handshake = bindingExchange.handshake;
        responseBuilder.sentRequestAtMillis = requestStartMillis;
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
        Response response = responseBuilder.build();
        int code = response.code;
        if (code == 100) {
            // The server sent an interim 100 Continue; read the actual response headers
            Response.Builder continueBuilder = activeExchange.readResponseHeaders(false);
            continueBuilder.request = request;
            continueBuilder.handshake = bindingExchange.handshake;
            continueBuilder.sentRequestAtMillis = requestStartMillis;
            // Timestamps are set again, so receivedResponseAtMillis belongs to the final response
            // and not to the interim one.
            continueBuilder.receivedResponseAtMillis = System.currentTimeMillis();
            response = continueBuilder.build();
            code = response.code;
        }
        Response.Builder builder = response.newBuilder();
        StreamingResponseBody streamBody;
        try {
            String contentType = Response.header(response, "Content-Type");
            // The body is not read here: the codec's source is wrapped in the exchange's
            // ResponseBodySource with the reported length, then buffered and handed out as a
            // streaming body.
            long contentLength = exchange.reportedContentLength(response);
            Source source = exchange.openResponseBodySource(response);
            Exchange.ResponseBodySource responseSource = activeExchange.new ResponseBodySource(source, contentLength);
            streamBody = new StreamingResponseBody(contentType, contentLength, new BufferedSource(responseSource));
        } catch (IOException e) {
            EventListener exchangeListener = EventListener.NONE;
            activeExchange.trackFailure(e);
            throw e;
        }
        builder.body = streamBody;
        Response finalResponse = builder.build();
        ResponseBody body = finalResponse.body;
        Request sentRequest = finalResponse.request;
        // Connection: close on either the request or the response stops the connection from taking
        // new exchanges after this one.
        if ("close".equalsIgnoreCase(sentRequest.headers.get("Connection"))
                || "close".equalsIgnoreCase(Response.header(finalResponse, "Connection"))) {
            exchange.connection().noNewExchanges();
        }
        // 204 and 205 must carry no body. A positive length fails: 204 with Content-Length 12
        // throws "HTTP 204 had non-zero Content-Length: 12". A null body counts as -1 and passes.
        if ((code == 204 || code == 205) && (body == null ? -1L : body.contentLength()) > 0L) {
            throw new ProtocolException(new StringBuilder("HTTP ").append(code).append(" had non-zero Content-Length: ")
                    .append(body != null ? Long.valueOf(body.contentLength()) : noLength).toString());
        }
        return finalResponse;
    }
}
