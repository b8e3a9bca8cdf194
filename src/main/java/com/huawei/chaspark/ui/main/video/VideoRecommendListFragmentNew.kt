/*
 * Shows a paged, pull-to-refresh video list for one column, backed by a VideoListViewModel shared
 * with the host activity and a RecommendViewModel scoped to the parent fragment. initView finds
 * the views, builds the adapter and sets up the refresh listener. initData attaches observers and
 * requests page "1", and it relies on initView having set both view models first, because the
 * null-safe calls skip the observers otherwise. Each result goes through showVideoList, which
 * replaces the list for page 1 or appends a later page, and copies the records into the view-model
 * list chosen by columnType. The page field ties loading to display: load-more asks for page + 1,
 * and stale pages are dropped.
 */
package com.huawei.chaspark.ui.main.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseStatefulFragment
import com.huawei.chaspark.beansecond.BusEvent
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.ui.main.video.model.VideoList
import com.huawei.chaspark.ui.main.video.model.VideoListItem
import com.huawei.chaspark.widget.StatusExceptionView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import unnamed.AnalyticsTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.LanguageProvider
import unnamed.PageTimeTracker
import unnamed.RecommendViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.ToastUtils
import unnamed.VideoListAdapter2
import unnamed.VideoListViewModel

class VideoRecommendListFragmentNew : BaseStatefulFragment() {

    private var viewModel: VideoListViewModel? = null

    /**
     * 0 selects currentListItems and replaceCurrentItems; any other value uses recommendedList and
     * setRecommendedList.
     */
    private var columnType = 0

    private var adapter: VideoListAdapter2? = null

    private var refreshLayout: SmartRefreshLayout? = null
    private var emptyView: AppCompatTextView? = null
    /**
     * Highest page shown so far; it stays 0 until the first result arrives, and the status
     * observer treats a value below 1 as the first load.
     */
    private var page = 0

    private var statusView: StatusExceptionView? = null

    private var tracker: PageTimeTracker? = null

    private var recommendViewModel: RecommendViewModel? = null

    companion object Factory {
        /**
         * The value is stored under "columnType" and read back in initData, where it defaults to 0
         * if absent.
         */
        fun newInstance(columnType: Int): VideoRecommendListFragmentNew {
            val mainFragmentNew = VideoRecommendListFragmentNew()
            val bundle = Bundle()
            bundle.putInt("columnType", columnType)
            mainFragmentNew.arguments = bundle
            return mainFragmentNew
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_list
    }

    override fun initData() {
        arguments?.let {
            columnType = it.getInt("columnType", 0)
        }

        // This observer uses the fragment as lifecycle owner, while the two below use
        // viewLifecycleOwner.
        recommendViewModel?.loginState?.observe(this) {
            updateViewState(it)
        }

        viewModel?.attentionResult?.observe(viewLifecycleOwner) {
            showVideoList(it as VideoList?)
            // Posting to the view queues the render timestamp after the list changes made by
            // showVideoList.
            view?.post {
                tracker?.recordRenderComplete(System.currentTimeMillis(), 2)
            }
        }

        viewModel?.attentionStatus?.observe(viewLifecycleOwner) { state ->
            val it = state as Boolean
            // true means the request succeeded.
            if (it) {
                tracker?.recordRequestSuccess(System.currentTimeMillis())
            } else {
                tracker?.recordRequestFailure()
            }
            // 仅在首次加载时处理页面状态
            if (page < 1) {
                // Before any page is shown, a failure hides the list and shows the error view with
                // its retry action.
                statusView?.visibility = if (it) View.GONE else View.VISIBLE
                refreshLayout?.visibility = if (it) View.VISIBLE else View.GONE
                if (!it) {
                    if (statusView?.visibility == View.VISIBLE) {
                        statusView?.showError()
                    }
                }
            } else {
                // 非首次加载时的处理
                statusView?.visibility = View.GONE
                refreshLayout?.visibility = View.VISIBLE
                if (!it) {
                    ToastUtils.showToastRes(context, R.string.common_network_error_try_later)
                    finishRefresh()
                }
            }
        }

        loadPage("1")
    }

    private fun finishRefresh() {
        // Only the gesture in progress is closed, and a refresh closes after a 500 ms delay; any
        // other state is left alone.
        when (refreshLayout?.getState()) {
            RefreshState.Refreshing -> {
                refreshLayout?.finishRefresh(500)
            }

            RefreshState.Loading -> {
                refreshLayout?.finishLoadMore()
            }

            else -> {

            }
        }
    }

    private fun loadPage(page: String) {
        // The start time is recorded before the fetch so the tracker can time the request.
        tracker?.recordRequestStart(System.currentTimeMillis())

        viewModel?.fetchAttentionStatus(page)
    }

    private fun onRetryClicked() {
        statusView?.showLoading()
        // Retry always restarts from page 1.
        loadPage("1")
    }

    private fun showVideoList(itemList: VideoList?) {
        finishRefresh()
        // Null records show the empty view and leave the current items and page unchanged.
        if (itemList?.records == null) {
            emptyView?.visibility = AppCompatTextView.VISIBLE
            return
        }
        emptyView?.visibility = AppCompatTextView.GONE
        // A null or empty current counts as page 1, so "" gives 1 and "3" gives 3.
        val curNum = itemList.current.takeUnless(String?::isNullOrEmpty)?.toInt() ?: 1

        if (curNum == 1) {
            if (itemList.records.isEmpty()) {
                emptyView?.visibility = AppCompatTextView.VISIBLE
            }
            // Page 1 always replaces everything and resets page, so a refresh after reaching page
            // 4 starts over at 1.
            page = 1
            adapter?.setItems(itemList.records, 1)
            when (columnType) {
                0 -> viewModel?.replaceCurrentItems(itemList.records)
                else -> viewModel?.setRecommendedList(itemList.records)
            }
            return
        }
        // Late or repeated responses are ignored; with page = 3, a result whose current is "2" or
        // "3" changes nothing.
        if (curNum <= page) {
            return
        }
        if (itemList.records.isNullOrEmpty()) {
            // records is non-null here, so an empty later page marks no more data without
            // advancing page.
            refreshLayout?.setNoMoreData(true)
            return
        }
        // For example, with page = 2 and current "3", page becomes 3 and the records are appended.
        page = curNum
        adapter?.addItems(itemList.records)
        when (columnType) {
            0 -> {
                val items = viewModel?.currentListItems
                // The view-model list is extended in place and then set back, so it stays in step
                // with the adapter.
                items?.addAll(itemList.records)
                viewModel?.replaceCurrentItems(items)
            }

            else -> {
                val items = viewModel?.recommendedList
                items?.addAll(itemList.records)
                viewModel?.setRecommendedList(items)
            }
        }
    }

    override fun initView(view: View?) {
        // The check comes first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        fromFragment = 10

        setUnauthorizedContent(LanguageProvider.getString(getActivity(), "video_introduction"))

        emptyView = view?.findViewById(R.id.empty_view)

        viewModel = ViewModelProvider(requireActivity()).get(VideoListViewModel::class.java)
        // This is null without a parent fragment, and then login-state observation and
        // refreshLoginState do nothing.
        recommendViewModel =
            parentFragment?.let { ViewModelProvider(it).get(RecommendViewModel::class.java) }
        val listView: RecyclerView? = view?.findViewById(R.id.list)
        refreshLayout = view?.findViewById(R.id.refresh_layout)
        statusView = view?.findViewById<StatusExceptionView>(R.id.status_exception_view)
        // Loading stays visible until the first status arrives.
        statusView?.showLoading()
        statusView?.setReTryListener {
            // 重试事件处理
            onRetryClicked()
        }

        listView?.layoutManager = LinearLayoutManager(context)
        adapter = VideoListAdapter2(context).apply {
            setListener(object : VideoListAdapter2.VideoItemListener {
                override fun onCreatorClick(nid: String, title: String, i: Int) {

                }

                override fun onFollowClick(
                    videoListItem: VideoListItem,
                    btnFollow: AppCompatButton,
                    position: Int,
                    isRecommended: Boolean
                ) {

                }

                override fun onItemClick(content: VideoListItem, type: Int, index: Int) {
                    val intent = Intent(this@VideoRecommendListFragmentNew.context, VideoPlayActivity::class.java)
                    // Copies of both lists go to VideoPlayActivity; if either list is null, the
                    // handler returns without opening the player or tracking.
                    viewModel?.recommendedList?.also { VideoPlayActivity.setRecommendList(ArrayList(it)) }
                        ?: return
                    viewModel?.currentListItems?.also { VideoPlayActivity.setFollowList(ArrayList(it)) }
                        ?: return
                    // index is a position in the list that backs this column.
                    intent.putExtra("position", index)
                    intent.putExtra("columnType", columnType)
                    startActivity(intent)

                    val position = index.toString()
                    // The title is read by position from the list that backs this column.
                    val title = ((if (columnType == 0) viewModel?.currentListItems else viewModel?.recommendedList)
                        ?.get(index) as VideoListItem?)?.title
                    // The event carries the tapped position as a string together with the item's
                    // title.
                    AnalyticsTracker.traceContentEvent(
                        "app_videotab_function",
                        "列表",
                        position,
                        "",
                        title,
                        "精选",
                        ""
                    )
                }
            })
        }
        listView?.adapter = adapter

        refreshLayout?.setNestedScrollingEnabled(true)
        // Both pull-down refresh and load-more are switched on.
        refreshLayout?.setEnableRefresh(true)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setOnRefreshLoadMoreListener(RefreshListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracker is created before super.onCreate, so the page-create time comes before
        // base-class setup.
        tracker = PageTimeTracker(requireContext(), "视频Tab-精选")
        tracker?.recordPageCreate(System.currentTimeMillis())
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMainEvent(event: BusEvent) {
        // Only these three codes reload the login state and page 1; all other codes are ignored.
        if (event.code == 10002 || event.code == 10001 || event.code == 20001) {
            recommendViewModel?.refreshLoginState()
            loadPage("1")
        }
    }

    inner class RefreshListener : OnRefreshLoadMoreListener {
        override fun onRefresh(refresh: RefreshLayout) {
            tracker?.recordRefreshStart(System.currentTimeMillis())
            // This clears the no-more-data flag set by an empty page, so load-more works again
            // after a refresh.
            refreshLayout?.setNoMoreData(false)
            loadPage("1")
        }

        override fun onLoadMore(refresh: RefreshLayout) {
            // page only advances when a result is shown, so a repeated load-more before the reply
            // asks for the same page, and the duplicate is then dropped.
            loadPage((page + 1).toString())
        }
    }

    /** 根据登录状态更新视图 */
    private fun updateViewState(loggedIn: Boolean) {
        // A false flag is told apart by LoginManager: a signed-out user gets the guest view, and a
        // signed-in user gets the unauthorized view.
        if (loggedIn) {
            showContentView()
        } else {
            if (!LoginManager.getInstance().getUserIsLogin()) {
                // 显示未登录的视图
                showGuestView()
            } else {
                showUnauthorizedView()
            }
        }
    }
}
