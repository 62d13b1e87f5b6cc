package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes.
 */
public interface StreamSource extends Closeable {
    /**
     * Moves bytes into sink, bounded by byteCount.
     */
    long read(long byteCount, Buffer sink) throws IOException;

    Timeout timeout();
}
