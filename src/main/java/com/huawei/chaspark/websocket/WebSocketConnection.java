/*
 * Ties a connection's life to an Android lifecycle: once registered as an observer, the owner's
 * resume and destroy events call resume and destroy, which record the state in the destroyed flag.
 */
package com.huawei.chaspark.websocket;

import unnamed.ConnectionListener;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.Logger;

public class WebSocketConnection implements DefaultLifecycleObserver {

    private static final String TAG = "WebSocketConnection";

    /**
     * Set false by resume and true by destroy, each time as that method's first step.
     */
    public boolean destroyed;

    public void setListener(ConnectionListener listener) {
    }

    public final void resume() {
        destroyed = false;
        throw new NullPointerException();
    }

    public final void destroy() {
        destroyed = true;
        // Detaches any listener before the connection is marked finished.
        setListener(null);
        throw new NullPointerException();
    }

    public void send(String message) {
        try {
            throw new NullPointerException();
        } catch (Exception e) {
            Logger.info(TAG, "send | e = " + e);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        resume();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        destroy();
    }
}
