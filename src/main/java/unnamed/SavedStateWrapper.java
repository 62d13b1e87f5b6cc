/*
 * WrapperBase subclass that only passes its WrappedState to the base.
 */
package unnamed;

public final class SavedStateWrapper extends WrapperBase {
    public SavedStateWrapper(WrappedState wrappedState) {
        super(wrappedState);
    }
}
