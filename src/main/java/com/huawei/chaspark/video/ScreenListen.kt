/*
 * Pauses an ExoPlayer around screen-off and user-present broadcasts. register builds one receiver
 * with two callbacks that share the wasPlaying flag: the first records whether playback was
 * running and pauses, and the second resumes only if it was. destroy unregisters the receiver and
 * clears it so that register can run again.
 */
package com.huawei.chaspark.video

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.media3.exoplayer.ExoPlayer
import unnamed.Logger

class ScreenListen(private val player: ExoPlayer?) {

    companion object {
        private const val TAG = "ScreenListen"
    }

    private var wasPlaying = false


    private var receiver: ScreenReceiver? = null

    fun register(ctx: Context) {
        if (receiver != null) return
        receiver = ScreenReceiver({
            wasPlaying = player?.isPlaying ?: false
            player?.pause()
            Logger.info(TAG, "onScreenOff")
        }, {
            if (wasPlaying) {
                player?.play()
                Logger.info(TAG, "onScreenOn,recover play")
            }
        })
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        ctx.registerReceiver(receiver, filter)
    }

    fun destroy(ctx: Context) {
        Logger.info(TAG, "destroy")
        receiver?.let { ctx.unregisterReceiver(it) }
        receiver = null
    }
}
