/*
 * Presents a SortedEntryMap as a set of its key-value entries; every operation reads or writes
 * that map, so changes show through both ways. An entry counts as present when the map holds its
 * key with an equal value, which add and remove check first.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class EntrySet extends AbstractSet<Map.Entry<FieldKey, Object>> {
    public final SortedEntryMap map;

    public EntrySet(SortedEntryMap entryMap) {
        this.map = entryMap;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Object key = entry.getKey();
        Object obj2 = this.map.get(key);
        Object value = entry.getValue();
        // Checking identity first lets two nulls match without calling equals.
        return obj2 == value || (obj2 != null && obj2.equals(value));
    }

    @Override
    public final Iterator<Map.Entry<FieldKey, Object>> iterator() {
        return new EntryIterator(this.map);
    }

    @Override
    public final boolean add(Map.Entry<FieldKey, Object> entry) {
        Map.Entry<FieldKey, Object> entry2 = entry;
        // An equal entry already present leaves the map untouched and returns false.
        if (contains(entry2)) {
            return false;
        }
        FieldKey key = entry2.getKey();
        Object value = entry2.getValue();
        this.map.putEntry(key, value);
        return true;
    }

    @Override
    public final boolean remove(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        // The key is removed only when its value matches, so an entry with a differing value
        // leaves the map unchanged.
        if (contains(entry)) {
            this.map.remove(entry.getKey());
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
