/*
 * Builds an image-loading Registry from a Glide instance. It adds header parsers, picks Bitmap
 * decoders by SDK level and by keys present in an experiments map, then registers decoders,
 * encoders, model loaders, rewinders and transcoders for each source and target type.
 * Registrations happen in a fixed sequence, with prepend calls and an index-0 insert used to put
 * some entries ahead of others. The supplied modules run last, after every default has been
 * registered.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.InputStreamRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class RegistryFactory {
    /**
     * Makes a new Registry on each call. Every element of modules must be a GlideModule, or the
     * cast throws ClassCastException.
     */
    public static Registry createRegistry(Glide glide, ArrayList modules) {
        // The pools and context are read from glide's fields once and shared by every component
        // built below.
        BitmapPool bitmapPool = glide.h;
        ArrayPool arrayPool = glide.k;
        Context context = glide.j.getApplicationContext();
        // experiments.a is only queried with containsKey; the presence of each class key switches
        // a decoder choice or a flag below.
        com.bumptech.glide.j experiments = glide.j.g;
        Registry registry = new Registry();
        DefaultImageHeaderParser defaultParser = new DefaultImageHeaderParser();
        // Each parser add holds the list's monitor; the default parser goes in first, ahead of the
        // EXIF parser.
        ParserList parserList = registry.parserList;
        synchronized(parserList) {
            ((ArrayList) parserList.items).add(defaultParser);
        }

        ExifImageHeaderParser exifParser = new ExifImageHeaderParser();
        parserList = registry.parserList;
        synchronized(parserList) {
            ((ArrayList) parserList.items).add(exifParser);
        }

        Resources resources = context.getResources();
        // Read only after both parsers were added, then handed to the GIF, animation and video
        // decoders.
        ArrayList imageHeaderParsers = registry.getImageHeaderParsers();
        GifDecoder gifDecoder = new GifDecoder(context, imageHeaderParsers, bitmapPool, arrayPool);
        // Shared by the ParcelFileDescriptor Bitmap decoder and its BitmapDrawable wrapper.
        BitmapResourceDecoder parcelFileDecoder = new BitmapResourceDecoder<>(bitmapPool, new BitmapResourceDecoder.FileDescriptorDecoder());
        // Built from the display metrics of resources; backs the else-branch decoders and the
        // downsampling ParcelFileDescriptor decoder.
        Downsampler downsampler = new Downsampler(registry.getImageHeaderParsers(), resources.getDisplayMetrics(), bitmapPool, arrayPool);
        int sdkInt = Build.VERSION.SDK_INT;
        // Variables are named by the source type they are registered for: byteBufferDecoder for
        // ByteBuffer, streamDecoder for InputStream.
        BitmapDecoder byteBufferDecoder;
        BitmapDecoder streamDecoder;
        ResourceDrawableDecoder resourceDecoder;
        // On SDK 29 and above with class b present as a key, the two paths use VideoBitmapDecoder
        // and ByteBufferBitmapDecoder; otherwise both go through the downsampler. resourceDecoder
        // stays null unless this branch runs and class c is present, and that gates both prepends
        // below.
        if(sdkInt >= 29 && experiments.a.containsKey(com.bumptech.glide.b.class)) {
            boolean hasH = experiments.a.containsKey(com.bumptech.glide.h.class);
            boolean hasG = experiments.a.containsKey(com.bumptech.glide.g.class);
            streamDecoder = new VideoBitmapDecoder(imageHeaderParsers, hasH, arrayPool, hasG);
            byteBufferDecoder = new ByteBufferBitmapDecoder();
            resourceDecoder = experiments.a.containsKey(com.bumptech.glide.c.class) ? new ResourceDrawableDecoder(context) : null;
        } else {
            byteBufferDecoder = new DownsampleBitmapDecoder(downsampler, (byte)0);
            streamDecoder = new VideoStreamDecoder(downsampler, arrayPool);
            resourceDecoder = null;
        }

        // Animation decoders for InputStream and ByteBuffer are appended first, each with its own
        // AnimationDecoder instance.
        registry.append("Animation", InputStream.class, Drawable.class, new AnimationDecoder.InputStreamDecoder(new AnimationDecoder(imageHeaderParsers, arrayPool)));
        registry.append("Animation", ByteBuffer.class, Drawable.class, new AnimationDecoder.ByteBufferDecoder(new AnimationDecoder(imageHeaderParsers, arrayPool)));
        ResourceUriLoader resourceUriLoader = new ResourceUriLoader(context);
        BitmapEncoder bitmapEncoder = new BitmapEncoder(arrayPool);
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        BytesTranscoder bytesTranscoder = new BytesTranscoder();
        // One formatter instance serves as the GifDrawable-to-bytes transcoder and also inside the
        // Drawable-to-bytes transcoder.
        ObjectFormatter gifFormatter = new ObjectFormatter((byte)12);
        ContentResolver contentResolver = context.getContentResolver();
        registry.register(ByteBuffer.class, new ObjectFormatter((byte)7));
        registry.register(InputStream.class, new ParserList(arrayPool, (byte)7));
        // The branch-chosen decoders are registered here; the same instances are wrapped again for
        // BitmapDrawable further down.
        registry.append("Bitmap", ByteBuffer.class, Bitmap.class, byteBufferDecoder);
        registry.append("Bitmap", InputStream.class, Bitmap.class, streamDecoder);
        if(resourceDecoder != null) {
            // Added through prepend, unlike the appended Bitmap decoders.
            registry.prepend(Bitmap.class, resourceDecoder);
            UnitModelLoader.Factory uriUnitFactory = UnitModelLoader.Factory.INSTANCE;
            ModelLoaderRegistry loaderRegistry = registry.modelLoaderRegistry;
            // Locks the loader registry and then its entries. The Uri identity entry is inserted
            // at index 0, ahead of every existing entry, and clearing cache.map afterwards drops
            // any lookups stored before the insert.
            synchronized(loaderRegistry) {
                ModelLoaderEntries entries = loaderRegistry.entries;
                synchronized(entries) {
                    ModelLoaderEntries.Entry entry = new ModelLoaderEntries.Entry<>(Uri.class, Uri.class, uriUnitFactory);
                    entries.list.add(0, entry);
                }

                loaderRegistry.cache.map.clear();
            }
        }

        String fingerprint = Build.FINGERPRINT;
        // When Build.FINGERPRINT is "robolectric", this decoder and the later ParcelFileDescriptor
        // rewinder are skipped. Otherwise ParcelFileDescriptor gets this decoder before
        // parcelFileDecoder.
        if(!"robolectric".equals(fingerprint)) {
            registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, new DownsampleBitmapDecoder(downsampler, (byte)1));
        }

        registry.append("Bitmap", AssetFileDescriptor.class, Bitmap.class, new BitmapResourceDecoder<>(bitmapPool, new BitmapResourceDecoder.AssetFileDescriptorDecoder()));
        registry.append("Bitmap", ParcelFileDescriptor.class, Bitmap.class, parcelFileDecoder);
        // The one UnitModelLoader factory instance serves every identity loader here: Bitmap,
        // GifBitmap, File, Uri and Drawable.
        UnitModelLoader.Factory unitFactory = UnitModelLoader.Factory.INSTANCE;
        registry.appendLoader(Bitmap.class, Bitmap.class, unitFactory);
        registry.append("Bitmap", Bitmap.class, Bitmap.class, new UnitBitmapDecoder());
        registry.appendEncoder(Bitmap.class, bitmapEncoder);
        // BitmapDrawable decoders wrap the Bitmap decoders with resources, so the SDK branch above
        // decides these too.
        registry.append("BitmapDrawable", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, byteBufferDecoder));
        registry.append("BitmapDrawable", InputStream.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, streamDecoder));
        registry.append("BitmapDrawable", ParcelFileDescriptor.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, parcelFileDecoder));
        // Same gate as the earlier Bitmap prepend: runs only when resourceDecoder was created.
        if(resourceDecoder != null) {
            registry.prepend(BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, resourceDecoder));
        }

        // Shares bitmapEncoder with the Bitmap encoder registration.
        registry.appendEncoder(BitmapDrawable.class, new BitmapDrawableEncoder(bitmapPool, bitmapEncoder, (byte)1));
        // InputStream goes through GifDrawableDecoder wrapping gifDecoder, while ByteBuffer uses
        // gifDecoder directly.
        registry.append("Animation", InputStream.class, GifDrawable.class, new GifDrawableDecoder(imageHeaderParsers, gifDecoder, arrayPool));
        registry.append("Animation", ByteBuffer.class, GifDrawable.class, gifDecoder);
        registry.appendEncoder(GifDrawable.class, new GifDrawableEncoder((byte)12));
        registry.appendLoader(GifBitmap.class, GifBitmap.class, unitFactory);
        // GifBitmap models pass through the identity loader, then decode to Bitmap using the
        // bitmap pool.
        registry.append("Bitmap", GifBitmap.class, Bitmap.class, new DownsampleBitmapDecoder(bitmapPool, (byte)2));
        // resourceUriLoader is registered as a Uri decoder to Drawable and, wrapped with the pool,
        // to Bitmap.
        registry.append("legacy_append", Uri.class, Drawable.class, resourceUriLoader);
        registry.append("legacy_append", Uri.class, Bitmap.class, new ResourceBitmapDecoder(resourceUriLoader, bitmapPool));
        registry.registerRewinder(new ImageDecoder.Factory());
        // File models get loaders to ByteBuffer, InputStream, ParcelFileDescriptor and File
        // itself, plus a File-to-File decoder.
        registry.appendLoader(File.class, ByteBuffer.class, new FileByteBufferEncoder.Factory());
        registry.appendLoader(File.class, InputStream.class, new FileLoader.StreamFactory(new FileStreamEncoder()));
        registry.append("legacy_append", File.class, File.class, new FileDecoder());
        registry.appendLoader(File.class, ParcelFileDescriptor.class, new FileLoader.FileDescriptorFactory(new FileDescriptorEncoder()));
        registry.appendLoader(File.class, File.class, unitFactory);
        // The InputStream rewinder draws on arrayPool; the ParcelFileDescriptor rewinder uses the
        // same fingerprint check as the earlier decoder.
        registry.registerRewinder(new InputStreamRewinder.Factory(arrayPool));
        if(!"robolectric".equals(fingerprint)) {
            registry.registerRewinder(new ParcelFileDescriptorRewinder.Factory());
        }

        IntegerResourceLoader.StreamFactory integerStreamFactory = new IntegerResourceLoader.StreamFactory(context);
        IntegerResourceLoader.AssetFileDescriptorFactory integerAssetFactory = new IntegerResourceLoader.AssetFileDescriptorFactory(context);
        IntegerResourceLoader.DrawableFactory integerDrawableFactory = new IntegerResourceLoader.DrawableFactory(context);
        // Each Integer factory is registered for both Integer.TYPE and Integer.class, so primitive
        // int and boxed Integer models both resolve.
        registry.appendLoader(Integer.TYPE, InputStream.class, integerStreamFactory);
        registry.appendLoader(Integer.class, InputStream.class, integerStreamFactory);
        registry.appendLoader(Integer.TYPE, AssetFileDescriptor.class, integerAssetFactory);
        registry.appendLoader(Integer.class, AssetFileDescriptor.class, integerAssetFactory);
        registry.appendLoader(Integer.TYPE, Drawable.class, integerDrawableFactory);
        registry.appendLoader(Integer.class, Drawable.class, integerDrawableFactory);
        registry.appendLoader(Uri.class, InputStream.class, new ContextUriLoader.StreamFactory(context));
        registry.appendLoader(Uri.class, AssetFileDescriptor.class, new ContextUriLoader.AssetFileDescriptorFactory(context));
        ResourceLoader.UriFactory resourceUriFactory = new ResourceLoader.UriFactory(resources);
        ResourceLoader.AssetFileDescriptorFactory resourceAssetFactory = new ResourceLoader.AssetFileDescriptorFactory(resources);
        ResourceLoader.StreamFactory resourceStreamFactory = new ResourceLoader.StreamFactory(resources);
        // For Integer to InputStream and AssetFileDescriptor, the ResourceLoader factories are
        // appended after the IntegerResourceLoader ones.
        registry.appendLoader(Integer.class, Uri.class, resourceUriFactory);
        registry.appendLoader(Integer.TYPE, Uri.class, resourceUriFactory);
        registry.appendLoader(Integer.class, AssetFileDescriptor.class, resourceAssetFactory);
        registry.appendLoader(Integer.TYPE, AssetFileDescriptor.class, resourceAssetFactory);
        registry.appendLoader(Integer.class, InputStream.class, resourceStreamFactory);
        registry.appendLoader(Integer.TYPE, InputStream.class, resourceStreamFactory);
        // String and Uri models each get their own DataUrlLoader stream factory instance.
        registry.appendLoader(String.class, InputStream.class, new DataUrlLoader.StreamFactory<>());
        registry.appendLoader(Uri.class, InputStream.class, new DataUrlLoader.StreamFactory<>());
        registry.appendLoader(String.class, InputStream.class, new StringLoader.StreamFactory());
        registry.appendLoader(String.class, ParcelFileDescriptor.class, new StringLoader.FileDescriptorFactory());
        registry.appendLoader(String.class, AssetFileDescriptor.class, new StringLoader.AssetFileDescriptorFactory());
        // After the context and data-URL factories, Uri to InputStream gains asset, HTTP and media
        // store thumbnail factories in this order.
        registry.appendLoader(Uri.class, InputStream.class, new AssetUriLoader.StreamFactory(context.getAssets()));
        registry.appendLoader(Uri.class, AssetFileDescriptor.class, new AssetUriLoader.FileDescriptorFactory(context.getAssets()));
        registry.appendLoader(Uri.class, InputStream.class, new HttpUriLoader.Factory(context));
        registry.appendLoader(Uri.class, InputStream.class, new MediaStoreImageThumbLoader.Factory(context));
        // Added only on SDK 29 and above; each factory receives its target class.
        if(sdkInt >= 29) {
            registry.appendLoader(Uri.class, InputStream.class, new QMediaStoreUriLoader.StreamFactory(context, InputStream.class));
            registry.appendLoader(Uri.class, ParcelFileDescriptor.class, new QMediaStoreUriLoader.FileDescriptorFactory(context, ParcelFileDescriptor.class));
        }

        // The presence of class i as a key becomes one flag, passed to all three UriLoader
        // factories.
        boolean hasI = experiments.a.containsKey(com.bumptech.glide.i.class);
        registry.appendLoader(Uri.class, InputStream.class, new UriLoader.StreamFactory(contentResolver, hasI));
        registry.appendLoader(Uri.class, ParcelFileDescriptor.class, new UriLoader.FileDescriptorFactory(contentResolver, hasI));
        registry.appendLoader(Uri.class, AssetFileDescriptor.class, new UriLoader.AssetFileDescriptorFactory(contentResolver, hasI));
        // Then come the URL, media store file, GlideUrl and byte-array loaders; byte arrays can be
        // read as ByteBuffer or InputStream.
        registry.appendLoader(Uri.class, InputStream.class, new UrlUriLoader.Factory());
        registry.appendLoader(URL.class, InputStream.class, new UrlLoader.StreamFactory());
        registry.appendLoader(Uri.class, File.class, new MediaStoreFileLoader.Factory(context));
        registry.appendLoader(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
        registry.appendLoader(byte[].class, ByteBuffer.class, new ByteArrayLoader.ByteBufferFactory());
        registry.appendLoader(byte[].class, InputStream.class, new ByteArrayLoader.StreamFactory());
        registry.appendLoader(Uri.class, Uri.class, unitFactory);
        registry.appendLoader(Drawable.class, Drawable.class, unitFactory);
        registry.append("legacy_append", Drawable.class, Drawable.class, new UnitDrawableDecoder());
        // Bitmap goes to BitmapDrawable through resources. Bitmap, Drawable and GifDrawable go to
        // byte arrays, and the Drawable transcoder reuses bytesTranscoder and gifFormatter.
        registry.registerTranscoder(Bitmap.class, BitmapDrawable.class, new BitmapDrawableTranscoder(resources));
        registry.registerTranscoder(Bitmap.class, byte[].class, bytesTranscoder);
        registry.registerTranscoder(Drawable.class, byte[].class, new DrawableBytesTranscoder(bitmapPool, bytesTranscoder, gifFormatter));
        registry.registerTranscoder(GifDrawable.class, byte[].class, gifFormatter);
        // A second ByteBuffer-to-Bitmap decoder under legacy_append is registered after the
        // branch-chosen byteBufferDecoder, together with its BitmapDrawable wrapper.
        BitmapResourceDecoder byteBufferVideoDecoder = new BitmapResourceDecoder<>(bitmapPool, new BitmapResourceDecoder.ByteBufferDecoder());
        registry.append("legacy_append", ByteBuffer.class, Bitmap.class, byteBufferVideoDecoder);
        registry.append("legacy_append", ByteBuffer.class, BitmapDrawable.class, new BitmapDrawableDecoder<>(resources, byteBufferVideoDecoder));
        Iterator moduleIterator = modules.iterator();

        // Modules run in list order after all defaults, each through registerComponents called
        // with no arguments.
        while(moduleIterator.hasNext()) {
            GlideModule module = (GlideModule)moduleIterator.next();

            try {
                module.registerComponents();
            } catch (AbstractMethodError error) {
                String message = "Attempting to register a Glide v3 module. If you see this, you or one of your dependencies may be including Glide v3 even though you're using Glide v4. You'll need to find and remove (or update) the offending dependency. The v3 module name is: ".concat(module.getClass().getName());
                throw new IllegalStateException(message, error);
            }
        }
        return registry;
    }
}
