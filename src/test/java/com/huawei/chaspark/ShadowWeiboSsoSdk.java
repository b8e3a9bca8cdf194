/*
 * Registers a Robolectric shadow, named by class name rather than by type, that each test class
 * lists in its Config.
 */
package com.huawei.chaspark;

import org.robolectric.annotation.Implements;

/**
 * The Weibo SDK's device-id class loads its ARM native library ("sharewind") when the class loads;
 * that library exists on the phone, not on this host. Robolectric runs the class without its static
 * initializer, and its native methods answer with their defaults.
 */
@Implements(className = "com.weibo.ssosdk.WeiboSsoSdk")
public class ShadowWeiboSsoSdk {
    /**
     * Robolectric runs this empty method in place of the class's static initializer.
     */
    protected static void __staticInitializer__() {
    }
}
