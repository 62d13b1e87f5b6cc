/*
 * Receiver of an image load: it holds its current request, reports its size through callbacks and
 * is told, with a drawable each time, when loading starts, fails or is cleared, and when the
 * resource is ready.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget<R> extends LifecycleAware {
    LoadRequest getRequest();

    void getSize(SizeCallback callback);

    void removeCallback(SizeCallback callback);

    void setRequest(LoadRequest request);

    void onResourceReady(Object resource);

    void onLoadStarted(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadCleared(Drawable drawable);
}
