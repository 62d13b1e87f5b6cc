package unnamed;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Selects the best {@link TlsSpec} for an SSL connection when TLS fallback is possible.
 *
 * <p>To use:
 *
 * <ul>
 *   <li>Create a selector with the desired connection spec list
 *   <li>Call {@link #selectSpec} for each new socket to configure
 * </ul>
 */
public final class TlsSpecSelector {
    public final List<TlsSpec> specs;
    /**
     * Index of the first spec not yet tried. Each successful selectSpec moves it past the chosen
     * spec, so repeated calls walk down the list.
     */
    public int nextIndex;
    public boolean isFallbackPossible;
    public boolean isFallback;

    public TlsSpecSelector(List<TlsSpec> specs) {
        this.specs = specs;
    }

    /**
     * Configures the supplied {@link SSLSocket} with the next compatible spec. Returns the {@link
     * TlsSpec} that was used to configure the socket.
     */
    public final TlsSpec selectSpec(SSLSocket socket) throws IOException {
        TlsSpec tlsConfiguration = null;
        int i = this.nextIndex;
        int size = this.specs.size();
        while (true) {
            if (i >= size) {
                break;
            }
            TlsSpec spec = this.specs.get(i);
            if (spec.isCompatible(socket)) {
                // Saved before returning so the next call, on a retry, starts after this spec.
                this.nextIndex = i + 1;
                tlsConfiguration = spec;
                break;
            }
            i++;
        }

        if (tlsConfiguration == null) {
            // No remaining spec is compatible with this socket; report the fallback state,
            // the specs and the socket's enabled protocols.
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback="
                            + isFallback
                            + ", modes="
                            + specs
                            + ", supported protocols="
                            + Arrays.toString(socket.getEnabledProtocols()));
        }

        // Fallback is possible if any later spec is also compatible with the socket.
        boolean fallbackPossible = false;
        // Only specs after the chosen one count, so the last compatible spec always reports no
        // fallback.
        for (int j = this.nextIndex; j < size; j++) {
            if (specs.get(j).isCompatible(socket)) {
                fallbackPossible = true;
                break;
            }
        }
        isFallbackPossible = fallbackPossible;

        String[] cipherSuitesIntersection;
        // A null suite list puts no limit on the spec, and the socket's enabled suites are kept as
        // they are.
        if (tlsConfiguration.cipherSuites != null) {
            cipherSuitesIntersection = HttpUtil.intersect(
                    socket.getEnabledCipherSuites(), tlsConfiguration.cipherSuites, CipherSuites.ORDER_BY_NAME);
        } else {
            cipherSuitesIntersection = socket.getEnabledCipherSuites();
        }

        String[] tlsVersionsIntersection;
        if (tlsConfiguration.tlsVersions != null) {
            tlsVersionsIntersection = HttpUtil.intersect(
                    socket.getEnabledProtocols(), tlsConfiguration.tlsVersions, NaturalOrder.INSTANCE);
        } else {
            tlsVersionsIntersection = socket.getEnabledProtocols();
        }

        String[] supportedCipherSuites = socket.getSupportedCipherSuites();
        Comparator comparator = CipherSuites.ORDER_BY_NAME;
        byte[] emptyBytes = HttpUtil.EMPTY_BYTE_ARRAY;
        int fallbackIndex = -1;
        for (int k = 0; k < supportedCipherSuites.length; k++) {
            // Matched with the name comparator rather than equals, and the socket's own spelling
            // is kept for the append below.
            if (comparator.compare(supportedCipherSuites[k], "TLS_FALLBACK_SCSV") == 0) {
                fallbackIndex = k;
                break;
            }
        }

        // On a fallback attempt, signal it to the server with TLS_FALLBACK_SCSV.
        if (isFallback && fallbackIndex != -1) {
            String fallbackSuite = supportedCipherSuites[fallbackIndex];
            // Appended last, so the preference order of the negotiated suites stays the same. For
            // example, 3 suites grow to 4.
            cipherSuitesIntersection = Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length + 1);
            cipherSuitesIntersection[cipherSuitesIntersection.length - 1] = fallbackSuite;
        }

        // Starts from the chosen spec, then replaces its suites and versions with the
        // intersections computed above.
        TlsSpec.Builder builder = new TlsSpec.Builder(0);
        builder.tls = tlsConfiguration.isTls;
        builder.cipherSuites = tlsConfiguration.cipherSuites;
        builder.tlsVersions = tlsConfiguration.tlsVersions;
        builder.supportsTlsExtensions = tlsConfiguration.supportsTlsExtensions;
        builder.setCipherSuites(Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length));
        builder.setTlsVersions(Arrays.copyOf(tlsVersionsIntersection, tlsVersionsIntersection.length));
        TlsSpec specToApply = builder.build();

        // A null list leaves the socket's protocols or suites untouched.
        if (specToApply.tlsVersionList() != null) {
            socket.setEnabledProtocols(specToApply.tlsVersions);
        }
        if (specToApply.cipherSuiteList() != null) {
            socket.setEnabledCipherSuites(specToApply.cipherSuites);
        }

        // Returns the spec from the list, not the narrowed copy applied to the socket.
        return tlsConfiguration;
    }
}
