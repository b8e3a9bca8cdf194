/*
 * Gson reads the generic type from this subclass's superclass declaration; the package-private
 * constructor limits creating it to this package.
 */
package com.huawei.chaspark.util;

import com.huawei.chaspark.beansecond.PrivateSignRecord;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Carries the generic type List<PrivateSignRecord> for getRecordData, since a plain class literal
 * would lose it.
 */
public final class PrivateSignRecordListType extends TypeToken<List<? extends PrivateSignRecord>> {
    PrivateSignRecordListType() {
    }
}
