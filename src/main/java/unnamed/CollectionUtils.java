/*
 * Static helpers for building lists and signalling index overflow.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class CollectionUtils {
    public static <T> List<T> asListOrEmpty(T... arrays) {
        if(arrays.length>0) {
            // Arrays.asList gives a fixed-size list backed by the varargs array.
            List<T> list = Arrays.asList(arrays);
            return list;
        }
        // Empty input returns the shared immutable empty list.
        return java.util.Collections.emptyList();
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
