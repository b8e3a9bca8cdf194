/*
 * Subclasses the AndroidX FileProvider without adding any behaviour.
 */
package com.huawei.chaspark.util;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
