package unnamed;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One class serves several callbacks. The mode records which role this instance was built for, and
 * target and helper hold that role's objects, so each method casts them to the types its role
 * needs.
 */
public final class EmojiViewHelper implements ResourceDecoder, BillingSetupListener, WindowInsetsListener, CompletionListener {
    public final byte mode;
    public Object target;
    public Object helper;

    public EmojiViewHelper() {
        this.mode = (byte) 5;
    }

    /**
     * Callers pick the mode; mode 4 is the only value onComplete treats specially.
     */
    public EmojiViewHelper(Object obj, Object obj2, byte b) {
        this.mode = b;
        this.target = obj;
        this.helper = obj2;
    }

    // Same as the three-argument form, with the two objects swapped
    public EmojiViewHelper(Object obj, Object obj2, byte b, boolean z) {
        this.mode = b;
        this.target = obj2;
        this.helper = obj;
    }

    /**
     * Mode 0: the emoji methods below need target to be this EditText and helper its
     * EmojiTextHelper.
     */
    public EmojiViewHelper(EditText editText) {
        this.mode = (byte) 0;
        this.target = editText;
        this.helper = new EmojiTextHelper(editText);
    }

    /**
     * Mode 3: the Rect is reused on every insets pass and overwritten at the start of each pass.
     */
    public EmojiViewHelper(ViewPager viewPager) {
        this.mode = (byte) 3;
        this.helper = viewPager;
        this.target = new Rect();
    }

    @Override
    public final StorageStrategy getStrategy(OptionSet optionSet) {
        // Always TRANSFORMED, whatever the options.
        return StorageStrategy.TRANSFORMED;
    }

    @Override
    public final boolean write(Object obj, File file, OptionSet optionSet) {
        ResourceHolder resourceHolder = (ResourceHolder) obj;
        BitmapWriter bitmapWriter = (BitmapWriter) this.helper;
        Bitmap bitmap = ((BitmapDrawable) resourceHolder.get()).getBitmap();
        BitmapStore bitmapStore = (BitmapStore) this.target;
        return bitmapWriter.write(new BitmapResourceHolder(bitmapStore, bitmap), file, optionSet);
    }

    @Override
    public final void onSetupFinished(com.android.billingclient.api.d result) {
        // Only when result.a is 0 is the connection flagged and target run; any other value leaves
        // both untouched.
        if (result.a == 0) {
            ((BillingConnection) this.helper).connected = true;
            ((Runnable) this.target).run();
        }
    }

    @Override
    public final void onComplete(TaskResult task) {
        // Mode 4 has helper as the registry and target as the completion; every other mode uses
        // the reverse layout.
        switch (this.mode) {
            case 4:
                ((TaskRegistry) this.helper).tasks.remove((TaskCompletion) this.target);
                return;
            default:
                ServiceConnectionManager manager = (ServiceConnectionManager) this.target;
                TaskCompletion completion = (TaskCompletion) this.helper;
                // The removal holds manager.lock, so it is serialized with other code holding that
                // lock.
                synchronized (manager.lock) {
                    manager.pendingTasks.remove(completion);
                }
                return;
        }
    }

    /**
     * Only clears the flag; target is not run here.
     */
    @Override
    public final void onServiceDisconnected() {
        ((BillingConnection) this.helper).connected = false;
    }

    @Override
    public final WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper windowInsets) {
        ViewPager viewPager = (ViewPager) this.helper;
        WindowInsetsWrapper insets = ViewInsetsHelper.applyInsets(view, windowInsets);
        // Consumed insets go back unchanged, and children receive nothing.
        if (insets.impl.isConsumed()) {
            return insets;
        }
        // Each side starts at the parent's inset, and every child can only lower it. For example,
        // a parent top of 48 with children returning 24 and 48 gives 24.
        Rect rect = (Rect) this.target;
        rect.left = insets.getLeft();
        rect.top = insets.getTop();
        rect.right = insets.getRight();
        rect.bottom = insets.getBottom();
        int childCount = viewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsWrapper childInsets = ViewInsetsHelper.dispatchInsets(viewPager.getChildAt(i), insets);
            rect.left = Math.min(childInsets.getLeft(), rect.left);
            rect.top = Math.min(childInsets.getTop(), rect.top);
            rect.right = Math.min(childInsets.getRight(), rect.right);
            rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
        }
        return insets.replaceInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * NumberKeyListener and already-wrapped listeners come back unchanged, null stays null, and
     * anything else is wrapped exactly once.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            if (keyListener instanceof EmojiKeyListenerWrapper) {
                return keyListener;
            }
            if (keyListener == null) {
                return null;
            }
            return keyListener instanceof NumberKeyListener ? keyListener : new EmojiKeyListenerWrapper(keyListener);
        }
        return keyListener;
    }

    public final void applyAttributes(AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = ((EditText) this.target).getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.textViewAttrs, i, 0);
        // Emoji support defaults to on when attribute 14 is absent.
        boolean z = true;
        try {
            if (obtainStyledAttributes.hasValue(14)) {
                z = obtainStyledAttributes.getBoolean(14, true);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading throws.
            obtainStyledAttributes.recycle();
        }
        setEmojiEnabled(z);
    }

    /**
     * A null connection yields null, and an already-wrapped connection is not wrapped again.
     */
    public final EmojiAwareInputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        InputConnection wrapped;
        EmojiTextHelper textHelper = (EmojiTextHelper) this.helper;
        if (inputConnection == null) {
            wrapped = null;
        } else {
            EmojiTextHelper.Delegate delegate = textHelper.delegate;
            wrapped = !(inputConnection instanceof EmojiAwareInputConnection) ? new EmojiAwareInputConnection(delegate.editText, inputConnection, editorInfo) : inputConnection;
        }
        return (EmojiAwareInputConnection) wrapped;
    }

    public final void setEmojiEnabled(boolean z) {
        EmojiWatcher watcher = ((EmojiTextHelper) this.helper).delegate.watcher;
        // Does nothing when the watcher already has the requested state.
        if (watcher.enabled != z) {
            if (watcher.initCallback != null) {
                androidx.emoji2.text.d emojiCompat = androidx.emoji2.text.d.a();
                EmojiWatcher.InitCallback initCallback = watcher.initCallback;
                emojiCompat.getClass();
                ArrayUtils.checkNotNull(initCallback, "initCallback cannot be null");
                // The callback is removed from emojiCompat.b while holding the write lock of
                // emojiCompat.a.
                ReentrantReadWriteLock reentrantReadWriteLock = emojiCompat.a;
                ((ReadWriteLock) reentrantReadWriteLock).writeLock().lock();
                try {
                    emojiCompat.b.remove(initCallback);
                } finally {
                    ((ReadWriteLock) reentrantReadWriteLock).writeLock().unlock();
                }
            }
            watcher.enabled = z;
            // Existing text is reprocessed only when enabling; disabling leaves it as it is.
            if (z) {
                EmojiWatcher.processText(watcher.editText, androidx.emoji2.text.d.a().b());
            }
        }
    }
}
