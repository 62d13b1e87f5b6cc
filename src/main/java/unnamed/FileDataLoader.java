/*
 * Decoder that accepts every input and wraps the model in a FileResource without reading it. The
 * size and options arguments are ignored.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileDataLoader implements DataDecoder {
    @Override
    public final boolean handles(Object data, DecodeOptions options) throws IOException {
        return true;
    }

    @Override
    public final DecodedResource decode(Object model, int width, int height, DecodeOptions options) throws IOException {
        // model must be a File or the cast throws ClassCastException.
        return new FileResource((File) model);
    }
}
