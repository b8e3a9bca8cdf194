/*
 * Connects a view that handles back gestures to the platform back dispatcher, picking an
 * implementation by API level. On API 34 and above the callback also forwards start, progress and
 * cancel events, and on API 33 only the final invoke. Below 33 there is no implementation and
 * every call does nothing. Registration goes through the view's OnBackInvokedDispatcher, and the
 * registered callback is kept so it can be unregistered later.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.BackEventCompat;

import com.google.android.material.motion.MaterialBackHandler;

public final class PredictiveBackHelper {
    public final BackCallbackImpl backImpl;
    public final MaterialBackHandler owner;
    public final View view;

    public PredictiveBackHelper(View view) {
        // This constructor only works if the view itself implements MaterialBackHandler. Otherwise
        // the cast throws ClassCastException.
        this((MaterialBackHandler) view, view);
    }

    public PredictiveBackHelper(MaterialBackHandler owner, View view) {
        this.owner = owner;
        this.view = view;
        backImpl = createBackImpl();
    }

    /**
     * Returns null below API 33, which isEnabled then reports as false.
     */
    public static BackCallbackImpl createBackImpl() {
        if (Build.VERSION.SDK_INT >= 34) {
            return new BackAnimationImpl();
        } else if (Build.VERSION.SDK_INT >= 33) {
            return new BackInvokedImpl();
        }

        return null;
    }

    /**
     * Reports only whether the API level supports callbacks, not whether one is registered.
     */
    public boolean isEnabled() {
        return backImpl != null;
    }

    public void disable() {
        unregister();
    }

    /**
     * Passing false still registers, just at default priority. registerCallback ignores calls
     * while a callback is held, so changing the priority needs unregister first.
     */
    public final void setEnabled(boolean enabled) {
        if (backImpl != null) {
            backImpl.registerCallback(owner, view, enabled);
        }
    }

    public void enable() {
        setEnabled(true);
    }

    public void unregister() {
        if (backImpl != null) {
            backImpl.unregisterCallback(view);
        }
    }

    public interface BackCallbackImpl {
        void registerCallback(MaterialBackHandler listener, View view, boolean enabled);

        void unregisterCallback(View view);
    }

    public static class BackInvokedImpl implements BackCallbackImpl {
        public OnBackInvokedCallback callback;

        @Override
        public void unregisterCallback(View view) {
            OnBackInvokedDispatcher onBackInvokedDispatcher = view.findOnBackInvokedDispatcher();
            if (onBackInvokedDispatcher == null) {
                return;
            }

            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback);
            callback = null;
        }

        @Override
        public void registerCallback(MaterialBackHandler listener, View view, boolean enabled) {
            if (callback != null) {
                return;
            }

            OnBackInvokedDispatcher onBackInvokedDispatcher = view.findOnBackInvokedDispatcher();
            if (onBackInvokedDispatcher == null) {
                return;
            }

            callback = createCallback(listener);
            // PRIORITY_OVERLAY callbacks are dispatched ahead of PRIORITY_DEFAULT ones, so enabled
            // lets this handler take the gesture before default handlers.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                    enabled
                            ? OnBackInvokedDispatcher.PRIORITY_OVERLAY
                            : OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    callback
            );
        }

        /**
         * Overridden by BackAnimationImpl; this version forwards only the final back invocation.
         */
        public OnBackInvokedCallback createCallback(MaterialBackHandler listener) {
            return listener::handleBackInvoked;
        }

        public boolean isRegistered() {
            return callback != null;
        }
    }

    public static class BackAnimationImpl extends BackInvokedImpl {

        @Override
        public OnBackInvokedCallback createCallback(MaterialBackHandler listener) {
            return new OnBackAnimationCallback() {
                @Override
                public void onBackInvoked() {
                    listener.handleBackInvoked();
                }

                @Override
                public void onBackProgressed(BackEvent event) {
                    // The progress, start and cancel hooks check isRegistered, so events that
                    // arrive after unregisterCallback cleared the field are dropped; onBackInvoked
                    // has no such check.
                    if (!isRegistered()) {
                        return;
                    }

                    listener.updateBackProgress(new BackEventCompat(event));
                }

                @Override
                public void onBackStarted(BackEvent event) {
                    if (!isRegistered()) {
                        return;
                    }
                    listener.startBackProgress(new BackEventCompat(event));
                }

                @Override
                public void onBackCancelled() {
                    if (!isRegistered()) {
                        return;
                    }
                    listener.cancelBackProgress();
                }
            };
        }
    }
}
