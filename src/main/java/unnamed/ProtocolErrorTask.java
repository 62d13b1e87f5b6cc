package unnamed;

import java.io.IOException;

public final class ProtocolErrorTask extends QueueTask {
	public final Http2Session connection;

	public ProtocolErrorTask(String name, Http2Session connection) {
		super(name, true);
		this.connection = connection;
	}

	// Writes a ping frame; if the write fails the connection is closed with PROTOCOL_ERROR.
	@Override
	public final long execute() {
		Http2Session connection = this.connection;
		try {
			// Sends a non-ack ping whose payload words are 2 and 0.
			connection.frameWriter.ping(2, 0, false);
		} catch (IOException e) {
			Http2ErrorCode errorCode = Http2ErrorCode.PROTOCOL_ERROR;
			// The same error code is used for both the connection and its streams.
			connection.close(errorCode, errorCode, e);
		}
		return -1L;
	}
}
