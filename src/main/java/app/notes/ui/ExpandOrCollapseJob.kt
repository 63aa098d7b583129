package app.notes.ui

import w.v_2

/**
 * True calls f, false calls j, both with the same index.
 */
internal suspend fun ExpandOrCollapseJob(isExpand: Boolean, controller: v_2, index: Int) {
    if (isExpand) controller.f(index) else controller.j(index)
}
