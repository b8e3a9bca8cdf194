package com.huawei.chaspark.utilsecond

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * 简单异步工具类（相比协程而言）
 * - 内部维护一个单线程线程池协程作用域 [scope]
 * - 不考虑线程并发等因素
 */
object SimpleAsynchronousTool {

    /**
     * One thread runs every task in submission order; a long block delays all later tasks.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Executors.newSingleThreadExecutor().asCoroutineDispatcher() +
            CoroutineExceptionHandler { _, _ -> }
    )

    /**
     * 异步执行
     * - 注意，callback 结果将在子线程中返回
     *
     * @param T 任务结果类型
     * @param callback 子线程阻塞 等待回调函数的结束返回
     * @param block 任务体
     * @return [Job] 支持通过 [Job.cancel] 取消异步任务
     */
    @JvmStatic
    fun <T> asyncRun(block: () -> T, callback: ((T) -> Unit)? = null): Job {
        // An exception in block or callback ends this job; the scope uses a SupervisorJob, so it
        // does not cancel the shared scope.
        return scope.launch {
            val result = block.invoke()
            callback?.invoke(result)
        }
    }
}
