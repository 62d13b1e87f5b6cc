/*
 * Wraps a stream and counts the bytes read against an expected length, so an early end of stream
 * raises an IOException instead of a silent short read. Every read path passes its result through
 * countBytes.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends FilterInputStream {
    public int bytesRead;
    public final long expectedLength;

    public CountingInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    /**
     * Non-negative counts are added to the tally. A negative count, meaning end of stream, throws
     * only while fewer than expectedLength bytes have been read: expected 100 and read 60 throws,
     * read 100 returns quietly.
     */
    public final void countBytes(int bytesRead) throws IOException {
        if (bytesRead >= 0) {
            this.bytesRead += bytesRead;
        } else if (expectedLength - this.bytesRead > 0) {
            throw new IOException(
                    "Failed to read all expected data, expected: "
                            + expectedLength
                            + ", but read: "
                            + this.bytesRead);
        }
    }

    @Override
    public final synchronized int available() throws IOException {
        // Returns the larger of the bytes still expected and the wrapped stream's own estimate.
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override
    public final synchronized int read() throws IOException {
        int result = super.read();
        // One byte read counts as 1, and end of stream maps to -1 so the length check runs.
        countBytes(result >= 0 ? 1 : -1);
        return result;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        // Routes through the three-argument read so bytes are counted in one place.
        return read(buffer, /*offset=*/ 0, buffer.length);
    }

    @Override
    public final synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int result = super.read(buffer, byteOffset, byteCount);
        countBytes(result);
        return result;
    }
}
