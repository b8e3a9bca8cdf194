/*
 * A layout manager for the photo preview whose smooth scrolls always finish with
 * PreviewSmoothScroller's slower speed.
 */
package com.huawei.chaspark.lib.photo.selector

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager

class PreviewLayoutManager(context: Context?) : WrapContentLinearLayoutManager(context) {
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        super.smoothScrollToPosition(recyclerView, state, position)
        // The superclass call has already started its own scroll. startSmoothScroll stops that one
        // and runs this scroller to the same position.
        val previewSmoothScroller = PreviewSmoothScroller(recyclerView.context)
        previewSmoothScroller.targetPosition = position
        startSmoothScroll(previewSmoothScroller)
    }
}
