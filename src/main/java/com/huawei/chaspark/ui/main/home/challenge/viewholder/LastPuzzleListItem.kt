/*
 * Renders the latest-puzzles block of the challenge list: a header for the puzzle set taken from
 * the first entry, a nested vertical list of its sub-puzzles, and two entries into the full puzzle
 * library. Each bind attaches a new PuzzleSubAdapter and layout manager to the nested
 * RecyclerView, fills the set header, and submits the entries mapped to PuzzleSub. Tapping the set
 * header or a sub-puzzle records an analytics event and opens a web page whose URL starts with
 * EnvManager's base URL. The two library entries share one listener that starts
 * PuzzleListActivity.
 */
package com.huawei.chaspark.ui.main.home.challenge.viewholder

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.huawei.chaspark.R
import com.huawei.chaspark.bean.LastPuzzleData
import com.huawei.chaspark.beansecond.PuzzleItemRemoteData
import com.huawei.chaspark.beansecond.PuzzleSub
import com.huawei.chaspark.environment.EnvManager
import com.huawei.chaspark.ui.main.home.challenge.PuzzleListActivity
import com.huawei.chaspark.utilsecond.Utils
import unnamed.AnalyticsTracker
import unnamed.DateUtils
import unnamed.DelegateViewHolder
import unnamed.ItemDelegate
import unnamed.OnPuzzleItemClickListener
import unnamed.PuzzleSubAdapter
import java.util.stream.Collectors

/**
 * Items routed to this delegate must be LastPuzzleData, because onBindViewHolder casts them
 * without a type check.
 */
class LastPuzzleListItem : ItemDelegate<Any>() {
    override fun getLayoutId(): Int {
        return R.layout.technical_challenge_last_puzzle_list
    }

    override fun onBindViewHolder(holder: DelegateViewHolder, item: Any, position: Int) {
        this.bindPuzzleList(holder, item as LastPuzzleData, position)
    }

    fun bindPuzzleList(holder: DelegateViewHolder, item: LastPuzzleData, position: Int) {
        // If the nested list view is missing, binding stops here, so the header and the library
        // entry clicks are not wired either.
        val lastSubPuzzleList: RecyclerView = holder.getView(R.id.last_sub_puzzle_list)
            ?: return
        // Rows match only when they are the very same PuzzleSub object, and their contents are
        // compared by title alone, so a change in any other field does not redraw a row.
        val puzzleDiffCallback: DiffUtil.ItemCallback<PuzzleSub> = object : DiffUtil.ItemCallback<PuzzleSub>() {
            override fun areItemsTheSame(oldItem: PuzzleSub, newItem: PuzzleSub): Boolean {
                return oldItem === newItem
            }

            override fun areContentsTheSame(oldItem: PuzzleSub, newItem: PuzzleSub): Boolean {
                return TextUtils.equals(oldItem.title, newItem.title)
            }
        }
        // A fresh adapter replaces the old one on every bind, so the diff runs against an empty
        // list rather than the previous bind's items.
        val puzzleSubAdapter = PuzzleSubAdapter(PuzzleItemClickListener(holder), puzzleDiffCallback)
        val puzzleSubLinearLayoutManager = LinearLayoutManager(holder.getRootView().context)
        lastSubPuzzleList.setLayoutManager(puzzleSubLinearLayoutManager)
        lastSubPuzzleList.setAdapter(puzzleSubAdapter)
        // For a null or empty list, the header views keep whatever they showed before and the
        // nested list stays empty, but the library entries are still wired below.
        if (!item.list.isNullOrEmpty()) {
            // Only the first entry's puzzleSet is read, for the header text, the date, the click
            // target and the adapter's content id.
            val puzzleSet: PuzzleItemRemoteData.PuzzleSet = item.list[0].puzzleSet
            val puzzleSetTitle: TextView? = holder.getView(R.id.puzzle_set)
            puzzleSetTitle?.text = puzzleSet.title

            val puzzleSetPublishTime: TextView? = holder.getView(R.id.puzzle_set_publish_time)
            puzzleSetPublishTime?.setText(DateUtils.formatYearMonthDay(puzzleSet.publishTime.toString()))

            holder.getView<View>(R.id.puzzle_set_area)?.setOnClickListener { v: View ->
                openPuzzleSet(puzzleSet, v)
            }
            puzzleSubAdapter.setContentId(puzzleSet.contentId)

            // Each entry becomes one PuzzleSub in the same order, so row positions match the
            // indexes in item.list.
            val puzzleSubList = item.list.stream().map { p -> PuzzleSub(p) }
                .collect(Collectors.toList())
            puzzleSubAdapter.submitList(puzzleSubList)
        }

        // 跳转到难题库列表
        val openPuzzleLibrary: View.OnClickListener =
            View.OnClickListener { v: View -> LastPuzzleListItem.openPuzzleLibrary(v) }
        // 文本入口点击
        holder.getView<View>(R.id.puzzle_library_text_entry)?.setOnClickListener(openPuzzleLibrary)
        // 图标入口点击
        holder.getView<View>(R.id.puzzle_library_icon_entry)?.setOnClickListener(openPuzzleLibrary)
    }

    class PuzzleItemClickListener(private val holder: DelegateViewHolder) : OnPuzzleItemClickListener {
        /**
         * The URL is base + "#/questions/" + contentLabel + "?sub=" + contentId; with contentLabel
         * 12 and contentId 34 it ends in "#/questions/12?sub=34". A null contentLabel is
         * concatenated as the text "null". The row index idx goes into the analytics event.
         */
        override fun onPuzzleItemClick(contentLabel: String?, puzzle: PuzzleSub, idx: Int) {
            val contentId = puzzle.contentId
            val url = EnvManager.getBaseUrl() + "#/questions/" + contentLabel + "?sub=" + contentId
            Utils.openH5WebView(holder.getRootView().context, url, "", 0)
            AnalyticsTracker.traceFunctionEvent(
                "app_challenges_function",
                "点击最新难题",
                idx,
                url, puzzle.title, ""
            )
        }
    }

    companion object {
        /**
         * The set URL has no sub query, for example base + "#/questions/34". The analytics index
         * is -1 here, while sub-puzzle rows pass their own row index.
         */
        private fun openPuzzleSet(puzzleSet: PuzzleItemRemoteData.PuzzleSet, v: View) {
            val contentId = puzzleSet.contentId
            val puzzleSetUrl = EnvManager.getBaseUrl() + "#/questions/" + contentId

            AnalyticsTracker.traceFunctionEvent(
                "app_challenges_function",
                "点击最新难题",
                -1,
                puzzleSetUrl, puzzleSet.title, ""
            )

            Utils.openH5WebView(v.context, puzzleSetUrl, "", 0)
        }

        /**
         * Records the event before starting PuzzleListActivity from the tapped view's context, and
         * passes no extras.
         */
        private fun openPuzzleLibrary(v: View) {
            AnalyticsTracker.traceFunctionEvent(
                "app_challenges_function",
                "点击金刚区",
                0,
                "", "", ""
            )

            val newIntent = Intent(v.context, PuzzleListActivity::class.java)
            v.context.startActivity(newIntent)
        }
    }
}
