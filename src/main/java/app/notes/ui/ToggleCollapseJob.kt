package app.notes.ui

import w.v_2

internal suspend fun ToggleCollapseJob(isExpanded: Boolean, controller: v_2, targetIndex: Int) {
    // Same dispatch as ExpandOrCollapseJob: true calls f, false calls j.
    if (isExpanded) controller.f(targetIndex) else controller.j(targetIndex)
}
