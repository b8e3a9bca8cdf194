/*
 * Shows the followed-creators video feed as a pull-to-refresh list whose rows come from an
 * activity-scoped list ViewModel and are drawn by a multi-type adapter. initView creates the
 * ViewModels, adapter binders and refresh layout, and registers on the event bus. initData must
 * run after it, because it observes those ViewModels and requests page "1". Refresh and load-more
 * go through loadPage, and results come back as LiveData. The list is pushed through the diffing
 * wrapper, and handleLoadingState switches between the status view and the list. Follow changes
 * made here or received as bus events update each item's isAttention and record changed indexes,
 * which notifyPendingItems redraws.
 */
package com.huawei.chaspark.ui.main.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseSimpleResultEntity
import com.huawei.chaspark.base.BaseStatefulFragment
import com.huawei.chaspark.beansecond.BusEvent
import com.huawei.chaspark.beansecond.UserState
import com.huawei.chaspark.environment.EnvManager
import com.huawei.chaspark.login.LoginManager
import com.huawei.chaspark.ui.main.video.model.VideoList
import com.huawei.chaspark.ui.main.video.model.VideoListItem
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils
import com.huawei.chaspark.widget.StatusExceptionView
import com.huawei.chaspark.widget.basewidget.LoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject
import unnamed.AnalyticsTracker
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DividerItem
import unnamed.DividerItemBinder
import unnamed.ReadyCallback
import unnamed.EmptyItem
import unnamed.EmptyItemBinder
import unnamed.ErrorItem
import unnamed.ErrorItemBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.HomeFeedViewModel
import unnamed.HeaderItem
import unnamed.AreasFocusBinder
import unnamed.LanguageProvider
import unnamed.VideoListItemDiffCallback
import unnamed.AdapterWrapper
import unnamed.LoadingItem
import unnamed.LoadingItemBinder
import unnamed.Logger
import unnamed.MultiTypeAdapter
import unnamed.PageTimeTracker
import unnamed.RecommendViewModel
import unnamed.SelectFieldDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import unnamed.ToastUtils
import unnamed.VideoListViewModel
import unnamed.VideoListAdapter2
import unnamed.VideoListItemBinder
import com.google.gson.Gson
import unnamed.NetworkUtils

class VideoFollowListFragmentNew : BaseStatefulFragment() { // 视频关注列表Fragment

    /**
     * Stores the column type under "columnType", the key initData reads back; if the arguments
     * lack it, the column type stays 0.
     */
    companion object Factory {
        // 静态工厂，用于创建VideoFollowListFragmentNew的实例
        fun newInstance(mColumnType: Int): VideoFollowListFragmentNew {
            val fragment = VideoFollowListFragmentNew()
            val bundle = Bundle()
            bundle.putInt("columnType", mColumnType)
            fragment.arguments = bundle
            return fragment
        }
    }

    // 关注页面列表ViewModel
    private var mViewModel: VideoListViewModel? = null
    /**
     * Scoped to this fragment; it supplies user state and the follow and unfollow requests.
     */
    private var mFollowViewModel: HomeFeedViewModel? = null
    // 子页面类型
    private var mColumnType = 0
    // 下拉刷新控件
    private var mRefreshLayout: SmartRefreshLayout? = null
    //头部视图
    private var mRefreshHeader: LoadingView? = null

    /**
     * Holds the follow and unfollow subscriptions so that onDestroy can dispose of them together.
     */
    private var mDisposables: CompositeDisposable? = null

    /**
     * Positions in primaryRecords whose follow state changed; created on first use and cleared
     * after notifyPendingItems redraws them.
     */
    private var attentionChangedIndexes: MutableList<Int>? = null
    /**
     * Latest user state, null until the first emission; while null, updateFollowAreaVisibility
     * hides the header.
     */
    private var userState: UserState? = null

    // 列表
    private var mRecyclerView: RecyclerView? = null

    /**
     * Created once per fragment instance; initView registers one binder per row type.
     */
    private val adapter = MultiTypeAdapter.create()

    /**
     * Wraps the adapter so new lists are diffed with VideoListItemDiffCallback and a ReadyCallback
     * can run when a submission completes.
     */
    private var preloadHelper: AdapterWrapper? = null

    // 异常状态页面
    private var mStatusView: StatusExceptionView? = null
    // 视频列表加载耗时记录器
    private var statsTracker: PageTimeTracker? = null

    /**
     * Scoped to the parent fragment, so it stays null without a parent and the login-state
     * observer is then never attached.
     */
    private var mParentViewModel: RecommendViewModel? = null

    override fun getLayoutId(): Int {
        // 返回布局文件ID
        return R.layout.fragment_video_follow_list
    }

    /**
     * Reads the column type, attaches the observers, resets the list offsets and requests page
     * "1"; every observer is skipped when its ViewModel is null.
     */
    override fun initData() {

        // 获取传递过来的参数
        val bundle = arguments
        if (bundle != null) {
            mColumnType = bundle.getInt("columnType")
        }
        // 获取用户状态
        mFollowViewModel?.userStateData?.observe(viewLifecycleOwner
        ) { data ->
            data ?: return@observe
            userState = data
            updateFollowAreaVisibility()
        }
        // 加载更多结果
        mViewModel?.loadMoreResult?.observe(viewLifecycleOwner
        ) { result ->
            val data = result as VideoList? ?: return@observe
            // A load-more with no records switches load-more off; the refresh observer in
            // observeViewModels turns it back on when a refresh returns records.
            updateRefreshHeader(data.updateCount)
            finishRefresh()
            if (data.records.isEmpty()) {
                // 禁止加载更多
                mRefreshLayout?.setEnableLoadMore(false)
            }
        }

        observeViewModels()
        // 设置列表初始偏移量
        mViewModel?.resetOffsets()
        // 数据第一次加载
        loadPage("1")
        // Observed with the fragment as owner, so this observer lasts until the fragment itself is
        // destroyed, not just its view.
        mParentViewModel?.getLoginState()?.observe(this,{
            updateLoginView(it)
        })
    }

    override fun initView(view: View?) {
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        fromFragment = 9
        // 获取ViewModel
        mViewModel = ViewModelProvider(requireActivity())[VideoListViewModel::class.java]
        mParentViewModel = parentFragment?.let {
            ViewModelProvider(it)[RecommendViewModel::class.java]
        }
        mFollowViewModel = ViewModelProvider(this)[HomeFeedViewModel::class.java]

        // 初始化订阅管理
        mDisposables = CompositeDisposable()

        // Text shown in the unauthorized state, looked up by the key "video_introduction".
        setUnauthorizedContent(
            LanguageProvider.getString(activity, "video_introduction")
        )
        // 获取异常状态页面
        mStatusView = view?.findViewById(R.id.status_exception_view)
        // 显示加载中页面
        mStatusView?.showLoading()
        // 设置重试按钮点击监听
        mStatusView?.setReTryListener {
            // 显示加载中页面
            mStatusView?.showLoading()
            // 初始化列表数据
            reloadData()
        }
        // 获取列表
        mRecyclerView = view?.findViewById(R.id.rv_content)

        // The header binder's dialog calls autoRefresh on submit, which reaches
        // RefreshListener.onRefresh and then reloadData.
        val registeredAdapter = adapter.register(HeaderItem::class.java, AreasFocusBinder(requireContext(),
            object : SelectFieldDialog.SelectionCallback {
                override fun onSubmitted() {
                    mRefreshLayout?.autoRefresh()
                }
            }))
        // ViewModel为空时不再初始化列表
        val viewModel = mViewModel ?: return
        registeredAdapter
            .register(VideoListItem::class.java, VideoListItemBinder(requireContext(), ItemActionListener(), viewModel))
            .register(DividerItem::class.java, DividerItemBinder())
            .register(EmptyItem::class.java, EmptyItemBinder())
            .register(ErrorItem::class.java, ErrorItemBinder())
            .register(LoadingItem::class.java, LoadingItemBinder())

        mRecyclerView?.layoutManager = LinearLayoutManager(context)

        mRecyclerView?.adapter = adapter

        preloadHelper = AdapterWrapper(
            adapter, VideoListItemDiffCallback()
        )

        initRefreshLayout(view)
    }

    /**
     * Receives row events from VideoListItemBinder and turns them into navigation, follow requests
     * and analytics.
     */
    private inner class ItemActionListener : VideoListAdapter2.VideoItemListener {
        /**
         * Opens the creator's home page, built as the base URL plus "#/person/<nid>/home".
         */
        override fun onCreatorClick(nid: String, name: String, position: Int) {
            gotoDetailByUrl(
                true,
                EnvManager.getBaseUrl() + "#/person/" + nid + "/home",
                name,
                "关注视频",
                true
            )
        }

        override fun onFollowClick(
            content: VideoListItem?,
            view: AppCompatButton,
            position: Int,
            isFromVideo: Boolean
        ) {
            // Logged-out users go to login. An isAttention of "0" triggers follow, any other value
            // triggers unfollow, and a null item just hides the button.
            if (!LoginManager.getInstance().userIsLogin) {
                // 不在登录状态，去登陆
                gotoLogin()
            } else {
                // 在登录状态，执行关注和取关注操作
                if (content != null && "0" == content.isAttention) {
                    // 未关注
                    follow(content.creatorNid, view, content, isFromVideo)
                } else if (content != null) {
                    unfollow(content.creatorNid, position, view, content)
                } else {
                    view.visibility = View.GONE
                }
            }
        }

        override fun onItemClick(content: VideoListItem, type: Int, position: Int) {
            val intent = Intent(context, VideoPlayActivity::class.java)

            // Converts the adapter position into a player index. For a recommended item at
            // position 12 with insertOffset 10 and 5 primary records, the index is 12 - 10 + 5 =
            // 7. For a followed item at position 3 with insertPosition 1, it is 2.
            val targetPosition = if (content.isRecommend) {
                // 计算在播放列表中的位置
                val insertOffset = mViewModel?.insertOffset ?: 0
                val primaryRecords =  mViewModel?.primaryRecords?.size ?: 0
                position - insertOffset + primaryRecords
            } else {
                val insertPosition = mViewModel?.insertPosition ?: 0
                position - insertPosition
            }

            // 设置播放列表
            VideoPlayActivity.setFollowList(mViewModel?.allRecords)
            // 设置推荐列表
            val rec = mViewModel?.recommendedList ?: return
            VideoPlayActivity.setRecommendList(java.util.ArrayList(rec))
            // 设置播放位置
            intent.putExtra("position", targetPosition)
            // 设置子页面类型
            intent.putExtra("columnType", mColumnType)

            // 跳转到视频播放页面
            startActivity(intent)

            // The analytics event carries the player index as text and the title of the item found
            // at that index in currentListItems.
            val number = targetPosition.toString()
            val insertItem =
                mViewModel?.currentListItems?.get(targetPosition) as VideoListItem?
            
            AnalyticsTracker.traceContentEvent(
                "app_videotab_function",
                "列表",
                number,
                "",
                insertItem?.title,
                "关注",
                ""
            )
        }

    }

    /**
     * A refresh restarts refresh timing and reloads from page 1. Load-more requests currentPage +
     * 1: a current page of 3 requests "4", and a null ViewModel requests "1".
     */
    private inner class RefreshListener : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            statsTracker?.startRefresh(System.currentTimeMillis())
            reloadData()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // 获取下一页数据
            val nextPage = (mViewModel?.currentPage ?: 0) + 1
            loadPage(nextPage.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracker is created before super.onCreate so that it exists, and timing has started,
        // before any view setup runs.
        statsTracker = PageTimeTracker(requireContext(),"视频Tab-关注")
        statsTracker?.start(System.currentTimeMillis())
        super.onCreate(savedInstanceState)
    }

    /**
     * Unregisters from the bus and disposes of pending follow and unfollow subscriptions so that
     * their callbacks no longer run.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销事件总线
        EventBus.getDefault().unregister(this)
        // 取消订阅
        mDisposables?.dispose()
    }

    /**
     * Codes 10001, 10002 and 20001 clear the empty flag, refresh the parent's login state and
     * reload page 1 without resetting offsets. Code 60003 carries a JSON message with isFollowed
     * and nid.
     */
    @Subscribe
    fun onMainEvent(busEvent: BusEvent) {
        // 接收主事件
        when (busEvent.code) {
            10001,
            10002,
            20001 -> {
                mViewModel?.setShowEmpty(false)
                mParentViewModel?.refreshLoginState()
                // 数据初始化
                loadPage("1")
            }
            60003 -> {
                // 执行关注和取消关注操作
                updateAttentionIndexes(busEvent.getMessage())
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws rows whose follow state changed while the fragment was not resumed, such as
        // changes received as bus events.
        notifyPendingItems()
    }

    /**
     * On a result code of "0", marks the item followed and then updates every list item with the
     * same nid. Any other code, or an error, changes nothing.
     */
    private fun follow(
        nid: String,
        view: AppCompatButton,
        item: VideoListItem?,
        isFromVideo: Boolean,
    ) {
        // 关注
        val subscriber: Disposable? =
            mFollowViewModel?.subscribeFollow("home", nid, Consumer<BaseSimpleResultEntity> { entity -> // 成功回调
                if (entity?.code == "0") {
                    val params = HashMap<String?, Any>()
                    if (item != null) {
                        item.isAttention = "1"
                        params["isFollowed"] = 1
                        params["nid"] = item.creatorNid
                    }
                    // 更新follow列表的标记
                    if (isFromVideo) {
                        view.visibility = View.GONE
                        // The parameters are serialized into the same JSON shape as bus code
                        // 60003, for example {"isFollowed":1,"nid":"..."}, and the changed rows
                        // are redrawn right away. With a null item the JSON is "{}", getInt
                        // throws, and the exception is caught and logged.
                        updateAttentionIndexes(Gson().toJson(params))
                        notifyPendingItems()
                    } else {
                        view.visibility = View.VISIBLE
                        // Outside the player, the button stays visible in its followed style and
                        // the item is flagged to keep it visible.
                        item?.isKeepVisible = true
                        view.text = getString(R.string.common_followed)
                        view.setTextColor(context?.getColor(R.color.me_info_40black) ?: 0)
                    }
                    // 更新recommend列表的follow标记
                    mViewModel?.updateItemsAttention(nid, true)
                }
            }, { err ->
            })
        if (subscriber != null) {
            mDisposables?.add(subscriber)
        }
    }

    /**
     * Wires the refresh result, the list data and the load status to the refresh layout, the
     * adapter and the status view.
     */
    private fun observeViewModels() {
        // 观察刷新结果
        mViewModel?.refreshResult?.observe(viewLifecycleOwner
        ) { result ->
            val data = result as VideoList? ?: return@observe
            // 更新刷新头部信息
            updateRefreshHeader(data.updateCount)
            // 完成刷新
            finishRefresh()
            // A refresh that returns records turns refresh and load-more back on, undoing a
            // load-more that came back empty.
            if (data.records != null) {
                mRefreshLayout?.setEnableRefresh(true)
                mRefreshLayout?.setEnableLoadMore(true)
            }
        }

        // 观察列表数据
        mViewModel?.getListLiveData()?.observe(viewLifecycleOwner) { list ->
            // 将列表数据提交到 adapter
            preloadHelper?.submitList(list as List<*>?, RefreshDoneCallback(this@VideoFollowListFragmentNew))
        }

        // The boolean outcome of a load drives the success or failure timing and the switch
        // between the status view and the list.
        mViewModel?.followStatusResult?.observe(viewLifecycleOwner) { isSuccess ->
            handleLoadingState(isSuccess as Boolean)
        }
    }

    /**
     * A nested class holding the fragment explicitly; posting to the RecyclerView records the end
     * time after the pending layout pass rather than during submission.
     */
    class RefreshDoneCallback(private val fragment: VideoFollowListFragmentNew) : ReadyCallback {
        override fun onReady() {
            fragment.mRecyclerView?.post {
                fragment.statsTracker?.end(System.currentTimeMillis(), 2)
            }
        }
    }

    /**
     * On a result code of "0", marks the item unfollowed, restores the blue follow button and
     * updates every list item with the same nid. Failures change nothing.
     */
    fun unfollow(nid: String, position: Int, view: AppCompatButton, item: VideoListItem?) {
        val subscribe =
            mFollowViewModel?.subscribeFeed("home", nid, Consumer<BaseSimpleResultEntity> { entity -> // 成功回调
                if (entity?.code == "0") {
                    if (item != null) {
                        item.isAttention = "0"
                    }
                    view.text = getString(R.string.common_follow)
                    view.setTextColor(context?.getColor(R.color.me_info_blue) ?: 0)
                    // 更新recommend列表的follow标记
                    mViewModel?.updateItemsAttention(nid, false)
                }
            }, { err -> // 失败回调
            })
        if (subscribe != null) {
            mDisposables?.add(subscribe)
        }
    }

    /**
     * Each call records the request start and refetches user state. When the empty flag is set,
     * the page goes to loadNextPage, otherwise to loadFirstPage.
     */
    private fun loadPage(pageStr: String?) {
        // 记录请求开始时间
        statsTracker?.startRequest(System.currentTimeMillis())
        mFollowViewModel?.fetchUserState()
        if (mViewModel?.isShowEmpty == true) {
            mViewModel?.loadNextPage(pageStr)
        } else {
            mViewModel?.loadFirstPage(pageStr)
        }
    }

    /**
     * Offline, the header shows the refresh-failure text. An updateCount of "5" shows the
     * new-content text with 5, and null, "" or "0" shows the generic text.
     */
    private fun updateRefreshHeader(updateCount: String?) {
        // 刷新头部更新提示
        if (!NetworkUtils.isNetworkAvailable()) {
            // 设置下拉刷新状态
            mRefreshHeader?.setPulldownFinishSuccess("")
            // 设置刷新失败状态
            mRefreshHeader?.setPulldownFinishFail(getString(R.string.home_refresh_fail))
            return
        }

        // 更新下拉刷新状态
        if (!updateCount.isNullOrEmpty() && updateCount != "0") {
            mRefreshHeader?.setPulldownFinishSuccess(getString(R.string.home_new_content, updateCount))
        } else {
            mRefreshHeader?.setPulldownFinishSuccess(getString(R.string.home_have_new_overview))
        }
    }

    /**
     * Records success or failure timing, then decides what the user sees based on whether the
     * adapter already has rows.
     */
    private fun handleLoadingState(isLoading: Boolean) {
        if (isLoading) {
            statsTracker?.recordSuccess(System.currentTimeMillis())
        } else {
            statsTracker?.recordFailure()
        }
        // With no rows there is nothing to fall back on, so the whole list area is swapped with
        // the status view: success shows the list, failure shows the status view.
        if (adapter.itemCount <= 0) {
            // On failure the status view is switched to its error state, whose message retries
            // when tapped. The visibility line below then leaves it visible.
            if (!isLoading && mStatusView?.visibility == View.VISIBLE) {
                mStatusView?.showError()
            }
            // 列表为空时，根据结果切换异常页面和列表的显示
            mStatusView?.visibility = if (isLoading) View.GONE else View.VISIBLE
            mRefreshLayout?.visibility = if (isLoading) View.VISIBLE else View.GONE
        } else {
            // 有加载错误提示
            if (!isLoading) {
                ToastUtils.showToastRes(context, R.string.common_network_error_try_later)

                finishRefresh()
            }
        }
    }

    /**
     * Acts only while refreshing or loading; the 800 ms delay keeps the header up long enough to
     * show the text set by updateRefreshHeader.
     */
    private fun finishRefresh() {
        when (mRefreshLayout?.state) {
            RefreshState.Refreshing -> {
                // 延迟800毫秒结束刷新
                mRefreshLayout?.finishRefresh(800)
            }
            RefreshState.Loading -> {
                mRefreshLayout?.finishLoadMore()
            }
            else -> {
                // 其他状态不需要处理
            }
        }
    }

    /**
     * Must run after the ViewModels are created, since the boundary decider and the listeners read
     * mViewModel when the user scrolls or pulls.
     */
    private fun initRefreshLayout(view: View?) {
        // 获取下拉刷新控件
        mRefreshLayout = view?.findViewById(R.id.refresh_layout)
        // 获取头部视图
        mRefreshHeader = view?.findViewById(R.id.refresh_header)
        // 设置滚动边界决策器
        mRefreshLayout?.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return true
            }

            // Load-more is reported as reachable only when isHasMoreData() returns false.
            override fun canLoadMore(content: View): Boolean {
                return mViewModel?.isHasMoreData() == false
            }
        })
        mRefreshLayout?.setNestedScrollingEnabled(true)
        // 设置下拉刷新是否可用
        mRefreshLayout?.setEnableRefresh(true)
        // 设置上拉加载更多是否可用
        mRefreshLayout?.setEnableLoadMore(true)
        // 设置刷新监听
        mRefreshLayout?.setOnRefreshLoadMoreListener(RefreshListener())
    }

    /**
     * Every record in primaryRecords whose creatorNid matches gets isAttention "1" when isFollowed
     * is 1, otherwise "0", and its index is recorded. For nid "a" at positions 0 and 3 the indexes
     * 0 and 3 are added. An empty nid changes nothing, and malformed JSON or missing keys are
     * logged.
     */
    private fun updateAttentionIndexes(msg: String?) {
        // 解析消息中的关注状态和nid
        if (msg.isNullOrEmpty()) return
        try {
            val msgJsonSt = JSONObject(msg)
            val isFollowed = msgJsonSt.getInt("isFollowed")
            val nid = msgJsonSt.getString("nid")
            
            val list = (mViewModel?.primaryRecords ?: return) as List<VideoListItem>

            if (nid.isNotEmpty()) {
                var attentionIndex = 0
                for (s in list) {
                    if (nid ==s.creatorNid) {
                        if (attentionChangedIndexes == null) {
                            attentionChangedIndexes = ArrayList()
                        }
                        attentionChangedIndexes?.add(attentionIndex)
                        val value = if (isFollowed == 1) "1" else "0"
                        s.isAttention = value
                    }
                    attentionIndex++
                }
            }
        } catch (e: JSONException) {
            Logger.errorFormat("VideoFollowListFragmentNew", "MainEvent:" + msg, e.message)
        }
    }

    /**
     * Clears the empty and has-more flags and resets offsets before page 1, so loadPage always
     * takes the loadFirstPage path.
     */
    private fun reloadData() {
        mViewModel?.setShowEmpty(false)
        mViewModel?.setHasMoreData(false)
        mViewModel?.resetOffsets()
        loadPage("1")
    }

    /**
     * Reads a per-user preference keyed by "NOTFOCUSEDAREAS_TAG_" plus the user id, defaulting to
     * true. False hides the header. True shows it only once user state is known and isDomainFollow
     * is not true.
     */
    private fun updateFollowAreaVisibility() {
        // 根据配置和状态更新关注页面的显示

        // 获取关注页面的显示配置
        val isNotFollowedArea: Boolean? = SharedPreferencesUtils.getParam(
            "NOTFOCUSEDAREAS_TAG_" + LoginManager.getInstance().userId,
            true
        ) as Boolean

        if (!isNotFollowedArea!!) {
            mViewModel?.setShowHeader(false)
        } else {
            // 未关注领域时显示头部
            mViewModel?.setShowHeader(userState != null && userState?.isDomainFollow != true)
        }

    }

    /**
     * Indexes count from the first record, so with the header shown index 2 is redrawn at adapter
     * position 3. Clearing the list afterwards stops the same changes from being redrawn again.
     */
    private fun notifyPendingItems() {
        // 刷新关注状态发生变化的条目
        if (mViewModel?.primaryRecords != null) {
            val indexes = attentionChangedIndexes
            if (indexes != null && indexes.isNotEmpty()) {
                for (index in indexes) {
                    // 显示头部时，条目位置后移一位
                    if (mViewModel?.isShowHeader == true) {
                        adapter.notifyItemChanged(index + 1)
                        continue
                    }
                    adapter.notifyItemChanged(index)
                }
                indexes.clear()
            }
        }
    }

    /**
     * A false login state shows the guest view and logs an exposure event when LoginManager also
     * reports no login. If LoginManager reports a login, the unauthorized view is shown instead.
     * True shows the content and refetches user state.
     */
    private fun updateLoginView(isLogin: Boolean) {
        if(!isLogin){
            if(!LoginManager.getInstance().userIsLogin){
                showGuestView()
                AnalyticsTracker.traceCommonFunctionEvent(
                    "page_view",
                    "app" + "登录入口曝光",
                    "关注视频"
                )
            } else {
                showUnauthorizedView()
            }
        } else {
            showContentView()
            mFollowViewModel?.fetchUserState()
        }
    }
}
