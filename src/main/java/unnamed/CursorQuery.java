package unnamed;

import android.database.Cursor;
import android.net.Uri;

/**
 * Having a single method, this can be implemented by a lambda.
 */
public interface CursorQuery {

    /**
     * Runs a query for the given uri.
     */
    Cursor query(Uri uri);
}
