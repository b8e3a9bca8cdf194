/*
 * Records ThreadContextElement instances with their saved values in parallel arrays, then calls
 * restoreThreadContext on them from the last index back to the first, undoing later pushes first.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

// 辅助类：记录 ThreadContextElement 的旧值
class ThreadContextStack(
    val context: CoroutineContext,
    capacity: Int
) {
    var size = 0

    // 存放 ThreadContextElement 恢复时需要的值
    val values = arrayOfNulls<Any?>(capacity)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(capacity)

    /**
     * size is the next free slot; pushing past capacity throws.
     */
    fun push(element: ThreadContextElement<*>, value: Any?) {
        values[size] = value
        @Suppress("UNCHECKED_CAST")
        elements[size] = element as ThreadContextElement<Any?>
        size++
    }

    fun restore(context: CoroutineContext) {
        // 倒序恢复
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreThreadContext(context, values[i])
        }
    }
}
