/*
 * Configures the paper column of the search results on top of BaseResultFragment. It supplies the
 * column key, the sort options and a PaperAdapter, turns ViewModel search results into paged list
 * updates, and opens a paper's detail page when an item is tapped. Every search goes through
 * viewModel.search with the column key, a page number, the current paper list and the current
 * sort. refreshSearch starts from page "1", while loadMore passes the requested page.
 */
package com.huawei.chaspark.ui.search.result

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.huawei.chaspark.R
import com.huawei.chaspark.environment.EnvManager
import com.huawei.chaspark.ui.search.bean.PaperInfo
import com.huawei.chaspark.ui.search.entry.BaseResultFragment
import unnamed.BaseListAdapter
import unnamed.SearchViewModel
import unnamed.DensityUtils

class PaperResultFragment : BaseResultFragment() {

    companion object {}

    override fun getColumnKey(): String = "paper"

    override fun getResultType(): String = "paper"

    /**
     * Keys are the sort radio button ids and values are the sort strings sent in the search
     * params; initView sets the visible label of each of these buttons.
     */
    override fun getSortValues(): Map<Int, String> {
        return mapOf(
            R.id.sort_by_default to "TIME",
            R.id.sort_by_publish_time to "POPULAR",
            R.id.sort_by_popular to "CATEGORIES"
        )
    }

    override fun getDefaultSort(): String {
        return "TIME"
    }

    override fun createAdapter(context: Context): BaseListAdapter {
        return PaperAdapter(context, viewLifecycleOwner, viewModel)
    }

    /**
     * 观察 ViewModel 数据
     */
    override fun observeViewModel() {
        viewModel.detailResult.observe(this) { result ->
            if (viewModel.selectedColumnLive.value != getColumnKey()) {
                return@observe
            }
            // This is true when result is null or an empty list, so either case shows the empty
            // view.
            if (result.result?.isEmpty() != false) {
                showEmptyView()
                return@observe
            }
            val searchResult = result.result
            onSearchResult(
                searchResult.current,
                searchResult.pages,
                searchResult.records,
                searchResult.total
            )
            // Hiding the loading state and finishing refresh are posted to the RecyclerView's
            // message queue, so they run after this observer callback returns.
            recyclerView.post {
                hideLoading()
                finishRefreshOrLoad()
            }
        }

        // 加载更多状态
        pagingViewModel.loadFinished.observe(getViewLifecycleOwner()) { hasMoreData ->
            refreshLayout.setNoMoreData(!hasMoreData)
        }
    }

    override fun loadMore(page: String) {
        val params = SearchViewModel.SearchParams(getColumnKey(), page, viewModel.paperListLive.value, currentSort)
        viewModel.search(params)
    }

    override fun handleSearchResult(item: Any?, eventId: Any?): Boolean {
        if (item is PaperInfo) {
            val url = EnvManager.getBaseUrl() + "#/${item.source}/${item.contentId}"
            gotoDetail(url, "")
            return true
        }
        return false
    }

    override fun refreshSearch() {
        // Marks more data as available, which the loadFinished observer turns into
        // setNoMoreData(false), before page 1 is requested.
        refreshLayout.setEnableLoadMore(true)
        pagingViewModel.setLoadFinished(true)
        val params = SearchViewModel.SearchParams(getColumnKey(), "1", viewModel.paperListLive.value, currentSort)
        viewModel.search(params)
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)

        contentView?.let {
            it.findViewById<RadioButton>(R.id.sort_by_default)?.text = it.context?.getString(R.string.sort_by_publish_time)
            it.findViewById<RadioButton>(R.id.sort_by_publish_time)?.text = it.context?.getString(R.string.sort_by_popularity)
            it.findViewById<RadioButton>(R.id.sort_by_popular)?.text = it.context?.getString(R.string.sort_by_class)

            val sortGroup = it.findViewById<RadioGroup>(R.id.sort_factor_group)
            (sortGroup.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.bottomMargin = DensityUtils.dp(4, context?:return)
                sortGroup.layoutParams = params
            }
        }
    }
}
