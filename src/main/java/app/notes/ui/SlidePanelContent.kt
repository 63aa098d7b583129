/*
 * Composable receiver block that builds five no-argument callbacks from the caller's state holders
 * and hands them to container. Each callback is cached with remember, so recomposition reuses it.
 * The first is a SlidePanelPageAction over the page and offset states with 1 as its last argument.
 * The next three are SlidePanelStepAction instances that differ only in the step number 1, 2 or 3
 * and are given the same drag, settle, fling, offset, width and anchor holders. The last is a
 * SlidePanelContextAction built from the context, recorder, page index, scroll, pager and action
 * callback holders.
 */
package app.notes.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.audio.AudioRecorder

/**
 * The constructor only stores the holders it is given; this class creates no state of its own and
 * only wires these holders into the callbacks.
 */
class SlidePanelContent(
    private val pageState: d.i_2,
    private val offsetState: MutableState<Float>,
    private val widthState: b0.u_2,
    private val dragState: MutableState<Float>,
    private val anchorState: b0.u_2,
    private val settleState: MutableState<FloatArray>,
    private val context: Context,
    private val hapticFeedback: AudioRecorder,
    private val pageIndexState: d.i_2,
    private val flingState: MutableState<FloatArray>,
    private val scrollState: MutableState<Float>,
    private val pagerState: R.g0_2,
    private val actionCallback: MutableState<() -> Unit>,
) : @Composable o.q_2.() -> Unit
{
    @Composable
    override fun invoke(scope: o.q_2) {
        val ag: () -> Unit = remember(pageState, offsetState) {
            SlidePanelPageAction(pageState, offsetState, 1)
        }
        // remember compares its keys by equality, so this cached step-1 lambda is rebuilt only
        // when a different holder object is passed, not when a holder's value changes.
        val ag2: () -> Unit = remember(
            widthState, dragState,
            anchorState, settleState, offsetState,
        ) {
            SlidePanelStepAction(
                1,
                dragState,
                settleState,
                flingState,
                offsetState,
                widthState,
                anchorState,
            )
        }
        val ag3: () -> Unit = remember(
            widthState, dragState, anchorState,
            settleState, offsetState,
        ) {
            SlidePanelStepAction(
                2,
                dragState,
                settleState,
                flingState,
                offsetState,
                widthState,
                anchorState,
            )
        }
        val ag4: () -> Unit = remember(
            widthState, dragState, anchorState,
            settleState, offsetState,
        ) {
            SlidePanelStepAction(
                3,
                dragState,
                settleState,
                flingState,
                offsetState,
                widthState,
                anchorState,
            )
        }
        val ag5: () -> Unit = remember(
            context, hapticFeedback,
            pageIndexState, offsetState,
        ) {
            SlidePanelContextAction(
                context,
                hapticFeedback,
                pageIndexState,
                scrollState,
                pagerState,
                actionCallback,
                offsetState,
            )
        }
        // container receives the callbacks by position: the page action, steps 1, 2 and 3, then
        // the context action.
        container(
            ag,
            ag2,
            ag3,
            ag4, ag5,
        )
    }
}
