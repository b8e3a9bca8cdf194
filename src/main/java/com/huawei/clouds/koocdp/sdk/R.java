package com.huawei.clouds.koocdp.sdk;

public final class R {
    private R() {
    }
}
