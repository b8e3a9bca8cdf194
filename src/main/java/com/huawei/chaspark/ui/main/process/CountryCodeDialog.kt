/*
 * Shows a full-screen dialog that lists country calling codes, lets the user search them, jump to
 * a letter from a sidebar, and pick one. The init block builds the views, the adapter, the data,
 * and then the listeners, in that order. The adapter is the shared state that filtering, letter
 * jumps and the sidebar's letter set all read. A tapped row is passed to onCountrySelected, the
 * dialog then dismisses, and every dismissal also hides the soft keyboard.
 */
package com.huawei.chaspark.ui.main.process

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.chaspark.R
import unnamed.CountryListAdapter

/**
 * 国家/地区搜索选择弹窗
 */
class CountryCodeDialog(
    context: Context,
    private val onCountrySelected: (CountryCode) -> Unit
) : Dialog(context, R.style.FullScreenDialog) {

    /**
     * These lateinit views are assigned only in initViews, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var sidebar: LetterSideBar
    private lateinit var tvLetterHint: TextView
    private lateinit var etSearch: EditText
    private lateinit var btnCancel: Button
    private lateinit var ivClose: ImageView

    private lateinit var adapter: CountryListAdapter
    /**
     * The letter hint is posted with a delay and cancelled on each new preview, so it stays
     * visible until 1000 ms after the last preview.
     */
    private val hideHintRunnable = Runnable { tvLetterHint.visibility = View.GONE }

    /**
     * The order of these calls matters: views must be bound before anything touches them, and the
     * adapter must exist before initData fills it.
     */
    init {
        setContentView(R.layout.dialog_country_code)
        initViews()
        setupRecyclerView()
        initData()
        initSidebar()
        initSearch()
        initClickListeners()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.rv_country_list)
        sidebar = findViewById(R.id.ll_sidebar)
        tvLetterHint = findViewById(R.id.tv_letter_hint)
        etSearch = findViewById(R.id.et_search)
        btnCancel = findViewById(R.id.btn_cancel)
        ivClose = findViewById(R.id.iv_close)
    }

    private fun setupRecyclerView() {
        // The caller receives the country while the dialog is still showing, because dismiss runs
        // only after the callback returns.
        adapter = CountryListAdapter { country ->
            onCountrySelected(country)
            dismiss()
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // 添加分隔线
        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )
    }

    // 数据类（包含中英文名称）
    data class CountryData(
        val name: String,    // 中文名称
        val nameEn: String,  // 英文名称
        val code: String,    // 区号
        val isoCode: String  // ISO 国家代码
    )

    // 国家/地区列表
    private fun getAllCountries(): List<CountryData> = listOf(
        CountryData("AIji", "", "+20", "1111"),
        CountryData("nansudan", "", "+211", "2222"),
        CountryData("moluoge", "", "+212", "3"),
        CountryData("AAA", "", "+20", "4"),
        CountryData("BBB", "", "+20", "5"),
        CountryData("china", "", "+20", "6"),
        CountryData("tunisi", "", "+20", "7"),
        CountryData("libiya", "", "+20", "8"),
        CountryData("gangbiya", "", "+20", "9"),
        CountryData("saineijiaer", "", "+20", "10"),
        CountryData("deguo", "", "+288", "11"),
        CountryData("ehone", "", "+85", "12"),
        CountryData("fenlan", "", "+745", "13"),
        CountryData("hannan", "", "+852", "14"),
        CountryData("ital", "", "+123", "15"),
    )

    private fun initData() {
        /**
         * Each entry becomes a CountryCode, with isoCode passed twice and initialOf taking the
         * name field. The list is then sorted by countryName before the adapter sees it.
         */
        val dataList = getAllCountries().map { data ->
            CountryCode(
                data.isoCode,
                data.name,
                data.nameEn,
                data.code,
                data.isoCode,
                "",
                CountryCode.Companion().initialOf(data.name)
            )
        }.sortedBy { it.countryName }

        adapter.setCountries(dataList)
        /**
         * Sidebar letters come from the full list, and only here, so later search filtering leaves
         * the sidebar unchanged.
         */
        updateSidebarLetters(dataList)
    }

    private fun initSidebar() {
        sidebar.setOnLetterSelectedListener(object : LetterSideBar.OnLetterSelectedListener {
            override fun onLetterSelected(letter: Char) {
                val position = adapter.indexOfSection(letter)
                // indexOfSection returns -1 when no row matches, for example after a search
                // filter removed them; the list then stays where it is.
                if (position != -1) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // An offset of 0 puts the first row of that section at the top edge of the
                    // list.
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }

            override fun onLetterPreview(letter: Char) {
                tvLetterHint.text = letter.toString()
                tvLetterHint.visibility = View.VISIBLE
                // Removing the pending hide first restarts the 1000 ms countdown, so rapid
                // previews don't hide the hint early.
                tvLetterHint.removeCallbacks(hideHintRunnable)
                tvLetterHint.postDelayed(hideHintRunnable, 1000)
            }
        })
    }

    private fun initSearch() {
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimming means a keyword of only spaces is treated as empty, so the cancel
                // button is hidden and the empty keyword goes to the filter.
                val keyword = s.toString().trim()
                adapter.filter(keyword)
                btnCancel.visibility = if (keyword.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                // Returning true consumes the search action; any other action returns false and
                // gets default handling.
                true
            } else false
        }

        btnCancel.setOnClickListener {
            // Clearing the text triggers afterTextChanged, which runs filter("") and hides this
            // button again.
            etSearch.setText("")
            hideKeyboard()
        }
    }

    private fun initClickListeners() {
        ivClose.setOnClickListener { dismiss() }

        // This runs on any dismissal, whether from the close icon, a row selection or the back
        // key.
        setOnDismissListener { hideKeyboard() }
    }

    /**
     * 更新侧边栏字母列表（只显示有数据的字母）
     */
    private fun updateSidebarLetters(data: List<CountryCode>) {
        val letters = data.map { it.initial }
            .distinct()
            .sortedWith(compareBy({ it == '#' }, { it }))
        sidebar.setLetters(letters)
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the search field's window, and flag 0 requests no special hide
        // behaviour.
        imm.hideSoftInputFromWindow(etSearch.windowToken, 0)
    }
}
