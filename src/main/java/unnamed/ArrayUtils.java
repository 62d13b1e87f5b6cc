/*
 * copyList makes a shallow copy: a new list holding the same element references.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ArrayUtils {

    public static <T> ArrayList<T> copyList(List<T> list) {
        return new ArrayList<>(list);
    }
}
