/*
 * Tracks lifecycle-style flags, folds them into one integer state and tells a single listener
 * whenever that state changes. Setters may be called from any thread. On the main thread they
 * update and dispatch at once; otherwise they post the same work to a main-looper Handler, so flag
 * writes and listener calls happen on the main thread. A non-null LifecycleOwner registers the
 * manager as its observer, and its destroy callback drops posted updates that have not yet run.
 */
package com.huawei.chaspark.ui.live;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LiveStateManager implements DefaultLifecycleObserver {

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public StateListener listener;
    public boolean created;
    public boolean started;
    public boolean resumed;
    public boolean paused;
    public boolean stopped;
    public boolean inBackground;
    /**
     * Starts at -1, a value computeState never returns, so the first dispatch always notifies the
     * listener.
     */
    public int state = -1;

    public LiveStateManager(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * Flags are checked in a fixed priority and the first true one wins: background 6, resumed 5,
     * paused 3, stopped 4, started 2, created 1, else 0. Example: with resumed and paused both
     * true the result is 5.
     */
    public final int computeState() {
        if (inBackground) {
            return 6;
        } else if (resumed) {
            return 5;
        } else if (paused) {
            return 3;
        } else if (stopped) {
            return 4;
        } else if (started) {
            return 2;
        } else if (created) {
            return 1;
        }
        return 0;
    }

    public boolean isIdle() {
        return this.state == 0;
    }

    /**
     * The listener is called only when the computed value differs from the stored one, so repeated
     * setter calls with the same outcome stay silent.
     */
    public final void dispatchState() {
        int newState = computeState();
        if (this.state != newState) {
            this.state = newState;
            StateListener listener1 = this.listener;
            if (listener1 != null) {
                listener1.onStateChanged(newState);
            }
        }
    }

    /**
     * Sets state straight to 0 without calling the listener, so a following dispatch that also
     * computes 0 stays silent; stopped keeps its value.
     */
    public void reset() {
        this.created = false;
        this.started = false;
        this.resumed = false;
        this.paused = false;
        this.inBackground = false;
        this.state = 0;
    }

    /**
     * Off the main thread the flag write is deferred as well, so reading started right after this
     * call may still show the old value.
     */
    public void setStarted(final boolean started) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.started = started;
            dispatchState();
        } else {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    applyStarted(LiveStateManager.this, started);
                    refreshState(LiveStateManager.this);
                }
            });
        }
    }

    public static void applyStarted(LiveStateManager owner, boolean value) {
        owner.started = value;
    }

    public static void refreshState(LiveStateManager owner) {
        owner.dispatchState();
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Clearing every pending callback means setter calls posted from other threads before
        // destruction never apply.
        this.mainHandler.removeCallbacksAndMessages(null);
    }

    public void setPaused(final boolean paused) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.paused = paused;
            dispatchState();
        } else {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    applyPaused(LiveStateManager.this, paused);
                    refreshState(LiveStateManager.this);
                }
            });
        }
    }

    public static void applyPaused(LiveStateManager owner, boolean value) {
        owner.paused = value;
    }

    public void setResumed(final boolean resumed) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.resumed = resumed;
            dispatchState();
        } else {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    applyResumed(LiveStateManager.this, resumed);
                    refreshState(LiveStateManager.this);
                }
            });
        }
    }

    public static void applyResumed(LiveStateManager owner, boolean value) {
        owner.resumed = value;
    }

    public void setStopped(final boolean stopped) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.stopped = stopped;
            dispatchState();
        } else {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    applyStopped(LiveStateManager.this, stopped);
                    refreshState(LiveStateManager.this);
                }
            });
        }
    }

    public static void applyStopped(LiveStateManager owner, boolean value) {
        owner.stopped = value;
    }

    public void setInBackground(final boolean inBackground) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.inBackground = inBackground;
            dispatchState();
        } else {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    applyInBackground(LiveStateManager.this, inBackground);
                    refreshState(LiveStateManager.this);
                }
            });
        }
    }

    public static void applyInBackground(LiveStateManager owner, boolean value) {
        owner.inBackground = value;
    }

    public void setListener(StateListener listener2) {
        this.listener = listener2;
    }

    public interface StateListener {
        void onStateChanged(int i);
    }
}
