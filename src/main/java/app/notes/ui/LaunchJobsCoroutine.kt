/*
 * Launches three sibling jobs in the receiver scope, which run concurrently; the function returns
 * at once without waiting for any of them.
 */
package app.notes.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import p.d_2

fun CoroutineScope.launchJobs(
    sourceA: d_2,
    weightA: Float,
    sourceB: d_2,
    weightB: Float,
    sourceC: d_2
) {
    launch { FadeInCoroutine(sourceA, weightA) }
    launch { FadeOutCoroutine(sourceB, weightB) }
    launch { FloatAnimationJob(sourceC) }
}
