package unnamed;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.talvenix.bodybuilding.Program;

/**
 * Applies tint to a Drawable from a drawable resource and caches the tinted drawable
 * for future use. Uses a {@link LruCache} to store tinted instances maximum <var>128</var>,
 * and a separate cache to store tint color filters up to <var>16</var>.
 */
public final class TintedDrawableCache {
    public static final LruCache<Long, Drawable> drawableCache = new LruCache<>(128);
    public static final LruCache<Integer, PorterDuffColorFilter> filterCache = new LruCache<>(16);

    public static Drawable getTintedDrawable(int drawableRes, int tint) {
        // The resource id takes the high half of the key and the tint the low half, so no two
        // requests share a key.
        long key = ((long) drawableRes << 32) | (tint & 0xFFFFFFFFL);
        Drawable d = drawableCache.get(key);
        if (d != null)
            return d;

        // Mutated so the color filter does not change other drawables sharing this resource's
        // state.
        d = ContextCompat.getDrawable(Program.context, drawableRes).mutate();
        PorterDuffColorFilter tintFilter = filterCache.get(tint);
        if (tintFilter == null) {
            tintFilter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN);
            filterCache.put(tint, tintFilter);
        }
        d.setColorFilter(tintFilter);
        drawableCache.put(key, d);
        // Sized to intrinsic bounds so callers can draw it directly; every caller gets this same
        // instance.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }
}
