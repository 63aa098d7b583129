/*
 * Wraps one of two callbacks as a one-argument function. Built from a Context, it opens a clicked
 * link in a viewing app. Built from a G.w_2 node, it reads field a of its argument and passes it
 * to A on the node's stored value. Each constructor sets mode and target, and invoke switches on
 * mode.
 */
package app.editor

import android.content.Context
import android.content.Intent
import android.net.Uri

import kotlin.jvm.internal.FunctionReferenceImpl

class LinkClickHandler : FunctionReferenceImpl, Function1<Any?, Any?> {
    val mode: Int
    val target: Any

    /**
     * The superclass arguments only describe the reference (arity 1, owner, name, signature).
     * invoke dispatches on mode rather than on them.
     */
    constructor(node: G.w_2) : super(
        1, kotlin.jvm.internal.k_2::class.java, "localToScreen",
        "startInput\$localToScreen(Landroidx/compose/foundation/text/input/internal/LegacyPlatformTextInputServiceAdapter\$LegacyPlatformTextInputNode;[F)V",
        0
    ) {
        mode = 1
        target = node
    }

    constructor(context: Context) : super(
        1, kotlin.jvm.internal.k_2::class.java, "handleLinkClick",
        "BlockEditor\$handleLinkClick(Landroid/content/Context;Ljava/lang/String;)V", 0
    ) {
        mode = 0
        target = context
    }

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                var url = p1 as String
                val context = target as Context
                // Links without a scheme are opened as https
                try {
                    val scheme = Uri.parse(url).scheme
                    if (scheme == null || scheme.length == 0) {
                        url = if (url.startsWith("//", false)) "https:$url" else "https://$url"
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // Required because target can be any Context, and starting an activity from
                    // outside an Activity needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (_: Exception) {}
                return Unit
            }
            else -> {
                val matrix = (p1 as k0.D_2).a
                var coordinates = (target as G.w_2).s.value as A0.s_2?
                if (coordinates != null) {
                    // A non-null value whose w() returns false is treated as null, so A runs only
                    // when w() is true.
                    if (!coordinates.w()) {
                        coordinates = null
                    }
                    if (coordinates != null) {
                        coordinates.A(matrix)
                    }
                }
                return Unit
            }
        }
    }
}
