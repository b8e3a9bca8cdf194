/*
 * Renders one paper search result: title, authors, affiliations, abstract, AI insight icon,
 * classification, source and an optional "more" footer. bind casts the item to PaperInfo and hands
 * it to bindPaper, which reads the current keyword from the shared SearchViewModel and builds an
 * author-to-affiliation-number map with buildAuthorIndexMap. It then fills each TextView through
 * one of three span builders, which differ in their superscripts. Author and organization taps
 * open MyH5WebViewActivity with a filter URL. The compact flag, fixed per holder, controls the
 * "more" footer, the container's top padding and the AI icon's bottom constraint.
 */
package com.huawei.chaspark.ui.search.holder

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.SuperscriptSpan
import android.text.style.UpdateAppearance
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.toColorInt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.huawei.chaspark.R
import com.huawei.chaspark.environment.EnvManager
import com.huawei.chaspark.ui.search.bean.PaperInfo
import com.huawei.chaspark.util.LatexRenderer
import com.huawei.chaspark.webview.MyH5WebViewActivity

import unnamed.SearchItemHolder
import unnamed.ConsumeTouchListener
import unnamed.ContextUtils
import unnamed.DensityUtils
import unnamed.KeywordMarkUtils
import unnamed.SearchViewModel

/**
 * compact is fixed for the holder's lifetime, so bindPaper only ever switches compact-only state
 * on and never has to undo it for a recycled holder.
 */
class PaperHolder(
    root: ViewGroup,
    val compact: Boolean = false
) : SearchItemHolder(root) {
    /**
     * Each view is looked up once, at construction. findViewById returns null when the layout
     * lacks the id, so every use goes through ?. and a missing view is simply skipped.
     */
    var title: TextView? = itemView.findViewById(R.id.tv_title)
    var authorName: TextView? = itemView.findViewById(R.id.tv_author_name)
    var authorOrganize: TextView? = itemView.findViewById(R.id.tv_author_organize)
    var summary: TextView? = itemView.findViewById(R.id.tv_summary)
    var aiIcon: ImageView? = itemView.findViewById(R.id.iv_ai_icon)
    var classification: TextView? = itemView.findViewById(R.id.tv_class)
    var source: TextView? = itemView.findViewById(R.id.tv_source)
    var moreText: TextView? = itemView.findViewById(R.id.tv_more)
    var moreIcon: AppCompatImageView? = itemView.findViewById(R.id.iv_more)
    var container: ConstraintLayout? = itemView.findViewById(R.id.cl_container)
    /**
     * The first access casts context to FragmentActivity and throws if it is anything else. Every
     * holder in the same activity gets the same SearchViewModel, so keyword and paging state are
     * shared across rows.
     */
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(context as FragmentActivity)[SearchViewModel::class.java]
    }
    override fun getLayoutId(): Int = R.layout.layout_paper_holder

    /**
     * The cast throws for a null item or for any type other than PaperInfo.
     */
    override fun bind(position: Int, item: Any?) {
        bindPaper(position, item as PaperInfo)
    }


    /**
     * Holds the author name and its position in the list, so that performClick can pass both to
     * the callback. It is a plain CharacterStyle rather than a ClickableSpan, so link handling
     * never fires it on its own.
     */
    class AuthorSpan(
        val author: String,
        val index: Int,
        val color: Int,
        val onClick: (String, Int) -> Unit
    ) : CharacterStyle(), UpdateAppearance {

        fun performClick() {
            onClick(author, index)
        }

        /**
         * Only clears underline and fake bold. The visible blue comes from the separate
         * ForegroundColorSpan set over the same range.
         */
        override fun updateDrawState(tp: TextPaint) {
            tp.isUnderlineText = false
            tp.isFakeBoldText = false
        }
    }

    /**
     * Inserting at 0 moves spans already in the builder right by key.length, so highlights set
     * earlier stay on their text. A null builder makes every step a no-op.
     */
    private fun insertPrefix(builder: SpannableStringBuilder?, key: String) {
        builder?.insert(0, key)
        // 设置前缀黑色
        builder?.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            key.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置前缀加粗
        builder?.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            key.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Returns null if any of the three inputs is null. Example: names "A;B;C", nos "X;Y;X", rel
     * [[A,X],[B,Y],[C,X],[A,Y]] gives X→1 and Y→2, then A→"1,2", B→"2", C→"1".
     */
    fun buildAuthorIndexMap(names: String?, nos: String?, rel: List<List<String?>?>?): Map<String, String>? {
        if (names == null || nos == null || rel == null) return null
        val names = names.split(";").filter { it.isNotEmpty() }
        val nos = nos.split(";").filter { it.isNotEmpty() }

        // 建机构--编号映射：相同机构取第一次出现的序号；编号从1开始
        val authorNo = mutableMapOf<String, Int>()
        // A repeated organization keeps the number of its first position. In "X;Y;X" the second X
        // is ignored, so X stays 1.
        nos.forEachIndexed { i, no ->
            if (!authorNo.containsKey(no)) {
                authorNo[no] = i + 1
            }
        }

        // 结构：作者 -> 有序非重复编号集合
        val result = mutableMapOf<String, MutableSet<Int>>()
        // An author with no matching relation keeps an empty set, which later becomes the empty
        // string rather than a missing key.
        for (aName in names) {
            result[aName] = mutableSetOf() // 确保每个作者都有条目（即使为空）
        }

        // 处理列表：每个元素 [作者, 机构]；同一机构的作者共享该编号
        for (affAuthor in rel) {
            // Rows with fewer than two entries, a null name or a null organization are dropped. So
            // are rows whose organization is absent from nos.
            if (affAuthor == null || affAuthor.size < 2) continue // 过滤不完整元素
            val name = affAuthor[0] ?: continue
            val no = affAuthor[1] ?: continue
            val authNo = authorNo[no] ?: continue
            // A name that appears only in rel, not in names, still gets its own entry through
            // getOrPut.
            result.getOrPut(name) { mutableSetOf() }.add(authNo)
        }
        // Numbers are sorted ascending and joined without spaces, e.g. {2,1} becomes "1,2".
        return result.mapValues { it.value.sorted().joinToString(",") }
    }

    /**
     * title_bar is sent as 0 for true and 1 for false, and is left out when showHeader is null.
     * Every call in this holder passes null and an empty title.
     */
    private fun openWebView(url: String?, title: String?, showHeader: Boolean?) {//true是有标题栏，false是去掉标题栏
        context.startActivity(
            Intent(
                context,
                MyH5WebViewActivity::class.java
            ).apply {
                putExtra("webview_url", url)
                putExtra("title", title)
                if (showHeader != null) {
                    putExtra("title_bar", if (showHeader) 0 else 1)
                }
            })
    }


    /**
     * Lets the AI icon act as a tap on the whole row, whatever listener the row has.
     */
    private fun clickItemView() {
        itemView.performClick()
    }

    /**
     * Has an empty body. Setting it as a listener still makes the view clickable, so a tap on the
     * gray icon is consumed and does not reach the row.
     */
    private fun ignoreClick(view: View) {
    }

    /**
     * The keyword is read once at the start and passed to every text builder below.
     */
    fun bindPaper(position: Int, item: PaperInfo) {
        // Null when the live data holds no value yet. The span builders then skip keyword
        // coloring.
        val keyword = viewModel.paperListLive.value?.keyword
        // The names are not filtered, unlike in buildAuthorIndexMap. A null or empty authorName
        // yields one empty-string author.
        val authorNames = item.authorName.orEmpty().split(";")
        // 构建“名字 -> 单位编号(去重排序后逗号拼接)”映射
        val companyMap =
            buildAuthorIndexMap(item.authorName, item.authorOrganize, item.company)


        // arXiv authors are shown without affiliation superscripts. The other sources use
        // companyMap. Both click handlers cast data to PaperInfo when tapped, and build e.g. base
        // + "#/arXiv?fc.authors=" + Uri.encode("Li Wei"), where the space becomes %20.
        if (item.source == "arXiv") {
            authorName?.let {
                it.bindAuthors(
                    authorNames,
                    keyword,
                    parent.context.getString(R.string.paper_author),
                ) { name, index ->
                    openWebView(
                        EnvManager.getBaseUrl() + "#/" + (data as PaperInfo).source + "?fc.authors=" + Uri.encode(
                            name
                        ), "", null
                    )
                }
            }
        } else {
            authorName?.let {
                it.bindAuthorsWithAffiliations(
                    authorNames,
                    keyword,
                    parent.context.getString(R.string.paper_author),
                    companyMap,
                ) { name, index ->
                    openWebView(
                        EnvManager.getBaseUrl() + "#/" + (data as PaperInfo).source + "?fc.authors=" + Uri.encode(
                            name
                        ), "", null
                    )
                }
            }
        }

        // For ACM the organizations are numbered and filtered with fc.organizations. Other sources
        // show them unnumbered and filter with fc.companies.
        val organize = item.authorOrganize.orEmpty()
        if (organize.isNotEmpty()) {
            val authors = organize.split(";")
            authorOrganize?.let {
                it.visibility = View.VISIBLE
                it.bindNumberedAuthors(
                    authors,
                    keyword,
                    parent.context.getString(R.string.paper_author_organize),
                    item.source == "ACM",
                ) { name, index ->
                    openWebView(
                        if (item.source == "ACM") (EnvManager.getBaseUrl() + "#/" + (data as PaperInfo).source + "?fc.organizations=" + Uri.encode(
                            name
                        )) else (EnvManager.getBaseUrl() + "#/" + (data as PaperInfo).source + "?fc.companies=" + Uri.encode(
                            name
                        )), "", null
                    )
                }
            }
        } else {
            // 空则不展示
            authorOrganize?.visibility = View.GONE
        }

        // 摘要（带关键词高亮）
        item.abstract?.takeIf { it.isNotEmpty() }?.let { s ->
            summary?.visibility = View.VISIBLE
            // bindSummary is an extension on the abstract string and writes to the summary view
            // itself.
            s.bindSummary(
                keyword
            )
        } ?: run {
            summary?.visibility = View.GONE
        }

        // AI 摘图标，为空标记点击无效
        aiIcon.bindAiInsightIcon(!item.hasAiInsight())
        // 分类/来源
        classification?.let { it.text = parent.context.getString(R.string.paper_class, item.classification.orEmpty()) }
        // The source name and the localized "library" word are joined with a single space before
        // being formatted into R.string.paper_source.
        source?.text =
            parent.context.getString(
                R.string.paper_source,
                item.source + " " + parent.context.getString(R.string.paper_library)
            )

        // 底部“更多”
        moreText?.visibility = if (compact) View.VISIBLE else View.GONE
        moreIcon?.visibility = if (compact) View.VISIBLE else View.GONE
        // The listeners are attached even when the views are hidden. The icon forwards to
        // moreText, so both end in onMoreTextClick.
        moreText?.setOnClickListener { onMoreTextClick(it) }
        moreIcon?.setOnClickListener { clickMoreText(it) }

        // compact 顶部留白
        if (compact) {
            // The ?: return leaves bindPaper entirely, which would also skip the constraint update
            // and the title.
            container?.let { dp ->
                val top = DensityUtils.dp(16, dp.context ?: return)
                dp.setPadding(dp.paddingLeft, top, dp.paddingRight, dp.paddingBottom)
            }
        }

        // Runs after the compact-dependent visibility and padding are set, and before the title is
        // bound.
        updateAiIconConstraints() // 更新ai图标约束

        // 标题
        item.title.orEmpty().bindTitle(keyword)


    }

    /**
     * The tapped view is not used. The tap only resets paging in the shared SearchViewModel.
     */
    private fun onMoreTextClick(view: View) {
        viewModel.resetPage()
    }

    /**
     * Delegates to moreText so that there is a single handler for the footer.
     */
    private fun clickMoreText(view: View) {
        moreText?.performClick()
    }

    /**
     * Builds prefix, then name, comma, name, and so on. The prefix is black and bold, each name is
     * blue with red keyword matches, and each name's exact range gets an AuthorSpan.
     */
    fun TextView.bindAuthors(
        authors: List<String>?,
        keyword: String?,
        prefix: String,
        onClick: (String, Int) -> Unit
    ) {
        val authorColor = "#0041D3".toColorInt()
        val italicColor = "#F5222D".toColorInt()
        val ssb = SpannableStringBuilder()

        ssb.append(prefix)
        // 设置前缀黑色
        ssb.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置前缀加粗
        ssb.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // With a null list only the prefix is shown.
        authors?.forEachIndexed { i, author ->
            if (i > 0) {
                // The full-width comma falls outside every name span, so it stays uncolored and
                // carries no AuthorSpan.
                ssb.append("，")
            } // 使用中文全角逗号

            val start = ssb.length
            ssb.append(author)
            val end = ssb.length
            val nameStart = start
            val nameEnd = end

            // 基础蓝色
            ssb.setSpan(
                ForegroundColorSpan(authorColor),
                nameStart,
                nameEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 关键词高亮
            if (!keyword.isNullOrEmpty()) {
                var from = 0
                while (true) {
                    // The match ignores case. Example: author "Zhang Wei" with keyword "wei" gives
                    // idx 6, so red covers nameStart+6 to nameStart+9, and the next search from 9
                    // finds nothing.
                    val idx = author.indexOf(keyword, from, ignoreCase = true)
                    if (idx < 0) break
                    val s = nameStart + idx
                    val e = s + keyword.length
                    ssb.setSpan(
                        ForegroundColorSpan(italicColor),
                        s,
                        e,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Jumping past the whole match keeps matches from overlapping. Because the
                    // keyword is non-empty, the loop always advances.
                    from = idx + keyword.length
                }
            }

            // 可点击
            ssb.setSpan(
                AuthorSpan(author, i, authorColor, onClick),
                nameStart,
                nameEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The text is limited to two lines with a trailing ellipsis. With no movement method and
        // links disabled, touches are left to ConsumeTouchListener.
        text = ssb
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        setHorizontallyScrolling(false)
        // A transparent highlight color hides the selection tint that would otherwise flash over a
        // pressed span.
        highlightColor = Color.TRANSPARENT
        movementMethod = null     // 不使用
        setLinksClickable(false)
        setOnTouchListener(ConsumeTouchListener())
    }

    /**
     * Same as bindAuthors, but after each name it appends that author's companyMap value as a
     * smaller superscript, e.g. "Li" plus "1,2" gives Li¹˒². Blue covers only the name.
     */
    fun TextView.bindAuthorsWithAffiliations(
        authors: List<String>,
        keyword: String?,
        prefix: String,
        companyMap: Map<String, String>?,
        onClick: (String, Int) -> Unit
    ) {
        val authorColor = "#0041D3".toColorInt()
        val italicColor = "#F5222D".toColorInt()
        val ssb = SpannableStringBuilder().apply {
            append(prefix)
            // 设置前缀黑色
            setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                prefix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置前缀加粗
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                prefix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The list is non-null here, unlike in bindAuthors.
        authors.forEachIndexed { i, author ->
            if (i > 0) {
                ssb.append("，")
            } // 使用中文全角逗号

            val start = ssb.length
            ssb.append(author)
            val end = ssb.length
            val nameStart = start
            val nameEnd = end

            // 基础蓝色
            ssb.setSpan(
                ForegroundColorSpan(authorColor),
                nameStart,
                nameEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 关键词高亮
            if (!keyword.isNullOrEmpty()) {
                var from = 0
                while (true) {
                    val idx = author.indexOf(keyword, from, ignoreCase = true)
                    if (idx < 0) break
                    val s = nameStart + idx
                    val e = s + keyword.length
                    ssb.setSpan(
                        ForegroundColorSpan(italicColor),
                        s,
                        e,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    from = idx + keyword.length
                }
            }
            // An author missing from the map gets no superscript. An empty value appends nothing
            // visible.
            companyMap?.get(author)?.let {
                // The superscript is drawn at 70% of the main text size.
                val DETAIL_SIZE = 0.7f // 比主字号更小
                val sStart = ssb.length
                ssb.append(it)
                val sEnd = ssb.length

                // 普通“上标”
                ssb.setSpan(SuperscriptSpan(), sStart, sEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // 角标尺寸
                ssb.setSpan(
                    RelativeSizeSpan(DETAIL_SIZE),
                    sStart,
                    sEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // 可点击（包含角标）
            ssb.setSpan(
                AuthorSpan(author, i, authorColor, onClick),
                nameStart,
                ssb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        text = ssb
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        setHorizontallyScrolling(false)
        highlightColor = Color.TRANSPARENT
        movementMethod = null     // 不使用
        setLinksClickable(false)
        setOnTouchListener(ConsumeTouchListener())
    }

    /**
     * Organizations get a superscript number i+1 before each name when showIndex is set. For a
     * list without empty or repeated entries, these numbers match the ones buildAuthorIndexMap
     * gives the same organizations.
     */
    fun TextView.bindNumberedAuthors(
        authors: List<String>,
        keyword: String?,
        prefix: String,
        showIndex: Boolean,
        onClick: (String, Int) -> Unit
    ) {
        val authorColor = "#0041D3".toColorInt()
        val italicColor = "#F5222D".toColorInt()
        val ssb = SpannableStringBuilder()

        ssb.append(prefix)
        // 设置前缀黑色
        ssb.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // 设置前缀加粗
        ssb.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            prefix.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Example: ["MIT","CMU"] with showIndex gives ¹MIT，²CMU. The numbers sit outside both the
        // blue span and the AuthorSpan.
        authors.forEachIndexed { i, author ->
            if (i > 0) {
                ssb.append("，")
            }

            // 插入编号
            if (showIndex) {
                val n = i + 1
                val ns = ssb.length
                ssb.append(n.toString())
                val ne = ssb.length
                // 设置编号样式（上标）
                ssb.setSpan(SuperscriptSpan(), ns, ne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The same 0.7 ratio as the affiliation superscripts, so both number styles look
                // alike.
                ssb.setSpan(RelativeSizeSpan(0.7f), ns, ne, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            // 插入作者名
            val start = ssb.length
            ssb.append(author)
            val end = ssb.length

            // 蓝色
            ssb.setSpan(
                ForegroundColorSpan(authorColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 关键词红色
            if (!keyword.isNullOrEmpty()) {
                var from = 0
                while (true) {
                    val idx = author.indexOf(keyword, from, ignoreCase = true)
                    if (idx < 0) break
                    val s = start + idx
                    val e = s + keyword.length
                    ssb.setSpan(
                        ForegroundColorSpan(italicColor),
                        s,
                        e,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    from = idx + keyword.length
                }
            }

            // Only the name is covered, so tapping the number does not belong to any organization
            // span.
            ssb.setSpan(
                AuthorSpan(author, i, authorColor, onClick),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // 样式设置
        text = ssb
        maxLines = 2
        ellipsize = TextUtils.TruncateAt.END
        setHorizontallyScrolling(false)
        highlightColor = Color.TRANSPARENT
        movementMethod = null
        setLinksClickable(false)
        setOnTouchListener(ConsumeTouchListener())
    }


    /**
     * The flag is true when the paper has no AI insight. That case shows the gray icon and
     * swallows taps. The language picks the Chinese or English drawable, and a null view makes it
     * a no-op.
     */
    private fun ImageView?.bindAiInsightIcon(addAiInsight: Boolean) {
        val isZh = ContextUtils.isChinese()

        if (addAiInsight) {
            // 灰色图
            this?.setImageResource(
                if (isZh) R.drawable.icon_ai_insight_zh_gray
                else R.drawable.icon_ai_insight_en_gray
            )
            this?.setOnClickListener { ignoreClick(it) }    // 无事件
        } else {
            // 正常图
            this?.setImageResource(
                if (isZh) R.drawable.icon_ai_insight_zh
                else R.drawable.icon_ai_insight_en
            )
            // An icon with an insight opens the same thing a tap on the row would.
            this?.setOnClickListener { clickItemView() } // 触发 itemView 点击事件
        }
    }

    /**
     * Formulas are rendered at a 12dp text size. Highlighting runs before the prefix is inserted,
     * so the prefix is never a match target. If the summary view is null, nothing is set.
     */
    private fun String.bindSummary(keyword: String?) {
        // 1. formulas
        val SS =
            LatexRenderer.renderTextWithFormulas(this, DensityUtils.dp(12, summary?.context ?: return).toFloat())
        // 2. keyword
        KeywordMarkUtils.highlightSpannable(SS, keyword)
        // The rendered spans are copied into a builder so the prefix can be inserted at the front.
        val builder = SpannableStringBuilder(SS)
        insertPrefix(builder, parent.context.getString(R.string.paper_summary))
        this@PaperHolder.summary?.text = builder
    }

    /**
     * Formulas in the title are rendered at a 14dp size. The density context is taken from the
     * summary view, so a null summary leaves the title unset.
     */
    private fun String.bindTitle(keyword: String?) {
        val SS =
            LatexRenderer.renderTextWithFormulas(this, DensityUtils.dp(14, summary?.context ?: return).toFloat())

        KeywordMarkUtils.highlightSpannable(SS, keyword)

        this@PaperHolder.title?.text = SS
    }

    /**
     * Starts from a copy of the container's current constraints. Non-compact rows pin the icon's
     * bottom 8dp above the parent's bottom. Compact rows drop that constraint. A null icon returns
     * before anything is applied.
     */
    private fun updateAiIconConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(container)
        if (!compact) {

            constraintSet.connect(
                aiIcon?.id ?: return,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                DensityUtils.dp(8, aiIcon?.context ?: return) // 8dp 的边距
            )

        } else {
            constraintSet.clear(aiIcon?.id ?: return, ConstraintSet.BOTTOM) // 移除底部约束

        }
        // 应用约束
        constraintSet.applyTo(container)
    }

}
