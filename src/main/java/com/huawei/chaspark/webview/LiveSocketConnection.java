/*
 * Final subclass of WebSocketConnection with no members of its own.
 */
package com.huawei.chaspark.webview;

import com.huawei.chaspark.websocket.WebSocketConnection;

public final class LiveSocketConnection extends WebSocketConnection {
}
