package unnamed;

/**
 * An achievement the user reached; the type says which (4: a custom exercise saved).
 */
public final class Achievement {
    public final byte type;

    public Achievement(byte type) {
        this.type = type;
    }
}
