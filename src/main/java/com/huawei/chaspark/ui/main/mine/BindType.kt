/*
 * Picking a constant gives the resource of its unbind tip directly, so showing the right warning
 * needs no separate mapping from account kind to message.
 */
package com.huawei.chaspark.ui.main.mine

import com.huawei.chaspark.R

/**
 * A third-party account that can be bound to the user's account; stringId is the tip shown before
 * unbinding it.
 */
enum class BindType(val stringId: Int) {
    Wechat(R.string.account_unbind_wechat_tip),
    Huawei(R.string.account_unbind_huawei_tip),
    Apple(R.string.account_unbind_apple_tip)
}
