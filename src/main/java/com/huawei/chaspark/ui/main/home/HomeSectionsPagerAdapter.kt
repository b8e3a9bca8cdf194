/*
 * Maps each ColumnList tab to a ViewPager2 page and supplies each tab's title. createFragment
 * resolves a page in a fixed order: a registered native factory first, then an H5CommonFragment
 * for the listed H5 types or for tabs with an external link, and DefaultFragment otherwise.
 * getPageTitle picks the tab name in the current app language.
 */
package com.huawei.chaspark.ui.main.home

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.huawei.chaspark.bean.ColumnList
import com.huawei.chaspark.ui.main.home.challenge.ColumnHostFragment
import com.huawei.chaspark.ui.main.home.paper.FeaturedPapersFragment
import com.huawei.chaspark.webview.H5CommonFragment

import unnamed.ContextUtils

/**
 * 首页顶部Tab适配器
 */
class HomeSectionsPagerAdapter(
    fragment: Fragment, private val mTabList: List<ColumnList>
) : FragmentStateAdapter(fragment) {

    // Fragment工厂映射
    private val fragmentFactories: HashMap<String, () -> Fragment> = hashMapOf(
        "follow" to { FollowFragment() },
        "recommendation" to { FeaturedFragment() },
        "hotspots" to { ColumnHostFragment.createWithType("hotspots") },
        "selectedPapers" to { FeaturedPapersFragment() },
        "talk" to { ColumnHostFragment.createWithType("talk") },
        "gather" to { ScientificSparksFragment() },
        "puzzle" to { ColumnHostFragment.createWithType("puzzle") },
        "stw" to { ColumnHostFragment.createWithType("stw") }
    )

    // 以H5页面展示的栏目类型
    private val nativeColumnTypes = listOf(
        "live", "collection", "patents", "basicSciences",
        "scienceRaces", "races", "materialSciences", "hotRankings", "hardware"
    )

    override fun getItemCount(): Int {
        return mTabList.size
    }

    /**
     * Factory lookup wins over the H5 check. A "talk" tab that also has an ext link still gets a
     * ColumnHostFragment. Each call invokes the factory again, so the adapter never reuses a
     * fragment instance.
     */
    override fun createFragment(position: Int): Fragment {
        val tab = mTabList[position]
        // 1. 查找预定义的Fragment
        fragmentFactories[tab.columnType]?.let { return it() }
        // 2. 上述类型或有H5扩展链接 -> WebView
        if (tab.columnType in nativeColumnTypes || tab.hasExtLink()) {
            // A listed type such as "live" with a null ext passes an empty link here.
            return H5CommonFragment.newInstance(
                tab.ext?.link ?: "",
                "",
                true,
                0,
                false,
                false,
                tab.name.zh
            )
        }
        // 3. 默认兜底
        return DefaultFragment()
    }

    /**
     * Returns an empty string for an out-of-range position, a null name or a missing translation.
     * Any language other than en or ru falls back to zh.
     */
    fun getPageTitle(position: Int): String {
        return if (position in mTabList.indices) {
            val name = mTabList[position].name ?: return ""
            // 按当前语言选择 en、ru 或 zh
            when (ContextUtils.getLanguage()) {
                "en" -> name.en
                "ru" -> name.ru
                else -> name.zh
            } ?: ""
        } else ""
    }
}
