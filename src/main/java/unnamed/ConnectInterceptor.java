/*
 * Sets up the exchange for a call as one step of an interceptor chain. Under the call's lock it
 * checks that the call still expects exchanges and has no body open. It then asks the call's
 * ExchangeFinder for a healthy connection, builds a codec from it and wraps that in an Exchange
 * stored on the call. Finally it marks both bodies open and continues the chain with that exchange
 * unless the call was canceled.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

/** Opens a connection to the target server and proceeds to the next interceptor. */
public final class ConnectInterceptor implements Interceptor {
  public static final ConnectInterceptor INSTANCE = new ConnectInterceptor();

  @Override
  public final Response intercept(InterceptorChain chain) throws IOException {
    InterceptorChain realChain = chain;
    RealCall call = realChain.call;
    // A second pass on the same call fails on these checks until the flags set further down are
    // cleared again.
    synchronized (call) {
      if (!call.expectMoreExchanges) {
        throw new IllegalStateException("released");
      }
      if (call.responseBodyOpen) {
        throw new IllegalStateException("Check failed.");
      }
      if (call.requestBodyOpen) {
        throw new IllegalStateException("Check failed.");
      }
    }
    ExchangeFinder exchangeFinder = call.exchangeFinder;
    Objects.requireNonNull(exchangeFinder);
    HttpClient connection = call.client;
    Objects.requireNonNull(connection);
    // Any method other than GET, for example POST, turns on extensive health checks.
    boolean doExtensiveHealthChecks = !Intrinsics.areEqual(chain.request.method, "GET");
    ExchangeCodec exchange;
    try {
      exchange = exchangeFinder.findHealthyConnection(chain.connectTimeoutMillis, chain.readTimeoutMillis,
          chain.writeTimeoutMillis, connection.retryOnConnectionFailure, doExtensiveHealthChecks)
          .newCodec(connection, chain);
    }
    catch (RouteException e) {
      // Feeds the underlying connect exception to the finder, then rethrows the route failure
      // unchanged.
      exchangeFinder.trackFailure(e.lastConnectException);
      throw e;
    }
    catch (IOException e) {
      // Other I/O errors are recorded the same way and rethrown wrapped in a RouteException.
      exchangeFinder.trackFailure(e);
      throw new RouteException(e);
    }

    Exchange result = new Exchange(call, call.eventListener, exchangeFinder, exchange);
    call.interceptorScopedExchange = result;
    call.exchange = result;
    synchronized (call) {
      call.requestBodyOpen = true;
      call.responseBodyOpen = true;
    }
    if (!call.canceled) {
      // Passes the new exchange into a copy of the chain and proceeds with the same request.
      return InterceptorChain.copy$default(chain, 0, result, null, 61).proceed(chain.request);
    }
    Failures.fail("Canceled");
    return null;
  }
}
