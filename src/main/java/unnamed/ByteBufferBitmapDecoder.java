/*
 * Decodes a ByteBuffer by wrapping it in an ImageDecoder source and handing that, with the two
 * ints and the options, to its own SourceDecoder.
 */
package unnamed;

import android.graphics.ImageDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferBitmapDecoder implements DataDecoder {
    public final SourceDecoder decoder = new SourceDecoder();

    @Override
    public final ResourceHolder decode(Object obj, int i, int i2, OptionSet optionSet) throws IOException {
        return this.decoder.decode(ImageDecoder.createSource((ByteBuffer) obj), i, i2, optionSet);
    }

    @Override
    public final boolean handles(Object obj, OptionSet optionSet) throws IOException {
        // The cast rejects non-ByteBuffer input with ClassCastException; every ByteBuffer is
        // accepted.
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        return true;
    }
}
