/*
 * Stores strings under random UUID keys in two cache levels: a 256-entry in-memory LruCache,
 * backed by a 10 MiB (10,485,760-byte) DiskLruCache in the BundleParams folder of the app cache
 * directory. writeParam puts the string into both levels and returns the key. readParam takes that
 * key and checks memory first, then disk. Both caches are opened once in the static initializer;
 * if opening throws, both stay null. Each method catches its own failures and prints the stack
 * trace instead of throwing.
 */
package unnamed;

import android.text.TextUtils;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.talvenix.bodybuilding.Program;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class BundleParamsCache {
    public static final LruCache<String, String> memoryCache;
    public static final DiskLruCache diskCache;

    static {
        LruCache<String, String> lruCache;
        DiskLruCache diskLruCache;
        try {
            lruCache = new LruCache<>(256);
            diskLruCache = DiskLruCache.open(new File(Program.context.getCacheDir(), "BundleParams"), 1, 1, 10L * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
            lruCache = null;
            diskLruCache = null;
        }
        memoryCache = lruCache;
        diskCache = diskLruCache;
    }

    public static String readParam(String paramKey) {
        // A null or empty key returns null without touching either cache.
        if (TextUtils.isEmpty(paramKey)) return null;

        try {
            String param = memoryCache.get(paramKey);
            // A disk hit is returned directly and is not copied back into memoryCache, so later
            // reads of the same key hit the disk again.
            if (param == null && diskCache != null) {
                DiskLruCache.Snapshot snapshot = diskCache.get(paramKey);
                if (snapshot == null) return null;
                try (Reader reader = new InputStreamReader(
                        snapshot.getInputStream(0), StandardCharsets.UTF_8)
                ) {
                    final StringWriter writer = new StringWriter();
                    // Copies value index 0 in chunks of up to 1024 chars until read returns -1,
                    // decoding it as UTF-8.
                    final char[] buffer = new char[1024];
                    int n;
                    while ((n = reader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                    return writer.toString();
                }
            }
            return param;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every call makes a fresh key, so writing the same string twice gives two separate entries;
     * the key is returned even if caching failed.
     */
    public static String writeParam(String param) {
        final String paramKey = UUID.randomUUID().toString();
        try {
            memoryCache.put(paramKey, param);
            if (diskCache != null) {
                DiskLruCache.Editor editor = diskCache.edit(paramKey);
                if (editor != null) {
                    OutputStreamWriter writer = null;
                    try {
                        writer = new OutputStreamWriter(editor.newOutputStream(0), StandardCharsets.UTF_8);
                        writer.write(param);
                    } finally {
                        // The writer is closed before commit, so the written text reaches the
                        // entry's stream before the edit is committed.
                        if (writer != null) writer.close();
                    }

                    // When edit returns null, nothing goes to disk and only the memory entry holds
                    // the value.
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramKey;
    }
}
