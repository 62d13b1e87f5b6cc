/*
 * Lets callers register and unregister consumers of Integer values.
 */
package unnamed;

import java.util.function.Consumer;

public interface IntegerCallback {
    void addListener(Consumer<Integer> consumer);

    void removeListener(Consumer<Integer> consumer);
}
