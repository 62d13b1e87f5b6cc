/*
 * Contract for a Bitmap pool: get by size and config, put back, trim, clear.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    void trimToSize(int i);

    void clearMemory();

    Bitmap getBitmap(int i, int i2, Bitmap.Config config);

    Bitmap getDirtyBitmap(int i, int i2, Bitmap.Config config);

    void putBitmap(Bitmap bitmap);
}
