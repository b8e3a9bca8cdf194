/*
 * Shows the patent column of search results. Searches go to the view model with three filters: the
 * applicant stored through setInputText, the inventor stored through setInputCache, and a month
 * window stored in pageSize. Incoming results are turned into pages for the base fragment's list,
 * and tapping a record opens a detail web page whose URL encodes the current query. Each filter
 * button opens a popup whose choice writes its filter and reruns the search from page 1; resetting
 * a button clears that filter and reruns. The buttons are lateinit, so anything touching them
 * needs initView to have run first.
 */
package com.huawei.chaspark.ui.search.result

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.chaspark.R
import com.huawei.chaspark.beansecond.FacetItem
import com.huawei.chaspark.beansecond.PatentRecord
import com.huawei.chaspark.environment.EnvManager
import com.huawei.chaspark.ui.search.entry.BaseResultFragment
import com.huawei.chaspark.ui.search.ui.FilterButtonView
import java.util.stream.Collectors
import unnamed.ContextUtils
import androidx.lifecycle.Observer
import unnamed.SearchResultAdapter
import unnamed.SearchViewModel.PatentDetailResult
import unnamed.SearchViewModel.PatentSearchParams

/**
 * 专利
 */
class PatentResultFragment : BaseResultFragment() {

    /**
     * Bound in initView; reading any of these before then throws.
     */
    private lateinit var btnApplicant: FilterButtonView
    private lateinit var btnInventor: FilterButtonView
    private lateinit var btnDate: FilterButtonView


    /**
     * Returned by the adapter's getItemViewType and compared in createItemHolder, so the two
     * values must stay different.
     */
    var recordViewType = 0
    val emptyViewType = 1

    override fun getColumnKey(): String {
        return "patent"
    }

    /**
     * The second argument sent with every PatentSearchParams comes from columnKey, and result ids
     * are matched against it.
     */
    override fun getResultType(): String? {
        return ""
    }

    override fun createAdapter(context: Context): SearchResultAdapter {
        return PatentResultAdapter(context, this, viewLifecycleOwner, viewModel)
    }

    /**
     * Requests the page named by current with the same keyword and filters that refreshSearch
     * uses, so paging keeps the active filters.
     */
    override fun loadMore(current: String) {
        val keyWord = columnKey
        val paperInput = viewModel.paperListLive.value
        viewModel.searchPatent(
            PatentSearchParams(
                keyWord, current, paperInput, viewModel.inputText,
                viewModel.inputCache, viewModel.pageSize
            )
        )
    }

    override fun observeViewModel() {
        // Every branch below ends by clearing the loading state, including ignored results, so a
        // stale or foreign result never leaves the spinner running.
        viewModel.paperRecordsLive.observe(viewLifecycleOwner, object : Observer<PatentDetailResult?> {
            override fun onChanged(data: PatentDetailResult?) {
                data as PatentDetailResult?
                val keyWord = viewModel.keywordState.value
                // Results that arrive while keywordState names another column are dropped without
                // touching the list.
                if ("patent" != keyWord) {
                    recyclerView.post {
                        hideLoading()
                        finishRefreshOrLoad()
                    }
                    return
                }
                // A null result is shown as page 1 of 0 pages, total 0, holding one placeholder
                // record that the adapter turns into the empty view.
                if (data == null) {
                    onSearchResult("1", "0", listOf(
                        PatentRecord(isEmptyView = true))
                        , "0")
                } else {
                    // Results whose id differs from this column's key are ignored.
                    if (TextUtils.equals(data.id, columnKey)) {
                        val result = data.result
                        val patentRecords = result?.records
                        if (result == null || patentRecords.isNullOrEmpty()) {
                            // An empty later page leaves the list as it is; only an empty first
                            // page swaps in the placeholder.
                            if ("1" == data.page) {
                                onSearchResult("1", "0", listOf(PatentRecord(isEmptyView = true))
                                    , "0")
                            }
                        } else {
                            // Calculate the number of the total page
                            val pages = if (result.total % 20 == 0) result.total / 20
                            else (result.total / 20) + 1
                            // Return the result
                            onSearchResult(data.page, pages.toString()
                                , patentRecords, result.total.toString())
                        }
                    }
                }
                // Posted so that it runs on a later pass of the main thread, after onSearchResult
                // has returned.
                recyclerView.post {
                    hideLoading()
                    finishRefreshOrLoad()
                }
            }
        })
        // The no-more-data flag is the opposite of loading: true while loading clears it, and
        // false sets it.
        pagingViewModel.loadingLive.observe(viewLifecycleOwner, FunctionObserver<Boolean>({ loading: Boolean ->
            refreshLayout.setNoMoreData(!loading)
        }))
        // Any emission, whatever its value, puts all three filter buttons back to their reset
        // state.
        viewModel.resultEmptyLive.observe(viewLifecycleOwner, FunctionObserver<Int>({ 
            resetFilterButtons()
        }))
    }

    private fun resetFilterButtons() {
        btnApplicant.resetState()
        btnInventor.resetState()
        btnDate.resetState()
    }

    /**
     * Returns false for items that are not PatentRecord and for the placeholder, leaving them to
     * the caller. Otherwise it builds a query from the view model's state and opens it through
     * gotoDetail. mutableMapOf keeps insertion order, so the parameters appear in the order added.
     * Only values are passed through Uri.encode; for example, an inventor "a b" becomes
     * inventor=a%20b.
     */
    override fun handleSearchResult(item: Any?, id: Any?): Boolean {
        val patentRecord = item as? PatentRecord ?: return false
        if (patentRecord.isEmptyView) return false
        val query = mutableMapOf<String, String>()
        val paperInput = viewModel.paperListLive.value
        paperInput?.let { p ->
            p.keyword?.let { query.put("q", it) }
        }
        val inventor = viewModel.inputCache
        // inputCache holds the chosen inventor and is sent as inventor.
        if (!inventor.isNullOrEmpty()) {
            query["inventor"] = inventor.toString()
        }
        val oblige = viewModel.inputText
        // inputText holds the chosen applicant and is sent as oblige.
        if (!oblige.isNullOrEmpty()) {
            query["oblige"] = oblige
        }
        viewModel.pageSize?.let {
            // pageSize holds the month window, so 0 (the value after a date reset) leaves month
            // out.
            if (it > 0) {
                query["month"] = it.toString()
            }
        }
        val keywords = viewModel.paperRecordsLive.value?.result?.keywords
        keywords?.let {
            // Written with toString of whatever type keywords has.
            query.put("kw", it.toString())
        }
        val page = viewModel.paperRecordsLive.value?.page
        page?.let {
            query.put("page", it)
        }
        patentRecord.pn?.let {
            query["patentno"] = it
        }
        // Always added; a null id becomes the text "null".
        query.put("idx", id.toString())
        val total = viewModel.paperRecordsLive.value?.result
        // total comes from the latest result, not from the tapped record.
        total?.let { query.put("total", it.total.toString()) }
        val baseUrl = EnvManager.getBaseUrl()
        val uri = StringBuilder("${baseUrl}patents/search")
        if (query.isNotEmpty()) {
            uri.append("?")
            uri.append(query.entries.joinToString("&") {
                "${it.key}=${Uri.encode(it.value)}"
            })
        }
        gotoDetail(uri.toString(), "")
        return true
    }

    /**
     * Each filter choice and each reset ends here. It re-enables load-more, since an earlier
     * result may have turned it off, marks paging as loading, and always requests page "1" with
     * the current filters.
     */
    override fun refreshSearch() {
        refreshLayout.setEnableLoadMore(true)
        pagingViewModel.setLoading(true)
        val keyWord = columnKey
        val paperInput = viewModel.paperListLive.value
        viewModel.searchPatent(
            PatentSearchParams(keyWord, "1", paperInput, viewModel.inputText
                , viewModel.inputCache, viewModel.pageSize
            )
        )
    }

    /**
     * Hides the sort factor row, shows the patent filter bar, then wires each button's click to
     * its popup and its reset to clearing one filter, followed by showLoading and refreshSearch.
     */
    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<View>(R.id.sort_factor_group).visibility = View.GONE
        view.findViewById<View>(R.id.patent_filter).visibility = View.VISIBLE
        btnApplicant = view.findViewById(R.id.btnApplicant)
        btnInventor = view.findViewById(R.id.btnInventor)
        btnDate = view.findViewById(R.id.btnDate)

        // Applicant reset clears inputText with an empty string.
        btnApplicant.setOnClickListener {
            onApplicantButtonClick(it)
        }

        // 设置重置监听 ✅
        btnApplicant.onResetListener = {
            // 重置时的操作
            viewModel.setInputText("")
            showLoading()
            refreshSearch()
        }


        // Inventor reset clears inputCache with an empty string.
        btnInventor.setOnClickListener {
            onInventorButtonClick(it)
        }

        // 设置重置监听 ✅
        btnInventor.onResetListener = {
            // 重置时的操作
            viewModel.setInputCache("")
            showLoading()
            refreshSearch()
        }


        // Date reset sets pageSize to 0, which handleSearchResult treats as no month filter.
        btnDate.setOnClickListener {
            onDateButtonClick(it)
        }

        // 设置重置监听 ✅
        btnDate.onResetListener = {
            // 重置时的操作
            viewModel.pageSize = 0
            showLoading()
            refreshSearch()
        }
        // Runs after the listeners are set up.
        viewModel.clearFilters()
    }

    private fun onApplicantButtonClick(view: View) {
        // context is null once the fragment is detached, and then no popup opens.
        val context = context ?: return
        showApplicantPopup(btnApplicant, context)
    }

    private fun showApplicantPopup(anchorView: View, context: Context) {
        ContextUtils.hideSoftKeyboard(context)
        val inflater = LayoutInflater.from(context)
        // Inflated with a null parent because the popup window, not a view group, hosts this
        // layout.
        val popupView = inflater.inflate(R.layout.popup_patent_filter_list, null)

        val tvFilterTitle = popupView.findViewById<TextView>(R.id.tvFilterTitle)
        // fl_root gets a click handler that dismisses the popup.
        val flRoot = popupView.findViewById<FrameLayout>(R.id.fl_root)
        tvFilterTitle.text = context.resources.getText(R.string.top_10_applicants)

        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        // Applicants use a single column; inventors and dates use a two-column grid.
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Ensure the anchor is laid out before accessing it
        anchorView.post {
            // Create the PopupWindow
            val popupWindow = PopupWindow(popupView).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Focusable together with outside-touchable lets an outside tap or the back key
                // dismiss the window.
                isOutsideTouchable = true
                isFocusable = true
            }

            // Show the popup window
            popupWindow.showAsDropDown(anchorView)

            // The facet list is read from the latest result when the popup opens, capped at the
            // first 10 assignees. If there is no result or no facet, no adapter is set and the
            // list stays empty.
            flRoot.setOnClickListener {
                dismissApplicantPopup(popupWindow, it)
            }

            // Get data
            val facetList = viewModel.paperRecordsLive.value?.result?.facet?.assignee
                ?.stream()?.limit(10)?.collect(Collectors.toList())

            // Create adapter
            facetList?.let { list ->
                val nameFilterAdapter = NameFilterAdapter(list) { selectedItem ->
                    btnApplicant.setSelectedText(selectedItem)
                    // The applicant name goes to inputText, so the next search and the detail
                    // URL's oblige parameter both use it.
                    viewModel.setInputText(selectedItem)

                    // Show the loading view when a filter is applied
                    showLoading()

                    // Refresh the search result
                    refreshSearch()

                    // Dismissed after the search has been started.
                    popupWindow.dismiss()
                }

                recyclerView.adapter = nameFilterAdapter
            }
        }
    }

    private fun dismissApplicantPopup(popupWindow: PopupWindow, it: View?) {
        popupWindow.dismiss()
    }

    /**
     * Hands the chosen name string to onItemClick. An item with a null name shows blank text, and
     * tapping it does nothing (see handleItemClick).
     */
    class NameFilterAdapter(
        private val data: List<FacetItem>,
        private val onItemClick: (String) -> Unit
    ) : RecyclerView.Adapter<NameFilterAdapter.NameFilterHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NameFilterHolder {
            val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_patent_filter_text, parent, false)
            return NameFilterHolder(layout)
        }

        override fun onBindViewHolder(holder: NameFilterHolder, position: Int) {
            holder.bindItem(position)
        }

        override fun getItemCount(): Int = data.size

        inner class NameFilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The item layout must contain a view with android.R.id.text1.
             */
            val textView: TextView = itemView.findViewById(android.R.id.text1)

            fun bindItem(position: Int) {
                textView.text = data[position].name
                // Set again on every bind, and the lambda captures the position from that bind.
                itemView.setOnClickListener(View.OnClickListener {
                    this.handleItemClick(position, it)
                })
            }

            private fun handleItemClick(position: Int, view: View) {
                data[position].name?.let { onItemClick(it) }
            }
        }
    }

    /**
     * Date options are fixed rather than taken from facets. Each FacetItem carries a label and, in
     * its second field, a month count as a string, for example "6" for the last six months.
     */
    private fun showDatePopup(anchorView: View, context: Context) {
        ContextUtils.hideSoftKeyboard(context)
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popup_patent_filter_list, null)

        // Find views
        val tvFilterTitle = popupView.findViewById<TextView>(R.id.tvFilterTitle)
        val flRoot = popupView.findViewById<FrameLayout>(R.id.fl_root)
        val ivTips = popupView.findViewById<ImageView>(R.id.iv_tips)

        // Set UI properties
        tvFilterTitle.text = context.resources.getText(R.string.earliest_publication_date)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        // Two columns lay the six options out in three rows.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.visibility = View.VISIBLE
        // Only the date popup shows the help icon.
        ivTips.visibility = View.VISIBLE
        ivTips.setOnClickListener {
            onDateHelpClick(context, it)
        }

        // Create date options
        val dateOptions = listOf(
            FacetItem(context.resources.getString(R.string.last_one_month), "1"),
            FacetItem(context.resources.getString(R.string.last_three_month), "3"),
            FacetItem(context.resources.getString(R.string.last_six_month), "6"),
            FacetItem(context.resources.getString(R.string.last_one_year), "12"),
            FacetItem(context.resources.getString(R.string.last_two_year), "24"),
            FacetItem(context.resources.getString(R.string.last_three_year), "36")
        )

        // Ensure the anchor view is fully laid out
        anchorView.post {
            // Create a PopupWindow
            val popupWindow = PopupWindow(popupView).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isOutsideTouchable = true
                isFocusable = true
            }

            // Show the popup window below the anchor view
            popupWindow.showAsDropDown(anchorView)

            // Dismiss when clicking outside
            flRoot.setOnClickListener {
                dismissDatePopup(popupWindow, it)
            }

            // Bind the adapter
            val adapter = FacetItemAdapter(dateOptions) { selectedItem ->
                selectedItem.name?.let { name ->
                    btnDate.setSelectedText(name)
                }
                // The month count becomes pageSize, with null read as "0". Picking the six-month
                // option sets 6, so the detail URL carries month=6.
                viewModel.pageSize = (selectedItem.count ?: "0").toInt()
                showLoading()
                refreshSearch()
                popupWindow.dismiss()
            }
            recyclerView.adapter = adapter
        }
    }

    private fun dismissDatePopup(popupWindow: PopupWindow, it: View?) {
        popupWindow.dismiss()
    }

    private fun onDateHelpClick(context: Context, view: View) {
        showDateHelpDialog(context)
    }

    /**
     * Shows a bottom sheet of help text about the date filter; btnKnow closes it.
     */
    private fun showDateHelpDialog(context: Context) {
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_patent_date_help, null)
        val btnKnow: TextView = dialogView.findViewById<TextView>(R.id.btnKnow)
        val dialog: BottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(dialogView)
        btnKnow.setOnClickListener {
            dismissHelpDialog(dialog, it)
        }
        dialog.show()
    }

    private fun dismissHelpDialog(dialog: BottomSheetDialog, it: View) {
        dialog.dismiss()
    }

    private fun onDateButtonClick(view: View) {
        val context = context ?: return
        showDatePopup(btnDate, context)
    }

    private fun onInventorButtonClick(view: View) {
        val context = context ?: return
        showInventorPopup(btnInventor, context)
    }




    /**
     * Works like the applicant popup, but reads the first 10 inventor facets and lays them out in
     * two columns.
     */
    private fun showInventorPopup(anchorView: View, context: Context) {
        ContextUtils.hideSoftKeyboard(context)
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.popup_patent_filter_list, null)

        // Find the views first
        val tvFilterTitle = popupView.findViewById<TextView>(R.id.tvFilterTitle)
        val flRoot = popupView.findViewById<FrameLayout>(R.id.fl_root)
        tvFilterTitle.text = context.resources.getText(R.string.top_10_inventors)
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, 2)

        anchorView.post {  // Ensure the anchor is laid out before it's accessed
            // Create a PopupWindow
            val popupWindow = PopupWindow(popupView).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isOutsideTouchable = true
                isFocusable = true
            }

            // Show the popup window below the anchor view
            popupWindow.showAsDropDown(anchorView)

            // Dismiss the popup when clicking outside
            flRoot.setOnClickListener {
                dismissInventorPopup(popupWindow, it)
            }

            // First 10 inventors of the result facets
            val derivedFacet: List<FacetItem>? = viewModel.paperRecordsLive.value?.result?.facet?.inventor
                ?.stream()
                ?.limit(10)
                ?.collect(Collectors.toList())

            // Create the adapter and set it to the RecyclerView
            derivedFacet?.let { facetList ->
                val facetItemAdapter = FacetItemAdapter(facetList) { selectedItem ->
                    selectedItem.name?.let { name ->
                        btnInventor.setSelectedText(name)
                    }

                    // The name is passed as it is, even when null, while the button text is
                    // updated only for a non-null name.
                    viewModel.setInputCache(selectedItem.name)
                    showLoading()
                    refreshSearch()
                    popupWindow.dismiss()
                }
                recyclerView.adapter = facetItemAdapter
            }
        }
    }

    private fun dismissInventorPopup(popupWindow: PopupWindow, it: View?) {
        popupWindow.dismiss()
    }

    /**
     * Passes the whole FacetItem to onItemClick rather than its name, so that the date popup can
     * read count.
     */
    class FacetItemAdapter(
        private val data: List<FacetItem>,
        private val onItemClick: (FacetItem) -> Unit
    ) : RecyclerView.Adapter<FacetItemAdapter.FacetItemHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacetItemHolder {
            val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_patent_filter_text, parent, false)
            return FacetItemHolder(layout)
        }

        override fun onBindViewHolder(holder: FacetItemHolder, position: Int) {
            holder.bindItem(position)
        }

        override fun getItemCount(): Int = data.size

        inner class FacetItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(android.R.id.text1)

            fun bindItem(position: Int) {
                textView.text = data[position].name
                itemView.setOnClickListener(View.OnClickListener {
                    this.handleItemClick(position, it)
                })
            }

            private fun handleItemClick(position: Int, view: View) {
                // Does the same for null names, unlike NameFilterAdapter, which skips them.
                onItemClick(data[position])
            }
        }
    }
}
