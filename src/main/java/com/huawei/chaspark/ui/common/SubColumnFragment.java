/*
 * Declares an abstract fragment, generic over ISoundAbleItem, adding nothing to
 * SoundColumnFragment.
 */
package com.huawei.chaspark.ui.common;

import com.huawei.chaspark.base.SoundColumnFragment;

import com.huawei.chaspark.bean.ISoundAbleItem;

public abstract class SubColumnFragment<T extends ISoundAbleItem> extends SoundColumnFragment {


}
