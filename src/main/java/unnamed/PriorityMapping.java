/*
 * Two-way lookup between Priority constants and small ints: DEFAULT 0, VERY_LOW 1, HIGHEST 2. The
 * static block fills both tables once, the SparseArray from the HashMap's entries.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;

public final class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue = new SparseArray<>();
    public static final HashMap<Priority, Integer> valueByPriority;

    static {
        HashMap<Priority, Integer> map = new HashMap<>();
        valueByPriority = map;
        map.put(Priority.DEFAULT, 0);
        map.put(Priority.VERY_LOW, 1);
        map.put(Priority.HIGHEST, 2);
        // HashMap order is unsorted, but SparseArray.append still places keys correctly; it only
        // costs more when they arrive out of order.
        for (Priority priority : map.keySet()) {
            priorityByValue.append(valueByPriority.get(priority).intValue(), priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer num = valueByPriority.get(priority);
        if (num != null) {
            return num.intValue();
        }
        // An unmapped Priority goes to StateErrors.raise; 0 is returned only if that call returns.
        StateErrors.raise(priority, "PriorityMapping is missing known Priority value ");
        return 0;
    }

    public static Priority toPriority(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority != null) {
            return priority;
        }
        // For example, 7 is unmapped and goes to ArgumentErrors.raise; null comes back only if
        // that returns.
        ArgumentErrors.raise(Texts.join(value, "Unknown Priority for value "));
        return null;
    }
}
