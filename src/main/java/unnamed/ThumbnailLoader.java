/*
 * Loader that claims media store URIs with no "video" path segment and serves small image
 * thumbnails through MediaThumbnailFetcher. The factory builds a new loader for each build call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public final class ThumbnailLoader implements Loader {

    public final Context appContext;

    public ThumbnailLoader(Context context) {
        // Holds the application context rather than the context passed in.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object obj) {
        // A model that is not a Uri throws ClassCastException.
        Uri uri = (Uri) obj;
        return MediaUris.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
    }

    // Only small target sizes are served from the media store thumbnails.
    @Override
    public Loader.Data buildLoadData(Object model, int width, int height, LoadOptions options) {
        Uri uri = (Uri) model;
        // A 512 by 384 target is served, while 513 by 100 or any Integer.MIN_VALUE dimension
        // returns null.
        if (width == Integer.MIN_VALUE
                || height == Integer.MIN_VALUE
                || width > 512
                || height > 384) {
            return null;
        }
        MediaThumbnailFetcher fetcher =
                MediaThumbnailFetcher.forImages(
                        appContext, uri, new MediaThumbnailFetcher.ImageQuery(appContext.getContentResolver()));
        return new Loader.Data<>(new ModelKey(uri), fetcher);
    }

    public static final class Factory implements LoaderFactory<Uri, InputStream> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public Loader<Uri, InputStream> build(LoaderRegistry unused) {
            return new ThumbnailLoader(context);
        }
    }
}
