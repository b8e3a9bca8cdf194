/*
 * When a hide animation ends, tells the preview fragment through onHideAnimatorEnd, passing isAnim
 * = true.
 */
package com.huawei.chaspark.lib.photo.selector

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.luck.picture.lib.PictureSelectorPreviewFragment

class HideAfterAnimatorListener(private val fragment: PictureSelectorPreviewFragment) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.onHideAnimatorEnd(isAnim = true)
    }
}
