package com.huawei.chaspark;

import java.lang.reflect.Method;

/**
 * Opens java.io as surefire's argLine would with --add-opens java.base/java.io=ALL-UNNAMED: when a
 * content URI's stream (a ParcelFileDescriptor) is closed, Robolectric's FileDescriptor interceptor
 * moves the private FileDescriptor.fd by reflection, and Gson reads java.io.File fields of beans.
 */
final class HostModules {
    private HostModules() {
    }

    static void openJavaIo() throws ReflectiveOperationException {
        Method open = Module.class.getDeclaredMethod("implAddOpens", String.class);
        open.setAccessible(true);
        open.invoke(Object.class.getModule(), "java.io");
    }
}
