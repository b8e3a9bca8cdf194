/*
 * Covers a video with a blurred copy of its current frame. show makes blurView visible and
 * schedules a capture: on first load it waits for the player's first rendered frame, otherwise it
 * waits 100 ms. The capture reads a bitmap from the TextureView and blurs it off the main thread
 * by shrinking it, running a horizontal then a vertical box blur, and enlarging it back. The
 * result is posted to the main thread. blurActive lets only one capture be scheduled until a
 * capture finds no bitmap, and shown lets a late result reveal the view only while no hide has
 * followed.
 */
package com.huawei.chaspark.ui.main.video

import android.graphics.Bitmap
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.huawei.chaspark.utilsecond.SimpleAsynchronousTool
import kotlin.math.max
import kotlin.math.min

/**
 * 视频帧模糊遮罩工具类。
 *
 * 使用方式：
 *   1. 在布局中添加 ImageView（用于显示模糊图片）
 *   2. 调用 [show] 截取当前视频帧并模糊显示（首次加载时等待第一帧渲染完成后截取）
 *   3. 调用 [hide] 隐藏遮罩
 *
 * 使用纯 CPU Box Blur 算法实现。
 */
class VideoFrameBlurOverlay(
    private val playerView: PlayerView?,
    private val blurView: ImageView?,
    private val blurRadius: Int,
    private val downscale: Int
) {

    /**
     * Set once a capture is scheduled and cleared only when captureAndBlur gets no bitmap, so
     * later show calls just reveal the image already set.
     */
    private var blurActive = false

    /** True between show and hide; a posted result only reveals the blur view while it is set. */
    private var shown = false

    fun show(isFirstLoad: Boolean) {
        shown = true
        // Made visible before any new bitmap exists, so a repeat show displays the previous
        // blurred frame at once.
        blurView?.visibility = View.VISIBLE
        if (blurActive) return
        // Returning here leaves blurActive false, so a later show can still schedule a capture
        // once a player is attached.
        if (playerView == null || playerView.player == null) return
        if (isFirstLoad) {
            addFrameListener()
            blurActive = true
            return
        }
        // 延迟 100ms 后再截取模糊帧
        playerView.postDelayed({ captureAndBlur() }, 100)
        blurActive = true
    }

    fun hide() {
        shown = false
        blurView?.visibility = View.GONE
    }

    /** 添加监听器，第一帧渲染完成后执行模糊。 */
    private fun addFrameListener() {
        val onFrame = object : Player.Listener {
            override fun onRenderedFirstFrame() {
                // Removing itself means only the first rendered frame triggers a capture, and post
                // moves the capture onto the main thread.
                playerView?.player?.removeListener(this)
                playerView?.post { captureAndBlur() }
            }
        }
        if (playerView?.player != null) {
            playerView.player?.addListener(onFrame)
        }
    }

    /** 截取 TextureView 当前帧，在后台线程执行模糊，完成后显示。 */
    private fun captureAndBlur() {
        // A surface that is not a TextureView, or one whose bitmap is unavailable, clears
        // blurActive so the next show can try again.
        val inputBitmap = (playerView?.videoSurfaceView as? TextureView)?.bitmap ?: run {
            blurActive = false
            return
        }
        SimpleAsynchronousTool.asyncRun({
            val blurred = scaleAndBlur(inputBitmap, blurRadius, downscale)
            // Posted to the main thread for the view update; if hide ran during the blur, the
            // image is set but the view stays hidden.
            playerView?.post {
                blurView?.setImageBitmap(blurred)
                if (shown) blurView?.visibility = View.VISIBLE
            }
        })
    }

    /** 缩小 + 模糊 + 放大，三步合一。 */
    private fun scaleAndBlur(bitmap: Bitmap, radius: Int, scale: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        // For example, a 1080x1920 frame with downscale 4 becomes 270x480; coerceAtLeast keeps
        // each side at least 1 pixel for tiny frames.
        val small = Bitmap.createScaledBitmap(
            bitmap,
            (w / scale).coerceAtLeast(1),
            (h / scale).coerceAtLeast(1),
            true
        )
        // The radius is capped at 25, and each intermediate bitmap is recycled once the next step
        // has produced its own copy.
        val blurredSmall = boxBlur(small, radius.coerceAtMost(25))
        small.recycle()
        // Filtered upscaling back to the source size adds more smoothing on top of the box blur.
        val result = Bitmap.createScaledBitmap(blurredSmall, w, h, true)
        blurredSmall.recycle()
        return result
    }

    /**
     * 两趟线性 Box Blur：水平 → 垂直。
     */
    private fun boxBlur(bitmap: Bitmap, radius: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        // 一次 getPixels 获取全部像素
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val horiz = blurPass(w, h, pixels, radius)
        val vert = IntArray(w * h)
        // For example, radius 3 gives a 7-row window, and each output channel is the window sum
        // divided by 7.
        val kernelSize = radius * 2 + 1
        for (x in 0 until w) {
            var sumR = 0; var sumG = 0; var sumB = 0
            // Sets up the window for row 0 using clamped rows; with radius 2 it sums rows
            // 0,0,0,1,2, so the edge row counts three times.
            for (y in -radius..radius) {
                val px = horiz[clamp(y, 0, h - 1) * w + x]
                sumR += px shr 16 and 0xFF
                sumG += px shr 8 and 0xFF
                sumB += px and 0xFF
            }
            for (y in 0 until h) {
                // Alpha is forced to opaque, and integer division truncates each channel average.
                vert[y * w + x] =
                    (0xFF shl 24) or
                    ((sumR / kernelSize) shl 16) or
                    ((sumG / kernelSize) shl 8) or
                    (sumB / kernelSize)
                // 滑动窗口向下移动一格：减去上边，加上下边
                val topY = max(0, y - radius)
                // Both indices are clamped, so the window for the next row repeats edge rows
                // exactly as the initial sum did.
                val bottomY = min(h - 1, y + radius + 1)
                if (bottomY < h) {
                    val bottomPx = horiz[bottomY * w + x]
                    sumR += bottomPx shr 16 and 0xFF
                    sumG += bottomPx shr 8 and 0xFF
                    sumB += bottomPx and 0xFF
                }
                if (topY >= 0) {
                    val topPx = horiz[topY * w + x]
                    sumR -= topPx shr 16 and 0xFF
                    sumG -= topPx shr 8 and 0xFF
                    sumB -= topPx and 0xFF
                }
            }
        }
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(vert, 0, w, 0, 0, w, h)
        return result
    }

    /**
     * Limits value to the range from min to max and is used to repeat edge pixels past the image
     * border.
     */
    private fun clamp(value: Int, min: Int, max: Int): Int =
        maxOf(min, minOf(max, value))

    /**
     * 单趟水平一维模糊。
     * radius 记为 r，则 size = 2r+1，对每行在窗口内求和后取平均。
     * 使用滑动窗口 O(1) 摊销复杂度。
     */
    private fun blurPass(w: Int, h: Int, pixels: IntArray, radius: Int): IntArray {
        val result = IntArray(pixels.size)
        // Window sums stay small: with the radius capped at 25, at most 51 × 255 = 13005 per
        // channel, far inside Int.
        val kernelSize = radius * 2 + 1
        for (y in 0 until h) {
            var sumR = 0; var sumG = 0; var sumB = 0
            // Same setup as the vertical pass: column indices below 0 or past w−1 read the edge
            // pixel of the row.
            for (x in -radius..radius) {
                val px = pixels[y * w + clamp(x, 0, w - 1)]
                sumR += px shr 16 and 0xFF
                sumG += px shr 8 and 0xFF
                sumB += px and 0xFF
            }
            val rowStart = y * w
            for (x in 0 until w) {
                result[rowStart + x] =
                    (0xFF shl 24) or
                    ((sumR / kernelSize) shl 16) or
                    ((sumG / kernelSize) shl 8) or
                    (sumB / kernelSize)
                // 滑动窗口向右移动一格：减去左边，加上右边
                val leftX = max(0, x - radius)
                // After writing column x, the window slides to cover x+1−r through x+1+r, both
                // clamped into the row.
                val rightX = min(w - 1, x + radius + 1)
                if (rightX < w) {
                    val rightPx = pixels[rowStart + rightX]
                    sumR += rightPx shr 16 and 0xFF
                    sumG += rightPx shr 8 and 0xFF
                    sumB += rightPx and 0xFF
                }
                if (leftX >= 0) {
                    val leftPx = pixels[rowStart + leftX]
                    sumR -= leftPx shr 16 and 0xFF
                    sumG -= leftPx shr 8 and 0xFF
                    sumB -= leftPx and 0xFF
                }
            }
        }
        return result
    }
}
