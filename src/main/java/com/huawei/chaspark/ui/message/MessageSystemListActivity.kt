/*
 * Shows a paged list of system messages with pull to refresh and load more. initView reads the
 * message type, title, account type, link and head image from the intent and builds the adapter,
 * whose click callbacks open detail pages by URL. initData observes progressLiveData, installs the
 * listeners and sends the first request. The observer and the refresh listeners share page,
 * lastCreateTime and allLoaded: each request passes the cursor, and each result either replaces
 * the list on page 1 or is appended.
 */
package com.huawei.chaspark.ui.message

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseActivity
import com.huawei.chaspark.environment.EnvManager
import com.huawei.chaspark.ui.message.model.MessageBean
import com.huawei.chaspark.ui.message.model.SystemMessage
import com.scwang.smart.refresh.layout.constant.RefreshState

import unnamed.ActivityBinding
import unnamed.DownloadTaskViewModel
import unnamed.MessageSystemAdapter
import unnamed.ToastUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.scwang.smart.refresh.layout.api.RefreshLayout
class MessageSystemListActivity : BaseActivity<ActivityBinding>() {
    private lateinit var viewModel: DownloadTaskViewModel
    private var messageType: String? = null
    private var title: String? = null
    private var adapter: MessageSystemAdapter? = null
    /**
     * Set once a result has isNext false. It blocks load more through the scroll boundary decider
     * and enables the all-loaded toast.
     */
    private var allLoaded = false
    private var accountType: String? = null
    private var link: String? = null
    /**
     * Cursor sent with each request. It is taken from each result's lastCreateTime (0 when null)
     * and reset to 0 on refresh.
     */
    private var lastCreateTime: Long = 0
    private var headImg: String? = null
    /**
     * When 1, the next result replaces the adapter data; higher values append. Raised on load more
     * and reset on refresh.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.activity_message_page

    override fun initData() {
        viewModel = ViewModelProvider(this).get(DownloadTaskViewModel::class.java)
        viewModel.progressLiveData?.observe(
            this,
            Observer<SystemMessage<MessageBean>?> {
                // Ends whichever refresh or load-more animation is running before the result is
                // applied, null results included.
                finishRefreshing()
                if (it != null) {
                    // An empty first page shows the empty view and returns early, leaving
                    // allLoaded and the cursor unchanged.
                    if (page == 1 && it.records.isEmpty()) {
                        binding.llContent.visibility = View.INVISIBLE
                        binding.emptyView.visibility = View.VISIBLE
                        return@Observer
                    }
                    binding.llContent.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.GONE
                    lastCreateTime = it.lastCreateTime ?: 0
                    if (!it.isNext) {
                        allLoaded = true
                    }

                    if (page == 1) {
                        adapter?.setData(it.records)
                    } else {
                        adapter?.addData(it.records)
                    }
                } else {
                    // A null result hides the list and shows the empty view on any page.
                    binding.llContent.visibility = View.INVISIBLE
                    binding.emptyView.visibility = View.VISIBLE

                }
            }
        )
        initListeners()
        // First request uses cursor 0 and asks for 10 items, the same size as refresh and load
        // more.
        viewModel.downloadFile(messageType, accountType, lastCreateTime, 10)
    }

    override fun initView() {
        val intent = intent
        // Type "14" is used when there is no intent or no message_type extra.
        var typeTemp = "14"
        var titleTemp: String? = ""
        if (intent != null) {
            typeTemp = intent.getStringExtra("message_type") ?: "14"
            titleTemp = intent.getStringExtra("title")
            accountType = intent.getStringExtra("account_type")
            link = intent.getStringExtra("link")
            headImg = intent.getStringExtra("headImg")
        }
        messageType = typeTemp
        title = titleTemp
        binding.topBar.title.text = title
        viewModel = ViewModelProvider(this).get(DownloadTaskViewModel::class.java)
        findViewById<View>(R.id.start_img).setOnClickListener {
            finish()
        }
        adapter = MessageSystemAdapter(this, messageType, title, headImg, object: MessageSystemAdapter.OnMessageClickListener {
            override fun onAccountClick(type: String, item: MessageBean) {
                // type "13" opens the person's home page of the item; other types open the account link
                if (TextUtils.equals(type, "13")) {
                    // Both nid and name must be non-empty, or the click is ignored. For example,
                    // nid "abc" opens the base URL plus "#/person/abc/home".
                    val nid = item.nid
                    if (TextUtils.isEmpty(nid))  {
                        return
                    } else {
                        val name = item.name
                        if (TextUtils.isEmpty(name))   {
                            return
                        } else {
                            gotoDetailByUrl(true, EnvManager.getBaseUrl() + "#/person/$nid/home", name, true)
                        }
                    }
                } else {
                    // The link comes from the intent extra; without it the click does nothing.
                    if (TextUtils.isEmpty(link)) {
                        return
                    }
                    gotoDetailByUrl(true, link, "", true)
                }

            }

            override fun onItemClick(messageBean: MessageBean, position: Int) {
                // Items without a detailUrl ignore clicks; otherwise the item title becomes the
                // page title.
                if (TextUtils.isEmpty(messageBean.detailUrl)) {
                    return
                }
                gotoDetailByUrl(true, messageBean.detailUrl, messageBean.title, true)
            }

        })
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.adapter = adapter
        binding.refreshLayout.setNestedScrollingEnabled(true)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
    }

    private fun finishRefreshing() {
        // Refresh finishes with a 500 ms delay and load more finishes at once; any other state is
        // left alone.
        if (binding.refreshLayout.state == RefreshState.Refreshing) {
            binding.refreshLayout.finishRefresh(500)
        } else if (binding.refreshLayout.state == RefreshState.Loading) {
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun initListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts paging at page 1 with cursor 0 and clears allLoaded, so load
                // more is allowed again.
                page = 1
                lastCreateTime = 0
                allLoaded = false
                viewModel.downloadFile(messageType, accountType, lastCreateTime, 10)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load more sends the cursor stored from the last result.
                page++
                viewModel.downloadFile(messageType, accountType, lastCreateTime, 10)
            }
        })
        binding.refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return true
            }

            override fun canLoadMore(content: View): Boolean {
                // Load more is offered only until a result reports no next page.
                return !allLoaded
            }
        })
        binding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only on downward scrolls: once all items are loaded and the bottom is reached
                // (extent + offset >= range), a toast says so. For example, extent 800, offset
                // 1200 and range 2000 count as the bottom.
                if (dy > 0) {
                    if (allLoaded) {
                        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                            ToastUtils.showToastRes(this@MessageSystemListActivity, R.string.home_all_loaded)
                        }
                    }
                }
            }
        })
    }
}
