/*
 * Holds an AvailabilitySource, which is passed to Checks.checkNotNull before it is stored, beside
 * an initially empty SparseIntArray of counts.
 */
package unnamed;

import android.util.SparseIntArray;

public final class SparseIntCache {
	public final AvailabilitySource source;
	public final SparseIntArray counts = new SparseIntArray();

	public SparseIntCache(AvailabilitySource source) {
		Checks.checkNotNull(source);
		this.source = source;
	}
}
