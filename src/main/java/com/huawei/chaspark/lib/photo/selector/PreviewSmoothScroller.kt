/*
 * Sets how slowly preview smooth scrolls move.
 */
package com.huawei.chaspark.lib.photo.selector

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

class PreviewSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    /**
     * At 480 dpi this gives 300 / 480 = 0.625 ms per pixel.
     */
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return 300f / displayMetrics.densityDpi
    }
}
