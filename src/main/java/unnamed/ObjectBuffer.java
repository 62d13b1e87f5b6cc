/*
 * Fixed array of 256 slots, filled in order from index 0.
 */
package unnamed;

public final class ObjectBuffer<T> {
    public final Object[] items;
    /**
     * Next free index and count of stored items, never above 256.
     */
    public int size;

    public ObjectBuffer() {
        this.items = new Object[256];
    }

    // Items beyond the fixed capacity are dropped
    public final void add(Object obj) {
        int i = this.size;
        Object[] objArr = this.items;
        if (i < objArr.length) {
            objArr[i] = obj;
            this.size = i + 1;
        }
    }
}
