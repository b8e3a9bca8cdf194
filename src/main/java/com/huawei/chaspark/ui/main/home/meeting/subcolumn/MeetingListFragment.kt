/*
 * Shows a paged list whose content comes from a delegate chosen by the "column_list_type"
 * argument. "stwForumActivity", or no argument at all, selects ForumActivityListDelegate, and any
 * other value selects MeetingColumnListDelegate. Both delegates are built with the parent
 * fragment. initView connects the delegate's list adapter, load-more state and loadMore callback
 * to the content_list RecyclerView.
 */
package com.huawei.chaspark.ui.main.home.meeting.subcolumn

import android.view.View

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseFragment

import unnamed.ForumActivityListDelegate
import unnamed.MeetingColumnListDelegate
import unnamed.MeetingListDelegate
import unnamed.RecyclerViewLoadMoreKt

class MeetingListFragment : BaseFragment() {

    private var adapter: MeetingListDelegate? = null
    private var recyclerView: RecyclerView? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_meeting_list
    }

    override fun initView(view: View?) {
        // This must run before the adapter is read below, because while it is null the list gets
        // no adapter.
        createAdapter()
        recyclerView = view?.findViewById(R.id.content_list)
        recyclerView?.adapter = adapter?.listAdapter()
        if (recyclerView != null) {
            // The load-more listener is attached only when the layout actually contains
            // content_list.
            RecyclerViewLoadMoreKt.attachLoadMoreListener(recyclerView, adapter?.loadMoreState()) { adapter?.loadMore() }
        }
    }

    override fun initData() {
    }

    private fun createAdapter() {
        val typeStr = arguments?.getString(
            "column_list_type",
            "stwForumActivity"
        )
        adapter = if ("stwForumActivity" == typeStr) {
            ForumActivityListDelegate(parentFragment)
        } else {
            MeetingColumnListDelegate(parentFragment)
        }
    }

    companion object {
        fun newInstance(listType: String): MeetingListFragment {
            return MeetingListFragment().apply {
                arguments = bundleOf("column_list_type" to listType)
            }
        }
    }
}
