package app.flash.ui

import android.content.Context
import util.ClickFeedback

/** A selected tag chip's trailing button: a tick, then [onEdit]. */
class EditAction(private val onEdit: () -> Unit, private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        ClickFeedback.perform(context)
        onEdit()
    }
}
