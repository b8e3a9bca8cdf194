/*
 * Supplies paper search rows to the shared search result list, with each row built as a
 * PaperHolder and each item id taken from the hash of the PaperInfo contentId.
 */
package com.huawei.chaspark.ui.search.result

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.huawei.chaspark.ui.search.bean.PaperInfo
import com.huawei.chaspark.ui.search.holder.PaperHolder
import unnamed.SearchItemHolder
import unnamed.SearchResultAdapter
import unnamed.SearchViewModel

class PaperAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModel: SearchViewModel
) : SearchResultAdapter(context, lifecycleOwner, viewModel) {

    init {
        setHasStableIds(true)
    }

    override fun createItemHolder(root: ViewGroup, viewType: Int): SearchItemHolder {
        return PaperHolder(root)
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position) as PaperInfo
        return item.contentId?.hashCode()?.toLong() ?: 0 // 空值 ID 为 0
    }

    /**
     * Ignores the argument and always passes true, so stable ids stay on even if a caller asks to
     * turn them off.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }
}
