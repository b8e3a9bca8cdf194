/*
 * Backs a RecyclerView of country codes grouped under initial-letter headers. setCountries stores
 * the full list, rebuildSections groups it into sectionMap and orders sectionKeys, and
 * rebuildVisibleList flattens both into visibleItems, where a Char is a header and a CountryCode
 * is a row. notifyDataSetChanged must come after that, since item count, view types and binding
 * all read visibleItems. filter regroups only the matching countries into the same structures, and
 * a blank query regroups the full list.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.chaspark.R
import com.huawei.chaspark.ui.main.process.CountryCode

class CountryListAdapter(
    private val onItemClick: (CountryCode) -> Unit
) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_SECTION = 0
        private const val VIEW_TYPE_COUNTRY = 1
    }

    // 全部国家码数据
    private val countries: MutableList<CountryCode> = mutableListOf()

    // ✅ 使用 Map 分组分组映射
    private val sectionMap = mutableMapOf<Char, MutableList<CountryCode>>()

    // ✅ 排序后的分组 key 列表
    private val sectionKeys = mutableListOf<Char>()

    // ✅ 最终渲染列表：Char / CountryCode 混合
    private val visibleItems = mutableListOf<Any>()

    /** 重建 sectionMap 并排序 */

    private fun rebuildSections() {
        // Both are cleared first because filter may have left them holding a partial grouping.
        sectionMap.clear()
        sectionKeys.clear()

        for (country in countries) {
            val initial = country.initial

            if (!sectionMap.containsKey(initial)) {
                sectionMap[initial] = mutableListOf()
            }
            sectionMap[initial]?.add(country)
        }

        // 页面展示 key 排序：# 放最后
        // '#' 的 ASCII 值小于字母，自然排序会排在字母前，需要手动调整
        val tempKeys = sectionMap.keys.sortedWith(HashFirstComparator())
        // Example: keys {'#', 'B', 'A'} become A, B, #.
        sectionKeys.addAll(tempKeys)

        // 每组内部 A–Z 排序
        sectionMap.forEach { (_, list) ->
            if (list.size > 1) {
                // Sorting in place works because sectionMap owns these lists, so rows under each
                // header follow countryName order.
                list.sortWith(CountryCodeComparator()) // 按 name 排序
            }
        }
    }

    /**
     * 初始化国家码列表
     */
    fun setCountries(countryList: List<CountryCode>) {
        countries.clear()
        countries.addAll(countryList)

        rebuildSections()
        rebuildVisibleList()

        // ✅ 再更新 visibleItems，再 notify RecyclerView
        notifyDataSetChanged()
    }

    fun filter(query: String) {
        // A blank query (empty or whitespace only) rebuilds from countries, which filter never
        // modifies.
        if (query.isBlank()) {
            // 恢复全部数据
            rebuildSections()
            rebuildVisibleList()
            notifyDataSetChanged()
            return
        }

        // Name fields match by prefix ignoring case, while phoneCode matches anywhere, so a query
        // "86" hits any code containing those digits.
        val filtered = countries.filter {
            it.countryName.startsWith(query, ignoreCase = true) ||
                    it.countryNameEn.startsWith(query, ignoreCase = true) ||
                    it.phoneCode.contains(query)  // 输入数字匹配区号
        }

        // ✅ 重点：必须清空现有状态
        sectionMap.clear()
        sectionKeys.clear()
        visibleItems.clear()

        // ✅ 先构建新的分组
        val filteredMap = mutableMapOf<Char, MutableList<CountryCode>>()
        for (country in filtered) {
            val key = country.initial
            // getOrPut creates each group on its first country, so rows keep their order from
            // countries.
            filteredMap.getOrPut(key) { mutableListOf() }.add(country)
        }

        // ✅ 再按 key 排序同步
        filteredMap.keys.sorted().forEach { key ->
            sectionMap[key] = filteredMap[key]!!.toMutableList()
            // Keys here use plain Char ordering, so '#' comes before 'A'.
            sectionKeys.add(key)
        }

        // ✅ 重新构建可视列表
        rebuildVisibleList()
        notifyDataSetChanged()
    }

    /** 仅构建 visibleItems */
    private fun rebuildVisibleList() {
        visibleItems.clear()
        // Each key adds its header followed by its rows; a key without a map entry adds only the
        // header.
        sectionKeys.forEach { key ->
            visibleItems.add(key)              // Header
            sectionMap[key]?.let { list ->     // ✅ 防空指针
                visibleItems.addAll(list)      // 字母下列出所有国家码
            }
        }
    }

    override fun getItemCount(): Int = visibleItems.size

    override fun getItemViewType(position: Int): Int {
        val item = visibleItems[position]
        return if (item is Char) VIEW_TYPE_SECTION else VIEW_TYPE_COUNTRY
    }

    fun indexOfSection(c: Char): Int {
        for (i in visibleItems.indices) {
            // Linear scan for a header position: with A holding two rows, visibleItems is [A, r1,
            // r2, B, …] and B returns 3. The result is -1 when the letter has no header, as after
            // filtering removes it.
            if (visibleItems[i] is Char && visibleItems[i] == c) {
                return i
            }
        }
        return -1
    }

    // #要排在字母的后，所以要做特殊排序处理
    class HashFirstComparator : Comparator<Char> {
        /**
         * '#' moves to the end; the other keys sort in their natural character order.
         */
        override fun compare(o1: Char, o2: Char): Int {
            val a = if (o1 == '#') 1 else 0
            val b = if (o2 == '#') 1 else 0
            // '#' maps to 1 and other keys to 0, so compare('#', 'A') is compareValues(1, 0) > 0
            // and '#' sorts last; equal flags fall back to character order.
            return if (a != b) compareValues(a, b) else o1.compareTo(o2)
        }
    }

    class CountryCodeComparator : Comparator<CountryCode> {
        override fun compare(o1: CountryCode, o2: CountryCode): Int {
            return compareValues(o1.countryName, o2.countryName)
        }
    }


    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so header positions get item_section_header and
        // rows get item_country_code.
        return if (viewType == VIEW_TYPE_SECTION) {
            val view = android.view.LayoutInflater.from(parent.context)
                .inflate(R.layout.item_section_header, parent, false)
            SectionViewHolder(view)
        } else {
            val view = android.view.LayoutInflater.from(parent.context)
                .inflate(R.layout.item_country_code, parent, false)
            CountryViewHolder(view, onItemClick)
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val item = visibleItems[position]
        // The casts rely on the holder type matching the item at position, which holds while
        // visibleItems is unchanged since the last notify.
        if (holder is SectionViewHolder) {
            holder.bindLetter(item as Char)
        } else if (holder is CountryViewHolder) {
            holder.bind(item as CountryCode)
        }
    }

    // ✅ 普通国家 ViewHolder
    inner class CountryViewHolder(
        view: View,
        private val onItemClick: (CountryCode) -> Unit
    ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        private val nameView: TextView = view.findViewById(R.id.tv_country_name)
        private val codeView: TextView = view.findViewById(R.id.tv_country_code)

        fun bind(country: CountryCode) {
            nameView.text = country.countryName
            codeView.text = country.phoneCode

            // Each bind sets a new listener, replacing the old one, so a recycled row reports the
            // country it currently shows.
            itemView.setOnClickListener {
                onItemClick(country)
            }
        }
    }


    // ✅ 字母分组 Header ViewHolder
    inner class SectionViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        private val letterView: TextView = view.findViewById(R.id.tv_section_letter)

        // 显示字母
        fun bindLetter(letter: Char) {
            letterView.text = letter.toString()
        }
    }
}
