/*
 * Shows a video screen with two swipeable tabs, a follow list and a recommend list, and keeps a
 * status view over them until the first load finishes. initView must run before initData: it
 * registers with EventBus, fills tabItems, then attaches the adapter and TabLayout. tabItems is
 * the one list that the adapter, tab titles and analytics listener all index by tab position.
 * initData watches VideoViewModel's load state and starts a refresh, and bus events with code
 * 20002 switch the pager back to the recommend tab.
 */
package com.huawei.chaspark.ui.main.video

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.huawei.chaspark.R
import com.huawei.chaspark.base.BaseFragment
import com.huawei.chaspark.beansecond.BusEvent
import com.huawei.chaspark.widget.StatusExceptionView
import unnamed.AnalyticsTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.LoadState
import unnamed.VideoViewModel

class VideoFragmentNew : BaseFragment() {
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager? = null
    private var statusView: StatusExceptionView? = null
    private var viewModel: VideoViewModel? = null
    /**
     * Set on the first Loaded state and never cleared, so any later NoNetwork or Loading state is
     * ignored and cannot cover content already shown.
     */
    private var loaded = false
    /**
     * Position-indexed: index 0 is follow and index 1 is recommend. The adapter and the tab
     * listener both read from it.
     */
    private val tabItems = ArrayList<TabItem2>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun initView(view: View) {
        // EventBus throws if the same subscriber registers twice, so a repeated initView would
        // fail without this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        tabLayout = view.findViewById(R.id.tabs)
        viewPager = view.findViewById(R.id.view_pager)
        statusView = view.findViewById(R.id.status_view)
        viewModel = ViewModelProvider(this).get(VideoViewModel::class.java)
        // The arguments 0 and 1 equal the positions these fragments take in tabItems.
        val followFragment = VideoFollowListFragmentNew.Factory.newInstance(0)
        val recommendFragment = VideoRecommendListFragmentNew.Factory.newInstance(1)
        // Clearing first keeps a second initView from adding duplicate tabs.
        tabItems.clear()
        tabItems.add(TabItem2(getString(R.string.video_follow), followFragment))
        tabItems.add(TabItem2(getString(R.string.video_recommend), recommendFragment))
        val adapter = TabPagerAdapter()
        viewPager?.adapter = adapter
        tabLayout?.setupWithViewPager(viewPager)
        // Set after setupWithViewPager so the tabs are already linked, which makes the recommend
        // tab (index 1) the one that opens first.
        viewPager?.currentItem = 1
        statusView?.setReTryListener { viewModel?.refresh() }
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pos = tab.position
                val title = tabItems[pos].title
                // The tab position serves both as the tabItems index and as the reported position
                // string, sent along with that tab's title.
                AnalyticsTracker.traceFunctionEventWithPosition("app_videotab_function", "点击菜单", pos.toString(), "", title)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        // The observer is bound to this fragment's lifecycle, so it stops receiving states once
        // the fragment is destroyed.
        viewModel?.stateLiveData()?.observe(this, Observer { loadState: LoadState ->
            if (loaded) {
                return@Observer
            }
            if (loadState is LoadState.NoNetwork) {
                statusView?.showNoNetwork()
            } else if (loadState is LoadState.Loading) {
                statusView?.showLoading()
            } else if (loadState is LoadState.Loaded) {
                loaded = true
                statusView?.showContent()
            }
        })
        // Called after the observer is attached, so the states this refresh produces reach the
        // status view.
        viewModel?.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the bus holds no reference after the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMainEvent(busEvent: BusEvent) {
        // Other event codes are ignored.
        if (busEvent.code == 20002) {
            viewPager?.currentItem = 1
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only runs when the fragment becomes visible; hiding it leaves the status bar and window
        // background as they are.
        if (isVisibleToUser) {
            setStatusBarColor(Color.WHITE)
            if (activity != null && activity!!.window != null) {
                activity!!.window.setBackgroundDrawableResource(R.color.white)
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed, and pages
     * off screen stop at STARTED.
     */
    internal inner class TabPagerAdapter : FragmentPagerAdapter(
        childFragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        override fun getItem(position: Int): Fragment {
            // Returns the same instance built in initView rather than a new one.
            return tabItems[position].fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabItems[position].title
        }

        override fun getCount(): Int {
            return tabItems.size
        }
    }

    internal inner class TabItem2(val title: String, val fragment: Fragment)

    companion object
}
