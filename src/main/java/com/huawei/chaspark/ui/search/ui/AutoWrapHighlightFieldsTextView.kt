/*
 * Lays out a list of text fields as lines separated by " | " that wrap only between fields, then
 * colors keyword matches inside each field. The setters store the fields, keywords and color,
 * clear the cache and request a layout. onMeasure finds the content width and calls relayout,
 * which wraps the fields with wrapFields and builds a key from the result and the settings. It
 * calls setText with the spannable from buildSpannable only when the width or the key has changed.
 * wrapFields records where each field lands in the text, so a highlight never runs past the end of
 * its field.
 */
package com.huawei.chaspark.ui.search.ui

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 逻辑：
 * 1. 按 fields 顺序尝试拼接成一行
 * 2. 如果下一个字段放不下 → 换行继续放
 * 3. 同一字段永远不会被拆分到多行
 * 4. 只有单个字段过长才会被省略号
 *
 */
class AutoWrapHighlightFieldsTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val separator = " | "
    private var fields: List<String> = emptyList()
    private var highlightKeywords: List<String> = emptyList()
    private var highlightColor: Int = Color.parseColor("#FF4D4F")
    private var ignoreCase: Boolean = true

    /**
     * -1 is never a real content width, so after clearCache the next relayout always applies its
     * text.
     */
    private var lastMeasuredWidth = -1
    private var cachedKey: String? = null

    data class BuildResult(
        val text: String,
        val fieldRanges: List<TextRange>
    )

    data class TextRange(
        val start: Int,
        val end: Int
    )

    fun setFields(vararg items: String?) {
        /**
         * Null and blank entries are dropped, so they leave no empty segment or extra separator.
         */
        fields = items.mapNotNull { it?.takeIf { value -> value.isNotBlank() } }
        clearCache()
        requestLayout()
        invalidate()
    }

    fun setFieldsWithHighlight(
        fields: List<String?>,
        highlightKeywords: List<String?> = emptyList(),
        color: Int = Color.parseColor("#FF4D4F"),
        ignoreCase: Boolean = true
    ) {
        this.fields = fields.mapNotNull { it?.takeIf { value -> value.isNotBlank() } }
        this.highlightKeywords = highlightKeywords.mapNotNull { it?.takeIf { value -> value.isNotBlank() } }
        this.highlightColor = color
        this.ignoreCase = ignoreCase
        clearCache()
        requestLayout()
        invalidate()
    }

    fun setHighlightKeywords(
        keywords: List<String?>,
        color: Int = Color.parseColor("#FF4D4F"),
        ignoreCase: Boolean = true
    ) {
        highlightKeywords = keywords.mapNotNull { it?.takeIf { value -> value.isNotBlank() } }
        highlightColor = color
        this.ignoreCase = ignoreCase
        clearCache()
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val contentWidth = widthSize - paddingLeft - paddingRight

        if (contentWidth > 0) {
            relayout(contentWidth)
        } else if (fields.isEmpty() && text.isNotEmpty()) {
            text = ""
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun relayout(availableWidth: Int) {
        if (fields.isEmpty()) {
            if (text.isNotEmpty()) text = ""
            return
        }

        val buildResult = wrapFields(availableWidth)
        val currentKey = buildCacheKey(buildResult.text)

        // setText requests another layout, so skipping identical text at the same width stops
        // repeated measure passes from resetting the text each time.
        if (lastMeasuredWidth == availableWidth && cachedKey == currentKey) {
            return
        }

        lastMeasuredWidth = availableWidth
        cachedKey = currentKey

        val content = buildSpannable(buildResult)
        setText(content, BufferType.SPANNABLE)
    }

    private fun wrapFields(availableWidth: Int): BuildResult {
        val result = StringBuilder()
        val ranges = mutableListOf<TextRange>()

        var currentLineWidth = 0f
        val maxWidth = availableWidth.toFloat()
        val separatorWidth = paint.measureText(separator)

        for (i in fields.indices) {
            val raw = fields[i]
            val rawWidth = paint.measureText(raw)

            // The first field starts the first line with no separator and is cut with an ellipsis
            // if it is wider than the line.
            if (i == 0) {
                val firstLine = ellipsizeText(raw, maxWidth)
                val start = result.length
                result.append(firstLine)
                ranges.add(TextRange(start, result.length))
                currentLineWidth = paint.measureText(firstLine)
                continue
            }

            // Example: with width 100, a first field of 60, a separator of 10 and a next field of
            // 20, the total is 90, so the field fits on the same line; a following field of 30
            // needs 130 and moves to a new line.
            val needWidth = currentLineWidth + separatorWidth + rawWidth
            if (needWidth <= maxWidth) {
                result.append(separator)
                val start = result.length
                result.append(raw)
                ranges.add(TextRange(start, result.length))
                currentLineWidth += separatorWidth + rawWidth
            } else {
                result.append("\n")
                val newLine = ellipsizeText(raw, maxWidth)
                val start = result.length
                result.append(newLine)
                ranges.add(TextRange(start, result.length))
                currentLineWidth = paint.measureText(newLine)
            }

        }

        return BuildResult(result.toString(), ranges)
    }

    private fun buildSpannable(result: BuildResult): SpannableStringBuilder {
        val builder = SpannableStringBuilder(result.text)
        if (highlightKeywords.isEmpty()) return builder

        val text = result.text

        // Each keyword is searched separately within every field range, so a keyword found in
        // several fields is colored in each of them.
        for (range in result.fieldRanges) {
            for (keyword in highlightKeywords) {
                applyHighlight(builder, text, keyword, range.start, range.end)
            }
        }

        return builder
    }

    private fun applyHighlight(
        builder: SpannableStringBuilder,
        fullText: String,
        keyword: String,
        rangeStart: Int,
        rangeEnd: Int
    ) {
        if (keyword.isEmpty()) return
        if (rangeStart < 0 || rangeEnd > fullText.length || rangeStart >= rangeEnd) return

        var fromIndex = rangeStart
        while (true) {
            // The search runs over the whole text from fromIndex, and a match that would end past
            // the field range stops the loop, since any later match would start even further on.
            val start = fullText.indexOf(keyword, fromIndex, ignoreCase)
            if (start < 0) break

            val end = start + keyword.length
            if (end > rangeEnd) break

            builder.setSpan(
                ForegroundColorSpan(highlightColor),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Continuing from the end of the match gives non-overlapping matches, such as two
            // spans for "aa" in "aaaa".
            fromIndex = end
        }
    }

    private fun ellipsizeText(text: String, maxWidth: Float): String {
        // TextUtils.ellipsize shortens the text and ends it with an ellipsis so that its measured
        // width fits within maxWidth.
        if (maxWidth <= 0f) return ""
        if (paint.measureText(text) <= maxWidth) return text

        return TextUtils.ellipsize(
            text,
            paint,
            maxWidth,
            TextUtils.TruncateAt.END
        ).toString()
    }

    private fun buildCacheKey(text: String): String {
        // Joins the wrapped text with the highlight color, the case mode and the keywords, so a
        // change to any of them forces a new setText.
        return buildString {
            append(text)
            append("_")
            append(highlightColor)
            append("_")
            append(ignoreCase)
            append("_")
            append(highlightKeywords.joinToString("#"))
        }
    }

    fun clearCache() {
        // This is public, so callers can force the next measure to reapply the text even when
        // nothing in the key has changed.
        lastMeasuredWidth = -1
        cachedKey = null
    }
}
