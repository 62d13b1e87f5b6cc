/*
 * MessageBuilder subclass whose usable constructor passes a ProtoMessage to the base builder.
 */
package unnamed;

public final class PlaceholderTaskA extends MessageBuilder {
    public PlaceholderTaskA() {
        super(null);
        throw null;
    }

    public PlaceholderTaskA(ProtoMessage message) {
        super(message);
    }
}
