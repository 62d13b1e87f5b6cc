/*
 * Editable factory that wraps new text in a CustomEditable when a class has been stored in
 * editableClass, and otherwise uses the platform default.
 */
package unnamed;

import android.text.Editable;

public final class EditableFactory extends Editable.Factory {
    public static volatile EditableFactory instance;
    public static Class<?> editableClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence newSource) {
        // The static field is read once into a local, so the null check and its use see the same
        // value.
        final Class<?> localEditableClass = editableClass;
        if (localEditableClass != null) {
            return new CustomEditable(localEditableClass, newSource);
        }

        return super.newEditable(newSource);
    }
}
