/*
 * Counts down once per second on a TextView on the main dispatcher. The view is disabled while it
 * shows onTick text for each second left, then at zero it shows onFinishText, is re-enabled and
 * onComplete runs. Cancelling the returned Job or the scope stops the countdown.
 */
package com.huawei.chaspark.ui.main.mine

import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CountDownUtil {
    fun startCountDown(
        scope: CoroutineScope,
        textView: TextView?,
        totalSeconds: Int = 60,
        onTick: (remaining: Int) -> String,
        onFinishText: String,
        onStart: (() -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
    ): Job {
        return scope.launch(Dispatchers.Main) {
            onStart?.invoke()
            textView?.isEnabled = false

            // With 60, the ticks show 60 down to 1 with one delay each, so the finish text appears
            // after about 60 seconds.
            for (i in totalSeconds downTo 0) {
                if (i == 0) {
                    textView?.text = onFinishText
                    textView?.isEnabled = true
                    onComplete?.invoke()
                } else {
                    textView?.text = onTick(i)
                    delay(1000)
                }
            }
        }
    }
}
