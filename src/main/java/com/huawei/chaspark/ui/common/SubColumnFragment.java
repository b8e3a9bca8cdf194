package com.huawei.chaspark.ui.common;

import com.huawei.chaspark.base.SoundColumnFragment;

import unnamed.ColumnItem;

/**
 * Empty base that only fixes the item type T for subclasses.
 */
public abstract class SubColumnFragment<T extends ColumnItem> extends SoundColumnFragment {


}
