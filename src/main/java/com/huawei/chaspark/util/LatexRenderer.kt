/*
 * Turns text containing $...$ formulas into a SpannableString in which each formula becomes a
 * bitmap image. renderTextWithFormulas splits the text with formulaPattern and asks
 * getCachedBitmap for each formula; that shared cache falls back to renderLatexWithFallback, which
 * renders with jlatexmath and retries once after preprocessLatexSafely's spacing fix. A formula
 * that cannot be rendered is left out of the result rather than shown as source.
 */
package com.huawei.chaspark.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.LruCache

import maximsblog.blogspot.com.jlatexmath.core.TeXFormula
import unnamed.Logger

/**
 * LaTeX渲染工具类
 */
object LatexRenderer {

    /**
     * Group 1 captures the text between a pair of dollar signs; the lazy \S*? at the end matches
     * empty, so the replaced span is just "$...$".
     */
    private val formulaPattern = Regex("\\$([^$]+?)\\$\\S*?")

    // 缓存已渲染的图片
    private val bitmapCache = LruCache<String, Bitmap>(50) // 缓存50个公式

    /**
     * 获取缓存的Bitmap，未命中时渲染并放入缓存
     */
    fun getCachedBitmap(latex: String, textSize: Float): Bitmap? {
        // The key joins the formula and the size, as in "x^2-16.0", so the same formula at another
        // text size is rendered and cached separately.
        val key = "$latex-$textSize"
        // Only non-null bitmaps are cached, so a formula that fails is rendered again on every
        // call.
        return bitmapCache.get(key) ?: renderLatexWithFallback(latex, textSize)?.also { bitmap ->
            bitmapCache.put(key, bitmap)
        }
    }

    /**
     * 安全的LaTeX预处理，保守策略
     */
    fun preprocessLatexSafely(latex: String): String {
        var processed = latex
        
        // 只修复明显的数学函数缺少空格问题
        val mathFunctions = listOf(
            "in", "sin", "cos", "tan", "cot", "sec", "csc", 
            "log", "ln", "lg", "lim", "max", "min", "sup", "inf",
            "det", "deg", "arg", "dim", "hom", "ker", "Pr", "gcd", "lcm"
        )
        
        for (func in mathFunctions) {
            // 只在函数名后面直接跟着字母时才添加空格
            val pattern = "\\\\$func([A-Za-z]+)"
            // The pattern matches a backslash, the function name and the letters right after it,
            // and the replacement puts a space between them, so "\sinx" becomes "\sin x" and keeps
            // its letters.
            val replacement = "\\\\$func ${'$'}1"
            processed = processed.replace(pattern.toRegex(), replacement)
        }
        
        return processed
    }

    /**
     * 渲染LaTeX公式为Bitmap
     */
    fun renderLatex(latex: String, textSize: Float): Bitmap {
        // 解析LaTeX公式
        val renderer = TeXFormula(latex)
        
        // 创建图片渲染器：参数0，字号为textSize
        val imageRenderer = renderer.TeXIconBuilder()
            .setStyle(0)
            .setSize(textSize)
            .build()
        
        val width = imageRenderer.iconWidth
        val height = imageRenderer.iconHeight
        
        // The icon's measured size sets the bitmap size; createBitmap throws for a zero width or
        // height, and renderLatexWithFallback catches that.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        
        imageRenderer.paintIcon(canvas, 0, 0)
        
        return bitmap
    }

    /**
     * 渲染LaTeX公式为Bitmap（带错误处理）
     */
    fun renderLatexWithFallback(latex: String, textSize: Float): Bitmap? {
        return try {
            // 直接渲染LaTeX，不进行额外的预处理
            renderLatex(latex, textSize)
        } catch (e: Exception) {
            Logger.warn("LatexRenderer", "首次解析失败，尝试预处理修复: $latex", e)
            
            // 首次失败后再尝试预处理
            val cleanedLatex = preprocessLatexSafely(latex)
            
            // A second attempt is made only when preprocessing changed the text, because rendering
            // the same string again would fail the same way.
            if (cleanedLatex != latex) {
                try {
                    renderLatex(cleanedLatex, textSize)
                } catch (retryError: Exception) {
                    Logger.error("LatexRenderer", "预处理后仍然渲染失败: $cleanedLatex", retryError)
                    null
                }
            } else {
                // 如果预处理没有改变内容，直接返回null
                null
            }
        }
    }

    /**
     * 渲染带公式的文本为SpannableString
     */
    fun renderTextWithFormulas(text: String, fontSize: Float): SpannableString {
        val builder = SpannableStringBuilder()

        return try {
            var lastEnd = 0
            formulaPattern.findAll(text).forEach { match ->
                val start = match.range.first
                // The match range is inclusive, so end is one past the closing dollar sign; for "a
                // $x^2$ b" the match spans 2..6, end is 7 and group 1 is "x^2".
                val end = match.range.last + 1
                val latex = match.groupValues[1]

                // 添加普通文本部分
                if (lastEnd < start) {
                    val raw = text.substring(lastEnd, start)
                    builder.append(raw)
                }

                val image = getCachedBitmap(latex, fontSize)
                if (image != null) {
                    val span = ImageSpan(image, ImageSpan.ALIGN_BASELINE)
                    // A single space stands in for the formula and the ImageSpan covers only that
                    // character; exclusive bounds keep text appended later out of the span.
                    builder.append(" ")
                    builder.setSpan(span, builder.length - 1, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    // 渲染失败，不添加任何内容（不显示原始LaTeX）
                    Logger.info("LatexRenderer", "渲染公式失败，已移除: $latex")
                }

                // Moving past the match even when rendering failed is what drops the formula
                // source from the output.
                lastEnd = end
            }

            // 添加剩余的普通文本
            if (lastEnd < text.length) {
                val raw = text.substring(lastEnd)
                builder.append(raw)
            }

            // 最终转换为 Android SpannableString
            SpannableString(builder)
        } catch (e: Exception) {
            // On an exception the text built so far is returned, so anything after the failing
            // point is missing.
            Logger.errorThrowable("LatexRenderer", e)
            SpannableString(builder)
        }
    }
}
