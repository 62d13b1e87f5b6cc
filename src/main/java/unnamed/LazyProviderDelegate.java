/*
 * TLS socket adapter that defers to a real adapter created on demand by a ProviderFactory. The
 * first socket the factory matches triggers creation, and that adapter is cached for all later
 * sockets. Protocol lookup and extension setup both go through lookupDelegate and do nothing when
 * there is no adapter.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class LazyProviderDelegate implements TlsSocketAdapter {
    public final ProviderFactory matcher;
    public TlsSocketAdapter delegate;

    public interface ProviderFactory {
        boolean matches(SSLSocket socket);

        TlsSocketAdapter createProvider(SSLSocket socket);
    }

    public LazyProviderDelegate(ProviderFactory providerFactory) {
        this.matcher = providerFactory;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        TlsSocketAdapter adapter = lookupDelegate(socket);
        // With no delegate, no protocol is reported.
        if (adapter == null) {
            return null;
        }
        return adapter.getSelectedProtocol(socket);
    }

    @Override
    public final boolean matchesSocket(SSLSocket socket) {
        return this.matcher.matches(socket);
    }

    @Override
    public final boolean isSupported() {
        // Reports support unconditionally; matching happens per socket instead.
        return true;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket socket, String hostname, List<? extends TlsProtocol> list) {
        TlsSocketAdapter adapter = lookupDelegate(socket);
        if (adapter == null) {
            return;
        }
        adapter.configureTlsExtensions(socket, hostname, list);
    }

    /**
     * Synchronized, so concurrent callers create at most one delegate. Once it is set, it is
     * returned for every socket, even ones the matcher would reject. If createProvider returns
     * null, the next call tries again.
     */
    public final synchronized TlsSocketAdapter lookupDelegate(SSLSocket socket) {
        if (this.delegate == null && this.matcher.matches(socket)) {
            this.delegate = this.matcher.createProvider(socket);
        }
        return this.delegate;
    }
}
