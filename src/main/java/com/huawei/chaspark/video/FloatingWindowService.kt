/*
 * Runs a started service that shows a shared ExoPlayer in a system overlay window. The window can
 * be dragged, snaps to the left or right screen edge, changes size on a double tap and closes on
 * request. Intents with the action "SHOW" or "HIDE" reach onStartCommand: "SHOW" builds the window
 * through showFloatingWindow, and "HIDE" removes it through closeFloatingWindow. One mLayoutParams
 * object is shared by dragging, snapping, animation and resizing. Each of them changes it and then
 * pushes it with updateViewLayout, so the window has to be added before any of them run. The
 * companion keeps the live instance so other code can query or hide the window without binding.
 */
package com.huawei.chaspark.video

import android.animation.ValueAnimator
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.media3.common.AudioAttributes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView

import com.huawei.chaspark.R
import com.huawei.chaspark.utilsecond.SharedPreferencesUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.DensityUtils
import kotlinx.coroutines.Dispatchers
import unnamed.PlayerEventListener
import androidx.media3.ui.CaptionStyleCompat

class FloatingWindowService : Service() {

    private lateinit var windowManager: WindowManager
    /**
     * Built once in onCreate by initLayoutParams and then changed in place; every move or resize
     * edits this object and re-applies it to the window.
     */
    private lateinit var mLayoutParams: WindowManager.LayoutParams
    private var rootView: View? = null
    private var videoContainer: FrameLayout? = null
    private var playButton: View? = null

    private var videoBackground: View? = null
    private var closeButton: View? = null
    private var recoverButton: View? = null

    private var exoPlayer: ExoPlayer? = null
    private var playerView: PlayerView? = null
    /**
     * Set true only at the end of showFloatingWindow and cleared by closeFloatingWindow, or
     * earlier by hide() before its intent is delivered.
     */
    private var isShowing = false
    /**
     * Window x and y captured at ACTION_DOWN; a drag adds the raw finger offset from
     * touchDownRawX/Y to them.
     */
    private var startX = 0
    private var startY = 0
    private var touchDownRawX = 0f
    private var touchDownRawY = 0f
    private var isDragging = false
    private var touchSlop = 0
    /**
     * Read from every start intent. When true, closing neither pauses nor releases the player,
     * because "HIDE" passes its negation as releasePlayer.
     */
    private var pausePlayOnHide = false
    private var playerListener: PlayerEventListener? = null
    private var controlBarJob: Job? = null
    /**
     * Zero means no first tap is pending; a tap within 300 ms of this time counts as a double tap.
     */
    private var lastTapTime: Long = 0

    /**
     * Fractions of screen width, cycled in order 0.7 → 0.8 → 0.9 → 0.4 → back to 0.7.
     */
    private val sizeFactors = arrayOf(0.7f, 0.8f, 0.9f, 0.4f)
    private var sizeFactor = 0.7f
    private var isLive: Boolean = false
    private var screenListen: ScreenListen? = null
    /**
     * Used only for the control bar hide timer, and cancelled in onDestroy.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    override fun onBind(intent: Intent): IBinder? = null

    companion object {
        private var instance: FloatingWindowService? = null

        fun isFloatingShowing(): Boolean = instance?.isShowing ?: false

        @JvmStatic
        fun hide(context: Context, pausePlay: Boolean) {
            // isShowing is cleared at once, so repeated calls made before the service handles the
            // intent send only one "HIDE".
            if (instance?.isShowing == true) {
                instance?.isShowing = false
                val intent = Intent(context, FloatingWindowService::class.java)
                intent.action = "HIDE"
                intent.putExtra("flag_pause_play", pausePlay)
                context.startService(intent)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        touchSlop = ViewConfiguration.get(this).scaledTouchSlop

        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Read before initLayoutParams, because the initial width depends on it.
        sizeFactor = SharedPreferencesUtils.getParam("float_window_size", 0.7f) as Float
        initLayoutParams()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes false, so the window is removed here without stopping or releasing the player.
        closeFloatingWindow(false)

        FloatingWindowManager.resetState()
        screenListen?.destroy(this)
        displayListener?.let {
            displayManager?.unregisterDisplayListener(it)
        }
        scope.cancel()
        instance = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both flags are reread on every start. A null intent, as on a sticky restart, gives false
        // for both and matches no action.
        pausePlayOnHide = intent?.getBooleanExtra("flag_pause_play", false) ?: false
        isLive = intent?.getBooleanExtra("flag_is_live", false) ?: false
        when (intent?.action) {
            "SHOW" -> PlayerHolder.getPlayer()?.let { showFloatingWindow(it) }
            "HIDE" -> closeFloatingWindow(!this.pausePlayOnHide)
        }
        return START_STICKY
    }

    private fun showFloatingWindow(player: ExoPlayer) {
        // Returns before any state changes, so isShowing stays false without overlay permission.
        if (!Settings.canDrawOverlays(this)) return
        exoPlayer = player
        screenListen = ScreenListen(player)
        screenListen!!.register(this)
        registerDisplayListener()

        // Inflated with no parent, so the window's size comes from mLayoutParams and not from the
        // layout root.
        rootView = LayoutInflater.from(this).inflate(R.layout.layout_floating_video, null)
        // Built after the inflate, so the listener gets this window's root view.
        bindPlayerListener(player)
        playerView = rootView?.findViewById(R.id.videoview)
        val landscapeController = rootView?.findViewById<View>(R.id.landscape_controller)
        landscapeController?.visibility = View.GONE
        player.setAudioAttributes(AudioAttributes.Builder().build(), true)
        playerView?.player = player
        seekNearEnd(player)
        bindViews(player)
        applySubtitleStyle()
        // addView must come before alignToRightEdge and setTouchListener's updates, because
        // updateViewLayout needs the view to be attached.
        rootView?.let { windowManager.addView(it, mLayoutParams) }
        applyRoundCorners()
        setTouchListener()
        // Example: screen width 1080 and factor 0.7 give width 756, so x = 1080 - 756 - 10 = 314.
        alignToRightEdge()
        isShowing = true
    }

    /**
     * 字幕样式
     */
    private fun applySubtitleStyle() {
        val transparencies =
            resources?.getIntArray(R.array.subtitles_transparency) ?: IntArray(0)
        val idx = SharedPreferencesUtils.getParam("video_play_subtitlesm_transparency", 1) as Int
        // The stored index selects an entry of the array; an index past the end gives 0.
        val alpha = if (idx < transparencies.size) transparencies[idx] else 0
        // Arguments are foreground, background, window colour, edge type and edge colour. The int
        // read above becomes the background colour, and window colour 0 is transparent.
        val style = CaptionStyleCompat(
            Color.WHITE,
            alpha,
            0,
            0,
            Color.BLACK,
            null
        )
        rootView?.findViewById<SubtitleView>(R.id.exo_subtitles)?.setStyle(style)
    }

    /**
     * Checks service.isLive when each event arrives, not the isLive value passed to the
     * constructor.
     */
    private inner class FloatingPlayerListener(
        player: ExoPlayer,
        private val service: FloatingWindowService,
        rootView: View?,
        isLive: Boolean
    ) : PlayerEventListener(rootView, player, isLive) {
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)

            // After a seek or other position jump in non-live playback, the play button reappears
            // with an icon matching the current player state.
            if (!service.isLive) {
                service.updatePlayIcon()
                service.playButton?.visibility = View.VISIBLE
            }
        }
    }

    private fun bindPlayerListener(player: ExoPlayer) {
        // A new listener is made for each show; closeFloatingWindow removes it from the player.
        playerListener = FloatingPlayerListener(player,this, rootView, isLive)
        playerListener?.let {
            player.addListener(it)
        }
    }

    private fun initLayoutParams() {
        mLayoutParams = WindowManager.LayoutParams().apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.RGBA_8888
            // NOT_FOCUSABLE leaves key input to the app behind; NOT_TOUCH_MODAL passes touches
            // outside the window through; LAYOUT_NO_LIMITS lets a drag place it partly off screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.TOP or Gravity.START
            width = (resources.displayMetrics.widthPixels * sizeFactor).toInt()
            // 16:9 with integer division: width 756 gives 6804 / 16 = 425.
            height = (width * 9 / 16)
            x = 0
            y = 0
        }
    }

    private fun bindViews(player: ExoPlayer) {
        val root = rootView
        videoContainer = root?.findViewById(R.id.video_container)
        playButton = root?.findViewById(R.id.button_play)
        videoBackground = root?.findViewById(R.id.v_bg)
        closeButton = root?.findViewById(R.id.close_btn)
        recoverButton = root?.findViewById(R.id.recover_btn)
        // The touch listener consumes every event, so this click fires only through its
        // performClick on a tap.
        root?.setOnClickListener { showControlBar() }
        playButton?.setOnClickListener {
            showControlBar()
            if (!player.isPlaying) {
                player.play()
            } else {
                player.pause()
            }
            updatePlayIcon()
        }
        root?.findViewById<View>(R.id.v_close)?.setOnClickListener { closeFloatingWindow() }
        root?.findViewById<View>(R.id.v_recover)?.setOnClickListener {
            // The recover button hands the player over to FloatingWindowManager.
            FloatingWindowManager.instance.release(this)
        }
    }

    private class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The 8 dp radius is recomputed on each outline request, so it follows the current
            // size.
            outline.setRoundRect(0, 0, view.width, view.height, DensityUtils.dp(8, view.context).toFloat())
        }
    }

    private fun applyRoundCorners() {
        rootView?.clipToOutline = true
        rootView?.outlineProvider = RoundOutlineProvider()
    }

    private var displayListener: DisplayManager.DisplayListener? = null
    private var displayManager: DisplayManager? = null

    private fun registerDisplayListener() {
        displayManager = getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        displayListener = object : DisplayManager.DisplayListener {
            override fun onDisplayAdded(displayId: Int) {}
            override fun onDisplayRemoved(displayId: Int) {}
            // When the display changes while shown, the window re-snaps using the new display
            // metrics.
            override fun onDisplayChanged(displayId: Int) {
                if (isShowing) {
                    snapToEdge()
                }
            }
        }
        displayListener?.let { displayManager?.registerDisplayListener(it, null) }
    }

    private fun setTouchListener() {
        rootView?.setOnTouchListener { v, ev ->
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = mLayoutParams.x
                    startY = mLayoutParams.y
                    touchDownRawX = ev.rawX
                    touchDownRawY = ev.rawY
                    // Reset on each press; a gesture becomes a drag only once it passes touchSlop
                    // in dragWindow.
                    isDragging = false
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    dragWindow(ev, rootView)
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A drag ends with a snap; anything else is handled as a tap.
                    if (isDragging) {
                        snapToEdge()
                    } else {
                        val now = System.currentTimeMillis()
                        // A second tap within 300 ms cycles the size and clears lastTapTime, so a
                        // third tap starts a new pair. Both taps still call performClick, so the
                        // control bar shows.
                        if (now - lastTapTime <= 300) {
                            lastTapTime = 0
                            cycleSize()
                        } else {
                            lastTapTime = now
                        }
                        v.performClick()
                    }
                    true
                }
                else -> false
            }
        }
    }

    private fun alignToRightEdge() {
        val root = rootView ?: return
        val screenW = root.resources.displayMetrics.widthPixels
        // Uses the same 10 px margin as the RIGHT case in computeSnapPosition.
        mLayoutParams.x = screenW - mLayoutParams.width - 10
        windowManager.updateViewLayout(root, mLayoutParams)
    }

    private fun getSnapDirection(): SnapDirection {
        val screenW = resources.displayMetrics.widthPixels
        val center = screenW / 2
        // Uses the view's laid-out width, which is 0 before layout. Example: screen 1080 gives
        // center 540; x = 100 with width 756 gives 478, so LEFT.
        val windowCenterX = mLayoutParams.x + (rootView?.width ?: 0) / 2
        return if (windowCenterX <= center) SnapDirection.LEFT else SnapDirection.RIGHT
    }

    private fun computeSnapPosition(direction: SnapDirection, screenW: Int, minY: Int, maxY: Int): Pair<Int, Int> {
        return when (direction) {
            // y is clamped into [minY, maxY] so the window stays vertically on screen.
            SnapDirection.LEFT -> 10 to mLayoutParams.y.coerceIn(minY, maxY)
            SnapDirection.RIGHT -> (screenW - mLayoutParams.width - 10) to mLayoutParams.y.coerceIn(minY, maxY)
        }
    }

    private fun snapToEdge() {
        val dm = resources.displayMetrics
        val screenW = dm.widthPixels
        val screenH = dm.heightPixels
        val height = mLayoutParams.height
        val paddingBottom = DensityUtils.dp(59, this)
        val topY = 1
        // Example: height 2340, 59 dp at density 3 = 177, window height 425, so bottomY = 1738.
        // topY only serves as a floor for that bound.
        val bottomY = (screenH - paddingBottom - height).coerceAtLeast(topY)

        val direction = getSnapDirection()
        // The top bound passed is 0, not topY.
        val (targetX, targetY) = computeSnapPosition(direction, screenW, 0, bottomY)
        animateTo(targetX, targetY)
    }

    private fun animateTo(targetX: Int, targetY: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            // Start values are captured when the animator is built, so the motion begins at the
            // window's current position.
            val startXF = mLayoutParams.x.toFloat()
            val startYF = mLayoutParams.y.toFloat()
            addUpdateListener { animator ->
                val t = animator.animatedValue as Float
                // Linear blend: going from x 500 to 10 at t = 0.5 gives 255.
                mLayoutParams.x = (startXF + (targetX - startXF) * t).toInt()
                mLayoutParams.y = (startYF + (targetY - startYF) * t).toInt()
                rootView?.let { windowManager.updateViewLayout(it, mLayoutParams) }
            }
            start()
        }
    }

    private fun showControlBar() {
        updatePlayIcon()
        val list = arrayOf(playButton, videoBackground, closeButton, recoverButton)
        list.forEach { fadeIn(it) }
        // Cancelling the previous timer makes each tap restart the full 2 second visible period.
        controlBarJob?.cancel()
        controlBarJob = scope.launch {
            delay(2000)
            // Views are changed only on the main thread; the delay itself runs on the Default
            // scope.
            withContext(Dispatchers.Main) {
                list.forEach { it?.visibility = View.GONE }
            }
        }
    }

    private fun updatePlayIcon() {
        val icon = if (exoPlayer?.isPlaying == true) {
            R.drawable.exo_styled_controls_pause
        } else {
            R.drawable.exo_styled_controls_play
        }
        playButton?.setBackgroundResource(icon)
    }

    private fun fadeIn(view: View?) {
        // Already visible views are skipped, so repeated taps don't reset their alpha to 0.
        if (view?.visibility == View.VISIBLE) {
            return
        }
        view?.visibility = View.VISIBLE
        view?.alpha = 0f
        view?.animate()?.alpha(1f)?.setDuration(200)?.start()
    }

    private fun cycleSize() {
        // Uses exact float equality; a stored value not in the array gives -1, so next is 0 and
        // the size becomes 0.7.
        val idx = sizeFactors.indexOf(sizeFactor)
        val next = idx + 1
        sizeFactor = if (next >= sizeFactors.size) sizeFactors[0] else sizeFactors[next]
        mLayoutParams.width = (resources.displayMetrics.widthPixels * sizeFactor).toInt()
        mLayoutParams.height = (mLayoutParams.width * 9 / 16)
        rootView?.let { windowManager.updateViewLayout(it, mLayoutParams) }
        // Re-snaps so a window at the right edge is realigned for its new width.
        snapToEdge()
        // Saved so the next onCreate starts at this size.
        SharedPreferencesUtils.setParam("float_window_size", sizeFactor)
    }

    /**
     * 暂停在结尾处时保持暂停，并回退到结尾前一点的位置
     * */
    private fun seekNearEnd(player: ExoPlayer) {
        if (player.isPlaying){
            return
        }
        // When paused within 10 ms of the end, playback stays paused and moves to 2 ms before the
        // end.
        if (player.currentPosition >= (player.getDuration() - 10)) {
            player.playWhenReady = false
            player.seekTo(player.getDuration() -2)
        }
    }

    private fun dragWindow(event: MotionEvent, view: View?) {
        val targetView = view ?: return
        val dx = (event.rawX - touchDownRawX).toInt()
        val dy = (event.rawY - touchDownRawY).toInt()
        // Example: dx 6 and dy 8 give a distance of 10, compared with touchSlop. Once past it, the
        // window follows the full offset from the down point.
        if (!isDragging && Math.sqrt((dx * dx + dy * dy).toDouble()) > touchSlop) {
            isDragging = true
        }
        if (isDragging) {
            mLayoutParams.x = startX + dx
            mLayoutParams.y = startY + dy
            windowManager.updateViewLayout(targetView, mLayoutParams)
        }
    }

    private fun closeFloatingWindow(releasePlayer: Boolean = true) {
        // Does nothing when no window exists, so stopSelf only runs after a real removal.
        rootView?.let {
            windowManager.removeView(it)
            rootView = null
            isShowing = false
            playerListener?.let { lis -> exoPlayer?.removeListener(lis) }
            if (!pausePlayOnHide) {
                exoPlayer?.pause()
            }
            if (releasePlayer) {
                // Stops and releases the shared player, then clears the manager and holder state.
                exoPlayer?.stop()
                exoPlayer?.release()
                FloatingWindowManager.resetState()
                PlayerHolder.clearIfNotFloating()
            }
            // Ends the service; onDestroy then calls this again, which is a no-op because rootView
            // is already null.
            stopSelf()
        }
    }
}

private enum class SnapDirection { LEFT, RIGHT }
