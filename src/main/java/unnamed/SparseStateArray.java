/*
 * Int-keyed map kept as two parallel arrays sorted by key, with size counting the filled prefix.
 * append writes at the end when the key is larger than the last one; otherwise it falls back to
 * put. put binary-searches, then either overwrites an existing key, reuses a deleted-marker slot
 * at the insertion point, or shifts the tail right to insert. Growth picks a capacity of ((1 << i)
 * - 12) / 4 for the smallest i whose value covers the needed bytes.
 */
package unnamed;

import android.content.res.ColorStateList;

import java.util.Arrays;

public final class SparseStateArray<E> implements Cloneable {
	public int[] keys;
	public Object[] values;
	public int size;

	public SparseStateArray() {
		// Smallest capacity of the form ((1 << n) - 12) / 4 that holds ten entries
		int n = 40;
		int i = 4;
		while (true) {
			if (i >= 32) {
				break;
			}
			int candidate = (1 << i) - 12;
			if (n <= candidate) {
				n = candidate;
				break;
			}
			i++;
		}
		// With n = 40, the candidates run 4, 20, 52, so n becomes 52 and the capacity is 13.
		int capacity = n / 4;
		keys = new int[capacity];
		values = new Object[capacity];
	}

	public final void append(int key, ColorStateList value) {
		int index = size;
		// A key not above the last stored key would break the sorted order, so it goes through
		// put, which also handles an equal key.
		if (index != 0 && key <= keys[index - 1]) {
			put(key, (E) value);
			return;
		}
		if (index >= keys.length) {
			// With size 13, n is 56; 52 is too small, so 116 is chosen and the capacity grows to
			// 29.
			int n = (size + 1) * 4;
			int i = 4;
			while (true) {
				if (i >= 32) {
					break;
				}
				int candidate = (1 << i) - 12;
				if (n <= candidate) {
					n = candidate;
					break;
				}
				i++;
			}
			int capacity = n / 4;
			keys = Arrays.copyOf(keys, capacity);
			values = Arrays.copyOf(values, capacity);
		}
		keys[index] = key;
		values[index] = value;
		size = index + 1;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		SparseStateArray sparseArrayCompat = (SparseStateArray) super.clone();
		// The arrays are copied so the clone can change independently, but the stored values are
		// shared, since array clone is shallow.
		sparseArrayCompat.keys = (int[]) keys.clone();
		sparseArrayCompat.values = (Object[]) values.clone();
		return sparseArrayCompat;
	}

	public final void put(int key, E value) {
		int index = ArrayUtils.binarySearch(size, key, keys);
		if (index >= 0) {
			values[index] = value;
			return;
		}
		// A negative search result means the key is absent, and its complement gives the insertion
		// point.
		int insertIndex = ~index;
		// Reuse a deleted slot at the insertion point
		if (insertIndex < size && values[insertIndex] == FragmentNavigator.DELETED_MARKER) {
			keys[insertIndex] = key;
			values[insertIndex] = value;
			return;
		}
		int slot = insertIndex;
		if (size >= keys.length) {
			int n = (size + 1) * 4;
			int i = 4;
			while (true) {
				if (i >= 32) {
					break;
				}
				int candidate = (1 << i) - 12;
				if (n <= candidate) {
					n = candidate;
					break;
				}
				i++;
			}
			int capacity = n / 4;
			keys = Arrays.copyOf(keys, capacity);
			values = Arrays.copyOf(values, capacity);
		}
		int count = size;
		// When the slot is not at the end, the entries from slot up to size move one place right
		// to open it.
		if (count - slot != 0) {
			int[] keyArray = keys;
			ArrayUtils.copyIntsInto(slot + 1, slot, count, keyArray, keyArray);
			Object[] valueArray = values;
			ArrayUtils.copyObjectsInto(slot + 1, slot, size, valueArray, valueArray);
		}
		keys[slot] = key;
		values[slot] = value;
		size++;
	}

	@Override
	public final String toString() {
		if (size <= 0) {
			return "{}";
		}
		StringBuilder builder = new StringBuilder(size * 28);
		builder.append('{');
		for (int index = 0; index < size; index++) {
			if (index > 0) {
				builder.append(", ");
			}
			builder.append(keys[index]);
			builder.append('=');
			Object obj = values[index];
			// A value that is the map itself prints as a placeholder, which avoids endless
			// recursion.
			if (obj != this) {
				builder.append(obj);
			} else {
				builder.append("(this Map)");
			}
		}
		builder.append('}');
		return builder.toString();
	}
}
