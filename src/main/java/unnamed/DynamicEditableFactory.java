/*
 * Supplies Editable instances built by emoji2's SpannableBuilder around the platform DynamicLayout
 * change-watcher class when that class can be loaded, and falls back to the default
 * Editable.Factory otherwise. A single shared instance is created lazily by getInstance.
 */
package unnamed;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

public final class DynamicEditableFactory extends Editable.Factory {

    public static volatile Editable.Factory sInstance;
    public static final Object sInstanceLock = new Object();
    public static Class changeWatcherClass;

    public DynamicEditableFactory() {

        try {

            // Looked up without initializing the class; any failure leaves the field null, which
            // newEditable treats as the fallback case.
            changeWatcherClass = Class.forName(
                    "android.text.DynamicLayout$ChangeWatcher", false,
                    DynamicEditableFactory.class.getClassLoader());

        } catch (Throwable ignored) {
            // ignore
        }
    }

    public static Editable.Factory getInstance() {

        if (sInstance == null) {

            synchronized (sInstanceLock) {

                // The second null check under the lock stops two threads that both saw null from
                // each creating an instance.
                if (sInstance == null) {

                    sInstance = new DynamicEditableFactory();

                }
            }
        }

        return sInstance;
    }

    @Override
    public Editable newEditable(CharSequence source) {
        if (changeWatcherClass != null) {
            return SpannableBuilder.create(changeWatcherClass, source);
        } else {
            return super.newEditable(source);
        }
    }
}
