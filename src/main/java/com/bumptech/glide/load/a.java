/*
 * Asks each image header parser, in list order, for an orientation or an image type, and returns
 * the first answer that is not the "unknown" value (-1 or UNKNOWN). If the input is null or no
 * parser knows, that "unknown" value comes back. The stream methods wrap a stream without mark
 * support in a pooled buffered stream so it can be rewound between parsers. The buffer method
 * rewinds by setting the position to 0.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import unnamed.ByteArrayPool;
import unnamed.PooledBufferedInputStream;

public final class a {
	// Each parser reads from the marked start of the stream; the stream is reset after every attempt.
	public static int a(ArrayList list, InputStream inputStream, ByteArrayPool arrayPool) throws IOException {
		if (inputStream == null) {
			return -1;
		}
		if (!inputStream.markSupported()) {
			inputStream = new PooledBufferedInputStream(inputStream, arrayPool);
		}
		// By the InputStream.mark contract, a parser that reads past 5242880 bytes may leave reset
		// unable to rewind.
		inputStream.mark(5242880);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
			try {
				int orientation = imageHeaderParser.getOrientation(inputStream, arrayPool);
				if (orientation != -1) {
					return orientation;
				}
			} finally {
				// Because the reset sits in finally, it also runs on return and on a thrown
				// exception, so the caller always gets the stream back at the mark.
				inputStream.reset();
			}
		}
		return -1;
	}

	/**
	 * Mirrors the orientation lookup, but calls getType without the pool and treats UNKNOWN as
	 * "try the next parser".
	 */
	public static ImageHeaderParser.ImageType b(ArrayList list, InputStream inputStream, ByteArrayPool arrayPool) throws IOException {
		if (inputStream == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		if (!inputStream.markSupported()) {
			inputStream = new PooledBufferedInputStream(inputStream, arrayPool);
		}
		inputStream.mark(5242880);
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
			try {
				ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
				if (type != ImageHeaderParser.ImageType.UNKNOWN) {
					return type;
				}
			} finally {
				inputStream.reset();
			}
		}
		return ImageHeaderParser.ImageType.UNKNOWN;
	}

	/**
	 * A null buffer gives UNKNOWN, and after each parser the position is set to 0, so the buffer
	 * is left at 0 when this returns.
	 */
	public static ImageHeaderParser.ImageType c(ArrayList list, ByteBuffer byteBuffer) throws IOException {
		if (byteBuffer == null) {
			return ImageHeaderParser.ImageType.UNKNOWN;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
			try {
				ImageHeaderParser.ImageType type = imageHeaderParser.getType(byteBuffer);
				if (type != ImageHeaderParser.ImageType.UNKNOWN) {
					return type;
				}
			} finally {
				((Buffer) byteBuffer).position(0);
			}
		}
		return ImageHeaderParser.ImageType.UNKNOWN;
	}
}
