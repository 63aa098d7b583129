package app.editor

import R.S0_2

import android.content.Context

import app.blocks.DeleteBlockAction
import app.shared.BlockAction
import app.ui.ActionButtons

import com.ralvavo.data.model.FlashItem

/**
 * Row of move up, move down, copy and delete buttons. Every button takes inactiveColor while
 * enabled is false.
 */
class ItemActionsBar(
    val enabled: Boolean,
    val activeColor: Long,
    val inactiveColor: Long,
    val items: List<FlashItem>,
    val onItemsChange: (List<FlashItem>) -> Unit,
    val context: Context,
    val onDelete: (Int) -> Unit,
    val selectionState: R.b0_2
) : Function2<R.q_2, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: R.q_2, p2: Int) {
        val composer = p1
        if ((p2 and 3) == 2 && composer.C()) {
            composer.P()
        } else {
            val fullWidth = androidx.compose.foundation.layout.c_2.f(d0.n_2.a, 1.0f)
            val spacing = 8f
            val padded = androidx.compose.foundation.layout.a_2.l(fullWidth, spacing, spacing)
            val measurePolicy = v.d0_2.b(v.l_2.e, d0.b_2.m, composer, 54)
            val compoundKeyHash = composer.P
            val localMap = composer.m()
            val materialized = d0.a_2.d(composer, padded)
            val factory = C0.j_2.b
            composer.a0()
            // On first insertion a new row node is created from factory; otherwise the existing
            // node is reused.
            if (composer.O) {
                composer.l(factory)
            } else {
                composer.j0()
            }
            R.e_2.R(composer, measurePolicy, C0.j_2.f)
            R.e_2.R(composer, localMap, C0.j_2.e)
            val setCompoundHash = C0.j_2.g
            // The compound key hash is written on insertion, or when the stored value differs.
            if (composer.O || composer.L() != compoundKeyHash) {
                R0.r_2.r(compoundKeyHash, composer, compoundKeyHash, setCompoundHash)
            }
            R.e_2.R(composer, materialized, C0.j_2.d)

            // The vector is built once and cached in M.c_2.b, so later compositions reuse the same
            // image.
            var arrowUp = M.c_2.b
            if (arrowUp == null) {
                val builder = q0.e_2("Rounded.ArrowUpward", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = k0.S_2(k0.t_2.b)
                val path = S0_2(2)
                path.h(13.0f, 19.0f)
                path.k(7.83f)
                path.g(4.88f, 4.88f)
                path.c(0.39f, 0.39f, 1.03f, 0.39f, 1.42f, 0.0f)
                path.c(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                path.g(-6.59f, -6.59f)
                path.c(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                path.g(-6.6f, 6.58f)
                path.c(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                path.c(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                path.f(11.0f, 7.83f)
                path.k(19.0f)
                path.c(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.j(1.0f, -0.45f, 1.0f, -1.0f)
                path.a()
                q0.e_2.a(builder, path.c, 0, fill)
                arrowUp = builder.b()
                M.c_2.b = arrowUp
            }
            val enabled = this.enabled
            var activeColor = this.activeColor
            var inactiveColor = this.inactiveColor
            val upColor = if (enabled) activeColor else inactiveColor
            // Each button's action is rebuilt only when its compared inputs change. selectionState
            // is captured but never compared, so a cached action keeps the selectionState it was
            // built with.
            composer.W(-1478006569)
            val enabledChanged = composer.g(enabled)
            val items = this.items
            val itemsChanged = enabledChanged or composer.h(items)
            val onItemsChange = this.onItemsChange
            val moveUpChanged = itemsChanged or composer.f(onItemsChange)
            var moveUp = composer.L()
            val empty = R.m_2.a
            val selectionState = this.selectionState
            if (moveUpChanged || moveUp === empty) {
                // The last argument is 0 for the up button and 1 for the down button below.
                moveUp = MoveItemAction(enabled, items, onItemsChange, selectionState, 0)
                composer.g0(moveUp)
            }
            val moveUpAction = moveUp as () -> Unit
            composer.p(false)
            ActionButtons.actionButton(arrowUp, "\u4e0a\u79fb", upColor, moveUpAction, composer, 48)

            // Built once and cached in M.b_2.b, like the up arrow.
            var arrowDown = M.b_2.b
            if (arrowDown == null) {
                val builder = q0.e_2("Rounded.ArrowDownward", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val fill = k0.S_2(k0.t_2.b)
                val path = S0_2(2)
                path.h(11.0f, 5.0f)
                path.l(11.17f)
                path.g(-4.88f, -4.88f)
                path.c(-0.39f, -0.39f, -1.03f, -0.39f, -1.42f, 0.0f)
                path.c(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                path.g(6.59f, 6.59f)
                path.c(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                path.g(6.59f, -6.59f)
                path.c(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                path.c(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                path.f(13.0f, 16.17f)
                path.k(5.0f)
                path.c(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.j(-1.0f, 0.45f, -1.0f, 1.0f)
                path.a()
                q0.e_2.a(builder, path.c, 0, fill)
                arrowDown = builder.b()
                M.b_2.b = arrowDown
            }
            val downColor = if (enabled) activeColor else inactiveColor
            composer.W(-1478000778)
            val moveDownChanged = composer.g(enabled) or composer.h(items) or composer.f(onItemsChange)
            var moveDown = composer.L()
            if (moveDownChanged || moveDown === empty) {
                val action = MoveItemAction(enabled, items, onItemsChange, selectionState, 1)
                composer.g0(action)
                moveDown = action
            }
            val moveDownAction = moveDown as () -> Unit
            composer.p(false)
            ActionButtons.actionButton(arrowDown, "\u4e0b\u79fb", downColor, moveDownAction, composer, 48)

            val copyIcon = M.b_2.e()
            // activeColor doubles as the copy button's color. It is overwritten only after both
            // arrow colors have been taken, so the arrows are not affected.
            if (!enabled) {
                activeColor = inactiveColor
            }
            composer.W(-1477995083)
            val copyInputsChanged = composer.g(enabled) or composer.h(items)
            val context = this.context
            val copyChanged = copyInputsChanged or composer.h(context)
            var copy = composer.L()
            if (copyChanged || copy === empty) {
                val action = BlockAction(1, items, context, selectionState, enabled)
                composer.g0(action)
                copy = action
            }
            val copyAction = copy as () -> Unit
            composer.p(false)
            ActionButtons.actionButton(copyIcon, "\u590d\u5236", activeColor, copyAction, composer, 48)

            val deleteIcon = M.c_2.j()
            // This group exists because the theme is read only while enabled; a disabled delete
            // button keeps inactiveColor.
            composer.W(-1477991122)
            // Delete is shown in the theme's error color while enabled
            if (enabled) {
                inactiveColor = (composer.k(O.q0_2.a) as O.o0_2).w
            }
            composer.p(false)
            composer.W(-1477988937)
            val deleteInputsChanged = composer.g(enabled) or composer.h(items) or composer.f(onItemsChange)
            val onDelete = this.onDelete
            val deleteChanged = deleteInputsChanged or composer.f(onDelete)
            var delete = composer.L()
            if (deleteChanged || delete === empty) {
                val action = DeleteBlockAction(enabled, items, onItemsChange, onDelete, selectionState)
                composer.g0(action)
                delete = action
            }
            val deleteAction = delete as () -> Unit
            composer.p(false)
            ActionButtons.actionButton(deleteIcon, "\u5220\u9664", inactiveColor, deleteAction, composer, 48)
            // Closes the row started at a0. All four buttons must be emitted before this call so
            // they become its children.
            composer.p(true)
        }
    }
}
