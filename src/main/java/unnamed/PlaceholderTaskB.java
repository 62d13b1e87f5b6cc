/*
 * MessageBuilder subclass whose usable constructor passes a ProtoMessage to the base builder.
 */
package unnamed;

public final class PlaceholderTaskB extends MessageBuilder {
    public PlaceholderTaskB() {
        super(null);
        throw null;
    }

    public PlaceholderTaskB(ProtoMessage message) {
        super(message);
    }
}
