/*
 * When a show animation ends, tells the preview fragment through onShowAnimatorEnd, passing isAnim
 * = true.
 */
package com.huawei.chaspark.lib.photo.selector

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.luck.picture.lib.PictureSelectorPreviewFragment

class ShowAfterAnimatorListener(private val fragment: PictureSelectorPreviewFragment) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.onShowAnimatorEnd(isAnim = true)
    }
}
