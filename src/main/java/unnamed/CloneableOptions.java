/*
 * Base for option objects that copy themselves with Object's field-by-field clone and count every
 * instance of any subclass as equal.
 */
package unnamed;

public abstract class CloneableOptions<CHILD extends CloneableOptions<CHILD, TranscodeType>, TranscodeType> implements Cloneable {

    /**
     * @return A copy of this object.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final CHILD clone() {
        try {
            // This is a shallow copy. A CloneNotSupportedException is reported and null is
            // returned in its place.
            return (CHILD) super.clone();
        } catch (CloneNotSupportedException e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CloneableOptions;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // One constant hash keeps hashCode consistent with equals, which ignores all state.
        return EmptyMarker.INSTANCE.hashCode();
    }
}
