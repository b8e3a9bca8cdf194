/*
 * Feeds patent search results into the shared search result list. Each item is cast to
 * PatentRecord. A record with isEmptyView set gets the fragment's empty view type and an
 * EmptyViewHolder; any other record gets the record type and a RecordViewHolder. Stable IDs are
 * always on.
 */
package com.huawei.chaspark.ui.search.result

import android.content.Context
import android.view.ViewGroup
import com.huawei.chaspark.beansecond.PatentRecord
import unnamed.EmptyViewHolder
import unnamed.SearchItemHolder
import androidx.lifecycle.LifecycleOwner
import unnamed.SearchResultAdapter
import unnamed.RecordViewHolder
import unnamed.SearchViewModel

class PatentResultAdapter(
    context: Context,
    private val fragment: PatentResultFragment,
    lifecycleOwner: LifecycleOwner,
    viewModel: SearchViewModel
) :
    SearchResultAdapter(context, lifecycleOwner, viewModel) {

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The ID is the hash of the patent number, so records without pn all get ID 0, and numbers
        // with equal hash codes share an ID.
        val patent = getItem(position) as PatentRecord
        // 使用专利号的哈希值作为ID
        return patent.pn?.hashCode()?.toLong() ?: 0L
    }

    /**
     * Ignores the argument and always passes true, so no caller can switch stable IDs off.
     */
    override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(true)
    }

    override fun getItemViewType(position: Int): Int {
        val patent = getItem(position) as PatentRecord
        return if (patent.isEmptyView) {
            fragment.emptyViewType
        } else {
            fragment.recordViewType
        }
    }

    override fun createItemHolder(root: ViewGroup, viewType: Int): SearchItemHolder {
        return if (viewType == fragment.emptyViewType) {
            EmptyViewHolder(root)
        } else {
            RecordViewHolder(root)
        }
    }
}
