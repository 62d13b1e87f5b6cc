/*
 * Abstract base with overridable helpers: a two-point line Path, alpha access through a cast to
 * View, node link setters, and three compare-and-set operations run under the monitor of the state
 * object. Subclasses must supply onTypefaceLoaded and verifyChain. The static callback, handler
 * thread and lock are shared by all subclasses.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.view.View;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CompatImpl {
    public static PendingCallback sPendingCallback;
    public static HandlerThread handlerThread;
    public static final Object lock = new Object();

    public Path createPath(float f, float f2, float f3, float f4) {
        Path path = new Path();
        path.moveTo(f, f2);
        path.lineTo(f3, f4);
        return path;
    }

    public float getAlpha2(ViewHandle view) {
        // The handle must really be a View, or the cast throws ClassCastException.
        return ((View) view).getAlpha();
    }

    public abstract void onTypefaceLoaded(Typeface typeface, boolean z);

    public void setAlpha2(ViewHandle view, float f) {
        ((View) view).setAlpha(f);
    }

    public void setNext(ThreadNode node, ThreadNode next) {
        node.next = next;
    }

    public void setThread(ThreadNode node, Thread thread) {
        node.thread = thread;
    }

    public abstract List verifyChain(String str, List list) throws SSLPeerUnverifiedException;

    /**
     * Compares by reference. If firstNode is A, expected A sets update and returns true; expected
     * B returns false and changes nothing.
     */
    public boolean casFirstNode(ResultState state, ListNode expected, ListNode update) {
        synchronized (state) {
            if (state.firstNode != expected) {
                return false;
            }
            state.firstNode = update;
            return true;
        }
    }

    /**
     * Same locked check-then-write on result; it is atomic only against other code that locks the
     * same state object.
     */
    public boolean casResult(ResultState state, Object expected, Object update) {
        synchronized (state) {
            if (state.result != expected) {
                return false;
            }
            state.result = update;
            return true;
        }
    }

    public boolean casSecondNode(ResultState state, ThreadNode expected, ThreadNode update) {
        synchronized (state) {
            if (state.secondNode != expected) {
                return false;
            }
            state.secondNode = update;
            return true;
        }
    }

    public CompatImpl() {
    }

    public CompatImpl(int i) {
    }

    public void onFailed(int i) {
    }
}
