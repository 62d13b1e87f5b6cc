/*
 * Immutable event pairing a OneofMessage payload with a Priority that the only constructor fixes
 * at DEFAULT. Equality and hashing both use exactly these two fields, so equal events hash alike.
 */
package unnamed;

public final class Event<T> {
    public final OneofMessage payload;
    public final Priority priority;

    public Event(OneofMessage payload) {
        this.payload = payload;
        priority = Priority.DEFAULT;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof Event) {
                Event other = (Event) obj;
                if (payload.equals(other.payload) && priority.equals(other.priority)) {
                    return true;
                }

                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // 1000003 * 1000003 overflows int and wraps to a fixed constant, which is XORed with the
        // payload hash, multiplied again, then XORed with the priority hash.
        int payloadHash = (1000003 * 1000003 ^ this.payload.hashCode()) * 1000003;
        int priorityHash = priority.hashCode();
        return payloadHash ^ priorityHash;
    }

    @Override
    public final String toString() {
        // The code part is always printed as null.
        return "Event{code=null, payload=" + payload + ", priority=" + priority + "}";
    }
}
