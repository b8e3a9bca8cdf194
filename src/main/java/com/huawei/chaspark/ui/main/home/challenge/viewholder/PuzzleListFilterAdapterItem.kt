/*
 * Drives the filter bar row of the puzzle library list and keeps it in step with
 * ChallengeListViewModel. The two sort buttons switch the view model's follow filter and then
 * force a refresh through the LoadingView and the SmartRefreshLayout. The filter button lazily
 * creates a ChallengeFilterController; its query changes are pushed back to the view model and
 * trigger the same refresh. A horizontal list of selected-filter chips is rebuilt whenever the
 * view model's query result changes, with labels resolved from domain and puzzle option lists
 * cached from the view model's LiveData. Removing a chip clears that dimension on the current
 * query, then updates and refreshes it.
 */
package com.huawei.chaspark.ui.main.home.challenge.viewholder

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.chaspark.R
import com.huawei.chaspark.beansecond.FieldType
import com.huawei.chaspark.beansecond.PuzzleFilterList
import com.huawei.chaspark.ui.main.home.challenge.ChallengeFilterController
import com.huawei.chaspark.ui.main.home.challenge.ChallengeListViewModel
import com.huawei.chaspark.ui.main.home.challenge.SelectedFilterAdapter
import com.huawei.chaspark.util.ListQueryParam
import com.huawei.chaspark.utilsecond.Utils
import com.huawei.chaspark.widget.FilterBar
import com.huawei.chaspark.widget.basewidget.LoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.AnalyticsTracker
import unnamed.DelegateViewHolder
import unnamed.ItemDelegate
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Intrinsics
import java.util.Arrays

class PuzzleListFilterAdapterItem(
    mViewModel: ChallengeListViewModel,
    refreshHeader: LoadingView,
    refreshLayout: SmartRefreshLayout,
    context: Context,
    owner: LifecycleOwner
) : ItemDelegate<Any>() {
    private val viewModel: ChallengeListViewModel = mViewModel
    private val loadingView: LoadingView = refreshHeader
    private val refreshLayout: SmartRefreshLayout = refreshLayout
    private val listContext: Context = context
    /**
     * Stays null until the filter button is first clicked; after that the same controller is
     * reused for the life of this delegate.
     */
    private var filterDialog: ChallengeFilterController? = null
    private val owner: LifecycleOwner = owner
    /**
     * These caches stay null until the controller has been created and its observers have
     * delivered data, so earlier chip labels are computed without them.
     */
    private var domainFilterList: List<*>? = null
    private var puzzleFilterList: PuzzleFilterList? = null

    override fun getLayoutId(): Int {
        return R.layout.item_puzzlelist_filter
    }

    /**
     * The bound item itself is not used; all state comes from the view model, so bindFilterBar
     * receives null.
     */
    override fun onBindViewHolder(holder: DelegateViewHolder, item: Any, position: Int) {
        Intrinsics.checkNotNullParameter(item, "item")
        bindFilterBar(holder, null, position)
    }

    /**
     * Runs only while filterDialog is null. Its two observers are tied to owner and keep both the
     * controller's options and this delegate's cached lists current.
     */
    private fun createFilterDialog(): ChallengeFilterController {
        val filterController = ChallengeFilterController(listContext) { query: ListQueryParam ->
            this.onFilterQueryChanged(
                query
            )
        }
        this.viewModel.bannerData.observe(this.owner) { data: List<FieldType> ->
            filterController.setDomainOptions(data)
            this.domainFilterList = data
        }
        this.viewModel.activityData.observe(this.owner) { data: PuzzleFilterList ->
            filterController.setPuzzleOptions(data)
            this.puzzleFilterList = data
        }
        filterController.addPuzzleTypeFilter()
        filterController.addDomainFilter()
        filterController.enablePublishTimeFilter()
        filterController.addCoverFilter()
        filterController.addViewOnlyFilter()
        return filterController
    }

    fun bindFilterBar(holder: DelegateViewHolder, item: Any?, position: Int) {
        val filterBar: FilterBar = holder.getView(R.id.filter_bar) ?: return
        filterBar.setOnFilterActionListener(object : FilterBar.FilterActionListener {
            // Popularity sort turns the follow filter off, and time sort below turns it on. Both
            // then set the header's temporary auto-refresh flag before calling autoRefresh.
            override fun onPopularitySelected() {
                AnalyticsTracker.traceFunctionEvent(
                    "app_challenges_function",
                    "列表排序切换",
                    0,
                    "",
                    "热度", "难题库"
                )
                this@PuzzleListFilterAdapterItem.viewModel.disableFollowFilter()
                this@PuzzleListFilterAdapterItem.loadingView.setAutoRefreshTemporary(true)
                this@PuzzleListFilterAdapterItem.refreshLayout.autoRefresh()
            }

            override fun onTimeSelected() {
                AnalyticsTracker.traceFunctionEvent(
                    "app_challenges_function",
                    "列表排序切换",
                    0,
                    "",
                    "时间", "难题库"
                )
                this@PuzzleListFilterAdapterItem.viewModel.enableFollowFilter()
                this@PuzzleListFilterAdapterItem.loadingView.setAutoRefreshTemporary(true)
                this@PuzzleListFilterAdapterItem.refreshLayout.autoRefresh()
            }

            override fun onDynamicSelected() {
            }

            override fun onFilterClick() {
                if (null == filterDialog) filterDialog = createFilterDialog()
                if (null != filterDialog) filterDialog?.dismissDialog()
            }
        })
        // If the chip list view is missing, the sort listener above is already set, but no chips
        // or query observer are attached.
        val puzzleSelectedFilterList: RecyclerView =
            holder.getView<RecyclerView>(R.id.puzzle_selected_filter_list) ?: return
        puzzleSelectedFilterList.setLayoutManager(
            LinearLayoutManager(
                listContext,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        val selectedFilterListAdapter =
            SelectedFilterAdapter(
                listContext,
                "难题库"
            ) { dimension: String?, paramKey: String?, paramValue: String? ->
                this.onFilterSelected(
                    dimension,
                    paramKey,
                    paramValue
                )
            }
        puzzleSelectedFilterList.setAdapter(selectedFilterListAdapter)
        // Each bind registers another observer on getQueryResult for owner. Every query change
        // rebuilds the chips and syncs the dialog's filter states.
        this.viewModel.getQueryResult().observe(
            this.owner
        ) { param: ListQueryParam ->
            updateSelectedFilters(
                selectedFilterListAdapter,
                param
            )
        }
    }

    private fun updateSelectedFilters(
        selectedFilterItemListAdapter: SelectedFilterAdapter,
        listQueryParam: ListQueryParam
    ) {
        // Chips are ordered domain, publish time, uncover, solution, then puzzle type. For
        // example, if only a publish time is set and the other label calls return empty arrays,
        // the list holds one chip.
        val result: MutableList<Array<String>> = mutableListOf()
        val domainForName = listQueryParam.getDomainLabels(this.listContext, this.domainFilterList)
        val publishTimeForName = listQueryParam.getPublishTimeLabels(listContext)
        val uncoverForName = listQueryParam.getUncoverLabels(listContext)
        val solutionForName = listQueryParam.getSolutionLabels(listContext)
        val puzzleForName = listQueryParam.getPuzzleLabels(this.puzzleFilterList)
        addNotNullItems(
            result,
            domainForName!!,
            publishTimeForName!!,
            uncoverForName!!,
            solutionForName!!,
            puzzleForName!!
        )
        selectedFilterItemListAdapter.setItems(result)
        selectedFilterItemListAdapter.notifyDataSetChanged()
        // filterDialog exists only after the filter button has been clicked once; before that
        // there are no dialog selections to sync.
        this.filterDialog?.collectFilterStates(listQueryParam)
    }

    /**
     * Appends only the non-null, non-empty arrays to result in argument order, and returns the
     * same list it was given.
     */
    private fun addNotNullItems(
        result: MutableList<Array<String>>,
        vararg items: Array<String>
    ): MutableList<Array<String>> {
        Arrays.stream(items).filter { item: Array<String>? -> item != null && !item.isEmpty() }
            .forEach { e: Array<String> -> result.add(e) }
        return result
    }

    private fun onFilterSelected(dimension: String?, paramKey: String?, paramValue: String?) {
        // The view model's current query object is changed in place by the clear helpers and then
        // passed to updateQuery.
        val query = this.viewModel.currentQueryParam
        // A dimension not listed here leaves the query unchanged, but it is still pushed to the
        // view model and the list still refreshes. A null paramKey skips clearing for the domain,
        // follow and puzzle type chips.
        when (dimension) {
            "domainId", "follow" -> {
                if (paramKey != null) {
                    clearFollowOrDomainFilter(query!!, paramKey)
                }
            }

            "puzzleTypeId" -> if (paramKey != null) clearPuzzleTypeId(query!!, paramKey)

            "publish_time" -> clearPublishTime(query!!)

            "isUncover" -> clearUncoverFilter(query!!)

            "isViewOnlyContainSolution" -> clearViewOnlyContainSolution(query!!)
        }
        this.viewModel.updateQuery(query)
        this.loadingView.setAutoRefreshTemporary(true)
        refreshLayout.autoRefresh()
    }

    private fun onFilterQueryChanged(query: ListQueryParam) {
        // The analytics event carries the full filter map joined into one string, recorded before
        // the query is applied.
        AnalyticsTracker.traceFunctionEvent(
            "app_challenges_function", "筛选",
            0, "",
            Utils.joinParams(query.toQueryMap() as Map<String, String>), "难题库"
        )
        this.viewModel.updateQuery(query)
        this.loadingView.setAutoRefreshTemporary(true)
        this.refreshLayout.autoRefresh()
    }

    /**
     * The domainId and follow chips share this path; paramKey decides whether the follow value or
     * the domain id is set to null.
     */
    private fun clearFollowOrDomainFilter(
        query: ListQueryParam,
        paramKey: String?
    ): ListQueryParam {
        if (paramKey === "follow") {
            query.setFollow(null)
        } else {
            query.setDomainId(null)
        }
        return query
    }

    private fun clearPublishTime(query: ListQueryParam): ListQueryParam {
        query.setPublishTime(null)
        return query
    }

    private fun clearUncoverFilter(query: ListQueryParam): ListQueryParam {
        query.setIsUncover(null)
        return query
    }

    private fun clearViewOnlyContainSolution(query: ListQueryParam): ListQueryParam {
        query.setIsViewOnlyContainSolution(null)
        return query
    }

    /**
     * Clears the whole puzzle type selection, whatever paramKey holds.
     */
    private fun clearPuzzleTypeId(query: ListQueryParam, paramKey: String?): ListQueryParam {
        query.setPuzzleTypeId(null)
        return query
    }
}
