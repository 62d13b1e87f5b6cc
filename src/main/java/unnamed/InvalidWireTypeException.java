/*
 * Protocol message exception carrying a fixed wire-type message and taking no arguments.
 */
package unnamed;

public final class InvalidWireTypeException extends InvalidProtocolMessageException {
    public InvalidWireTypeException() {
        super("Protocol message tag had invalid wire type.");
    }
}
