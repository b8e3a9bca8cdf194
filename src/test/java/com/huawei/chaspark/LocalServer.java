package com.huawei.chaspark;

import com.huawei.chaspark.environment.EnvManager;

import java.io.IOException;

import stubserver.StubServer;

/** The stub server of stubs/server on 127.0.0.1, started once, with EnvManager's setting pointed at it. */
final class LocalServer {
    private static StubServer server;

    private LocalServer() {
    }

    static synchronized StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty(EnvManager.SERVER_PROPERTY, server.baseUrl());
        }
        return server;
    }
}
