/*
 * Empties the image loader's memory and disk caches, then runs a follow-up job on the main
 * dispatcher.
 */
package app.notes.ui

import android.content.Context
import coil.annotation.ExperimentalCoilApi
import coil.imageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文件作用：缓存重置操作回调类。
 * 清除图片加载器的内存缓存与磁盘缓存，然后切换到主线程提示用户。
 */
@OptIn(ExperimentalCoilApi::class)
class CacheResetAction(
    val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val imageLoader = context.imageLoader
        // Either cache may be null; the safe call then skips it.
        imageLoader.memoryCache?.clear()
        imageLoader.diskCache?.clear()
        // Only the following job moves to Dispatchers.Main; the clears above run on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            CacheClearedToastJob(context, null).invoke(this, null)
        }
    }
}
