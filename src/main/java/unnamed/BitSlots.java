/*
 * Ten int slots with a bitmask marking which indexes were set; slot seven reads as 0xFFFF until
 * set, and out-of-range indexes are ignored.
 */
package unnamed;

public final class BitSlots {
	public final int[] values = new int[10];
	public int mask;

	public final int getSeventhOrDefault() {
		return (mask & 0x80) != 0 ? values[7] : 0xFFFF;
	}

	public final void setValue(int index, int value) {
		if (index >= 0 && index < values.length) {
			mask = mask | (1 << index);
			values[index] = value;
		}
	}
}
