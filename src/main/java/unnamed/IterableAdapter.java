/*
 * Exposes an existing iterator as an IteratorSource. Every iterator() call returns the same
 * instance, so the items can be walked only once.
 */
package unnamed;

import java.util.Iterator;

public final class IterableAdapter implements IteratorSource<Object> {
    public final Iterator source;

    public IterableAdapter(Iterator iterator) {
        source = iterator;
    }

    @Override
    public final Iterator<Object> iterator() {
        return source;
    }
}
