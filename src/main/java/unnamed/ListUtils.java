package unnamed;

import java.util.List;

public final class ListUtils {
    /** The item counted from the end: 1 is the last one. */
    public static Object get(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }
}
